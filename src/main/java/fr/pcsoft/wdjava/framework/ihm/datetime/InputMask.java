/*
 * Validates and reshapes text typed into a display field according to one of 64 numbered mask
 * modes. setMask resets the per-mode configuration and then sets it for the chosen mode: a
 * validation pattern, an auxiliary pattern, a filter for inserted fragments, a transformer, a
 * maximum length and a message. maskText is the edit hook. On the autofill path it runs the
 * transformer; otherwise it filters the inserted fragment, splices it into the displayed text,
 * truncates the result to the maximum length and tests it against the pattern, returning
 * BAD_FORMAT when it does not match. Patterns and messages are looked up by index in a static
 * string table that is decoded once when the class is initialised.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.ihm.DisplayField;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.regex.Pattern;

public class InputMask implements
		MaskEditor
{
	/**
	 * Mode codes run without gaps from 0 to 64. setMask accepts only 0 to 63 and replaces anything
	 * else, MASQUE_UNDEF included, with MASQUE_VIDE.
	 */
	public static final int MASQUE_VIDE					= 0;
	public static final int MASQUE_DEBUT_MAJUSCULE = 1;
	public static final int MASQUE_MAJUSCULE = 2;
	public static final int MASQUE_MINUSCULE = 3;
	public static final int MASQUE_LETTRE = 4;
	public static final int MASQUE_CHIFFRE = 5;
	public static final int MASQUE_LETTRE_CHIFFRE = 6;
	public static final int MASQUE_LETTRE_MAJUSCULE = 7;
	public static final int MASQUE_LETTRE_CHIFFRE_MAJUSCULE = 8;

	public static final int MASQUE_TELEPHONE = 9;
	public static final int MASQUE_NOM_FICHIER = 10;
	public static final int MASQUE_INSEE = 11;
	public static final int MASQUE_INSEE_CLE = 12;
	public static final int MASQUE_LETTRE_LETTRE_CHIFFRE = 13;
	public static final int MASQUE_LETTRE_MAJUSCULE_CHIFFRE = 14;
	public static final int MASQUE_NOMBRE = 15;
	public static final int MASQUE_NOM_FICHIER_SANS_CHEMIN = 16;
	public static final int MASQUE_MAIL = 17;
	public static final int MASQUE_MAJUSCULE_SANS_ACCENT = 18;
	public static final int MASQUE_PATRONYME = 19;
	public static final int MASQUE_PATRONYME_MAJUSCULE = 20;
	public static final int MASQUE_TELEPHONE_FR = 21;
	public static final int MASQUE_ADRESSE_IP = 22;
	public static final int MASQUE_ADRESSE_IP_V6 = 23; 
	public static final int MASQUE_NUM_SIREN = 24;
	public static final int MASQUE_NUM_SIRET = 25;
	public static final int MASQUE_ADRESSE_MAC = 26; 
	public static final int MASQUE_ADRESSE_EMAIL_RFC2822 = 27;
	public static final int MASQUE_NOMBRE_ROMAIN = 28;
	public static final int MASQUE_CODE_POSTAL_FR = 29;
	public static final int MASQUE_COMPTE_BANCAIRE = 30; 
	public static final int MASQUE_CARTE_VISA = 31; 
	public static final int MASQUE_CARTE_AM_EXP = 32;
	public static final int MASQUE_NUM_SECU_UK = 33;
	public static final int MASQUE_NUM_SECU_US = 34;
	public static final int MASQUE_NUM_SECU_CANADA = 35;
	public static final int MASQUE_NUM_SECU_AUSTRALIE = 36;
	public static final int MASQUE_NUM_SECU_BELGIQUE = 37;
	public static final int MASQUE_NUM_SECU_ESPAGNE = 38;
	public static final int MASQUE_NUM_SECU_GRECE = 39;
	public static final int MASQUE_NUM_SECU_ITALIE = 40;
	public static final int MASQUE_NUM_SECU_PAYS_BAS = 41;
	public static final int MASQUE_NUM_SECU_SINGAPOUR = 42;
	public static final int MASQUE_NUM_SECU_BRESIL = 43;
	public static final int MASQUE_ISBN_10	=	44;
	public static final int MASQUE_CODE_POSTAL_ALL = 45;
	public static final int MASQUE_CODE_POSTAL_AUT = 46;
	public static final int MASQUE_CODE_POSTAL_AUS = 47;
	public static final int MASQUE_CODE_POSTAL_BEL = 48;
	public static final int MASQUE_CODE_POSTAL_CAN = 49;
	public static final int MASQUE_CODE_POSTAL_PB = 50;
	public static final int MASQUE_CODE_POSTAL_ITA = 51;
	public static final int MASQUE_CODE_POSTAL_ESP = 52;
	public static final int MASQUE_CODE_POSTAL_UK = 53;
	public static final int MASQUE_CODE_POSTAL_US = 54;
	public static final int MASQUE_CODE_POSTAL_BRE = 55;
	public static final int MASQUE_CODE_POSTAL_GRE = 56;
	public static final int MASQUE_CODE_POSTAL_POR = 57;
	public static final int MASQUE_CODE_POSTAL_SING = 58;
	public static final int MASQUE_CODE_POSTAL_SUI = 59;
	public static final int MASQUE_ISBN_13	=	60;
	public static final int MASQUE_RIB	=	61;
	public static final int MASQUE_MAIL_MULTIPLE = 62;	
	public static final int MASQUE_ADRESSE_EMAIL_RFC2822_MULT = 63;
	public static final int MASQUE_UNDEF = 64;

	
	/**
	 * Current mask mode. setMask clamps it first, so it always ends up in 0..63; it is the switch
	 * key for maskText and is returned by getMode.
	 */
	private int	mode					= 0;			
	/**
	 * Full-text validation pattern. maskText tests the spliced and truncated field content against
	 * it, and matchesPattern tests any string against it. When it is null, both checks accept
	 * everything.
	 */
	private Pattern		pattern					= null;
	/**
	 * Filter run on each inserted fragment before validation. When it is null, applyFilter passes
	 * the fragment through unchanged.
	 */
	private TextFilter primaryFilter = null;
	/**
	 * Secondary pattern. In this class it is read only by matchesAuxPattern, which treats null as
	 * a match.
	 */
	private Pattern		auxPattern = null;
	/**
	 * Used only on the autofill path through applyTransformer. In several modes it points to the
	 * very same object as primaryFilter, so both paths share one filter instance.
	 */
	private TextFilter transformer = null;	
	/**
	 * Upper bound used to truncate the candidate text before the pattern test. Because maskText
	 * truncates only when this is greater than 0, the default -1 disables truncation, and
	 * Integer.MAX_VALUE never triggers it either.
	 */
	private int maxLength = -1;
	private String message = "";
	/**
	 * Holds the text most recently handed to the transformer. maskText clears it at the start of
	 * every call, and applyTransformer sets it only when a transformer exists.
	 */
	private String lastInput = null;
	
	public InputMask()
	{
		// With MASQUE_VIDE, setMask leaves every pattern, filter and transformer null, so maskText
		// returns the inserted fragment as it is.
		this(MASQUE_VIDE);
	}

	public InputMask(int mode)
	{
		setMask(mode);
	}

	private String applyFilter(String p_source, int p_fromPos, DisplayField p_field)
	{
		// When no primary filter is configured, the fragment is returned as given, which keeps the
		// pattern check working on raw input.
		return (primaryFilter != null) ? primaryFilter.filter(p_source, p_fromPos, p_field) :p_source;		
	}
	
	private static final String buildPattern(boolean letter,boolean capital)
	{
		// The first flag selects base strings[0] over strings[1]. The second flag builds base +
		// strings[2] + base + strings[3]; for example, base B yields B, strings[2], B, strings[3]
		// concatenated. The two RFC2822 e-mail modes call this: the single-address mode passes
		// false and the multiple-address mode passes true.
		String RET = "";		
		if(letter)
		{
			RET = strings[0];
			if(capital)
			{
				RET+= strings[2]+RET+strings[3];
			}
		}
		else
		{
			RET = strings[1];
			if(capital)
			{
				RET+= strings[2]+RET+strings[3];
			}			
		}
		return RET;
	}


	private String rejectLeadingChar(String p_source)
	{
		// Only the first character is examined. If it is in the rejected set, the whole fragment
		// becomes empty, not just that character. An empty fragment is returned as is.
		if (p_source.length() > 0)
		{
			char code = p_source.charAt(0);

			switch (code)
			{
				case '"':
				case '&':
				case '\'':
				case '(':
				case '-':
				case '_':
				case 'à':
				case 'ç':
				case 'è':
				case 'é':
					p_source = "";
					break;
			}
		}
		return p_source;
	}

	
	private final TextFilter createPrimaryFilter()
	{
		// Each call builds a new filter bound to this mask, so modes that call this twice get two
		// separate objects.
		return new UpperCaseFilter(this);
	}

	private final TextFilter createSecondaryFilter()
	{
		return new LowerCaseFilter(this);
	}

	
	/**
	 * Every decoded static String below is produced by xorDecode, which interns its result, so
	 * equal decoded values share one String instance.
	 */
	private static final String extraText = xorDecode(toCharArray(""));
	
	
	/**
	 * Sentinel returned by maskText when the spliced text fails the pattern. Callers compare the
	 * returned text against it to detect a rejected edit.
	 */
	public static final String BAD_FORMAT = xorDecode(toCharArray(""));
	
	
	private static final String 	bankAccountPattern = xorDecode(toCharArray(""));
	private static final char separator='.';
	
	
	private static final String spareText = xorDecode(toCharArray(""));
	
	
	private static final String reservedText = xorDecode(toCharArray(""));
	
	
	private static final String additionalText = xorDecode(toCharArray(""));
	
	
	private static final String supplementaryText = xorDecode(toCharArray(""));
	
	
	
	private static final String unusedText = xorDecode(toCharArray(""));
	
	/**
	 * Pattern and message table that setMask reads by index. Static initialisers run in textual
	 * order, so this array must be created before the static block below fills it; moving the
	 * block above this line would cause a NullPointerException during class loading.
	 */
	private static final String[] strings=
		new String[122];
		
	static
	{
		// All 122 entries from 0 to 121 are assigned here. Indexes referenced in setMask and
		// buildPattern must stay inside this range.
		strings[0]=xorDecode(toCharArray(""));

		strings[1]=xorDecode(toCharArray(""));

		strings[2]=xorDecode(toCharArray(""));

		strings[3]=xorDecode(toCharArray(""));

		strings[4]=xorDecode(toCharArray(""));

		strings[5]=xorDecode(toCharArray(""));

		strings[6]=xorDecode(toCharArray(""));

		strings[7]=xorDecode(toCharArray(""));

		strings[8]=xorDecode(toCharArray(""));

		strings[9]=xorDecode(toCharArray(""));

		strings[10]=xorDecode(toCharArray(""));

		strings[11]=xorDecode(toCharArray(""));

		strings[12]=xorDecode(toCharArray(""));

		strings[13]=xorDecode(toCharArray(""));

		strings[14]=xorDecode(toCharArray(""));

		strings[15]=xorDecode(toCharArray(""));

		strings[16]=xorDecode(toCharArray(""));

		strings[17]=xorDecode(toCharArray(""));

		strings[18]=xorDecode(toCharArray(""));

		strings[19]=xorDecode(toCharArray(""));

		strings[20]=xorDecode(toCharArray(""));

		strings[21]=xorDecode(toCharArray(""));

		strings[22]=xorDecode(toCharArray(""));

		strings[23]=xorDecode(toCharArray(""));

		strings[24]=xorDecode(toCharArray(""));

		strings[25]=xorDecode(toCharArray(""));

		strings[26]=xorDecode(toCharArray(""));

		strings[27]=xorDecode(toCharArray(""));

		strings[28]=xorDecode(toCharArray(""));

		strings[29]=xorDecode(toCharArray(""));

		strings[30]=xorDecode(toCharArray(""));

		strings[31]=xorDecode(toCharArray(""));

		strings[32]=xorDecode(toCharArray(""));

		strings[33]=xorDecode(toCharArray(""));

		strings[34]=xorDecode(toCharArray(""));

		strings[35]=xorDecode(toCharArray(""));

		strings[36]=xorDecode(toCharArray(""));

		strings[37]=xorDecode(toCharArray(""));

		strings[38]=xorDecode(toCharArray(""));

		strings[39]=xorDecode(toCharArray(""));

		strings[40]=xorDecode(toCharArray(""));

		strings[41]=xorDecode(toCharArray(""));

		strings[42]=xorDecode(toCharArray(""));

		strings[43]=xorDecode(toCharArray(""));

		strings[44]=xorDecode(toCharArray(""));

		strings[45]=xorDecode(toCharArray(""));

		strings[46]=xorDecode(toCharArray(""));

		strings[47]=xorDecode(toCharArray(""));

		strings[48]=xorDecode(toCharArray(""));

		strings[49]=xorDecode(toCharArray(""));

		strings[50]=xorDecode(toCharArray(""));

		strings[51]=xorDecode(toCharArray(""));

		strings[52]=xorDecode(toCharArray(""));

		strings[53]=xorDecode(toCharArray(""));

		strings[54]=xorDecode(toCharArray(""));

		strings[55]=xorDecode(toCharArray(""));

		strings[56]=xorDecode(toCharArray(""));

		strings[57]=xorDecode(toCharArray(""));

		strings[58]=xorDecode(toCharArray(""));

		strings[59]=xorDecode(toCharArray(""));

		strings[60]=xorDecode(toCharArray(""));

		strings[61]=xorDecode(toCharArray(""));

		strings[62]=xorDecode(toCharArray(""));

		strings[63]=xorDecode(toCharArray(""));

		strings[64]=xorDecode(toCharArray(""));

		strings[65]=xorDecode(toCharArray(""));

		strings[66]=xorDecode(toCharArray(""));

		strings[67]=xorDecode(toCharArray(""));

		strings[68]=xorDecode(toCharArray(""));

		strings[69]=xorDecode(toCharArray(""));

		strings[70]=xorDecode(toCharArray(""));

		strings[71]=xorDecode(toCharArray(""));

		strings[72]=xorDecode(toCharArray(""));

		strings[73]=xorDecode(toCharArray(""));

		strings[74]=xorDecode(toCharArray(""));

		strings[75]=xorDecode(toCharArray(""));

		strings[76]=xorDecode(toCharArray(""));

		strings[77]=xorDecode(toCharArray(""));

		strings[78]=xorDecode(toCharArray(""));

		strings[79]=xorDecode(toCharArray(""));

		strings[80]=xorDecode(toCharArray(""));

		strings[81]=xorDecode(toCharArray(""));

		strings[82]=xorDecode(toCharArray(""));

		strings[83]=xorDecode(toCharArray(""));

		strings[84]=xorDecode(toCharArray(""));

		strings[85]=xorDecode(toCharArray(""));

		strings[86]=xorDecode(toCharArray(""));

		strings[87]=xorDecode(toCharArray(""));

		strings[88]=xorDecode(toCharArray(""));

		strings[89]=xorDecode(toCharArray(""));

		strings[90]=xorDecode(toCharArray(""));

		strings[91]=xorDecode(toCharArray(""));

		strings[92]=xorDecode(toCharArray(""));

		strings[93]=xorDecode(toCharArray(""));

		strings[94]=xorDecode(toCharArray(""));

		strings[95]=xorDecode(toCharArray(""));

		strings[96]=xorDecode(toCharArray(""));

		strings[97]=xorDecode(toCharArray(""));

		strings[98]=xorDecode(toCharArray(""));

		strings[99]=xorDecode(toCharArray(""));

		strings[100]=xorDecode(toCharArray(""));

		strings[101]=xorDecode(toCharArray(""));

		strings[102]=xorDecode(toCharArray(""));

		strings[103]=xorDecode(toCharArray(""));

		strings[104]=xorDecode(toCharArray(""));

		strings[105]=xorDecode(toCharArray(""));

		strings[106]=xorDecode(toCharArray(""));

		strings[107]=xorDecode(toCharArray(""));

		strings[108]=xorDecode(toCharArray(""));

		strings[109]=xorDecode(toCharArray(""));

		strings[110]=xorDecode(toCharArray(""));

		strings[111]=xorDecode(toCharArray(""));

		strings[112]=xorDecode(toCharArray(""));

		strings[113]=xorDecode(toCharArray(""));

		strings[114]=xorDecode(toCharArray(""));

		strings[115]=xorDecode(toCharArray(""));

		strings[116]=xorDecode(toCharArray(""));

		strings[117]=xorDecode(toCharArray(""));

		strings[118]=xorDecode(toCharArray(""));

		strings[119]=xorDecode(toCharArray(""));

		strings[120]=xorDecode(toCharArray(""));

		strings[121]=xorDecode(toCharArray(""));
	}

	
	// Déchiffrement XOR avec une clé tournante de 5 caractères
	private static String xorDecode(char[] xorValues)
	{
    // The key byte depends only on the position modulo 5, so the key repeats every five
    // characters; for example, index 7 uses the same key as index 2. The array passed in is
    // overwritten in place and then copied into a new String.
    int len = xorValues.length;
    int mask = 0;
    int i = 0;
    while( len>i )
    {
      switch(i%5)
      {
        case 0:
          mask = 0x69;
          break;
        case 1:
          mask = '\"';
          break;
        case 2:
          mask = '7';
          break;
        case 3:
          mask = 'u';
          break;
        case 4:
        default:
          mask = '<';
          break;
      }
      xorValues[i] = (char) ((int)xorValues[i] ^ mask);
      i++;
    }
    String RET = new String(xorValues);
    // Interning makes decoded values that are equal the same instance, which lets identity
    // comparisons against constants such as BAD_FORMAT hold.
    return RET.intern();
	}
	
	
	private static char[] toCharArray(String pString)
	{
    // String.toCharArray returns a fresh array, so the in-place XOR in xorDecode never alters the
    // literal.
    char[] cars = pString.toCharArray();
    if(cars.length < 2 && cars.length > 0)
    {
      // A single-character input is XORed with 60 here, and then xorDecode XORs it again with its
      // position-0 key. Empty and multi-character inputs skip this step.
      cars[0] = (char) ((int)cars[0]^60);
    }
    return cars;
	}
	
	/**
	 * Shared by every InputMask instance because it is static. maskText resets both slots to -1 on
	 * every call, and getFirstState and getSecondState read them back.
	 */
	static int[]	state=new int[]
		{ -1, -1 };
	
	@Override
	public final int getSecondState()
	{
		return state[1];
	}
	
	@Override
	public String mask(DisplayField editor, String delta, int start, int length)
	{
		// Equivalent to a normal keystroke edit: the autofill path and the caret flag are both
		// off.
		return maskText(editor, delta, start, length, false, false);
	}
	
	@Override
	public String maskText(DisplayField p_editor, String delta, int start, int length, boolean p_autoFill, boolean p_caretAtEnd)
	{
		// The default result is the empty string. It is what comes back for any mode that reaches
		// no assignment below.
		String RET = "";
		// The reset happens before any branch, so after each call lastInput is non-null only if
		// applyTransformer actually ran a transformer.
		lastInput = null;
		state[0] = -1;
		state[1] = -1;
	
		if(p_autoFill)
		{
			// The autofill path skips the pattern and length checks entirely and returns whatever
			// the transformer yields, or the input itself when there is no transformer.
			RET = applyTransformer(delta, start, p_editor);
		}
		else
		{
			switch (mode)
			{
				case MASQUE_VIDE:
					// MASQUE_VIDE does no validation. Only the primary filter, if any, is applied.
					RET = applyFilter(delta, start, p_editor);
					break;
				case MASQUE_DEBUT_MAJUSCULE:
				case MASQUE_MAJUSCULE:
				case MASQUE_MINUSCULE:
				case MASQUE_LETTRE_CHIFFRE:
				case MASQUE_LETTRE_MAJUSCULE:
				case MASQUE_LETTRE_CHIFFRE_MAJUSCULE:
				case MASQUE_LETTRE_LETTRE_CHIFFRE:
				case MASQUE_LETTRE_MAJUSCULE_CHIFFRE:
				case MASQUE_MAJUSCULE_SANS_ACCENT:
				case MASQUE_PATRONYME:
				case MASQUE_PATRONYME_MAJUSCULE:
				case MASQUE_TELEPHONE:
				case MASQUE_NOM_FICHIER:
				case MASQUE_INSEE:
				case MASQUE_INSEE_CLE:
				case MASQUE_NOMBRE:
				case MASQUE_NOM_FICHIER_SANS_CHEMIN:
				case MASQUE_MAIL:
				case MASQUE_TELEPHONE_FR:
				case MASQUE_ADRESSE_IP:
				case MASQUE_NUM_SIREN:
				case MASQUE_NUM_SIRET:
				case MASQUE_ADRESSE_IP_V6:
				case MASQUE_ADRESSE_MAC:
				case MASQUE_NOMBRE_ROMAIN:
				case MASQUE_CODE_POSTAL_FR:
				case MASQUE_COMPTE_BANCAIRE:
				case MASQUE_CARTE_VISA:
				case MASQUE_CARTE_AM_EXP:
				case MASQUE_LETTRE:
				case MASQUE_NUM_SECU_UK:
				case MASQUE_NUM_SECU_US:
				case MASQUE_NUM_SECU_CANADA:
				case MASQUE_NUM_SECU_AUSTRALIE:
				case MASQUE_NUM_SECU_BELGIQUE:
				case MASQUE_NUM_SECU_ESPAGNE:
				case MASQUE_NUM_SECU_GRECE:
				case MASQUE_NUM_SECU_ITALIE:
				case MASQUE_NUM_SECU_PAYS_BAS:
				case MASQUE_NUM_SECU_SINGAPOUR:
				case MASQUE_NUM_SECU_BRESIL:	
				case MASQUE_ISBN_10:
				case MASQUE_CHIFFRE:
	  		case MASQUE_MAIL_MULTIPLE:	
	  		case MASQUE_ADRESSE_EMAIL_RFC2822_MULT:
	  		case MASQUE_ADRESSE_EMAIL_RFC2822:
	  		case MASQUE_ISBN_13:
	  		case MASQUE_RIB:	  		
	  		case MASQUE_CODE_POSTAL_ALL:
	  		case MASQUE_CODE_POSTAL_AUT:
	  		case MASQUE_CODE_POSTAL_AUS:
	  		case MASQUE_CODE_POSTAL_BEL:
	  		case MASQUE_CODE_POSTAL_CAN:
	  		case MASQUE_CODE_POSTAL_PB:
	  		case MASQUE_CODE_POSTAL_ITA:
	  		case MASQUE_CODE_POSTAL_ESP:
	  		case MASQUE_CODE_POSTAL_UK:
	  		case MASQUE_CODE_POSTAL_US:
	  		case MASQUE_CODE_POSTAL_GRE:
	  		case MASQUE_CODE_POSTAL_BRE:
	  		case MASQUE_CODE_POSTAL_POR:
	  		case MASQUE_CODE_POSTAL_SING:
				case MASQUE_CODE_POSTAL_SUI:
	      case MASQUE_UNDEF:	  		
					{
						// Mode-specific pre-filtering. Only the digit mask drops a fragment whose
						// first character is in rejectLeadingChar's set.
						if (mode == MASQUE_CHIFFRE)
						{
							// En masque numérique, une saisie commençant par
							// certains caractères est rejetée
							delta = rejectLeadingChar(delta);
						}
						// Modes that set no pattern, such as the case-only and unaccented modes,
						// stop after this filtering and return the filtered fragment.
						RET = applyFilter(delta, start, p_editor);
						// Avant de changer la chaine affichée, on vérifie que cela
						// correspond à une entrée potentiellement valable
						if (pattern != null)
						{
							// The candidate is the displayed text with length characters at start
							// replaced by the filtered fragment. For example, with "12345", start
							// 2, length 1 and fragment "9", the candidate is "12945". This
							// requires 0 <= start and start + length <= the displayed length;
							// otherwise substring throws.
							String cur = p_editor.getTexteAffiche();
							StringBuffer buffer = new StringBuffer(cur.length() - length + RET.length());
							buffer.append(cur.substring(0, start)).append(RET).append(cur.substring(start + length));
							
							// Même si la chaine ne semble de prime abord pas valable, il
							// se peut qu'on dépasse juste la largeur
						if(maxLength > 0 && maxLength<buffer.length())
						{
						  // Only the candidate used for the check is truncated; RET keeps the full
						  // fragment. For example, with maxLength 5, the text "7500" plus "12"
						  // gives "750012", which is tested as "75001", so an over-long insertion
						  // passes whenever its prefix matches.
						  buffer.setLength(maxLength);
						}
						if (!pattern.matcher(buffer.toString()).matches())
						{
							// A failed match replaces the whole result with the sentinel; the
							// filtered fragment is discarded.
							RET = BAD_FORMAT;
						}
						}

						break;
					}
				default:

			}
		}
		return RET;
	}

	public void setMask(int p_maskType)
	{
		// Out-of-range codes fall back to the empty mask instead of failing, so MASQUE_UNDEF (64)
		// cannot be selected through this method.
		if (p_maskType < MASQUE_VIDE || p_maskType >= MASQUE_UNDEF)
		{
			p_maskType = MASQUE_VIDE;
		}

		mode = p_maskType;

		// Par défaut
		pattern = null;
		// Every per-mode setting is cleared before the switch, so switching from a constrained
		// mode to a simpler one leaves no stale pattern, filter, length or message behind.
		primaryFilter = null;
		auxPattern = null;
		transformer = null;
		message = "";
		maxLength = -1;

		switch (mode)
		{
			case MASQUE_VIDE:
				break;
			case MASQUE_DEBUT_MAJUSCULE:
				primaryFilter = new CapitalizeFilter(this);
				// Sharing one object means typing and autofill apply the same filter.
				transformer = primaryFilter;
				break;				
			case MASQUE_MAJUSCULE:
				primaryFilter = createPrimaryFilter();
				transformer = primaryFilter;
				break;
			case MASQUE_MINUSCULE:
				primaryFilter = createSecondaryFilter();
				transformer = primaryFilter;
				break;
			case MASQUE_LETTRE:
				pattern = Pattern.compile(strings[40]);
				break;
			case MASQUE_CHIFFRE:
				pattern = Pattern.compile(strings[29]);
				break;
			case MASQUE_LETTRE_CHIFFRE:
				pattern = Pattern.compile(strings[31]);
				break;
			case MASQUE_LETTRE_MAJUSCULE:
				pattern = Pattern.compile(strings[40]);
				primaryFilter = createPrimaryFilter();
				transformer = primaryFilter;
				break;
			case MASQUE_LETTRE_CHIFFRE_MAJUSCULE:
				pattern = Pattern.compile(strings[31]);
				primaryFilter = createPrimaryFilter();
				transformer = primaryFilter;

				break;
			case MASQUE_TELEPHONE:
				pattern = Pattern.compile(strings[99]);
				break;
			case MASQUE_TELEPHONE_FR:
				pattern = Pattern.compile(strings[22]);
				primaryFilter = new DecimalDotFilter(this);
				transformer = new PhoneFrSpacingFilter(this);
				// Here the inserted-fragment filter and the autofill transformer are different
				// objects, and the check truncates the candidate to 14 characters.
				maxLength = 14;
				break;				
			case MASQUE_NOM_FICHIER:
				pattern = Pattern.compile(strings[42]);
				maxLength = 255;
				break;
			case MASQUE_NOM_FICHIER_SANS_CHEMIN:
				pattern = Pattern.compile(strings[35]);
				maxLength = 255;
				break;
			case MASQUE_INSEE:
				// Both INSEE modes use the same pattern and differ only in length, 13 versus 15,
				// and in message.
				pattern = Pattern.compile(strings[77]);
				maxLength = 13;
				message = WDMSG.formatPlainMessage(strings[69]);
				break;
			case MASQUE_INSEE_CLE:
				pattern = Pattern.compile(strings[77]);
				maxLength = 15;
				message = WDMSG.formatPlainMessage(strings[101]);
				break;
			case MASQUE_LETTRE_LETTRE_CHIFFRE:
				pattern = Pattern.compile(strings[20]);
				break;
			case MASQUE_LETTRE_MAJUSCULE_CHIFFRE:
				pattern = Pattern.compile(strings[20]);
				// A primary filter is set but no transformer, so the autofill path returns its
				// input unchanged for this mode and for MASQUE_PATRONYME_MAJUSCULE.
				primaryFilter = createPrimaryFilter();
				break;
			case MASQUE_NOMBRE:
				pattern = Pattern.compile(strings[32]);
				primaryFilter = new AmpersandReplaceFilter(this);
				break;
			case MASQUE_MAIL:
				pattern = Pattern.compile(strings[90]);
				maxLength = 255;
				message = WDMSG.formatPlainMessage(strings[95]);
				break;
			case MASQUE_MAJUSCULE_SANS_ACCENT:
				primaryFilter = new NormalizedUpperCaseFilter(this);
				// Unlike the other case modes, typing and autofill use two different filter
				// objects here.
				transformer = createPrimaryFilter();
				break;
			case MASQUE_PATRONYME:
				pattern = Pattern.compile(strings[13]);
				break;
			case MASQUE_PATRONYME_MAJUSCULE:
				pattern = Pattern.compile(strings[13]);
				primaryFilter = createPrimaryFilter();
				break;
			case MASQUE_ADRESSE_IP:
				pattern = Pattern.compile(strings[10]);
				primaryFilter = new DecimalPointFilter(this);
				auxPattern = Pattern.compile(strings[79]);
				maxLength = 15;
				message = WDMSG.formatPlainMessage(strings[72]);
				break;
			case MASQUE_ADRESSE_IP_V6:
				pattern = Pattern.compile(strings[23]);
				auxPattern = Pattern.compile(strings[7]);
				message = WDMSG.formatPlainMessage(strings[116]);
				maxLength = 39;
				break;
			case MASQUE_NUM_SIREN:
				// Uses the same pattern pair and the same 9-character limit as
				// MASQUE_NUM_SECU_PAYS_BAS; only this mode adds a filter and a transformer.
				pattern = Pattern.compile(strings[14]);
				primaryFilter = new SevenDigitSuffixFilterAlt(this);
				auxPattern = Pattern.compile(strings[24]);
				transformer = new ThousandsSpacer(this);
				maxLength = 9;
				message = WDMSG.formatPlainMessage(strings[55]);
				break;
			case MASQUE_NUM_SIRET:
				pattern = Pattern.compile(strings[112]);
				primaryFilter = new DigitSuffixFilter(this);
				auxPattern = Pattern.compile(strings[16]);
				transformer = new GroupingFormatter(this);
				maxLength = 14;
				message = WDMSG.formatPlainMessage(strings[107]);
				break;
			case MASQUE_ADRESSE_MAC:
				pattern = Pattern.compile(strings[59]);
				auxPattern = Pattern.compile(strings[70]);
				transformer = new MacAddressFilter(this);
				maxLength = 17;
				message = WDMSG.formatPlainMessage(strings[49]);
				break;
			case MASQUE_ADRESSE_EMAIL_RFC2822:
				// Passing false for the second flag gives the single-address base pattern. The
				// multiple-address variant further down passes true and shares this mode's message
				// entry.
				pattern = Pattern.compile(buildPattern(true, false));
				auxPattern = Pattern.compile(buildPattern(false, false));
				primaryFilter = createSecondaryFilter();
				// Integer.MAX_VALUE makes truncation unreachable, because a candidate can never be
				// longer than that.
				maxLength = Integer.MAX_VALUE;
				message = WDMSG.formatPlainMessage(strings[74]);
				break;
			case MASQUE_NOMBRE_ROMAIN:
				pattern = Pattern.compile(strings[68]);
				auxPattern = Pattern.compile(strings[89]);
				primaryFilter = createPrimaryFilter();
				maxLength = Integer.MAX_VALUE;
				message = WDMSG.formatPlainMessage(strings[119]);
				break;
			case MASQUE_CODE_POSTAL_FR:
				pattern = Pattern.compile(strings[27]);
				auxPattern = Pattern.compile(strings[94]);
				maxLength = 5;
				message = WDMSG.formatPlainMessage(strings[47]);
				break;
			case MASQUE_COMPTE_BANCAIRE:
				// This is the only mode whose pattern comes from a named constant instead of a
				// table index.
				pattern = Pattern.compile(bankAccountPattern);
				auxPattern = Pattern.compile(strings[65]);
				primaryFilter = new GroupSpacingFilter(this);
				transformer = new BankAccountFormatter(this);
				maxLength = 42;
				message = WDMSG.formatPlainMessage(strings[105]);
				break;
			case MASQUE_CARTE_VISA:
				pattern = Pattern.compile(strings[97]);
				auxPattern = Pattern.compile(strings[83]);
				transformer = new VisaCardFormatter(this);
				maxLength = 19;
				message = WDMSG.formatPlainMessage(strings[118]);
				break;
			case MASQUE_CARTE_AM_EXP:
				pattern = Pattern.compile(strings[34]);
				auxPattern = Pattern.compile(strings[43]);
				transformer = new AmexCardFormatter(this);
				maxLength = 17;
				message = WDMSG.formatPlainMessage(strings[61]);
				break;
			case MASQUE_NUM_SECU_UK:
				pattern = Pattern.compile(strings[9]);
				auxPattern = Pattern.compile(strings[4]);
				primaryFilter = createPrimaryFilter();
				transformer = new UkSocialSecurityFormatter(this);
				maxLength = 13;
				message = WDMSG.formatPlainMessage(strings[86]);
				break;
			case MASQUE_NUM_SECU_US:
				pattern = Pattern.compile(strings[84]);
				auxPattern = Pattern.compile(strings[33]);
				transformer = new UsSocialSecurityFormatter(this);
				maxLength = 11;
				message = WDMSG.formatPlainMessage(strings[93]);
				break;
			case MASQUE_NUM_SECU_CANADA:
				pattern = Pattern.compile(strings[53]);
				auxPattern = Pattern.compile(strings[103]);
				primaryFilter = new CanadaSocialSecurityFilter(this);
				// The same filter class serves as primaryFilter in MASQUE_COMPTE_BANCAIRE but as
				// the transformer here.
				transformer = new GroupSpacingFilter(this);
				maxLength = 11;
				message = WDMSG.formatPlainMessage(strings[12]);
				break;
			case MASQUE_NUM_SECU_AUSTRALIE:
				pattern = Pattern.compile(strings[92]);
				auxPattern = Pattern.compile(strings[54]);
				maxLength = 10;
				message = WDMSG.formatPlainMessage(strings[26]);
				break;
			case MASQUE_NUM_SECU_BELGIQUE:
				pattern = Pattern.compile(strings[6]);
				auxPattern = Pattern.compile(strings[120]);
				transformer = new BelgiumSocialSecurityFormatter(this);
				maxLength = 13;
				message = WDMSG.formatPlainMessage(strings[113]);
				break;
			case MASQUE_NUM_SECU_ESPAGNE:
				pattern = Pattern.compile(strings[81]);
				auxPattern = Pattern.compile(strings[17]);
				primaryFilter = createPrimaryFilter();
				transformer = new SpainSocialSecurityFormatter(this);
				maxLength = 10;
				message = WDMSG.formatPlainMessage(strings[38]);
				break;
			case MASQUE_NUM_SECU_GRECE:
				pattern = Pattern.compile(strings[76]);
				auxPattern = Pattern.compile(strings[48]);
				primaryFilter = createPrimaryFilter();
				transformer = new GreeceSocialSecurityFormatter(this);
				maxLength = 7;
				message = WDMSG.formatPlainMessage(strings[58]);
				break;
			case MASQUE_NUM_SECU_ITALIE:
				pattern = Pattern.compile(strings[121]);
				auxPattern = Pattern.compile(strings[80]);
				primaryFilter = createPrimaryFilter();
				transformer = new SocialSecurityItalyFilter(this);
				maxLength = 20;
				message = WDMSG.formatPlainMessage(strings[18]);
				break;
			case MASQUE_NUM_SECU_PAYS_BAS:
				pattern = Pattern.compile(strings[14]);
				auxPattern = Pattern.compile(strings[24]);
				maxLength = 9;
				message = WDMSG.formatPlainMessage(strings[30]);
				break;
			case MASQUE_NUM_SECU_SINGAPOUR:
				pattern = Pattern.compile(strings[25]);
				auxPattern = Pattern.compile(strings[44]);
				primaryFilter = createPrimaryFilter();
				transformer = new SingaporeSocialSecurityFormatter(this);
				maxLength = 11;
				message = WDMSG.formatPlainMessage(strings[52]);
				break;
			case MASQUE_NUM_SECU_BRESIL:
				pattern = Pattern.compile(strings[51]);
				auxPattern = Pattern.compile(strings[41]);
				maxLength = 11;
				message = WDMSG.formatPlainMessage(strings[98]);
				break;
			case MASQUE_ISBN_10:
				pattern = Pattern.compile(strings[66]);
				auxPattern = Pattern.compile(strings[114]);
				primaryFilter = new IsbnFormatter(this);
				maxLength = 13;
				message = WDMSG.formatPlainMessage(strings[46]);
				break;
			case MASQUE_CODE_POSTAL_ALL:
				pattern = Pattern.compile(strings[21]);
				auxPattern = Pattern.compile(strings[19]);
				primaryFilter = createPrimaryFilter();
				maxLength = 6;
				message = WDMSG.formatPlainMessage(strings[102]);
				break;
			case MASQUE_CODE_POSTAL_AUT:
				// Austrian, Australian, Belgian and Swiss postal codes share pattern entries 60
				// and 108 and a 4-character limit; only the message differs.
				pattern = Pattern.compile(strings[60]);
				auxPattern = Pattern.compile(strings[108]);
				maxLength = 4;
				message = WDMSG.formatPlainMessage(strings[50]);
				break;
			case MASQUE_CODE_POSTAL_AUS:
				pattern = Pattern.compile(strings[60]);
				auxPattern = Pattern.compile(strings[108]);
				maxLength = 4;
				message = WDMSG.formatPlainMessage(strings[82]);
				break;
			case MASQUE_CODE_POSTAL_BEL:
				pattern = Pattern.compile(strings[60]);
				auxPattern = Pattern.compile(strings[108]);
				maxLength = 4;
				message = WDMSG.formatPlainMessage(strings[104]);
				break;
			case MASQUE_CODE_POSTAL_CAN:
				pattern = Pattern.compile(strings[115]);
				auxPattern = Pattern.compile(strings[96]);
				primaryFilter = createPrimaryFilter();
				transformer = new CanadaPostalCodeFormatter(this);
				maxLength = 7;
				message = WDMSG.formatPlainMessage(strings[75]);				
				break;
			case MASQUE_CODE_POSTAL_PB:
				pattern = Pattern.compile(strings[56]);
				auxPattern = Pattern.compile(strings[45]);
				primaryFilter = createPrimaryFilter();
				transformer = new NetherlandsPostalCodeFormatter(this);
				maxLength = 7;
				message = WDMSG.formatPlainMessage(strings[63]);				
				break;
			case MASQUE_CODE_POSTAL_ITA:
				// Uses the same pattern pair and 5-character limit as the French and Greek postal
				// codes.
				pattern = Pattern.compile(strings[27]);
				auxPattern = Pattern.compile(strings[94]);
				maxLength = 5;
				message = WDMSG.formatPlainMessage(strings[64]);				
				break;
			case MASQUE_CODE_POSTAL_ESP:
				pattern = Pattern.compile(strings[27]);
				auxPattern = Pattern.compile(strings[94]);
				maxLength = 5;
				message = WDMSG.formatPlainMessage(strings[111]);				
				break;
			case MASQUE_CODE_POSTAL_UK:
				pattern = Pattern.compile(strings[11]);
				auxPattern = Pattern.compile(strings[8]);
				primaryFilter = createPrimaryFilter();
				transformer = new UkPostalCodeFormatter(this);
				maxLength = 8;
				message = WDMSG.formatPlainMessage(strings[71]);				
				break;
			case MASQUE_CODE_POSTAL_US:
				pattern = Pattern.compile(strings[88]);
				auxPattern = Pattern.compile(strings[110]);
				maxLength = 10;
				message = WDMSG.formatPlainMessage(strings[73]);				
				break;
			case MASQUE_CODE_POSTAL_BRE:
				pattern = Pattern.compile(strings[100]);
				auxPattern = Pattern.compile(strings[106]);
				transformer = new BrazilPostalCodeFormatter(this);				
				maxLength = 9;
				message = WDMSG.formatPlainMessage(strings[67]);				
				break;
			case MASQUE_CODE_POSTAL_GRE:
				pattern = Pattern.compile(strings[27]);
				auxPattern = Pattern.compile(strings[94]);
				maxLength = 5;
				message = WDMSG.formatPlainMessage(strings[37]);				
				break;
			case MASQUE_CODE_POSTAL_POR:
				pattern = Pattern.compile(strings[87]);
				auxPattern = Pattern.compile(strings[5]);
				primaryFilter = createPrimaryFilter();
				transformer = new PortugalPostalCodeFormatter(this);				
				maxLength = 38;
				message = WDMSG.formatPlainMessage(strings[109]);				
				break;				
			case MASQUE_CODE_POSTAL_SING:
				pattern = Pattern.compile(strings[91]);
				auxPattern = Pattern.compile(strings[28]);
				maxLength = 6;
				message = WDMSG.formatPlainMessage(strings[36]);				
				break;				
			case MASQUE_CODE_POSTAL_SUI:
				pattern = Pattern.compile(strings[60]);
				auxPattern = Pattern.compile(strings[108]);
				maxLength = 4;
				message = WDMSG.formatPlainMessage(strings[57]);				
				break;				
			case MASQUE_ISBN_13:
				pattern = Pattern.compile(strings[15]);
				primaryFilter = new CheckDigitFilter(this);
				auxPattern = Pattern.compile(strings[78]);
				maxLength = 17;
				// Shares message entry 46 with MASQUE_ISBN_10, although its pattern and limit
				// differ.
				message = WDMSG.formatPlainMessage(strings[46]);				
				break;				
				
		  case MASQUE_RIB:
 		  	pattern=Pattern.compile(strings[62]);		
			auxPattern=Pattern.compile(strings[117]);
			primaryFilter=new UpperCaseSpacer(this);
			transformer=new RibFormatter(this);
			maxLength=26;
			message=WDMSG.formatPlainMessage(strings[39]);						
		  	break;
		  	
			case MASQUE_ADRESSE_EMAIL_RFC2822_MULT:
				pattern = Pattern.compile(buildPattern(true, true));
				auxPattern = Pattern.compile(buildPattern(false, true));
				primaryFilter = createSecondaryFilter();
				maxLength = Integer.MAX_VALUE;
				message = WDMSG.formatPlainMessage(strings[74]);
				break;
							
			case MASQUE_MAIL_MULTIPLE:
				// Unlike MASQUE_MAIL, this mode sets no auxiliary pattern and no 255 limit, but it
				// uses the same message entry.
				pattern=Pattern.compile(strings[85]);		
				maxLength=Integer.MAX_VALUE;
				message=WDMSG.formatPlainMessage(strings[95]);											
		  	break;		  	

			default:
				mode = MASQUE_VIDE;
				break;
		}

	}

	/**
	 * Accepts text and ignores it; no state here depends on it.
	 */
	@Override
	public void setText(String p_text)
	{
	}

	@Override
	public final int getFirstState()
	{
		return state[0];
	}

	public String applyTransformer(String p_source,int p_fromPos,DisplayField p_field)
	{
		// If no transformer is configured, the source is returned and lastInput is left unchanged.
		String ret=p_source;
		if(transformer!=null)
		{
			lastInput=ret;
			ret=transformer.filter(ret,p_fromPos,p_field);
		}
		return ret;
	}
	
	public boolean matchesPattern(String p_string)
	{
		// Tests the whole string, not a prefix, because matches() requires a full match. A mode
		// without a pattern accepts anything.
		return (pattern!=null)?pattern.matcher(p_string).matches():true;
		
	}
	
	@Override
	public boolean isAccepting()
	{
	  	return true;
	}
	
	public boolean matchesAuxPattern(String p_string)
	{
		// Same full-match rule as matchesPattern, applied to the secondary pattern.
		return (auxPattern!=null)?auxPattern.matcher(p_string).matches():true;		
	}
	

	@Override
	public void reset()
	{
		// Mode and maxLength are kept while the pattern and filters are dropped, so after reset
		// maskText still truncates by the old limit but skips the pattern test. message becomes
		// null here, whereas setMask uses "".
		pattern = null;
		primaryFilter = null;		
	  	auxPattern=null;
		transformer=null;
		message=null;
		lastInput=null;
	}
	
	public final int getMode()
	{
		return mode;
	}

	public final int getMaxLength()
	{
		return maxLength;
	}
	
	public final String getMessage()
	{
	  return message;
	}
	
	public final String getLastInput()
	{
		// Null unless the most recent maskText call went through applyTransformer with a
		// transformer present.
		return lastInput;
	}
}
