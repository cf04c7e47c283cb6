/*
 * Turns a parsed query description (a Requete holding Select, From, Where, Set and other clause
 * objects) into SQL text for one database access context. requeteToSql picks buildSelect,
 * buildUpdate, buildInsert or buildDelete from the query type, and each of these asks its clauses
 * for text through getCodeSQL(this), passing this builder, then joins the pieces in a fixed clause
 * order. The public per-clause methods render one clause or element and first record it as the
 * current clause, which columnToSql reads to decide how a column name is written. The builder
 * shares mutable state across these calls: the current query, the current clause, the parameter
 * map and the output buffer. requeteToSql saves the current query and restores it in a finally
 * block, so a query built from inside another build gives the outer query back its state.
 * formatOperand converts literal and parameter values to the type of the column they meet, using
 * the context's formatting and escaping.
 */
package fr.pcsoft.wdjava.framework.query.requete;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.hf.jdbc.SqlDialect;
import fr.pcsoft.wdjava.framework.database.AbstractDatabaseAccess;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.HyperFileSession;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Clause;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Delete;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Element;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Expression;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Fichier;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.From;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.GroupBy;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Having;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Insert;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Jointure;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Limit;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Literal;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.OrderBy;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Parametre;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Requete;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Rubrique;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Select;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Set;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Update;
import fr.pcsoft.wdjava.framework.query.requete.WDDescRequeteWDR.Where;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * All fields change during a build, so one instance holds the state of a single translation in
 * progress; the context supplies numbered keyword messages, value formatting, string escaping and
 * name wrapping.
 */
public class SqlRequestBuilder implements SqlFragment
{
	/**
	 * Current query, swapped in by requeteToSql and restored afterwards; orderByToSql reads its
	 * Limit clause without a null check, so it must be set before an ORDER BY is rendered.
	 */
	private Requete requete = null;
	/**
	 * Buffer registered by the last build method through setOutput; buildSelect later replaces its
	 * local buffer when wrapping a subquery or appending unions, and this field keeps referring to
	 * the first one.
	 */
	private StringBuilder output = null;
	/**
	 * Clause being rendered, set by each clause method; columnToSql reads it to choose between the
	 * ORDER BY form, the bare column form for INSERT and SET, and the qualified table.column form.
	 */
	private Clause clause = null;
	/**
	 * Access context used for keyword messages by number, formatValue, escapeString,
	 * wrapWithPadding and canWrite; reset sets it to null.
	 */
	private AbstractDatabaseAccess context = null;
	/**
	 * Parameter values by name; replaced only when requeteToSql receives a non-null map, so a
	 * later call with null reuses the previous map.
	 */
	private Map<String, WDObjet> parameters = null;

	/**
	 * These constants are computed once at class initialisation by passing each string through
	 * toCharArray and then decode; the numbered fields are used below as exception messages, log
	 * messages, keywords and separators, and their text is not derived anywhere else.
	 */
	private static final String s0 = decode(toCharArray(""));
	private static final String s1 = decode(toCharArray(""));
	private static final String s2 = decode(toCharArray(""));
	private static final String s3 = decode(toCharArray(""));
	private static final String s4 = decode(toCharArray(""));
	private static final String s5 = decode(toCharArray(""));
	private static final String s6 = decode(toCharArray(""));
	private static final String s7 = decode(toCharArray(""));
	private static final String s8 = decode(toCharArray(""));
	private static final String s9 = decode(toCharArray(""));
	private static final String s10 = decode(toCharArray(""));
	private static final String s11 = decode(toCharArray(""));
	private static final String s12 = decode(toCharArray(""));
	private static final String s13 = decode(toCharArray(""));
	private static final String s14 = decode(toCharArray(""));
	private static final String s15 = decode(toCharArray(""));
	private static final String s16 = decode(toCharArray(""));
	private static final String s17 = decode(toCharArray(""));
	private static final String s18 = decode(toCharArray(""));
	private static final String s19 = decode(toCharArray(""));
	private static final String s20 = decode(toCharArray(""));
	private static final String s21 = decode(toCharArray(""));
	private static final String s22 = decode(toCharArray(""));
	private static final String s23 = decode(toCharArray(""));
	private static final String s24 = decode(toCharArray(""));
	private static final String s25 = decode(toCharArray(""));
	private static final String s26 = decode(toCharArray(""));
	private static final String s27 = decode(toCharArray(""));
	private static final String s28 = decode(toCharArray(""));
	private static final String s29 = decode(toCharArray(""));
	private static final String s30 = decode(toCharArray(""));
	private static final String s31 = decode(toCharArray(""));
	private static final String s32 = decode(toCharArray(""));
	private static final String s33 = decode(toCharArray(""));
	private static final String s34 = decode(toCharArray(""));
	private static final String s35 = decode(toCharArray(""));
	private static final String s36 = decode(toCharArray(""));
	private static final String s37 = decode(toCharArray(""));
	private static final String s38 = decode(toCharArray(""));
	private static final String s39 = decode(toCharArray(""));
	private static final String s40 = decode(toCharArray(""));
	private static final String s41 = decode(toCharArray(""));
	private static final String s42 = decode(toCharArray(""));
	private static final String s43 = decode(toCharArray(""));
	private static final String s44 = decode(toCharArray(""));
	private static final String s45 = decode(toCharArray(""));
	private static final String s46 = decode(toCharArray(""));
	private static final String s47 = decode(toCharArray(""));
	private static final String s48 = decode(toCharArray(""));
	private static final String s49 = decode(toCharArray(""));
	private static final String s50 = decode(toCharArray(""));
	private static final String s51 = decode(toCharArray(""));
	private static final String s52 = decode(toCharArray(""));
	private static final String s53 = decode(toCharArray(""));
	private static final String s54 = decode(toCharArray(""));
	private static final String s55 = decode(toCharArray(""));
	private static final String s56 = decode(toCharArray(""));
	private static final String s57 = decode(toCharArray(""));
	private static final String s58 = decode(toCharArray(""));
	private static final String s59 = decode(toCharArray(""));
	private static final String s60 = decode(toCharArray(""));
	private static final String s61 = decode(toCharArray(""));
	private static final String s62 = decode(toCharArray(""));
	private static final String s63 = decode(toCharArray(""));
	private static final String s64 = decode(toCharArray(""));
	private static final String s65 = decode(toCharArray(""));
	private static final String s66 = decode(toCharArray(""));
	private static final String s67 = decode(toCharArray(""));
	private static final String s68 = decode(toCharArray(""));
	private static final String s69 = decode(toCharArray(""));
	private static final String s70 = decode(toCharArray(""));
	private static final String s71 = decode(toCharArray(""));
	private static final String s72 = decode(toCharArray(""));
	private static final String s73 = decode(toCharArray(""));
	private static final String s74 = decode(toCharArray(""));
	private static final String s75 = decode(toCharArray(""));
	private static final String s76 = decode(toCharArray(""));
	
	
	/**
	 * Stores only the context; parameters stay null until requeteToSql receives a map, so
	 * parameterToSql returns null before that.
	 */
	public SqlRequestBuilder( AbstractDatabaseAccess _context )
	{
		context = _context;
	}


	/**
	 * Only Literal and Parametre operands are changed; any other element's text is returned as is.
	 * When the other side is a Rubrique with analysis information, the value goes through
	 * formatValue, first converted through WDChaine and convertValue when the context is not a
	 * SqlDialect and the column does not require formatting. When the other side is not a
	 * Rubrique, the value is escaped with mode 0, except against a numeric Expression. For
	 * example, the literal 12 compared with a numeric expression stays 12, while against a
	 * non-numeric one it becomes escapeString("12", 0).
	 */
	private final String formatOperand( Element _operande, String _operandeSQL, Element _autreOperande ) throws WDInvalidSQLException
	{
		String operandeSQL = _operandeSQL;
		if( ( _operande instanceof Literal ) || ( _operande instanceof Parametre ))
		{
			// Transformation de la valeur littérale fournie en types fournis par la rubrique
			if( _autreOperande instanceof Rubrique )
			{
				Rubrique rubrique = (Rubrique) _autreOperande;
				 
				ColumnInfo rubriqueAnalyse = rubrique.getRubriqueAnalyse();
				// Debug check only: a column without analysis information is logged, and the value
				// is then returned unchanged because no branch below applies.
				DebugLog.logMessage(rubriqueAnalyse != null, s76);
				
				if( rubriqueAnalyse != null )
				{
					// Two formatting paths: a typed value built from the text for non-dialect
					// contexts whose column needs no formatting, and the raw text in every other
					// case.
					if( !(context instanceof SqlDialect) && !rubriqueAnalyse.requiresFormatting())
					{
						WDChaine chaine = new WDChaine( _operandeSQL );
						operandeSQL = context.formatValue( rubriqueAnalyse, rubriqueAnalyse.convertValue(chaine), 0);
					}
					else
					{
						operandeSQL = context.formatValue( rubriqueAnalyse,_operandeSQL, 0);	
					}
				}
			}
			else
			{
				// Ce formatage ne s'applique qu'aux expressions non numériques
				if( _autreOperande instanceof Expression == false || ((Expression) _autreOperande).isNumerique() == false )
				{
					// Ajout de délimiteurs de chaînes si nécessaire
					operandeSQL = context.escapeString( _operandeSQL, 0 );
				}
			}
		}
		// The caller's text is returned unchanged when the operand is not a literal or parameter,
		// or when a Rubrique partner has no analysis information.
		return operandeSQL;
	}

