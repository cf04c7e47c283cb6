package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.api.WDHF.HFRemoteService;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDDataAccess;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.SerializableException;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.WDException;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * A cursor whose operations go through getContext() with handle when isInvalidState() holds, and
 * otherwise work from the locally held fields, values and cached result.
 */
public class CursorState extends WDDataAccess implements DataAccessible,
        Describable {
    private final static String[] STRINGS;

    protected String connexionName = "";
    private String abreviation = null;
    protected LinkedHashMap fields = new LinkedHashMap();
    protected ColumnInfo currentParam = null;
    protected Object[] currentValues = null, rowValues = null, pendingValues = null;
    protected NamedRef cachedResult = null;
    protected boolean dirty2 = false;
    protected ColumnInfo currentField = null, cachedKey = null;
    protected HashMap cache = null;
    protected boolean modified = false;
    protected HFRemoteService connection = null;
    private static WDHF_Connexion connection2 = null;
    long handle;
    private ArrayList children;

    private int connexionType;

    public boolean delete() {
        if (isInvalidState()) {
            boolean r = false;
            try {
                r = getContext().delete(handle);
                if (!r) {
                    ErrorReporter.report(getContext());
                }
            } catch (final WDException ex) {
                WDErreurManager.handleError(ex);
            } catch (final SerializableException _babelWDE) {
                WDErreurManager.handleError(_babelWDE);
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
        WDHF_Connexion conn = ConnexionManager.getInstance().getConnexion(
                connexionName);
        // The STRINGS[15] message is raised for the unknown name and null is returned, so callers
        // must check.
        if (conn == null) {
            execute(WDMSG.getMessage(STRINGS[15], connexionName));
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
                ErrorReporter.report(getContext());
            }
        } catch (final WDException ex) {
            WDErreurManager.handleError(ex);
        } catch (final SerializableException _babelWDE) {
            WDErreurManager.handleError(_babelWDE);
        }
        return r;
    }

    public WDObjet copy() {
        CursorState result = null;
        try {
            result = (CursorState) clone();
        } catch (final CloneNotSupportedException _e) {
            DebugLog.reportException(STRINGS[74], _e);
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
                        .findParameter(currentParam.getName());
            }
            if (currentField != null) {
                result.currentField = (ColumnInfo) result
                        .findParameter(currentField.getName());
            }
            if (cachedKey != null) {
                result.cachedKey = (ColumnInfo) result.findParameter(cachedKey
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
            } catch (final WDException ex) {
                // An exception forces -1 so that the check below also reports the failure.
                cnt = -1;
                WDErreurManager.handleError(ex);
            } catch (final SerializableException ex) {
                cnt = -1;
                WDErreurManager.handleError(ex);
            }
            if (cnt < 0) {
                ErrorReporter.report(getContext());
            }
        }
        return cnt;
    }

    public int getCountFor(final int pos) {
        int cnt = 0;
        if (isInvalidState()) {
            try {
                cnt = getContext().getCountFor(handle, pos);
            } catch (final WDException ex) {
                cnt = -1;
                WDErreurManager.handleError(ex);
            } catch (final SerializableException ex) {
                cnt = -1;
                WDErreurManager.handleError(ex);
            }
            if (cnt < 0) {
                ErrorReporter.report(getContext());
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
        final StringBuffer req = new StringBuffer(STRINGS[44]);
        req.append(column.getSqlName());
        req.append(STRINGS[45]).append(
                buildFilter(null, recurse));
        int result;
        final Object[] ddata = resolveDependencies(column);
        // The call string and the where and label clauses are added only when the column resolves
        // to dependencies; otherwise where is ignored.
        if (ddata != null && ddata.length > 0) {
            req.append(buildCallString(ddata, !recurse, parms));
            if (where != null) {
                req.append(STRINGS[23]).append(
                        buildOperandExtended(column, where, 2,
                                true, true, false));
            }
            if (isPositioned() && column.usesFilter()) {
                req.append(STRINGS[23])
                        .append(cachedResult.getLabel());
            }
        }
        if (!conn.getDBAccess().executeQuery(req.toString(), true)) {
            reportConnexionError(conn, "");
            return -1;
        }
        // The result is the first integer of the reply; -1 stands for no connexion, a failed query
        // or no value.
        final Integer n = conn.getDBAccess().fetchInteger(1, true);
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
                    ErrorReporter.report(getContext());
                }
            } catch (final WDException ex) {
                WDErreurManager.handleError(ex);
            } catch (final SerializableException ex) {
                WDErreurManager.handleError(ex);
            }
        } else {
            final WDHF_Connexion conn = getConnexion2(
                    "", true, true);
            if (conn == null) {
                return -1;
            }
            final String s = STRINGS[70];

            final String filter = buildFilter(column, true);

            String keystr = "";
            // An explicit value takes precedence over the cached label; value must not be null,
            // since equals is called on it.
            if (!value.equals("") && column != null) {
                keystr = STRINGS[56] + buildOperandExtended(column, value, 2, true, true, false);
            } else {
                if (cached && isPositioned() && !cachedResult.getLabel().equals("")) {
                    keystr = STRINGS[56] + cachedResult.getLabel();
                }
            }

            final String req = conn.getDBAccess().buildQuery(s, filter, keystr, "", -1);
            if (!conn.getDBAccess().executeQuery(req, true)) {
                reportConnexionError(conn, "");
                return -1;
            }
            final Integer n = conn.getDBAccess().fetchInteger(1, true);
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
                final long h = param.getId();
                try {
                    // If the parameter is rejected, it is bound to this handle and the call is
                    // retried once; a second IllegalArgumentException reaches the caller.
                    ws = getContext().getValues(handle, h, objects);
                } catch (final IllegalArgumentException _e) {
                    param.bind(getContext(), handle);
                    ws = getContext()
                            .getValues(handle, h, objects);
                }
            } catch (final WDException ex) {
                ws = null;
                WDErreurManager.handleError(ex);
            } catch (final SerializableException ex) {
                ws = null;
                WDErreurManager.handleError(ex);
            }
            // A failed call is reported and replaced by an empty string, so this branch never
            // returns null.
            if (ws == null) {
                ErrorReporter.report(getContext());
                ws = new WDChaine();
            }
        } else {
            // The caller's objects entries are rewritten in place. Only the first
            // min(objects.length, item count) entries are used, each paired with the item name at
            // the same position.
            final StringBuffer sb = new StringBuffer(String.valueOf(Describable.VALUE_LIST_START));
            final int n = Math.min(objects.length, param.getItemCount());
            final Iterator _iter = param.getItemNames();

            for (int i = 0; i < n; ++i) {
                if (i > 0) {
                    sb.append(alpha);
                }
                final ColumnInfo cc = (ColumnInfo) findParameter(
                        (String) _iter.next());
                // Les marqueurs de bornes sont remplacés par les valeurs de la rubrique
                objects[i] = objects[i].replaceAll(String.valueOf(MIN_VALUE_MARKER), cc
                        .getMinValue().toString());
                objects[i] = objects[i].replaceAll(String.valueOf(MAX_VALUE_MARKER), cc
                        .getMaxValue().toString());
                sb.append(cc.getSqlName()).append(NAME_VALUE_SEPARATOR)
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
            final WDHF_Connexion conn = ConnexionManager.getInstance().getConnexion(
                    this.connexionName);
            if (conn == null) {
                WDErreurManager.showError(WDMSG.getMessage(STRINGS[15], this.connexionName));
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

    public final FieldMapping getRecord(final Integer row) {
        // null when there is no cache or no entry for row.
        return (cache == null) ? null : (FieldMapping) cache.get(row);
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
}
