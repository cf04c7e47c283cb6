/*
 * Resolves a value through three tables: the link column of the source table gives a value that is
 * searched in the key of the second table, the found row's second column value is then searched in
 * the key of the third table, and that table's final column value is returned. The source and
 * column fields come from SimpleReference and the second-level fields from ChainedReference; this
 * class adds the third level. getSourceTable, getReference, getColumn and setColumn all point at
 * the third table. Any missing table or column, or a failed search, makes getValue return
 * emptyValue.
 */
package fr.pcsoft.wdjava.framework.hf.link;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.DatabaseInfo;
import fr.pcsoft.wdjava.framework.database.HfConnectionFacade;
import fr.pcsoft.wdjava.framework.database.HyperFileSession;
import fr.pcsoft.wdjava.framework.database.TableInfo;

public class DeepReference extends ChainedReference
{
	private static final String separator = xorDecode( toXorChars( "" ) );

	/**
	 * <p>
	 * Designe le nom de la rubrique de la troisieme table
	 * </p>
	 */
	protected String            tertiaryColumn = null;

	/**
	 * <p>
	 * Code de la troisieme table pointe par la liaison.
	 * </p>
	 */
	protected String            tertiarySource = null;

	/**
	 * <p>
	 * Le code de la liaison pointant vers la table lie.
	 * </p>
	 */
	protected String            tertiaryKey    = null;

	/**
	 * 
	 * <p>
	 * Creation d'un constructeur qui prend en compte trois tables et des
	 * liaisons en trois rubriques,
	 * </p>
	 * <p>
	 * Employe<Service<Homme
	 * </p>
	 */
	public DeepReference( String _key , String _compoundKey , String _tripleKey )
	{
		// super() leaves every field null; each key string is read only when the one before it
		// split into enough chunks.
		super( );

		if( _key != null )
		{
			String[] chunks = _key.split( separator );
			// The first key needs at least two chunks, table then column; extra chunks are
			// ignored, and with fewer no field is set and the other keys are not read.
			if( chunks.length > 1 )
			{
				source = StringUtils.normalize( chunks[ 0 ].toLowerCase( ) );
				column = StringUtils.normalize( chunks[ 1 ].toLowerCase( ) );
				if( _compoundKey != null )
				{
					chunks = _compoundKey.split( separator );
					// Three chunks are needed: table, key column, then the column read from the
					// found row.
					if( chunks.length > 2 )
					{
						secondarySource = StringUtils.normalize( chunks[ 0 ].toLowerCase( ) );
						secondaryKey = StringUtils.normalize( chunks[ 1 ].toLowerCase( ) );
						secondaryColumn = StringUtils.normalize( chunks[ 2 ].toLowerCase( ) );
						if( _tripleKey != null )
						{
							chunks = _tripleKey.split( separator );
							// With fewer than three chunks the third-level fields stay null while
							// the first two levels remain set, so getValue will return emptyValue.
							if( chunks.length > 2 )
							{
								tertiarySource = StringUtils.normalize( chunks[ 0 ].toLowerCase( ) );
								tertiaryKey = StringUtils.normalize( chunks[ 1 ].toLowerCase( ) );
								tertiaryColumn = StringUtils.normalize( chunks[ 2 ].toLowerCase( ) );
							}
						}
					}
				}
			}
		}
	}

	public DeepReference( String _source , String _column , String _table , String _kcolumn , String _rubrique ,
			String _tripleTable , String _tripleKcolumn , String _tripleColonneName )
	{
		super(  );

		// Names are stored as given, without the lowercase and normalize step that the key-based
		// constructor applies.
		source = _source;
		column = _column;
		secondarySource = _table;
		secondaryKey = _kcolumn;
		secondaryColumn = _rubrique;
		tertiarySource = _tripleTable;
		tertiaryKey = _tripleKcolumn;
		tertiaryColumn = _tripleColonneName;
	}

	/**
	 * <p>
	 * Permet d'optenir la seconde table de la liaison (table ou requête).
	 * </p>
	 */
	private CursorState findSecondaryTable( )
	{
		// Tries secondarySource as a table, then as a request. This lookup is needed here because
		// getSourceTable is overridden to return the third table.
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
					mask = 98;
					break;
				case 1 :
					mask = 108;
					break;
				case 2 :
					mask = 28;
					break;
				case 3 :
					mask = 32;
					break;
				default :
					mask = 4;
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
			chars[ 0 ] ^= 4;
		}