	/**
	 * Appends clauses in a fixed order: SELECT and FROM (both mandatory, otherwise an exception),
	 * then WHERE, GROUP BY, HAVING, ORDER BY and LIMIT, each only when its clause exists and
	 * renders non-null. It then wraps an aliased subquery, turns a typed subquery into an operand
	 * form, or appends UNION queries and their sort, and finally strips one pair of outer
	 * parentheses.
	 */
	private final String buildSelect( Requete _requete )throws WDInvalidSQLException
	{
		StringBuilder output = new StringBuilder();
		// Registers the buffer so getOutput sees this build; later reassignments of the local
		// variable are not registered again.
		setOutput( output );

		// Traitement de la clause SELECT
		Select clauseSelect = _requete.getClause( Select.class );
		if( clauseSelect == null )
		{
			throw new WDInvalidSQLException( s16 ); 
		}
		// selectToSql may already have placed a head-position LIMIT inside this text, which is why
		// the LIMIT step below checks the prefix before appending.
		output.append( clauseSelect.getCodeSQL( this ) );

		// Traitement de la clause FROM
		From clauseFrom = _requete.getClause( From.class );
		if( clauseFrom == null )
		{
			throw new WDInvalidSQLException( s12 );
		}
		output.append( ' ' ).append( clauseFrom.getCodeSQL( this ) );

		// Traitement de la clause WHERE
		Clause clause = _requete.getClause( Where.class );
		String code;
		if( clause != null )
		{
			if((code = clause.getCodeSQL( this )) != null )
			{
				output.append( ' ' ).append( code );
			}
		}

		// Traitement de la clause GROUP BY
		clause = _requete.getClause( GroupBy.class );
		if( clause != null )
		{
			if((code = clause.getCodeSQL( this )) != null )
			{
				output.append( ' ' ).append( code );
			}
		}

		// Traitement de la clause HAVING
		clause = _requete.getClause( Having.class );
		if( clause != null )
		{
			if((code = clause.getCodeSQL( this )) != null )
			{
				output.append( ' ' ).append( code );
			}
		}

		// Traitement de la clause ORDER BY
		OrderBy clauseOrderBy = _requete.getClause( OrderBy.class );
		if( clauseOrderBy != null )
		{
			// With unions the sort is left out here and rendered once after the last union, so it
			// applies to the combined result.
			if( _requete.getNbRequetesUnion() == 0 )
			{
				// Ne pas appliquer le tri à la requête SELECT si il y a une union.
				// Le tri est alors ajouté à la fin de l'union.
				if((code = clauseOrderBy.getCodeSQL( this )) != null )
				{
					output.append( ' ' );
					// Records where the sort text sits in the buffer: if the buffer holds 15
					// characters, the space makes it 16, the start is 16, and a 10-character sort
					// text gives an end of 26.
					clauseOrderBy.setPositionDebut( output.length() );
					output.append( code );
					clauseOrderBy.setPositionFin( clauseOrderBy.getPositionDebut() + code.length() );
				}
			}
		}

		// Traitement de la clause LIMIT
		Clause clauseLimit = _requete.getClause( Limit.class );
		if( clauseLimit != null )
		{
			if((code = clauseLimit.getCodeSQL( this )) != null )
			{
				// Une limite placée en tête est déjà ajoutée par la clause SELECT
				if( !code.trim().startsWith( s17 ) )
				{
					output.append( ' ' ).append( code );
				}
			}
		}

		// An aliased subquery is rewritten as an opening parenthesis, the query text, s14 and the
		// alias, so the outer FROM can use it as a table.
		if( StringUtils.isEmpty( _requete.getAlias() ) == false )
		{
			//Il s'agit d'une sous requête avec un alias donc il est obligatoire de parenthéser l'ensemble
			String sousRequete = output.toString();
			output = new StringBuilder( sousRequete.length() );
			output.append( '(' ).append( sousRequete ).append( s14 ).append( _requete.getAlias() );
		}

		String result;
		// The sub-query type option picks the keyword: 0 gives none, 1, 2 and 3 give s10, s15 and
		// s11, and any other value throws. With type 0 or no option set, the text is left as is;
		// the union step runs only when no type option is present.
		String typeRequeteFille = _requete.getOption( EWDOptionRequete.TYPE_SOUS_REQUETE );
		if( !StringUtils.isEmpty( typeRequeteFille ))
		{
			// Il s'agit d'une sous requête
			int typeFille = ValueConverter.parseIntValue( typeRequeteFille );
			String motCle;
			switch( typeFille )
			{
				case 0 :
				{
					motCle = null;
				}
				break;
				
				case 1 :
				{
					motCle = s10;
				}
				break;
				
				case 2 :
				{
					motCle = s15;
				}
				break;
				
				case 3 :
				{
					motCle = s11;
				}
				break;
				
				default :
				{
					throw new WDInvalidSQLException( s18 );
				}
			}
			// With a keyword, the relation operand is rendered from the query's operand element,
			// and the operator option is appended to it, or it alters the keyword in the two
			// special cases below.
			if( !StringUtils.isEmpty( motCle ))
			{
				// Type de sous requête reconnu
				if( _requete.getOperande() != null )
				{
					// Construction de l'opérande de relation
					code = _requete.getOperande().getCodeSQL( this );
				}
				else
				{
					code = null;
				}
				if( code != null )
				{
					String operateurRequeteFille = _requete.getOption( EWDOptionRequete.OPERATEUR_SOUS_REQUETE );
					if( StringUtils.isEmpty( operateurRequeteFille ) )
					{
						operateurRequeteFille = "";
					}
					
					// Type 3 without an operator uses message 22, and type 2 with operator s13
					// uses message 26, a space and message 22, the same pair expressionToSql
					// writes for a negated value list.
					if( (typeFille == 3 ) && operateurRequeteFille.equals("") )
					{
						motCle = context.getMessage( 22 );
					}
					else
					{
						if( typeFille == 2 && operateurRequeteFille.equals(s13) )
						{
							motCle = context.getMessage( 26 ) + " " + context.getMessage( 22 );
						}
						else
						{
							// Construction d'une opérande de type expression
							code += " " + operateurRequeteFille;
						}
					}
				}

				// Rebuilds the text as operand, space, keyword, then the query in parentheses: for
				// operand C, operator O, keyword K and query R this gives "C O K(R)", or " K(R)"
				// when there is no operand.
				result = output.toString();
				output = new StringBuilder( output.length() );
				if( code != null )
				{
					output.append( code );
				}
				output.append( ' ' ).append( motCle );
				output.append( '(' ).append( result ).append( ')' );
			}
		}
		else 
		{
			// Ajout de l'éventuelle union à la requête
			int nbUnions = _requete.getNbRequetesUnion();
			// Each union query is rendered through getCodeSQL(this) and appended after s9, in
			// index order.
			for(int i=0; i<nbUnions; i++)
			{
				output = new StringBuilder( output.toString() ).append( s9 ).append( _requete.getRequeteUnionAt( i ).getCodeSQL( this ) );
			}
			// Ajout du tri à la fin si union
			if( nbUnions > 0 && clauseOrderBy != null )
			{
				// The sort rendered after the unions records its start and end positions against
				// the combined text, not against the first SELECT.
				if((code = clauseOrderBy.getCodeSQL( this )) != null )
				{
					output.append( ' ' );
					clauseOrderBy.setPositionDebut( output.length() );
					output.append( code );
					clauseOrderBy.setPositionFin( clauseOrderBy.getPositionDebut() + code.length() );
				}
			}
		}

		// The outer parentheses are removed only when the text starts with '(' and the first ')'
		// is its last character, and there are no unions: "(x)" becomes "x", but "(a) b (c)" is
		// kept because its first ')' is not at the end.
		result = output.toString().trim();
		if( result.indexOf( '(' ) == 0 )
		{
			if( result.indexOf( ')' ) == result.length() - 1 )
			{
				// Y a-t-il une union?
				if( _requete.getNbRequetesUnion() == 0 )
				{
					// Requête parenthésée
					result = result.substring( 1, result.length() - 1 );
				}
			}
		}
		return result;
	}

