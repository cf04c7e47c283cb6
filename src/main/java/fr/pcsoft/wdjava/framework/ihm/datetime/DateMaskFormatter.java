/*
 * Edits date and time masks keystroke by keystroke for a DisplayField. setText turns a mask
 * pattern into a per-position token list and a placeholder buffer (tampon). Each call to mask
 * checks one typed character against the token under the caret, writes it into the buffer,
 * re-parses the buffer into a WDDate or WDHeure, and sends a value in the configured return layout
 * to the component. setValeurInterne works the other way: it parses an external value by return
 * type and rebuilds the display through formaterDepuis. getFirstState and getSecondState expose
 * the caret chosen by each step, and setType must run before setText.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * MaskFormatter maison pour gérer les masques de date et d'heure.
 *
 */
public class DateMaskFormatter implements MaskEditor {

	private static final int VALEUR_DEUX = 2;

	/**
	 * Placeholder written into unfilled buffer positions. The parsers and field formatters compare
	 * against it to tell a partly typed field from a complete one. formaterDepuis also writes it
	 * for the time parts of a date-time field that has no time yet.
	 */
	public static final char CARACTERE_VIDE                            = '_';

	private static final int SEIZE                  = 16;
	private static final int CINQ                   = 5; 
	private static final int NEUF                   = 9;
	/**
	 * Mode de retour renvoyant le texte saisi tel quel.
	 */
	public static final int  TYPE_RETOUR_TEL_QUEL      = 0;
	/**
	 * Code d'un masque représentant la date selon la norme YYYYMMDD.
	 */
	public static final int  TYPE_RETOUR_AAAAMMJJ      = 1;

	/**
	 * Code d'un masque représentant la date selon la norme YYYY-MM-DD.
	 */
	public static final int  TYPE_RETOUR_AAAAMMJJ2    = 3;

	/**
	 * Code d'un masque représentant la date selon la norme YYYYMMDDHHMMSS.
	 */
	public static final int  TYPE_RETOUR_AAAAMMJJHHmmSS    = 8;

	/**
	 * Code d'un masque représentant la date selon la norme YYYYMMDDHHMMSSCCC.
	 */
	public static final int  TYPE_RETOUR_AAAAMMJJHHmmSSCCC    = 14;

	/**
	 * Mode de retour se présentant sous la forme YYMMDD.
	 */
	public static final int  TYPE_RETOUR_AAMMJJ        = 2;

	/**
	 * Mode de retour se présentant sous la forme HHMM.
	 */
	public static final int  TYPE_RETOUR_HHMM    = 9;

	/**
	 * Mode de retour se présentant sous la forme HHMMSS.
	 */
	public static final int  TYPE_RETOUR_HHMMSS    = 10;

	/**
	 * Mode de retour se présentant sous la forme HHMMSSCC.
	 */
	public static final int  TYPE_RETOUR_HHMMSSCC    = 11;

	/**
	 * Mode de retour se présentant sous la forme HH:MM:SS.
	 */
	public static final int  TYPE_RETOUR_HHMMSS2    = 12;

	/**
	 * Mode de retour se présentant sous la forme JJMMAA.
	 */
	public static final int  TYPE_RETOUR_JJMMAA        = 5;
	/**
	 * Mode de retour se présentant sous la forme JJMMAAAA.
	 */
	public static final int  TYPE_RETOUR_JJMMAAAA      = 4;
	
	/**
	 * Mode de retour se présentant sous la forme JJ-MM-AAAA.
	 */
	public static final int  TYPE_RETOUR_JJMMAAAA2      = 13;
	/**
	 * Mode de retour se présentant sous la forme MMJJAA.
	 */
	public static final int  TYPE_RETOUR_MMJJAA        = 7;
	/**
	 * Mode de retour se présentant sous la forme MMJJAAAA.
	 */
	public static final int  TYPE_RETOUR_MMJJAAAA      = 6;

	private static final int DOUZE                  = 12;
	private static final int ANNEE_BASE             = 1900;
	private static final int SEPT                   = 7;
	private static final int QUINZE                 = 15;
	private static final int ONZE                   = 11;
	private static final int UN                     = 1;
	private static final int TREIZE                 = 13;
	private static final int ZERO                   = 0;
	private static final int DIX                    = 10;
	private static final int QUATORZE               = 14;
	private static final int TROIS                  = 3;
	private static final int HUIT                   = 8;
	private static final int DIX_SEPT               = 17;
	private static final int SIX                    = 6;
	private static final int ANNEE_MAX              = 2089;
	private static final int QUATRE                 = 4;
	/**
	 * Sentinel mask values that setText compares against so it can swap in the project's date or
	 * time format. They are built with the same helpers as chaines. chaines is declared later in
	 * the class, and Java runs static initialisers in textual order, so none of these initialisers
	 * may read it.
	 */
	public static final String MASQUE_TIME_PICKER = decoderChaine(convertirEnTableau(""));
	public static final String MASQUE_DATE_PICKER = decoderChaine(convertirEnTableau(""));
	public static final String MASQUE_DATETIME_PICKER = decoderChaine(convertirEnTableau(""));

	// On conserve le masque en cours
	private String      masque        = "";
	// Texte formaté correspondant au masque analysé
	private StringBuffer texteFormate = new StringBuffer("");
	/**
	 * True for date fields and false for time-only fields. The constructor uses it to choose the
	 * default return type. mask, setValeurInterne and formaterDepuis use it to decide whether
	 * dateValeur or heureValeur is the value that must be present.
	 */
	private boolean   estDate          = true;
	/**
	 * Only setType assigns this, from the return type. analyserMasque reads it to decide whether
	 * letters such as H, S and C, and the AM/PM pattern, become editable tokens in a date field,
	 * so it must be set before setText runs.
	 */
	private boolean   estDateHeure     = false;
	private final int origine         = ZERO;
	/**
	 * Holds one entry per character of the analysed mask: null for a literal, and the same
	 * MaskToken object repeated once for each buffer position it covers. After analyserMasque it
	 * is cut to the span from the first token to the last, so its indexes match buffer indexes.
	 */
	private ArrayList  jetons = new ArrayList();
	/**
	 * Index of the first token in the untrimmed list. Token positions are recorded before
	 * trimming, so a token's buffer index is getPosition() minus debutMasque. With one leading
	 * literal, debutMasque is 1 and a token recorded at position 1 reads buffer index 0.
	 */
	private int        debutMasque    = -1;
	/**
	 * Together with finTexte, bounds the span of texteFormate that debutMasque and finJetons bound
	 * in the entry list; each stays -1 until a token is seen.
	 */
	private int        offsetTexte    = -1;
	/**
	 * Exclusive end of the last token in the untrimmed list. Every token advances it, so trimming
	 * keeps the whole last field.
	 */
	private int        finJetons      = -1;
	private int        finTexte       = -1;
	/**
	 * Selection start, paired with curseurFin as the end, proposed after the last edit. The field
	 * formatters and positionnerCurseur set both, and getFirstState and getSecondState expose
	 * them.
	 */
	private int        curseur        = ZERO;
	private int        curseurFin     = ZERO;
	/**
	 * Parsed value of the buffer, together with heureValeur. Null means the relevant parts could
	 * not be read, and construireTexte and formaterDepuis then produce an empty result.
	 */
	private WDDate     dateValeur     = null;
	private WDHeure    heureValeur    = null;
	/**
	 * One of the TYPE_RETOUR codes. It fixes the layout of the internal value written by
	 * construireTexte and how setValeurInterne splits an incoming value.
	 */
	private int        typeRetour     = TYPE_RETOUR_AAAAMMJJ;
	/**
	 * Set by setText from contientAmPm. When true, hours are edited and parsed on a 12-hour basis,
	 * and the letters A and P are passed on to the field formatters.
	 */
	private boolean   formatAmPm = false;
	/**
	 * Set by setText from estMasqueHeure or estMasqueDate before the mask is analysed. When true,
	 * month-name patterns become name tokens with no buffer positions instead of a two-digit
	 * numeric month. formaterDepuis then adds no month digits to the buffer.
	 */
	private boolean   modeMoisCourt = false;
	/**
	 * Code le plus élevé indiquant une précision correspondant à un des codes numériques de date (YMD)
	 */
	private int maxCodeNumerique = -1;
	/**
	 * Code le plus élevé indiquant une précision correspondant à un des codes temporel (HMS)
	 */
	private int maxCodeTemps = -1;
	
	/**
	 * Set only for the date picker and time picker sentinels, not for the combined date-time
	 * picker.
	 */
	private boolean estPicker = false;

	/**
	 * Component that receives the internal value through modifValeurInterne. setValeur casts it to
	 * ChampSaisie, so it must be of that type when setValeur is used.
	 */
	private DisplayField composant = null;

	/**
	 * Buffer of typed characters, laid out on the filter built by analyserMasque; every parser
	 * reads its text by buffer index.
	 */
	private MaskedText tampon = null;

	
	/**
	 * Constructeur.
	 * @param p_composant
	 * @param estDate
	 */
	public DateMaskFormatter( DisplayField p_composant , boolean estDate ) {
		super();
		this.estDate = estDate;
		this.composant = p_composant;
		// Until setType replaces it, the default return type depends only on the field kind: a
		// date gets the year-month-day code and a time gets the hour-minute-second code.
		if( this.estDate ) {
			typeRetour = TYPE_RETOUR_AAAAMMJJ;
		} else {
			typeRetour = TYPE_RETOUR_HHMMSS;
		}

		tampon = new MaskedText();
	}

	/**
	 * Fonction permettant de traiter le caractère en fonction du type du jeton.
	 * @param caractere
	 * @param p_position
	 * @return
	 */
	private String traiterCaractere( char caractere , int p_position) {
		// Returns one of three things: the text to write for one typed character, an empty string
		// to reject it, or the separator entry at index 32, which tells mask to move the caret
		// without writing.
		String retour = "";
		// A position outside the token list, including one past the last field, rejects the
		// character.
		if( p_position >= 0 && p_position < jetons.size() ) {
			MaskToken jeton = (MaskToken)jetons.get(p_position);

			// On traite les cas spéciaux relatifs à la saisie d'un séparateur
			if( caractere == '/' || caractere == ' ' || caractere == ':' ) {
				// A separator keystroke jumps to the next field instead of being written, so a
				// short value can be typed in one field before moving on.
				positionnerCurseur(p_position, jeton);
				retour = chaines[32];
			} else  if( Character.isDigit( caractere ) || (this.formatAmPm && (Character.toUpperCase( caractere ) == 'P' || Character.toUpperCase( caractere ) == 'A') ) ) {

				// A null entry marks a literal position, so a digit typed there is rejected.
				if( jeton == null ) {
					retour = "";
				} else {
					// p_position is a buffer index and getPosition is an untrimmed list index, so
					// adding debutMasque gives the digit's offset inside its field. For example,
					// with debutMasque 0 and a month field recorded at 5, typing at buffer index 6
					// gives offset 1.
					int offset = debutMasque + p_position - jeton.getPosition();

					// Name tokens (types 2, 3, 6 and 7) have no case here and fall to the default,
					// so they are never edited.
					switch( jeton.getType() ) {
						case 0 :
							retour = formaterAnnee(caractere, jeton, p_position, offset);
							break;
						case 1 :
							retour = formaterAnneeCourte(caractere, jeton, p_position, offset);
							break;
						case 4 :
						case 5 :
							retour = formaterMois(caractere, jeton, p_position, offset);
							break;
						case 8 :
						case 9 :
							retour = formaterJour(caractere, jeton, p_position, offset);
							break;
						case 10 :
						case 11 :
							retour = formaterHeure(caractere, jeton, p_position, offset);
							break;
						case 12 :
						case 13 :
							retour = formaterMinuteSeconde(caractere, jeton, p_position, offset);
							break;
						case 14 :
							retour = formaterCentieme(caractere, jeton, p_position, offset);
							break;
						case 16 :
							retour = formaterAmPm(caractere, jeton, p_position, offset);
							break;
						case 17 :
							retour = formaterMilliseconde(caractere, jeton, p_position, offset);
							break;
						default : retour = "";
					}
				}

			} else {
				retour = "";
			}
		}
		return retour;
	}



	/**
	 * @param typeRetour
	 * @return
	 */
	public static String getLibelleType(int typeRetour) {
		// Maps a return code back to its label from the table. The as-is code gives an empty
		// label, and any unknown code gets the same label as the year-month-day code.
		String retour = "";
		switch( typeRetour ) {
			case TYPE_RETOUR_AAAAMMJJ : retour = chaines[53];break;
			case TYPE_RETOUR_AAAAMMJJ2 : retour = chaines[50];break;
			case TYPE_RETOUR_AAAAMMJJHHmmSS : retour = chaines[65];break;
			case TYPE_RETOUR_AAAAMMJJHHmmSSCCC : retour = chaines[66];break;
			case TYPE_RETOUR_AAMMJJ : retour = chaines[51];
			break;
			case TYPE_RETOUR_HHMM : retour = chaines[52];
			break;
			case TYPE_RETOUR_HHMMSS : retour = chaines[59];
			break;
			case TYPE_RETOUR_HHMMSS2 : retour = chaines[54];
			break;
			case TYPE_RETOUR_HHMMSSCC : retour = chaines[56];
			break;
			case TYPE_RETOUR_JJMMAA : retour = chaines[49];break;
			case TYPE_RETOUR_JJMMAAAA : retour = chaines[62];break;
			case TYPE_RETOUR_JJMMAAAA2 : retour = chaines[61];break;
			case TYPE_RETOUR_MMJJAA : retour = chaines[60];break;
			case TYPE_RETOUR_MMJJAAAA : retour = chaines[63];break;
			case TYPE_RETOUR_TEL_QUEL : retour = "";break;
			default : retour = chaines[53];break;
		}
		return retour;
	}



