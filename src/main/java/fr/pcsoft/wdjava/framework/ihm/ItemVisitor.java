package fr.pcsoft.wdjava.framework.ihm;

/**
 * Visiteur des éléments d'un conteneur : composants simples et champs reliés à un fichier.
 */
interface ItemVisitor {
	void visit(Composant pComposant);

	/**
	 * The overload is chosen at compile time from the static type of the argument.
	 */
	void visit(ScreenFileBridge pComposant);
}
