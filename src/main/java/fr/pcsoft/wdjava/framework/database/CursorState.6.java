package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.exception.DataAccessException;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Description d'un fichier HyperFile et de ses rubriques.
 */
public class CursorState extends WDDataAccess implements DataAccessible, Describable
{
	// Séparateur recherché dans la description du fichier
	private static final String	defaultLabel;

	private static final String[]				messages;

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

	/**
	 * Liste des champs associés au fichier.
	 */
	protected LinkedHashMap<String, ColumnInfo>							fields					= new LinkedHashMap<String, ColumnInfo>();          // Les champs

	protected ColumnInfo															currentParam			= null;        // Rubrique clé par défaut

	protected int																	counter					= 0;

	protected boolean																dirty						= false;

	protected boolean																atEnd						= false;

	protected boolean																active					= true;

	protected Object[]															currentValues			= null;				// valeurs courantes des paramètres
	protected Object[]															rowValues				= null;				// copie des valeurs courantes
	protected Object[]															pendingValues			= null;

	protected NamedRef															cachedResult			= null;

	protected boolean																dirty2					= false;

	protected ColumnInfo															currentField			= null;
	protected ColumnInfo															cachedKey					= null;

	protected HashMap																cache						= null;

	protected Boolean																autoCommit				= null;									// Résultat mémorisé de isAvailable
 
	protected boolean																modified					= false;

	protected boolean																locked					= false;

	protected byte																	state						= 0;

	/**
	 * Handle distant du fichier
	 */
	long																					handle;
	
	protected boolean																cancelled;
	protected boolean																active2;
	
	private boolean																	valuesNotSet;
	private int			sequence;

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
			catch(DataAccessException _ite)
			{
				WDErreurManager.handleError(_ite);
			}
			catch(SerializableException e)
			{
				WDErreurManager.handleError(e);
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
					al.add(ci.describe(addLang, addCounterOnSelect));
			}
			else if(ci.isIndex())
			{
				if(useIndex | addCustom | isAll)
					al.add(ci.describe(addLang, addCounterOnSelect));
			}
			else if(ci.isAlias())
			{
				if(isAlias | addCustom | isAll)
					al.add(ci.describe(addLang, addCounterOnSelect));
			}
			else if(isAll | addCustom | addKeys)
				al.add(ci.describe(addLang, addCounterOnSelect));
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
			catch(DataAccessException _ite)
			{
				WDErreurManager.handleError(_ite);
				_res = "";
			}
			catch(SerializableException e)
			{
				WDErreurManager.handleError(e);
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
				HashMap qValues = col.getKeyComponents();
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
					msg = WDMSG.formatMessage(messages[81], getName2()); 					
				}
				else
					msg = WDMSG.formatMessage(da.getKind() == 70018 ? messages[78] : messages[77], getName2()); 					
				                           
				si = new DatabaseError(
	      	da.getKind(), 
	      	msg,
	      	da.getMode(), 
	      	WDMSG.formatMessage(messages[80], da.getLastSql(),String.valueOf(da.getMode()),da.getLastValue()),
	      	getName2(), 
	      	"",
	      	connexion.getDriverJDBC(), 
	      	connexion._getSourceConnexion());		            		            
	            		            
	      HyperFileSession.getInstance().setSessionInfo(si);
				break;
			default:
				// All other kinds are reported as 73001, with the driver's last value appended
				// when not empty; _sInfo must not be null.
				String detail = da.getLastValue();		
				if(!_sInfo.equals(""))		
					msg = WDMSG.formatMessage(messages[79], _sInfo); 			
				else
					msg = WDMSG.getMessage(messages[82]);
       	
				if(detail != null && !detail.equals(""))
				{
					msg = StringUtils.join(new String[] {msg,detail});
				}				
       	
				si = new DatabaseError(
	      	73001, 
	      	msg,
	      	da.getMode(), 
	      	WDMSG.formatMessage(messages[80], da.getLastSql(),String.valueOf(da.getMode()),detail),
	      	getName2(), 
	      	"",
	      	connexion.getDriverJDBC(), 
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
			flushPending();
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
		RecordEntry ref = null;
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
				} catch(DataAccessException ite) {
					WDErreurManager.handleError(ite);
				} catch(SerializableException e) {
					WDErreurManager.handleError(e);
				}
	
			// Reached both without a remote handle and after a handled error, so the caller always
			// gets false with session error information set.
			HyperFileSession.getInstance().setSessionInfo(new DatabaseError(73001, WDMSG.formatMessage(messages[46], WDMSG.getText(messages[47])),getName2()));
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
				} catch(DataAccessException ite) {
					WDErreurManager.handleError(ite);
				} catch(SerializableException e) {
					WDErreurManager.handleError(e);
				}
			HyperFileSession.getInstance().setSessionInfo(new DatabaseError(73001, WDMSG.formatMessage(messages[46], WDMSG.getText(messages[57])),getName2()));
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
				execute(WDMSG.formatMessage(messages[41],String.valueOf(_newPos)));
			} catch(SerializableException se) {
				throw se;
			}
		} else {
			try {
				// With position 0 and no parameters set, a statement is run and false returned
				// without snapshotting values.
				if(currentValues == null) {
					execute(WDMSG.formatMessage(messages[37], getName2()));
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
				return reportError(true, "");
			}
			cp = createChild(name);
			if(cp == null)
				return false;
		}
		catch(WDException e)
		{
			WDErreurManager.showError(e.getMessage(), e.getMessageDetail(), WDMSG.getText(messages[42]));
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
			WDErreurManager.showError(e.getMessage(), e.getMessageDetail(), WDMSG.getText(messages[42]));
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
}
