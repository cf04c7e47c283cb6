package fr.pcsoft.wdjava.framework.ihm.utils;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDLayout;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

public class ViewUtils extends ObjectResolver {

	private static final String strings = decrypt(toCharArray(""));

	/** Retourne l'alignement horizontal d'un composant : 0 gauche, 1 centre, 2 droite.
	 * 
	 * @param parComposant	Composant dont on recherche l'alignement (textView)
	 */
	public static final int getHorizontalAlignment(TextView parComposant) {
		int 	resultat = 0;
		switch( parComposant.getGravity() & (Gravity.LEFT | Gravity.CENTER_HORIZONTAL | Gravity.RIGHT | Gravity.LEFT))
		{
			// Sur le composant c'est défini qu'a gauche
			case Gravity.LEFT:
				resultat = 0;
				break;
			// Sur le composant c'est defini au centre
			case Gravity.CENTER_HORIZONTAL:
			case Gravity.CENTER:
				resultat = 1;
				break;
			// Sur le composant c'est defini a droite
			case Gravity.RIGHT:
				resultat = 2;
				break;
		}
		return resultat;
	}

	/** Retourne le Handler d'un composant, ou un nouveau Handler s'il n'en a pas.
	 * 
	 * @param parView	Composant Android dont le handler est nécessaire.
	 * @return	Le handler du composant, ou un nouveau handler si le composant n'en a pas.
	 */
	public static Handler getOrCreateHandler(View parView) {
		Handler hndlr=null;
		if (parView!=null) {
			hndlr = parView.getHandler();
		}
		if (hndlr==null) {
			hndlr = new Handler();
		}
		return hndlr;
	}

	/** Demande l'affichage du clavier virtuel.
	 */
	public static void showSoftKeyboard() {
		toggleSoftKeyboard(true);
	}
	/** Change la taille d'un composant.
	 * 
	 * @param parComposant		Composant dont les dimensions doivent être modifiées.
	 * @param parWidth			Nouvelle largeur du composant.
	 * @param parHeight			Nouvelle hauteur du composant.
	 */
	public static void setSize(final View parComposant, final int parWidth, final int parHeight) {
		ViewGroup.LayoutParams lp = parComposant.getLayoutParams();
		if ( lp == null ) {
			lp = new WDLayout.LayoutParams(0,0,0,0);
		}
		if ( lp.width != parWidth || lp.height != parHeight  ) {
			lp.width = parWidth;
			lp.height = parHeight;
			parComposant.setLayoutParams(lp);
		}
	}
	
	/** Change la position et la taille d'un composant.
	 * 
	 * @param parComposant		Composant dont les dimensions doivent être modifiées.
	 * @param parPosX			Nouvelle coordonnée X du composant.
	 * @param parPosY			Nouvelle coordonnée Y du composant.
	 * @param parWidth			Nouvelle largeur du composant.
	 * @param parHeight			Nouvelle hauteur du composant.
	 */
	public static void setBounds(final View parComposant,final int parPosX,final int parPosY,final int parWidth,final int parHeight) {
		WDLayout.LayoutParams lp = (WDLayout.LayoutParams)parComposant.getLayoutParams();
		if ( lp == null ) {
			lp = new WDLayout.LayoutParams(0,0,0,0);
		}
		if ( lp.width != parWidth || lp.height != parHeight || lp.x != parPosX || lp.y != parPosY ) {
			lp.x = parPosX;
			lp.y = parPosY;
			lp.width = parWidth;
			lp.height = parHeight;
			parComposant.setLayoutParams(lp);
		}
	}

