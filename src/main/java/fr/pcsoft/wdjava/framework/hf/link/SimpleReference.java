package fr.pcsoft.wdjava.framework.hf.link;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.DatabaseInfo;
import fr.pcsoft.wdjava.framework.database.HyperFileSession;
import fr.pcsoft.wdjava.framework.database.TableInfo;

/**
 * <p>
 * Permet de gérer une liaison entre une table et une autre.
 * </p>
 * <p>
 * par exemple une table employe avec une rubrique code d'age liée au code age
 * de la table Ages. La liaison permet d'optenir dans employe l'age en clair en
 * pointant sur age.
 * </p>
 */
public class SimpleReference implements Reference
{
	/**
	 * Valeur renvoyée lorsque la liaison ne donne aucun élément.
	 */
	protected static final WDChaine emptyValue = new WDChaine( xorDecode( toXorChars( "" ) ) );
	private static final String     separator  = xorDecode( toXorChars( "" ) );

	/**
	 * <p>
	 * code du champ de la table cible
	 * </p>
	 */
	protected String                alias;

	/**
	 * <p>
	 * Nom de la table source
	 * </p>
	 */
	protected String                source   = null;

	/**
	 * <p>
	 * Nom du champ de liaison
	 * </p>
	 */
	protected String                column   = null;

	/**
	 * <p>
	 * état de validité de la liaison
	 * </p>
	 */
	private boolean                 active   = true;

	/**
	 * <p>
	 * Constructeur par défaut.
	 * </p>
	 * <p>
	 * Permet de créé sans aucun paramètre une liaison de donnée.
	 * </p>
	 */
	public SimpleReference( )
	{
		super( );
	}

	/**
	 * <p>
	 * Instancie une liaison avec une liste de clef pour identifier la liaison.
	 * La liste de clef est concaténée de la façon suivante : <table> de fait :
	 * <br>
	 * le premier member correspond au code de la table lié. <br>
	 * le second member correspond au code du champ de la table source de la
	 * liaison. <br>
	 * </p>
	 * 
	 * @param _key
	 *            nom de la liaison
	 */
	public SimpleReference( String _key )
	{
		super( );

		if( _key != null )
		{
			String[] chunks = _key.split( separator );
			if( chunks.length > 1 )
			{
				source = StringUtils.normalize( chunks[ 0 ].toLowerCase( ) );
				column = StringUtils.normalize( chunks[ 1 ].toLowerCase( ) );
			}
		}
	}

	public SimpleReference( String _table , String _rubrique )
	{
		super( );

		source = _table;
		column = _rubrique;
	}

	/**
	 * <p>
	 * Décode une chaîne masquée.
	 * </p>
	 *
	 * @param _encodedChars
	 *            caractères masqués
	 * @return la chaine prête a l'emploie
	 */
	private static String xorDecode( char[] _encodedChars )
	{

		for( int i = 0 , l = _encodedChars.length ; ( l > i ) ; i++ )
		{
			int mask = 0;
			switch( i % 5 )
			{
				case 0 :
					mask = 76;
					break;
				case 1 :
					mask = 78;
					break;
				case 2 :
					mask = 88;
					break;
				case 3 :
					mask = 75;
					break;
				default :
					mask = 71;
					break;

			}
			_encodedChars[ i ] ^= mask;
		}

		return new String( _encodedChars ).intern( );
	}

	/**
	 * <p>
	 * Prépare les caractères d'une chaîne masquée avant décodage.
	 * </p>
	 */
	private static char[] toXorChars( String _toEncode )
	{

		final char[] chars = _toEncode.toCharArray( );
		if( chars.length < 2 && chars.length > 0)
		{
			chars[ 0 ] ^= 71;
		}

		return chars;
	}

	/**
	 * <p>
	 * Permet d'optenir l'objet associé a la liaison
	 * </p>
	 *
	 * @return le champ cible de la liaison sinon {@code null} si invalide.
	 */
	public DatabaseInfo getElement( )
	{
		CursorState table = (CursorState)findSource( );
		return table != null ? table.findParam( column ) : null;
	}

