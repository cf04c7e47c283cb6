package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDTexteAffichable;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;

/**
 * Champ liste : une ListView dont chaque ligne affiche un élément du modèle.<br>
 * La sélection d'une ligne par l'utilisateur exécute le code de sélection (p-code 33, selectionLigne()).
 */
public abstract class WDListe extends SelectableListBase
{
	protected ArrayAdapter<ElementListe> modele = null;
	public ListView vueListe = null;

	/**
	 * ARGB defaults: black text on a transparent background, and white on blue for the selected
	 * row.
	 */
	int couleurTexte = 0xFF000000;
	int couleurFond = 0;
	DefaultFont police = DefaultFont.getDefault();
	int couleurTexteSelection = 0xFFFFFFFF;
	int couleurFondSelection = 0xFF0000FF;
	DefaultFont policeSelection = DefaultFont.getDefault();
	private int hauteurLigne = 20;
	private boolean selectionParProgrammation = false;
	private boolean retourneValeurProgrammation = false;
	private boolean multiSelection = false;
	private boolean ecouteurSelection = false;
	private int ascenseurVertical = 1;

	@Override
	protected View construireVue(Activity activite)
	{
		composantParent = getPere();
		vueListe = new UnlimitedListView(this, activite);
		// The choice mode is read only here, so setMultiSelection has effect only before the view
		// is built.
		vueListe.setChoiceMode(multiSelection ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		vueListe.setBackgroundColor(couleurFond);
		vueListe.setVerticalScrollBarEnabled(ascenseurVertical != 0);
		// The model is created after vueListe exists, which creerModele relies on.
		modele = creerModele();
		vueListe.setAdapter(modele);
		// This attaches the listener when activerEcouteurSelection ran before the view existed.
		// Afterwards that method attaches it itself.
		if (ecouteurSelection)
		{
			vueListe.setOnItemClickListener(this);
		}
		// Filling happens only after the adapter is set, so inserted items go into the model the
		// list shows.
		postInit();
		return vueListe;
	}

	/**
	 * Crée le modèle des éléments ; la vue de la liste existe déjà.
	 */
	protected abstract ArrayAdapter<ElementListe> creerModele();

	/**
	 * Traitement après la création de la vue de la liste (remplissage).
	 */
	protected void postInit()
	{
	}

	@Override
	protected void executerPCode(int p_code)
	{
		if (p_code == 33)
		{
			selectionLigne();
		}
		else
		{
			super.executerPCode(p_code);
		}
	}

	/**
	 * Code de sélection d'une ligne.
	 */
	public void selectionLigne()
	{
	}

	@Override
	public void onItemClick(AdapterView<?> pAdapter, View view, int pPosition, long id)
	{
		super.onItemClick(pAdapter, view, pPosition, id);
		// Rows are redrawn so that the style chosen by the model follows the new selection.
		vueListe.invalidateViews();
	}

	public void activerEcouteurSelection()
	{
		ecouteurSelection = true;
		if (vueListe != null)
		{
			vueListe.setOnItemClickListener(this);
		}
	}

	@Override
	public View getCompPrincipal()
	{
		return vueListe;
	}

	public boolean isFenetreCree()
	{
		return vueListe != null;
	}

	/**
	 * This returns the size stored by setTailleInitiale, which setTailleChamp also updates.
	 */
	public int _getLargeur()
	{
		return getLargeurInitiale();
	}

	public int _getHauteur()
	{
		return getHauteurInitiale();
	}

	public int _getHauteurLigne()
	{
		return hauteurLigne;
	}

	public int getNbLigneVisible(boolean partielle)
	{
		// hauteurLigne must be positive. A 50 px list with 20 px rows shows 3 rows when partial
		// ones count, and 2 otherwise.
		return partielle ? (_getHauteur() + hauteurLigne - 1) / hauteurLigne : _getHauteur() / hauteurLigne;
	}

	/**
	 * Change la taille de la liste.
	 */
	public void setTailleChamp(int largeur, int hauteur, boolean ajusterLargeur)
	{
		setTailleInitiale(largeur, hauteur);
		if (vueListe != null)
		{
			// The new size is applied to the existing view's layout params as well as stored for
			// later views.
			vueListe.getLayoutParams().width = largeur;
			vueListe.getLayoutParams().height = hauteur;
			vueListe.requestLayout();
		}
	}

	/**
	 * Ajoute l'élément à l'indice donné.
	 */
	public void _insererItem(ElementListe element, int indice)
	{
		// The model exists only once construireVue has run.
		modele.insert(element, indice);
	}

	public boolean isMemoire()
	{
		return true;
	}

	public boolean isSelectionSurValeurMemorisee()
	{
		return retourneValeurProgrammation;
	}

	public boolean isSelectionParProgrammation()
	{
		return selectionParProgrammation;
	}

	public void setSelectionParProgrammation(boolean pbSelect)
	{
		selectionParProgrammation = pbSelect;
	}

	/**
	 * Sélectionne l'élément d'indice donné (à partir de 0) et l'affiche.
	 */
	public void positionnerSurIndice(int indice)
	{
		// indexSelection counts from 1 while indice counts from 0, so indice 0 stores 1.
		indexSelection = indice + 1;
		if (vueListe != null)
		{
			vueListe.setSelection(indice);
			// setSelection scrolls to the row, and invalidateViews redraws the rows so the
			// selected one gets its style.
			vueListe.invalidateViews();
		}
	}

	public void setContenuInitial(String contenu)
	{
		_setContenu(contenu);
	}

	/**
	 * Remplit la liste avec les éléments donnés.
	 */
	protected abstract void _setContenu(String contenu);

	public abstract int _getOccurrence();

	/**
	 * Recherche un élément, retourne son indice (à partir de 1) ou -1.
	 */
	public abstract int chercherElement(String chaine, boolean caseIndifferente, int debutRecherche);

	public abstract WDEntier getTypeRemplissage();

	public abstract void modifierElement(String p_chColonneVal, int p_nNumElement) throws WDException;

	public abstract WDTexteAffichable getValeurAffichee();

	public abstract WDChaine getValeurMemorisee();

	/**
	 * Indice (à partir de 1) de l'élément courant.
	 */
	public abstract int getPosition();

	/**
	 * Se positionne sur l'élément d'indice donné.
	 */
	public abstract void setPosition(int position) throws WDException;

	public void setMultiSelection(boolean multi)
	{
		multiSelection = multi;
	}

	/**
	 * Ascenseurs horizontal et vertical (0 : aucun) ; les lignes de la liste défilent verticalement.
	 */
	public void setModeAscenseur(int horizontal, int vertical)
	{
		ascenseurVertical = vertical;
	}

	public void setRetourneValeurProgrammation(boolean retourne)
	{
		retourneValeurProgrammation = retourne;
	}

	/**
	 * Style des éléments : couleurs du texte et du fond, police, hauteur des lignes.
	 */
	public void setStyleElement(int pCouleurTexte, int pCouleurFond, DefaultFont pFont, int pHauteur)
	{
		// Colors go through oc.couleur once, here. The row height also drives getNbLigneVisible
		// and the cell height.
		couleurTexte = oc.couleur(pCouleurTexte);
		couleurFond = oc.couleur(pCouleurFond);
		police = pFont;
		hauteurLigne = pHauteur;
	}

	/**
	 * Style de l'élément sélectionné : couleurs du texte et du fond, police.
	 */
	@Override
	protected void setStyleSelection(int pCouleurTexte, int pCouleurFond, DefaultFont pFont)
	{
		// These are converted the same way as in setStyleElement, so both styles hold colors
		// already resolved by oc.couleur.
		couleurTexteSelection = oc.couleur(pCouleurTexte);
		couleurFondSelection = oc.couleur(pCouleurFond);
		policeSelection = pFont;
	}
}