	/**
	 * UPDATE and SET are mandatory and WHERE is optional; the SET text is appended directly with
	 * no separating space, unlike WHERE. Unlike buildDelete and buildInsert, this never returns
	 * null.
	 */
	private final String buildUpdate( Requete _requete ) throws WDInvalidSQLException
	{
		StringBuilder output = new StringBuilder();
		setOutput( output );
		// Traitement de la clause UPDATE
		Update clauseUpdate = _requete.getClause( Update.class );
		String code;
		if( clauseUpdate == null )
		{
			// Missing UPDATE clause: the statement cannot be built without a target table.
			throw new WDInvalidSQLException( s34 );
		}
		output.append( clauseUpdate.getCodeSQL( this ) );

		// Traitement de la clause SET
		Set clauseSet = _requete.getClause( Set.class );
		if( clauseSet == null )
		{
			throw new WDInvalidSQLException( s26 );
		}
		output.append( clauseSet.getCodeSQL( this ) );

		// Traitement de la clause WHERE
		Clause clause = _requete.getClause( Where.class );
		if( clause != null )
		{
			if((code = clause.getCodeSQL( this )) != null )
			{
				output.append( ' ' ).append( code );
			}
		}

		String result = output.toString();
		return result;
	}

	/**
	 * DELETE is mandatory and WHERE is appended only when it renders non-null text; null is
	 * returned only when nothing at all was written.
	 */
	private final String buildDelete( Requete _requete ) throws WDInvalidSQLException
	{
		StringBuilder output = new StringBuilder();
		setOutput( output );
		// Traitement de la clause DELETE
		Delete clauseDelete = _requete.getClause( Delete.class );
		String code;
		if( clauseDelete == null )
		{
			throw new WDInvalidSQLException( s31 );
		}
		output.append( clauseDelete.getCodeSQL( this ) );

		// Traitement de la clause WHERE
		Clause clause = _requete.getClause( Where.class );
		if( clause != null )
		{
			if((code = clause.getCodeSQL( this )) != null )
			{
				output.append( ' ' ).append( code );
			}
		}

		String result = output.length() > 0 ? output.toString() : null;
		return result;
	}

	/**
	 * Builds an INSERT from the Insert clause and the column/value pairs of the Set clause, which
	 * must hold an even number of elements. Pairs in which either side renders null are skipped.
	 * For pairs (a, 1), (b, absent parameter), (c, 'x'), six elements yield two valid pairs, a
	 * column list for a and c, and a value list for 1 and 'x'.
	 */
	private final String buildInsert( Requete _requete ) throws WDInvalidSQLException
	{
		StringBuilder output = new StringBuilder();
		setOutput( output );
		// Traitement de la clause INSERT
		Insert clauseInsert = _requete.getClause( Insert.class );
		if( clauseInsert == null )
		{
			throw new WDInvalidSQLException( s28 );
		}
		output.append( clauseInsert.getCodeSQL( this ) );

		// Traitement de la clause SET
		Set clauseSet = _requete.getClause( Set.class );
		if( clauseSet == null )
		{
			throw new WDInvalidSQLException( s26 );
		}
		// Elements alternate column, value, column, value, so an odd count means a column without
		// a value and throws.
		int nb = clauseSet.getNbElement();
		if( (nb % 2) != 0 )
		{
			throw new WDInvalidSQLException( s27 );
		}
		int nbElementValides = 0;
		Element element;
		String valeur;
		String nomRubrique = null;
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		// The index advances twice per pass, once here and once in the ++i that fetches the value,
		// so each pass consumes one pair.
		for(int i = 0; i < nb; i++)
		{
			// Récupération de la rubrique
			final Element colonne = clauseSet.getElementAt( i );
			// Récupération de la valeur associée
			element = clauseSet.getElementAt( ++i );
			
			// Le nom de rubrique est généré dans le contexte de la clause INSERT, la valeur dans celui du SET
			setClause( clauseInsert );
			// Rendered while the current clause is the Insert, so columnToSql writes the bare
			// wrapped column name without a table prefix.
			nomRubrique = colonne.getCodeSQL( this );
			// Switching back to the Set clause makes the value element render in SET context,
			// where a column reference is also written without its table.
			setClause( clauseSet );
			valeur = element.getCodeSQL( this );
						
			if( ( nomRubrique != null ) && ( valeur != null ) )
			{
				if( nbElementValides > 0 )
				{
					// The first valid pair opens both lists with '(' and later pairs add the s3
					// separator, so the lists stay aligned even when pairs in between were
					// skipped.
					columns.append( s3 );
					values.append( s3 );
				}
				else
				{
					columns.append( '(' );
					values.append( '(' );
				}

				// Construction du code SQL partiel d'insertion de colonne
				columns.append( nomRubrique );

				// Construction du code d'insertion de valeur de colonne
				valeur = formatOperand( element, valeur, colonne );
				// The value is formatted against its column, so a literal or parameter takes the
				// column's type through formatOperand.
				values.append( valeur );

				nbElementValides++;
			}
		}
		// Lists are closed and joined only when at least one pair was valid; otherwise the result
		// is the INSERT text alone.
		if( nbElementValides > 0 )
		{
			output.append(' ' ).append( columns ).append( ')' ).append( s25 ).append( values ).append( ')' );
		}

		// Null only when the buffer is empty, which cannot happen once an INSERT text has been
		// appended.
		String result = output.length() > 0 ? output.toString() : null;
		return result;
	}



	/**
	 * Each character is XORed with one of five fixed values chosen by its position modulo 5, so
	 * the key repeats every five characters. The array is changed in place, and the result is
	 * interned, so equal results share one String instance.
	 */
	private static String decode( char[] c )
	{
		final int l = c.length;
		for( int i=0;l>i;i++)
		{
			final char x;
			switch( i%5 )
			{
				case 0 : x = 35;break;
				case 1 : x = 14;break;
				case 2 : x = 73;break;
				case 3 : x = 25;break;
				default: x = 69;break;
			}
			c[i] = (char)( x^c[i] );
		}
		return new String(c).intern();
	}
	
	/**
	 * Copies the characters; only a string of exactly one character has that character XORed with
	 * a fixed value before decode sees it, while empty and longer strings pass through unchanged.
	 */
	private static char[] toCharArray(final String s)
	{
		char[] c = s.toCharArray();
		if(c.length<2 && c.length > 0)
		{
			c[0] ^= 0x45;
		}
		return c;
	}
	
