package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.exception.DatabaseException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.hf.rmi.ArgumentHolder;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

public class CursorState extends WDDataAccess implements DataAccessible, Describable {

	/**
	 * formatExpression reads entries 1 to 14 by position, so their order matters.
	 */
	private static final String[] messages;

	// Les caractères de séparation
	// Attention, il faut que ce soit trié pour le Arrays.binarySearch !!!
	private static final char[] emptyChars;

	// Les mots clé suivant lesquels il faut traiter du texte
	// Attention, il faut que ce soit trié pour le Arrays.binarySearch !!!
	private static final String[] keys;

	/**
	 * Insertion order is kept because the values are handed to setBuffers as an array in this
	 * order.
	 */
	protected LinkedHashMap fields = new LinkedHashMap();

	// La colonne en cours
	protected ColumnInfo  currentField        = null;
	// Les données de la ligne courante
	protected Object[]    rowValues             = null;
	/**
	 * Created lazily by addFieldMapping, so it may still be null. A later put with the same key
	 * replaces the earlier entry.
	 */
	protected HashMap     cache               = null;

	// Vaut 2 quand la lecture passe par le service distant
	protected byte		  state				  = 0;

	// Le descripteur passé aux lectures
	long     handle;

	// Noms des tables/requêtes enregistrées
	private ArrayList children;
	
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
						raiseError(WDMSG.getMessage(messages[4]));
						break;
					}
					if (argument || expression) {
						raiseError(WDMSG.formatMessage(messages[14], stb.toString()));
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
						raiseError(WDMSG.formatMessage(messages[14], operator));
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
						raiseError(WDMSG.formatMessage(messages[14], operator));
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
						raiseError(WDMSG.formatMessage(messages[14], operator));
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
						raiseError(WDMSG.formatMessage(messages[14], operator));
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
						raiseError(WDMSG.formatMessage(messages[14], operator));
					} else {
						skip++;
						index += skip;
						operator += carNext;
					}
					switch (carNext) {
						case '=':
						case '~':
							raiseError(WDMSG.formatMessage(messages[10], operator));
							break;
						case ']':
							result.append(messages[8]);
							break;
						default:
							break;
					}
					if (!argument) {
						raiseError(WDMSG.formatMessage(messages[14], operator));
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
							raiseError(WDMSG.formatMessage(messages[14], word));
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
						raiseError(WDMSG.formatMessage(messages[14], word));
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
								raiseError(WDMSG.formatMessage(messages[3], tmpstr));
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
			raiseError(WDMSG.formatMessage(messages[14], ")")); //$NON-NLS-1$
		}
		if (countPar1 > countPar2) {
			raiseError(WDMSG.formatMessage(messages[14], "(")); //$NON-NLS-1$
		}
		// At the end there must be no dangling left operand, no half comparison and no trailing
		// keyword.
		if (argument) {
			raiseError(WDMSG.formatMessage(messages[14], mot));
		}
		if (firstArgument) {
			raiseError(WDMSG.formatMessage(messages[14], operator));
		}
		if (keyword) {
			raiseError(WDMSG.formatMessage(messages[14], previousWord));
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
			driver = hfc.getDriverJDBC(  );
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
			driver = hfc.getDriverJDBC(  );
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
				getDataSource().setBuffers( handle, fields.values().toArray(  ), rowValues );
				retour = getDataSource().read( handle, opcode );
				if ( retour && !excludeCurrent && currentField != null )
				{
					try {
						// Type 24 is read as a long, any other type as an int.
						if ( currentField.getType(  ) == 24 )
							rowValues[currentField.getIndex()] = new Long( getDataSource().getLong( currentField.getId(  ) ) );
						else
							rowValues[currentField.getIndex()] = new Integer( getDataSource().getInt( currentField.getId(  ) ) );
					} catch ( IllegalArgumentException e ) {
						// on rattache la colonne au contexte puis on relit la valeur
						currentField.bind( getContext(), handle );
						if ( currentField.getType(  ) == 24 )
							rowValues[currentField.getIndex()] = new Long( getDataSource().getLong( currentField.getId(  ) ) );
						else
							rowValues[currentField.getIndex()] = new Integer( getDataSource().getInt( currentField.getId(  ) ) );
					}
				}
			}
			if ( !retour )
				HfConnectionFacade.showError( getContext() );
		} catch ( SerializableException e ) {
			WDErreurManager.handleException( e );
		} catch ( DatabaseException e ) {
			WDErreurManager.reportException( e );
		}
		return retour;
	}	
}
