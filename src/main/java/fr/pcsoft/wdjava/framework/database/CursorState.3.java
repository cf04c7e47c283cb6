package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.hf.rmi.ArgumentHolder;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * <b>Description : </b>Classe représentant un curseur sur un fichier HyperFile ou sur une vue de la base de données.<br/><br/>
 */
public class CursorState extends WDDataAccess implements DataAccessible, Describable {

	private static final String[] messages;

	protected LinkedHashMap fields = new LinkedHashMap();
	protected ColumnInfo currentParam = null;
	protected int counter = 0;
	protected boolean dirty = false;
	protected boolean atEnd = false;
	protected boolean active = true;
	protected Object[] currentValues = null;
	protected Object[] rowValues = null;
	protected Object[] pendingValues = null;
	protected NamedRef cachedResult = null;
	protected boolean dirty2 = false;
	protected HFRemoteService connection = null;
	protected byte state = 0x00;
	long handle;
	protected CursorState parent;
	private int cachedValue;


	private boolean checkStatus(long posX, int _bNext) {
		HFRemoteService context = getContext();
		boolean b = false;
		SerializableException _e = null;
		WDException _e2 = null;
		ArgumentHolder activ=null;
		try {
			if (state == 0x02) {
				activ=new ArgumentHolder();
				activ.setArguments(rowValues);
				if (currentParam != null){
					activ = context.openStreamRange(activ, currentParam.getIndex(),
							handle, posX, _bNext);
					if (activ!=null){
						b=activ.isClosed();
						if (b){
							rowValues[currentParam.getIndex()]=activ.getArguments()[0];
						}
					}
				}
				else{
					b = context.hasStreamRange(activ, handle, posX, _bNext);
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
							currentParam.resolve(getContext(), handle);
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
		} catch (WDException e) {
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
						SqlDialect.showError(getContext());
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
		WDException _e2 = null;
		try {
			if (state == 0x02) {
				ArgumentHolder holder = context.openViewAt(handle, posX,
						_bNext);
				b = applyState(holder, holder.isClosed());
			} else {
				b = getDataSource().moveAt(handle, posX, _bNext);
				if (b) {
					refreshValues();
				}
				// Read even when the move failed, so atEnd and active always reflect the source
				// after the call.
				atEnd = getDataSource().isAtEnd(handle);
				active = getDataSource().isActive(handle);
			}
		} catch (SerializableException e) {
			_e = e;
		} catch (WDException e) {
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
						SqlDialect.showError(getContext());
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
			ColumnInfo param = (ColumnInfo) findParam(cachedResult.getName());
			if (param != null && param.isLinked()) {
				if (param.getLink() != null) {
					param.getLink().setCounter(
							counter);
					param.getLink().setModified(true);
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
		WDException myEx = null;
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
					SqlDialect.showError(myContext);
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
						itemHandle=getDataSource().findItem(handle,colRef.getName());
						colRef.setHandle(itemHandle);
						b = getDataSource().readItem(handle, itemHandle);
					}
				}
				if (b) {
					if (colRef == null) {
						refreshValues();
					} else {
						rowValues[colRef.getIndex()] = getDataSource().readValue(handle,
								colRef);
					}
				}
			}
		} catch (SerializableException e) {
			se = e;
		} catch (WDException e) {
			myEx = e;
		}

		if (myEx != null)
			WDErreurManager.reportException(myEx);
		else {
			if (se != null)
				WDErreurManager.reportException(se);
			else if (!b) {
				try {
					SqlDialect.showError(getContext());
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
		} catch (WDException se) {
			WDErreurManager.reportException(se);
			b = true;
		} catch (SerializableException e) {
			WDErreurManager.reportException(e);
			b = true;
		}
		// An exception already counts as true here, so the context error is shown only for a plain
		// false result.
		if (!b)
			SqlDialect.showError(getContext());
		return b;
	}
	
	private final void execute(String nomBase) {
		reportError(nomBase, "", 0, "");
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
			if (!param.isVirtual())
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
					SqlDialect.showError(getContext());
				}
			} catch (WDException e) {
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
				} catch (WDException e) {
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
					SqlDialect.showError(getContext());
				}
			} catch (WDException e) {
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
					 WDMSG.getMessage(messages[84],
					 getName2()),
					 0,
					 "",
					 getName2(),
					 "",
					 conn.getDriverJDBC(),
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
	
}
