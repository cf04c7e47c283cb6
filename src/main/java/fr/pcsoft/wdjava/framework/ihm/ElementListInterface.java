/*
 * Defines the operations on list-like components that hold text elements. Elements can be added
 * singly or from a list string, inserted, modified, removed, swapped and moved. Several variants
 * take an integer index, and some index-based removal and modification calls can throw
 * WDException. The interface also exposes whether the list is in memory and a lookup by link
 * string that returns an array of values.
 */
package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.exception.WDException;

public interface ElementListInterface extends ScreenFileBridge
{

	public abstract boolean ajouterElements(String listeElements);
	
	public abstract boolean ajouterElement(String pValeurElement);
	
	public abstract boolean isMemoire();
	
	public abstract void supprimerElementSelectionne();
	
	public abstract void supprimerTout();
	
	public abstract void supprimerElementA(int pIndexElement) throws WDException;
	
	public abstract void modifierElement(String pValeurElement);

	public abstract void modifierElement(String pValeurElement,int pIndexElement) throws WDException;
	
	public abstract boolean insererElement(String pValeurElement);
	
	public abstract boolean insererElement(String pValeurElement,int pIndexElement);
	
	public abstract void echangerLigne(int pIndexElement1,int pIndexElement2,boolean pInverserPositions);
	
	public abstract void deplacerLigne(int pIndexSource,int pIndexDestination,boolean pEcraser);

	public abstract String[] valeurGLien(String pLienVersRubrique);

}
