package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.hf.rmi.ArgumentHolder;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class CursorState extends WDDataAccess implements DataAccessible, Describable {
	private static final String[]		messages;
	protected LinkedHashMap				fields			= new LinkedHashMap<>();
	protected int						counter			= 0;
	protected boolean					dirty			= false;
	protected boolean					atEnd			= false;
	protected boolean					active			= true;
	protected Object[]					currentValues	= null;
	protected Object[]					rowValues		= null;
	protected Object[]					pendingValues	= null;
	protected DynamicFilter				cachedResult	= null;
	protected boolean					dirty2			= false;
	protected HashMap					cache			= null;
	protected boolean					active2;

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
			execute( WDMSG.formatMessage( messages[38], column.getName(), getName2() ) ) ;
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
			final DBAccess dba = conn.getDBAccess() ;
			if( dba.isTransactional() ) {
				zoneMemoire = dba.buildRangeClause( resultColumns, composantWhere, callString, set, offset, iCapacity, getDefaultKey().getQualifiedName(), forward ) ;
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
						sColumns.append( currColumn.getQualifiedName() ) ;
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

}
