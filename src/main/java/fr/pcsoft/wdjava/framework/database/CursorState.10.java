package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.HFAccessException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.hf.rmi.RemoteHandle;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class CursorState extends WDDataAccess implements DataAccessible, Describable
{
	private static final String defaultLabel;
	private static final String[] messages;
	protected String defaultName;
	private String alias = "";
	private String description = null;
	protected String connexionName = "";
	private String abreviation = null;
	protected LinkedHashMap fields = new LinkedHashMap<>();
	protected ColumnInfo currentParam = null;
	protected int counter = 0;
	protected boolean atEnd = false;
	protected boolean active = true;
	protected Object[] currentValues = null;
	protected Object[] rowValues = null;
	protected QueryResult cachedResult = null;
	protected boolean dirty2 = false;
	protected ColumnInfo currentField = null;
	protected boolean modified = false;
	protected boolean locked = false;
	protected HFRemoteService connection = null;
	protected byte state = 0;
	long handle;
	protected boolean cancelled;
	protected boolean active2;
	private boolean valuesSet;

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
						else if(elt.getKind() == 1)
						{
							if(elt.isRowId())
							{
								// A composite row id is added only when none of its component
								// names is already listed. Its component names are then recorded,
								// so later columns sharing them are skipped.
								boolean toadd = true;
								for(Iterator iter2 = elt.getColumnNames();iter2.hasNext();)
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
									for(Iterator iter2 = elt.getColumnNames();iter2.hasNext();)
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
						else if(elt.getKind() == 2)
						{
							if(elt.isRowId())
							{
								boolean toadd = true;
								for(Iterator iter2 = elt.getColumnNames();iter2.hasNext();)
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
									for(Iterator iter2 = elt.getColumnNames();iter2.hasNext();)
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
								elt.getKind()==0  && 
								!elt.isVirtual() &&  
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
			catch(HFAccessException e)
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
					long rowid = colSrc.getRowId();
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
			catch(HFAccessException e)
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
				String op2 = ((ColumnInfo)ref[i]).toSql(usePrimary);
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
    		if(	col.isRowId() || col.isVirtual())
    		{
    			// Le champ ne peut être transmis dans la requête
    			continue;
            }
    		else if(col.isIdentity() || col.isPrimaryKey())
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
					catch(HFAccessException e)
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
		return (WDObjet) findElement(name);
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
						ret =  getContext().isActiveFor(this.handle, col.getRowId());	   	  					
					}
					catch(IllegalArgumentException e)
					{
						col.attach(getContext(), this.handle);
						ret = getContext().isActiveFor(this.handle, col.getRowId());
					}
					
					if(!ret)
					{
						HfConnectionFacade.showError(getContext());
					}
				}
				catch(HFAccessException e)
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
							elt.setMode(colonne.getMode());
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
						this.handle = getDataSource().getFileHandle(getName2());	
						this.state = 1;
					}
				}
				catch(HFAccessException e)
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
	
		connect(table);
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
						this.handle = context.getFileHandle(getName2());
					}
				}
				catch(HFAccessException e)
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
}
