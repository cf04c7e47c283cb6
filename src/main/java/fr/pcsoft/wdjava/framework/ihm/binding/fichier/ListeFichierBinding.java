/*
 * Declares what a file-bound list control offers to its data binding: adding, building and
 * removing records, layout facts such as the first visible record, rows shown and visible, column
 * count and element height, plus initialisation state and selection behaviour. ListeFichierBase
 * supplies the shown implementation.
 */
package fr.pcsoft.wdjava.framework.ihm.binding.fichier;

import android.view.View;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.binding.fichier.liaison.ScrollerFichier;

public interface ListeFichierBinding
{

	public ScrollerFichier getScrollerFichier();

	public void initLiaisonFichier();

	public boolean isExecCodeInit();

	/**
	 * Adds one record at position indexEnreg with the given row height.
	 */
	public void ajouterEnreg(String valeur, String affichage, int indexEnreg, int hauteur);

	public void ajouterEnreg(Object[] valeurs, Object ida, int indexEnreg, int hauteur);

	public void ajouterEnreg(String source, String affichage, WDObjet objetAssocie, int indexDebutLigne,
			int indexFinLigne);

	public Object creerElement(String valeur, String affichage, int indice);

	public Object creerElement(String valeur, String affichage, WDObjet objetAssocie, int indice);

	public void gestionSaisieCascade();

	public boolean isOrientationVerticale();

	public void majAffichage();

	public Object getElement(int index);

	/**
	 * Maps a displayed index to the record's position in the file; ListeFichierBase gives -1 when
	 * out of range.
	 */
	public int getPositionHFEnreg(int indMultiCol);

	public Object getModeleDonnees();

	public String getNomChampLie();

	public boolean isSelectionParProgrammation();

	public void setSelectionParProgrammation(boolean pbSelect);

	public void supprimerEnreg(int indiceSupp);

	public void setPremierEnregVisible(int axePosFinal);

	public void execCodeInit();

	public abstract View getCompPrincipal();

	public int getPremierEnregVisible();

	/**
	 * Rows the list would fill after nbAjout more records, rounded up by column count.
	 */
	public int getNbLigneAfficheApresAjout(int nbAjout);

	public int getNbEnregAffiche();

	public int getNbMaxLigneVisible();

	public int getNbMaxColonneVisible();

	public int getNbLigneAffiche();

	public abstract boolean isVide();

	public void setValeurMemoriseeElement(int indiceElement, WDObjet nouvelleValeur);

	public boolean isPositionnementDansFichierEnSelection();

	public abstract int getHauteurElement();

	public boolean isSansSelection();
}
