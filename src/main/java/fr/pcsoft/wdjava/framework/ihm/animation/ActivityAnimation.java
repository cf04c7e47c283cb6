/*
 * Plays an Android window transition when an activity opens and arranges a matching one for when
 * it closes. applyAnimation turns an animation number into an opening base name and a closing base
 * name. It looks up two animation resources from the opening name and gives them to
 * overridePendingTransition. It then registers a ClosingAnimationListener, which does the same
 * lookup with the closing name when the activity finishes. The string table is built once, when
 * the class loads, by passing each literal through toCharArray and then decrypt.
 */
package fr.pcsoft.wdjava.framework.ihm.animation;

import android.content.Context;

import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.ihm.ZoneRenderer;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

public class ActivityAnimation {
	// Types d'animation.
	public static final int	ANIMATION_AUTO  = 0;
	/**
	 * The explicit animation numbers are spaced 0x00010000 apart, so none of them equals
	 * ANIMATION_AUTO (0).
	 */
	public static final int	ANIMATION_SLIDE_RIGHT	= 0x00010000;
	public static final int	ANIMATION_SLIDE_UP	= 0x00020000;
	public static final int	ANIMATION_FLIP_HORIZONTAL	= 0x00030000;
	
	private static final String[] strings = new String[] {
	/* 0 */decrypt(toCharArray("")), /* 1 */decrypt(toCharArray("")), /* 2 */decrypt(toCharArray("")),	
	/* 3 */decrypt(toCharArray("")), /* 4 */decrypt(toCharArray("")), /* 5 */decrypt(toCharArray("")),
	/* 6 */decrypt(toCharArray("")), /* 7 */decrypt(toCharArray("")), /* 8 */decrypt(toCharArray(""))
	};
	
	/** Trouve l'id à partir du nom d'une ressource
	 * 
	 * @param parActivity		Contexte dans lequel on recherche l'animation.
	 * @param parAnimation		Nom de l'animation.
	 * @return					Id de la ressource.
	 */
	static final int loadResourceId(final Context parActivity, final String parAnimation) {
		// Resources.getIdentifier returns 0 when no matching resource exists, so callers test for
		// a value greater than 0 before using the id.
		return parActivity.getResources().getIdentifier(parAnimation,					// Nom de la ressource
														strings[0],
														parActivity.getPackageName()		// Nom de package où la ressource doit être cherchée
													);
	}
	
	public static final void applyAnimation(ActiviteController activite, final int parNumAnimation) {
		String nomAnimation;
		String nomAnimationEnFermeture;
		switch( parNumAnimation )
		{ 
			// An unknown number is logged and then handled exactly like ANIMATION_AUTO.
			default:
				DebugLog.log(strings[4]);
				// On continue comme pour l'animation automatique
			case ANIMATION_AUTO:
				ZoneRenderer zrCible = null;
				// In automatic mode an animation is used only for a maximised window whose current
				// object is a ZoneRenderer, or a ChampSaisie that has one; zrCible only serves as
				// this condition.
				if ( activite.getWDFenetre()!= null && activite.getWDFenetre().isMaximisee() ) {
					// On essaye d'utiliser la zone en cours qui est le champ peut être?
					Composant composant = WDAppelContexte.getContexte().getObjetEnCours();
					if ( composant != null ) {
						zrCible = composant.checkType(ZoneRenderer.class);
						if ( zrCible == null ) {
							ChampSaisie champ = composant.checkType(ChampSaisie.class);
							if ( champ != null ) {
								zrCible = champ.getZR();
							}
						}
					}
				}
				if ( zrCible == null ) {
					// Returns with no transition and no closing listener registered.
					return ;
				}
				// No break here on purpose
			case ANIMATION_SLIDE_RIGHT:
				nomAnimation = strings[8];
				nomAnimationEnFermeture = strings[3];
				break;
			case ANIMATION_SLIDE_UP:
				nomAnimation = strings[2];
				nomAnimationEnFermeture = strings[5];
				break;
			case ANIMATION_FLIP_HORIZONTAL:
				nomAnimation = strings[7];
				nomAnimationEnFermeture = strings[7];
				break;
		}
		// The two ids come from the same base name with two different suffixes, one for each
		// animation that overridePendingTransition takes.
		final int nHammerTime = loadResourceId(activite.getActivity(), nomAnimation + strings[1]);
		final int nHammerTime2 = loadResourceId(activite.getActivity(), nomAnimation + strings[6]);
		// Both ids must resolve; if either is 0, the system's default transition is left in place.
		if ( nHammerTime > 0 && nHammerTime2 > 0 ) {
			activite.getActivity().overridePendingTransition(nHammerTime,nHammerTime2);
		}
		// The closing listener is registered even when the opening resources were not found.
		activite.getWDFenetre().ajouterEcouteurActivite( new ClosingAnimationListener(nomAnimationEnFermeture, activite)) ;
	}
	
	/**
	 * XORs each char in place with one of five keys, chosen by its index mod 5, and returns the
	 * interned String.
	 */
	private static String decrypt(final char[] azRaw) {
		char	nKey;
		final int	t = azRaw.length;
		for(int y = 0; t > y; y++) {
			switch(y%5) {
				case 0:
					nKey = 0x10;
					break;
				case 1:
					nKey = 0x4D;
					break;
				case 2:
					nKey = 0x7C;
					break;
				case 3:
					nKey = 0x69;
					break;
				default:
					nKey = 0x71;
			}
			azRaw[y] = (char)(azRaw[y] ^ nKey);
		}
		return(new String(azRaw).intern());
	}
	
	private static char[] toCharArray(final String parString) {
		final char[] azString = parString.toCharArray();
		// A one-character input also gets an extra XOR on its first char; empty and longer inputs
		// are returned unchanged.
		if ( azString.length < 2 && azString.length > 0) {
			azString[0] ^= 0x71;
		}
		return azString;
	}
}