	/**
	 * Fonction permettant de lire la valeur du composant et de la transformer en texte de retour pour le composant
	 * @param p_remplissage
	 * @return
	 */
	private String construireTexte(boolean p_remplissage) {
		// Builds the internal value from dateValeur and heureValeur in the layout of typeRetour.
		// When p_remplissage is true, a time part whose code is above maxCodeTemps (meaning the
		// mask has no such field) is written from a table entry instead of being read from the
		// value.
		StringBuffer valeur = new StringBuffer("");

		// Only the value that matters for the field kind is checked. A date-time field with a date
		// but no time still reaches the switch, and its time part becomes the table entry at index
		// 39.
		if(  estDate && dateValeur== null ) {
			return "";
		} else if( !estDate && heureValeur== null ) {
			return "";
		}
		String heure = "";
		// Converts the hour string to 24-hour form. With the marker at index 31, an hour below 12
		// gets 12 added, so 3 becomes 15. With the marker at index 5, an hour of 12 is replaced by
		// the entry at index 33. If getAMPM or the parse throws, the raw hour string is kept.
		if( heureValeur!=null ) {
			heure = heureValeur.getChaineHeure();
			// S'il y a un AM/PM, on convertit l'heure.
			try {
				if( heureValeur.getAMPM().equals(chaines[31])) {
					int nHeure = Integer.parseInt( heureValeur.getChaineHeure());
					if( nHeure < 12 ) {
						nHeure += 12;
						heure = ""+nHeure;
					}
				} else if( heureValeur.getAMPM().equals( chaines[5])) {
					int nHeure = Integer.parseInt( heureValeur.getChaineHeure());
					if( nHeure == 12 ) {
						heure = chaines[33];
					}
				}
			} catch( Exception e ) {
				// On ne fait rien
			}


		}
		// En mode remplissage, les parties de l'heure absentes du masque prennent une valeur par défaut
		switch( typeRetour ) {
		// The as-is type writes the buffer text unchanged, placeholders included.
		case TYPE_RETOUR_TEL_QUEL :
			valeur.append( tampon.getText() );
			break;
		case TYPE_RETOUR_AAAAMMJJ:
			valeur.append( dateValeur.getChaineAnnee() );
			valeur.append( dateValeur.getChaineMois() );
			valeur.append( dateValeur.getChaineJour() );
			break;
		case TYPE_RETOUR_AAMMJJ: {
				// Two-digit year forms keep characters 2 and 3 of the year string, so "2024"
				// becomes "24".
				valeur.append( dateValeur.getChaineAnnee().substring( 2 , QUATRE) );
				valeur.append( dateValeur.getChaineMois() );
				valeur.append( dateValeur.getChaineJour() );
					}
			break;
		case TYPE_RETOUR_AAAAMMJJ2 : {
				valeur.append( dateValeur.getChaineAnnee() );
				valeur.append( '-' );
				valeur.append( dateValeur.getChaineMois() );
				valeur.append( '-' );
				valeur.append( dateValeur.getChaineJour() );
			}
			break;
		case TYPE_RETOUR_JJMMAAAA : {
				valeur.append( dateValeur.getChaineJour() );
				valeur.append( dateValeur.getChaineMois() );
				valeur.append( dateValeur.getChaineAnnee() );
					}
			break;
		case TYPE_RETOUR_JJMMAA: {
				valeur.append( dateValeur.getChaineJour()  );
				valeur.append( dateValeur.getChaineMois() );
				valeur.append( dateValeur.getChaineAnnee().substring(2, QUATRE) );
					}
			break;
		case TYPE_RETOUR_MMJJAAAA: {
				valeur.append( dateValeur.getChaineMois() );
				valeur.append( dateValeur.getChaineJour() );
				valeur.append( dateValeur.getChaineAnnee() );
					}
			break;
		case TYPE_RETOUR_MMJJAA: {
				valeur.append( dateValeur.getChaineMois() );
				valeur.append( dateValeur.getChaineJour() );
				valeur.append( dateValeur.getChaineAnnee().substring( 2 , QUATRE ));
					}
			break;
		case TYPE_RETOUR_AAAAMMJJHHmmSS:
		case TYPE_RETOUR_AAAAMMJJHHmmSSCCC: {
				valeur.append( dateValeur.getChaineAnnee() );
				valeur.append( dateValeur.getChaineMois() );
				valeur.append( dateValeur.getChaineJour() );
				if( heureValeur==null ) {
					valeur.append( chaines[39] );
				} else {
					valeur.append( heure );
					// Time codes grow from hour (10, 11) to minute (12), second (13), hundredths
					// (14) and thousandths (17), so maxCodeTemps below 12 means the mask has no
					// minute field. For a mask with only hour and minute, maxCodeTemps is 12. When
					// filling, seconds then take the table entry while minutes come from the
					// value.
					if( maxCodeTemps < DOUZE && p_remplissage ) {
						valeur.append( chaines[33] );
					} else {
						valeur.append( heureValeur.getChaineMinute() );
					}
					if( maxCodeTemps < TREIZE && p_remplissage ) {
						valeur.append( chaines[33] );
					} else {
						valeur.append( heureValeur.getChaineSeconde() );
					}
					// The millisecond part is appended only for the seventeen-digit type. It is
					// read from the value only when the mask has a thousandths field (code 17);
					// otherwise, when filling, the entry at index 40 is used.
					if( typeRetour == TYPE_RETOUR_AAAAMMJJHHmmSSCCC ) {
						if( maxCodeTemps < DIX_SEPT && p_remplissage ) {
							valeur.append( chaines[40] );
						} else {
							valeur.append( heureValeur.getChaineMilliseconde() );
						}
					}
				}
					}
			break;
		case TYPE_RETOUR_HHMM: {
				valeur.append( heure );
				if( maxCodeTemps < DOUZE && p_remplissage ) {
					valeur.append( chaines[33] );
				} else {
					valeur.append( heureValeur.getChaineMinute() );
				}
					}
			break;
		case TYPE_RETOUR_HHMMSS : {
				valeur.append( heure );
				if( maxCodeTemps < DOUZE && p_remplissage ) {
					valeur.append( chaines[33] );
				} else {
					valeur.append( heureValeur.getChaineMinute() );
				}
				if( maxCodeTemps < TREIZE && p_remplissage ) {
					valeur.append( chaines[33] );
				} else {
					valeur.append( heureValeur.getChaineSeconde() );
				}
					}
			break;
		case TYPE_RETOUR_HHMMSSCC: {
				valeur.append( heure );
				if( maxCodeTemps < DOUZE && p_remplissage ) {
					valeur.append( chaines[33] );
				} else {
					valeur.append( heureValeur.getChaineMinute() );
				}
				if( maxCodeTemps < TREIZE && p_remplissage ) {
					valeur.append( chaines[33] );
				} else {
					valeur.append( heureValeur.getChaineSeconde() );
				}
				// A mask with a thousandths field (code 17) also passes this test, because 17 is
				// above 14.
				if( maxCodeTemps < QUATORZE && p_remplissage ) {
					valeur.append( chaines[33] );
				} else {
					// Hundredths are the first two characters of the millisecond string, so "450"
					// gives "45".
					valeur.append( heureValeur.getChaineMilliseconde().substring( 0 , 2 ) );
				}
					}
			break;
		case TYPE_RETOUR_HHMMSS2: {
				valeur.append( heure );
				valeur.append( ':' );
				if( maxCodeTemps < DOUZE && p_remplissage ) {
					valeur.append( chaines[33] );
				} else {
					valeur.append( heureValeur.getChaineMinute() );
				}
				valeur.append( ':' );
				if( maxCodeTemps < TREIZE && p_remplissage ) {
					valeur.append( chaines[33] );
				} else {
					valeur.append( heureValeur.getChaineSeconde() );
				}
					}
			break;
		case TYPE_RETOUR_JJMMAAAA2: {
				valeur.append( dateValeur.getChaineJour()  );
				valeur.append( '-' );
				valeur.append( dateValeur.getChaineMois() );
				valeur.append( '-' );
				valeur.append( dateValeur.getChaineAnnee() );
					}
			break;
		default :
			break;
		}

		return valeur.toString();
	}

	/**
	 * Méthode permettant de positionner le curseur pour la représentation en cours.
	 * Positionne le curseur dans la prochaine zone non vide après la zone en cours.
	 * Si aucune autre plage n'existe on positionne le curseur à la fin du masque
	 * @param p_position
	 * @param jeton
	 */
	private void positionnerCurseur( int p_position , MaskToken jeton ) {
		// Scans forward from p_position for the first entry that belongs to another token,
		// skipping literals and the rest of the current field, then selects that whole field. For
		// example, with entries [D, D, null, M, M] and p_position 1, the scan stops at index 3 and
		// selects 3 to 5.
		MaskToken zone;
		int i;
		for( i=p_position ; i<jetons.size() ; i++ ) {
			zone = (MaskToken)jetons.get(i);
			if( zone!=null && zone!=jeton ) {
				curseur = i;
				curseurFin = i+zone.getLength();
				break;
			}
		}

		// When no later field exists, the loop ends at the list size and the selection collapses
		// to p_position plus the current field's length.
		if( i==jetons.size() ) {
			curseur = p_position+jeton.getLength();
			curseurFin = p_position+jeton.getLength();
		}
	}

	/**
	 * Méthode ajoutant un jeton dans la représentation en texte.
	 * Types de jeton : 0 année sur 4 chiffres, 1 année sur 2 chiffres, 2 mois en lettres,
	 * 3 mois en lettres abrégé, 4 et 5 mois, 6 jour en lettres, 7 jour en lettres abrégé,
	 * 8 et 9 jour, 10 et 11 heure, 12 minutes, 13 secondes, 14 centièmes, 16 AM/PM, 17 millièmes.
	 * @param jeton
	 * @param p_caractere
	 */
	private void ajouterJeton( MaskToken jeton , char p_caractere ) {

		// On ajoute le code si besoin
		if(jeton!=null ) {
			// Records the highest date code and the highest time code seen, for construireTexte.
			// Name tokens count here even though they take no positions, while AM/PM (16) counts
			// in neither.
			switch( jeton.getType() ) {
			case 0 :
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
			case 9 : this.maxCodeNumerique = Math.max(this.maxCodeNumerique, jeton.getType());
			break;
			case 10 :
			case 11 :
			case 12 :
			case 13 :
			case 14 :
			case 17 : this.maxCodeTemps = Math.max(this.maxCodeTemps, jeton.getType());
			break;
			default :
			break;
			}
		}

		// A literal takes one null entry, and its character is appended to texteFormate.
		if( jeton == null ) {
			jetons.add(null);
			// On rajoute le caractère au flux de texte
			if( estSymboleFormat( p_caractere ) ) {
				texteFormate.append("");
				texteFormate.append(p_caractere);
			} else {
				texteFormate.append(p_caractere);
			}

		} else {
			switch( jeton.getType() ) {
			// The first token fixes the start of the span kept by trimming, and every token moves
			// the end past itself. As a result, literals before the first token and after the last
			// one are dropped.
			case 0 : {
				if( this.debutMasque == -1 ) {
					this.debutMasque = jetons.size();
					this.offsetTexte = texteFormate.length();
				}
				finJetons = jetons.size()+jeton.getLength();
				finTexte = texteFormate.length()+jeton.getLength();
				// The stored position is the list size before the entries are added, which is the
				// index of the token's first entry. If three entries already exist, the token
				// occupies indices 3 to 6 and records 3.
				jeton.setPosition(jetons.size());

				jetons.add(jeton);
				jetons.add(jeton);
				jetons.add(jeton);
				jetons.add(jeton);
				texteFormate.append(chaines[2]);
					}
			break;
			// These types add one entry per unit of their length, so a field's width comes from
			// the length given in analyserMasque.
			case 1 :
			case 4 :
			case 8 :
			case 10 :
			case 12 :
			case 13 :
			case 14 :
			case 17 : {
				if( this.debutMasque == -1 ) {
					this.debutMasque = jetons.size();
					this.offsetTexte = texteFormate.length();
				}
				finJetons = jetons.size()+jeton.getLength();
				finTexte = texteFormate.length()+jeton.getLength();
				jeton.setPosition(jetons.size());
				for( int i=0 ; i<jeton.getLength() ; i++) {
					jetons.add(jeton);
					texteFormate.append("");
				}
					}
					break;
			// These single-letter forms of day, month and hour still take two positions, so a
			// typed value always has two digits in the buffer.
			case 5 :
			case 9 :
			case 11 : {
				if( this.debutMasque == -1 ) {
					this.debutMasque = jetons.size();
					this.offsetTexte = texteFormate.length();
				}
				finJetons = jetons.size()+jeton.getLength();
				finTexte = texteFormate.length()+jeton.getLength();
				jeton.setPosition(jetons.size());
				jetons.add(jeton);
				jetons.add(jeton);
				texteFormate.append(chaines[3]);
					}
			break;
			// The AM/PM marker takes two positions.
			case 16 : {
				if( this.debutMasque == -1 ) {
					this.debutMasque = jetons.size();
					this.offsetTexte = texteFormate.length();
				}
				finJetons = jetons.size()+jeton.getLength();
				finTexte = texteFormate.length()+jeton.getLength();
				jeton.setPosition(jetons.size());
				jetons.add(jeton);
				jetons.add(jeton);
				texteFormate.append(chaines[4]);
					}
				break;
			// Name tokens (types 2, 3, 6 and 7) land here and add nothing. They therefore take no
			// buffer positions and never reach the field formatters.
			default :
				break;
			}
		}
	}

