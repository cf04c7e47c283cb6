package fr.pcsoft.wdjava.framework.ihm;

/**
 * Champ de saisie vu par les masques (datetime) : texte affiché, sélection et valeur interne.
 */
public interface DisplayField
{
	public abstract String getTexteAffiche();

	/**
	 * Start and end of the selection in the displayed text.
	 */
	public abstract int getDebutSelection();

	public abstract int getFinSelection();

	public abstract void modifValeurInterne(String pValeur);

	public abstract void selectionnerTout();

	public abstract boolean isFinSaisieAutomatique();
}