	/**
	 * <p>
	 * Permet de mettre a jour l'état de validité de la liaison.
	 * </p>
	 *
	 * @param _b
	 *            nouvel état de validité de la liaison.
	 */
	public void setActive( boolean _b )
	{
		active = _b;
	}

	/**
	 * <p>
	 * Permet de savoir si une table est lier a la liaison.
	 * </p>
	 *
	 * @param _table
	 *            nom de la table a tester
	 * @return indique si la table est lier a la liaison.
	 */
	public boolean exists( String _table )
	{
		boolean found = false;
		if( ( _table != null ) && !_table.equals( "" ) )
		{
			CursorState table = HyperFileSession.getInstance( ).findTable( _table , false );
			if( ( table != null ) && ( StringUtils.compare( table.getName( ) , getSource( ) , 20 ) == 0 ) )
			{
				found = true;
			}
		}
		return found;
	}

	/**
	 * <p>
	 * Permet de changer le champ de liaison.
	 * </p>
	 * <p>
	 * Invoqué lors de la création d'une nouvelle de liaison
	 * </p>
	 * 
	 * @param _code
	 *            code unique de la rubrique de liaison de la table source.
	 */
	public void setColumn( String _code )
	{
		column = StringUtils.normalize( _code.toLowerCase( ) );
		CursorState table = (CursorState)getSourceTable( );
		setActive( table != null && (ColumnInfo)table.findParam( _code ) != null );
		// destruction de l'identifiant et de l'état de la colonne
		alias = null;
	}

	/**
	 * <p>
	 * Permet d'indique si la liaison est par paire.
	 * </p>
	 *
	 * @return indique si la liaison est par paire.
	 */
	public boolean isCompound( )
	{
		return false;
	}

	/**
	 * <p>
	 * Permet d'optenir la valeur du champ lié
	 * </p>
	 *
	 * @return l'objet associé au champ lié sinon la valeur par défaut.
	 */
	public WDObjet getValue( )
	{
		DatabaseInfo element = getElement( );
		return element == null ? emptyValue : ( (WDObjet)element ).getValeur( );
	}

	/**
	 * <p>
	 * Permet de mettre a jour la table source.
	 * </p>
	 * <p>
	 * Invoqué lors de la création d'une nouvelle de liaison
	 * </p>
	 * 
	 * @param _code
	 *            code unique de la table source.
	 */
	public void setSource( String _code )
	{
		source = StringUtils.normalize( _code.toLowerCase( ) );
		setActive( findSource( ) != null );
		// destruction de l'identifiant et de l'état de la colonne
		alias = null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.Reference#findSource()
	 */
	public final TableInfo findSource( )
	{
		CursorState table = HyperFileSession.getInstance( ).getTableDirect( source );
		if( table == null )
		{
			CursorState request = HyperFileSession.getInstance( ).getRequest( source );
			if( request == null )
				table = null;
			else
				table = request;
		}
		return table;
	}

	public void setLabel( String _label )
	{
		alias = _label;
	}
	
	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.Reference#getSource()
	 */
	public final String getSource( )
	{
		return source;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.Reference#getColumn()
	 */
	public String getColumn( )
	{
		return column;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.Reference#isActive()
	 */
	public boolean isActive( )
	{
		return active;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.Reference#getLabel()
	 */
	public String getLabel( )
	{
		return alias != null ? alias : toKey( );
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.Reference#clear()
	 */
	public void clear( )
	{
		source = null;
		column = null;

		alias = null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.Reference#getReference()
	 */
	public DatabaseInfo getReference( )
	{
		return getElement( );
	}

	/**
	 * <p>
	 * Permet d'optenir la table portant la rubrique finale de la liaison.
	 * </p>
	 */
	public TableInfo getSourceTable( )
	{
		return findSource( );
	}

	/**
	 * <p>
	 * Permet d'optenir identifiant de la liaison.
	 * </p>
	 *
	 * @return l'identifiant de la liaison.
	 */
	protected String toKey( )
	{
		return new StringBuffer( ).append( source ).append( "" ).append( column ).toString( );
	}
}