	/**
	 * Retourne si le caractère en argument est un symbole de format.
	 * @param p_caractere
	 * @return
	 */
	private boolean estSymboleFormat( char p_caractere ) {
		// Tells whether a character is one of the eight characters listed below. In ajouterJeton,
		// both outcomes append the character itself.
		boolean existe = false;

		switch( p_caractere ) {
		case '#' : 
		case '\'' : 
		case '*' : 
		case '?' : 
		case 'A' : 
		case 'H' :
		case 'L' : 
		case 'U' : {
			existe = true;
		}
		break;
		default : existe = false;
		}

		return existe;
	}

	/**
	 * Fonction renvoyant "true" lorsque la saisie courante permet de charger une date.
	 *  
	 * @return
	 */
	private boolean longueurSuffisante(String p_chaine) {
		// Returns true when p_chaine is at least as long as a complete value for typeRetour. The
		// minimum is 8 for eight-digit forms and for the HHMMSSCC and HH:MM:SS forms, 6 for
		// six-digit forms, 10 for dashed dates, 14 and 17 for date-times, and 4 for HHMM. For the
		// as-is type or an unknown code the minimum is 0. For example, "20240" against the
		// eight-digit date gives false.
		boolean estOk = false;
		final int dateCourteSaisie1 = 6;
		final int dateCourte = 4;
		final int longueurDatePattern1 = 8;
		int longueur = longueurDatePattern1;
		switch( typeRetour ) {
		case TYPE_RETOUR_TEL_QUEL :
			longueur = ZERO;
			break;
		case TYPE_RETOUR_AAAAMMJJ:
		case TYPE_RETOUR_MMJJAAAA:
		case TYPE_RETOUR_JJMMAAAA:
		case TYPE_RETOUR_HHMMSSCC :
		case TYPE_RETOUR_HHMMSS2 :
			break;
		case TYPE_RETOUR_AAMMJJ : 
		case TYPE_RETOUR_JJMMAA : 
		case TYPE_RETOUR_MMJJAA : 
		case TYPE_RETOUR_HHMMSS : 
			longueur = dateCourteSaisie1;
			break;
		case TYPE_RETOUR_AAAAMMJJ2 :
		case TYPE_RETOUR_JJMMAAAA2 :
			longueur = DIX;
			break;
		case TYPE_RETOUR_AAAAMMJJHHmmSS : longueur = QUATORZE;
			break;
		case TYPE_RETOUR_AAAAMMJJHHmmSSCCC : longueur = DIX_SEPT;
			break;
		case TYPE_RETOUR_HHMM : longueur = dateCourte;
			break;
		default :
			longueur = ZERO;
			break;
		}
		if( p_chaine.length() >= longueur ) {
			estOk = true;
		}
		return estOk;
	}

	/**
	 * Méthode retournant le type de retour associé au type de retour en clair en argument 
	 * @param p_retour
	 * @return
	 */
	public static int getTypeRetour(String p_retour) {
		// Upper-cases the label and compares it with the table entries. An empty label gives the
		// as-is type, and a label with no match is logged and falls back to the year-month-day
		// code. A null label throws from toUpperCase.
		int type = TYPE_RETOUR_AAAAMMJJ;
		// On récupère le type
		String patternType = p_retour.toUpperCase();
		if( patternType.equals("") ) {
			type = TYPE_RETOUR_TEL_QUEL;
		} else if( patternType.equals(chaines[53]) ) {
			type = TYPE_RETOUR_AAAAMMJJ;
		} else if( patternType.equals(chaines[51]) ) {
			type = TYPE_RETOUR_AAMMJJ;
		} else if( patternType.equals(chaines[50]) ) {
			type = TYPE_RETOUR_AAAAMMJJ2;
		} else if( patternType.equals(chaines[62]) ) {
			type = TYPE_RETOUR_JJMMAAAA;
		} else if( patternType.equals(chaines[61]) ) {
			type = TYPE_RETOUR_JJMMAAAA2;
		} else if( patternType.equals(chaines[49]) ) {
			type = TYPE_RETOUR_JJMMAA;
		} else if( patternType.equals(chaines[63]) ) {
			type = TYPE_RETOUR_MMJJAAAA;
		} else if( patternType.equals(chaines[60]) ) {
			type = TYPE_RETOUR_MMJJAA;
		} else if( patternType.equals(chaines[55]) ) {
			type = TYPE_RETOUR_AAAAMMJJHHmmSS;
		} else if( patternType.equals(chaines[57]) ) {
			type = TYPE_RETOUR_AAAAMMJJHHmmSSCCC;
		} else if( patternType.equals(chaines[52]) ) {
			type = TYPE_RETOUR_HHMM;
		} else if( patternType.equals(chaines[59]) ) {
			type = TYPE_RETOUR_HHMMSS;
		} else if( patternType.equals(chaines[56]) ) {
			type = TYPE_RETOUR_HHMMSSCC;
		} else if( patternType.equals(chaines[54]) ) {
			type = TYPE_RETOUR_HHMMSS2;
		} else {
			DebugLog.log(chaines[58]);
		}
		return type;
	}

	/**
	 * Méthode permettant de savoir si le masque de la date contient un indicateur AM/PM
	 * @return
	 */
	private boolean contientAmPm() {
		// Finds the first occurrence of the AM/PM entry in the mask. It counts as a marker when it
		// ends the mask or when the character two places after its start is not 'M'; a match
		// followed by M is taken as part of a month pattern. The end test runs first, so charAt is
		// not reached when the match ends the mask.
		boolean formatCompatible = false;
		//On regarde si une plage AM/PM se trouve dans le masque
		int trouve = this.masque.indexOf(chaines[5]);

		// Si la chaine existe on regarde que ce n'est pas pour représenter un mois
		if( trouve != -1 ) {
			// Si la chaine est en dernière position on l'accepte
			// Sinon, on accepte si le caractère suivant n'est pas un M
			if( trouve == this.masque.length()-2 || this.masque.charAt(trouve+2) !='M') {
				formatCompatible = true;
			}
		}

		return formatCompatible;
	}

	/**
	 * Month of a freshly built WDDate, used when the buffer has no month digits.
	 */
	private String getMoisCourant() {
		return (new WDDate()).getChaineMois();
	}



