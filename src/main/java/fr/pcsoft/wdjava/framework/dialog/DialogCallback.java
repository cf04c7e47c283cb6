package fr.pcsoft.wdjava.framework.dialog;

/**
 * Interface de callback d'affichage de dialogue permettant de déterminer les actions à réaliser lors
 * de l'affichage et la fermeture d'un dialogue de l'application.
 */
public interface DialogCallback {
	/**
	 * Méthode appelé quand le dialogue est ouvert.
	 */
	public void onOpen();
	/**
	 * Méthode appelé quand le dialogue est fermé.
	 */
	public void onClose();
	/**
	 * Permet de récupérer l'index du bouton appuyé pour fermer le dialogue.
	 * @return int
	 */
	public int getResult();
	/**
	 * Permet de récupérer la chaine saisie dans un dialogue par exemple.
	 * @return String
	 */
	public String getText();
}
