package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.api.WDHF.WDHF;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.FileUtils;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.exception.RemoteCallException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.hf.jdbc.SqlDialect;
import fr.pcsoft.wdjava.framework.hf.rmi.ArgumentHolder;
import fr.pcsoft.wdjava.framework.hf.rmi.RemoteHandle;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * <b>Description : </b>Classe représentant un curseur sur un fichier HyperFile ou sur une vue de la base de données.<br/><br/>
 * Description d'un fichier HyperFile et de ses rubriques.
 * Accès aux données : construction des filtres et des conditions de recherche.
 * Cursor on a table or query, addressed by handle. When state is 2, calls go through the remote
 * service; otherwise they go through the local data source, which also refreshes atEnd and active.
 * A cursor whose operations go through getContext() with handle when isInvalidState() holds, and
 * otherwise work from the locally held fields, values and cached result.
 */
public class CursorState extends WDDataAccess implements DataAccessible, Describable
{
	// Séparateur recherché dans la description du fichier
	private static final String	defaultLabel;

	/**
	 * Message fragments used to build conditions and queries, always referred to by index.
	 * formatExpression reads entries 1 to 14 by position, so their order matters.
	 */
	// chaines encodées
	private static final String[] messages;

	// Les caractères de séparation
	// Attention, il faut que ce soit trié pour le Arrays.binarySearch !!!
	private static final char[] emptyChars;

	// Les mots clé suivant lesquels il faut traiter du texte
	// Attention, il faut que ce soit trié pour le Arrays.binarySearch !!!
	private static final String[] keys;

	// Les attributs de la classe ...
	protected String															defaultName;

	/**
	 * Nom du fichier.
	 */
	protected String															name						= "";							//$NON-NLS-1$

	// Nom de l'alias
	private String																alias						= "";							//$NON-NLS-1$

	// Description du fichier
	private String																description			= null;

	/**
	 * Nom de la connexion.
	 */
	protected String															connexionName			= "";							//$NON-NLS-1$
	private String abreviation = null;

	/**
	 * Liste des champs associés au fichier.
	 * Insertion order is kept because the values are handed to setBuffers as an array in this
	 * order.
	 */
	// Colonnes du curseur, indexées par leur nom normalisé
	// toutes les colonnes de l'\u00e9l\u00e9ment
	protected LinkedHashMap<String, ColumnInfo>							fields					= new LinkedHashMap<String, ColumnInfo>();          // Les champs

	protected ColumnInfo															currentParam			= null;        // Rubrique clé par défaut

	protected int																	counter					= 0;

	protected boolean																dirty						= false;

	protected boolean			select = false;

	// L'état du curseur
	protected boolean																atEnd						= false;

	protected boolean																active					= true;

	// l'ensemble des valeurs "courantes" du curseur
	// valeurs de l'enregistrement à ajouter (voir setValues)
	// Les données de la ligne courante
	// toutes les \u00e9l\u00e9ments charg\u00e9s dans cette variable
	protected Object[]															currentValues			= null;				// valeurs courantes des paramètres
	protected Object[]															rowValues				= null;				// copie des valeurs courantes
	protected Object[]															pendingValues			= null;

	/**
	 * Dernier filtre calculé
	 */
	protected NamedRef															cachedResult			= null;

	/**
	 * Indique qu'un filtre a été mémorisé
	 */
	protected boolean																dirty2					= false;

	// La colonne en cours
	protected ColumnInfo															currentField			= null;
	protected ColumnInfo															cachedKey					= null;

	/**
	 * Created lazily by addFieldMapping, so it may still be null. A later put with the same key
	 * replaces the earlier entry.
	 */
	// cache indexé par le numéro de curseur
	protected HashMap																cache						= null;

	protected Boolean																autoCommit				= null;									// Résultat mémorisé de isAvailable

	// indique si le blocage de la table a déjà été effectué par lockTable
	protected boolean																modified					= false;

	// indique si le curseur est bloqué ou non
	protected boolean																locked					= false;

	protected HFRemoteService connection = null;
	private static WDHF_Connexion connection2 = null;

	/**
	 * 0 before connecting, 1 or 2 after an HyperFile or empty connection, 3 for connection type
	 * 17.
	 */
	// Vaut 2 quand la lecture passe par le service distant
	// Mode d'accès : 2 = les opérations passent par le service distant (getContext())
	// L'état du curseur (2 : lecture par le service distant)
	protected byte																	state						= 0;

	/**
	 * Handle distant du fichier
	 * Handle de la session distante
	 * L'identifiant du curseur auprès de la source de données.
	 */
	// Le descripteur passé aux lectures
	long																					handle = -1;

	protected boolean																cancelled;
	protected boolean																active2;

	private boolean																	valuesNotSet;
	private int			sequence;
	private boolean valuesSet;

	// Noms des tables/requêtes enregistrées
	private ArrayList children;

	protected CursorState parent;
	private int cachedValue = -1;
	private int connexionType;

	// The encoded tables are hidden text (their entries are lost): every entry decodes from "".
	static
	{
		messages = new String[85];
		Arrays.fill(messages, toStr(toChars("")));
		defaultLabel = toStr(toChars(""));
		emptyChars = toChars("");
		keys = new String[0];
	}

	public CursorState(String name)
	{
		this.name = name;
	}