	/** Cette fonction ajoute au point fourni la position du premier composant par rapport
	 * au second dans la fenêtre. Le tableau représentant un point est de la forme [x,y]
	 * 
	 * @param parPoint		Composant dont on calcule la position.
	 * @param parPos		Point à déplacer.
	 * @param parComposant	Composant de référence pour le calcul.
	 */
	public final static void getRelativeLocation(final View parPoint,final int[] parPos,final View parComposant) {
		final int[] position = new int[2];
		parPoint.getLocationInWindow(position);
		parPos[0] += position[0];
		parPos[1] += position[1];
		parComposant.getLocationInWindow(position);
		parPos[0] -= position[0];
		parPos[1] -= position[1];
	}	
	/** Défini le Composant de défilement et son composant contenu.
	 * 
	 * Si le composant est plus large que la fenêtre, il est placé dans un HorizontalScrollView.
	 * 
	 * @param parSelecteur		ScrollView servant à contenir la view.
	 * @param parComposant		View à placer dans le ScrollView.
	 * @param parLargeurZR		Largeur de la zone répétée contenant le sélecteur.
	 * @param parLargeurFenetre	Largeur de la fenêtre contenant la zone répétée.
	 */
	public final static void setScrollContent(final ScrollView parSelecteur, View parComposant, final int parLargeurZR, final int parLargeurFenetre) {
		if ( parLargeurZR > parLargeurFenetre ) {
			// Il va falloir introduire un HorizontalScrollView. Car le ZR est trop large
			final View	vue	= parSelecteur.getChildAt(0);
			if ( vue == parComposant || vue == null ) {
				parSelecteur.removeAllViews();
				final HorizontalScrollView	horizontalScrollView	= new HorizontalScrollView(ActiviteHolder.getCurrentActivity());
				horizontalScrollView.addView(parComposant);
				parSelecteur.addView(horizontalScrollView);
			}
		} else {
			final View	vue	= parSelecteur.getChildAt(0);
			if ( vue != parComposant ) {
				// Il n'y a pas le bon composant, il faut virer l'horizontalScrollView si besoin est
				if ( vue != null ) {
					// On regarde si le composant n'a pas déjà une couche
					final ViewParent	couche	= parComposant.getParent();
					if ( couche != null && couche instanceof ViewGroup ) {
						final ViewGroup	view	= (ViewGroup)couche;
						view.removeView(parComposant);
					}
					parSelecteur.removeAllViews();
				}
				parSelecteur.addView(parComposant);
			}
		}
	}
	
	/** Change l'alignement horizontal d'un composant
	 * 
	 * @param parComposant		Composant dont le texte doit être modifié.
	 * @param parAlignement		Nouvel alignement du texte (0 gauche, 1 centre, 2 droite)
	 */
	public final static void setHorizontalAlignment(final TextView parComposant,final int parAlignement) {
		int nouveau;
		switch( parAlignement )
		{
			case 0:
				nouveau = Gravity.LEFT;
				break;
			case 1:
				nouveau = Gravity.CENTER_HORIZONTAL;
				break;
			case 2:
				nouveau = Gravity.RIGHT;
				break;
			default:
				nouveau = Gravity.LEFT;
		}
		parComposant.setGravity((nouveau&Gravity.HORIZONTAL_GRAVITY_MASK)|(parComposant.getGravity()&Gravity.VERTICAL_GRAVITY_MASK));
	}
	
	/** Supprime l'assombrissement de la fenêtre mère du champ si elle n'est pas maximisée.
	 * @param parChampSaisie	Champ dont la fenêtre mère est concernée
	 */
	public final static void clearDimming(final ChampSaisie parChampSaisie) {
		final WDFenetre fenetre = (WDFenetre) parChampSaisie.getFenetreMere();
		if ( fenetre != null && fenetre.isMaximisee() == false ) {
			final WindowManager.LayoutParams	layoutParams	= fenetre.getActivite().getWindow().getAttributes();
			layoutParams.dimAmount	= (float)0.0;
			fenetre.getActivite().getWindow().setAttributes(layoutParams);
		}
	}
	
