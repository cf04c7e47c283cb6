package fr.pcsoft.wdjava.framework.ihm.binding;

/**
 * Base des liaisons d'un champ à une source de données.<br>
 * Le filtre est l'expression de filtre demandée pour la source.
 */
public abstract class Binding
{
	private String filtre = "";

	/**
	 * Libère les ressources de la liaison.
	 */
	public void liberer()
	{
		// After this, getFiltre returns null and the next definirFiltre always reports a change,
		// even for "".
		filtre = null;
	}

	/**
	 * Retourne le nombre de pages de la liaison.
	 *
	 * @param forcerCalcul recalculer le nombre
	 */
	public abstract int compterPages(boolean forcerCalcul);

	/**
	 * Change le fichier de la liaison.
	 *
	 * @return <code>true</code> si le fichier est défini
	 */
	public abstract boolean changerFichier(String psNomFichier);

	/**
	 * Définit le filtre de la liaison.
	 *
	 * @param psFiltre expression de filtre ("" : aucun filtre)
	 * @return <code>true</code> si le filtre a changé
	 */
	public boolean definirFiltre(String psFiltre)
	{
		// psFiltre must not be null, since equals is called on it; the comparison is
		// case-sensitive.
		boolean change = !psFiltre.equals(filtre);
		filtre = psFiltre;
		return change;
	}

	public String getFiltre()
	{
		return filtre;
	}
}