	/**
	 * Rewrites a filter as alternating "operand operator operand" comparisons joined by keywords.
	 * An operator without a left operand raises messages[14], as does a second operand without an
	 * operator. Column names met along the way are appended to listcols.
	 */
	private String formatExpression(String filterExpression, LinkedList listcols) {
		int          countPar1     = 0, countPar2 = 0;
		int          index;
		int          length;
		int          skip;
		boolean      firstArgument = false;
		boolean      argument      = false;
		boolean      expression    = false;
		boolean      keyword       = false;
		StringBuffer result        = new StringBuffer(""); //$NON-NLS-1$
		StringBuffer stb;
		String       operator      = "", //$NON-NLS-1$
					 previousWord  = "", //$NON-NLS-1$
					 mot           = ""; //$NON-NLS-1$
		String       word;
		char         carCur;
		char         carNext;
		Object 		 column;
		AbstractDatabaseAccess wda = getDataAccess();
		ColumnInfo   ce;
		length = filterExpression.length();
		String col;
		for (index = 0; index < length; index++) {
			carCur = filterExpression.charAt(index);
			switch (carCur) {
				case ' ':
					result.append(' ');
					break;
				case '\'':
					// expression de texte du type 'texte'
					stb = new StringBuffer(""); //$NON-NLS-1$
					index++;
					carCur = filterExpression.charAt(index);
					// on s'arrête au 1er guillemet fermant rencontré
					while (index < length) {
						carCur = filterExpression.charAt(index);
						if (carCur == '\'') {
							break;
						}
						stb.append(carCur);
						index++;
					}
					// pas de guillemet fermant
					if (index >= length) {
						WDErreurManager.throwError(WDMSG.formatMessage(messages[4]));
						break;
					}
					if (argument || expression) {
						WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], stb.toString()));
					}
					// This toggles on each operand: true after the left one, false after the right
					// one. The right operand then decides how the quoted text is emitted.
					firstArgument = !firstArgument;
					if (!firstArgument) {
						// second argument de la comparaison
						if (operator.equals("]") || operator.equals(messages[5])) { //$NON-NLS-1$
							result.append(messages[7]).append(stb.toString()).append(messages[6]);
							expression = true;
						} else if (operator.equals(messages[1])) {
							result.append('\'').append(stb.toString()).append(messages[6]);
							expression = true;
							break;
						} else {
							word = stb.toString();
							// A quoted right operand is formatted using the last column name seen.
							// With no column yet, the lookup is made with an empty name.
							if (listcols.size() > 0) {
								column = listcols.getLast();
							} else {
								column = ""; //$NON-NLS-1$
							}
							ce = (ColumnInfo) findParam((String) column);
							if ((ce != null) && ce.requiresFormatting()) {
								// on convertit la donnée selon la colonne
								result.append(wda.formatValue(ce, ce.convertValue(new WDChaine(word)), 0));
								expression = true;
							} else {
								result.append('\'').append(stb.toString()).append('\'');
								expression = true;
							}
						}
					} else {
						result.append('\'').append(stb.toString()).append('\'');
						argument = true;
						keyword = false;
					}
					mot = stb.toString();
					break;
				case '(':
					result.append('(');
					countPar1++;
					break;
				case ')':
					result.append(')');
					countPar2++;
					break;
				case '<':
					result.append(carCur);
					operator = String.valueOf(carCur);
					// On va vérifier si c'est un <= ou un <>
					skip = skipWhitespace(filterExpression, index);
					// The lookahead skips whitespace, so "< =" is read as "<=". When the pair
					// matches, index jumps past the whitespace and the second character.
					carNext = filterExpression.charAt(index + 1 + skip);
					if ((carNext == '=') || (carNext == '>')) {
						result.append(carNext);
						skip++;
						index += skip;
						operator += carNext;
					}
					if (!argument) {
						WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], operator));
					}
					argument = false;
					break;
				case '=':
					operator = String.valueOf(carCur);
					// On va vérifier si c'est un double =
					skip = skipWhitespace(filterExpression, index);
					carNext = filterExpression.charAt(index + 1 + skip);
					if (carNext == '=') {
						skip++;
						index += skip;
						operator += carNext;
					}
					result.append(messages[2]);
					if (!argument) {
						WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], operator));
					}
					argument = false;
					break;
				case '>':
					result.append(carCur);
					operator = String.valueOf(carCur);
					// On va vérifier si c'est un >=
					skip = skipWhitespace(filterExpression, index);
					carNext = filterExpression.charAt(index + 1 + skip);
					if (carNext == '=') {
						result.append(carNext);
						skip++;
						index += skip;
						operator += carNext;
					}
					if (!argument) {
						WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], operator));
					}
					argument = false;
					break;
				case ']':
					operator = String.valueOf(carCur);
					// On va vérifier si c'est un ]=
					skip = skipWhitespace(filterExpression, index);
					carNext = filterExpression.charAt(index + 1 + skip);
					if (carNext == '=') {
						skip++;
						index += skip;
						operator += carNext;
					}
					result.append(messages[8]);
					if (!argument) {
						WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], operator));
					}
					argument = false;
					break;
				case '~':
					operator = String.valueOf(carCur);
					// On va vérifier si c'est un ~=, un double ~ ou un ~]
					skip = skipWhitespace(filterExpression, index);
					carNext = filterExpression.charAt(index + 1 + skip);
					// A tilde must be followed by '=', '~' or ']'. "~=" and "~~" raise
					// messages[10]. Only "~]" produces output, the same text as ']'.
					if ((carNext != '=') && (carNext != '~') && (carNext != ']')) {
						WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], operator));
					} else {
						skip++;
						index += skip;
						operator += carNext;
					}
					switch (carNext) {
						case '=':
						case '~':
							WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[10], operator));
							break;
						case ']':
							result.append(messages[8]);
							break;
						default:
							break;
					}
					if (!argument) {
						WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], operator));
					}
					argument = false;
					break;
				default: {
					stb = new StringBuffer(""); //$NON-NLS-1$
					while (index < length) {
						carCur = filterExpression.charAt(index);
						if (Arrays.binarySearch(emptyChars, carCur) >= 0) {
							break;
						}
						stb.append(carCur);
						index++;
					}
					word = stb.toString();
					// si c'est un mot clé
					if (Arrays.binarySearch(keys, word.toUpperCase()) >= 0) {
						// A keyword is only accepted right after a complete comparison. It resets
						// the state so a new comparison must follow.
						if (!expression) {
							WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], word));
						}
						// Each pair of keywords maps to a single output form.
						if (word.equalsIgnoreCase(messages[12]) || word.equalsIgnoreCase(messages[11])) {
							result.append(messages[11]);
						} else if (word.equalsIgnoreCase(messages[9]) || word.equalsIgnoreCase(messages[13])) {
							result.append(messages[9]);
						}
						previousWord = word;
						expression = false;
						keyword = true;
						// On revient sur le séparateur pour qu'il soit traité au tour suivant
						index--;
						break;
					}
					if (argument || expression) {
						WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], word));
					}
					firstArgument = !firstArgument;
					if (firstArgument) {
						argument = true;
						keyword = false;
					} else {
						expression = true;
					}
					boolean isNumber = true;
					try {
						// Anything Double.parseDouble accepts is kept as a number, including
						// "1e5", "NaN" and "Infinity". Everything else is treated as a column
						// name.
						Double.parseDouble(word);
					} catch (NumberFormatException e) {
						isNumber = false;
					}
					if (!isNumber) {
						// on suppose que c'est une colonne
						result.append(!isPending() ? StringUtils.escapeName(word) : word);
						// on vérifie la table éventuellement associée à la colonne
						int zz = word.indexOf('.');
						// A qualified name "T.col" must use this cursor's own name as T. Only the
						// part after the first dot is recorded as a column.
						if (zz >= 0) {
							String tmpstr = word.substring(0, zz);
							if (StringUtils.compare(getName2(), tmpstr, 20) != 0) {
								WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[3], tmpstr));
							}
							zz++;
							col = word.substring(zz, word.length());
						} else {
							col = word;
						}
						listcols.add(col);
						mot = word;
					} else {
						// si c'est un nombre, on le laisse tel quel
						result.append(word);
						mot = word;
					}
					// On revient sur le séparateur pour qu'il soit traité au tour suivant
					index--;
					break;
				}
			} // fin du switch
		}
		// Parentheses are checked by count only, so ")(" passes.
		if (countPar1 < countPar2) {
			WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], ")")); //$NON-NLS-1$
		}
		if (countPar1 > countPar2) {
			WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], "(")); //$NON-NLS-1$
		}
		// At the end there must be no dangling left operand, no half comparison and no trailing
		// keyword.
		if (argument) {
			WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], mot));
		}
		if (firstArgument) {
			WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], operator));
		}
		if (keyword) {
			WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[14], previousWord));
		}
		return result.toString();
	}
	
	private final void reportError( int errorCode, String fileName, String filterExpression )
	{
		String driver = ""; //$NON-NLS-1$
		String source = ""; //$NON-NLS-1$
		// Driver and source stay empty when no connection is found.
		WDHF_Connexion hfc = getConnexion2( "", false, false ); //$NON-NLS-1$
		if ( hfc != null ) {
			driver = hfc._getNomProvider();
			source = hfc._getSourceConnexion(  );
		}
		HfConnectionFacade.reportError( errorCode, fileName, getName2(  ), filterExpression, driver, source );
	}
	
	private void register( CursorState table )
	{
		if ( children == null )
		{
			children = new ArrayList(  );
		}
		// Names are stored lowercased and escaped. Requests and tables are registered with the
		// session separately, and the cast relies on isRequete().
		children.add( StringUtils.escapeName( table.getName2().toLowerCase() ) );
		if ( table.isRequete(  ) )
			HyperFileSession.getInstance(  ).addRequest( (HFRequest) table );
		else
			HyperFileSession.getInstance(  ).addTable( table );
	}
	
	private final void addFieldMapping( Integer key, HfSearchResult col )
	{
		if ( cache == null )
			cache = new HashMap(  );
		cache.put( key, col );
	}
	
	private final void reportWarning( String messageLibelle, String fileName, int errorCode,
									  String filterExpression )
	{
		String driver = ""; //$NON-NLS-1$
		String source = ""; //$NON-NLS-1$
		WDHF_Connexion hfc = getConnexion2( "", false, false ); //$NON-NLS-1$
		if ( hfc != null ) {
			driver = hfc._getNomProvider();
			source = hfc._getSourceConnexion(  );
		}
		HfConnectionFacade.reportWarning( messageLibelle, errorCode, filterExpression, getName2(  ), 
										  fileName, driver, source );
	}
	
	private boolean execute( int opcode, boolean excludeCurrent )
	{
		HFRemoteService con = getContext();
		boolean retour = false;
		try
		{
			// State 2 reads through the remote service. Any other state binds buffers on the local
			// data source before reading.
			if ( state == 2 ) {
				ArgumentHolder holder = new ArgumentHolder(  );
				holder.setArguments( rowValues );
				if ( currentField != null && !excludeCurrent ) {
					holder = con.openViewFrom( holder, currentField.getIndex(), handle, opcode );
					if ( holder != null ) {
						// The current field's value is copied back from arguments[0] only when
						// isClosed() reports true.
						retour = holder.isClosed(  );
						if ( retour )
							rowValues[currentField.getIndex()] = holder.getArguments()[0];
					}
				} else {
					retour = con.hasView( holder, handle, opcode );
				}
			} else
			{
				getDataSource().bindValues( handle, fields.values().toArray(  ), rowValues );
				retour = getDataSource().read( handle, opcode );
				if ( retour && !excludeCurrent && currentField != null )
				{
					try {
						// Type 24 is read as a long, any other type as an int.
						if ( currentField.getType(  ) == 24 )
							rowValues[currentField.getIndex()] = new Long( getDataSource().readLong( currentField.getHandle() ) );
						else
							rowValues[currentField.getIndex()] = new Integer( getDataSource().readInt( currentField.getHandle() ) );
					} catch ( IllegalArgumentException e ) {
						// on rattache la colonne au contexte puis on relit la valeur
						currentField.attach(getContext(), handle);
						if ( currentField.getType(  ) == 24 )
							rowValues[currentField.getIndex()] = new Long( getDataSource().readLong( currentField.getHandle() ) );
						else
							rowValues[currentField.getIndex()] = new Integer( getDataSource().readInt( currentField.getHandle() ) );
					}
				}
			}
			if ( !retour )
				HfConnectionFacade.showError( getContext() );
		} catch ( SerializableException e ) {
			WDErreurManager.reportException( e );
		} catch ( RemoteCallException e ) {
			WDErreurManager.reportException( e );
		}
		return retour;
	}	

  /**
   * Positions on a record by the value of one field, as a search (bRecherche) or as a seek. Binary
   * memo values and text values use separate calls.
   */
  private boolean writeField(ColumnInfo arg, WDObjet varContent, boolean bIsNull, boolean bRecherche,
      int noThEnreg) {
    boolean result = false;
    HFRemoteService client = getContext();

    try {
      if (state == 2) {
        if (bRecherche) {
          ArgumentHolder res = (varContent.isMemoBinaire()) ? client.searchBinary(bIsNull, handle,
              arg.getIndex(), varContent.getDonneeBinaire(), noThEnreg) : client.searchText(bIsNull,
              handle, arg.getIndex(), varContent.getString(), noThEnreg);
          result = applyState(res, res.isClosed());
        }
        else {
          ArgumentHolder res = (varContent.isMemoBinaire()) ? client.seekBinary(bIsNull, handle,
              arg.getIndex(), varContent.getDonneeBinaire(), noThEnreg) : client.seekText(bIsNull,
              handle, arg.getIndex(), varContent.getString(), noThEnreg);
          result = applyState(res, res.isClosed());
        }
      }
      else {
        long fieldHandle = arg.getHandle();
        if (bRecherche) {
          try {
            result = getDataSource().searchValue(bIsNull, handle, fieldHandle, varContent, noThEnreg);
          }
          catch (IllegalArgumentException e) {
            // A stale field handle raises IllegalArgumentException. The handle is resolved again
            // by name and cached in arg, then the call is retried once; a second failure is not
            // caught here.
            fieldHandle = getDataSource().findHandle(handle, arg.getName());
            arg.setHandle(fieldHandle);
            // on retente notre chance
            result = getDataSource().searchValue(bIsNull, handle, fieldHandle, varContent, noThEnreg);
          }
        }
        else {
          try {
            result = getDataSource().seekValue(bIsNull, handle, fieldHandle, varContent, noThEnreg);
          }
          catch (IllegalArgumentException e) {
            fieldHandle = getDataSource().findHandle(handle, arg.getName());
            arg.setHandle(fieldHandle);
            // on retente notre chance
            result = getDataSource().seekValue(bIsNull, handle, fieldHandle, varContent, noThEnreg);
          }
        }

        // Values are reloaded only after a successful search; a seek leaves them as they were.
        if (result && bRecherche) {
          recupererEnregistrement();
        }
        // These flags are read even when the call failed, so they always reflect the cursor after
        // this attempt.
        atEnd = getDataSource().isAtEnd(handle);
        active = getDataSource().isActive(handle);
      }

      // A failure in either mode is reported through the connection facade, not thrown.
      if (!result) {
        HfConnectionFacade.showError(getContext());
      }
    }
    catch (SerializableException e) {
      WDErreurManager.reportException(e);
    }
    catch (RemoteCallException e) {
      WDErreurManager.reportException(e);
    }
    // Returns true only when the call succeeded and atEnd is set. In mode 2, atEnd is not assigned
    // in this method.
    return result && atEnd;
  }

  /**
   * Same flow as writeField, but it moves along the key of the field without a value.
   */
  private boolean applyUpdate(ColumnInfo arg, boolean bIsNull, boolean bRecherche, int noThEnreg) {
    boolean result = false;
    HFRemoteService client = getContext();

    try {
      if (state == 2) {
        if (bRecherche) {
          ArgumentHolder res = client.searchKey(bIsNull, handle, arg.getIndex(), noThEnreg);
          result = applyState(res, res.isClosed());
        }
        else {
          ArgumentHolder res = client.seekKey(bIsNull, handle, arg.getIndex(), noThEnreg);
          result = applyState(res, res.isClosed());
        }
      }
      else {
        long fieldHandle = arg.getHandle();
        if (bRecherche) {
          try {
            result = getDataSource().searchKey(bIsNull, handle, fieldHandle, noThEnreg);
          }
          catch (IllegalArgumentException e) {
            fieldHandle = getDataSource().findHandle(handle, arg.getName());
            arg.setHandle(fieldHandle);
            // on retente notre chance
            result = getDataSource().searchKey(bIsNull, handle, fieldHandle, noThEnreg);
          }
        }
        else {
          try {
            result = getDataSource().seekKey(bIsNull, handle, fieldHandle, noThEnreg);
          }
          catch (IllegalArgumentException e) {
            fieldHandle = getDataSource().findHandle(handle, arg.getName());
            arg.setHandle(fieldHandle);
            // on retente notre chance
            result = getDataSource().seekKey(bIsNull, handle, fieldHandle, noThEnreg);
          }
        }

        if (result && bRecherche) {
          recupererEnregistrement();
        }
        atEnd = getDataSource().isAtEnd(handle);
        active = getDataSource().isActive(handle);
      }

      if (!result) {
        HfConnectionFacade.showError(getContext());
      }
    }
    catch (SerializableException e) {
      WDErreurManager.reportException(e);
    }
    catch (RemoteCallException e) {
      WDErreurManager.reportException(e);
    }

    return result && atEnd;
  }

  private boolean applyUpdateAt(ColumnInfo arg, boolean bIsNull, boolean bRecherche, long pos,
      int noThEnreg) {
    boolean result = false;
    HFRemoteService client = getContext();

    try {
      if (state == 2) {
        // A step of exactly 1 uses the dedicated step calls; any other pos goes through moveBy.
        ArgumentHolder res = (pos == 1L) ? (bRecherche) ? client.searchStep(bIsNull, handle,
            arg.getIndex(), noThEnreg) : client.seekStep(bIsNull, handle, arg.getIndex(),
            noThEnreg) : client.moveBy(bIsNull, handle, arg.getIndex(), pos, noThEnreg);
        // Unlike the other moves, validity is passed as true instead of being taken from res.
        result = applyState(res, true);
      }
      else {
        long fieldHandle = arg.getHandle();
        if (pos == 1L) {
          if (bRecherche) {
            try {
              result = getDataSource().searchStep(bIsNull, handle, fieldHandle, noThEnreg);
            }
            catch (IllegalArgumentException e) {
              fieldHandle = getDataSource().findHandle(handle, arg.getName());
              arg.setHandle(fieldHandle);
              // on retente notre chance
              result = getDataSource().searchStep(bIsNull, handle, fieldHandle, noThEnreg);
            }
          }
          else {
            try {
              result = getDataSource().seekStep(bIsNull, handle, fieldHandle, noThEnreg);
            }
            catch (IllegalArgumentException e) {
              fieldHandle = getDataSource().findHandle(handle, arg.getName());
              arg.setHandle(fieldHandle);
              // on retente notre chance
              result = getDataSource().seekStep(bIsNull, handle, fieldHandle, noThEnreg);
            }
          }
        }
        else {
          try {
            result = getDataSource().moveBy(bIsNull, handle, fieldHandle, pos, noThEnreg);
          }
          catch (IllegalArgumentException e) {
            fieldHandle = getDataSource().findHandle(handle, arg.getName());
            arg.setHandle(fieldHandle);
            // on retente notre chance
            result = getDataSource().moveBy(bIsNull, handle, fieldHandle, pos, noThEnreg);
          }
        }

        if (result && bRecherche) {
          recupererEnregistrement();
        }
        atEnd = getDataSource().isAtEnd(handle);
        active = getDataSource().isActive(handle);
      }

      if (!result) {
        HfConnectionFacade.showError(getContext());
      }
    }
    catch (SerializableException e) {
      WDErreurManager.reportException(e);
    }
    catch (RemoteCallException e) {
      WDErreurManager.reportException(e);
    }
    return result && atEnd;
  }

  /**
   * Ferme les enfants positionnés en attente.
   * 
   * @param bAllChildren <code>true</code> si on doit les fermer tous |<code>false</code> si on les
   * ferme uniquement
   * si il correspondent au nom passé en paramètre.
   * @param szName Nom de la table à fermer. (unique si bAllChildren est à <code>false</code>)
   * @return <code>true</code> le fichier a été fermé.
   */
  private boolean releasePending(boolean bAllChildren, String szName) {
    boolean bRes = false;
    if (children != null && children.size() > 0) {
      // An empty name is left as is. With bAllChildren true the name is never compared, so callers
      // pass "".
      if (!szName.equals("")) {
        szName = StringUtils.normalize(szName).toLowerCase();
      }
      HyperFileSession hfSession = HyperFileSession.getInstance();
      if (children.isEmpty()) {
        return true;
      }

      Iterator it = children.iterator();
      String szChildName;
      CursorState tableChild;
      while (it.hasNext()) {
        // Children are stored by name and looked up in the session each time.
        szChildName = it.next().toString();
        // A child no longer known to the session is skipped and stays in the list.
        tableChild = hfSession.getTableDirect(szChildName);
        if (tableChild != null) {
          // The comparison ignores case. The name was normalized and lower-cased above.
          if (bAllChildren || szChildName.equalsIgnoreCase(szName)) {
            //on transmet aux petits enfants
            tableChild.releasePending(true, "");
            if (tableChild.isRequete()) {
              hfSession.removeRequest(szChildName);
            }
            else {
              hfSession.removeTable(szChildName);
            }
            // Removing through the iterator keeps the loop valid while the list shrinks.
            it.remove();
            bRes = true;
            // In single-name mode only the first match is closed.
            if (!bAllChildren) {
              break;
            }
          }
        }
      }

    }
    return bRes;
  }

  /**
   * Shallow copy: the elements are shared with the source. Null gives null.
   */
  private Object[] copyArray(Object[] arrayToCopy) {
    Object[] bkpValues = null;
    if (arrayToCopy == null) {
      bkpValues = null;
    }
    else {
      bkpValues = new Object[arrayToCopy.length];
      System.arraycopy(arrayToCopy, 0, bkpValues, 0, arrayToCopy.length);
    }
    return bkpValues;
  }

  private String combineMemoValues(ColumnInfo field, WDObjet mine, WDObjet other, String cp)
      throws RemoteCallException {
    // The call is chosen by the kind of each value: binary or text for this value and for the
    // other one.
    if (mine.isMemoBinaire()) {
      if (other.isMemoBinaire())
        return getContext().readBlockPair(handle, field.getHandle(), mine.getDonneeBinaire(),
            other.getDonneeBinaire(), cp);
      else
        return getContext().readBlockWithKeys(handle, field.getHandle(), mine.getDonneeBinaire(),
            other.getString(), cp);
    }
    else {
      if (other.isMemoBinaire())
        return getContext().readFieldBytes(handle, field.getHandle(), mine.getString(),
            other.getDonneeBinaire(), cp);
      else
        return getContext().readField(handle, field.getHandle(), mine.getString(),
            other.getString(), cp);
    }
  }

  /**
   * Mémorise le fichier parent.
   * @param parent
   */
  private void setParent(CursorState parent) {
    this.parent = parent;
  }

	private boolean checkStatus(long posX, int _bNext) {
		HFRemoteService context = getContext();
		boolean b = false;
		SerializableException _e = null;
		RemoteCallException _e2 = null;
		ArgumentHolder activ=null;
		try {
			if (state == 0x02) {
				activ=new ArgumentHolder();
				activ.setArguments(rowValues);
				if (currentParam != null){
					activ = context.openViewFromRange(activ, currentParam.getIndex(),
							handle, posX, _bNext);
					if (activ!=null){
						b=activ.isClosed();
						if (b){
							rowValues[currentParam.getIndex()]=activ.getArguments()[0];
						}
					}
				}
				else{
					b = context.hasViewRange(activ, handle, posX, _bNext);
				}
			} else {
				getDataSource().bindValues(handle, fields.values().toArray(),
						rowValues);
				b = getDataSource().readAt(handle, posX, _bNext);
				if (b) {
					if (currentParam != null) {
						try {
							// Type 24 is read as a Long and every other type as an Integer.
							if (currentParam.getType() == 24){
								rowValues[currentParam.getIndex()] = new Long(getDataSource().readLong(currentParam.getHandle()));
							}
							else{
								rowValues[currentParam.getIndex()] = new Integer(getDataSource().readInt(currentParam.getHandle()));
							}
						} catch (IllegalArgumentException e) {
							// the item handle is no longer valid: resolve it again, then read again
							currentParam.attach(getContext(), handle);
							if (currentParam.getType() == 24){
								rowValues[currentParam.getIndex()] = new Long(getDataSource().readLong(currentParam.getHandle()));
							}
							else{
								rowValues[currentParam.getIndex()] = new Integer(getDataSource().readInt(currentParam.getHandle()));
							}
						}
					}
				}
			}
		} catch (SerializableException e) {
			_e = e;
		} catch (RemoteCallException e) {
			_e2 = e;
		}
		
		// Only one failure is reported, with SerializableException taking precedence. The context
		// error is shown only when no exception occurred and the read returned false. An exception
		// thrown by showError is reported in its place.
		if (_e != null) {
			WDErreurManager.reportException(_e);
		} else {
			if (_e2 != null) {
				WDErreurManager.reportException(_e2);
			} 
			else {
				if (!b) {
					try {
						HfConnectionFacade.showError(getContext());
					} catch (SerializableException e) {
						_e = e;
					}
					if (_e != null) {
						WDErreurManager.reportException(_e);
					}
				}

			}
		}
		
		return b;
	}
	
	private boolean advanceRow(long posX, int _bNext) {
		HFRemoteService context = getContext();
		boolean b = false;
		SerializableException _e = null;
		RemoteCallException _e2 = null;
		try {
			if (state == 0x02) {
				ArgumentHolder holder = context.openViewAt(handle, posX,
						_bNext);
				b = applyState(holder, holder.isClosed());
			} else {
				b = getDataSource().moveAt(handle, posX, _bNext);
				if (b) {
					recupererEnregistrement();
				}
				// Read even when the move failed, so atEnd and active always reflect the source
				// after the call.
				atEnd = getDataSource().isAtEnd(handle);
				active = getDataSource().isActive(handle);
			}
		} catch (SerializableException e) {
			_e = e;
		} catch (RemoteCallException e) {
			_e2 = e;
		}
		if (_e != null) {
			WDErreurManager.reportException(_e);
		} else {
			if (_e2 != null) {
				WDErreurManager.reportException(_e2);
			} else {
				if (!b) {
					try {
						HfConnectionFacade.showError(getContext());
					} catch (SerializableException e) {
						_e = e;
					}
					if (_e != null) {
						WDErreurManager.reportException(_e);
					}
				}
			}
		}
		// True only when the move succeeded and atEnd is set. On the state 0x02 branch atEnd is
		// not assigned in this method, so the value left by applyState or an earlier call is used.
		return ((b && (atEnd)) == true);
	}
	
	/**
	 * The counter is pushed to the link only when cachedResult names a known, linked parameter
	 * that has a link.
	 */
	private void refreshCurrent() {
		if (cachedResult != null) {
			ColumnInfo param = (ColumnInfo) findParam(cachedResult.getValue());
			if (param != null && param.isFilterColumn()) {
				if (param.getRecordCache() != null) {
					param.getRecordCache().setType(
							counter);
					param.getRecordCache().setDirty(true);
				}
			}
		}
	}
	
	/**
	 * pendingValues shares the currentValues array instead of copying it. counter grows on every
	 * call.
	 */
	private void saveState(boolean dirty) {
		counter++;
		this.dirty = dirty;
		this.pendingValues = currentValues;
	}
	
	
	private boolean isValid(ColumnInfo colRef) {
		boolean b = false;
		HFRemoteService myContext = getContext();
		RemoteCallException myEx = null;
		SerializableException se = null;
		try {
			if (state == 2) {
				ArgumentHolder holder=null;
				if (colRef == null) {
					holder = myContext.getStream(handle);
				} else {
					holder = myContext.openView(handle, colRef.getIndex());
				}
				if (holder!=null){
					b=holder.isClosed();
					if (b) {
						// With no column, the whole rowValues array is replaced by the returned
						// one. Otherwise a single slot is written, so rowValues must already be
						// allocated.
						if (colRef == null) {
							rowValues = holder.getArguments();
						} else {
							rowValues[colRef.getIndex()] = holder.getArguments()[0];
						}
					}
				}
				if (!b) {
					HfConnectionFacade.showError(myContext);
				}
			} else {
				if (colRef == null) {
					b = getDataSource().readCurrent(handle);
				} else {
					long itemHandle=colRef.getHandle();
					try {
					b = getDataSource().readItem(handle, itemHandle);
					} catch (IllegalArgumentException e) {
						// The handle is looked up again by name and stored on the column, so later
						// reads use it. The read is retried only once.
						itemHandle=getDataSource().findHandle(handle,colRef.getName());
						colRef.setHandle(itemHandle);
						b = getDataSource().readItem(handle, itemHandle);
					}
				}
				if (b) {
					if (colRef == null) {
						recupererEnregistrement();
					} else {
						rowValues[colRef.getIndex()] = getDataSource().readValue(handle,
								colRef);
					}
				}
			}
		} catch (SerializableException e) {
			se = e;
		} catch (RemoteCallException e) {
			myEx = e;
		}

		if (myEx != null)
			WDErreurManager.reportException(myEx);
		else {
			if (se != null)
				WDErreurManager.reportException(se);
			else if (!b) {
				try {
					HfConnectionFacade.showError(getContext());
				} catch (SerializableException e) {
					se = e;
				}
				if (se != null)
					WDErreurManager.reportException(se);
			}
		}
		return b;
	}

	private String[] parseList(String str) {
		String joined = "";
		if (!str.equals("")) {
			if (str.charAt(0) == Describable.LIST_MARKER) {
				String[] splitBySlash = StringUtils.split(str.substring(1,
						str.length()), String.valueOf(Describable.ITEM_SEPARATOR));
				for (int i = 0; i < splitBySlash.length; i++) {
					String[] splitBySlash2 = StringUtils.split(splitBySlash[i],
							String.valueOf(Describable.VALUE_SEPARATOR));
					if (splitBySlash2.length > 1) {
						if (joined.equals("")) {
							joined = splitBySlash2[1];
						} else {
							joined += Describable.VALUE_SEPARATOR + splitBySlash2[1];
						}
					}
				}
			}
		}
		String[] result = StringUtils.split(joined, String.valueOf(Describable.VALUE_SEPARATOR));
		return result;
	}

	private final CursorState getParent() {
		return parent;
	}

	
	/**
	 * Interroge le contexte sur le nom donné et signale l'erreur courante en cas d'échec.
	 * @param nom Nom à vérifier
	 * @return le résultat du contexte, true si une exception a été signalée
	 */
	private boolean exists(String nom) {
		boolean b = false;
		try {
			b = getContext().exists(nom);
		} catch (RemoteCallException se) {
			WDErreurManager.reportException(se);
			b = true;
		} catch (SerializableException e) {
			WDErreurManager.reportException(e);
			b = true;
		}
		// An exception already counts as true here, so the context error is shown only for a plain
		// false result.
		if (!b)
			HfConnectionFacade.showError(getContext());
		return b;
	}
	
	private final void execute(String nomBase) {
		reportWarning(nomBase, "", 0, "");
	}
	
	
	// Décode une chaîne chiffrée par XOR avec une clé tournante de 5 valeurs.
	private static String toStr(char[] chars) {
		// The array passed in is overwritten in place. The key cycles every 5 characters.
		int size = chars.length;
		int index;
		for (int i = 0; size > i; i++) {
			switch (i % 5) {
			case 0:
				index = 37;
				break;
			case 1:
				index = 102;
				break;
			case 2:
				index = 116;
				break;
			case 3:
				index = 28;
				break;
			default:
				index = 111;
				break;
			}
			chars[i] = (char) (index ^ chars[i]);
		}
		return new String(chars).intern();
	}
	// Prépare une chaîne chiffrée pour toStr.
	private static char[] toChars(String str) {
		char[] data = str.toCharArray();
		// Only one-character strings are altered here; longer ones are returned as they are.
		if (data.length < 2 && data.length > 0) {
			data[0] = (char) (data[0] ^ 111);
		}
		return data;
	}

	public Object[] getValues() {
		Object[] values = new Object[fields.size()];
		ColumnInfo param;
		for (Iterator iterator = fields.values().iterator(); iterator
				.hasNext(); /* noop */) {
			param = (ColumnInfo) iterator.next();

			// Virtual parameters leave null at their index. Every index must be below
			// fields.size().
			if (!param.isCompositeKey())
				values[param.getIndex()] = param.getValue();
		}
		return values;
	}


	
	protected final boolean isPositioned() {
		// Both a cached result and dirty2 are needed.
		return ((cachedResult != null && dirty2 == true));
	}

	public long getPosition(){
		long c=-1;
		// When isInvalidState is false, the context is not queried and 0 is returned.
		if (isInvalidState()){
			try {
				c=getContext().getRecordPosition(
						handle);
				if (c==-1){
					HfConnectionFacade.showError(getContext());
				}
			} catch (RemoteCallException e) {
				WDErreurManager.reportException(e);
			} catch (SerializableException e1) {
				WDErreurManager.reportException(e1);
			}
		}
		else{
			c=0;
		}
		return c;
	}

	public boolean hasSession(){
		return ((connection != null) == true);
	}
	
	public int getRowCount() {
		// -1 marks a count not yet fetched. If the context call throws, it stays -1 and is fetched
		// again on the next call.
		if (cachedValue == -1) {
			if (isInvalidState()) {
				try {
					cachedValue = (int) getContext().getHandle(
							getRecordCount(), 0x61);
				} catch (RemoteCallException e) {
					WDErreurManager.reportException(e);
				} catch (SerializableException e) {
					WDErreurManager.reportException(e);
				}
			} else
				cachedValue = 0;
		}
		return cachedValue;
	}

	public final LinkedHashMap getParams() {
		return fields;
	}
	/**
	 * Méthode retournant true si l'enregistrement courant du curseur est présent.
	 */
	public boolean isPresent(){
		boolean b=false;
		if (isInvalidState()){
			try {
				b=getContext().isRecordPresent(
						getRecordCount());
				if (!b){
					HfConnectionFacade.showError(getContext());
				}
			} catch (RemoteCallException e) {
				WDErreurManager.reportException(e);
			} catch (SerializableException e1) {
				WDErreurManager.reportException(e1);
			}
		}
		else{
			// Without a valid state, a session error built from messages[84] is recorded, and
			// false is returned.
			WDHF_Connexion conn =findConnexion();
			HyperFileSession.getInstance().setSessionInfo(
					 new DatabaseError(
							70405,
					 WDMSG.formatMessageArg1(messages[84],
					 getName2()),
					 0,
					 "",
					 getName2(),
					 "",
					 conn._getNomProvider(),
					 conn.
					 _getSourceConnexion()));
			b=false;
		}
		return b;
	}
	
	/**
	 * Fournit si le curseur est dans un état Actif ou non
	 * @return true si le curseur n'a pas été désactivé.
	 */
	public final boolean isActive() {
		return active;
	}
	/**
	 * Méthode retournant l'état du curseur.
	 */
	public final int getMode(){
		return state;
	}
	
	@Override
	public CursorState getSourceDonnees() {
		return this;
	}

    public boolean delete() {
        if (isInvalidState()) {
            boolean r = false;
            try {
                r = getContext().delete(handle);
                if (!r) {
                    HfConnectionFacade.showError(getContext());
                }
            } catch (final RemoteCallException ex) {
                WDErreurManager.reportException(ex);
            } catch (final SerializableException _babelWDE) {
                WDErreurManager.reportException(_babelWDE);
            }
            // r stays false when an exception was handled.
            return r;
        }
        // Nothing goes through the context here; only a cached result that is not positioned is
        // marked dirty and refreshed, and true is always returned.
        if (cachedResult != null) {
            if (!isPositioned()) {
                dirty2 = true;
                refreshCurrent();
            }
        }
        return true;
    }

    public final String getName() {
        // Never returns null; a missing abreviation reads as an empty name.
        if (abreviation == null) {
            return "";
        }
        return abreviation;
    }

    protected WDHF_Connexion findConnexion() {
        WDHF_Connexion conn = HyperFileSession.getInstance().getConnectionByName(
                connexionName);
        // The messages[15] message is raised for the unknown name and null is returned, so callers
        // must check.
        if (conn == null) {
            execute(WDMSG.formatMessageArg1(messages[15], connexionName));
            return null;
        }
        return conn;
    }

    public Object[] getResults() {
        return rowValues;
    }

    public final boolean isModified() {
        return modified;
    }

    public final boolean isPending() {
        return (connexionType == 17);
    }

    public boolean restore() {
        if (!isInvalidState()) {
            // Counterpart of delete: only a positioned cached result has dirty2 cleared and is
            // refreshed.
            if (cachedResult != null) {
                if (isPositioned()) {
                    dirty2 = false;
                    refreshCurrent();
                }
            }
            return true;
        }
        boolean r = false;
        try {
            r = getContext().restore(handle);
            if (!r) {
                HfConnectionFacade.showError(getContext());
            }
        } catch (final RemoteCallException ex) {
            WDErreurManager.reportException(ex);
        } catch (final SerializableException _babelWDE) {
            WDErreurManager.reportException(_babelWDE);
        }
        return r;
    }

    public WDObjet copy() {
        CursorState result = null;
        try {
            result = (CursorState) clone();
        } catch (final CloneNotSupportedException _e) {
            DebugLog.reportException(messages[74], _e);
            return null;
        }
        // The clone is made deep and detached only when fields is non-null; otherwise the shallow
        // clone shares every array, map, connection and handle with this object.
        if (fields != null) {
            // The capacity lets the copied entries fit under the 0.75 load factor without
            // rehashing; for example 6 fields give capacity 8 and threshold 6.
            result.fields = new LinkedHashMap(
                    (int) (fields.size() / 0.75), 0.75f);
            for (final Iterator _iter = fields.keySet().iterator(); _iter
                    .hasNext();) {
                final String key = (String) _iter.next();
                result.fields.put(key, ((ColumnInfo) fields.get(key)).copyFor(result));
            }
            if (currentParam != null) {
                // Looked up by name in the copied map, so these refer to the copy's own ColumnInfo
                // objects rather than to the original's.
                result.currentParam = (ColumnInfo) result
                        .findParam(currentParam.getName());
            }
            if (currentField != null) {
                result.currentField = (ColumnInfo) result
                        .findParam(currentField.getName());
            }
            if (cachedKey != null) {
                result.cachedKey = (ColumnInfo) result.findParam(cachedKey
                        .getName());
            }
            if (currentValues != null) {
                result.currentValues = (Object[]) currentValues.clone();
            }
            if (rowValues != null) {
                result.rowValues = (Object[]) rowValues.clone();
            }
            if (pendingValues != null) {
                result.pendingValues = (Object[]) pendingValues
                        .clone();
            }
            if (cache != null) {
                result.cache = (HashMap) cache.clone();
            }
            if (children != null) {
                result.children = (ArrayList) children.clone();
            }
            result.connection = null;
            // The copy gets no connection and a handle of -1, so it does not share the original's
            // connection or handle.
            result.handle = -1;
        }
        return result;
    }

    public int getCount() {
        int cnt = 0;
        if (isInvalidState()) {
            try {
                cnt = getContext().getCount(handle);
            } catch (final RemoteCallException ex) {
                // An exception forces -1 so that the check below also reports the failure.
                cnt = -1;
                WDErreurManager.reportException(ex);
            } catch (final SerializableException ex) {
                cnt = -1;
                WDErreurManager.reportException(ex);
            }
            if (cnt < 0) {
                HfConnectionFacade.showError(getContext());
            }
        }
        return cnt;
    }

    public int getCountFor(final int pos) {
        int cnt = 0;
        if (isInvalidState()) {
            try {
                cnt = getContext().getSlot(handle, pos);
            } catch (final RemoteCallException ex) {
                cnt = -1;
                WDErreurManager.reportException(ex);
            } catch (final SerializableException ex) {
                cnt = -1;
                WDErreurManager.reportException(ex);
            }
            if (cnt < 0) {
                HfConnectionFacade.showError(getContext());
            }
        } else {
            // Without isInvalidState the fixed 524288 is returned whatever pos is, while getCount
            // returns 0 in that case.
            cnt = 524288;
        }
        return cnt;
    }

    public int insert(final ColumnInfo column, final Object[] parms,
                      final boolean recurse, final Object where) {
        final WDHF_Connexion conn = getConnexion2(
                "", true, true);
        if (conn == null) {
            return -1;
        }
        final StringBuffer req = new StringBuffer(messages[44]);
        req.append(column.getSqlName());
        req.append(messages[45]).append(
                buildFilter(null, recurse));
        int result;
        final Object[] ddata = resolveDependencies(column);
        // The call string and the where and label clauses are added only when the column resolves
        // to dependencies; otherwise where is ignored.
        if (ddata != null && ddata.length > 0) {
            req.append(buildCallString(ddata, !recurse, parms));
            if (where != null) {
                req.append(messages[23]).append(
                        buildOperandExtended(column, where, 2,
                                true, true, false));
            }
            if (isPositioned() && column.usesFilter()) {
                req.append(messages[23])
                        .append(cachedResult.getLabel());
            }
        }
        if (!conn.getDBAccess().executeStatement(req.toString(), true)) {
            reportConnexionError(conn, "");
            return -1;
        }
        // The result is the first integer of the reply; -1 stands for no connexion, a failed query
        // or no value.
        final Integer n = conn.getDBAccess().getTypeCode(1, true);
        if (n == null) {
            reportConnexionError(conn, "");
            result = -1;
        } else {
            result = n.intValue();
        }
        return result;
    }

    public long getIdentity(final int idx, final String value,
                            final ColumnInfo column, final boolean cached) {
        long result = -1;

        if (isInvalidState()) {
            try {
                result = getContext().getIdentity(handle, idx);
                if (result == -1) {
                    HfConnectionFacade.showError(getContext());
                }
            } catch (final RemoteCallException ex) {
                WDErreurManager.reportException(ex);
            } catch (final SerializableException ex) {
                WDErreurManager.reportException(ex);
            }
        } else {
            final WDHF_Connexion conn = getConnexion2(
                    "", true, true);
            if (conn == null) {
                return -1;
            }
            final String s = messages[70];

            final String filter = buildFilter(column, true);

            String keystr = "";
            // An explicit value takes precedence over the cached label; value must not be null,
            // since equals is called on it.
            if (!value.equals("") && column != null) {
                keystr = messages[56] + buildOperandExtended(column, value, 2, true, true, false);
            } else {
                if (cached && isPositioned() && !cachedResult.getLabel().equals("")) {
                    keystr = messages[56] + cachedResult.getLabel();
                }
            }

            final String req = conn.getDBAccess().buildLimitClause(s, filter, keystr, "", -1);
            if (!conn.getDBAccess().executeStatement(req, true)) {
                reportConnexionError(conn, "");
                return -1;
            }
            final Integer n = conn.getDBAccess().getTypeCode(1, true);
            if (n == null) {
                reportConnexionError(conn, "");
                result = -1;
            } else {
                result = n.intValue();
            }
        }
        return result;
    }

    public WDChaine getValues(final ColumnInfo param, final String[] objects) {
        WDChaine ws = null;
        if (isInvalidState()) {
            try {
                final long h = param.getHandle();
                try {
                    // If the parameter is rejected, it is bound to this handle and the call is
                    // retried once; a second IllegalArgumentException reaches the caller.
                    ws = getContext().readChain(handle, h, objects);
                } catch (final IllegalArgumentException _e) {
                    param.attach(getContext(), handle);
                    ws = getContext()
                            .readChain(handle, h, objects);
                }
            } catch (final RemoteCallException ex) {
                ws = null;
                WDErreurManager.reportException(ex);
            } catch (final SerializableException ex) {
                ws = null;
                WDErreurManager.reportException(ex);
            }
            // A failed call is reported and replaced by an empty string, so this branch never
            // returns null.
            if (ws == null) {
                HfConnectionFacade.showError(getContext());
                ws = new WDChaine();
            }
        } else {
            // The caller's objects entries are rewritten in place. Only the first
            // min(objects.length, item count) entries are used, each paired with the item name at
            // the same position.
            final StringBuffer sb = new StringBuffer(String.valueOf(LIST_MARKER));
            final int n = Math.min(objects.length, param.getComponentCount());
            final Iterator _iter = param.getComponentNames();

            for (int i = 0; i < n; ++i) {
                if (i > 0) {
                    sb.append(ITEM_SEPARATOR);
                }
                final ColumnInfo cc = (ColumnInfo) findParam(
                        (String) _iter.next());
                // Les marqueurs de bornes sont remplacés par les valeurs de la rubrique
                objects[i] = objects[i].replaceAll(String.valueOf(MIN_VALUE_MARKER), cc
                        .getMinValue().toString());
                objects[i] = objects[i].replaceAll(String.valueOf(MAX_VALUE_MARKER), cc
                        .getMaxValue().toString());
                sb.append(cc.getSqlName()).append(VALUE_SEPARATOR)
                        .append(objects[i]);
            }
            ws = new WDChaine(sb.toString());
        }
        return ws;
    }

    public WDHF_Connexion getConnexion2(String connexionName,
                                         final boolean chk, final boolean transaction) {
        WDHF_Connexion result = null;
        if (transaction) {
            // A transaction first needs the table locked unless this object is already modified;
            // if the lock fails, null is returned before any connexion lookup.
            if (!modified && !(lockTable("", 3))) {
                return null;
            }
        }
        // The field, not the parameter of the same name, picks the registered connexion; the
        // parameter only decides what connecte receives. An empty field or an unknown name falls
        // back to the shared static connection2.
        if (!this.connexionName.equals("")) {
            final WDHF_Connexion conn = HyperFileSession.getInstance().getConnectionByName(
                    this.connexionName);
            if (conn == null) {
                WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[15], this.connexionName));
                result = connection2;
            } else {
                if (chk) {
                    if (connexionName.equals("")) {
                        if (conn.isConnexionActive()
                                || conn.connecte(true, null)) {
                            result = conn;
                        }
                    } else {
                        if (conn.connecte(true, connexionName)) {
                            result = conn;
                        }
                    }
                } else {
                    // Without chk the connexion is returned even when it is not active.
                    result = conn;
                }
            }
        } else {
            result = connection2;
        }
        return result;
    }

    public final HfSearchResult getRecord(final Integer row) {
        // null when there is no cache or no entry for row.
        return (cache == null) ? null : (HfSearchResult) cache.get(row);
    }

    /**
     * The cast is unchecked: requesting the wrong T fails with ClassCastException at the caller's
     * assignment, not here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final <T extends DatabaseInfo>T getParameter(final String key) {
        return (T) fields.get(key);
    }

   /**
    * Evaluation d'une valeur.
    * @param column
    * @param op
    * @param value
    * @return
    */
   public String evaluateValue(ColumnInfo column, int op, WDObjet value)
   {
      // Cas des clés composées
      if(column!=null && column.isCompositeKey())
      {
         value = convertSeries(column,value);
      }
      
      // Variable de retour du résultat
      String r=null;
      
      // Clé composée binaire évaluée à distance
      if(column.isCompositeKey() && value.isMemoBinaire() && isInvalidState())
      {
         try
         {
            // Extraction de l'identifiant numérique de la colonne
            long keywordId = column.getHandle();
            // Evaluation de la requête
            try
            {
               if(op==1)
               {
                  r = getContext().filterEqualBinary(handle,keywordId,value.getDonneeBinaire());
               }
               else
               {
                  // Only operators 1 and 2 have binary remote filters. Any other operator falls
                  // back to the text of the value.
                  if(op != 2)
                  {
                     return evaluateArguments(column,op,new String[]{value.getString()});
                  }
                  r =  getContext().filterLikeBinary(handle,keywordId,value.getDonneeBinaire());
               }
            }
            catch(IllegalArgumentException e)
            {
               // Déclaration de la colonne sur le service distant
               column.attach(getContext(), handle);
               // Et relance l'évaluation
               if(op == 1)
               {
                  r =  getContext().filterEqualBinary(handle,keywordId,value.getDonneeBinaire());
               }
               else if(op == 2)
               {
                  r =  getContext().filterLikeBinary(handle,keywordId,value.getDonneeBinaire());
               }
               else
               {
                  r = null;
               }
            }
         }
         catch (RemoteCallException we)
         {
            WDErreurManager.reportException(we);
            r = null;
         }
         catch(SerializableException t)
         {
            WDErreurManager.reportException(t);
            r = null;
         }
         // Regarde si la gestion s'est bien passée
         if(r==null || r.equals(""))
         {
            // Affichage des erreurs survenues lors de l'exécution de la requête
            HfConnectionFacade.showError(getContext());
            // On arrete tout
            return r;
         }
         // Et dans ce cas, nous mémorisons la requête à exécuter.
         cachedResult = new NamedRef("","",r,null,null);
         dirty2 = true;
         return r;
      }
      
      // Avant tout nous lisons la donnée
      String value_s = value.getString();
      
      // Est-ce une liste ?
      if(value_s.startsWith(LIST_MARKER+""))
      {
         return evaluateArguments(column,op,parseList(value_s));
      }
      
      r = evaluateArguments(column,op,new String[]{value.getString()});
      return r;
   }

   /**
    * Evaluation d'une liste de valeurs.
    * @param column
    * @param op
    * @param values
    * @return
    */
   public String evaluateArguments(ColumnInfo column, int op, String[] values)
   {
      // Variable de retour du résultat
      String r=null;
      
      // Ce qui va contenir la chaine du where
      StringBuffer where = new StringBuffer("(");

      // Les composantes d'une clé composée sont concaténées
      if(column.isCompositeKey())
      {
         // Extra values beyond the key's component count are ignored, and missing ones leave the
         // trailing components out. Three values on a two-component key give two operands. Taking
         // the minimum also keeps it.next() within the component names.
         int keywordCount = Math.min(values.length,column.getComponentCount());
         // Parcours des composantes
         Iterator it = column.getComponentNames();

         for(int i=0;i<keywordCount;i++)
         {
            if(i>0)
            {
               where.append(messages[23]);
            }
            // Ajout de la représentation SQL de la valeur
            where.append(buildOperand((ColumnInfo)findParam((String)it.next()),values[i],op,true,false));
         }
      }
      else
      {
         where.append(buildOperand(column,values[0],op,true,false));
      }

      if(isInvalidState())
      {
         // Evaluation de la requête
         try
         {
            long keywordId = column.getHandle();
            try
            {
               if(op==1)
               {
                  r = getContext().filterEqualValues(handle,keywordId,values);
               }
               else if(op == 2)
               {
                  r =  getContext().filterLikeValues(handle,keywordId,values);
               }
               else
               {
                  r =  getContext().getNameByIdentifier(handle,where.append(")").toString());
               }
            }
            catch(IllegalArgumentException e)
            {
               // Déclaration de la colonne sur le service distant
               column.attach(getContext(), handle);
               // Et relance l'évaluation
               if(op == 1)
               {
                  r =  getContext().filterEqualValues(handle,keywordId,values);
               }
               else if(op == 2)
               {
                  r =  getContext().filterLikeValues(handle,keywordId,values);
               }
               else
               {
                  r =  getContext().getNameByIdentifier(handle,where.append(")").toString());
               }
            }
         }
         catch (RemoteCallException we)
         {
            WDErreurManager.reportException(we);
            r = null;
         }
         catch(SerializableException t)
         {
            WDErreurManager.reportException(t);
            r = null;
         }
         // Regarde si la gestion s'est bien passée
         if(r==null || r.equals(""))
         {
            // Affichage des erreurs survenues lors de l'exécution de la requête
            HfConnectionFacade.showError(getContext());
            // On arrete tout
            return r;
         }
         // Et dans ce cas, nous mémorisons la requête à exécuter.
         cachedResult = new NamedRef("","",r,null,null);
         dirty2 = true;
      }
      else
      {
         // Nous mémorisons tout simplement la condition
         cachedResult = new NamedRef(where.append(")").toString(),"",column.getName(),null,null);
         dirty2 = true;
         r = column.getName();
      }
      
      // Fin de la fonction
      return r;
   }

   /**
    * Evaluation d'un intervalle et/ou d'une expression de filtre.
    * @param column
    * @param op1
    * @param op2
    * @param expression
    * @return
    */
   public String evaluateBetween(ColumnInfo column, WDObjet op1, WDObjet op2, String expression)
   {
      // Cas des clés composées
      if(column!=null && column.isCompositeKey())
      {
         op1 = convertSeries(column,op1);
         op2 = convertSeries(column,op2);
      }
      
      // Variable de retour du résultat
      String r=null;
      
      if(isInvalidState())
      {
         // Si op2 est nul, alors nous prenons op1
         if(op2==null || op2.isValeurNull())
         {
            // A missing upper value is replaced by the lower one, so a single value is sent as
            // both bounds.
            op2 = op1;
         }
         
         // Evaluation et récupération.
         try
         {
            if(column!=null)
            {
               try
               {
                  r = combineMemoValues(column,op1,op2,expression);
               }
               catch(IllegalArgumentException e)
               {
                  column.attach(getContext(), handle);
                  r = combineMemoValues(column,op1,op2,expression);
               }
            }
            else
            {
               // L'expression contient déjà les valeurs.
               r = getContext().getNameByIdentifier(handle,expression);
            }
            
            // Mémorisation des données de la requête associée au filtre
            if(r!=null && !r.equals(""))
            {
               // In remote mode the returned string names a parameter of this source, which is
               // then marked as required.
               ColumnInfo d = (ColumnInfo)findParam(r);
               d.setRequired(true);
               
               // Récupère les paramètres
               String rp0 = "",rp1 = "";
               if(op1!=null && !op1.isValeurNull())
               {
                  rp0 = op1.getString();
               }
               if(op2!=null && !op2.isValeurNull())
               {
                  rp1 = op2.getString();
               }
               
               cachedResult = new NamedRef("",expression,r,rp0,rp1);  
               dirty2 = true;
            }
         }
         catch(RemoteCallException qe)
         {
            WDErreurManager.reportException(qe);
         }
         catch(SerializableException t)
         {
            WDErreurManager.reportException(t);
         }

         // Regarde si la gestion s'est bien passée
         if(r==null || r.equals(""))
         {
            // Affichage des erreurs survenues lors de l'exécution de la requête
            HfConnectionFacade.showError(getContext());
         }
      }
      else
      {
         StringBuffer where = new StringBuffer("");
         
         if(column!=null && !(op1==null || op1.isValeurNull()))
         {
            String s = op1.getString();
            
            where.append("(");
            // Remplacement des marqueurs de bornes
            if(!column.isCompositeKey())
            {
               // Bound markers in the value are replaced by the column's first and second bound
               // values before any type conversion. Composite keys skip both steps.
               s = StringUtils.replace(StringUtils.replace(s,String.valueOf(MIN_VALUE_MARKER),column.getMinValue().toString()),String.valueOf(MAX_VALUE_MARKER),column.getMaxValue().toString());
               if(column.needsConversion())
               {
                  s = column.convertValue(new WDChaine(s)).toString();
               }
            }

            if(op2!=null && !op2.isValeurNull())
            {
               String s2 = op2.getString();
               // The lower operand is built with operator 16 and the upper one with 32. A series
               // value expands to one operand per component.
               if(s.startsWith(LIST_MARKER+""))
               {
                  where.append(buildExpressionListSimple(s, 16, true, null));
               }
               else
               {
                  where.append(buildOperand(column,s,16,true,false));
               }
               where.append(messages[23]);
               if(!column.isCompositeKey())
               {
                  s2 = StringUtils.replace(StringUtils.replace(s2,String.valueOf(MIN_VALUE_MARKER),column.getMinValue().toString()),String.valueOf(MAX_VALUE_MARKER),column.getMaxValue().toString());
                  if(column.needsConversion())
                  {
                     s2 = column.convertValue(new WDChaine(s2)).toString();
                  }
               }
               if(s2.startsWith(LIST_MARKER+""))
               {
                  where.append(buildExpressionListSimple(s2, 32, true, null));
               }
               else
               {
                  where.append(buildOperand(column,s2,32,true,false));
               }
            }
            else
            {
               // With a single value the condition is built with operator 1.
               if(s.startsWith(LIST_MARKER+""))
               {
                  where.append(buildExpressionListSimple(s, 1, true, null));
               }
               else
               {
                  where.append(buildOperand(column,s,1,true,false));
               }
            }
            
            // Fin de la sélection
            where.append(")");
         }
         else
         {
            // With no first value the given column is dropped, so that the column is later deduced
            // from the expression parameters or taken from the default key.
            column=null;
         }
         
         // Filtre
         if(!expression.equals(""))
         {
            // Récupération des paramètres de l'expression
            LinkedList<String>ll = new LinkedList<String>();
            // formatExpression fills ll with the parameter names found in the expression. An empty
            // result stops the evaluation and returns "".
            String f = formatExpression(expression,ll);
            
            if(f.equals(""))
            {
               return "";
            }
            
            // Inclusion dans le where
            if(!where.toString().equals(""))
            {
               where.append(messages[29]).append(f).append(")");
            }
            else
            {
               where.append("(").append(f).append(")");
            }
            
            // Parcours des paramètres trouvés
            for(String paramName : ll)
            {
               // Each parameter that is not a member of this source is reported, naming the
               // parameter and the source.
               if(findParam(paramName)==null)
               {
                  execute(WDMSG.formatMessageArgs2(messages[58],paramName,getName2()));
               }
            }
            
            // With no connection available the evaluation ends and returns "".
            WDHF_Connexion crs = getConnexion2("",true,true);
            if(crs==null) return "";
            // The composed condition is run once against the connection, and a failed execution is
            // reported.
            String sql = crs.getDBAccess().buildLimitClause(messages[64],buildFilter(null,true),messages[56]+where.toString(),"",1);
            
            if(!crs.getDBAccess().executeStatement(sql,false))
            {
               execute(WDMSG.formatDefaultMessage(messages[76]));
            }
            
            // Si pas de colonne, alors on la déduit des paramètres
            if(column == null && !ll.isEmpty())
            {
               // Colonne retenue
               ColumnInfo dCol = (ColumnInfo)findParam((String)ll.get(0));
               ColumnInfo d;
               
               // Parcours à la recherche du plus grand poids
               Iterator<String> itColumnName = ll.iterator();
               // Picks the column to filter on from the expression parameters: the first unique
               // column wins at once; otherwise the heaviest wins, and on a tie the earlier one
               // stays. Weights 3, 5, 5 give the second parameter.
               while(true)
               {
                  if(!itColumnName.hasNext())
                  {
                     d = dCol;
                     break;
                  }
                  d = (ColumnInfo)findParam((String)itColumnName.next());
                  if(d.isUnique()) break;
                  
                  if(d.getWeight()<=dCol.getWeight()) d = dCol;
                  dCol = d;
               }
               
               // A virtual column cannot carry the filter, so the default key is used in its
               // place.
               if(d.isCompositeKey())
               {
                  column = getDefaultKey();
               }
               else
               {
                  column = d;
               }
            }
            // Sinon c'est la clé par défaut
            else if(column == null)
            {
               column = getDefaultKey();
            }
         }
         
         // With no column, "" is returned and nothing is cached.
         r = "";
         if(column!=null)
         {
            r = column.getName();
            column.setRequired(true);
            // Null bounds are stored as empty strings.
            cachedResult = new NamedRef(where.toString(),expression,r,op1==null || op1.isValeurNull() ? "" : op1.getString(),op2==null || op2.isValeurNull() ? "" : op2.getString());
            dirty2 = true;
         }
      }
      
      return r;
   }

   /**
    * Mise en forme de la condition sur le champ
    * @param column
    * @param value
    * @param operator
    * @param withTail
    * @param withTable
    * @return
    */
   public String buildOperand(ColumnInfo column,Object value,int operator,boolean withTail,boolean withTable)
   {
      StringBuffer where = new StringBuffer();

      // Identification du champ
      String col = withTable ? column.getSqlName() : column.getName();
      
      where.append(col);
      
      String nullOp;
      // A null value with withTail gets a null test instead of a value. Operator 1 uses one form
      // and every other operator the other.
      if(value==null && withTail)
      {
         where.append(operator==1?messages[32]:messages[35]);
         nullOp = where.toString();
      }
      else
      {
         switch(operator)
         {
            case 1 :
               where.append(messages[2]);
               break;
            
            case 2 :
            case 64 :
               // For operators 2 and 64, an exact-search column is compared with the same operator
               // as 1.
               if(!column.isLikeSearch())
               {
                  where.append(messages[2]);
                  break;
               }
               if(value!=null)
               {
                  // Enveloppe le nom de la colonne selon le type de base
                  if(column.needsConversion() && !isInvalidState() && findConnexion()._getTypeBase()==3)
                  {
                     where = new StringBuffer(SqlDialect.wrap(col,column.getType()));
                  }
                  return where.append(messages[8]).append(getDataAccess().formatValue(column,value.toString(),operator)).toString();
               }
               // A null value without withTail gives a null test for operators 2 and 64.
               return where.append(messages[32]).toString();
               
            case 4 :
               where.append(messages[62]);
               break;
            case 8 : 
               where.append(messages[60]);
               break;
            case 16 :
               where.append(messages[63]);
               break;
            case 32 :
               where.append(messages[61]);
               break;
            // An unknown operator adds nothing between the column and the formatted value.
            default :
               break;
         }
         nullOp = where.append(getDataAccess().formatValue(column,value,operator)).toString();
      }
      
      return nullOp;
   }
   
   public String buildOperandExtended(ColumnInfo column,Object value,int operator,boolean expected,boolean withTail,boolean withTable)
   {
      StringBuffer where = new StringBuffer();

      // Identification du champ
      String col = withTable ? column.getSqlName() : column.getName();

      where.append(col);
      
      String nullOp;
      if(value==null && withTail)
      {
         where.append(operator==1?messages[32]:messages[35]);
         nullOp = where.toString();
      }
      else
      {
         if(operator==1)
         {
            where.append(messages[2]);
         }
         else if(operator==2 || operator==64)
         {
            if(!column.isLikeSearch())
            {
               where.append(messages[2]);
            }
            else
            {
               if(value!=null)
               {
                  // Enveloppe le nom de la colonne selon le type de base
                  if(column.needsConversion() && findConnexion()._getTypeBase()==3)
                  {
                     where = new StringBuffer(SqlDialect.wrap(col,column.getType()));
                  }
                  return where.append(messages[8]).append(getDataAccess().formatValue(column,value.toString(),operator)).toString();
               }
               return where.append(messages[32]).toString();
            }
         }
         else
         {
            // For other operators, the comparison used depends on whether the expected direction
            // matches the column's sort order.
            if(expected==column.isAscending())
            {
               where.append(messages[34]);
            }
            else
            {
               where.append(messages[36]);
            }
            
            // Operators 16 and 32 get an extra fragment after the comparison; all others get a
            // single space.
            if(operator!=32 && operator!=16)
            {
               where.append(" ");
            }
            else
            {
               where.append(messages[33]);
            }
         }
         
         nullOp = where.append(getDataAccess().formatValue(column,value,operator)).toString();
      }
      
      return nullOp;
   }

   /**
    * Nom de la source des données du filtre
    * @param column
    * @param standardMode
    * @return
    */
   public String buildFilter(ColumnInfo column,boolean standardMode)
   {
      // Both parameters are ignored, so the result is always the table name.
      return getTableName(true,(AbstractDatabaseAccess)null);
   }
   
   public String buildExpressionList(String param_s,int filterOperation,boolean expected,boolean withTail,String[] args)
   {
      // Ce qui va contenir la chaine du where
      StringBuffer buffer = new StringBuffer("");
      
      // suppression du préfixe de série
      param_s = param_s.substring(1,param_s.length());

      // Marqueur de borne éventuel en fin de série
      String filter = "";
      // A bound marker at the very end of the series belongs to every item. It is taken off here
      // and appended to each value later.
      if(param_s.endsWith(MIN_VALUE_MARKER+"") || param_s.endsWith(MAX_VALUE_MARKER+""))
      {
         filter = param_s.substring(param_s.length()-1);
         param_s = param_s.substring(0,param_s.length()-1);
      }

      // Parcours de la chaine et décomposition
      String[]columns = StringUtils.split(param_s, ITEM_SEPARATOR+"");
      for(int i=0;i<columns.length;i++)
      {
         // Each item must hold a name and a value, separated by the value separator; the name must
         // be a parameter of this source.
         String[]column = StringUtils.split(columns[i],VALUE_SEPARATOR+"");
         
         // Items are joined with the same fragment used between composite key components.
         if(i>0)
         {
            buffer.append(messages[23]);
         }
         
         ColumnInfo column2Convert = (ColumnInfo)findParam(column[0]);
         
         // Conversion de la valeur à l'aide du type de la colonne
         Object keyValue = column2Convert.convertValue(new WDChaine(column[1]));
         if(!filter.equals(""))
         {
            keyValue = keyValue.toString()+filter;
         }
         
         buffer.append(buildOperandExtended(column2Convert, keyValue, filterOperation, expected, withTail, false));
      }
      
      return buffer.toString();
   }
   
   public String buildExpressionListSimple(String param_s,int filterOperation,boolean doConversion,String[] args)
   {
      // Ce qui va contenir la chaine du where
      StringBuffer buffer = new StringBuffer("");
      
      // suppression du préfixe de série
      param_s = param_s.substring(1,param_s.length());

      // Marqueur de borne éventuel en fin de série
      String filter = "";
      if(param_s.endsWith(MIN_VALUE_MARKER+"") || param_s.endsWith(MAX_VALUE_MARKER+""))
      {
         filter = param_s.substring(param_s.length()-1);
         param_s = param_s.substring(0,param_s.length()-1);
      }

      // Parcours de la chaine et décomposition
      String[]columns = StringUtils.split(param_s, ITEM_SEPARATOR+"");
      for(int i=0;i<columns.length;i++)
      {
         String[]column = StringUtils.split(columns[i],VALUE_SEPARATOR+"");
     
         if(i>0)
         {
            buffer.append(messages[23]);
         }
     
         // Unlike buildExpressionList, the value is not converted and the marker is appended to
         // the raw string. doConversion is passed on as withTail.
         buffer.append(buildOperand((ColumnInfo)findParam(column[0]), column[1]+filter, filterOperation, doConversion, false));
      }
      
      return buffer.toString();
   }

	public String getColumnList(String _tblName, String _class, int _loveHF3)
	{
		// With a remote handle the list comes from the context; any error is handled and yields an
		// empty string.
		if(isInvalidState())
		{
			try
			{	
				return getContext().readValue(handle, _tblName, _class, _loveHF3);
			}
			catch(RemoteCallException _ite)
			{
				WDErreurManager.reportException(_ite);
			}
			catch(SerializableException e)
			{
				WDErreurManager.reportException(e);
			}
			return "";
		}
		// Worked example: 0x42 sets addKeys and isSorted only, so plain columns are listed,
		// sorted, while index, alias and composite key columns are left out.
		boolean addCounterOnSelect 	= (_loveHF3 & 0x2000) == 0x2000;
		boolean addLang 					= (_loveHF3 & 0x80) == 0x80;
		boolean isValueList 				= (_loveHF3 & 8) == 8;
		boolean isAlias 					= (_loveHF3 & 4) == 4;
		boolean addKeys 					= (_loveHF3 & 2) == 2;
		boolean useIndex 					= (_loveHF3 & 0x10) == 0x10;
		boolean addCustom 				= (_loveHF3 & 0x20) == 0x20;
		boolean isSorted 					= (_loveHF3 & 0x40) == 0x40;
		boolean isAll 						= (_loveHF3 & 0x100) == 0x100;
		
		// Sans filtre de type, toutes les rubriques sont retenues
		if(!(isAll | useIndex | isAlias | isValueList | addKeys | addCustom))
			isAll = true;
		
		ArrayList<String> al = new ArrayList<String>();
		// Without isSorted, columns come out in the order they were added.
		for(Iterator<ColumnInfo>localIterator = fields.values().iterator(); localIterator.hasNext();)
		{
			ColumnInfo ci = (ColumnInfo)localIterator.next();
			// Composite keys are listed only for the value list or custom flags, never for isAll
			// alone.
			if(ci.isCompositeKey())			
			{
				if(isValueList | addCustom)
					al.add(ci.getName());
			}
			else if(ci.hasIndex())
			{
				if(useIndex | addCustom | isAll)
					al.add(ci.getName());
			}
			else if(ci.isAlias())
			{
				if(isAlias | addCustom | isAll)
					al.add(ci.getName());
			}
			else if(isAll | addCustom | addKeys)
				al.add(ci.getName());
		}
		
		if(isSorted)
			Collections.sort(al);

		StringBuffer sb = new StringBuffer();
		int index = 0;	
		for(Iterator<String> iter = al.iterator(); iter.hasNext();)
		{
			// The separator goes only between items; no matching column gives an empty string.
			if(index > 0)
				sb.append(messages[75]);
			
			sb.append(iter.next());
			index++;
		}
		return sb.toString();
	}
	
	public String getTableName(boolean addPadding, AbstractDatabaseAccess _accessor)
	{
		String _res = null;

		if(isInvalidState())
		{
		   try
		   {
		   	_res = getContext().getTitle(handle);
		   }
			catch(RemoteCallException _ite)
			{
				WDErreurManager.reportException(_ite);
				_res = "";
			}
			catch(SerializableException e)
			{
				WDErreurManager.reportException(e);
				_res = "";
			}
			// A null title falls through to the local name computation below; an error yields an
			// empty string.
			if(_res != null)
				return _res;
		}		

		// Precedence is name when there is neither description nor alias, then alias, then the
		// description cut before the first separator, else the whole description.
		if(description == null && alias.equals(""))
			_res = name;
		else
		{
			if((description == null))
				_res = alias;
			else
			{
				if((description != null) && (description.indexOf(defaultLabel) != -1))
					_res = (description.substring(0, description.indexOf(defaultLabel)));
				else
					_res = description;
			}
		}

		if(addPadding)
		{
			AbstractDatabaseAccess _da = _accessor;
			// Without an accessor, the one of the default connection is used; with neither, the
			// name is logged and returned unpadded.
			if(_da == null)
			{
				WDHF_Connexion _conn = getConnexion2("", true, false);
				if(_conn != null)
				{
					_da = _conn.getDBAccess();
				}
			}

			if(_da != null)
			{
				_res = _da.wrapWithPadding(_res);
			}
			else
			{
				DebugLog.log(messages[39]);
			}
		}

		return _res;
	}
	
	// Construit la chaîne d'appel à partir des rubriques et des valeurs associées
	public String buildCallString(Object[] _values, boolean _withParams, Object[] _args)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(messages[22]); 
				
		int parenCount = 0;
		ColumnInfo lastCol = null;
		for(int i=0; i<_values.length;++i) 
		{
			ColumnInfo col = (ColumnInfo)_values[i];
			if(col.isCompositeKey())
			{
				HashMap qValues = col.getComponents();
				for(Iterator iter = qValues.keySet().iterator(); iter.hasNext();)
				{
				   String qualifier = iter.next().toString();
				   ColumnInfo paramCol = (ColumnInfo)findParam(qualifier);
				   boolean mode = paramCol.isAscending(); 
				   boolean isASC = false;
				   try
             {
             	// The component's stored Boolean overrides the column's ascending flag only while
             	// its operand is built; it is restored once that operand is written.
             	isASC = ((Boolean)qValues.get(qualifier)).booleanValue();
             	paramCol.setAscending(isASC);
               
               // The previous column is written again in mode 1 before the current one in mode 0,
               // so every column after the first reopens two parentheses.
               if(lastCol != null)
               {
               	sb.append(messages[30]);
               	sb.append(buildOperandExtended(lastCol, _args[lastCol.getIndex()], 1, _withParams, true, false));
               	sb.append(messages[29]);
               	parenCount += 2;
               }
             }
             catch(SerializableException e)
             {
	            throw e;
             }
				   // _args is indexed by the column's position in fields, so it must cover every
				   // column index reached here.
				   sb.append(buildOperandExtended(paramCol,_args[paramCol.getIndex()], 0, _withParams, true, false));
				   paramCol.setAscending(mode);
				   lastCol = paramCol;
				}
			}
			else
			{
				try
	         {
	         	// Columns of type 100 are always skipped; type 6 is skipped everywhere except in
	         	// first position.
	         	if(col.getType() == 100)
	         		continue;
	         	
					if(i > 0 && col.getType() == 6)
					{
						continue;
					}
	         	
					if(lastCol != null)
					{
						sb.append(messages[30]);
						sb.append(buildOperandExtended(lastCol, _args[lastCol.getIndex()], 1, _withParams, true, false));
						sb.append(messages[29]);
						parenCount += 2;
					}				
             	
					sb.append(buildOperandExtended(col, _args[col.getIndex()], 0, _withParams, true, false));
         	
					lastCol = col;
	         }
	         catch(SerializableException e)
	         {
		         throw e;
	         }
			}
		}
		
		// Each operand after the first opened two parentheses, so three operands give parenCount 4
		// and, with the final one, five closing parentheses.
		for(int i=0; i<parenCount;++i)
			sb.append(")");
		
		return sb.append(")").toString();
	}
	
	public void reportConnexionError(WDHF_Connexion connexion, String _sInfo)
	{
		String msg = null;
		DatabaseError si = null;
		AbstractDatabaseAccess da = connexion.getDBAccess();
		
		switch(da.getKind())
		{
			// These three kinds are reported under their own code; kind 1 also marks the session
			// transaction as active.
			case 1:
			case 70018:
			case 3:
				if(da.getKind() == 1)
				{			
					HyperFileSession.getInstance().setTransactionActive(true);	
					msg = WDMSG.formatMessageArg1(messages[81], getName2()); 					
				}
				else
					msg = WDMSG.formatMessageArg1(da.getKind() == 70018 ? messages[78] : messages[77], getName2()); 					
				                           
				si = new DatabaseError(
	      	da.getKind(), 
	      	msg,
	      	da.getMode(), 
	      	WDMSG.formatMessageArgs3(messages[80], da.getLastSql(),String.valueOf(da.getMode()),da.getLastValue()),
	      	getName2(), 
	      	"",
	      	connexion._getNomProvider(), 
	      	connexion._getSourceConnexion());		            		            
	            		            
	      HyperFileSession.getInstance().setSessionInfo(si);
				break;
			default:
				// All other kinds are reported as 73001, with the driver's last value appended
				// when not empty; _sInfo must not be null.
				String detail = da.getLastValue();		
				if(!_sInfo.equals(""))		
					msg = WDMSG.formatMessageArg1(messages[79], _sInfo); 			
				else
					msg = WDMSG.formatMessage(messages[82]);
       	
				if(detail != null && !detail.equals(""))
				{
					msg = StringUtils.formatMessage(new String[] {msg,detail});
				}				
       	
				si = new DatabaseError(
	      	73001, 
	      	msg,
	      	da.getMode(), 
	      	WDMSG.formatMessageArgs3(messages[80], da.getLastSql(),String.valueOf(da.getMode()),detail),
	      	getName2(), 
	      	"",
	      	connexion._getNomProvider(), 
	      	connexion._getSourceConnexion());		            		            
	            		            
	      HyperFileSession.getInstance().setSessionInfo(si);
				break;
		}
	}
	
	public void addField(ColumnInfo _info)
	{
		// Keys are lowercased and normalized, so names differing only by case share one entry.
		String name = StringUtils.normalize(_info.getName().toLowerCase());
		try
      {
      	// The index is the insertion position and is later used to pick values out of argument
      	// arrays.
      	_info.setIndex(fields.size()); // mise a jours de l'index
      	fields.put(name, _info);

      	// When several fields are default keys, the last one added becomes currentParam.
      	if(_info.isDefaultKey())
      		currentParam = _info;
      }
      catch (SerializableException e)
      {
	      throw e;
      }
		
		_info.setOwner(this);
	}
	
	public void reset(boolean _description)
	{
		Iterator<ColumnInfo> iter = null;
		try
      {
			// Initialisation des membres internes
			releasePending(true, "");
			// The name and connection are kept unless the description itself is being reset.
			if(_description)
			{
				defaultName = null;
				connexionName = "";
			}
      }
      catch (SerializableException e)
      {
	      throw e;
      }
		counter = 0;
		dirty = false;
		atEnd = false;
		active = true;
		dirty2 = false;
		state = 3;
		sequence = 1;		
		cancelled = false;
		modified = false;
		locked = false;
		active2 = false;
		valuesNotSet = true;
		
		// Réinitialisation des champs
		if(fields != null)
		{
			iter = fields.values().iterator();
			while(iter.hasNext())
			{
				ColumnInfo field = iter.next();
				if(field != null)
					try
		         {
		         	field.reset();
		         }
		         catch(SerializableException e)
		         {
			         throw e;
		         }
			}
		}

		// The default key is cleared even when the description is kept.
		currentParam = null;
		if(currentValues != null)
		{
			for(int i = 0, size = currentValues.length; i < size; i++)
			{
				try
	         {
	         	currentValues[i] = null;
	         }
	         catch(SerializableException e)
	         {
		         throw e;
	         }
			}
			currentValues = null;
		}
		if(rowValues != null)
		{
			for(int i = 0, size = rowValues.length; i < size; i++)
			{
				try
	         {
	         	rowValues[i] = null;
	         }
	         catch(SerializableException e)
	         {
		         throw e;
	         }	
			}
			rowValues = null;
		}
		
		if(pendingValues != null)
		{
			for(int i = 0, size = pendingValues.length; i < size; i++)
			{
				try
	         {
	         	pendingValues[i] = null;
	         }
	         catch(SerializableException e)
	         {
		         throw e;
	         }
			}
			pendingValues = null;
		}
		
		try
      {
			cachedResult = null;
			currentField = null;
			cachedKey = null;
			
			if(cache != null)
			{
				cache.clear();
				cache = null;
			}
      }
      catch (SerializableException e)
      {
	      throw e;
      }
		// Clearing the memo forces isAvailable to query the connection again.
		autoCommit = null;
	}
	
	public void setParameters(Object[] _ciParams, boolean rec)
	{
		try
      {
			// The caller's array is stored as is; rowValues gets a snapshot only when rec is set.
			currentValues = _ciParams;
			valuesNotSet = false;
			if(rec)
				rowValues = copyArray(currentValues);
      }
      catch (SerializableException e)
      {
	      throw e;
      }
	}
	
	public boolean checkFlagValue(int _key, int _owner)
	{		
		boolean _bRet = false;
		HfSearchResult ref = null;
		Integer key = new Integer(_key);
		// Returns false when no record exists for the key.
		if((ref = getRecord(key)) != null)
			try
         {
	         _bRet = applyChange(key, ref, _owner);
         }
         catch(SerializableException e)
         {
	         throw e;
         }
		return _bRet;
	}
	
	public boolean seekRecord(long value) {
		try {
			if(isInvalidState())
				try {
					return getContext().isLinked(handle, value);
				} catch(RemoteCallException ite) {
					WDErreurManager.reportException(ite);
				} catch(SerializableException e) {
					WDErreurManager.reportException(e);
				}
	
			// Reached both without a remote handle and after a handled error, so the caller always
			// gets false with session error information set.
			HyperFileSession.getInstance().setSessionInfo(new DatabaseError(73001, WDMSG.formatMessageArg1(messages[46], WDMSG.getListMessage(messages[47])),getName2()));
		} catch(IllegalArgumentException iae) {
			throw iae;
		}
		return false;
	}
	
	public boolean setRecordFlag(long id, int owner) {
		try {
			if(isInvalidState())
				try {
					return getContext().isRemovedAt(handle, id, owner);
				} catch(RemoteCallException ite) {
					WDErreurManager.reportException(ite);
				} catch(SerializableException e) {
					WDErreurManager.reportException(e);
				}
			HyperFileSession.getInstance().setSessionInfo(new DatabaseError(73001, WDMSG.formatMessageArg1(messages[46], WDMSG.getListMessage(messages[57])),getName2()));
		} catch(IllegalArgumentException iae) {
			throw iae;
		}
		return false;
	}
	
	public boolean checkPosition(long _newPos, long _lastPos)
	{
		boolean rec = false;
		try {
			if(isInvalidState())
				return advanceRow(_newPos, (int)_lastPos);
		} catch(SerializableException se) {
			throw se;
		}

		if(_newPos != 0) {
			try {
				execute(WDMSG.formatMessageArg1(messages[41],String.valueOf(_newPos)));
			} catch(SerializableException se) {
				throw se;
			}
		} else {
			try {
				// With position 0 and no parameters set, a statement is run and false returned
				// without snapshotting values.
				if(currentValues == null) {
					execute(WDMSG.formatMessageArg1(messages[37], getName2()));
					return rec;
				}
			} catch(SerializableException se) {
				throw se;
			}
			
			// Duplication des paramètres
			rowValues = copyArray(currentValues);
			rec = true;
		}
		return rec;
	}
	
	public boolean assignFromObjet(WDObjet _value)
	{
		String name = "";
		if(_value != null)
			name = _value.getString();
		
		CursorState cp;
		try
		{
			// A null or empty name is reported as an error without creating anything.
			if(name.equals(""))
			{
				execute("");
				return false;
			}
			cp = createChild(name);
			if(cp == null)
				return false;
		}
		catch(WDException e)
		{
			WDErreurManager.throwErrorWithTitleAndDetail(e.getMessage(), e.getMessageDetail(), WDMSG.getListMessage(messages[42]));
			return false;
		}

		try
		{
			// A failure here is shown to the user but the method still returns true.
			if(_value instanceof WDSourceDonnees)
			{
				((WDSourceDonnees)_value).setValeur(cp);
			}
		}
		catch(WDException e)
		{
			WDErreurManager.throwErrorWithTitleAndDetail(e.getMessage(), e.getMessageDetail(), WDMSG.getListMessage(messages[42]));
		}
		return true;
	}

	
	public final boolean isAvailable(WDHF_Connexion conn) {
		try {
			// Memoized until reset; without a default key it is false without querying the
			// connection.
			if(autoCommit == null) {
				autoCommit = hasDefaultKey() ? new Boolean(conn.getDBAccess().hasIndex(this, currentParam)) : Boolean.FALSE;
			}
			return autoCommit.booleanValue();
		}
		catch(SerializableException _sie)
		{
			throw _sie;
		}
	}

  public boolean updateValues(CursorState source, String champ_dest, String dest_param, int saveRecordMode)
  {

    try
    {
      boolean modification = false;

      // Bit 0x800 of saveRecordMode lets values be written into read-only columns. Bit 0x20 gives
      // columns that have no source counterpart their empty value.
      boolean readOnlyRecord = ((saveRecordMode & 0x800) == 2048);
      boolean replaceMissingValues = ((saveRecordMode & 0x20) == 32);

      // With no destination list, columns are paired by name. Composite key columns are skipped
      // silently here, while the explicit-list branch below reports them.
      if (champ_dest == null)
      {
        // on associe les colonnes par leur nom et on utilise la
        // conversion automatique
        Collection v = fields.values();
        ColumnInfo l, r;
        WDObjet valeur;
        Iterator it = v.iterator();

        ArrayList paramToChange = null;
        if (replaceMissingValues)
          paramToChange = new ArrayList<ColumnInfo>();

        while (it.hasNext())
        {
          l = (ColumnInfo) it.next();
          r = (ColumnInfo) source.findParam(l.getName());

          if (r != null)
          {
            if (readOnlyRecord || !l.isReadOnly())
            {
              if (!l.isCompositeKey())
              {
                valeur = r.getValeur();

                // The connector refuses nulls here, so a null source value becomes an empty
                // WDEntier for numeric columns and an empty WDChaine otherwise.
                if (valeur.isValeurNull() && !isNullAllowed())
                {
                  // le connecteur refuse les valeurs nulles
                  // on converti vers un type vide
                  if (l.isNumeric())
                    valeur = new WDEntier();
                  else
                    valeur = new WDChaine();
                }

                l.setValeur(valeur);
                modification = true;
              }
            }
          }
          else if (replaceMissingValues)
          {
            paramToChange.add(l);
          }
        }

        // Reported when not a single column was copied, for example when the two sides share no
        // column name.
        if (!modification)
          WDErreurManager
              .throwError(WDMSG.formatMessageArg1(messages[50], WDMSG.getListMessage(messages[52]))
                  + "\n" + WDMSG.formatMessageArgs2(messages[54], getName2(), source.getName2())); //$NON-NLS-1$

        if (replaceMissingValues)
        {
          Iterator iterator = paramToChange.iterator();
          while (iterator.hasNext())
          {
            // on ajoute des valeurs null avec le bon type
            ColumnInfo collonne = (ColumnInfo) iterator.next();
            collonne.setValeur(collonne.getEmptyValue().toString());
          }
        }
      }
      else
      {
        ArrayList src = null;
        ArrayList dest = null;
        String[] parsed;
        ColumnInfo param;

        // An empty destination list targets every column of this element, in declaration order.
        if (champ_dest.equals("")) //$NON-NLS-1$
        {
          dest = new ArrayList(fields.values());
        }
        else
        {
          parsed = StringUtils.split(champ_dest, messages[49]);
          dest = new ArrayList(parsed.length);
          for (int i = 0; i < parsed.length; i++)
          {
            param = getField(StringUtils.normalize(parsed[i].trim().toLowerCase()));
            dest.add(param);
          }
        }

        if (dest_param != null)
        {
          if (dest_param.equals("")) //$NON-NLS-1$
          {
            // An empty source list replaces the destination list with the source's columns and
            // leaves src null, so each pair is then found by name.
            dest = new ArrayList(source.getParams().values());
            src = null;
          }
          else
          {
            // construction de la liste source
            parsed = StringUtils.split(dest_param, messages[49]);
            src = new ArrayList(parsed.length);
            for (int i = 0; i < parsed.length; i++)
            {
              param = source.getField(StringUtils.normalize(parsed[i].trim().toLowerCase()));
              src.add(param);
            }
          }

          // The two lists are paired by position, so their sizes must agree; 3 destination names
          // against 2 source names is reported.
          if (src != null && dest.size() != src.size())
          {
            WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[50], WDMSG.getListMessage(messages[52]))
                + "\n" + WDMSG.formatMessageArgs2(messages[51], String.valueOf(dest.size()), String.valueOf(src.size()))); //$NON-NLS-1$
          }
        }

        ColumnInfo l, r;
        for (int i = 0; i < dest.size(); i++)
        {
          l = (ColumnInfo) dest.get(i);
          if (!readOnlyRecord && l.isReadOnly())
            // impossible d'avoir des valeurs en consultation
            WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[50],
                                      WDMSG.getListMessage(messages[52])) + "\n" //$NON-NLS-1$
                + WDMSG.formatMessageArgs2(messages[55], getName2(), l.getName()));

          if (l.isCompositeKey())
            WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[50],
                                      WDMSG.getListMessage(messages[52])) + "\n" //$NON-NLS-1$
                + WDMSG.formatMessageArg1(messages[53], l.getName()));

          // Without a source list, each destination column takes the source column of the same
          // name.
          if (src == null)
            r = ((ColumnInfo) source.findParam(l.getName()));
          else
            r = ((ColumnInfo) src.get(i));

          if (r != null)
          {
            WDObjet valeur = r.getValeur();

            if (valeur.isValeurNull() && !isNullAllowed())
            {
              // le connecteur refuse les valeurs nulles
              // on converti vers un type vide
              if (l.isNumeric())
                valeur = new WDEntier();
              else
                valeur = new WDChaine();
            }

            l.setValeur(valeur);

            modification = true;
          }
          else
          {
            if (replaceMissingValues)
              // on ajoute une valeur null avec le bon type
              l.setValeur(l.getEmptyValue().toString());
          }
        }

        if (!modification)
          // aucune modification n'a \u00e9t\u00e9 apport\u00e9e
          WDErreurManager
              .throwError(WDMSG.formatMessageArg1(messages[50], WDMSG.getListMessage(messages[52]))
                  + "\n" + WDMSG.formatMessageArgs2(messages[54], getName2(), source.getName2())); //$NON-NLS-1$

        if (replaceMissingValues)
        {
          // on ajoute des valeurs null avec le bon type
          ColumnInfo collonne = null;
          Collection v = fields.values();
          Iterator it = v.iterator();
          while (it.hasNext())
          {
            collonne = (ColumnInfo) it.next();
            // Columns already in the destination list were handled by the loop above; only the
            // others get their empty value.
            if (dest != null && dest.contains(collonne))
              continue;
            collonne.setValeur(collonne.getEmptyValue().toString());
          }
        }
      }

      return modification;

    }
    catch (SerializableException e)
    {
      throw e;
    }
  }

  /**
   * In an invalid state the column's record cache is rebuilt locally; otherwise the change is sent
   * to the remote side through the handle.
   */
  public boolean applyToField(ColumnInfo col, int modificationField)
  {
    boolean valide = true;
    if (!isInvalidState())
    {
      // Records cached under counter are released before the cache is replaced, so none is kept
      // twice.
      if (col.getRecordCache() != null)
        // on retire du cache les enregistrements servant \u00e0 trouver cette
        // valeur
        col.getRecordCache().reset(counter);

      RecordCache record = new RecordCache(col, counter);
      col.setRecordCache(record);
      // on lance le processus de cache
      record.setBusy(true);

      // dans la mise \u00e0 jour de l'objet
      // on conserve le m\u00eame filtre
      if (modificationField == 16384 && cachedResult != null)
        col.setFilterColumn(true);
      return valide;
    }

    try
    {
      long index = col.getHandle();
      // An IllegalArgumentException is taken to mean the column is not attached yet; the call is
      // retried once after attaching.
      try
      {
        valide = getContext().notifyFieldChange(handle, index, modificationField);
      }
      catch (IllegalArgumentException e)
      {
        // la colonne n'est pas encore attach\u00e9e : on l'attache puis on r\u00e9essaie
        col.attach(getContext(), handle);
        valide = getContext().notifyFieldChange(handle, index, modificationField);
      }
    }
    catch (RemoteCallException e)
    {
      WDErreurManager.reportException(e);
      valide = false;
    }
    catch (SerializableException e)
    {
      WDErreurManager.reportException(e);
      valide = false;
    }

    // Any failure triggers a connection check before false is returned.
    if (!valide)
      HfConnectionFacade.showError(getContext());
    return valide;
  }

  public boolean search(ColumnInfo col, WDObjet value, boolean ascending, boolean propagate, long options)
  {
    // Bit 0x1000 set means a generic search, and bit 0x200000 sets z4. For the empty generic
    // search both bits are removed before delegating; 0x201000 becomes 0. That branch runs before
    // the null column check below.
    boolean identical = ((options & 0x1000L) != 4096L);
    boolean z4 = ((options & 0x200000L) == 2097152L);

    WDObjet searched;
    if (col != null && col.isCompositeKey())
      searched = convertSeries(col, value);
    else
      searched = value;

    // recherche g\u00e9n\u00e9rique sur une valeur vide
    if (!identical && searched.opEgal(""))
      return loadRows(col, ascending, propagate, (z4 ? options - 2097152L : options) - 4096L);

    if (col == null)
      return false;

    // In an invalid state the shared search is used, with options narrowed to int.
    if (isInvalidState())
      return writeField(col, searched, ascending, propagate, (int) options);

    Object key = col.convertValue(searched);
    boolean reuseCache = ((options & 0x2000L) == 8192L);
    boolean forceFilter = ((options & 0x4000L) == 16384L);

    RecordCache cache = col.getRecordCache();
    if (cache != null)
    {
      // The cache is reused only for the same value, compared ignoring case, with the same
      // exactness, and either the same direction or a fully loaded cache that can be read from its
      // last row.
      if (reuseCache)
      {
        // on r\u00e9utilise le cache s'il correspond \u00e0 la m\u00eame recherche
        if (cache.getFilter().equalsIgnoreCase(key.toString()) && cache.isCacheable()
            && cache.isIgnoreCase() == identical
            && (ascending == cache.isReady() || cache.isDirty()))
        {
          Object[] row;
          if (ascending == cache.isReady())
            row = cache.first(this);
          else
            row = cache.last(this);

          if (row != null)
          {
            setParameters(row, propagate);
            return true;
          }
          return false;
        }
      }
      else
      {
        // Without the reuse bit, the previous cache is dropped so that this search starts fresh.
        cache.reset(counter);
        col.setRecordCache(null);
      }
    }

    WDHF_Connexion connexion = getConnexion2("", true, true); //$NON-NLS-1$
    if (connexion == null)
      return false;

    String table = connexion.getDBAccess().getColumnList(this);
    String order = buildFilter(col, ascending);
    StringBuffer buffer = new StringBuffer(messages[22]);

    if (col.isCompositeKey())
    {
      // A key starting with LIST_MARKER is turned into a condition by buildKeyCondition. Any
      // other composite value is matched on the base key column.
      if (key.toString().startsWith(String.valueOf(LIST_MARKER)))
      {
        if (identical)
          buffer.append("(").append(buildExpressionList(key.toString(), 1, ascending, true, null)).append(")"); //$NON-NLS-1$ //$NON-NLS-2$
        else
          buffer.append("(").append(buildExpressionList(key.toString(), 2, ascending, true, null)).append(")"); //$NON-NLS-1$ //$NON-NLS-2$

        Object[] upperBound = null;
        if (upperBound != null)
        {
          ColumnInfo base = (ColumnInfo) findParam((String) upperBound[0]);
          buffer.append(messages[27]).append(buildOperandExtended(base, upperBound[1], 4, ascending, true, false));
        }
      }
      else
      {
        ColumnInfo base = (ColumnInfo) findParam(col.getBaseKeyName());
        if (identical)
          buffer.append(buildOperandExtended(base, key, 1, ascending, true, false));
        else
          buffer.append(buildOperandExtended(base, key, 2, ascending, true, false));
        buffer.append(messages[27]).append(buildOperandExtended(base, key, 4, ascending, true, false));
      }
    }
    else
    {
      if (identical)
        buffer.append(buildOperandExtended(col, key, 1, ascending, true, false));
      else
        buffer.append(buildOperandExtended(col, key, 2, ascending, true, false));
      buffer.append(messages[27]).append(buildOperandExtended(col, key, 4, ascending, true, false));
    }
    buffer.append(")"); //$NON-NLS-1$

    // A forced filter relies on cachedResult being set.
    if ((isPositioned() && col.getName().equals(cachedResult.getValue())) || forceFilter)
    {
      col.setFilterColumn(true);
      buffer.append(messages[23]).append(cachedResult.getLabel());
    }
    else if (cachedResult != null && !col.getName().equals(cachedResult.getValue()))
    {
      col.setFilterColumn(false);
    }

    Object[] position = resolveDependencies(col);
    String positionClause = position != null ? joinValues(position, ascending) : ""; //$NON-NLS-1$

    RecordCache newCache = new RecordCache(col, counter, key.toString(), identical, z4);
    int count = newCache.getCapacity();
    // -1 means no row limit; paged fetching limits the query to the cache's count.
    int limit = !active2 ? -1 : count;
    col.setRecordCache(newCache);
    newCache.setReady(ascending);

    String query = connexion.getDBAccess().buildLimitClause(table, order, buffer.toString(), positionClause, limit);
    if (!connectDatabase(query, connexion, true))
      return false;

    int expected = newCache.getCapacity();
    int fetched = connexion.getDBAccess().getRowCount(this, newCache);
    // Zero rows or -1 counts as failure; only -1 reports a query error. The element is then
    // inactive and out of range.
    if (fetched < expected && fetched <= 0)
    {
      if (fetched == -1)
        reportConnexionError(connexion, ""); //$NON-NLS-1$
      atEnd = false;
      active = true;
      return false;
    }

    // A cache counts as fully loaded only when every row was fetched in one go.
    newCache.setDirty(!active2);
    Object[] row = newCache.first(this);
    if (row == null)
      return false;
    setParameters(row, propagate);
    return atEnd;
  }

  public boolean setFileValue(ColumnInfo col, java.io.File filename)
  {
    // Row values are loaded on first use.
    if (rowValues == null)
      rowValues = getValues();

    if (col.getType() != 30)
      WDErreurManager.throwError(WDMSG.formatMessageArgs2(messages[68],
          col.getName(), getName2()));

    // A null file stores the column's empty value.
    if (filename == null)
    {
      // on utilise le type vide
      rowValues[col.getIndex()] = col.getEmptyValue();
    }
    else
    {
      BufferedInputStream input;
      try
      {
        input = FileUtils.openBufferedInput(filename);
      }
      catch (FileNotFoundException e)
      {
        // le fichier n'a pas pu \u00eatre ouvert en lecture
        WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[69],
            filename.getPath()));
        // If the file cannot be opened, the error is reported and the row value is left unchanged.
        return false;
      }
      WDChaine chaine = new WDChaine(input);
      rowValues[col.getIndex()] = chaine;
    }
    return true;
  }

	/**
	 * Controle le chargement du premier/prochain enregistrement
	 *
	 * @param column
	 *            colonne utilise pour controler le nouvel enregistrement
	 * @param forward
	 *            true : premier enreg. trouve en commencement par le debut
	 *            false : premier enreg. trouve en commencement par la fin
	 * @param refresh
	 *            transmis lors de la mise a jour des parametres
	 * @param flags
	 *            options de chargement
	 * @return etat du curseur apres le chargement
	 */
	public boolean loadRows( final ColumnInfo column, final boolean forward, final boolean refresh, final long flags ) {
		boolean r = false ;
		if( column != null ) {
			if( isInvalidState() )
				return applyUpdate( column, forward, refresh, (int) flags ) ;
			final boolean useCache = (flags & 0x2000L) == 0x2000L ;
			final boolean noRecompile = ( flags & 0x4000L ) == 0x4000L;

			if( column.getRecordCache() != null ) {
				final RecordCache recIndex = column.getRecordCache() ;
				if( useCache ) {
					//
					//	Le cache existant est reutilise s'il n'a pas de filtre,
					//	s'il est dans le meme sens de recherche et s'il est marque.
					//
					final boolean createCache = recIndex.getFilter() != null || forward != recIndex.isReady() || !recIndex.isDirty() ;
					if( !createCache ) {
						/*
						 * Ramene le curseur a la ligne courante de lecture et met à jour les champs de la dataview
						 */
						Object[] params = forward == recIndex.isReady() ? recIndex.first( this ) : recIndex.last( this ) ;
						if( params != null ) {
							setParameters( params, refresh ) ;
							return true;
						}
						return false;
					}
				} else {
					//
					//	Oublier le cache de la colonne
					//
					recIndex.reset( counter ) ;
					column.setRecordCache( null ) ;
				}
			}

			WDHF_Connexion conn = getConnexion2( "", true, true ) ;
			if( conn == null )
				return false ;

			/*
			 * Récupération de la liste des champs
			 */
			final String resultColumns = conn.getDBAccess().getColumnList( this ) ;
			/*
			 * Construire la clause WHERE de la requete SQL
			 */
			final String composantWhere = buildFilter( column, forward ) ;

			// Filtre sur les colonnes de relations
			String callString = "" ;
			String set = "" ;
			Object[] relationColumns = resolveDependencies( column ) ;
			if( relationColumns != null && relationColumns.length > 0 ) {
				// Ajout de la condition du filtre dynamique si la colonne est celle du filtre
				if( isPositioned() && ( cachedResult.getValue().equals( column.getName() ) || noRecompile ) ) {
					column.setFilterColumn( true ) ;
					callString += messages[56] + cachedResult.getLabel() ;
				} else {
					if( cachedResult != null && !column.getName().equals( cachedResult.getValue() ) )
						column.setFilterColumn( false ) ;
				}

				// Construction de la clause WHERE de la requete SQL
				set = joinValues( relationColumns, forward ) ;
			}

			//
			//	Lecture des enregistrements
			//
			{
				//
				//	Creation du cache
				//
				final RecordCache recIndex = new RecordCache( column, counter ) ;
				int iCapacity = recIndex.getCapacity() ;
				final boolean usecache = active2 ;
				final String zoneMemoire = conn.getDBAccess().buildLimitClause( resultColumns, composantWhere, callString, set, usecache ? iCapacity : -1 ) ;
				//
				//	Execution de la requete
				//
				if( !connectDatabase( zoneMemoire, conn, true ) )
					return false ;

				// rattachement du cache à la colonne
				column.setRecordCache( recIndex ) ;
				recIndex.setReady( forward ) ;
				// Capacite du cache
				iCapacity = recIndex.getCapacity() ;
				{
					int nCount = conn.getDBAccess().getRowCount( this, recIndex );
					if (nCount < iCapacity && nCount <= 0) {
						//
						// fin du result-set
						//
						if (nCount == -1) {
							reportConnexionError(conn, "");
						}
						atEnd = false;
						active = true;
						return false;
					}
					
					recIndex.setDirty( !usecache ) ;
					final Object[] enrs = recIndex.first( this) ;
					if( enrs == null )
						return false ;
					// Ramene le curseur a la ligne courante de lecture et met a jour les champs de la dataview
					setParameters( enrs, refresh ) ;
				}
			}
			r = atEnd ;
		}
		return r ;
	}

	/**
	 * Controle le chargement des enregistrements por une lecture en postion relative
	 *
	 * @param column
	 *            colonne utilise pour controler le nouvel enregistrement
	 * @param forward
	 *            true : premier enreg. trouve en commencement par le debut
	 *            false : premier enreg. trouve en commencement par la fin
	 * @param refresh
	 *            transmis lors de la mise a jour des parametres
	 * @param count
	 *            nombre de lignes a sauter
	 * @param type
	 *            type de position curseur a determiner
	 * @return etat du curseur apres le chargement
	 */
	public boolean loadRowsBatch( final ColumnInfo column, final boolean forward, final boolean refresh, final long count, final long type ) {
		if( column == null )
			return false ;
		if( isInvalidState() )
			return applyUpdateAt( column, forward, refresh, count, (int) type ) ;
		RecordCache recIndex = column.getRecordCache() ;
		if( recIndex == null )
			execute( WDMSG.formatMessageArgs2( messages[38], column.getName(), getName2() ) ) ;
		final boolean usecache = recIndex.isReady() ? forward : !forward ;
		if( recIndex.getType() >= counter ) {
			//
			//	Etape 1 : Est-ce que l'enregistrement est dans le cache en memoire ?
			//
			Object[] params = null ;
			if( count == 1 )
				params = usecache ? recIndex.next( this ) : recIndex.previous( this ) ;
			else
				params = usecache ? recIndex.skipForward( (int) count, this ) : recIndex.skipBackward( (int) count, this ) ;
			if( params != null ) {
				setParameters( params, refresh ) ;
				return true ;
			}
			if( recIndex.isFiltered() && recIndex.isDirty() )
				return false ;
			//
			//	Etape 2 : reinitialisation du cache.
			//	En bout de cache (ou cache vide et libre), le deplacement est interdit
			//	sauf si le cache a un filtre ou s'il est vide et occupe.
			//
			if( usecache && recIndex.isDirty() || !usecache && recIndex.getPosition() == 0 || recIndex.isEmpty() && !recIndex.isBusy() ) {
				if( recIndex.getFilter() == null && !( recIndex.isEmpty() && recIndex.isBusy() ) )
					return false ;
			}
			recIndex.reset( counter ) ;
			recIndex.setPosition( -1 ) ;
			recIndex.setReady( forward ) ;
		} else {
			recIndex.reset( counter ) ;
			recIndex.setPosition( -1 ) ;
			recIndex.setReady( forward ) ;
			if( dirty ) {
				if( pendingValues != null )
					recIndex.setCurrent( pendingValues ) ;
				else
					recIndex.setCurrent( currentValues ) ;
			}
		}
		recIndex.setBusy( false ) ;
		//
		//  Preparer un nouvel enregistrement dans le cache
		//
		WDHF_Connexion conn = getConnexion2( "", true, true ) ;
		if( conn == null )
			return false ;
		//
		//	Recuperer la liste des champs (SELECT FROM WHERE)
		//
		final String resultColumns = conn.getDBAccess().getColumnList( this ) ;
		//
		//	Creer la requete SQL
		//
		final String composantWhere = buildFilter( column, recIndex.isReady() ) ;
		String callString = "" ;
		String set = "" ;
		Object[] relationColumns = resolveDependencies( column ) ;
		int nRelation = relationColumns == null ? 0 : relationColumns.length ;
		if( nRelation > 0 ) {
			Object[] colValues = recIndex.getCurrent() == null ? currentValues : recIndex.getCurrent() ;
			if( colValues == null )
				return false ;

			callString = buildCallString( relationColumns, recIndex.isReady(), colValues ) ;
			if( isPositioned() && column.isFilterColumn() )
				callString += messages[23] + cachedResult.getLabel() ;
			set = joinValues( relationColumns, recIndex.isReady() ) ;
		}
		long nInstant = 0 ;
		if( count > 1 ) {
			recIndex.setCacheable( false ) ;
			nInstant = count <= 100 ? count - 1 : 100 ;
		}
		// Construction de la chaine SQL
		String zoneMemoire = "" ;
		if( count > 1 ) {
			long offset = count - nInstant - 1 ;
			long iCapacity = recIndex.getCapacity() ;
			// Executer la requete SELECT
			final AbstractDatabaseAccess dba = conn.getDBAccess() ;
			if( dba.isTransactional() ) {
				zoneMemoire = dba.buildRangeClause( resultColumns, composantWhere, callString, set, offset, iCapacity, getDefaultKey().getSqlName(), forward ) ;
			} else {
				if( offset != 0 ) {
					StringBuffer sColumns = new StringBuffer( " " ) ;
					//	Parcourt de toutes les colonnes de la relation
					for( int iIndex = 0; iIndex < relationColumns.length; iIndex++ ) {
						// Ajout d'un separateur
						if( iIndex > 0 )
							sColumns.append( messages[20] ) ;
						// nom du champ avec son qualifieur.
						final ColumnInfo currColumn = (ColumnInfo) relationColumns[iIndex] ;
						sColumns.append( currColumn.getSqlName() ) ;
					}
					zoneMemoire = dba.buildLimitClause( sColumns.toString(), composantWhere, callString, set, (int) offset ) ;

					//	Execution de la requete
					if( !connectDatabase( zoneMemoire, conn, true ) )
						return false ;

					Object[] relValues = dba.sliceArray( relationColumns, fields.size(), (int) offset ) ;
					if( relValues == null ) {
						atEnd = false ;
						active = true ;
						if( dba.getMode() != 0 )
							reportConnexionError( conn, "" ) ;
						return false ;
					}
					callString = buildCallString( relationColumns, forward, relValues ) ;
				}
				zoneMemoire = dba.buildLimitClause( resultColumns, composantWhere, callString, set, (int) iCapacity ) ;
			}
		} else
			zoneMemoire = conn.getDBAccess().buildLimitClause( resultColumns, composantWhere, callString, set, recIndex.getCapacity() ) ;

		//	Execution de la requete au niveau de la base de donnees.
		if( !connectDatabase( zoneMemoire, conn, true ) )
			return false ;
		int iCapacity = recIndex.getCapacity() ;
		final int nCount = conn.getDBAccess().getRowCount( this, recIndex ) ;
		if( nCount < iCapacity ) {
			//
			//	sur une erreur signalee ou pas de ligne : fin du result-set
			//
			if( nCount <= 0 ) {
				if( nCount == -1 )
					reportConnexionError( conn, "" ) ;

				atEnd = false ;
				active = true ;
				return false ;
			}
			//
			//	si pas de saut de lignes
			//		si pas de ligne
			//			=> interdire tout mouvement
			//
			if( nInstant == 0 ) {
				if( nCount <= 0 ) {
					active = true ;
					return false ;
				}
			} else {
				//
				//	si saut de lignes
				//		si pas assez de lignes pour le saut
				//			=> interdire tout mouvement
				//
				if( nCount <= nInstant + 1 ) {
					active = true ;
					return false ;
				}
			}
		}
		if( nInstant > 0 ) {
			int offset = (int) (nInstant - 1) ;
			recIndex.setPosition( offset ) ;
		}

		/*
		 * Ramener un enregistrement
		 */
		final Object[] params = recIndex.next( this) ;
		if( params == null )
			return false ;
		setParameters( params, refresh ) ;
		return atEnd ;
	}

	//
	//	Applique le contexte d'un resultat de recherche
	//
	public boolean applyState( final ArgumentHolder result, final boolean isExtended ) {
		boolean isClosed = false ;
		if( result != null ) {
			isClosed = result.isClosed() ;
			atEnd = result.isCancelled() ;
			active = result.isReady() ;
			if( isExtended && result.getArguments() != null )
				// Recopie les arguments
				rowValues = result.getArguments() ;
		}
		return isClosed ;
	}

	//
	//  Reporter un changement memorise
	//  flags : 2 = conserver l'objet dans le cache, 8 = recopier le filtre dynamique
	//
	public boolean applyChange( final Integer nCode, final HfSearchResult evt, final int flags ) {
		boolean r = true ;
		boolean persist = ( flags & 2 ) == 2 ;
		boolean parent = ( flags & 8 ) == 8 ;

		if( evt.hasError() ) {
			//
			//	erreur : controle du statut
			//
			r = checkStatus( nCode.intValue(), flags ) ;
		} else {

			active = evt.isActive() ;
			atEnd = evt.isAtEnd() ;

			//
			//  Modification des arguments principaux du contexte
			//
			applyState( evt.getArgumentHolder(), true ) ;

			if( parent ) {
				//
				//  Modification du filtre dynamique
				//
				cachedResult = evt.getDynamicFilter() ;
				dirty2 = evt.isDirty() ;
			}

			//
			//	Modification des parametres du curseur
			//
			for( ColumnInfo col : (Collection<ColumnInfo>) fields.values() ) {
				col.restoreState( nCode, counter, persist ) ;

				/*
				 * Mise a jour des colonnes filtre dynamique
				 */
				if( parent && cachedResult != null )
					col.setFilterColumn( col.getName().equals( cachedResult.getValue() ) ) ;
			}

		}

		/*
		 * Sans persistance : retirer l'objet du cache
		 */
		if( !persist )
			cache.remove( nCode ) ;
		return r ;
	}

	/**
	 * Fermeture du curseur ncurs.
	 */
	public final boolean closeCursor(Integer ncurs,boolean flagFerme, boolean messageErreur)  {
		boolean flagOK	= false;
		// s'il le curseur n'est pas ouvert, on ne traite pas
		if(ncurs==-1)
			return flagOK;

		flagOK=true;
		// on tente de fermer le curseur sur le serveur, seulement si on est demandé
		if(flagFerme)	{
			try	{
				flagOK = getContext().removeHandle(ncurs.intValue());
				// s'il y a une erreur de fermeture sur le serveur, on l'affiche si demandé
				if(!flagOK && messageErreur)
					HfConnectionFacade.showError(getContext());
			}
			catch(RemoteCallException e)	{
				WDErreurManager.reportException(e);

			}
			catch(SerializableException es)	{
				WDErreurManager.reportException(es);
			}
		}

		// on retire le curseur du cache
		if(cache!=null)
			cache.remove(ncurs);

		return flagOK;
	}


	public boolean connectDatabase(String name, WDHF_Connexion aConnection, boolean useRowid)	{
		AbstractDatabaseAccess dbAccess = aConnection.getDBAccess();
    if (!dbAccess.executeStatement(name, useRowid)) {
			reportConnexionError(aConnection, "");

      // After a failed connection the cursor is reset to not at end and active.
      atEnd = false;
      active = true;

			return false;
		}
		return true;
	}


	/**
	 * Met à jour la table nomTable, par le service distant ou par la connexion.
	 */
	public boolean updateRecord(String nomTable, String optionUpdate, String optionSQL, int topSQL, boolean updateWhere)  {
		// Nothing is updated unless reset succeeds.
		boolean flagOK = reset();
		if(!flagOK)
      return false;

    if(!isInvalidState()) {
      WDHF_Connexion aConnection = getConnexion2("", true, false);
      if (aConnection == null)
        return false;

      AbstractDatabaseAccess dbAccess = aConnection.getDBAccess();

      if (!updateWhere) {
        // on ouvre notre curseur sur la table
        if (!dbAccess.executeStatement(dbAccess.quoteName(getTableName(true, dbAccess)), false)) {
          reportConnexionError(aConnection, "");
          return false;
        }
      } else {
        // ouverture de la requête de sélection par défaut
        String selectQuery = dbAccess.buildLimitClause(messages[64], getTableName(true, dbAccess), "", "", 0);

        // When the default select opens, return at once. Otherwise the column loading below still
        // runs.
        if (dbAccess.executeStatement(selectQuery, false)) {
          return true;
        }
      }

      // on essaye d'obtenir les informations sur les colonnes
      if (!dbAccess.executeAll(dbAccess.getColumnNames(this)))  {
        reportConnexionError(aConnection, "");
        return false;
      }

      // on remet à null les valeurs courantes
      currentValues = null;
      return true;

		} else {
      // mise à jour sur le serveur, sans création automatique des fichiers de données
      boolean creationAutoFichierDonnees = WDProjet.getInstance().isCreationAutoFichierDonnees();
      // Automatic data file creation is switched off for the remote update. The finally block
      // restores the previous setting even when an exception escapes.
      WDProjet.getInstance().setCreationAutomatiqueFichierDonnees(false);
      flagOK = false;
      try {
        try	{
          HFRemoteService remote = getContext();
          long nbRecords = getRecordCount();
          if (updateWhere) {
            flagOK = remote.updateRecordsWhere(nbRecords,nomTable,optionUpdate,optionSQL,topSQL);
          } else {
            flagOK = remote.updateRecords(nbRecords,nomTable,optionUpdate,optionSQL,topSQL);
          }
          // si la mise à jour s'est mal passé, on affiche l'erreur dans tous les cas
          if (!flagOK)
            HfConnectionFacade.showError(remote);
        }
        catch(RemoteCallException e) {
          WDErreurManager.reportException(e);
        } catch(SerializableException es)	{
          WDErreurManager.reportException(es);
        }
      } finally {
        WDProjet.getInstance().setCreationAutomatiqueFichierDonnees(creationAutoFichierDonnees);
      }
      return flagOK;
    }
	}


	/**
	 * Position de l'enregistrement courant par rapport au champ field.
	 */
	public int locateRecord(ColumnInfo field, int value) {
		// s'il n'y pas de champ définie, on retourne -1
		if(field==null)
			return -1;

		int indice = -1;
		if(isInvalidState()) 	{
			HFRemoteService remote = getContext();
      try {
        long descriptionId = field.getHandle();
        try {
          indice = remote.getRankAt(handle, descriptionId, value);
        } catch (IllegalArgumentException ae) {
          // la description a du être perdue, donc on la ré-alloue
          field.attach(remote, handle);
          indice = remote.getRankAt(handle, descriptionId, value);
        }

        // s'il y a une erreur ou s'il n'y pas correspondance
        if(indice==-1) {
          HfConnectionFacade.showError(remote);
          return indice;
        }
      }
      catch(RemoteCallException e) {
        indice = -1;
        WDErreurManager.reportException(e);
      }
      catch(SerializableException es)	{
        WDErreurManager.reportException(es);
      }
    }
		// sinon l'indice est converti en millièmes par rapport à l'identité maximale
		else {
			// il faut disposer des valeurs courantes, sinon on retourne -1
			if(currentValues==null)
			{
				execute(WDMSG.formatMessageArg1(messages[37],getName2()));
				return -1;
			}

			if(field.getRecordCache()==null)
      {
				execute(WDMSG.formatMessageArgs2(messages[38],field.getName(),getName2()));
      }

			long identiteMax = getIdentity(0, "", field, true);
			// A zero maximum returns -1 here, so the division below never divides by zero.
			if(identiteMax==0)
				return -1;

			indice = this.insert(field, currentValues, true, null);
			if(indice==-1)
				return -1;

			// The rank is scaled to thousandths of the maximum identity. For example, rank 3 with
			// a maximum of 8 gives 3000 / 8 = 375, and a rank equal to the maximum gives 1000.
			indice = (int)Math.round((double)(indice*1000) / identiteMax);
		}

		return indice;
	}


	public ColumnInfo getCurrentField() {
		return currentField;
	}


	@Override
	public <T extends DatabaseInfo> T findParam(String name) {
    // la clé du map est le nom en minuscules, normalisé
    return (T) fields.get(StringUtils.normalize(name.toLowerCase()));
	}


	public void setAtEnd(boolean flag) {
		this.atEnd = flag;
	}

	public void setValues(Object[] v) {
		this.rowValues = v;
	}


	/**
	 * Lecture de l'enregistrement courant.
	 *
	 */
	public boolean refreshRecord(int index, int nbRecords) {
    HFRemoteService remote = getContext();
		boolean failed = false;
    try {
 			// State 2 reads through the remote service. Any other state reads from the local data
 			// source.
 			if (state==2) {
        ArgumentHolder cursorInfos = remote.openViewRange(handle, index, nbRecords);
        failed = applyState(cursorInfos, cursorInfos.isClosed());

      } else {
        failed = getDataSource().readRange(handle, index, nbRecords);

        // s'il n'y a pas d'erreur, on charge les valeurs du curseur
        if(failed)
          recupererEnregistrement();

        // atEnd and active are refreshed after every local read, successful or not.
        atEnd  = getDataSource().isAtEnd(handle);
        active = getDataSource().isActive(handle);
      }

      if(!failed)
				HfConnectionFacade.showError(getContext());

    } catch(RemoteCallException e) {
      WDErreurManager.reportException(e);

    } catch(SerializableException es)	{
      WDErreurManager.reportException(es);
    }
    // true means the read succeeded. The error is shown only when it is false.
    return failed;
	}

	/**
	 * Ajoute l'enregistrement rowValues.
	 * @param flag les options d'ajout
	 * @return true si l'enregistrement a été ajouté
	 */
	public boolean readRecord(long flag)
	{
		boolean flagSaved	= false;
		// Either 0x100 or 0x400 sets skipError, and 0x40 asks for an unlock after saving. For
		// example, flag 0x140 sets both.
		boolean skipError	= (flag & 0x100L)==256L || (flag & 0x400L)==1024L;
		boolean flagUnlock	= (flag & 0x40L)==64L;

    // s'il n'y pas de valeur courante, on assigne
    if(rowValues==null)
      rowValues = getValues();

    // traitement par le service distant
    if(isInvalidState())
      return execute((int)flag, skipError);

    // on vérifie s'il n'y pas eu lock de la table 
    if(locked)
      execute(WDMSG.formatMessageArg1(messages[40],getName2()));

    // insertion dans la table avec les nouvelles valeurs
    flagSaved = insertRecord(rowValues, skipError);

    // recopie les valeurs si l'enregistrement est correctement ajouté,
    if(flagSaved)
      this.setParameters(copyArray(rowValues),false);

    // State is saved only after a successful insert, after the values have been copied.
    if(flagSaved)
      saveState(flagUnlock);

    return flagSaved;
	}


	/**
	 * Sauvegarde l'enregistrement courant.
	 * @param flags doit être 0
	 * @param field les options de sauvegarde
	 * @return true/false
	 */
	public boolean readRecordWithFlags(long flags, long field)	{
		boolean flagSaved	= true;
		boolean flagUnlock	= (field & 0x40L)==64L;
		boolean	skipError	= (field & 0x100L)==256L || (field & 0x400L)==1024L;

    // s'il n'y pas de valeur courante, on assigne
    if(rowValues==null)
      rowValues = getValues();

    // traitement par le service distant
    if(isInvalidState())
      return checkStatus(flags,(int)field);

		// si currentValues est à null, l'utilisation de cette méthode est considérée comme une erreur
		if(currentValues==null)
		{
			WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[37],getName2()));
      return false;
    }


		// A non-zero flags value is reported, negative as error 70500, but the save still goes on.
		if(flags!=0)
    {
			// s'il y a une valeur négative
			if(flags<0)
				reportError(70500,WDMSG.formatMessageArg1(messages[66],String.valueOf(flags)), "");
			else
				execute(WDMSG.formatMessageArg1(messages[41],String.valueOf(flags)));
    }

		if(locked)
			execute(WDMSG.formatMessageArg1(messages[40],getName2()));

		flagSaved = saveRecord(skipError);

		// on recopie ensuite les valeurs (et on sauve les données suivant la demande)
		if(flagSaved) 	{
      this.setParameters(copyArray(rowValues),false);
			saveState(flagUnlock);
    }

		return (flagSaved);
	}


	/**
	 * Bloque la table.
	 * @param state le mode de blocage (1 : le curseur est marqué bloqué)
	 */
	public boolean lockTable(String index, int state)  {
		boolean flagOK = true;

    if (isInvalidState()) {
      flagOK = false;
      try {
        flagOK = getContext().containsEntry(getRecordCount(), index, state);
        if (!flagOK)
          HfConnectionFacade.showError(getContext());

      } catch(RemoteCallException e) {
        WDErreurManager.reportException(e);
      } catch(SerializableException es)	{
        WDErreurManager.reportException(es);
      }

    } else {
      // seulement si le blocage n'a pas déjà été effectué
      if (!modified) {
        for (ColumnInfo info : (Collection<ColumnInfo>) fields.values()) {
          if (info.hasError())
            WDErreurManager.throwError(WDMSG.formatMessageArgs2(messages[48], info.getName(), getName2()));
        }

        // locked is set before the connection is checked, so it reflects state even when the lock
        // fails.
        locked = state == 1;
        WDHF_Connexion aConnection = getConnexion2("", true, false);
        if (aConnection != null) {
          AbstractDatabaseAccess dbAccess = aConnection.getDBAccess();
          String nomTable = getTableName(true, dbAccess);
          String query = dbAccess.buildLimitClause(aConnection.getDBAccess().getColumnList(this), nomTable, "", "", 1);

          if (!aConnection.getDBAccess().executeStatement(query, false)) {
            reportConnexionError(aConnection, "");
            // For kind 70018, when automatic file creation is on and the table update succeeds,
            // the whole lock is retried from the start.
            if (aConnection.getDBAccess().getKind() == 70018) {
              // si la création automatique des fichiers de données est active, on met à jour la table et on réessaie
              if (WDProjet.getInstance().isCreationAutoFichierDonnees() && this.updateRecord(index, "", "", 1, false))
                return lockTable(index, state);
            }
            return false;
          }
          modified = true;
        } else
          flagOK = false;
      }
    }
    return flagOK;
  }


	/**
	 * Insere un enregistrement à partir de l'ensemble des valeurs passées en paramètre.
	 * @param ensembleValeur l'ensemble des valeurs de l'enregistrement
	 * @return true si cela se passe bien, sinon c'est false
	 */
	public boolean insertRecord(Object[] ensembleValeur, boolean IsNewCursor)	{
		WDHF_Connexion aConnection = getConnexion2("", true, true);
		if(aConnection==null)
			return false;

    AbstractDatabaseAccess dbAccess = aConnection.getDBAccess();
    StringBuffer sbu = new StringBuffer(messages[72]);
		sbu.append(getNomSqlSimple()).append("(");


    // la colonne de la séquence
    ColumnInfo	sequenceField	= null;
    StringBuffer	values	= new StringBuffer(messages[71]);
		int index = 0;
		Object value;
    // Liste des Bind var à utiliser
    LinkedList	bindVars = new LinkedList();

    // Column order comes from the LinkedHashMap's insertion order, which keeps the column list and
    // the value list in step.
    for (ColumnInfo info : (Collection<ColumnInfo>) fields.values()) {

       if (info.isCompositeKey())
        continue;

      // Sequence columns are left out of the SQL when the cursor is not new or the value is 0.
      // They are still remembered in sequenceField so the generated value can be written back
      // after the insert. A negative value stops the insert before any SQL runs.
      if (info.isAutoIncrement()) {
        long sequence;
        if (ensembleValeur[info.getIndex()] instanceof java.lang.Number)
          sequence = ((Number) ensembleValeur[info.getIndex()]).longValue();
         else
          sequence = new WDEntier(ensembleValeur[info.getIndex()].toString()).getInt();

        // la séquence n'est insérée que pour un nouveau curseur et si elle n'est pas nulle
        if (!IsNewCursor) {
          sequenceField = info;
          continue;
        }
        if (sequence == 0) {
          sequenceField = info;
          continue;
        }
        // s'il y a une séquence négative, il y a problème
        if (sequence < 0) {
          String t = WDMSG.formatMessageArgs2(messages[24], String.valueOf(sequence), getName2());
          execute(t);
          return false;
        }
        sequenceField = info;
      }

      // index counts only the columns actually written, so the separator goes before every column
      // but the first, even when excluded or sequence columns were skipped.
      if(index>0) {
        sbu.append(messages[20]);
        values.append(messages[20]);
      }
      index++;
      sbu.append(info.getSqlName());

      // Type 30 columns take their value from rowValues, not from ensembleValeur. A WDChaine
      // becomes a "?" placeholder, and bindVars is filled in the same order as the placeholders,
      // so both must stay aligned.
      if (info.getType()==30) {
        value = rowValues[info.getIndex()];
        if (value == null) {
          values.append(messages[73]);
        }  else  if (value instanceof WDChaine) {
          // la valeur est ajoutée en tant que bindVar
          bindVars.add(value);
          values.append("?");
        } else {
          values.append(messages[73]);
        }
      }	else {
        // dans le cas d'un champ standard, on le formatte pour la base
        values.append(dbAccess.formatValue(info,ensembleValeur[info.getIndex()],0));
      }
    }

		sbu.append(")").append(values.toString()).append(")");

		String baseTemp = sbu.toString();

		// ajout de l'enregistrement dans la table avec les valeurs avec des bindVars si nécessaire
    if (!dbAccess.executeWith(IsNewCursor ? dbAccess.joinNames(baseTemp, getTableName(true, dbAccess)) : baseTemp, bindVars.toArray())) {
			reportConnexionError(aConnection, "");
			return false;
		}

		// on récupère la séquence générée si elle est disponible
		Object autoIncrementVal = null;
    if(isAvailable(aConnection))
			autoIncrementVal = dbAccess.getHandle();

		// The generated key is written back into rowValues only for an existing cursor that has a
		// sequence column.
		if(!IsNewCursor && sequenceField!=null)	{
			if(0L==0L && autoIncrementVal!=null)
				rowValues[sequenceField.getIndex()] = autoIncrementVal;

			else
			{
				long val = 0L==0L?dbAccess.getLength(this,sequenceField):0L;
				rowValues[sequenceField.getIndex()] = new Long(val);
			}
		}

		return true;
	}

	public Object[] resolveDependencies(ColumnInfo col)
	{
		Object[] ret;
		
		if(col != null)
		{
			if(currentParam != null)
			{
				if(currentParam.getName().equals(col.getName()))
				{
					ret = new ColumnInfo[]{col};
				}
				else
				{
					ret = new ColumnInfo[]{col,currentParam};
				}
			}
			else
			{
				ArrayList colls 		= new ArrayList();
				ArrayList addedColls 	= new ArrayList();

				colls.add(col);
				addedColls.add(col.getName());

				this.active2 = true;
				boolean ret2 = false;
				int posLiens = -1;
				// Result order: col first, then kind-1 columns (each new one placed ahead of the
				// previous), then kind-2 columns placed before the first simple column, then
				// simple columns. Example: col A with fields B (kind 0), C (kind 2), D (kind 1)
				// grows A, B; then A, C, B; then A, D, C, B.
				for(Iterator iter = fields.values().iterator();iter.hasNext();)
				{
					ColumnInfo elt = (ColumnInfo)iter.next();
					if(!elt.getName().equals(col.getName()))
					{
						// The first primary key met ends the search at once and returns only col
						// and that key. Columns gathered before it are dropped.
						if(elt.isPrimaryKey())
						{
							if(elt.getName().equals(col.getName()))
							{
								ret = new ColumnInfo[]{col};
							}
							else
							{
								ret = new ColumnInfo[]{col,elt};
							}
							return ret;
						}
						else if(elt.getKeyType() == 1)
						{
							if(elt.isCompositeKey())
							{
								// A composite row id is added only when none of its component
								// names is already listed. Its component names are then recorded,
								// so later columns sharing them are skipped.
								boolean toadd = true;
								for(Iterator iter2 = elt.getComponentNames();iter2.hasNext();)
								{
									if(addedColls.contains(iter2.next().toString()))
									{
										toadd = false;
										break;
									}
								}
								if(toadd)
								{
									/* On ajoute la colonne si aucun des noms de colonnes
									 qui la composent ne figure dans la liste.*/
									colls.add(1,elt);
									/* On ajoute les noms des colonnes qui la composent.*/
									for(Iterator iter2 = elt.getComponentNames();iter2.hasNext();)
									{
										addedColls.add(iter2.next().toString());
									}
								}
							}
							else if(!addedColls.contains(elt.getName()))
							{
								colls.add(1,elt);
								addedColls.add(elt.getName());
							}
							ret2 = true;
						}
						else if(elt.getKeyType() == 2)
						{
							if(elt.isCompositeKey())
							{
								boolean toadd = true;
								for(Iterator iter2 = elt.getComponentNames();iter2.hasNext();)
								{
									if(addedColls.contains(iter2.next().toString()))
									{
										toadd = false;
										break;
									}
								}
								
								if(toadd)
								{
									/* On ajoute la colonne si aucun des noms de colonnes
									   qui la composent ne figure dans la liste.*/	
									if(posLiens==-1)
									{
										colls.add(elt);
									}
									else
									{
										colls.add(posLiens,elt);
									}
									
									/* On ajoute les noms des colonnes qui la composent.*/
									for(Iterator iter2 = elt.getComponentNames();iter2.hasNext();)
									{
										addedColls.add(iter2.next().toString());
									}
								}
							}
							else if(!addedColls.contains(elt.getName()))
							{
								// Insertion avant les colonnes simples déjà ajoutées
								if(posLiens==-1)
								{
									colls.add(elt);
								}
								else
								{
									colls.add(posLiens,elt);
								}
								addedColls.add(elt.getName());
							}
						}
						else if(
								elt.getKeyType()==0  && 
								!elt.isCompositeKey() &&  
								!addedColls.contains(elt.getName()))
						{
							// Mémorise la position de la première colonne simple
							if(posLiens==-1)
							{
								// posLiens is taken once, at the first simple column, so kind-2
								// columns met later land before every simple column.
								posLiens = colls.size();
							}
							colls.add(elt);
							addedColls.add(elt.getName());
						}
					}
				}
				// active2 ends true only if some kind-1 column was met, even one skipped as a
				// duplicate.
				this.active2 = ret2;
				ret = colls.toArray();
			}
		}
		else
		{
			ret = new ColumnInfo[0];
		}
		
		return ret;
	}

	public int lockRange(int rangeStart, int rangeEnd)
	{
		int ret;
		if(this.isInvalidState())
		{
			try
			{
				ret = getContext().fetchRows(this.handle,rangeStart,rangeEnd);
			}
			catch(RemoteCallException e)
			{
				WDErreurManager.reportException(e);
				ret = 1031;
			}
			catch(SerializableException e)
			{
				WDErreurManager.reportException(e);
				ret = 1031;
			}
		}
		else
		{
			// Outside the isInvalidState case, and after any reported access error, 1031 is
			// returned without fetching.
			ret = 1031;
		}
		
		return ret;
	}

	public int saveRecord(ColumnInfo colSrc)
	{
		int ret;

		if(isInvalidState())
		{
			// Stays -1 when an access exception is reported, and no mapping is stored.
			ret = -1;
			try
			{
				if(colSrc == null)
				{
					ret = getContext().countItems(this.handle);
				}
				else
				{
					long rowid = colSrc.getHandle();
					try
					{
						ret = getContext().getRank(this.handle,rowid);										
					}
					catch(IllegalArgumentException e)
					{
						// A rank rejected with IllegalArgumentException is retried once after
						// attaching the column to this handle. A second rejection propagates.
						colSrc.attach(getContext(), this.handle);
						ret = getContext().getRank(this.handle,rowid);
					}

				}

				if(ret != -1)
				{
					addFieldMapping(new Integer(ret),HfSearchResult.getDefault());
				}
				else
				{
					HfConnectionFacade.showError(getContext());
				}
			}
			catch(RemoteCallException e)
			{
				WDErreurManager.reportException(e);
			}
			catch(SerializableException e)
			{
				WDErreurManager.reportException(e);
			}
		}
		else
		{
			// In the other state, the cursor state is saved under a fresh session sequence number.
			// That number becomes the return value and the record id of colSrc, or of every field
			// when colSrc is null.
			HfSearchResult hfsr = new HfSearchResult(this, this.atEnd, this.active, this.currentValues,this.cachedResult,this.dirty2);
			ret = HyperFileSession.getInstance().nextSequence();
			Integer rank = new Integer(ret);
			addFieldMapping(rank,hfsr);
			if(colSrc != null)
			{
				colSrc.setRecordId(rank);
			}
			else
			{
				for(Iterator iter = fields.values().iterator();iter.hasNext();)
				{
					ColumnInfo elt = (ColumnInfo)iter.next();
					elt.setRecordId(rank);
				}
			}
		}
		return ret;
	}
	
	public String joinValues(Object[] ref, boolean usePrimary)
	{
		String ret = "";
		// Null or empty input gives an empty string, without the prefix.
		if(ref == null || ref.length == 0)
		{
			ret = "";
		}
		else
		{
			StringBuffer op = new StringBuffer();
			op.append(messages[65]);
			// j counts the items left after i. The separator follows every item except the last
			// and any item whose SQL is empty. Example: items a, empty, c give prefix, a,
			// separator, c.
			for(int i=0,j=ref.length;i<ref.length;i++)
			{
				j--;
				String op2 = ((ColumnInfo)ref[i]).getSqlName();
				op.append(op2);
				if(j > 0 && !op2.equals(""))
				{
					op.append(messages[20]);
				}
			}
			ret = op.toString();
		}
		
		return ret;
	}
	
	public void setName(String name) 
	{
		alias = name;
	}

	public void setEnabled(boolean enable) 
	{
		active = enable;
	}

	public boolean commitChanges()
	{
		boolean ret = false;
		
		StringBuffer requete = new StringBuffer(messages[26]).append(getNomSqlSimple());
        
        StringBuffer tmp = new StringBuffer(messages[22]);
        int i=0;
        for(Iterator iter = fields.values().iterator();iter.hasNext();)
        {
        	ColumnInfo col = (ColumnInfo)iter.next();
    		// Row id and virtual columns never enter the condition. The first identity or primary
    		// key column discards the conditions built so far and alone identifies the record.
    		if(	col.isCompositeKey())
    		{
    			// Le champ ne peut être transmis dans la requête
    			continue;
            }
    		else if(col.isAutoIncrement() || col.isPrimaryKey())
            {
            	// Cette colonne suffit seule à identifier l'enregistrement
            	tmp = new StringBuffer(messages[22]);
            	// currentValues must be non-null here. lockRecord checks this before calling.
            	tmp.append(buildOperandExtended(col,this.currentValues[col.getIndex()],1,true ,true,true));
            	break;                	
            }
            else
            {
            	if(i != 0)
            	{
            		tmp.append(messages[23]);
            	}
                i++;  	                    
                tmp.append(buildOperandExtended(col,this.currentValues[col.getIndex()],1,true ,true,true));
            }									
        }
        
       requete.append(tmp.toString()).append(")");
        
	   WDHF_Connexion cnx = getConnexion2("", true,true);
	   // A null connection yields false without reporting an error.
	   if(cnx != null)
	   {
		   if(cnx.getDBAccess().hasFlag(requete.toString(), 1))
		   {
				ret = true;
	       }
	       else
	       {
	       		reportConnexionError(cnx,"");
	       }
	   }	   
	   
	   return ret;
	}

	public boolean lockRecord(long idItemAModifier, long lockMode)
	{
	     boolean ret = false;
	     try
	     {
	       	if(this.isInvalidState())
	       	{
				try
				{
					try
					{
	                    // lockMode is narrowed to int, so values outside the int range wrap.
	                    ret = getContext().isActiveAt(this.handle,idItemAModifier , (int)lockMode);
						if(!ret)
		        		{
							HfConnectionFacade.showError(getContext());
						}
					}
					catch(RemoteCallException e)
					{
						WDErreurManager.reportException(e);
			        }
				}
				catch(SerializableException e)
				{
					WDErreurManager.reportException(e);
				}
	       	}
	       	else
	       	{
	       		// A non-zero id is only passed to execute, and the result is false whatever
	       		// execute does.
	       		if(idItemAModifier != 0)
	       		{
	       			execute(WDMSG.formatMessageArg1(messages[41],String.valueOf(idItemAModifier)));
	       			ret = false;
	       		}
	       		else
	       		{
		       		// A lock does not stop the commit. Its message is run and processing goes on.
		       		if(this.locked == true)
		       		{
		       			execute(WDMSG.formatMessageArg1(messages[40],getName2()));
		       		}
		       		if(this.currentValues == null)
		       		{
		       			execute(WDMSG.formatMessageArg1(messages[37],getName2()));
		       			return false;
		       		}
	       			ret = commitChanges();	 
	       			if(ret)
	       			{
	       				if(this.currentField != null)
	       				{
	       					if(this.currentField.getRecordCache() != null)
	       					{
	       						this.currentField.getRecordCache().addMark();
	       					}
	       				}
	       			}
	       		}
	       	}
	     }
		catch(Throwable e)
		{
			throw sneakyThrow(e);
		}

	    return ret;
	}

	@Override
	public WDObjet chercherSousElement(String name)
	{
		return (WDObjet) findParam(name);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public void setAbreviation(String abreviation)
	{
		this.abreviation = abreviation;
	}

	public boolean deleteRecord(ColumnInfo col)
	{
		boolean ret = false;
		if(col != null)
		{
			if(isInvalidState())
			{				
				try
				{
					try
					{
						ret =  getContext().isActiveFor(this.handle, col.getHandle());	   	  					
					}
					catch(IllegalArgumentException e)
					{
						col.attach(getContext(), this.handle);
						ret = getContext().isActiveFor(this.handle, col.getHandle());
					}
					
					if(!ret)
					{
						HfConnectionFacade.showError(getContext());
					}
				}
				catch(RemoteCallException e)
				{
					WDErreurManager.reportException(e);
				}
				catch(SerializableException e)
				{
					WDErreurManager.reportException(e);
				}
			}
			else
			{
				RecordCache cache = col.getRecordCache();
				if(cache != null)
				{
					try
					{
						// The filter is cleared before the cache is reset to the current counter
						// and marked busy.
						cache.setFilter((String)null);
						cache.reset(this.counter);
						cache.setBusy(true);
					}
					catch(IllegalArgumentException e)
					{
						throw e;
					}
				}
				// True even when the column has no record cache.
				ret = true;
			}
		}
		return ret;
	}

	public HFRemoteService getContext()
	{
		try
		{
			if(this.connection == null)
			{
				// Any column in error stops the first connection before a session connection is
				// taken.
				for(Iterator iter = this.fields.values().iterator();iter.hasNext();)
				{
					ColumnInfo colonne = (ColumnInfo)iter.next();
					if(colonne.hasError())
					{
						WDErreurManager.throwError(WDMSG.formatMessageArgs2(messages[48],colonne.getName(),getName2()));
					}
				}

				// The connection is kept before the handle is registered. If registration throws,
				// later calls return this connection without registering again.
				this.connection = HyperFileSession.getInstance().getConnection();
				try
				{
					if(this.connection.isSupported())
					{
						// Description des colonnes transmise à la connexion distante
						RemoteHandle[] descTable = new RemoteHandle[this.fields.size()];
						for(Iterator iter = this.fields.values().iterator();iter.hasNext();)
						{
							ColumnInfo colonne = (ColumnInfo)iter.next();

							RemoteHandle elt = new RemoteHandle();
							elt.setIdentifier(colonne.getName());
							elt.setMode(colonne.getType());
							elt.setStatus(colonne.getIndex());

							// Slots are filled by column index, so indexes must run from 0 to
							// fields.size()-1 without gaps or repeats.
							descTable[colonne.getIndex()] = elt;
						}
						this.handle = this.connection.registerFiles(getName2(), descTable);
						this.state = 2;
					}
					else
					{
						this.handle = getDataSource().getHandleByName(getName2());	
						this.state = 1;
					}
				}
				catch(RemoteCallException e)
				{
					WDErreurManager.throwError(messages[67]);
				}			
			}
			
			return this.connection;
		}
		catch(Throwable e)
		{
			throw sneakyThrow(e);
		}
	}

	public void setParent(ColumnInfo col)
	{
		this.currentField = col;
	}

	public void setTableName(String table)
	{
		// defaultName is taken from the table only while no connection name has been set.
		if(this.connexionName.equals(""))
		{
			this.defaultName = table;
		}
	
		connecter(table);
	}

	public void setVerbose(boolean b)
	{
		// Has no effect until a cached result exists.
		if(this.cachedResult!=null)
		{
			this.dirty2 = b;
		}
	}

	@Override
	public WDEntier getType()
	{
		return new WDEntier(72);
	}

    public ColumnInfo getField(String name)
    {
    	ColumnInfo col = (ColumnInfo)this.getParameter(name);
    	if(col == null)
    	{
    		WDErreurManager.throwError(WDMSG.formatMessageArgs2(messages[58],name,getName2()));
    	}
    	return col;
    }

	public void setModified(boolean b)
	{
		this.cancelled = b;
	}

	public boolean setValue(ColumnInfo col)
	{
		boolean ret = true;
		if(this.rowValues == null)
		{
			this.rowValues = getValues();
		}	
		
		if(this.isInvalidState())
		{
			// In this state col is only checked, not stored, though rowValues has already been
			// filled.
			return isValid(col);
		}

		if(col != null)
		{
			this.rowValues[col.getIndex()] = col.getValue(); 
		}
		else
		{
			// A null col reloads every value.
			this.rowValues = getValues();
		}
		this.valuesSet = true;
		
		return ret;
	}

	public long getHandle(boolean bConnect)
	{
		try
		{
			long ret = this.handle;
			// -1 means no handle yet, and it is resolved only when bConnect is set. The result can
			// still be -1 after a reported error.
			if(ret == -1 && bConnect)
			{
				try
				{
					HFRemoteService context = getContext();
					// getContext may already have assigned the handle, so it is checked again.
					if(this.handle == -1)
					{		
						this.handle = context.getHandleByName(getName2());
					}
				}
				catch(RemoteCallException e)
				{
					WDErreurManager.reportException(e);
				}
				catch(SerializableException e)
				{
					WDErreurManager.reportException(e);
				}
			}
			return this.handle;
		}
		catch(Throwable e)
		{
			throw sneakyThrow(e);
		}
				
	}

	public AbstractDatabaseAccess getDataAccess()
	{
		return getConnexion2("",false,false).getDBAccess();	
	}

	public void appendPath(String path)
	{
		if(this.modified)
		{
			if(this.description == null)
			{
				// Example: name T followed by paths p1 and p2 gives T, label, p1, label, p2. When
				// modified is false, each path replaces the description.
				this.description = new StringBuffer(getName2()).append(defaultLabel).append(path).toString();
			}
			else
			{
				this.description = new StringBuffer(this.description).append(defaultLabel).append(path).toString();
			}
		}
		else
		{
			this.description = path;
		}
	}

	@Override
	public WDChaine getAbreviation()
	{
		String ret;
		if(this.abreviation != null)
		{
			ret = this.abreviation;
		}
		else
		{
			ret = "";
		}
		return new WDChaine(ret);
	}	

	public WDChaine getBaseDeDonnees()
	{	// Récupération de la base de données liée au fichier
		// En cas d'erreur on ne lance pas de message mais on retourne ""
		WDHF_Connexion connexion = getConnexion2(connexionName, false, false);
		String nomConnexion = connexion != null ? connexion._getBaseDeDonneesConnexion() : "";  
		return new WDChaine(nomConnexion);
	}

	public WDObjet getBorneMax()
	{
		return new WDChaine( cachedResult != null ? cachedResult.getAliasTarget() : "");
	}

	public WDObjet getBorneMin()
	{
		return new WDChaine( cachedResult != null ? cachedResult.getAlias() : "");
	}

	public WDChaine getConditionFiltre()
	{
		return new WDChaine(isPositioned() ? cachedResult.getText() : "");
	}

	public WDChaine getConnexion()
	{
		return new WDChaine(getConnexionName());
	}

	/**
	 * A missing sub-element raises messages[58] with the element and cursor names.
	 */
	public WDObjet getElement(String pNomElement)
	{
		WDObjet objet = chercherSousElement(pNomElement);
		if(objet == null)
		{
			objet = null;
			WDErreurManager.throwError(WDMSG.formatMessageArgs2(messages[58], pNomElement, getName2()));
		}
		return objet;
	}

	public WDBooleen getFiltreAvecBornes()
	{
		return new WDBooleen(cachedResult != null && cachedResult.hasAlias());
	}

	public String getMessageAccesPropieteInterdite(String pNomProp)
	{
		return  WDMSG.formatMessageArgs2(messages[0], pNomProp, getName2());
	}

	public String getMessageLecturePropieteInterdite(String pNomProp)
	{
		return WDMSG.formatMessageArgs2(messages[25], pNomProp, getName2());
	}

	public WDEntier getNbRubrique()
	{
		return new WDEntier(fields.size());
	}

	public WDEntier getNbRubriqueCle()
	{
		int nbRubriqueCle = 0;
		Iterator iterator = fields.values().iterator();
		while(iterator.hasNext())
		{
			ColumnInfo temp = (ColumnInfo)iterator.next();
			nbRubriqueCle = temp.isKey() ? nbRubriqueCle + 1 : nbRubriqueCle;
		}

		return new WDEntier(nbRubriqueCle);
	}

	public WDEntier getNbRubriqueMemo()
	{
		int nbRubriqueMemo = 0;
		Iterator iterator = fields.values().iterator();
		while(iterator.hasNext())
		{
			ColumnInfo temp = (ColumnInfo)iterator.next();
			nbRubriqueMemo = temp.isMemo() ? nbRubriqueMemo + 1 : nbRubriqueMemo;
		}

		return new WDEntier(nbRubriqueMemo);
	}

	public WDChaine getNom()
	{
		return new WDChaine(getName2());
	}

	public WDChaine getNomDecrit()
	{
		WDChaine resultat;
		// A derived cursor reports its parent's name.
		if(hasParent() && parent != null)
			resultat = new WDChaine(parent.getName2());
		else
			resultat = new WDChaine(getName2());
		return resultat;
	}

	public WDChaine getNomPhysique()
	{
		return new WDChaine(getTableName(false, (AbstractDatabaseAccess) null));
	}

	public WDChaine getNomPhysiqueDecrit()
	{
		return new WDChaine(alias);
	}

	public String getNomSourceDonnees()
	{
		return getName2();
	}

	/**
	 * Defaults to valuesSet; in states 1 and 2 the context decides. On an error the exception
	 * is reported and the default is kept.
	 */
	public WDBooleen getNouvelEnregistrement()
	{
		boolean flag = valuesSet;
		if(isInvalidState())
			try
			{
				flag = getContext().isEnabled(handle);
			}
			catch(RemoteCallException e)
			{
				WDErreurManager.reportException(e);
			}
			catch(SerializableException e)
			{
				WDErreurManager.reportException(e);
			}
		return new WDBooleen(flag);
	}

	public WDBooleen getNullSupporte()
	{
		return new WDBooleen(isNullAllowed());
	}

	public WDChaine getRubriqueFiltree()
	{
		return new WDChaine(cachedResult != null ? cachedResult.getValue() : "");
	}

	public WDDataAccess getRubriqueSansCasseNiAccent(String pNomRubrique) {
		ColumnInfo d = (ColumnInfo) getParameter(
				pNomRubrique);

		if (d == null) {
			WDErreurManager.throwError(WDMSG.formatMessageArgs2(
					messages[58], pNomRubrique, getName2()));
		}

		return d;
	}

	public WDObjet getValeur()
	{
		return new WDChaine(getName2());
	}

	public final boolean isNullAllowed()
	{
		return cancelled;
	}

	/**
	 * Builds the statement as messages[17] + SQL name + messages[21], then one operand per column,
	 * then the messages[22] clause and ")". Columns flagged incoherent are skipped entirely.
	 * Returns false on a negative auto value, no connection, base type 3 with pGereAutoIncrement,
	 * or a failed bind.
	 */
	public boolean saveRecord(boolean pGereAutoIncrement)
	{
		StringBuffer requete = new StringBuffer(messages[17]).append(getNomSql()).append(messages[21]);
		StringBuffer colonnes = new StringBuffer(messages[22]);
		LinkedList liste = new LinkedList();
		boolean collAutoInc = false;
		int i = 0;
		Iterator iterator = fields.values().iterator();
		while(iterator.hasNext())
		{
			ColumnInfo info = (ColumnInfo)iterator.next();
			if(!info.isCompositeKey())
			{
				if(info.isAutoIncrement())
				{
					long auto;
					// The auto value may be a Number or anything whose text parses as an integer;
					// the slot must not be null, since toString is called on it.
					if(rowValues[info.getIndex()] instanceof Number)
						auto = ((Number)rowValues[info.getIndex()]).longValue();
					else
						auto = (new WDEntier(rowValues[info.getIndex()].toString())).getInt();
					if(pGereAutoIncrement && auto < 0)
					{
						execute(WDMSG.formatMessageArgs2(messages[24], String.valueOf(auto), getName2()));
						return false;
					}
					// Without auto-increment handling, the clause is restarted with this column
					// alone and the column is left out of the value list; continue also skips i++.
					if(!pGereAutoIncrement)
					{
						colonnes = new StringBuffer(messages[22]).append(buildOperandExtended(info, currentValues[info.getIndex()], 1, true, true, true));
						collAutoInc = true;
						continue;
					}
				}
				// i counts only the columns actually emitted, so the messages[20] separator goes
				// between them and never before the first.
				if(i > 0)
				{
					requete.append(messages[20]);
				}
				// Type 30 : rubrique binaire
				if(info.getType() != 30)
					requete.append(buildOperandExtended(info, rowValues[info.getIndex()], 1, true, false, true));
				else
				if(rowValues[info.getIndex()] instanceof WDChaine)
				{
					liste.add(rowValues[info.getIndex()]);
					requete.append(info.getSqlName()).append(messages[16]);
				} else
				{
					requete.append(info.getSqlName()).append(messages[18]);
				}
				// Once an auto-increment or identifier column is met, the clause is reset to that
				// column alone and later columns are no longer added, so the last such column
				// wins.
				if(!info.isAutoIncrement() && !info.isPrimaryKey())
				{
					if(!collAutoInc && info.getType() != 30)
					{
						if(i != 0)
							colonnes.append(messages[23]);
						colonnes.append(buildOperandExtended(info, currentValues[info.getIndex()], 1, true, true, true));
					}
				} else
				{
					colonnes = new StringBuffer(messages[22]).append(buildOperandExtended(info, currentValues[info.getIndex()], 1, true, true, true));
					collAutoInc = true;
				}
				i++;
			}
		}
		requete.append(colonnes.toString()).append(")");
		WDHF_Connexion connexion = getConnexion2("", true, true);
		if(connexion == null)
			return false;
		// Checked only after the text is built, but before anything is sent to the base.
		if(pGereAutoIncrement && connexion._getTypeBase() == 3)
		{
			execute(WDMSG.formatDefaultMessage(messages[19]));
			return false;
		}
		if(connexion.getDBAccess().bindParameters(requete.toString(), 1, liste.toArray()))
			return true;
		reportConnexionError(connexion, "");
		return false;
	}

	public void connecter(String pNomConnexionOuBaseFichier)
	{
		// An empty argument falls back to the declared connection name; if that is empty too, the
		// cursor is left in state 1, type 1.
		String nomConnexionATester = pNomConnexionOuBaseFichier.equals("") ? defaultName : pNomConnexionOuBaseFichier;
		connexionName = nomConnexionATester;
		if(connexionName.equals(""))
		{
			state = 1;
			connexionType = 1;
			return;
		}
		HyperFileSession session = HyperFileSession.getInstance();
		WDHF_Connexion connexion = session.getConnectionByName(connexionName);
		if(connexion != null)
		{
			// Non-HyperFile connection: type 17 gives state 3; any other type raises messages[43].
			if(!connexion.isConnexionHyperFile())
			{//	Ce n'est pas une connexion HF
				reset();
				connection = null;
				handle = -1;
				if(connexion._getTypeBase() == 17)
				{
					state = 3;
					connexionType = 17;
					return;
				}
				WDErreurManager.throwError(WDMSG.formatMessageArg1(
						messages[43], getName2()));
				return;
			}
			//Connexion HyperFile
			if(session.isConnected())
				WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[28], getName2()));
			// State 1 by default; it becomes 2 only when a remote service is already attached and
			// reports itself supported.
			state = 1;
			try
			{
				if(connection != null && connection.isSupported())
					state = 2;
			}
			catch(RemoteCallException e)
			{
				WDErreurManager.reportException(e);
			}
			connexionType = connexion._getTypeBase();
		}
	}

	public boolean isSuitePossible()
	{
		return children != null && !children.isEmpty();
	}

	public boolean isFichier()
	{
		return true;
	}

	public boolean isSourceDonnees()
	{
		return true;
	}

	public final int getNbEnregistrements()
	{
		return counter;
	}

	/**
	 * An empty name means: the search key if one is set, else the default key.
	 */
	public ColumnInfo getKeyRubrique(String pNomRubrique)
	{
		if(!pNomRubrique.equals(""))
			return (ColumnInfo)findParam(pNomRubrique);
		if(currentField != null)
			return currentField;
		else
			return getDefaultKey();
	}

	/**
	 * Reports messages[31] when the context is not a WDHF; s stays null in that case.
	 */
	WDHF getDataSource() {
        WDHF s = null;
        try {
            s = (WDHF) getContext();
        } catch (ClassCastException ex) {
            WDErreurManager.throwError(WDMSG
                            .formatDefaultMessage(messages[31]));
        }
        return s;
    }

	/**
	 * In states 1 and 2 the context checks the name and shows its error when the name is absent.
	 * Otherwise a modified cursor returns true without touching the path. An empty name reuses
	 * alias.
	 */
	public boolean changeSource(String pNomFichier)
	{
		boolean bffOK = true;
		if(isInvalidState())
		{
			try
			{
				bffOK = getContext().containsKey(handle, pNomFichier);
			}
			catch(RemoteCallException e)
			{
				WDErreurManager.reportException(e);
			}
			catch(SerializableException e)
			{
				WDErreurManager.reportException(e);
			}
			if(!bffOK)
			{
				HfConnectionFacade.showError(getContext());
			}
		} else
		if(modified)
			return bffOK;
		if(pNomFichier.equals(""))
			appendPath(alias);
		else
			appendPath(pNomFichier);
		return bffOK;
	}

    /**
     * Columns are copied one by one through copyFor(), keeping their declaration order.
     */
    protected CursorState copy(String nomRuntimeFichier)
	{
		CursorState source = new CursorState(nomRuntimeFichier);
		source.setTableName(defaultName);
		if(autoCommit != null)
			source.autoCommit = autoCommit;
		source.setModified(cancelled);
		ColumnInfo colonne;
		for(Iterator iter = fields.values().iterator(); iter.hasNext(); source.addField(colonne.copyFor(source)))
			colonne = (ColumnInfo)iter.next();

		return source;
	}

	public final String getName2()
	{
		return name;
	}

	public final long getRecordCount()
	{
		return getHandle(true);
	}

	public boolean hasParentValue(String NomFichier)
	{
		boolean valeur = false;
		try
		{
			CursorState fichier = getParent();
			if(fichier != null)
				valeur = fichier.releasePending(false, NomFichier);
		}
		catch(WDException e)
		{
			WDErreurManager.throwErrorWithTitleAndDetail(e.getMessage(), e.getMessageDetail(), WDMSG.getListMessage(messages[42]));
		}
		return valeur;
	}

	public String getNomSqlSimple()
	{
		return getTableName(true, (AbstractDatabaseAccess) null);
	}

    /**
     * The name is checked case-insensitively against existing tables before anything is copied or
     * registered.
     */
    public CursorState createChild(String pNomRuntimeFichier)
            throws WDException
	{
        // Est-ce que la table existe déjà ?
        if(HyperFileSession.getInstance().findTableIgnoringCase(pNomRuntimeFichier) != null)
            // On ne peut pas créer un fichier avec le même nom
            WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[83], pNomRuntimeFichier));

		CursorState copie = copy(pNomRuntimeFichier);
		copie.setParent(this);
		register(copie);
		return copie;
	}

	public String getNomSql()
	{
        return getTableName(true, (AbstractDatabaseAccess) null);
	}

	public void annuler()
	{
		if(!isInvalidState())
			return;
		try
		{
			getContext().annuler(handle);
		}
		catch(RemoteCallException e)
		{
			WDErreurManager.reportException(e);
		}
		catch(SerializableException e)
		{
			WDErreurManager.reportException(e);
		}
	}

	public final boolean hasParent()
	{
		return parent != null;
	}

	/**
	 * fermer runs first, while names and connection are still set. Afterwards fields is
	 * null, so the column-based methods must not be called again.
	 */
	public void release()
	{
		releasePending(true, "");
		name = null;
		alias = null;
		description = null;
		abreviation = null;
		connection = null;
		parent = null;
		if(children != null)
		{
			children.clear();
			children = null;
		}
		if(fields != null)
		{
			Iterator iter = fields.values().iterator();
			while(iter.hasNext())
			{
				ColumnInfo retour = (ColumnInfo)iter.next();
				if(retour != null)
					retour.release();
			}

			fields.clear();
		}
		fields = null;
	}

	public void recupererEnregistrement()
	{
		try
		{
			// rowValues is refilled in column order; getIndex() of each ColumnInfo addresses it and
			// currentValues.
			rowValues = getDataSource().lireEnregistrement(handle, fields.values().iterator(), fields.size());
		}
		catch(SerializableException e)
		{
			WDErreurManager.reportException(e);
		}
	}

	public void setConnexion(String pNomConnexion)
	{
		WDHF_Connexion connexion = HyperFileSession.getInstance().getConnectionByName(pNomConnexion);
		if(connexion == null)
		{
			WDErreurManager.throwErrorMessages(new String[]{WDMSG.formatMessageArg1(messages[15], pNomConnexion)});
		} else
		{
			reset();
			HfConnectionFacade.linkConnection(this, connexion);
		}
	}

	public void setValeur(WDObjet newValue)
	{
		WDMSG.formatMessageArg1(messages[59], getName2());
	}

	/**
	 * Memoized in cachedKey. The declared key wins; otherwise the highest-priority column
	 * is chosen. The strict > keeps the first of equal priorities in declaration order. An empty
	 * column list gives null. reset() does not clear the memo.
	 */
	public ColumnInfo getDefaultKey()
	{
		if(cachedKey != null)
			return cachedKey;
		if(currentParam != null)
		{
			cachedKey = currentParam;
			return cachedKey;
		}
		// Sinon, la rubrique de plus forte priorité
		ColumnInfo ColCour;
		for(Iterator iter = fields.values().iterator(); iter.hasNext();)
		{
			ColCour = (ColumnInfo)iter.next();
			if(cachedKey == null)
				cachedKey = ColCour;
			else
			if(ColCour.getWeight() > cachedKey.getWeight())
				cachedKey = ColCour;
		}

		return cachedKey;
	}

	public Object[] getCurrentValues()
	{
		return currentValues;
	}

	protected final String getConnexionName()
	{
		return connexionName;
	}

	public boolean reset()
	{
		ColumnInfo retour;
		for(Iterator iter = fields.values().iterator(); iter.hasNext();)
		{
			retour = (ColumnInfo)iter.next();
			retour.reset();
			retour.setFilterColumn(false);
		}

		locked = false;
		counter = 0;
		dirty = false;
		pendingValues = null;
		cachedResult = null;
		dirty2 = false;
		if(cache != null)
			cache.clear();
		if(description != null)
		{
			// Drops everything up to and including the first defaultLabel. For example, "A" +
			// defaultLabel + "B" becomes "B"; without the label, description is unchanged.
			int indexPos = description.indexOf(defaultLabel);
			if(indexPos != -1)
                description = description.substring(indexPos + defaultLabel.length(), description.length());
		}
		modified = false;
		return true;
	}

	/**
	 * True for states 1 and 2, after raising messages[28]; callers take true as the cue to go
	 * through getContext() with handle.
	 */
	public final boolean isInvalidState()
	{
		boolean reportException = state == 1 || state == 2;
		if(reportException)
			WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[28], getName2()));
		return reportException;
	}

	public final boolean isReadOnly()
	{
		return select;
	}

	public final boolean hasDefaultKey()
	{
		return currentParam != null;
	}

	// Nombre de blancs qui suivent la position index
	private static int skipWhitespace(String s, int index)
	{
		int n = 0;
		while(index + 1 + n < s.length() && Character.isWhitespace(s.charAt(index + 1 + n)))
			n++;
		return n;
	}

	// Valeur d'une clé composée sous forme de série (voir getValues(ColumnInfo, String[]))
	private WDObjet convertSeries(ColumnInfo col, WDObjet value)
	{
		if(value.isMemoBinaire() || value.getString().startsWith(String.valueOf(LIST_MARKER)))
			return value;
		return getValues(col, new String[]{value.getString()});
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T
	{
		throw (T) e;
	}

	public final boolean isFound()
	{
		return atEnd;
	}

	public boolean isRequete()
	{
		return this instanceof HFRequest;
	}

	// ---- Base SQL du téléphone : requêtes écrites ici. Les noms viennent de la description du fichier et
	// chaque valeur passe en paramètre (les requêtes construites plus haut reposent sur des libellés cachés).

	private static String nomSql(String nom)
	{
		return '"' + nom + '"';
	}

	/**
	 * Exécute une requête sur la base de la connexion du fichier : 0 instruction, 1 ajout (l'identifiant généré
	 * se lit ensuite par getHandle), 2 lecture dont le curseur est gardé pour getRowCount. Une erreur de la base
	 * est notée dans la session pour hErreurInfo ; null si la requête n'a pas abouti.
	 */
	private AbstractDatabaseAccess executeSql(int mode, String sql, Object[] valeurs)
	{
		WDHF_Connexion cnx = getConnexion2("", true, false);
		if(cnx == null)
			return null;
		AbstractDatabaseAccess da = cnx.getDBAccess();
		if(mode == 0 ? da.bindParameters(sql, 1, valeurs) : mode == 1 ? da.executeWith(sql, valeurs) : da.executeStatement(sql, (String[]) valeurs))
			return da;
		HyperFileSession.getInstance().setSessionInfo(new DatabaseError(da.getKind(), da.getLastValue(), da.getMode(), "",
				getName2(), sql, cnx._getNomProvider(), cnx._getSourceConnexion()));
		return null;
	}

	// Colonnes de la table : les rubriques hors clés composées, dans l'ordre de la description
	private String colonnesSql()
	{
		StringBuilder cols = new StringBuilder();
		for(ColumnInfo col : fields.values())
			if(!col.isCompositeKey())
				cols.append(cols.length() > 0 ? ", " : "").append(nomSql(col.getSqlName()));
		return cols.toString();
	}

	// Condition qui retrouve l'enregistrement lu : sa première rubrique unique, sinon toutes ses rubriques
	private String conditionSql(ArrayList<Object> valeurs)
	{
		ColumnInfo cle = null;
		for(ColumnInfo col : fields.values())
			if(cle == null && !col.isCompositeKey() && col.isUnique())
				cle = col;
		StringBuilder where = new StringBuilder();
		for(ColumnInfo col : fields.values())
			if(cle != null ? col == cle : !col.isCompositeKey())
			{
				where.append(where.length() == 0 ? " WHERE " : " AND ").append(nomSql(col.getSqlName())).append(" IS ?");
				valeurs.add(currentValues[col.getIndex()]);
			}
		return where.toString();
	}

	/**
	 * hCreation (siInexistant faux : la table est supprimée puis recréée vide) et hCreationSiInexistant (une table
	 * existante garde ses lignes). Une colonne par rubrique : l'identifiant automatique est la clé primaire, une clé
	 * unique porte UNIQUE, une clé avec doublons a un index.
	 */
	public boolean creer(boolean siInexistant)
	{
		if(!reset())
			return false;
		if(isInvalidState())
			return updateRecord(getName2(), "", "", 0, siInexistant);
		String nom = getTableName(false, null), table = nomSql(nom), sep = "";
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		ArrayList<String> requetes = new ArrayList<String>();
		for(ColumnInfo col : fields.values())
		{
			if(col.isCompositeKey())
				continue;
			int type = col.getType();
			sql.append(sep).append(nomSql(col.getSqlName())).append(col.isAutoIncrement() ? " INTEGER PRIMARY KEY AUTOINCREMENT"
					: type == 28 || type == 30 ? " BLOB" : type == 6 || type == 7 || type == 41 ? " REAL" : col.isNumeric() ? " INTEGER" : " TEXT");
			if(col.isUnique() && !col.isAutoIncrement())
				sql.append(" UNIQUE");
			else if(col.getKeyType() == 2)
				requetes.add("CREATE INDEX IF NOT EXISTS " + nomSql(nom + "_" + col.getSqlName()) + " ON " + table + " (" + nomSql(col.getSqlName()) + ")");
			sep = ", ";
		}
		requetes.add(0, sql.append(")").toString());
		if(!siInexistant)
			requetes.add(0, "DROP TABLE IF EXISTS " + table);
		for(String requete : requetes)
			if(executeSql(0, requete, null) == null)
				return false;
		currentValues = null;
		return true;
	}

	/** hAjoute : ajoute le buffer ; l'identifiant automatique, donné par la base, est recopié dans le buffer. */
	public boolean ajouter()
	{
		if(rowValues == null)
			rowValues = getValues();
		if(isInvalidState())
			return readRecord(0);
		StringBuilder cols = new StringBuilder(), params = new StringBuilder();
		ArrayList<Object> valeurs = new ArrayList<Object>();
		ColumnInfo auto = null;
		for(ColumnInfo col : fields.values())
			if(col.isAutoIncrement())
				auto = col;
			else if(!col.isCompositeKey())
			{
				cols.append(valeurs.isEmpty() ? "" : ", ").append(nomSql(col.getSqlName()));
				params.append(valeurs.isEmpty() ? "?" : ", ?");
				valeurs.add(rowValues[col.getIndex()]);
			}
		AbstractDatabaseAccess da = executeSql(1, "INSERT INTO " + nomSql(getTableName(false, null)) + " (" + cols + ") VALUES (" + params + ")", valeurs.toArray());
		if(da == null)
			return false;
		if(auto != null)
			rowValues[auto.getIndex()] = da.getHandle();
		setParameters(copyArray(rowValues), false);
		saveState(false);
		return true;
	}

	/** hModifie : écrit le buffer dans l'enregistrement lu. */
	public boolean modifier()
	{
		if(rowValues == null)
			rowValues = getValues();
		if(isInvalidState())
			return readRecordWithFlags(0, 0);
		if(currentValues == null)
		{
			WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[37], getName2()));
			return false;
		}
		StringBuilder sql = new StringBuilder("UPDATE ").append(nomSql(getTableName(false, null))).append(" SET ");
		ArrayList<Object> valeurs = new ArrayList<Object>();
		for(ColumnInfo col : fields.values())
			if(!col.isCompositeKey() && !col.isAutoIncrement())
			{
				sql.append(valeurs.isEmpty() ? "" : ", ").append(nomSql(col.getSqlName())).append(" = ?");
				valeurs.add(rowValues[col.getIndex()]);
			}
		sql.append(conditionSql(valeurs));
		if(executeSql(0, sql.toString(), valeurs.toArray()) == null)
			return false;
		setParameters(copyArray(rowValues), false);
		saveState(false);
		return true;
	}

	/** hSupprime : supprime l'enregistrement lu ; sa ligne est ensuite sautée dans le cache de parcours. */
	public boolean supprimer()
	{
		if(isInvalidState())
			return lockRecord(0, 0);
		if(currentValues == null)
		{
			WDErreurManager.throwError(WDMSG.formatMessageArg1(messages[37], getName2()));
			return false;
		}
		ArrayList<Object> valeurs = new ArrayList<Object>();
		if(executeSql(0, "DELETE FROM " + nomSql(getTableName(false, null)) + conditionSql(valeurs), valeurs.toArray()) == null)
			return false;
		if(currentField != null && currentField.getRecordCache() != null)
			currentField.getRecordCache().addMark();
		return true;
	}

	// Lit dans le cache de la rubrique les lignes de la condition, dans l'ordre de la rubrique (décroissant si
	// forward est faux) ; la première devient l'enregistrement en cours si elle répond au cache (hTrouve)
	private boolean lireSql(ColumnInfo col, RecordCache cache, String condition, String[] valeurs, boolean forward, boolean refresh)
	{
		String nom = nomSql(col.getSqlName());
		cache.setReady(forward);
		AbstractDatabaseAccess da = executeSql(2, "SELECT " + colonnesSql() + " FROM " + nomSql(getTableName(false, null)) + condition
				+ " ORDER BY " + nom + (forward ? "" : " DESC"), valeurs);
		atEnd = false;
		active = true;
		if(da == null || da.getRowCount(this, cache) <= 0)
			return false;
		cache.setDirty(true);
		col.setRecordCache(cache);
		currentField = col;
		Object[] ligne = cache.first(this);
		if(ligne != null)
			setParameters(ligne, refresh);
		return atEnd;
	}

	/**
	 * hLitRecherchePremier, hLitRecherche (options 0x1000 : recherche générique sur une rubrique texte, la valeur commence la rubrique) et
	 * hLitRechercheDernier (ascending faux). Base SQL : les lignes à partir de la valeur sont lues dans le cache de la
	 * rubrique ; la première devient l'enregistrement en cours si elle répond à la recherche. Sinon hTrouve est faux
	 * et l'enregistrement en cours ne change pas. Le moteur HF passe par search.
	 */
	public boolean saveRecord(ColumnInfo col, WDObjet valeur, boolean ascending, boolean propagate, long options)
	{
		if(isInvalidState())
			return search(col, valeur, ascending, propagate, options);
		boolean generique = (options & 0x1000L) == 0x1000L && col.isText();
		String cle = String.valueOf(col.convertValue(valeur));
		return lireSql(col, new RecordCache(col, counter, cle, !generique, true), " WHERE " + nomSql(col.getSqlName()) + (ascending ? " >= ?" : " <= ?"),
				new String[]{generique && !ascending ? cle + '\uffff' : cle}, ascending, propagate);
	}

	/**
	 * hLitPremier / hLitDernier (forward faux) sur la rubrique, comme loadRows : toutes les lignes sont lues dans le
	 * cache de la rubrique, que loadRowsBatch parcourt ensuite ; la première devient l'enregistrement en cours.
	 */
	public boolean lirePremier(ColumnInfo col, boolean forward, boolean refresh)
	{
		if(isInvalidState())
			return loadRows(col, forward, refresh, 0L);
		return lireSql(col, new RecordCache(col, counter), "", new String[0], forward, refresh);
	}

	// Nombre de lignes de la table, null si la lecture échoue (l'erreur est notée)
	private Integer compteSql()
	{
		AbstractDatabaseAccess da = executeSql(2, "SELECT COUNT(*) FROM " + nomSql(getTableName(false, null)), new String[0]);
		return da == null ? null : da.getTypeCode(1, true);
	}

	/** Ouverture de la table, comme lockTable : sur la base SQL, un comptage vérifie qu'elle existe. */
	public boolean ouvrir()
	{
		if(isInvalidState())
			return lockTable("", 3);
		if(!modified)
			modified = compteSql() != null;
		return modified;
	}

	// ---- Fonctions du fichier appelées par HfConnectionFacade. Celles qui portent sur les enregistrements du
	// moteur HF (états 1 et 2) passent par son service (getContext()) dans le style de la classe.

	private interface AppelMoteur
	{
		Object appel(HFRemoteService hf) throws RemoteCallException;
	}

	// Une erreur de l'appel est signalée, un échec du moteur (false) affiché ; defaut si l'appel n'a pas abouti
	private Object moteur(AppelMoteur appel, Object defaut)
	{
		try
		{
			Object res = appel.appel(getContext());
			if(Boolean.FALSE.equals(res))
				HfConnectionFacade.showError(getContext());
			return res;
		}
		catch(RemoteCallException e)
		{
			WDErreurManager.reportException(e);
		}
		catch(SerializableException e)
		{
			WDErreurManager.reportException(e);
		}
		return defaut;
	}

	// Les numéros d'enregistrement n'existent pas sur une base SQL (messages[41], comme lockRecord)
	private boolean numeroSql(long numero)
	{
		execute(WDMSG.formatMessageArg1(messages[41], String.valueOf(numero)));
		return false;
	}

	public boolean isLongValid(long numero)
	{
		return isInvalidState() ? (Boolean) moteur(hf -> hf.isValidAt(handle, numero, 0), false) : numeroSql(numero);
	}

	public boolean acceptLong(long numero)
	{
		return isInvalidState() ? (Boolean) moteur(hf -> hf.isRemovedAt(handle, numero, 0), false) : numeroSql(numero);
	}

	public boolean applyLongValue(long numero, int options)
	{
		return isInvalidState() ? (Boolean) moteur(hf -> hf.isAvailableAt(handle, numero, options), false) : numeroSql(numero);
	}

	public boolean isLongInRange(long numero, long max)
	{
		return isInvalidState() ? (Boolean) moteur(hf -> hf.isReadyAt(handle, numero, (int) max), false) : numeroSql(numero);
	}

	public boolean matchesLongRange(long numero, long max)
	{
		return isInvalidState() ? (Boolean) moteur(hf -> hf.isValidAt(handle, numero, (int) max), false) : numeroSql(numero);
	}

	public boolean containsLongRange(long numero, long max)
	{
		return isInvalidState() ? (Boolean) moteur(hf -> hf.isRemovedAt(handle, numero, (int) max), false) : numeroSql(numero);
	}

	public long getLongField(int position, String nom, Object valeur, boolean b)
	{
		if(isInvalidState())
			return (Long) moteur(hf -> hf.getValueAt(handle, position), 0L);
		numeroSql(position);
		return 0;
	}

	// Nombre de rubriques du fichier (le moteur HF renseigne la rubrique demandée)
	public int getFieldCount(int rubrique, int type)
	{
		return isInvalidState() ? (Integer) moteur(hf -> hf.fetchRows(handle, rubrique, type), 0) : fields.size();
	}

	public int getIndexedValue(ColumnInfo col, int indice)
	{
		return isInvalidState() ? (Integer) moteur(hf -> hf.getRankAt(handle, col.getHandle(), indice), 0) : col.getValeur().getInt();
	}

	// Texte de la rubrique (mémo) dans l'enregistrement en cours
	public String getFieldText(ColumnInfo col, int mode, String[] valeurs)
	{
		return isInvalidState() ? (String) moteur(hf -> hf.readFields(handle, col.getHandle(), valeurs), "") : col.getValeur().getString();
	}

	public String getFieldText(ColumnInfo col, int mode, WDObjet memo)
	{
		return isInvalidState() ? (String) moteur(hf -> hf.readBlock(handle, col.getHandle(), memo.getDonneeBinaire()), "") : col.getValeur().getString();
	}

	// Valeur de la rubrique en texte ; sans rubrique, celles de l'enregistrement séparées par separateur
	public String formatValue(ColumnInfo col, WDObjet type, WDObjet format, String separateur)
	{
		if(col != null)
			return col.getValeur().getString();
		ArrayList<String> valeurs = new ArrayList<String>();
		for(ColumnInfo c : fields.values())
			if(!c.isCompositeKey())
				valeurs.add(c.getValeur().getString());
		return String.join(separateur, valeurs);
	}

	public String formatFieldValue(String nomRubrique, String format, int masque)
	{
		return getRubriqueSansCasseNiAccent(nomRubrique).getString();
	}

	// Vrai si la rubrique nommée (toutes sans nom) est vide dans le buffer
	public boolean testField(String nomRubrique, int types)
	{
		ColumnInfo cible = nomRubrique == null || nomRubrique.equals("") ? null : (ColumnInfo) findParam(nomRubrique);
		for(ColumnInfo col : fields.values())
			if((cible == null || col == cible) && !col.isCompositeKey() && !col.getValeur().isNull())
				return false;
		return true;
	}

	public boolean isEmptyRecord()
	{
		return testField("", 0);
	}

	public boolean containsValue(ColumnInfo col, int taille)
	{
		return isInvalidState() ? (Boolean) moteur(hf -> hf.containsEntry(handle, col.getName(), taille), false) : !col.getValeur().isNull();
	}

	public boolean exportField(ColumnInfo col, File fichier)
	{
		return HfConnectionFacade.saveMemoToFile(col.getValeur(), fichier == null ? "" : fichier.getPath());
	}

	/** Ferme le fichier (avant un changement de connexion) : la table sera rouverte, sur sa connexion, à la lecture suivante. */
	public boolean isWritable()
	{
		if(isActiveCursor() && moteur(hf -> { hf.releaseHandle(handle); return Boolean.TRUE; }, null) == null)
			return false;
		modified = false;
		locked = false;
		return true;
	}

	// Un handle du moteur HF est ouvert pour le fichier
	public boolean isActiveCursor()
	{
		return (state == 1 || state == 2) && handle != -1;
	}

	// Oublie le cache de lecture d'une rubrique qui n'est pas la rubrique de parcours
	public void unregisterColumn(ColumnInfo col)
	{
		if(col != currentField && col.getRecordCache() != null)
		{
			col.getRecordCache().dispose();
			col.setRecordCache(null);
		}
	}

	// Libère une position sauvegardée (et celle du moteur si la table y est ouverte)
	public void setHandleFlag(Integer position, boolean ouverte, boolean liberer)
	{
		if(ouverte && isActiveCursor())
			moteur(hf -> { hf.releaseHandle(position); return Boolean.TRUE; }, null);
		if(liberer && cache != null)
			cache.remove(position);
	}

	// Un fichier temporaire est un fils (alias) d'un autre fichier ; le supprimer le retire de son parent et de la session
	public boolean isTemporary()
	{
		return hasParent();
	}

	public boolean dropTemporary(String nom)
	{
		return parent.releasePending(false, nom);
	}

	public boolean removeRequestNamed(String nomRequete)
	{
		return releasePending(false, nomRequete);
	}

	// Le buffer diffère de l'enregistrement lu
	public boolean isRecordDirty()
	{
		return rowValues != null && !Arrays.equals(rowValues, currentValues);
	}

	// Des enregistrements ont été ajoutés ou modifiés depuis l'ouverture
	public boolean isModifiedFlag()
	{
		return counter > 0;
	}

	// L'enregistrement en cours est supprimé (marqué dans le cache de parcours)
	public boolean isMarkedFlag()
	{
		if(isInvalidState())
			return (Boolean) moteur(hf -> hf.isRemovedAt(handle, hf.getRecordPosition(handle), 0), false);
		RecordCache rc = currentField == null ? null : currentField.getRecordCache();
		return rc != null && rc.isMarked(rc.getPosition());
	}

	// Un filtre est actif (sur la rubrique donnée)
	public boolean isFieldMatch(ColumnInfo col)
	{
		return isPositioned() && (col == null || col.getName().equals(cachedResult.getValue()));
	}

	public boolean hasLinked(ColumnInfo col)
	{
		return isInvalidState() && (Boolean) moteur(hf -> hf.isLinked(handle, col.getHandle()), false);
	}

	public boolean searchField(CursorState autre, String rubrique, String rubriqueAutre, int test)
	{
		if(isInvalidState())
			return (Boolean) moteur(hf -> hf.isRelated(handle, autre.handle), false);
		return findParam(rubrique) != null && autre.findParam(rubriqueAutre) != null;
	}

	public boolean verifyRecord(String mode, String rubrique, String index, int valeur, boolean avecCle)
	{
		if(!isInvalidState())
			return true;
		return (Boolean) moteur(hf -> avecCle ? hf.containsTagged(handle, mode, rubrique, index, valeur) : hf.matchesTagged(handle, mode, rubrique, index, valeur), false);
	}

	// Valide (commit) les écritures en cours sur la connexion du fichier
	public boolean validate(WDObjet o)
	{
		if(isInvalidState())
			return (Boolean) moteur(hf -> hf.isEmptyHandle(handle), false);
		WDHF_Connexion cnx = getConnexion2("", false, false);
		if(cnx != null && cnx.isConnexionActive())
			cnx.getDBAccess().canRead();
		return true;
	}

	// Nombre d'enregistrements du fichier
	public int getSize()
	{
		if(isInvalidState())
			return (Integer) moteur(hf -> hf.getCount(handle), 0);
		Integer n = compteSql();
		return n == null ? 0 : n;
	}

	// Attente d'une rubrique (blocage, notification) : la base SQL du téléphone n'a personne à attendre
	public boolean updateWithTimeout(ColumnInfo col, boolean bloquer, boolean b, long delai, int mode)
	{
		return !isInvalidState() || (Boolean) moteur(hf -> hf.isAvailableAt(handle, col.getHandle(), (int) delai), false);
	}

	public boolean setFlag(ColumnInfo col, boolean poser, boolean valeur, long delai)
	{
		return setFlag(col, poser, valeur, 0L, delai);
	}

	public boolean setFlag(ColumnInfo col, boolean poser, boolean valeur, long mode, long delai)
	{
		return !isInvalidState() || (Boolean) moteur(hf -> hf.notifyFieldChange(handle, col.getHandle(), (poser ? 1 : 0) | (int) mode << 1), false);
	}
}
