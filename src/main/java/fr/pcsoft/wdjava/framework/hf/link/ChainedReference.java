package fr.pcsoft.wdjava.framework.hf.link;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.DatabaseInfo;
import fr.pcsoft.wdjava.framework.database.HfConnectionFacade;
import fr.pcsoft.wdjava.framework.database.HyperFileSession;
import fr.pcsoft.wdjava.framework.database.TableInfo;

/**
 * <p>
 * Permet de gérer une liaison en pointant. sur une autre table.
 * </p>
 * <p>
 * par exemple une table employe avec une rubrique code de service liée au
 * service La liaison Service autorise un pointage vers la table Homme<br>
 * le code de service de employe pointe vers le service et le code de chef de
 * service dans Service pointe vers le code de homme. <br>
 * L'age de l'homme est ainsi lier a l'employé par la liaison qui pointe plus
 * loin.
 * </p>
 */
public class ChainedReference extends SimpleReference
{
	private static final String separator = xorDecode( toXorChars( "" ) );

	/**
	 * <p>
	 * Le code de la table cible de liaison deux.
	 * </p>
	 */
	protected String secondarySource = null;

	/**
	 * <p>
	 * le code de rubrique de liaison de la table cible de liaison deux
	 * </p>
	 */
	protected String secondaryKey = null;

	/**
	 * <p>
	 * le code de rubrique source de la liaison finale venant de la table cible
	 * de liaison deux.
	 * </p>
	 */
	protected String secondaryColumn = null;

	/**
	 * <p>
	 * Routine par défaut.
	 * </p>
	 * <p>
	 * Crée une liaison en pointant sur une seconde table.
	 * </p>
	 */
	public ChainedReference( )
	{
		super( );
	}

	/**
	 * <p>
	 * Permet d'instancier une liaison pointant sur une seconde table.
	 * </p>
	 * 
	 * @param _key
	 *            éléments concatenée utilisé pour l'identifiant
	 * @param _compoundKey
	 *            éléments concaténée utilisé pour contenir les informations sur
	 *            la seconde liaison
	 */
	public ChainedReference( String _key , String _compoundKey )
	{
		super( );

		if( _key != null )
		{
			String[] chunks = _key.split( separator );
			if( chunks.length > 1 )
			{
				source = StringUtils.normalize( chunks[ 0 ].toLowerCase( ) );
				column = StringUtils.normalize( chunks[ 1 ].toLowerCase( ) );
				if( _compoundKey != null )
				{
					chunks = _compoundKey.split( separator );
					if( chunks.length > 2 )
					{
						secondarySource = StringUtils.normalize( chunks[ 0 ].toLowerCase( ) );
						secondaryKey = StringUtils.normalize( chunks[ 1 ].toLowerCase( ) );
						secondaryColumn = StringUtils.normalize( chunks[ 2 ].toLowerCase( ) );
					}
				}
			}
		}
	}

	public ChainedReference( String _source , String _column , String _table , String _kcolumn , String _rubrique )
	{
		super( );

		source = _source;
		column = _column;
		secondarySource = _table;
		secondaryKey = _kcolumn;
		secondaryColumn = _rubrique;
	}

	/**
	 * <p>
	 * Décode une chaîne masquée.
	 * </p>
	 *
	 * @param b
	 *            caractères masqués
	 * @return la chaine prête a l'emploie
	 */
	private static String xorDecode( char[] b )
	{

		for( int i = 0 , l = b.length ; ( l > i ) ; i++ )
		{
			int mask = 0;
			switch( i % 5 )
			{
				case 0 :
					mask = 72;
					break;
				case 1 :
					mask = 8;
					break;
				case 2 :
					mask = 104;
					break;
				case 3 :
					mask = 2;
					break;
				default :
					mask = 18;
					break;

			}
			b[ i ] ^= mask;
		}

		return new String( b ).intern( );
	}

	/**
	 * <p>
	 * Prépare les caractères d'une chaîne masquée avant décodage.
	 * </p>
	 */
	private static char[] toXorChars( String p )
	{

		final char[] chars = p.toCharArray( );
		if( chars.length < 2 && chars.length > 0)
		{
			chars[ 0 ] ^= 18;
		}

		return chars;
	}

	/**
	 * <p>
	 * Permet de changer le champ final de liaison.
	 * </p>
	 * <p>
	 * Invoqué lors de la création d'une nouvelle de liaison
	 * </p>
	 * 
	 * @param _code
	 *            code unique de la rubrique finale de liaison de la table cible
	 *            de la liaison.
	 */
	public void setColumn( String _code )
	{
		secondaryColumn = StringUtils.normalize( _code.toLowerCase( ) );
		CursorState table = (CursorState)getSourceTable( );
		setActive( table != null && (ColumnInfo)table.findParam( _code ) != null );
		// destruction de l'identifiant et de l'état de la colonne
		alias = null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.SimpleReference#isCompound()
	 */
	public boolean isCompound( )
	{
		return true;
	}

	/**
	 * <p>
	 * Permet d'optenir la valeur de la rubrique finale de la liaison
	 * </p>
	 *
	 * @return la valeur du champ final de liaison sinon la valeur par défaut
	 */
	public WDObjet getValue( )
	{
		WDObjet value = null;
		CursorState table = (CursorState)findSource( );
		if( table != null )
		{
			ColumnInfo columnInfo = (ColumnInfo)table.findParam( column );
			if( columnInfo != null )
			{
				table = (CursorState)getSourceTable( );
				if( table != null )
				{
					ColumnInfo keyColumn = (ColumnInfo)table.findParam( secondaryKey );
					if( keyColumn != null )
					{
						ColumnInfo columnInfo2 = (ColumnInfo)table.findParam( secondaryColumn );
						if( columnInfo2 != null )
						{
							final int keyIndex = table.saveRecord( keyColumn );
							if( table.search( keyColumn , columnInfo.getValeur( ) , true , true , 0 ) && table.isFound( ) )
							{
								value = columnInfo2.getValeur( );
							}
							if( keyIndex >= 0 )
							{
								HfConnectionFacade.updateField( keyIndex , 0 );
							}
							if( value != null )
							{
								return value;
							}
						}
					}
				}
			}
		}
		return emptyValue;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.SimpleReference#getColumn()
	 */
	public String getColumn( )
	{
		return secondaryColumn;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.SimpleReference#clear()
	 */
	public void clear( )
	{
		super.clear( );
		secondarySource = null;
		secondaryKey = null;
		secondaryColumn = null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.SimpleReference#getReference()
	 */
	public DatabaseInfo getReference( )
	{
		CursorState table = (CursorState)getSourceTable( );
		return table != null ? table.findParam( secondaryColumn ) : null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.SimpleReference#getSourceTable()
	 */
	public TableInfo getSourceTable( )
	{
		CursorState table = HyperFileSession.getInstance( ).getTableDirect( secondarySource );
		if( table == null )
		{
			CursorState request = HyperFileSession.getInstance( ).getRequest( secondarySource );
			if( request == null )
				table = null;
			else
				table = request;
		}
		return table;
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
		final StringBuffer key = new StringBuffer( ).append( source );
		key.append( "" ).append( column ).append( "\t" );
		key.append( secondarySource ).append( "" ).append( secondaryKey ).append( "" )
				.append( secondaryColumn );
		return key.toString( );
	}
}
