package fr.pcsoft.wdjava.framework.ihm.utils;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.SimpleException;
import fr.pcsoft.wdjava.framework.exception.WDObjetException;
import fr.pcsoft.wdjava.framework.ihm.Fenetre;
import fr.pcsoft.wdjava.framework.ihm.WDComposantFenetre;
import fr.pcsoft.wdjava.framework.ihm.Composable;
import fr.pcsoft.wdjava.framework.ihm.menu.MenuOption;
import fr.pcsoft.wdjava.framework.indirection.WDIndirection;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class ObjectResolver {
	private static final String[] strings = new String[] {
	/* 0 */decrypt(toCharArray(""))
	/* 1 */, decrypt(toCharArray(""))
	/* 2 */, decrypt(toCharArray(""))
	/* 3 */, decrypt(toCharArray(""))
	};
	
	/** Retourne l'instance de {@link WDComposantFenetre} associée à l'objet passé en paramètre. Si aucun objet
	 * n'a été donné (ou s'il est vide), on utilise la fenêtre en cours.
	 * 
	 * @param parObjet				Objet pour lequel on souhaite obtenir l'instance du composant associé.
	 * @param parCanBeReopened		Non utilisé : une fenêtre du projet peut toujours être rouverte.
	 * @param parFromWD				Non utilisé.
	 * @return						Instance du composant.
	 * @throws SimpleException		Si la fenêtre n'a pas été trouvée.
	 */
	public static final WDComposantFenetre getWindow2(final WDObjet parObjet, final boolean parCanBeReopened, final boolean parFromWD) throws SimpleException {
		WDComposantFenetre res = ( parObjet != null ) ? parObjet.checkType(WDComposantFenetre.class) : null;
		if ( res == null ) {
			final String nomFenetre = ( parObjet != null ) ? parObjet.getString() : "";
			if ( nomFenetre.equals("") ) {
				// Sans nom, on utilise la fenêtre en cours.
				res = WDAppelContexte.getContexte().getFenetreEnCours();
			} else {
				res = (Fenetre)WDProjet.getInstance().getFenetre(parObjet.getString());
			}
			if ( res == null ) {
				throw new SimpleException(WDMSG.formatMessageArg1(strings[3], nomFenetre));
			}
		}
		return res;
	}
		
	/** Retourne une option de menu en fonction de l'objet passé en paramètre.
	 * 
	 * @param parObjet				Objet pour lequel on souhaite obtenir l'instance de l'objet menu.
	 * @param parComposant			Composant utilisé pour identifier le menu à utiliser.
	 * @return						Instance de l'option de menu.
	 * @throws SimpleException		Si l'option de menu n'a pas été trouvée.
	 */
	public static final MenuOption getMenuOption(WDObjet parObjet, WDComposantFenetre parComposant) throws SimpleException {
		MenuOption menuOption = (parObjet!=null)?parObjet.checkType(MenuOption.class):null;
		if ( menuOption == null ) {
			if ( parObjet != null && parObjet.isNumerique() ) {
				int indice = parObjet.getInt();
				menuOption = parComposant.chercherOptionMenu(indice);
				if ( menuOption == null ) {
					throw new SimpleException(WDMSG.formatMessageArgs2(strings[0], String.valueOf(indice), parComposant.getNomFenetre()));
				}
			} else {
				final String nomOption = ( parObjet != null ) ? parObjet.getString() : "";
				menuOption = parComposant.chercherOptionMenu(nomOption);
				if ( menuOption == null ) {
					throw new SimpleException(WDMSG.formatMessageArgs2(strings[1], nomOption, parComposant.getNomFenetre()));
				}
			}
		}
		return menuOption;
	}
	
	/** Retourne une instance de l'objet en cours à partir d'un nom.
	 * 
	 * @param parNomObject		Nom de l'objet à rechercher.
	 * @return					L'instance de l'objet ou null si introuvable.
	 */
	private static final WDObjet getObjectOrCurrent(final String parNomObject) {
		if ( parNomObject.equals("") ) {
			return WDAppelContexte.getContexte().getObjetEnCours();
		}
		return WDIndirection.get2(parNomObject,4);
	}
	

	
	/** Retourne l'objet de type spécifié associé à une instance de {@link WDObjet}.
	 * 
	 * @param parWDObjet		Instance de {@link WDObjet} à tranformer en objet de type <code>parType</code>.
	 * @param parType			Type de l'objet à renvoyer.
	 * @return					Instance de l'objet de type <code>T</code> représenté par le paramètre <code>parWDObjet</code>.
	 * @throws SimpleException	Si l'objet n'a pas été trouvé.
	 * @throws WDObjetException	Si l'objet n'est pas du type attendu.
	 */
	public static final <T extends Composable> T getObjectOfType( WDObjet parWDObjet, Class<T> parType ) throws SimpleException, WDObjetException {
		// On vérifie que le WDObjet passé en paramètre n'est pas une chaine
		// dans ce cas il faut rechercher l'objet.
		if ( parWDObjet == null || parWDObjet.isChaine() ) {
			// On va chercher l'objet avec son nom
			final String nomObjet = ( parWDObjet != null ) ? parWDObjet.getString() : "";
			parWDObjet = getObjectOrCurrent(nomObjet);
			if ( parWDObjet == null ) {
				throw new SimpleException(WDMSG.formatMessageArg1(strings[2],nomObjet));
			}
		}
		T objet = parWDObjet.checkType(parType);
		if ( objet == null ) {
			throw new WDObjetException(parWDObjet);
		}
		return objet;
	}


	private static String decrypt(final char[] azRaw) {
		char	nKey;
		final int	t = azRaw.length;
		for(int y = 0; t > y; y++) {
			switch(y%5) {
				case 0:
					nKey = 0x44;
					break;
				case 1:
					nKey = 0x48;
					break;
				case 2:
					nKey = 0x7A;
					break;
				case 3:
					nKey = 0x76;
					break;
				default:
					nKey = 0x29;
			}
			azRaw[y] = (char)(azRaw[y] ^ nKey);
		}
		return(new String(azRaw).intern());
	}
	
	private static char[] toCharArray(final String parString) {
		final char[] azString = parString.toCharArray();
		if ( azString.length < 2 && azString.length > 0) {
			azString[0] ^= 0x29;
		}
		return azString;
	}
}