	/** Déclenche l'ouverture ou la fermeture du clavier virtuel.
	 * 
	 * @param parOuvrir		true si le clavier virtuel doit être affiché.
	 */
	public final static void toggleSoftKeyboard(final boolean parOuvrir) {
		if ( parOuvrir ) {
			final InputMethodManager inputMethodManager = (InputMethodManager)ActiviteHolder.getCurrentActivity().getSystemService(InputMethodManager.class);
			inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT );
		} else {
			final Activity activity = ActiviteHolder.getCurrentActivity();
			final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(InputMethodManager.class);
			final View decorView = activity.getWindow().getDecorView();
			if ( decorView != null ) {
				inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(),0);
			}
		}
	}

	/** Cette méthode vérifie si une vue peut s'afficher dans les limites d'une autre.
	 * 
	 * @param parComposant		Vue pour laquelle on veut faire le contrôle.
	 * @param parZC				Vue devant contenir le composant.
	 * @return					<code>true</code> si parComposant est contenu dans le conteneur.
	 */
	public final static boolean isViewInside(final View parComposant, final View parZC) {
		final int[] position = new int[]{0,0};
		getRelativeLocation(parComposant,position,parZC);
		return position[0] >= 0 &&
			   position[0]+parComposant.getWidth() <= parZC.getWidth() &&
			   position[1] >= 0 &&
			   position[1]+parComposant.getHeight() <= parZC.getHeight();
	}
	/** Retourne l'alignement vertical d'un composant : 0 haut, 1 centre, 2 bas.
	 * 
	 * @param parComposant	Composant dont on recherche l'alignement (textView)
	 */
	public final static int getVerticalAlignment(final TextView parComposant) {
		int 	resultat = 0;
		switch( parComposant.getGravity() & (Gravity.TOP | Gravity.CENTER_VERTICAL | Gravity.BOTTOM) )
		{
			// L'alignement au sommet est défini
			case Gravity.TOP:
				resultat = 0;
				break;
			// L'alignement au centre de la zone est défini
			case Gravity.CENTER_VERTICAL:
			case Gravity.CENTER:
				resultat = 1;
				break;
			// L'alignement au bas de la zone est défini
			case Gravity.BOTTOM:
				resultat = 2;
				break;
		}
		return resultat;
	}	

	/** Masque le clavier virtuel, en différé sur le thread de l'UI pour certains codes en cours.
	 */
	public static void showSoftKeyboardForCode() {
		WDContexte.PCode pcode = WDAppelContexte.getContexte().getLastPCode();
		if  ( pcode != null && ( pcode.getId() == 11 || pcode.getId() == 15 ) ) {
			UIThreadDispatcher.postToUiThread(new HideKeyboardTask());
			return;
		}
		toggleSoftKeyboard(false);
	}

	/** Assigne le focus à une view particulière et si c'est une zone de saisie, on affiche le 
	 *  clavier virtuel.
	 * 
	 * @param parView		Vue devant obtenir le focus.
	 */
	public static final void requestFocusWithKeyboard(final View parView) {
		if ( parView.isFocusable() ) {
			final boolean parFocusInTouchMode = parView.isFocusableInTouchMode();
			try {
				if ( parFocusInTouchMode == false ) {
					parView.setFocusableInTouchMode(true);
				}
				parView.requestFocus();
				// Si le focus était une zone de saisie
				if ( parView instanceof EditText && parView.isEnabled() && parView.onCheckIsTextEditor() ) {
					// On affiche le clavier virtuel
					ViewUtils.showSoftKeyboard();
				}
			} finally {
				if ( parFocusInTouchMode == false ) {
					parView.setFocusableInTouchMode(false);
				}
			}
		}
	}

	/** Fonction permettant de positionner un composant selon ses nouvelles coordonnées.
	 * 
	 * @param parComposant		Composant dont il faut changer la position.
	 * @param parPosX			Nouvelle coordonnée X du composant.
	 * @param parPosY			Nouvelle coordonnée Y du composant.
	 */
	public static void setPosition(final View parComposant,final int parPosX,final int parPosY) {
		WDLayout.LayoutParams lp = (WDLayout.LayoutParams)parComposant.getLayoutParams();
		if ( lp == null ) {
			lp = new WDLayout.LayoutParams(0,0,0,0);
		}
		if ( lp.x != parPosX || lp.y != parPosY ) {
			lp.x = parPosX;
			lp.y = parPosY;
			parComposant.setLayoutParams(lp);
		}
	}

	/** Change l'alignement vertical d'un composant
	 * 
	 * @param parComposant	Composant dont le texte doit être modifié.
	 * @param parAlignement	alignement a appliquer au composant (0 haut, 1 centre, 2 bas)
	 */
	public final static void setVerticalAlignment( final TextView parComposant,final int parAlignement ) {
		int nouveau;
		switch( parAlignement )
		{
			case 0:
				nouveau = Gravity.TOP;
				break;
			case 1:
				nouveau = Gravity.CENTER_VERTICAL;
				break;
			case 2:
				nouveau = Gravity.BOTTOM;
				break;
			default:
				nouveau = Gravity.TOP;
		}
		parComposant.setGravity((nouveau&Gravity.VERTICAL_GRAVITY_MASK)|(parComposant.getGravity()&Gravity.HORIZONTAL_GRAVITY_MASK));
	}
	
	private static String decrypt(final char[] azRaw) {
		char	nKey;
		final int	t = azRaw.length;
		for(int y = 0; t > y; y++) {
			switch(y%5) {
				case 0:
					nKey = 0x2C;
					break;
				case 1:
					nKey = 0x3C;
					break;
				case 2:
					nKey = 0x4B;
					break;
				case 3:
					nKey = 0x1C;
					break;
				default:
					nKey = 0x5E;
			}
			azRaw[y] = (char)(azRaw[y] ^ nKey);
		}
		return(new String(azRaw).intern());
	}
	
	private static char[] toCharArray(final String parString) {
		final char[] azString = parString.toCharArray();
		if ( azString.length < 2 && azString.length > 0) {
			azString[0] ^= 0x5E;
		}
		return azString;
	}
}