		return chars;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.ChainedReference#setColumn(java.lang.String)
	 */
	public void setColumn( String _code )
	{
		// Only the third-level column changes. Activity is checked on the table from
		// getSourceTable using _code as passed, not the normalized form. A null _code throws from
		// toLowerCase.
		tertiaryColumn = StringUtils.normalize( _code.toLowerCase( ) );
		CursorState table = (CursorState)getSourceTable( );
		setActive( table != null && (ColumnInfo)table.findParam( _code ) != null );
		// destruction de l'identifiant et de l'état de la colonne
		alias = null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.ChainedReference#isCompound()
	 */
	public boolean isCompound( )
	{
		return true;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.ChainedReference#getValue()
	 */
	public WDObjet getValue( )
	{
		// value stays null unless both searches find a row and the final column yields a value.
		WDObjet value = null;
		CursorState table = (CursorState)findSource( );
		if( table != null )
		{
			ColumnInfo columnInfo = (ColumnInfo)table.findParam( column );
			if( columnInfo != null )
			{
				CursorState secondaryTable = findSecondaryTable( );
				if( secondaryTable != null )
				{
					ColumnInfo secondaryKeyColumn = (ColumnInfo)secondaryTable.findParam( secondaryKey );
					if( secondaryKeyColumn != null )
					{
						ColumnInfo columnInfo2 = (ColumnInfo)secondaryTable.findParam( secondaryColumn );
						if( columnInfo2 != null )
						{
							CursorState tertiaryTable = (CursorState)getSourceTable( );
							if( tertiaryTable != null )
							{
								ColumnInfo tertiaryKeyColumn = (ColumnInfo)tertiaryTable.findParam( tertiaryKey );
								if( tertiaryKeyColumn != null )
								{
									ColumnInfo columnInfo3 = (ColumnInfo)tertiaryTable.findParam( tertiaryColumn );
									if( columnInfo3 != null )
									{
										// The position of the second table is saved before it is
										// searched. The returned index, when non-negative, is
										// passed to updateField afterwards.
										final int keyIndex1 = secondaryTable.saveRecord( secondaryKeyColumn );
										// Searches the second table's key for the current value of
										// the source link column.
										if( secondaryTable.search( secondaryKeyColumn , columnInfo.getValeur( ) , true , true , 0 )
												&& secondaryTable.isFound( ) )
										{
											// The third table is saved only after the first search
											// hits, so its release stays inside this branch.
											final int keyIndex2 = tertiaryTable.saveRecord( tertiaryKeyColumn );
											if( tertiaryTable.search( tertiaryKeyColumn , columnInfo2.getValeur( ) , true , true , 0 )
													&& tertiaryTable.isFound( ) )
											{
												value = columnInfo3.getValeur( );
											}
											// Releases happen in reverse order of saving: third
											// table first, then second.
											if( keyIndex2 >= 0 )
											{
												HfConnectionFacade.updateField( keyIndex2 , 0 );
											}
										}
										// Runs whether or not the first search found a row.
										if( keyIndex1 >= 0 )
										{
											HfConnectionFacade.updateField( keyIndex1 , 0 );
										}
										// A null from getValeur also falls through to emptyValue.
										if( value != null )
										{
											return value;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return emptyValue;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.ChainedReference#getColumn()
	 */
	public String getColumn( )
	{
		return tertiaryColumn;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.ChainedReference#clear()
	 */
	public void clear( )
	{
		// super.clear resets the source, column, alias and second-level fields; the third level is
		// reset here.
		super.clear( );
		tertiarySource = null;
		tertiaryKey = null;
		tertiaryColumn = null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.ChainedReference#getReference()
	 */
	public DatabaseInfo getReference( )
	{
		CursorState table = (CursorState)getSourceTable( );
		// The reference element is the final column on the third table, not the source link
		// column.
		return table != null ? table.findParam( tertiaryColumn ) : null;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.ChainedReference#getSourceTable()
	 */
	public TableInfo getSourceTable( )
	{
		// Same table-then-request lookup as the other levels, but on tertiarySource, so callers of
		// getSourceTable reach the last table of the chain.
		CursorState table = HyperFileSession.getInstance( ).getTableDirect( tertiarySource );
		if( table == null )
		{
			CursorState request = HyperFileSession.getInstance( ).getRequest( tertiarySource );
			if( request == null )
				table = null;
			else
				table = request;
		}
		return table;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.hf.link.ChainedReference#toKey()
	 */
	protected String toKey( )
	{
		// The label groups the names of each level, with a tab between levels; getLabel uses it
		// only while alias is null.
		final StringBuffer key = new StringBuffer( ).append( source );
		key.append( "" ).append( column ).append( "\t" );
		key.append( secondarySource ).append( "" ).append( secondaryKey ).append( "" )
				.append( secondaryColumn ).append( "\t" );
		key.append( tertiarySource ).append( "" ).append( tertiaryKey ).append( "" )
				.append( tertiaryColumn );
		return key.toString( );
	}
}