	/**
	 * Permet de récupérer la requête courante ou <code>null</code> si aucune requête n'est définie.
	 * 
	 * @return la requête courante ou <code>null</code> si aucune requête n'est définie.
	 */
	public final Requete getRequete()
	{
		return requete;
	}

	
	/**
	 * Requires exactly one element, the target table, and throws otherwise; the result is s69
	 * followed by that element's text.
	 */
	public final String deleteToSql( Delete _clause ) throws WDInvalidSQLException
	{
	  setClause( _clause );
	  StringBuilder output = new StringBuilder(s69);
	
	  if(  _clause.getNbElement() != 1 )
	  {
	     throw new WDInvalidSQLException(  s70 );
	  }
	  Element clause;
	  clause = _clause.getElementAt( 0 );
	  String table = clause.getCodeSQL( this );
	  String result = output.append( table ).toString();
	  return result;
	}

	
	/**
	 * Renders one expression according to its operator or function code. Membership lists, ranges,
	 * LIKE, one-, two- and three-argument functions and zero-argument functions each have their
	 * own case; the default case handles comparisons and operator chains. A null result means the
	 * expression has no usable operand, and callers drop it. j counts the values written so far; i
	 * is the first operand index, and the LIKE case reuses it as the pattern mode.
	 */
	public final String expressionToSql( Expression _expression )  throws WDInvalidSQLException
	{
	  int i = 1;
	  int j = 0;
	  StringBuilder output = new StringBuilder("");
	  String code = "";
	  int nb = _expression.getNbElement();
	  Element operande;
	  String nomRubrique;
	  int operateurOuFonction = _expression.getTypeOperateurOuFonction();
	
	  switch( operateurOuFonction )
	  {
	     // Value-list membership: operand 0 is mandatory, followed by message 22 (preceded by
	     // message 26 when the NOT_IN option is a non-zero number) and s50, then the list of
	     // values.
	     case 22 :
	     {
	        // Opérande
	        operande = _expression.getElementAt( 0 );
	        if( operande == null )
	        {
	           throw new WDInvalidSQLException( s52 );
	        }
	        
	        nomRubrique = operande.getCodeSQL( this );
	        output.append( nomRubrique ).append( ' ' );
	        String option = _expression.getOption( EWDOptionRequete.NOT_IN );
	        boolean modeNOT = option != null ? ValueConverter.isNonZeroNumber( option ) : false;
	        if( modeNOT )
	        {
	           output.append( context.getMessage( 26 ) ).append( ' ' );
	        }
	        output.append( context.getMessage( 22 ) ).append( s50 );
	        
	        
	        // With exactly one value element, that element's text is split into several values, so
	        // a single parameter can carry a whole list.
	        if( nb == 2 )
	        {
	           code = _expression.getElementAt( 1 ).getCodeSQL( this );
	           if( code == null )
	           {
	              code = null;
	           }
	           else
	           {
	              // Découpage de la liste des valeurs
	              LinkedList<String> listeValeurs = new LinkedList<String>();
	              StringBuilder output2 = new StringBuilder();
	              int l = code.length();
	              // Splits on NUL, LF, TAB and ';', and drops single quotes: "a;x'y;" gives the
	              // values a and xy.
	              for(int j2 = 0; j2 < l; j2++)
	              {
	                 char car = code.charAt( j2 );
	                 switch( car )
	                 {
	                    // A CR followed by LF falls through to the separator case; a lone CR is
	                    // kept as an ordinary character.
	                    case '\r' :
	                       if( !( j2 < l - 1 && code.charAt( j2 + 1 ) == '\n' ) )
	                       {
	                          output2.append( car );
	                          break;
	                       }
	                       // Fin de ligne CR/LF : séparateur de valeurs
	
	                    case 0 :
	                    case '\n' :
	                    case '\t' :
	                    case ';' :
	                       listeValeurs.add( output2.toString() );
	                       output2.setLength( 0 );
	                    break;
	
	                    case '\'' :
	                       // Ignoré
	                    break;
	
	                    default :
	                       output2.append( car );
	                 }
	              }
	              // Each split value is formatted against operand 0, so values compared with a
	              // typed column get that column's formatting; values after the first are preceded
	              // by s3.
	              Iterator<String> iter =  listeValeurs.iterator();
	              while(iter.hasNext())
	              {
	                 String valeur = iter.next();
	                 if( j > 0 )
	                 {
	                    output.append( s3 );
	                 }
	                 // Formatage
	                 valeur = formatOperand( _expression.getElementAt( 1 ), valeur, operande );
	                 output.append( valeur );
	                 j++;
	              }
	              // The whole expression is returned, operand and keyword included, not just the
	              // value list.
	              code = output.append( "" ).toString();
	           }
	        }
	        else
	        {
	           // With several value elements, each is rendered and formatted separately; null ones
	           // are skipped, and if none remain the whole membership test becomes null.
	           for(int j2 = i; j2 < nb; j2++)
	           {
	              Element element = _expression.getElementAt( j2 );
	              code = element.getCodeSQL( this );
	              if( code != null )
	              {
	                 if( j > 0 )
	                 {
	                    output.append( s3 );
	                 }
	                 // Formatage
	                 code = formatOperand( element, code, operande );
	                 output.append( code );
	                 j++;
	              }
	           }
	           if( j > 0 )
	           {
	              code = output.append( "" ).toString();
	           }
	           else
	           {
	              code = null;
	           }
	        }
	     }
	     break;
	
	     // Range test: operand 0 and elements 1 and 2 must exist, otherwise an exception is
	     // thrown. With both bounds the result is operand, message 23, low bound, message 24, high
	     // bound. With one bound it is operand plus s48 and the low bound, or s40 and the high
	     // bound. With neither bound the result is null.
	     case 23 :
	     {
	        // Opérande
	        operande = _expression.getElementAt( 0 );
	        if( operande == null )
	        {
	           throw new WDInvalidSQLException( s47 );
	        }
	        nomRubrique = operande.getCodeSQL( this );
	        output.append( nomRubrique );
	
	        // Opérande 2
	        Element operande2 = _expression.getElementAt( 1 );
	        if( operande2 == null )
	        {
	           throw new WDInvalidSQLException( s45 );
	        }
	        code = operande2.getCodeSQL( this );
	        if( code != null )
	        {
	           // Both bounds are formatted against operand 0, so they take its column type.
	           code = formatOperand( operande2, code, operande );
	        }
	
	        // Opérande 3
	        Element operande3 = _expression.getElementAt( 2 );
	        if( operande3 == null )
	        {
	           throw new WDInvalidSQLException( s45 );
	        }
	        String code3 = operande3.getCodeSQL( this );
	        if( code3 != null )
	        {
	           code3 = formatOperand( operande3, code3, operande );
	        }
	
	        if( code != null )
	        {
	           if( code3 != null )
	           {
	              output.append( ' ' ).append( context.getMessage( operateurOuFonction ) ).append( ' ' ).append( code ).append( ' ' ).append( context.getMessage( 24 ) ).append( ' ' ).append( code3 );
	           }
	           else
	           {
	              // Seule la première borne est fournie
	              output.append( s48 ).append( code );
	           }
	        }
	        else
	        {
	           if( code3 != null )
	           {
	              // Seule la seconde borne est fournie
	              output.append( s40 ).append( code3 );
	           }
	           else
	           {
	              code = null;
	              // This break leaves the switch with a null result and skips the NOT_BETWEEN
	              // handling below.
	              break;
	           }
	        }
	        String option = _expression.getOption( EWDOptionRequete.NOT_BETWEEN );
	        if( option != null )
	        {
	           if( ValueConverter.isNonZeroNumber( option ) )
	           {
	               // Negation is inserted at position 0, before the operand, rather than between
	               // the operand and the range keyword.
	               output.insert( 0, context.getMessage( 26 ) + s50).append("");
	           }
	        }
	        code = output.toString();
	     }
	     break;
	
	     // One-argument functions: the text is the function's message followed by the argument.
	     // Code 31 with a number of arguments other than one becomes message 31 followed by s39,
	     // and the other codes throw. A null argument makes the whole call null.
	     case 26 :
	     case 27 :
	     case 28 :
	     case 29 :
	     case 30 :
	     case 31 :
	     case 45 :
	     case 46 :
	     case 54 :
	     case 72 :
	     case 110 :
	    	 if( nb == 1 )
	    	 {
	    		 // Un seul élément/opérande attendu
	    		 operande = _expression.getElementAt( 0 );
	    		 code = operande.getCodeSQL( this );
	    	
	    		 if( code != null )
	    		 {
	    			 // Suppression des délimiteurs de chaînes si fonction chaîne
	    			 if( _expression.isFonctionChaine() )
	    			 {
	    				 // For string functions the argument is formatted against the expression
	    				 // itself, so a literal is escaped unless the expression is numeric.
	    				 code = formatOperand( operande, code, _expression );
	    			 }
	    			 nomRubrique = context.getMessage( operateurOuFonction );
	    			 // The capacity is only a size hint for the buffer.
	    			 output = new StringBuilder( nomRubrique.length() + code.length() + 2 );
	    			 code = output.append( nomRubrique ).append( "" ).append( code ).append( "" ).toString();
	    		 }
	    		 else
	    		 {
	    			 code = null;
	    		 }
	    	 }
	    	 else if( operateurOuFonction == 31 )
	    	 {
	    		 code = context.getMessage( 31 ) + s39;
	    	 }
	    	 else
	    	 {
	    		 // Un seul opérande attendu
	    		 throw new WDInvalidSQLException( s55 );
	    	  }
	     break;
	
	     // Pattern matching with exactly two elements, the operand and the pattern. A pattern that
	     // is not a literal or parameter is formatted normally and keeps mode 1. For a literal or
	     // parameter, the LIKE_COMMENCE_PAR, LIKE_FINI_PAR and LIKE_CONTIENT options, or the tests
	     // on the pattern's ends when an option is absent, pick the escape mode passed to
	     // escapeString.
	     case 32 :
	     {
	        if( nb != 2 )
	        {
	           throw new WDInvalidSQLException( s58 );
	        }
	        operande =_expression.getElementAt( 0 );
	        String operande1 = operande.getCodeSQL( this );
	
	        Element operandeFiltre = _expression.getElementAt( 1 );
	        String operande2 = operandeFiltre.getCodeSQL( this );
	
	        if( ( operande1 != null ) && ( operande2 != null ) )
	        {
	           if( !( operandeFiltre instanceof Parametre ) && !( operandeFiltre instanceof Literal ))
	           {
	              operande2 = formatOperand( operandeFiltre, operande2, operande );
	              i = 1;
	           }
	           else
	           {
	              boolean debutValeur = false;
	              boolean finValeur = false;
	              boolean contient = false;
	              String exp = _expression.getOption( EWDOptionRequete.LIKE_COMMENCE_PAR );
	              // An option counts as set only when it is a non-zero number; a missing or zero
	              // option falls back to testing the pattern text.
	              if( exp == null || !ValueConverter.isNonZeroNumber( exp ) )
	              {
	                 if( operande2.endsWith( "" ))
	                 {
	                    debutValeur = true;
	                 }
	              }
	              else
	              {
	                 debutValeur = true;
	              }
	
	              exp = _expression.getOption( EWDOptionRequete.LIKE_FINI_PAR );
	              if( exp == null || !ValueConverter.isNonZeroNumber( exp ) )
	              {
	                 if( operande2.startsWith( "" ))
	                 {
	                    finValeur = true;
	                 }
	              }
	              else
	              {
	                 finValeur = true;
	              }
	
	              exp = _expression.getOption( EWDOptionRequete.LIKE_CONTIENT );
	              if( exp == null || !ValueConverter.isNonZeroNumber( exp ) )
	              {
	                 // Without the LIKE_CONTIENT option, a pattern that is both debut and fin is
	                 // treated as contient.
	                 if( debutValeur && finValeur )
	                 {
	                    contient = true;
	                 }
	              }
	              else
	              {
	                 contient = true;
	              }
	
	              // Choix du masque de recherche
	              if( contient )
	              {
	                 // Priority is contient, then debut, then fin: with both debut and fin set and
	                 // no contient option, contient is set and the mode becomes 64.
	                 i = 64;
	              }
	              else if( debutValeur )
	              {
	                 i = 2;
	              }
	              else if( finValeur )
	              {
	                 i = 128;
	              }
	              else
	              {
	                 i = 1;
	              }
	
	              // Non-default modes strip one leading and one trailing character and pass the
	              // rest to escapeString with the mode; mode 1 formats the pattern like any other
	              // operand.
	              if( i != 1 )
	              {
	                 // Extraction de l'opérande
	                 if( operande2.startsWith( "" ) )
	                 {
	                    operande2 = operande2.substring( 1 );
	                 }
	                 if( operande2.endsWith( "" ) )
	                 {
	                    operande2 = operande2.substring( 0, operande2.length() - 1 );
	                 }
	                 operande2 = context.escapeString( operande2, i );
	              }
	              else
	              {
	                 // Formatage
	                 operande2 = formatOperand( operandeFiltre, operande2, operande );
	              }
	           }
	           // Traitement des options éventuelles
	           String exp = _expression.getOption( EWDOptionRequete.NOT_LIKE );
	           boolean notActive = exp != null ? ValueConverter.isNonZeroNumber( exp ) : false;
	           exp = _expression.getOption( EWDOptionRequete.LIKE_CASE_SENSITIVE );
	           boolean caseSensitive = exp != null ? ValueConverter.isNonZeroNumber( exp ) : false;
	
	           // Only mode 1 without case sensitivity uses the plain operators s43 (negated) and
	           // s57; every other combination writes message 32 as the keyword, preceded by
	           // message 26 when NOT_LIKE is set.
	           if( ( i == 1 ) && !caseSensitive )
	           {
	              if( notActive )
	              {
	                 output.append( operande1 ).append( s43 ).append( operande2 );
	              }
	              else
	              {
	                 output.append( operande1 ).append( s57 ).append( operande2 );
	              }
	           }
	           else
	           {
	              output.append( operande1 ).append( ' ' );
	              if( notActive )
	              {
	                 output.append( context.getMessage( 26 ) ).append( ' ' );
	              }
	              output.append( context.getMessage( 32 ) ).append( ' ' ).append( operande2 );
	           }
	           code = output.toString();
	        }
	        else
	        {
	           // A null on either side gives a null result, so the condition is dropped.
	           code = null;
	        }
	     }
	     break;
	
	     // Three-argument conditional function: condition, value if true, value if false; if any
	     // renders empty the result is null. With a count other than three, control falls through
	     // to the two-argument group, which throws unless there are exactly two.
	     case 44 :
	        if( nb == 3 )
	        {
	           // la première instruction est la condition
	           Element condition = _expression.getElementAt( 0 );
	           nomRubrique = condition.getCodeSQL( this );
	
	           // la deuxième instruction est le résultat si condition vraie
	           Element siVrai = _expression.getElementAt( 1 );
	           String valeurSiTrue = siVrai.getCodeSQL( this );
	
	           // la troisième instruction est le résultat si condition fausse
	           Element siFaux = _expression.getElementAt( 2 );
	           String valeurSiFalse = siFaux.getCodeSQL( this );
	
	           if( !StringUtils.isEmpty( nomRubrique ) && !StringUtils.isEmpty( valeurSiTrue ) && !StringUtils.isEmpty( valeurSiFalse))
	           {
	              if( _expression.isFonctionChaine() )
	              {
	                  // For string functions all three parts are formatted against the expression,
	                  // so literals are escaped unless the expression is numeric.
	                  nomRubrique = formatOperand( condition, nomRubrique, _expression );
	                  valeurSiTrue = formatOperand( siVrai, valeurSiTrue, _expression );
	                  valeurSiFalse = formatOperand( siFaux, valeurSiFalse, _expression );
	              }
	              // The capacity is only a size hint for the buffer.
	              int length = nomRubrique.length() + valeurSiTrue.length() + valeurSiFalse.length() + 6;
	              StringBuilder output2 = new StringBuilder( length );
	              output2.append( context.getMessage( operateurOuFonction ) ).append( "" ).append( nomRubrique ).append( "" ).append( valeurSiTrue ).append( "" ).append( valeurSiFalse ).append( "" );
	              
	              code = output2.toString();
	           }
	           else
	           {
	              code = null;
	           }
	           break;
	        }
	        // Sinon traitement comme une fonction à deux opérandes
	
	     case 42 :
	     // Two-argument functions require exactly two elements, otherwise an exception; both must
	     // render non-empty, otherwise the result is null. The text is the function's message
	     // followed by the two arguments.
	     case 43 :
	     case 56 :
	     case 57 :
	     case 59 :
	     case 66 :
	     case 68 :
	     {
	        if( nb != 2 )
	        {
	           throw new WDInvalidSQLException( s55 );
	        }
	        operande = _expression.getElementAt( 0 );
	        Element operandeSuivant = _expression.getElementAt( 1 );

	        String code1 = operande.getCodeSQL( this );
	        String code2 = operandeSuivant.getCodeSQL( this );
	
	        if( !StringUtils.isEmpty( code1 ) && !StringUtils.isEmpty( code2 ) )
	        {
	           if( _expression.isFonctionChaine() )
	           {
	              code1 = formatOperand( operande, code1, _expression );
	              code2 = formatOperand( operandeSuivant, code2, _expression );
	           }
	
	           nomRubrique = context.getMessage( operateurOuFonction );
	           output = new StringBuilder( nomRubrique.length() + code1.length() + code2.length() + 3 );
	           output.append( nomRubrique ).append( "" ).append( code1 ).append( "" ).append( code2 ).append( "" );
	
	           code = output.toString();
	        }
	        else
	        {
	           code = null;
	        }
	     }
	     break;
	
	     // These codes have no SQL form here and always throw.
	     case 58 :
	     case 73 :
	     case 94 :
	        throw new WDInvalidSQLException( s53 );
	
	     // Zero-argument functions: the message followed by s56, with no operand read.
	     case 67 :
	     case 97 :
	        code = context.getMessage( operateurOuFonction ) + s56;
	     break;
	
	     // Exactly one argument, written between message 68 and s44; message 68 is also the name
	     // used by the two-argument code 68.
	     case 111 :
	     {
	        if( nb != 1 )
	        {
	           throw new WDInvalidSQLException( s55 );
	        }
	        code = _expression.getElementAt( 0 ).getCodeSQL( this );
	        if( code != null )
	        {
	           code = context.getMessage( 68 ) + "" + code + s44;
	        }
	        else
	        {
	           code = null;
	        }
	     }
	     break;
	
	     // Exactly one argument, written as s41, the argument, s51, message 67 and s42; code 114
	     // below differs only in the text around message 67.
	     case 112 :
	     {
	        if( nb != 1 )
	        {
	           throw new WDInvalidSQLException( s55 );
	        }
	        code = _expression.getElementAt( 0 ).getCodeSQL( this );
	        if( code != null )
	        {
	           nomRubrique = context.getMessage( 67 );
	           code = s41 + code + s51 + nomRubrique + s42;
	        }
	        else
	        {
	           code = null;
	        }
	     }
	     break;
	
	     case 114 :
	     {
	        if( nb != 1 )
	        {
	           throw new WDInvalidSQLException( s55 );
	        }
	        code = _expression.getElementAt( 0 ).getCodeSQL( this );
	        if( code != null )
	        {
	           nomRubrique = context.getMessage( 67 );
	           code = s41 + code + "" + nomRubrique + s54;
	        }
	        else
	        {
	           code = null;
	        }
	     }
	     break;
	
	     // Codes 9 to 21 with exactly two operands are binary comparisons and take the else
	     // branch. Any other combination is either code 0 with two operands or a chain of operands
	     // joined by the operator text.
	     default :
	     {
	        if( nb != 2 || _expression.getTypeOperateurOuFonction() < 9 || _expression.getTypeOperateurOuFonction() > 21 )
	        {
	           if( operateurOuFonction == 0 && nb == 2)
	           {
	              Element operande1 = _expression.getElementAt( 0);
	              Element operande3 = _expression.getElementAt( 1);
	              boolean formatOperande = true;
	              // When both operands of code 0 are numeric, the function form is skipped and the
	              // operands are joined by the operator text in the loop below.
	              if(operande1.isNumerique() && operande3.isNumerique())
	            		  formatOperande = false;
	
	              if(formatOperande)
	              {
	                 String opr1 = operande1.getCodeSQL( this );
	                 String opr2 = operande3.getCodeSQL( this );
	                 if( ( opr1 != null ) && ( opr2 != null ) )
	                 {
	                 	opr1 = formatOperand( operande1, opr1, _expression );
	                    opr2 = formatOperand( operande3, opr2, _expression );
	                    String prefix = context.getMessage( 88 );
	                    // The function form writes message 88, then both operands formatted
	                    // against the expression, separated by a comma and in parentheses.
	                    output = new StringBuilder( prefix ).append( '(' ).append( opr1 ).append( ',' ).append( opr2).append( ')' );
	                    code = output.toString();
	                    break;
	                 }
	                 else
	                 {
	                    code = null;
	                    break;
	                 }
	               }
	            }
	
	            // Parcours d'un nombre illimité d'opérandes/éléments
	            for(int k = 0; k < nb; k++)
	            {
	               // Null operands are skipped, except that a null at index 1 with nothing written
	               // yet ends with null: [null, null, x] returns null, [x, null, y] gives "x op
	               // y", and [null, x] gives "x".
	               operande = _expression.getElementAt( k );
	               code = operande.getCodeSQL( this );
	
	               if( code == null )
	               {
	                  if( k == 1 && j == 0 )
	                  {
	                     // Aucun opérande exploitable
	                     return null;
	                  }
	                  else
	                  {
	                     continue;
	                  }
	               }
	               if( j > 0 )
	               {
	                  // Operands after the first are preceded by a space, the operator text and
	                  // s50.
	                  output.append( ' ' ).append( _expression.getOperateurOuFonction() ).append( s50 ).append( code ).append( "" );
	               }
	               else
	               {
	                  output.append( "" ).append( code ).append( "" );
	               }
	               j++;
	            }
	            code = output.toString();
	         }
	         else
	         {
	            if( operateurOuFonction <= 21 )
	            {
	               String exp = _expression.getExpression();
	               if( !StringUtils.isEmpty( exp ))
	               {
	                  // A comparison whose raw expression text ends with s46 is rejected with an
	                  // exception before any operand is rendered.
	                  if (exp.trim().endsWith( s46 ))
	                  {
	                     throw new WDInvalidSQLException( s49 );
	                  }
	               }
	               
	               operande = _expression.getElementAt( 0 );
	               String operande1 = operande.getCodeSQL( this );
	
	               Element operande2 = _expression.getElementAt( 1 );
	               String opr2 = operande2.getCodeSQL( this );
	
	               if( ( operande1 != null ) && ( opr2 != null ) )
	               {
	                  // Each side is formatted against the other, so in column = 5 the column text
	                  // stays as is while 5 takes the column's type.
	                  code = formatOperand( operande, operande1, operande2 );
	                  String code2 = formatOperand( operande2, opr2, operande );
	                  
	                  output.append( code ).append( " " ).append( _expression.getOperateurOuFonction() ).append( " " ).append( code2 );
	                  
	                  code = output.toString();
	               }
	               else
	               {
	                  // A null side makes the comparison null, which lets whereToSql and
	                  // havingToSql drop a condition on an unset parameter.
	                  code = null;
	               }
	            }
	         }
	     }
	  }
	  String result = code;
	  return result;
	}


	
	/**
	 * A table known to the session is named with getTableName(true, context) when the context can
	 * write, otherwise with getName2; an unknown name is wrapped by the context. An alias is added
	 * with s67, the same separator selectToSql uses for column aliases.
	 */
	public final String fileToSql( Fichier _fichier )
	{
	   String nomFichier = _fichier.getNom();
	   CursorState table = HyperFileSession.getInstance().getTableByName( nomFichier );
	   String nom;
	
	   if( table != null )
	   {
	      if( context.canWrite() )
	      {
	         nom = table.getTableName( true, context );
	      }
	      else
	      {
	         nom = table.getName2();
	      }
	   }
	   else
	   {
	      nom = context.wrapWithPadding( nomFichier );
	   }
	   
	   String alias = _fichier.getAlias();
	   if( !StringUtils.isEmpty( alias ))
	   {
		   nom += s67 + context.wrapWithPadding( alias );
	   }
	
	   return nom;
	}

	
	/**
	 * Throws when there are no tables; tables that render null are logged and skipped, and the
	 * rest are joined with s3 after the s71 prefix, which is returned even when every table was
	 * skipped.
	 */
	public final String fromToSql( From _clause ) throws WDInvalidSQLException
	{
	  setClause( _clause );
	  StringBuilder output = new StringBuilder(s71);
	
	  int nb = _clause.getNbElement();
	  int nbElementValides;
	  if( nb == 0 )
	  {
	     // Pas de table à traiter
	     throw new WDInvalidSQLException( s72 );
	  }
	
	  nbElementValides = 0;
	  // Parcours des tables du FROM
	  for(int i = 0; i < nb; i++)
	  {
	     String valeur = _clause.getElementAt( i ).getCodeSQL( this );
	     if( valeur != null )
	     {
	        // Construction de la portion de code SQL
	        if( nbElementValides > 0 )
	        {
	           output.append( s3 );
	        }
	        output.append( valeur );
	        nbElementValides++;
	     }
	     else
	     {
	        DebugLog.log(s1);
	     }
	  }
	  String result = output.toString();
	  return result;
	}

	
	/**
	 * Throws when there are no columns; the s74 prefix is added only when at least one column
	 * rendered, and otherwise the result is null, so buildSelect leaves GROUP BY out.
	 */
	public final String groupByToSql( GroupBy _clause )  throws WDInvalidSQLException
	{
	  setClause( _clause );
	  StringBuilder output = new StringBuilder();
	  int nb = _clause.getNbElement();
	
	  int nbElementValides = 0;
	  if( nb == 0 )
	  {
	     // Pas de rubrique à traiter
	     throw new WDInvalidSQLException(s75);
	  }
	
	  for(int i = 0; i < nb; i++)
	  {
	     String valeur = _clause.getElementAt( i ).getCodeSQL( this );
	     if( valeur != null )
	     {
	        // Construction de la portion de code SQL
	        if( nbElementValides > 0 )
	        {
	           output.append( s3 );
	        }
	        output.append( valeur );
	        nbElementValides++;
	     }
	     else
	     {
	        DebugLog.log(s1);
	     }
	  }
	  
	  if( nbElementValides > 0 )
	  {
	    output.insert( 0, s74 );
	  }
	
	  String result = output.length() > 0 ? output.toString() : null;
	  return result;
	}

	
	/**
	 * Exactly one condition element is required; an empty rendering returns null and buildSelect
	 * then omits HAVING.
	 */
	public final String havingToSql( Having _clause ) throws WDInvalidSQLException
	{
	  setClause( _clause );
	  if( _clause.getNbElement() != 1 )
	  {
	     // L'expression having n'a pas été fournie
	     throw new WDInvalidSQLException( s7 );
	  }
	
	  Element clause;
	  clause = _clause.getElementAt( 0 );
	  String code = clause.getCodeSQL( this );
	  String result = !StringUtils.isEmpty( code ) == true ? s8 + code : null;
	  return result;
	}

	
	/**
	 * Requires exactly one element, the target table, and throws otherwise; its text follows s38.
	 */
	public final String insertToSql( Insert _clause ) throws WDInvalidSQLException
	{
	  setClause( _clause );
	  StringBuilder output = new StringBuilder(s38);
	
	  if( _clause.getNbElement() != 1 )
	  {
	     throw new WDInvalidSQLException( s37 );
	  }
	  Element clause = _clause.getElementAt( 0 );
	  String table = clause.getCodeSQL( this );
	  String result = output.append( table ).toString();
	  return result;
	}

	
	/**
	 * Joins the left and right parts with a keyword chosen by join type 0 to 3; an unknown type is
	 * logged and uses the type 0 keyword. The ON condition is appended after s20 only when present
	 * and non-null. The current clause is not changed here, so columns in the ON condition are
	 * written under the clause the caller set.
	 */
	public final String joinToSql( Jointure _clause )  throws WDInvalidSQLException
	{
	  StringBuilder output = new StringBuilder();
	
	  String rightTable = _clause.getPartieDroite().getCodeSQL( this );
	  String leftTable = _clause.getPartieGauche().getCodeSQL( this );
	
	  if( !_clause.isTableDroite() )
	  {
	     rightTable = "" + rightTable + "";
	  }
	  if( !_clause.isTableGauche() )
	  {
	     leftTable = "" + leftTable + "";
	  }
	  output.append( leftTable ).append( ' ' );
	
	  switch( _clause.getType() )
	  {
	     case 0 :
	     {
	        output.append( s24 );
	     }
	     break;
	
	     case 1 :
	     {
	        output.append( s22 );
	     }
	     break;
	
	     case 2 :
	     {
	        output.append( s23 );
	     }
	     break;
	
	     case 3 :
	     {
	        output.append( s21 );
	     }
	     break;
	
	     default :
	     {
	        DebugLog.log(s19);
	        output.append( s24 );
	     }
	     break;
	  }
	  output.append( rightTable );
	
	  // Traitement de la condition de raccordement
	  if( _clause.getConditionON() != null )
	  {
	     String onCode = _clause.getConditionON().getCodeSQL( this );
	     if( onCode != null )
	     {
	        output.append( s20 ).append( onCode );
	     }
	  }
	  String result = output.toString();
	  return result;
	}

	
	/**
	 * Type 0 gives null, meaning no limit; types 1 and 2 write s36 and the row count; types 3 and
	 * 4 write the offset and then the row count; any other type throws. Type 2 also reverses the
	 * sort directions in orderByToSql.
	 */
	public String limitToSql( Limit _clause )throws WDInvalidSQLException
	{
	  setClause( _clause );
	  StringBuilder output = null;
	
	  switch( _clause.getType() )
	  {
	     case 0 :
	     {
	     }
	     break;
	
	     case 1 :
	     case 2 :
	     {
	        output = new StringBuilder(s36).append(_clause.getNbEnregs());
	     }
	     break;
	
	     case 3 :
	     case 4 :
	     {
	        output = new StringBuilder(s36).append(_clause.getOffset());
	        output.append( "" ).append( _clause.getNbEnregs() );
	     }
	     break;
	
	     default :
	     {
	        throw new WDInvalidSQLException( s35 );
	     }
	
	  }
	  return output == null ? null : output.toString();
	}


	
	/**
	 * Each sort column gets a direction suffix from its TRI option: 0 gives s5 and 1 gives s2,
	 * swapped when the query's Limit has type 2, and any other value is logged with no suffix.
	 * Throws on an empty clause, and returns null when no column rendered.
	 */
	public final String orderByToSql(OrderBy _clause)throws WDInvalidSQLException
	{
	  setClause( _clause );
	  // Reads the current query without a null check, so setRequete must have been called, as
	  // requeteToSql does.
	  Limit clauseLimit = requete.getClause( Limit.class );
	  StringBuilder output = new StringBuilder("");
	
	  int nb = _clause.getNbElement();
	  if( nb == 0 )
	  {
	     // Pas de rubrique à traiter
	     throw new WDInvalidSQLException( s6 );
	  }
	
	  Element element;
	  int nbElementValides = 0;
	  for(int i = 0; i < nb; i++)
	  {
	     element = _clause.getElementAt( i );
	     String valeur = element.getCodeSQL( this );
	     if( valeur != null )
	     {
	        // Construction de la portion de code SQL
	        if( nbElementValides > 0 )
	        {
	           output.append( s3 );
	        }
	        output.append( valeur );
	        
	       String triRubrique = element.getOption( EWDOptionRequete.TRI);
	       if( !StringUtils.isEmpty( triRubrique ) )
	       {
	         int typeTriRubrique = ValueConverter.parseIntValue( triRubrique );
	         switch( typeTriRubrique )
	         {
	           case 0 :
	           {
	              // For example, option 0 without a limit gives s5, while option 0 with a type 2
	              // limit gives s2.
	              if( ( clauseLimit != null ) && clauseLimit.getType() == 2 )
	              {
	                 triRubrique = s2;
	              }
	              else
	              {
	                 triRubrique = s5;
	              }
	              output.append( triRubrique );
	           }
	           break;
	          
	           case 1 :
	           {
	              if( ( clauseLimit != null ) && clauseLimit.getType() == 2 )
	              {
	                 triRubrique = s5;
	              }
	              else
	              {
	                 triRubrique = s2;
	              }
	              output.append( triRubrique );
	           }
	           break;
	
	           default :
	           {
	              // Type de tri de rubrique invalide
	              DebugLog.log(s0);
	           }
	           break;
	         }
	       }
	       
	       nbElementValides++;
	     }
	     else
	     {
	        DebugLog.log(s1);
	     }
	  }
	  if( nbElementValides > 0 )
	  {
	     // The s4 prefix is added only after at least one column rendered, so an ORDER BY made
	     // entirely of null columns yields null.
	     output.insert( 0, s4 );
	  }
	
	  return output.length() > 0 ? output.toString() : null;
	}


	
	/**
	 * Returns null when no map was supplied, when the name is missing, or when the value is null.
	 * Callers treat null as absent: a comparison with a null side becomes null, and whereToSql
	 * then returns null.
	 */
	public final String parameterToSql( Parametre _parametre ) throws WDInvalidSQLException
	{
	   if( parameters == null)
	   {
		   DebugLog.log(s60);
		   return null;
	   }

	   String result;
	   String nom = _parametre.getNom();
	
	   // Debug check only: a missing name is logged and the lookup below then returns null.
	   DebugLog.logMessage(parameters.containsKey( nom ) == true, s61);
	   WDObjet val = parameters.get( nom );
	   result = val ==null || val.isValeurNull() ? null : val.getString();
	   
	   return result;
	}


	
	/**
	 * Dispatches on the query type: 1 and 2 build a SELECT, 3 an UPDATE, 4 an INSERT, 5 a DELETE,
	 * and anything else throws. The previous query is restored in the finally block even when
	 * building throws; the current clause is not restored.
	 */
	public final String requeteToSql( Requete _requete, Map<String, WDObjet> parametres )throws WDInvalidSQLException
	{
	  // A null map keeps the parameters from an earlier call instead of clearing them.
	  if( parametres != null )
	  {
	     this.parameters = parametres;
	  }
	
	  Requete precedente = getRequete();
	  String result;
	  try
	  {
	     setRequete(_requete );
	
	     switch( _requete.getType() )
	     {
	        case 1 :
	        case 2 :
	           result = buildSelect( _requete );
	        break;
	
	        case 3 :
	           result = buildUpdate( _requete );
	        break;
	
	        case 4 :
	           result = buildInsert( _requete );
	        break;
	
	        case 5 :
	           result = buildDelete( _requete );
	        break;
	
	        default :
	           throw new WDInvalidSQLException( s59 );
	
	     }
	   }
	   finally
	   {
	       setRequete(precedente);
	   }
	   
	  return result;
	}

	
	/**
	 * In ORDER BY context a column is written as its 1-based position when INDEX_RUB is set
	 * (option "0" gives 1, "2" gives 3), otherwise as its wrapped alias. Elsewhere the table
	 * qualifier is removed, and the column is written bare for INSERT and SET, as table.column for
	 * a table known to the session, or as alias.column when a file alias is set. The SELECT option
	 * then adds an s62 or s64 prefix.
	 */
	public final String columnToSql( Rubrique _rubrique )
	{
	   StringBuilder output = new StringBuilder( "" );
	   Clause clause = getClause();
	   String codeSQL;
	
	   if( clause != null &&
	       clause instanceof OrderBy)
	   {
	      // Construction du code SQL pour le tri
	      codeSQL = _rubrique.getOption( EWDOptionRequete.INDEX_RUB );
	
	      if( !StringUtils.isEmpty( codeSQL ))
	      {
	         // Utilisation de la position de la rubrique
	         output.append(ValueConverter.parseIntValue( codeSQL )+1);
	      }
	      else
	      {
	         // Utilisation de l'alias de la rubrique
	         output.append(context.wrapWithPadding( _rubrique.getAlias() ));
	      }
	      codeSQL = output.toString();
	   }
	   else
	   {
	      String nomRubrique = _rubrique.getNom();
	      // Nom de rubrique qualifié
	      if(nomRubrique.indexOf( '.' )>=0)
	      {
	         // A qualified name is split and its second part kept; exactly two parts are expected,
	         // which is checked only by a debug log.
	         String[] portions = StringUtils.split( nomRubrique, "" );
	         DebugLog.logMessage( portions.length == 2, s65 );
	         nomRubrique = portions[1];
	      }


	      if( ( clause != null ) && ( (clause instanceof Insert) || (clause instanceof Set) ))
	      {
	         // Construction du code SQL découpé de la colonne
	         output.append( context.wrapWithPadding( nomRubrique ) );
	      }
	      else
	      {
	         String nomFichier = _rubrique.getNomFichier();
	         String aliasFile = _rubrique.getAliasFichier();
	         if( StringUtils.isEmpty( aliasFile))
	         {
	            // Récupération de la vraie table détectée lors de l'analyse
	            CursorState t = HyperFileSession.getInstance().getTableByName( nomFichier );
	            if( t != null )
	            {
	               // Construction du code SQL découpé de la colonne
	               ColumnInfo carCol = (ColumnInfo) t.findParam( nomRubrique );
	               if( carCol != null )
	               {
	                  // The column's name as recorded in the table's analysis replaces the name
	                  // given in the query.
	                  nomRubrique = carCol.getName();
	               }

	               if( context.canWrite() )
	               {
	                  nomFichier = t.getTableName( true, context );
	               }
	               else
	               {
	                  nomFichier = t.getName2();
	               }

	               output.append( nomFichier ).append( '.' ).append( context.wrapWithPadding( nomRubrique ) );
	            }
	            else
	            {
	               // Table inconnue de l'analyse
	               output.append( context.wrapWithPadding( nomRubrique ) );
	            }
	         }
	         else
	         {
	            output.append( context.wrapWithPadding( aliasFile) ).append( '.' ).append( context.wrapWithPadding( nomRubrique ) );
	         }
	      }
	      codeSQL = _rubrique.getOption( EWDOptionRequete.SELECT );
	      if( !StringUtils.isEmpty( codeSQL ))
	      {
	         int typeObjet = ValueConverter.parseIntValue( codeSQL );
	         switch( typeObjet )
	         {
	            case 0 :
	            {
	               // s62 is the same prefix selectToSql adds for a Select of type 0.
	               output.insert( 0, s62 );
	            }
	            break;

	            case 1 :
	            {
	               output.insert( 0, s64 );
	            }
	            break;

	            default :
	               // Option de sélection non gérée
	               DebugLog.log(s63);
	         }
	      }
	      codeSQL = output.toString();
	   }
	   return codeSQL;
	}


	
	/**
	 * Starts with s68, then a head-position LIMIT when its text starts with s17, then s62 for a
	 * Select of type 0, then the columns joined by s3 with their aliases. Throws when there are no
	 * columns; columns that render null are logged and skipped.
	 */
	public final String selectToSql( Select _clause ) throws WDInvalidSQLException
	{
	  setClause( _clause );
	  StringBuilder output = new StringBuilder(s68);
	  // Unlike orderByToSql, this tolerates a missing current query and then skips the LIMIT step.
	  Limit clauseLimit = ( requete != null ) ? requete.getClause( Limit.class ) : null;
	
	  String codeSQL = "";
	
	  if( clauseLimit != null )
	  {
	     if((codeSQL = clauseLimit.getCodeSQL( this )) != null )
	     {
	        if( codeSQL.trim().startsWith( s17 ) )
	        {
	           output.append( codeSQL ).append( ' ' );
	        }
	     }
	  }
	
	  if( _clause.getType() == 0 )
	  {
	     output.append( s62 );
	  }
	  int nb = _clause.getNbElement();
	  int nbElementValides;
	  if( nb == 0 )
	  {
	     // Pas de rubrique à traiter
	     throw new WDInvalidSQLException( s66 );
	  }
	
	  Element element;
	  nbElementValides = 0;
	  for(int i = 0; i < nb; i++)
	  {
	     element = _clause.getElementAt( i );

	     String rub = element.getCodeSQL( this );
	     if( rub != null )
	     {
	        // Construction de la portion de code SQL
	        if( nbElementValides > 0 )
	        {
	           output.append( s3 );
	        }
	        output.append( rub );

	        String alias = element.getAlias();
	        if( !StringUtils.isEmpty( alias ))
	        {
	           output.append( s67 ).append( context.wrapWithPadding( alias ) );
	        }
	        nbElementValides++;
	     }
	     else
	     {
	        DebugLog.log(s1);
	     }
	  }
	  String result = output.toString();
	  return result;
	}


	
	/**
	 * Elements come in column/value pairs, and an odd count throws. Each pair where both sides
	 * render is formatted against its column and written as column, s57 and value, with s3 between
	 * pairs. The s73 prefix is added only when at least one pair rendered; otherwise the result is
	 * null.
	 */
	public final String setToSql( Set _clause )throws WDInvalidSQLException
	{
	  setClause( _clause );
	  StringBuilder output = new StringBuilder("");
	
	  int nb = _clause.getNbElement();
	  if( (nb % 2) != 0 )
	  {
	     // Les données du SET ne contiennent pas de nombre pair d'infos (nom de rubrique, valeur)
	     throw new WDInvalidSQLException( s27 );
	  }
	  int nbElementValides = 0;
	  Element element;
	  String valeur;
	  String rub = "";
	
	  for(int i = 0; i < nb; i++)
	  {
	     final Element colonne = _clause.getElementAt( i );
	     // Moves the index onto the value of the pair; together with the loop increment, each pass
	     // consumes two elements.
	     i++;
	     // Récupération du nom de rubrique
	     rub = colonne.getCodeSQL( this );
	     // Récupération de la valeur associée
	     element = _clause.getElementAt( i );
	     valeur = element.getCodeSQL( this );
	
	     if( ( rub != null ) && ( valeur != null ) )
	     {
	        // Construction de la portion de code SQL
	        if( nbElementValides > 0 )
	        {
	           output.append( s3 );
	        }
	
	        // Formatage si nécessaire de la valeur
	        valeur = formatOperand( element, valeur, colonne );
	
	        output.append( rub ).append( s57 ).append(valeur);
	        nbElementValides++;
	     }
	  }
	  if( nbElementValides > 0 )
	  {
	     output.insert( 0, s73 );
	  }
	
	  String result = output.length() > 0 ? output.toString() : null;
	  return result;
	}

	
	/**
	 * Requires exactly one element, the target table, and throws otherwise; its text follows s30.
	 */
	public final String updateToSql( Update _clause )throws WDInvalidSQLException
	{
	  setClause( _clause );
	  StringBuilder output = new StringBuilder(s30);
	
	  if( _clause.getNbElement() != 1 )
	  {
	     throw new WDInvalidSQLException( s29 );
	  }
	  Element clause;
	  clause = _clause.getElementAt( 0 );
	  String table = clause.getCodeSQL( this );
	  String result = output.append( table ).toString();
	  return result;
	}

	
	/**
	 * Exactly one condition element is required; an empty or null rendering returns null. For
	 * example, a condition that compares a column with an unset parameter renders null, and the
	 * build methods then append no WHERE.
	 */
	public final String whereToSql( Where _clause ) throws WDInvalidSQLException
	{
	  setClause( _clause );
	  if( _clause.getNbElement() != 1 )
	  {
	     throw new WDInvalidSQLException( s32 );
	  }
	  Element clause;
	  clause = _clause.getElementAt( 0 );
	  String code = clause.getCodeSQL( this );
	  String result = !StringUtils.isEmpty( code ) == true ? s33 + code : null;
	  return result;
	}

	
	/**
	 * Each clause method calls this first, and buildInsert switches it between pairs, so
	 * columnToSql can see which clause it is rendering for.
	 */
	public final void setClause( Clause _command )
	{
	  clause = _command;
	}

	
	/**
	 * Used by requeteToSql to install a query and to restore the previous one.
	 */
	public final void setRequete( Requete _select )
	{
	  requete = _select;
	}

	
	/**
	 * Called at the start of each build method with its fresh buffer.
	 */
	public final void setOutput( StringBuilder _output )
	{
	  output = _output;
	}

	
	/**
	 * Clears the query, clause, context and parameters; the output buffer reference is left as is.
	 */
	public final void reset()
	{
	  requete = null;
	  clause = null;
	  clause = null;
	  context = null;
	  parameters = null;
	}

	
	
	/**
	 * Returns the buffer registered by the most recent build method, not necessarily the final SQL
	 * text.
	 */
	public final StringBuilder getOutput()
	{
	  return output;
	}

	
	/**
	 * Returns the clause recorded by the most recent clause method or by buildInsert's switching.
	 */
	public final Clause getClause()
	{
	  return clause;
	}
}