	/**
	 * Méthode qui analyse le masque en entrée et construit une représentation
	 * qui ne contient plus que des séparateurs
	 * @param p_masque Le masque en entrée
	 * @return
	 */
	private String analyserMasque( String p_masque ) {
		// Walks the mask once. Each recognised letter pattern becomes a token through
		// ajouterJeton, and every other character becomes a literal. It then trims the entry list
		// and texteFormate to the token span and returns the trimmed text, which setText installs
		// as the buffer's filter.
		StringCharacterIterator iterator = new StringCharacterIterator(p_masque);
		char caractere = iterator.first();
		while(iterator.getIndex() < iterator.getEndIndex() ) {
			switch( caractere ) {
			case 'A' : {
				if( estDate ) {
					// indexOf(pattern, i) == i tests whether the pattern starts at the current
					// index. On a match, the iterator is set to the pattern's last character,
					// because the next() at the end of the loop adds one. For example, a
					// four-letter pattern at index 0 sets index 3, and the next character read is
					// at 4.
					if( p_masque.indexOf( chaines[18], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 0, 4), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 3);
					} else if( p_masque.indexOf( chaines[15], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 1, 2), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else if( estDateHeure && p_masque.indexOf( chaines[5], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 16, 2), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else {
						ajouterJeton(null,'A');
					}
				} else {
					if( p_masque.indexOf( chaines[5], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 16, 2), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else {
						ajouterJeton(null,'A');
					}
				}
					}
				break;
			case 'C' :  {
				// A pure date field treats C as a literal. Time and date-time fields test the
				// three-letter thousandths pattern before the two-letter hundredths one, so the
				// longer match wins.
				if( estDate && !estDateHeure ) {
					ajouterJeton(null,caractere);
				} else if( p_masque.indexOf( chaines[10], iterator.getIndex() ) == iterator.getIndex() ) {
					ajouterJeton(new MaskToken (this, "", 0, 17, 3), caractere);
					caractere = iterator.setIndex(iterator.getIndex() + 2);
				} else if( p_masque.indexOf( chaines[17], iterator.getIndex() ) == iterator.getIndex() ) {
					ajouterJeton(new MaskToken (this, "", 0, 14, 2), caractere);
					caractere = iterator.setIndex(iterator.getIndex() + 1);
				} else {
					ajouterJeton(null,caractere);
				}
					}
			break;
			case 'd' :
			case 'D' :	{
				if( estDate ) {
					// Long day names are tested before short ones, and both before the numeric
					// day, so a longer pattern is never read as a shorter one. Name tokens have no
					// width, so they only affect the display in formaterDepuis.
					if( p_masque.indexOf( chaines[26], iterator.getIndex() ) == iterator.getIndex() 
							||  p_masque.indexOf( chaines[23], iterator.getIndex() ) == iterator.getIndex() 
							|| p_masque.indexOf( chaines[44], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 6, 0), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 3);
					} else if( p_masque.indexOf( chaines[7], iterator.getIndex() ) == iterator.getIndex() 
							|| p_masque.indexOf( chaines[24], iterator.getIndex() ) == iterator.getIndex() 
							|| p_masque.indexOf( chaines[42], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 7, 0), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 2);
					} else if( p_masque.indexOf( chaines[22], iterator.getIndex() ) == iterator.getIndex() ){
						ajouterJeton(new MaskToken (this, "", 0, 8, 2), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else if( p_masque.indexOf( "" , iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 9, 2), caractere);
					} else{
						ajouterJeton(null,caractere);
					}
				} else {
					ajouterJeton(null,caractere);
				}
					}
				break;
			case 'H' :
				// A two-letter hour gives type 10. Any other H in a time or date-time field gives
				// type 11, which still takes two positions.
				if( !estDate ||  estDateHeure ) {
					if( p_masque.indexOf( chaines[13], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 10, 2), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else {
						ajouterJeton(new MaskToken (this, "", 0, 11, 2), caractere);
					}
				} else {
					ajouterJeton(null,'H');
				}
				break;
			case 'j' :
			case 'J' :	{
				if( estDate ) {
					if( p_masque.indexOf( chaines[11], iterator.getIndex() ) == iterator.getIndex() 
							||  p_masque.indexOf( chaines[16], iterator.getIndex() ) == iterator.getIndex() 
							|| p_masque.indexOf( chaines[46], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 6, 0), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 3);
					} else if( p_masque.indexOf( chaines[12], iterator.getIndex() ) == iterator.getIndex() 
							|| p_masque.indexOf( chaines[9], iterator.getIndex() ) == iterator.getIndex() 
							|| p_masque.indexOf( chaines[47], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 7, 0), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 2);
					} else if( p_masque.indexOf( chaines[27], iterator.getIndex() ) == iterator.getIndex() ){
						ajouterJeton(new MaskToken (this, "", 0, 8, 2), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else if( p_masque.indexOf( "" , iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 9, 2), caractere);
					} else{
						ajouterJeton(null,caractere);
					}
				} else {
					ajouterJeton(null,caractere);
				}
					}
				break;
			case 'm' :
			case 'M' : {
				if( estDate ) {
					if( p_masque.indexOf( chaines[28], iterator.getIndex() ) == iterator.getIndex() 
							|| p_masque.indexOf( chaines[14], iterator.getIndex() ) == iterator.getIndex() 
							|| p_masque.indexOf( chaines[45], iterator.getIndex() ) == iterator.getIndex() ) {
						// Unless modeMoisCourt is on, a month-name pattern becomes a two-digit
						// numeric month field: the user types digits while formaterDepuis shows
						// the name.
						if( !this.modeMoisCourt ) {
							ajouterJeton(new MaskToken (this, "", 0, 4, 2), caractere);
						} else {
							ajouterJeton(new MaskToken (this, "", 0, 2, 0), caractere);
						}

						caractere = iterator.setIndex(iterator.getIndex() + 3);
					}else if( p_masque.indexOf( chaines[20], iterator.getIndex() ) == iterator.getIndex() 
							|| p_masque.indexOf( chaines[30], iterator.getIndex() ) == iterator.getIndex()
							|| p_masque.indexOf( chaines[43], iterator.getIndex() ) == iterator.getIndex() ) {
						if( !this.modeMoisCourt ) {
							ajouterJeton(new MaskToken (this, "", 0, 4, 2), caractere);
						} else {
							ajouterJeton(new MaskToken (this, "", 0, 3, 0), caractere);
						}

						caractere = iterator.setIndex(iterator.getIndex() + 2);
					} else if( p_masque.indexOf( chaines[8], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 4, 2), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else if( p_masque.indexOf( chaines[19], iterator.getIndex() ) == iterator.getIndex() && estDateHeure ) {
						// On retourne en mode heure
						ajouterJeton(new MaskToken (this, "", 0, 12, 2), caractere);
						// In a date field, M becomes a minute field only after every month pattern
						// has failed and only for date-time types. This is how the M shared by
						// month and minute is resolved.
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else if( p_masque.indexOf( "" , iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 5, 2), caractere);
					}else {
						ajouterJeton(null,caractere);
					}
				} else {
					// On retourne en mode heure
					if( p_masque.indexOf( chaines[8], iterator.getIndex() ) == iterator.getIndex() 
							|| p_masque.indexOf( chaines[19], iterator.getIndex() ) == iterator.getIndex() ) {
						// In a time-only field, both the numeric month pattern and the minute
						// pattern yield a minute field.
						ajouterJeton(new MaskToken (this, "", 0, 12, 2), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else {
						ajouterJeton(null,caractere);
					}
				}
					}
				break;
			case 'S' :
				// Seconds become a field only in time and date-time fields.
				if( !estDate || estDateHeure ) {
					if( p_masque.indexOf( chaines[25], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 13, 2), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else{
						ajouterJeton(null,caractere);
					}
				} else {
					ajouterJeton(null,caractere);
				}
					break;
			case 'Y' : {
				if( estDate ) {
					// The four-letter year is tested before the two-letter one, so a long year is
					// not read as a short year followed by literals.
					if( p_masque.indexOf( chaines[29], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 0, 4), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 3);
					} else if( p_masque.indexOf( chaines[21], iterator.getIndex() ) == iterator.getIndex() ) {
						ajouterJeton(new MaskToken (this, "", 0, 1, 2), caractere);
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else{
						ajouterJeton(null,'Y');
					}
				} else {
					ajouterJeton(null,'Y');
				}
					}
				break;
			default :
				ajouterJeton(null,caractere);
				break;
			}
			caractere = iterator.next();
		}

		// With no tokens at all, the bounds fall back to 0, so the list and text become empty and
		// every later parse finds no field.
		if( this.debutMasque == -1 ) { this.debutMasque = 0; this.offsetTexte = 0; }
		if( this.finJetons == -1 ) { this.finJetons = 0; this.finTexte = 0; }
		// subList is a view of the old list, so copying it into a new ArrayList detaches the
		// trimmed list. Token positions keep their untrimmed values, which is why other methods
		// subtract debutMasque.
		jetons = new ArrayList(jetons.subList( debutMasque , finJetons) );
		texteFormate = new StringBuffer( texteFormate.toString().substring( this.offsetTexte , this.finTexte) );
		return texteFormate.toString();
	}

	/**
	 * Indique si le type de retour contient une date et une heure.
	 * @return
	 */
	private boolean estTypeDateHeure() {
		// True only for the two date-time return codes; setType stores the result in estDateHeure.
		return (this.typeRetour == TYPE_RETOUR_AAAAMMJJHHmmSS || this.typeRetour == TYPE_RETOUR_AAAAMMJJHHmmSSCCC);
	}

	private String getAnneeCourante() {		
		// Year of a freshly built WDDate, used when the buffer has no year.
		return (new WDDate()).getChaineAnnee();
	}

	/**
	 * XORs each character in place with one of five fixed values, chosen by index modulo 5, and
	 * returns the interned string. An empty array gives an empty string.
	 */
	private static String decoderChaine(char [] caracteres){
		int tailleOrig = caracteres.length;
		for(int i=0;tailleOrig>i;i++){
			char c = caracteres[i];
			int c1 = c;
			int c2;
			switch(i%5){
				case 0:
					c2=104;
					break;
				case 1:
					c2=49;
					break;
				case 2:
					c2=121;
					break;
				case 3:
					c2=93;
					break;
				default:
					c2=67;
			}
			caracteres[i]=(char)(c1^c2);
		}
		return new String(caracteres).intern();
	}

	/**
	 * A one-character input gets an extra XOR with 67 on its only character before decoderChaine
	 * runs. Longer and empty inputs pass through unchanged.
	 */
	private static char[] convertirEnTableau(String chaineEntree) {
		char[] tableau = chaineEntree.toCharArray();
		if(tableau.length<2 && tableau.length > 0){
			tableau[0]^=67;
		}
		return tableau;
	}

	/**
	 * Lookup table built once at class load. The rest of the class refers to entries by index, so
	 * entries must keep their positions; an index past the end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] chaines={
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
			decoderChaine(convertirEnTableau("")),
	};

	/**
	 * Méthode appelée lorsque l'utilisateur saisit un caractère dans le champ
	 * @param p_source
	 * @param p_valeur
	 * @param p_position
	 * @param p_finSelection
	 */
	@Override
	public String mask(DisplayField p_source, String p_valeur, int p_position,int p_finSelection) {
		// Handles one edit. A non-empty p_valeur is a typed character, and only its first
		// character is used. An empty p_valeur deletes the range from p_position to
		// p_finSelection. Afterwards it returns the full buffer text, or an empty string if any
		// step throws.
		String newText;
		try {
			if( !p_valeur.equals("") ) {
				// The selection is first collapsed onto the typed position. The field formatter
				// may then move it, and it is restored from the component if the character is
				// rejected.
				this.curseur = p_position;
				this.curseurFin = p_position;
				// On traite la valeur
				newText = this.traiterCaractere(p_valeur.charAt(0), p_position);
				if( newText.equals("") ) {
					// Si le résultat est vide c'est que le caractère saisi était invalide dans le contexte.
					// On ne modifie rien
					this.curseur = p_source.getDebutSelection();
					this.curseurFin = p_source.getFinSelection();
				} else if( !newText.equals(chaines[32]) ){ // Sinon si le résultat est égal à séparateur on n'affiche rien de plus
					// On repositionne les valeurs en tenant compte de la valeur de retour
					tampon.overwriteMask( p_position , p_finSelection , newText );

					// On recalcule les représentations de la date et de l'heure
					if( estDate ) {
						// The buffer is re-parsed from scratch after each write, so dateValeur and
						// heureValeur follow the whole buffer. construireTexte(true) then fills
						// time parts that the mask does not contain.
						dateValeur = parserDate( tampon.getText() );
						if( estDateHeure ) {
							heureValeur = parserHeure(tampon.getText());
						}
					} else {
						heureValeur = parserHeure(tampon.getText());
					}
					composant.modifValeurInterne(construireTexte(true));
				}

			} else {
				// Suppression : on efface la sélection
				tampon.overwriteMask( p_position , p_finSelection , p_valeur );

				// On recalcule les représentations de la date et de l'heure
				if( estDate ) {
					dateValeur = parserDate( tampon.getText() );
					if( estDateHeure ) {
						heureValeur = parserHeure(tampon.getText());
					}
				} else {
					heureValeur = parserHeure(tampon.getText());
				}
				composant.modifValeurInterne(construireTexte(true));
				// After a deletion, which overwrites the range with an empty string, the caret
				// comes from the buffer's own caret position instead of from a field formatter.
				this.curseur =  tampon.getCaretPosition();
				this.curseurFin =  tampon.getCaretPosition();
			}
		} catch (Exception e) {
			return "";
		}
		newText = tampon.getText();
		return newText;
	}

	@Override
	public String maskText(DisplayField p_source, String p_valeur, int p_position,int p_finSelection,boolean p_proposition, boolean p_attribuerValeur) {

		return null;
	}

	/**
	 * Méthode permettant d'attribuer les valeurs interne au masque en cours
	 * @param p_masque
	 */
	public String formaterDepuis(DateMaskFormatter p_masque) {
		// Builds the display text from dateValeur or heureValeur by walking the mask as written.
		// Two strings grow side by side: formatee is the display, with literals and names, and
		// attribuee holds only the digits of editable fields. attribuee is written back into the
		// buffer so that buffer and value agree.
		if (p_masque != null) {
			formaterDepuis((DateMaskFormatter) null);
		}

		String newText;

		// When the value for the field kind is missing, the buffer is cleared and the display is
		// empty.
		if( estDate && dateValeur== null ) {
			tampon.fillMask("");
			return "";
		} else if( !estDate && heureValeur== null ) {
			tampon.fillMask("");
			return "";
		}

		StringBuffer formatee = new StringBuffer();
		StringBuffer attribuee = new StringBuffer();
		final int chiffreTroisSeparateurUn = 2;
		final int chiffreTroisSeparateurTroisAH = 3;
		final int chiffreTroisSeparateurTroisAM = 3;

		String masqueParam;
		
		if( p_masque != null ) {
			// A formatter passed in supplies its mask through toString, and that formatter's
			// buffer receives the digits at the end.
			masqueParam = p_masque.toString();
		} else {
			masqueParam = this.masque;
		}
		
		// The upper-cased copy serves as the second test of each name pattern. A match in the mask
		// as written gives a capitalised name; otherwise the upper-cased mask is tried, and a
		// match there shows the name as WDDate returns it.
		String masque = masqueParam.toUpperCase();
		StringCharacterIterator iterator = new StringCharacterIterator(masqueParam);
		char caractere = iterator.first();
		while(iterator.getIndex() < iterator.getEndIndex() ) {
			switch( caractere ) {
			case 'A' : {
				// The date branch is taken for a pure date field, or whenever the AM/PM pattern
				// does not start here. Otherwise the marker is shown, and any marker other than
				// the one at index 5 shows the one at index 31.
				if( ( estDate && !estDateHeure ) || masqueParam.indexOf( chaines[5], iterator.getIndex() ) != iterator.getIndex() ) {
					if( estDate ) {
						if( masqueParam.indexOf( chaines[18], iterator.getIndex() ) == iterator.getIndex() ) {
							formatee.append( dateValeur.getChaineAnnee() );
							attribuee.append( dateValeur.getChaineAnnee() );
							caractere = iterator.setIndex(iterator.getIndex() + chiffreTroisSeparateurTroisAM);
						} else if( masqueParam.indexOf( chaines[15], iterator.getIndex() ) == iterator.getIndex() ) {
							formatee.append( dateValeur.getChaineAnnee().substring( 2, QUATRE ) );
							attribuee.append( dateValeur.getChaineAnnee().substring( 2, QUATRE ) );
							caractere = iterator.setIndex(iterator.getIndex() + 1);
						} else {
							formatee.append('A');
						}
					} else {
						formatee.append('A');
						attribuee.append( chaines[5] );
					}
				} else {
					// A date-time field with no time shows placeholders for each time field
					// instead of reading heureValeur.
					if( estDateHeure && heureValeur==null ) {
						formatee.append( CARACTERE_VIDE ).append( CARACTERE_VIDE );
					} else if( heureValeur.getAMPM().equals( chaines[5] ) ) {
						formatee.append( chaines[5] );
						attribuee.append( chaines[5] );
					} else if( heureValeur.getAMPM().equals( chaines[31] ) ) {
						formatee.append( chaines[31] );
						attribuee.append( chaines[31] );
					} else {
						formatee.append( chaines[31] );
						attribuee.append( chaines[31] );
					}
					caractere = iterator.setIndex(iterator.getIndex() + 1);
				}
					}
				break;
			case 'C' :  {
				if( estDate && !estDateHeure ) {
					formatee.append( 'C' );
				} else if( masqueParam.indexOf( chaines[10], iterator.getIndex() ) == iterator.getIndex() ) {
					if( estDateHeure && heureValeur==null ) {
						formatee.append( CARACTERE_VIDE ).append( CARACTERE_VIDE ).append( CARACTERE_VIDE );
					} else {
						formatee.append( heureValeur.getChaineMilliseconde() );
						attribuee.append( heureValeur.getChaineMilliseconde() );
					}
					caractere = iterator.setIndex(iterator.getIndex() + 2);
				} else if( masqueParam.indexOf( chaines[17], iterator.getIndex() ) == iterator.getIndex() ) {
					if( estDateHeure && heureValeur==null ) {
						formatee.append( CARACTERE_VIDE ).append( CARACTERE_VIDE );
					} else {
						formatee.append( heureValeur.getChaineMilliseconde().substring( 0 , 2) );
						attribuee.append( heureValeur.getChaineMilliseconde().substring( 0 , 2) );
					}
					caractere = iterator.setIndex(iterator.getIndex() + 1);
				} else {
					formatee.append( 'C' );
				}
					}
					break;
			case 'd' :
			case 'D' :	{
				if( estDate ) {
					if( masqueParam.indexOf( chaines[23], iterator.getIndex() ) == iterator.getIndex() ) {
						formatee.append( StringUtils.capitaliser( dateValeur.getJourEnLettre() ) );
						caractere = iterator.setIndex(iterator.getIndex() + 3);
					} else if(  masque.indexOf( chaines[26], iterator.getIndex() ) == iterator.getIndex() ) {
						formatee.append( dateValeur.getJourEnLettre() );
						caractere = iterator.setIndex(iterator.getIndex() + 3);
					} else if( masqueParam.indexOf( chaines[24], iterator.getIndex() ) == iterator.getIndex() ) {
						formatee.append( StringUtils.capitaliser(dateValeur.getJourEnLettreSur3() ));
						caractere = iterator.setIndex(iterator.getIndex() + chiffreTroisSeparateurUn);
					} else if( masque.indexOf( chaines[7], iterator.getIndex() ) == iterator.getIndex() ) {
						formatee.append( dateValeur.getJourEnLettreSur3() );
						caractere = iterator.setIndex(iterator.getIndex() + chiffreTroisSeparateurUn);
					} else if( masqueParam.indexOf( chaines[22], iterator.getIndex() ) == iterator.getIndex() ){
						formatee.append( dateValeur.getChaineJour() );
						attribuee.append( dateValeur.getChaineJour() );						
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else if( masqueParam.indexOf( "" , iterator.getIndex() ) == iterator.getIndex() ) {
						// Here a day below 10 shows only its second digit, so "07" appears as "7".
						// attribuee still gets both digits because the buffer field is two
						// positions wide.
						if( Integer.parseInt( dateValeur.getChaineJour() ) < DIX) {
							formatee.append( dateValeur.getChaineJour().charAt(1) );
						} else {
							formatee.append( dateValeur.getChaineJour() );
						}
						attribuee.append( dateValeur.getChaineJour() );						
					} else{
						formatee.append( caractere );
					}
				} else {
					formatee.append(caractere);
				}
					}
			break;
			case 'H' :
				if( estDate && !estDateHeure ) {
					formatee.append( 'H' );
				} else if( masqueParam.indexOf( chaines[13], iterator.getIndex() ) == iterator.getIndex() ) {
					if( estDateHeure && heureValeur==null ) {
						formatee.append( CARACTERE_VIDE ).append( CARACTERE_VIDE );
					} else {
						formatee.append( heureValeur.getChaineHeure() );
						attribuee.append( heureValeur.getChaineHeure() );
					}
					caractere = iterator.setIndex(iterator.getIndex() + 1);
				} else if( estDateHeure && heureValeur == null ) {
					formatee.append( CARACTERE_VIDE );
				} else {
					// A single-letter hour follows the same rule: "09" is shown as "9" and stored
					// as "09".
					if( Integer.parseInt( heureValeur.getChaineHeure() ) < DIX) {
						formatee.append( heureValeur.getChaineHeure().charAt(1) );
					} else {
						formatee.append( heureValeur.getChaineHeure() );
					}
					attribuee.append( heureValeur.getChaineHeure() );
				}
				break;
			case 'j' :
			case 'J' :	{
				if( estDate ) {
					if( masqueParam.indexOf( chaines[16], iterator.getIndex() ) == iterator.getIndex() ) {
						formatee.append( StringUtils.capitaliser( dateValeur.getJourEnLettre() ) );
						caractere = iterator.setIndex(iterator.getIndex() + 3);
					} else if(  masque.indexOf( chaines[11], iterator.getIndex() ) == iterator.getIndex() ) {
						formatee.append( dateValeur.getJourEnLettre() );
						caractere = iterator.setIndex(iterator.getIndex() + 3);
					} else if( masqueParam.indexOf( chaines[9], iterator.getIndex() ) == iterator.getIndex() ) {
						String jour = StringUtils.capitaliser(dateValeur.getJourEnLettreSur3() );
						// An abbreviation ending with a dot loses it, so "abc." is shown as "abc";
						// a dot anywhere else is kept.
						if( jour.indexOf('.') == jour.length()-1 ) {
							jour = jour.substring( 0, jour.length()-1 );
						}
						formatee.append( jour );
						caractere = iterator.setIndex(iterator.getIndex() + chiffreTroisSeparateurUn);
					} else if( masque.indexOf( chaines[12], iterator.getIndex() ) == iterator.getIndex() ) {
						String dateJour2 = dateValeur.getJourEnLettreSur3();
						if( dateJour2.indexOf('.') == dateJour2.length()-1 ) {
							dateJour2 = dateJour2.substring( 0, dateJour2.length()-1 );
						}
						formatee.append( dateJour2 );
						caractere = iterator.setIndex(iterator.getIndex() + chiffreTroisSeparateurUn);
					} else if( masqueParam.indexOf( chaines[27], iterator.getIndex() ) == iterator.getIndex() ){
						formatee.append( dateValeur.getChaineJour() );
						attribuee.append( dateValeur.getChaineJour() );						
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else if( masqueParam.indexOf( "" , iterator.getIndex() ) == iterator.getIndex() ) {
						if( Integer.parseInt( dateValeur.getChaineJour() ) < DIX) {
							formatee.append( dateValeur.getChaineJour().charAt(1) );
						} else {
							formatee.append( dateValeur.getChaineJour() );
						}
						attribuee.append( dateValeur.getChaineJour() );						
					} else{
						formatee.append( caractere );
					}
				} else {
					formatee.append(caractere);
				}
					}
			break;
			case 'm' :
			case 'M' : {
				if( estDate ) {
					if( masqueParam.indexOf( chaines[14], iterator.getIndex() ) == iterator.getIndex() ){
						formatee.append( StringUtils.capitaliser( dateValeur.getMoisEnLettre() ) );
						// The numeric month goes into attribuee only when this pattern produced a
						// two-digit field in analyserMasque. With modeMoisCourt on, the name token
						// has no positions, and extra digits would shift the buffer.
						if( !this.modeMoisCourt ) {
							attribuee.append( dateValeur.getChaineMois() );
						}
						caractere = iterator.setIndex(iterator.getIndex() + chiffreTroisSeparateurTroisAM);
					} else if( masque.indexOf( chaines[28], iterator.getIndex() ) == iterator.getIndex() ) {
						formatee.append( dateValeur.getMoisEnLettre() );
						if( !this.modeMoisCourt ) {
							attribuee.append( dateValeur.getChaineMois() );
						}
						caractere = iterator.setIndex(iterator.getIndex() + chiffreTroisSeparateurTroisAM);
					} else if( masqueParam.indexOf( chaines[30], iterator.getIndex() ) == iterator.getIndex()) {
						String dateMoisSur3 = StringUtils.capitaliser( dateValeur.getMoisEnLettreSur3() );
	                    if( dateMoisSur3.indexOf('.') == dateMoisSur3.length()-1 ) {
	                    	dateMoisSur3 = dateMoisSur3.substring( 0, dateMoisSur3.length()-1 );
	                    }
						formatee.append( dateMoisSur3 );
						if( !this.modeMoisCourt ) {
							attribuee.append( dateValeur.getChaineMois() );
						}
						caractere = iterator.setIndex(iterator.getIndex() + chiffreTroisSeparateurUn);
					} else if( masque.indexOf( chaines[20], iterator.getIndex() ) == iterator.getIndex() ) {
						String dateMoisSur3_2 = dateValeur.getMoisEnLettreSur3();
						if( dateMoisSur3_2.indexOf('.') == dateMoisSur3_2.length()-1 ) {
							dateMoisSur3_2 = dateMoisSur3_2.substring( 0, dateMoisSur3_2.length()-1 );
					    }
						formatee.append( dateMoisSur3_2 );						
						if( !this.modeMoisCourt ) {
							attribuee.append( dateValeur.getChaineMois() );
						}
						caractere = iterator.setIndex(iterator.getIndex() + chiffreTroisSeparateurUn);
					} else if( masqueParam.indexOf( chaines[8], iterator.getIndex() ) == iterator.getIndex() ) {
						formatee.append( dateValeur.getChaineMois() );
						attribuee.append( dateValeur.getChaineMois() );
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else if( masqueParam.indexOf( chaines[19], iterator.getIndex() ) == iterator.getIndex() && estDateHeure ) {
						// On retourne en mode heure
						if( heureValeur == null ) {
							formatee.append( CARACTERE_VIDE ).append( CARACTERE_VIDE );
						} else {
							formatee.append( heureValeur.getChaineMinute() );
							attribuee.append( heureValeur.getChaineMinute() );
						}
					
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else if( masqueParam.indexOf( "" , iterator.getIndex() ) == iterator.getIndex() ) {
						if( Integer.parseInt( dateValeur.getChaineMois() ) < DIX) {
							formatee.append( dateValeur.getChaineMois().charAt(1) );
						} else {
							formatee.append( dateValeur.getChaineMois() );
						}
						attribuee.append( dateValeur.getChaineMois() );						
					}else {
						formatee.append( caractere );
					}
				} else {
					// On retourne en mode heure
					if( masque.indexOf( chaines[8], iterator.getIndex() ) == iterator.getIndex() ) {
						// In a time field, this pattern is the minute field, matching what
						// analyserMasque built for it.
						formatee.append( heureValeur.getChaineMinute() );
						attribuee.append( heureValeur.getChaineMinute() );
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else {
						formatee.append(caractere);
					}
				}
					}
				break;
			case 'S' : {
				if( estDate && !estDateHeure ) {
					formatee.append( 'S' );
				} else if( masqueParam.indexOf( chaines[25], iterator.getIndex() ) == iterator.getIndex() ) {
					if( estDateHeure && heureValeur==null ) {
						formatee.append( CARACTERE_VIDE ).append( CARACTERE_VIDE );
					} else {
						formatee.append( heureValeur.getChaineSeconde() );
						attribuee.append( heureValeur.getChaineSeconde() );
					}
					caractere = iterator.setIndex(iterator.getIndex() + 1);
				} else {
					formatee.append( 'S' );
				}
					}
					break;
			case 'Y' : {
				if( estDate ) {
					if( masqueParam.indexOf( chaines[29], iterator.getIndex() ) == iterator.getIndex() ) {
						formatee.append( dateValeur.getChaineAnnee() );
						attribuee.append( dateValeur.getChaineAnnee() );
						caractere = iterator.setIndex(iterator.getIndex() + chiffreTroisSeparateurTroisAH);
					} else if( masqueParam.indexOf( chaines[21], iterator.getIndex() ) == iterator.getIndex() ) {
						formatee.append( dateValeur.getChaineAnnee().substring( 2, QUATRE ) );
						attribuee.append( dateValeur.getChaineAnnee().substring( 2, QUATRE ) );
						caractere = iterator.setIndex(iterator.getIndex() + 1);
					} else {
						formatee.append( 'Y' );
					}
				} else {
					formatee.append( 'Y' );
				}
					}
				break;
			default: {
				formatee.append( caractere );
					}
					break;
			}
			caractere = iterator.next();
		}

		// On met à jour la valeur non formatée avec la valeur brute attribuée au masque
		if( p_masque != null ) {
			// fillMask spreads the collected digits over the buffer fields, so the next keystroke
			// is checked against the displayed value.
			p_masque.tampon.fillMask( attribuee.toString() );
		} else {
			tampon.fillMask( attribuee.toString() );
		}
		newText = formatee.toString();
		return newText;
	}

	/**
	 * Méthode calculant la valeur interne correspondant à la valeur aux en argument
	 * @param nouveaute
	 * @param estVidable
	 * @return
	 */
	public String setValeur(String nouveaute,boolean estVidable) {
		// Loads a value string with no other formatter involved, then returns the component's
		// string after modifValeurInterne has run.
		setValeurInterne(nouveaute, estVidable, null);
		return ((ChampSaisie)composant).getString();
	}

	/**
	 * Méthode permettant de modifier la valeur interne du masque
	 * @param p_nouveaute
	 * @param p_estVidable
	 * @param p_masque
	 */
	public String setValeurInterne(String p_nouveaute,boolean p_estVidable,DateMaskFormatter p_masque) {
		// On réinitialise les valeurs
		heureValeur = null;
		// Both values are cleared first, so a value the switch cannot read leaves the field empty
		// instead of keeping the previous value.
		dateValeur = null;

		switch( typeRetour ) {
                case TYPE_RETOUR_TEL_QUEL :
                        // The as-is type stores the string in the buffer first, then parses the
                        // buffer through the mask tokens, just as keystrokes do.
                        if(estDate) {
                                tampon.fillMask(p_nouveaute);
                                dateValeur = parserDate(tampon.getText());
                        } else {
                                tampon.fillMask(p_nouveaute);
                                heureValeur = parserHeure(tampon.getText());
                        }
                        break;
                case TYPE_RETOUR_AAAAMMJJ: {
                	// extraireChiffres keeps only the leading digits, so a separator ends the
                	// value. For example, "20240315" gives year 2024, month 3 and day 15. Fewer
                	// than eight digits leaves the date null.
                	String p_date = extraireChiffres(p_nouveaute);
                	if( p_date.length() < HUIT ) {
                		dateValeur = null;
                	} else {
                		dateValeur = new WDDate();
                        dateValeur.setAnneeSansVerif( Integer.parseInt( p_date.substring(0,QUATRE)) );
                        dateValeur.setMoisSansVerif( Integer.parseInt( p_date.substring(4,SIX) ) );
                        dateValeur.setJourSansVerif( Integer.parseInt( p_date.substring(SIX,HUIT) ) );
                	}
                	}
                break;
                case TYPE_RETOUR_AAMMJJ : {
                	String p_date = extraireChiffres(p_nouveaute);
                	if( p_date.length() < SIX ) {
                		dateValeur = null;
                	} else {
                		dateValeur = new WDDate();
                		// A two-digit year is always placed in the 2000s, so "240315" gives 2024.
                		dateValeur.setAnneeSansVerif( Integer.parseInt( p_date.substring(0,2) ) + 2000 );
                		dateValeur.setMoisSansVerif( Integer.parseInt( p_date.substring(2,QUATRE) ) );
                		dateValeur.setJourSansVerif( Integer.parseInt( p_date.substring(QUATRE,SIX) ) );
                	}
                }
                break;
                case TYPE_RETOUR_AAAAMMJJ2 : {
                	// Dashed forms read the raw string at fixed offsets; "2024-03-15" is read as
                	// 0-4, 5-7 and 8-10. A non-numeric part is caught and leaves the date null.
                	String p_date = p_nouveaute;
                	if( p_date.length() < DIX ) {
                		dateValeur = null;
                	} else {
                		dateValeur = new WDDate();
                		try {
                			dateValeur.setAnneeSansVerif( Integer.parseInt( p_date.substring(0,QUATRE) ) );
                			dateValeur.setMoisSansVerif( Integer.parseInt( p_date.substring(5,7) ) );
                			dateValeur.setJourSansVerif( Integer.parseInt( p_date.substring(8,DIX) ) );
                		} catch( Exception e ) {
                			dateValeur = null;
                		}
                	}
                }
                break;
                case TYPE_RETOUR_JJMMAAAA: {
                	String p_date = extraireChiffres(p_nouveaute);
                	if( p_date.length() < 2 ) {
                		dateValeur = null;
                	} else {
                		dateValeur = new WDDate();
                		// Day-first forms accept partial input: two digits set the day, four also
                		// set the month, and a complete year sets the year. Parts not given keep
                		// whatever the new WDDate already holds.
                		dateValeur.setJourSansVerif( Integer.parseInt( p_date.substring(0,2) ) );
                		if( p_date.length() >= QUATRE ) {
                    		 dateValeur.setMoisSansVerif( Integer.parseInt( p_date.substring(2,QUATRE) ) );
                        	 if( p_date.length() >= HUIT ) {
                        		 dateValeur.setAnneeSansVerif( Integer.parseInt( p_date.substring(QUATRE,HUIT) ) );
                             }
                    	}
                	}
                }
                break;
                case TYPE_RETOUR_JJMMAA: {
                	String p_date = extraireChiffres(p_nouveaute);
                	if( p_date.length() < 2 ) {
                		dateValeur = null;
                	} else {
                		dateValeur = new WDDate();
                		dateValeur.setJourSansVerif( Integer.parseInt( p_date.substring(0,2) ) );
                    	if( p_date.length() >= QUATRE ) {
                    		dateValeur.setMoisSansVerif( Integer.parseInt( p_date.substring(2,QUATRE) ) );
                        	 if( p_date.length() >= SIX ) {
                        		 dateValeur.setAnneeSansVerif( Integer.parseInt( p_date.substring(QUATRE,SIX) ) + 2000 );
                             }
                    	}
                	}
                }
                break;
                case TYPE_RETOUR_MMJJAAAA: {
                	String p_date = extraireChiffres(p_nouveaute);
                	if( p_date.length() < QUATRE ) {
                		dateValeur = null;
                	} else {
                		dateValeur = new WDDate();
                		// Month-first forms need at least the month and the day. The year is read
                		// only when all its digits are present.
                		dateValeur.setMoisSansVerif( Integer.parseInt( p_date.substring(0,2) ) );
                		dateValeur.setJourSansVerif( Integer.parseInt( p_date.substring(2,QUATRE) ) );
                		if( p_date.length() >= HUIT ) {
                			dateValeur.setAnneeSansVerif( Integer.parseInt( p_date.substring(QUATRE,HUIT) ) );
                		}
                	}
                }
                break;
                case TYPE_RETOUR_MMJJAA: {
                	String p_date = extraireChiffres(p_nouveaute);
                	if( p_date.length() < QUATRE ) {
                		dateValeur = null;
                	} else {
                		dateValeur = new WDDate();
                		dateValeur.setMoisSansVerif( Integer.parseInt( p_date.substring(0,2) ) );
                		dateValeur.setJourSansVerif( Integer.parseInt( p_date.substring(2,QUATRE) ) );
                		if( p_date.length() >= SIX ) {
                			dateValeur.setAnneeSansVerif( Integer.parseInt( p_date.substring(QUATRE,SIX) ) + 2000 );
                		}
                	}
                }
                break;
                case TYPE_RETOUR_AAAAMMJJHHmmSSCCC:
                case TYPE_RETOUR_AAAAMMJJHHmmSS: {
                	String p_date = extraireChiffres(p_nouveaute);
	                   // Date-time values split at fixed digit offsets: 8 digits for the date,
	                   // then hour 8-10, minute 10-12, second 12-14 and milliseconds 14-17. The
	                   // time stays null with fewer than ten digits, and missing minutes, seconds
	                   // or milliseconds become 0.
	                   if( p_date.length() < HUIT ) {
	                        dateValeur = null;
	                   } else {
	                        dateValeur = new WDDate();
	                        dateValeur.setAnneeSansVerif( Integer.parseInt( p_date.substring(0,QUATRE) ) );
	                        dateValeur.setMoisSansVerif( Integer.parseInt( p_date.substring(4,SIX) ) );
	                        dateValeur.setJourSansVerif( Integer.parseInt( p_date.substring(SIX,HUIT) ) );
	                   }
	                   
	                   if( p_date.length() < DIX ) {
	                        heureValeur = null;
	                   } else {
	                        heureValeur = new WDHeure();
	                        // In 12-hour mode, hour 0 becomes 12 with the marker at index 5, and
	                        // 12 stays 12 with the marker at index 31. Higher hours drop 12 and
	                        // take that same index-31 marker, so 15 gives 3. Hours 1 to 11 keep
	                        // the index-5 marker.
	                        if( formatAmPm ) {
	                                int heure = Integer.parseInt( p_date.substring(HUIT,DIX) );
	                                
	                                if( heure == 0 ) {
	                                        heureValeur.setHeureSansVerif( DOUZE );
	                                        heureValeur.setAMPM( chaines[5] );
	                                } else if( heure == DOUZE ) {
	                                        heureValeur.setHeureSansVerif( DOUZE );
	                                        heureValeur.setAMPM( chaines[31] );
	                                } else if( heure > DOUZE ){
	                                        heureValeur.setHeureSansVerif( heure - DOUZE );
	                                        heureValeur.setAMPM( chaines[31] );
	                                } else {
	                                        heureValeur.setHeureSansVerif( heure);
	                                        heureValeur.setAMPM( chaines[5] );
	                                }
	                        } else {
	                                heureValeur.setHeureSansVerif( Integer.parseInt( p_date.substring(HUIT,DIX) ) );
	                        }                                                       
	                        if( p_date.length() < DOUZE ) {
	                                heureValeur.setMinuteSansVerif( 0 );
	                                heureValeur.setSecondeSansVerif( 0 );
	                        } else {
	                                heureValeur.setMinuteSansVerif( Integer.parseInt( p_date.substring(DIX,DOUZE) ) );
	                                if( p_date.length() < QUATORZE ) {
	                                        heureValeur.setSecondeSansVerif( 0 );
	                                } else {
	                                        heureValeur.setSecondeSansVerif( Integer.parseInt( p_date.substring(DOUZE,QUATORZE) ) );
	                                        if( this.typeRetour== TYPE_RETOUR_AAAAMMJJHHmmSSCCC ) {
	                                        	if( p_date.length() < DIX_SEPT ) {
	                                        		heureValeur.setMillisecondeSansVerif( 0 );
	                                        	} else {
			                                       heureValeur.setMillisecondeSansVerif( Integer.parseInt( p_date.substring(QUATORZE,DIX_SEPT) ) );
	                                        	}
	                                        	
	                                        }
	                                }
	                        }
	                   }
                }
                break;
                case TYPE_RETOUR_HHMM : {
                	String p_date = extraireChiffres(p_nouveaute);
                	if( p_date.length() < 2 ) {
                		heureValeur = null;
                	} else {
                		// Time-only forms need only the two hour digits, and later parts default
                		// to 0 when absent. For example, "14" gives hour 14 with minutes, seconds
                		// and milliseconds at 0.
                		heureValeur = new WDHeure();
                		if( formatAmPm ) {
                			int heure = Integer.parseInt( p_date.substring(0, 2) );
                            
                			if( heure == 0 ) {
                				heureValeur.setHeureSansVerif( DOUZE );
                				heureValeur.setAMPM( chaines[5] );
                			} else if( heure == DOUZE ) {
                				heureValeur.setHeureSansVerif( DOUZE );
                				heureValeur.setAMPM( chaines[31] );
                			} else if( heure > DOUZE ){
                				heureValeur.setHeureSansVerif( heure - DOUZE );
                				heureValeur.setAMPM( chaines[31] );
                			} else {
                				heureValeur.setHeureSansVerif( heure);
                				heureValeur.setAMPM( chaines[5] );
                			}
                        } else {
                        	heureValeur.setHeureSansVerif( Integer.parseInt( p_date.substring(0, 2) ) );
                        }
                        if( p_date.length() >= QUATRE ) {
                        	 heureValeur.setMinuteSansVerif( Integer.parseInt( p_date.substring( 2 , QUATRE ) ) );
                        } else {
                        	heureValeur.setMinuteSansVerif( 0 );
                        }
                        heureValeur.setSecondeSansVerif( 0 );
                        heureValeur.setMillisecondeSansVerif( 0 );
                	}
                }
                break;
                case TYPE_RETOUR_HHMMSS : {
                	String p_date = extraireChiffres(p_nouveaute);
                	if( p_date.length() < 2 ) {
                		heureValeur = null;
                	} else {
                		heureValeur = new WDHeure();
                		if( formatAmPm ) {
                			int heure = Integer.parseInt( p_date.substring(0, 2) );
                            
                			if( heure == 0 ) {
                				heureValeur.setHeureSansVerif( DOUZE );
                				heureValeur.setAMPM( chaines[5] );
                			} else if( heure == DOUZE ) {
                				heureValeur.setHeureSansVerif( DOUZE );
                				heureValeur.setAMPM( chaines[31] );
                			} else if( heure > DOUZE ){
                				heureValeur.setHeureSansVerif( heure - DOUZE );
                				heureValeur.setAMPM( chaines[31] );
                			} else {
                				heureValeur.setHeureSansVerif( heure);
                				heureValeur.setAMPM( chaines[5] );
                			}
                        } else {
                        	heureValeur.setHeureSansVerif( Integer.parseInt( p_date.substring(0, 2) ) );
                        }
                        if( p_date.length() >= QUATRE ) {
                           heureValeur.setMinuteSansVerif( Integer.parseInt( p_date.substring( 2 , QUATRE) ) );
                           if( p_date.length() >= SIX ) {
                               heureValeur.setSecondeSansVerif( Integer.parseInt( p_date.substring( QUATRE , SIX ) ) ); 
                           } else {
                        	   heureValeur.setSecondeSansVerif( 0 );
                           }
                        } else {
                           heureValeur.setMinuteSansVerif( 0 );
                           heureValeur.setSecondeSansVerif( 0 );
                        }
                        heureValeur.setMillisecondeSansVerif( 0 );
                	}
                }
                break;
                case TYPE_RETOUR_HHMMSSCC : {
                	String p_date = extraireChiffres(p_nouveaute);
                	if( p_date.length() < 2 ) {
                		heureValeur = null;
                	} else {
                		heureValeur = new WDHeure();
                		if( formatAmPm ) {
                			int heure = Integer.parseInt( p_date.substring(0, 2) );
                            
                			if( heure == 0 ) {
                				heureValeur.setHeureSansVerif( DOUZE );
                				heureValeur.setAMPM( chaines[5] );
                			} else if( heure == DOUZE ) {
                				heureValeur.setHeureSansVerif( DOUZE );
                				heureValeur.setAMPM( chaines[31] );
                			} else if( heure > DOUZE ){
                				heureValeur.setHeureSansVerif( heure - DOUZE );
                				heureValeur.setAMPM( chaines[31] );
                			} else {
                				heureValeur.setHeureSansVerif( heure);
                				heureValeur.setAMPM( chaines[5] );
                			}
                        } else {
                        	heureValeur.setHeureSansVerif( Integer.parseInt( p_date.substring(0, 2) ) );
                        }
                        if( p_date.length() >= QUATRE ) {
                           heureValeur.setMinuteSansVerif( Integer.parseInt( p_date.substring( 2 , QUATRE ) ) );
                           if( p_date.length() >= SIX ) {
                               heureValeur.setSecondeSansVerif( Integer.parseInt( p_date.substring( QUATRE , SIX ) ) ); 
                               if( p_date.length() >= HUIT ) {
                                    heureValeur.setMillisecondeSansVerif( Integer.parseInt( p_date.substring( SIX , HUIT ) + "" ) );
                               } else {
                            	   heureValeur.setMillisecondeSansVerif( 0 );
                               }
                               
                           } else {
                        	   heureValeur.setSecondeSansVerif( 0 );
                        	   heureValeur.setMillisecondeSansVerif( 0 );
                           }
                        } else {
                           heureValeur.setMinuteSansVerif( 0 );
                           heureValeur.setSecondeSansVerif( 0 );
                           heureValeur.setMillisecondeSansVerif( 0 );
                        }
                	}
                }
                 break;
                case TYPE_RETOUR_HHMMSS2 : {
                	// The colon form reads the raw string at 0-2, 3-5 and 6-8, so "14:30:05" gives
                	// 14, 30 and 5. Any parse error is caught and leaves the time null.
                	String p_date = p_nouveaute;
                	if( p_date.length() < 2 ) {
                		heureValeur = null;
                	} else {
                		try {
	                		heureValeur = new WDHeure();
	                		if( formatAmPm ) {
	                			int heure = Integer.parseInt( p_date.substring(0, 2) );
	                            
	                			if( heure == 0 ) {
	                				heureValeur.setHeureSansVerif( DOUZE );
	                				heureValeur.setAMPM( chaines[5] );
	                			} else if( heure == DOUZE ) {
	                				heureValeur.setHeureSansVerif( DOUZE );
	                				heureValeur.setAMPM( chaines[31] );
	                			} else if( heure > DOUZE ){
	                				heureValeur.setHeureSansVerif( heure - DOUZE );
	                				heureValeur.setAMPM( chaines[31] );
	                			} else {
	                				heureValeur.setHeureSansVerif( heure);
	                				heureValeur.setAMPM( chaines[5] );
	                			}
	                        } else {
	                        	heureValeur.setHeureSansVerif( Integer.parseInt( p_date.substring(0, 2) ) );
	                        }
	                        if( p_date.length() >= 5 ) {
	                           heureValeur.setMinuteSansVerif( Integer.parseInt( p_date.substring( 3 , 5 ) ) );
	                           if( p_date.length() >= HUIT ) {
	                               heureValeur.setSecondeSansVerif( Integer.parseInt( p_date.substring( 6 , HUIT ) ) ); 
	                           } else {
	                        	   heureValeur.setSecondeSansVerif( 0 );
	                           }
	                        } else {
	                           heureValeur.setMinuteSansVerif( 0 );
	                           heureValeur.setSecondeSansVerif( 0 );
	                        }
	                        heureValeur.setMillisecondeSansVerif( 0 );
                		} catch( Exception e ) {
                			heureValeur = null;
                		}
                	}
                }
                break;
                case TYPE_RETOUR_JJMMAAAA2: {
                	// The dashed day-first form reads the raw string at offsets 0-2, 3-5 and 6-10,
                	// as in "15-03-2024". There is no catch here, so a non-numeric part throws to
                	// the caller.
                	String p_date = p_nouveaute;
                	if( p_date.length() < 2 ) {
                		dateValeur = null;
                	} else {
                		dateValeur = new WDDate();
                		dateValeur.setJourSansVerif( Integer.parseInt( p_date.substring(0,2) ) );
                		if( p_date.length() >= 5 ) {
                    		dateValeur.setMoisSansVerif( Integer.parseInt( p_date.substring(3,5) ) );
                    		if( p_date.length() >= DIX ) {
                    			dateValeur.setAnneeSansVerif( Integer.parseInt( p_date.substring(6,DIX) ) );
                            }
                    	}
                	}
                }
                break;
                default :
                	break;
		}

		// The component receives the internal value before the display text is rebuilt.
		// p_estVidable decides whether time parts missing from the mask are filled.
		composant.modifValeurInterne(construireTexte(p_estVidable));
		return formaterDepuis(p_masque);
	}

	/**
	 * Méthode permettant de modifier le masque associé au formateur
	 * @param p_masque
	 */
	@Override
	public void setText( String p_masque ) {

		if( !texteFormate.equals("") ) {
			texteFormate = new StringBuffer();
			jetons.clear();
		}
		// All analysis bounds return to -1 so that analyserMasque sees a fresh mask. A stale
		// debutMasque would keep the old start and misplace every field.
		this.maxCodeNumerique = -1;
		this.maxCodeTemps = -1;
		this.debutMasque = -1; this.offsetTexte = -1; this.finJetons = -1; this.finTexte = -1;
		
		// Si on a le code indicant l'affichage d'un date ou d'une heure
		if( p_masque.equals(chaines[64] ) ) {
			// The generic code is replaced by the project's date format, its time format, or both
			// separated by a space, depending on the field kind.
			if( this.estDateHeure ) {
				p_masque = WDProjet.getInstance().getFormatMasqueDate()+" "+WDProjet.getInstance().getFormatMasqueHeure();
			} else if( estDate ){
				p_masque = WDProjet.getInstance().getFormatMasqueDate();
			} else {
				p_masque = WDProjet.getInstance().getFormatMasqueHeure();
			}
		} else if( p_masque.equals(  MASQUE_DATE_PICKER ) ) {
			p_masque = WDProjet.getInstance().getFormatMasqueDate();
			this.estPicker = true;
		} else if( p_masque.equals(  MASQUE_TIME_PICKER ) ) {
			p_masque = WDProjet.getInstance().getFormatMasqueHeure();
			this.estPicker = true;
		} else if( p_masque.equals(  MASQUE_DATETIME_PICKER ) ) {
			// On positionne le masque avec les 2.
			p_masque = WDProjet.getInstance().getFormatMasqueDate()+" "+WDProjet.getInstance().getFormatMasqueHeure();
		}

		// On met à jour le masque
		masque = p_masque;
		// masque is assigned first because estMasqueHeure and estMasqueDate match against it.
		// modeMoisCourt must be known before analyserMasque, since it decides the type of month
		// tokens.
		this.modeMoisCourt = estMasqueHeure() || estMasqueDate();
		String filtre = analyserMasque(p_masque);
		tampon.setMask( filtre );
		// formatAmPm is derived from the whole mask after analysis; the 12-hour checks in the
		// formatters read it.
		formatAmPm = contientAmPm();
	}

	@Override
	public int getFirstState() {
		return curseur;
	}

	@Override
	public int getSecondState() {
		return curseurFin;
	}

	/**
	 * Méthode permettant de traiter un caractère positionné sur une zone Heure
	 * @param caractere
	 * @param jeton
	 * @param position
	 * @param offsetValeur
	 * @return
	 */
	public String formaterHeure(char caractere, MaskToken jeton, int position, int offsetValeur) {
		// In 12-hour mode, a single-letter hour is checked by formaterMois, which allows two-digit
		// values 01 to 12, while a two-letter hour is checked against the bounds at indexes 6 and
		// 37. In 24-hour mode the bounds are at indexes 33 and 38.
		return formatAmPm ? jeton.getType() == 11 ? formaterMois(caractere, jeton, position, offsetValeur)
				: formaterCaractereAvecChaines(caractere, jeton, position, offsetValeur, chaines[6], chaines[37])
				: formaterCaractereAvecChaines(caractere, jeton, position, offsetValeur, chaines[33], chaines[38]);
	}

	/**
	 * Méthode permettant de traiter un caractère positionné sur une zone Jour
	 * @param caractere
	 * @param jeton
	 * @param position
	 * @param offsetValeur
	 * @return
	 */
	public String formaterJour(char caractere, MaskToken jeton, int position, int offsetValeur) {
		// A first digit from 0 to 3 keeps the caret in the field for a second digit. Any other
		// first digit is taken as a complete one-digit day, and the caret moves to the next field.
		String valeurRetour = "";
		try {
			if( offsetValeur == 0 ) {
				switch( caractere ) {
				case '1' :
				case '0' : 
				case '2' : 
				case '3' : {
						this.curseur =  position + 1;
						this.curseurFin =  position + 2;
					valeurRetour = ""+caractere;
				}
			    break;
				default : 
					positionnerCurseur(position, jeton);
				valeurRetour = ""+caractere;
				}
			} else {
				// The first day digit is read back from the buffer at the field's start. Combined
				// with the new digit, the day must lie between 1 and 31, so 3 then 5, or 0 then 0,
				// is rejected. A second digit typed while the first is still a placeholder is also
				// refused.
				char valeurJour1 = tampon.getText().charAt( jeton.getPosition() - debutMasque );
				if( valeurJour1 != CARACTERE_VIDE ) {
					String valeur = ""+valeurJour1+caractere;
					int jour = Integer.parseInt( valeur );
					if( jour <= 0 || jour > 31) {
						valeurRetour="";
					} else {
						positionnerCurseur(position, jeton);
						valeurRetour = ""+caractere;
					}					
				} else {					
					valeurRetour = "";
				}				
			}
		} catch (Exception e) {
			valeurRetour = "";
		}
		return valeurRetour;
	}

	/**
	 * Méthode permettant de traiter un caractère positionné sur une zone Mois
	 * @param caractere
	 * @param jeton
	 * @param position
	 * @param offsetValeur
	 * @return
	 */
	public String formaterMois(char caractere, MaskToken jeton,int position, int offsetValeur ) {
		// Follows the same pattern as days. A first digit of 0 or 1 waits for a second, and the
		// pair must lie between 1 and 12, so 1 then 3 is rejected. A rejection or a parse error
		// leaves the caret on the typed position.
		try {
			if( offsetValeur == 0 ) {
				switch( caractere ) {
				case '0' : 
				case '1' : {
					this.curseur =  position + 1;
					this.curseurFin =  position + 2;
					return ""+caractere;
				}
				default :
					positionnerCurseur(position, jeton);
					return ""+caractere;
				}						
			}
			char charMois = tampon.getText().charAt( jeton.getPosition() - debutMasque );
			if( charMois != CARACTERE_VIDE ) {
				String valeur = ""+charMois+caractere;
				int mois = Integer.parseInt( valeur );
				if( mois <= 0 || mois > 12 ) {
					return "";
				}
				positionnerCurseur(position, jeton);
				return ""+caractere;
			}
		}catch( Exception e ) {
			this.curseur =  position;
			this.curseurFin =  position;
			return "";
		}
		this.curseur =  position;
		this.curseurFin =  position;
		return "";
	}

	/**
	 * Méthode renvoyant les chiffres situés en tête du texte en argument
	 * @param p_date
	 * @return
	 */
	public String extraireChiffres(String p_date) {
		// Copies characters up to the first one that is not a digit, so "12/05" gives "12" and a
		// string starting with a separator gives an empty result. Character.isDigit also accepts
		// non-ASCII digits, which Integer.parseInt reads as well.
		StringBuffer extraitNum = new StringBuffer("");
		// On s'arrête au premier caractère qui n'est pas un chiffre
		for( int i=0 ; i< p_date.length() ; i++ ) {
			char caractere = p_date.charAt(i);
			if( Character.isDigit( caractere ) ) {
				extraitNum.append( caractere );
			} else {
				break;
			}
		} 
		
		return extraitNum.toString();
	}

	@Override
	public boolean isAccepting() {
		// pas en lecture seule : la saisie est toujours acceptée
		return true;
	}

	/**
	 * Méthode permettant de récupérer l'objet heure associé à une plage de masque d'heure.
	 * @return
	 */
	public WDHeure parserHeure( String p_date ) {
		// Reads every time field from a buffer text laid out on the current tokens. A text shorter
		// than the token list gives null. Because each field occupies several entries, it is read
		// again at each of them, with the same result.
		WDHeure heure = null;
		// On construit l'heure à partir du masque que l'on va parcourir au complet.
		try {
			String heureChiffre = "";
			String minuteChiffre = "";
			String secondeChiffre = "";
			String centieme="";
			String ampm="";
			String millisecondeChiffre = "";
			if( p_date.length() < jetons.size() ) {
				heure = null;
			} else {
				int offsetInterne = -1;
				// On parcours littéralement les jetons.
				MaskToken jeton;
				Iterator iterateurJetons = jetons.iterator();
				while( iterateurJetons.hasNext() ) {
					jeton = (MaskToken)iterateurJetons.next();
					if( jeton!= null ) {
						// On récupère la valeur saisi dans la zone ciblée par le jeton courant
						String valeurSaisie = p_date.substring( jeton.getPosition() - debutMasque , jeton.getPosition() - debutMasque + jeton.getLength() );
	
						switch( jeton.getType() ) {
						case 16 :{
							// On regarde si l'AM ou le PM
							if( valeurSaisie.equals(chaines[5]) ) {
								ampm = chaines[5];
							} else if( valeurSaisie.equals(chaines[31]) ) {
								ampm = chaines[31];
							} else {
								ampm = "";
							}
						}
						break;
						case 10 :
						case 11 : {	
							// A complete field is taken whole. If only its first digit is typed,
							// that digit alone is used, and a field starting with a placeholder
							// stays empty.
							offsetInterne = valeurSaisie.indexOf( CARACTERE_VIDE );
							if( offsetInterne == -1 ) {
								heureChiffre = valeurSaisie;
							} else if( valeurSaisie.charAt( 0 ) != CARACTERE_VIDE ) {
								heureChiffre = ""+valeurSaisie.charAt(0);						
							}
							// In 12-hour mode, an hour of 0 becomes the entry at index 37, and an
							// hour above 12 drops 12, so 15 gives "3". An unreadable hour is
							// cleared, which makes the whole result null.
							if( this.formatAmPm && !heureChiffre.equals("") ) {
								try {
									int value = Integer.parseInt( heureChiffre );
									if( value == 0 ) {
										heureChiffre = chaines[37];
									} else if( value > DOUZE ) {
										value -= DOUZE;
										heureChiffre = ""+value;
									}
								} catch( Exception e ) {
									heureChiffre = "";
								}					
							}
						}
						break;
						case 12 : {
							offsetInterne = valeurSaisie.indexOf( CARACTERE_VIDE );
							if( offsetInterne == -1 ) {
								minuteChiffre = valeurSaisie;
							} else if( valeurSaisie.charAt( 0 ) != CARACTERE_VIDE ) {
								minuteChiffre = ""+valeurSaisie.charAt(0);						
							}

						}
						break;
						case 13 : {
							offsetInterne = valeurSaisie.indexOf( CARACTERE_VIDE );
							if( offsetInterne == -1 ) {
								secondeChiffre = valeurSaisie;
							} else if( valeurSaisie.charAt( 0 ) != CARACTERE_VIDE ) {
								secondeChiffre = ""+valeurSaisie.charAt(0);						
							}

						}
						break;
						case 14 : {
							offsetInterne = valeurSaisie.indexOf( CARACTERE_VIDE );
							if( offsetInterne == -1 ) {
								centieme = valeurSaisie;
							} else if( valeurSaisie.charAt( 0 ) != CARACTERE_VIDE ) {
								centieme = ""+valeurSaisie.charAt(0);						
							}

						}
						break;
						case 17 : {
							offsetInterne = valeurSaisie.indexOf( CARACTERE_VIDE );
							if( offsetInterne == -1 ) {
								millisecondeChiffre = valeurSaisie;
							} else if( valeurSaisie.charAt( 0 ) != CARACTERE_VIDE ) {
								// A thousandths field with only its first digit typed is prefixed
								// with the entry at index 33.
								millisecondeChiffre = chaines[33]+valeurSaisie.charAt(0);						
							} else if ( valeurSaisie.charAt( 1 ) != CARACTERE_VIDE ) {
								millisecondeChiffre = ""+valeurSaisie.charAt(0)+valeurSaisie.charAt(1);							
							}

						}
						break;
						default :
						break;
						}

					}
				}
				// On s'assure de remettre des valeurs par défaut et de faire le parsage de l'heure
				if( heureChiffre.equals("") ) {
					// On sort
					heure = null;
				} else {
					// Without an hour there is no time. Other missing parts take the entry at
					// index 33 before the parts are joined and handed to WDHeure.
					if( minuteChiffre.equals("")  ) {
						minuteChiffre = chaines[33];
					}
					if( secondeChiffre.equals("") ) {
						secondeChiffre = chaines[33];
					}
					if( centieme.equals("") ) {
						centieme = chaines[33];
					}
					heure = new WDHeure( heureChiffre + minuteChiffre + secondeChiffre );
					heure.setAMPM( ampm );
					// On traite la valeur du millieme si besoin
					int valeurMilli;
					// Milliseconds come from the thousandths field when it is present, otherwise
					// from hundredths times 10, so "45" becomes 450.
					if( !millisecondeChiffre.equals("") ) {
						valeurMilli = Integer.parseInt( millisecondeChiffre ) ;
					} else {
						valeurMilli = Integer.parseInt( centieme ) * 10;
					}
					heure.setMillisecondeSansVerif( valeurMilli);
				}
			}
		}catch( Exception e ) {
			// Any failure, including a joined string that WDHeure cannot take, gives null.
			heure = null;
		}

		return heure;
	}

	/**
	 * Méthode spécialisée pour le traitement d'un caractère positionné sur une plage contenant des millièmes
	 * @param caractere
	 * @param jeton
	 * @param position
	 * @param offsetValeur
	 * @return
	 */
	public String formaterMilliseconde(char caractere, MaskToken jeton,int position, int offsetValeur ) {
		// Three-digit field checked by formaterCaractereAvecChaines against the bounds at indexes
		// 40 and 48.
		return formaterCaractereAvecChaines(caractere, jeton, position, offsetValeur, chaines[40], chaines[48]);
	}

	@Override
	public void reset() {
		// Drops every reference held by the formatter, so the instance cannot be reused
		// afterwards. setText would call equals on the null texteFormate, and mask would reach the
		// null buffer.
		masque = null;
		texteFormate = null;
		if( jetons != null ) {
			jetons.clear();
			jetons = null;
		}
		dateValeur  = null;
		heureValeur = null;
		composant = null;
		if( tampon != null ) {
			tampon.clear();
			tampon = null;
		}
	}

	/**
	 * Méthode spécialisée pour le traitement d'un caractère positionné sur une plage contenant des centièmes
	 * @param caractere
	 * @param jeton
	 * @param position
	 * @param offsetValeur
	 * @return
	 */
	public String formaterCentieme(char caractere, MaskToken jeton,int position, int offsetValeur ) {
		// Two-digit hundredths field with the bounds at indexes 33 and 34, the same bounds as the
		// two-digit year.
		return formaterCaractereAvecChaines(caractere, jeton, position, offsetValeur, chaines[33], chaines[34]);
	}

	/**
	 * Méthode permettant de traiter un caractère positionné sur une zone Année sur 4 chiffres
	 * @param caractere
	 * @param jeton
	 * @param position
	 * @param offsetValeur
	 * @return
	 */
	public String formaterAnnee(char caractere , MaskToken jeton , int position , int offsetValeur ) {
		// The first digit decides how much of the year is completed. A 1 or 2 is kept alone and
		// the caret moves to the next digit. A 0 gets the entry at index 1 as a prefix, and 3 to 9
		// get the entry at index 0; in both cases the caret goes to the last of the four digits
		// (position + 3).
		if( offsetValeur == 0 ) {		

			// Selon le premier chiffre saisi, on complète le début de l'année
			switch( caractere ) {
			case '0' : {
				this.curseur =  position + 3;
				this.curseurFin =  position + 4;
				return chaines[1]+caractere;
			}
			case '1' :
			case '2' : {
				this.curseur =  position + 1;
				this.curseurFin =  position + 2;
				return ""+caractere;
			}
			case '3' :
			case '4' :
			case '5' :
			case '6' :
			case '7' :
			case '8' :
			case '9' : {
				this.curseur =  position + 3;
				this.curseurFin =  position + 4;
				return chaines[0]+caractere;
			}
			default :
				break;
			}			
		}
		// Si l'offset est inférieur à 3, on est encore dans une zone editable
		if( offsetValeur < 3 ) {
			// On incrémente le curseur pour le placer sur la fin de la zone
			this.curseur =  position + 1;
			this.curseurFin =  position + 2;
		} else {
			// sinon on cherche la prochaine zone éditable et on s'y déplace
			positionnerCurseur(position, jeton);
		}
		// Past the first digit, any digit is accepted. Offsets 1 and 2 step to the next digit, and
		// the fourth digit (offset 3) moves the caret to the next field.
		return ""+caractere;
	}

	/**
	 * Must run before setText, because estDateHeure, derived here from the code, decides which
	 * letters analyserMasque turns into time fields in a date field.
	 */
	public void setType(String p_codeType) {
		this.typeRetour = DateMaskFormatter.getTypeRetour(p_codeType);
		this.estDateHeure = this.estTypeDateHeure();
	}

	public boolean estMasqueDate() {
		// Whole-mask regular expression match (String.matches) against the entry at index 35;
		// setText uses it to decide modeMoisCourt.
		return masque.matches( chaines[35] );
	}

	/**
	 * Méthode permettant de récupérer l'objet date associé à une plage de masque de date.
	 *
	 * @return
	 */
	public WDDate parserDate(String p_date) {
		// Reads the year, month and day fields from a buffer text through the tokens, and fills a
		// missing month or year from a fresh WDDate. Returns null when any step throws, including
		// a text too short for the fields.
		WDDate enr = null;
		// On construit la date à partir du masque que l'on va parcourir au complet.
		try {
			String annee = "";
			String jour = "";
			String mois = "";
			// On parcours littéralement les jetons.
			MaskToken jeton;
			Iterator iterateurJetons = jetons.iterator();
			while( iterateurJetons.hasNext() ) {
				jeton = (MaskToken)iterateurJetons.next();
				if( jeton!= null ) {
					// On récupère la valeur saisi dans la zone ciblée par le jeton courant
					String valeurSaisie = p_date.substring( jeton.getPosition() - debutMasque , jeton.getPosition() - debutMasque + jeton.getLength() );

					switch( jeton.getType() ) {
					case 0 : {	
						if( valeurSaisie.indexOf( CARACTERE_VIDE ) == -1 ) {
							annee = valeurSaisie;
						} else if( valeurSaisie.indexOf( CARACTERE_VIDE ) == 3 ) {
							annee = valeurSaisie.substring( 0 , 3 ) + "";
						}
						// On saute les autres valeurs de masque car on les a récupérées.
						iterateurJetons.next();
						iterateurJetons.next();
						iterateurJetons.next();
					}
					break;
					case 1 : {
						if( valeurSaisie.indexOf( CARACTERE_VIDE ) == -1 ) {
							// A two-digit year counts only when both digits are typed, and it gets
							// the entry at index 1 as a prefix.
							annee = chaines[1] + valeurSaisie;
						}
						iterateurJetons.next();
					}
					break;
					case 4 :
					case 5 : {	
						if( valeurSaisie.indexOf( CARACTERE_VIDE ) == -1 ) {
							mois = valeurSaisie;
						} else if( valeurSaisie.charAt( 0 ) != CARACTERE_VIDE ) {
							mois = ""+valeurSaisie.charAt(0);						
						}			
						iterateurJetons.next();
					}
					break;
					case 8 :
					case 9 : {	
						if( valeurSaisie.indexOf( CARACTERE_VIDE ) == -1 ) {
							jour = valeurSaisie;
						} else if( valeurSaisie.charAt( 0 ) != CARACTERE_VIDE ) {
							jour = ""+valeurSaisie.charAt(0);						
						}
						iterateurJetons.next();

					}
					break;
					default :
					break;
					}
				}
			}
			// On s'assure de remettre des valeurs par défaut et de faire le parsage de la date
			if( jour.equals("") ) {
				if( this.masque.indexOf( "" ) != -1 ) {
					return null;
				} else {
					jour = chaines[6];
				}
			}
			if( mois.equals("") ) {
				mois = getMoisCourant();
			}
			if( annee.equals("") ) {				
				annee = getAnneeCourante();
			}

			// The parts are joined in year, month, day order into one string for WDDate.
			enr = new WDDate( annee + mois + jour );

		} catch( Exception e ) {
			enr = null;
		}

		return enr;
	}

	/**
	 * Méthode permettant de traiter un caractère positionné sur une zone Année sur 2 chiffres
	 * @param caractere
	 * @param jeton
	 * @param position
	 * @param offsetValeur
	 * @return
	 */
	public String formaterAnneeCourte(char caractere, MaskToken jeton,int position, int offsetValeur ) {
		// Two-digit year field checked against the bounds at indexes 33 and 34.
		return formaterCaractereAvecChaines(caractere, jeton, position, offsetValeur, chaines[33], chaines[34]);
	}

	/**
	 * Fonction qui détermine si le picker est actif pour le champ
	 * @return
	 */
	public final boolean estPickerActif() {
		return this.estPicker;
	}

	/**
	 * Méthode spécialisée pour le traitement d'un caractère positionné sur une plage de minutes ou de secondes
	 * @param caractere
	 * @param jeton
	 * @param position
	 * @param offsetValeur
	 * @return
	 */
	public String formaterMinuteSeconde(char caractere, MaskToken jeton,int position, int offsetValeur ) {
		// Minute or second field checked against the bounds at indexes 33 and 41.
		return formaterCaractereAvecChaines(caractere, jeton, position, offsetValeur, chaines[33], chaines[41]);
	}

	public WDDate getDate() {
		WDDate date = null;
		// Returns the field itself, so callers see the same object the formatter keeps and
		// re-parses on each edit.
		date=this.dateValeur;
		return date;
	}
	
	/**
	 * Méthode spécialisée pour le traitement d'un caractère positionné sur un AM/PM
	 * @param caractere
	 * @param jeton
	 * @param position
	 * @param offsetValeur
	 * @return
	 */
	public String formaterAmPm(char caractere, MaskToken jeton, int position, int offsetValeur ) {
		String retour;
		// Only the first position accepts input. A or P in either case writes the matching marker
		// and moves to the next field; digits, and anything typed at the second position, are
		// rejected.
		if( offsetValeur == 0 ) {
			if( Character.toUpperCase( caractere ) == 'A' ) {
				positionnerCurseur(position, jeton);
				retour = chaines[5];
			} else if( Character.toUpperCase( caractere ) == 'P' ) {
				positionnerCurseur(position, jeton);
				retour = chaines[31];
			} else {
				retour = "";
			}
		} else {
			retour = "";
		}
		return retour;
	}

	/**
	 * Traite un caractère saisi dans une zone numérique bornée par les valeurs en argument
	 * @param caractere
	 * @param jeton
	 * @param position
	 * @param offsetValeur
	 * @param p_minimum valeur minimale de la zone
	 * @param p_maximum valeur maximale de la zone
	 * @return
	 */
	public String formaterCaractereAvecChaines(char caractere, MaskToken jeton,int position, int offsetValeur, String p_minimum, String p_maximum ) {
		// Checks one digit of a numeric field whose allowed range is given as two strings. At the
		// first position, the digit must lie between the characters of p_minimum and p_maximum at
		// that offset. Later digits are joined with those already in the buffer, and the whole
		// value is compared with p_maximum.
		String newText = "";
		try {
			int length = jeton.getLength();
			char borneInf = p_minimum.charAt( offsetValeur );
			char borneSup = p_maximum.charAt( offsetValeur );
			
			if( offsetValeur == 0 ) {
				// Premier chiffre de la zone : on vérifie qu'il est compris entre les bornes
				if( caractere >= borneInf && caractere <= borneSup ){
					this.curseur =  position + 1;
					this.curseurFin =  position + 2;
					newText = ""+caractere;
				} else {
					// An out-of-range first digit is refused in a one-digit field. In wider fields
					// it is written behind the first character of p_minimum, so the typed digit
					// lands one position later.
					if( length == 1 ) {
						newText = "";
					} else {
						// Sinon on fait précéder le caractère du premier chiffre de la borne inférieure
						if( length > 2 ) {
							// Fields wider than two positions move the caret two places, because
							// two characters were written. A two-digit field is then full, and the
							// caret moves to the next field.
							this.curseur =  position + 2;
							this.curseurFin =  position + 3;
						} else {
							positionnerCurseur(position, jeton);
						}
						
						newText = ""+p_minimum.charAt(0)+caractere;
					}							
				}
			} else {
				// The digits typed so far run from the field start (position minus offsetValeur)
				// up to the caret. A placeholder among them makes parseInt throw, and the catch
				// then rejects the keystroke.
				int valeurSaisie;
				// On concatène le caractère saisi aux chiffres déjà présents dans la zone.
				String valeurSaisi = tampon.getText().substring( position - offsetValeur , position ) + caractere;
				valeurSaisi = StringUtils.completer( valeurSaisi , length,"" );
				valeurSaisie = Integer.parseInt( valeurSaisi );
				
				// Once past the first digit, only the upper bound is checked.
				if( valeurSaisie > Integer.parseInt( p_maximum) ) {
					newText="";
				} else {
					// On n'incrémente le curseur que si le champ de la zone n'est pas totalement rempli
					if( offsetValeur+1 < length  ) {
						// The caret steps forward until the field's last digit is typed, then
						// moves to the next field; in a two-digit field, the digit at offset 1
						// triggers the move.
						this.curseur =  position + 1;
						this.curseurFin =  position + 2;
					} else {
						// sinon on cherche la prochaine zone éditable et on s'y déplace
						positionnerCurseur(position, jeton);
					}
					newText = ""+caractere;
				}			
			}
		}catch( Exception e ) {
			newText = "";
		}
		return newText;
	}

	public int getLongueurMax() {
		return 0;
	}

	public boolean estMasqueHeure() {
		// Whole-mask regular expression match against the entry at index 36; setText uses it to
		// decide modeMoisCourt.
		return masque.matches( chaines[36] );
	}

	public WDHeure getHeure() {
		return this.heureValeur;
	}

	public String getValeurBrute() {
		// Buffer text as typed, placeholders included.
		return tampon.getText();
	}
	

	@Override
	public String toString() {
		// Returns the mask stored by the last setText, after any sentinel replacement;
		// formaterDepuis reads another formatter's mask through this.
		return masque;
	}

}
