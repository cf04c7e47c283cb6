/*
 * Adds to the element-list contract an item factory, which takes text and an image list string,
 * and the deroule and enroule operations.
 */
package fr.pcsoft.wdjava.framework.ihm;

public interface RollableList extends ElementListInterface {

	Object creerItem(String texte, String listeImages);

	void deroule();
	
	void enroule();
}
