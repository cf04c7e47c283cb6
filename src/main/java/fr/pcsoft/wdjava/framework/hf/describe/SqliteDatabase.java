/*
 * Connects the framework's database access layer to Android's SQLite API. connect opens or creates
 * the database and holds one connection; executeStatement, executeWith and executeAll run SQL on
 * it. A query run with keepCursor set leaves one cursor in the cursor field. getRowCount and
 * sliceArray then read that cursor and close it in their finally blocks, so each such query feeds
 * one read. getTypeCode closes it only when asked to. On SQLite failures most methods record the
 * mapped code in the inherited mode field and the message in lastValue instead of throwing, and
 * successful executions call reset.
 */
package fr.pcsoft.wdjava.framework.hf.describe;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.database.AbstractDatabaseAccess;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.HyperFileSession;
import fr.pcsoft.wdjava.framework.database.RecordCache;
import fr.pcsoft.wdjava.framework.codepage.FileUtils;
import fr.pcsoft.wdjava.framework.codepage.Holder;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.codepage.TypeSizes;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.DetailedException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class SqliteDatabase extends AbstractDatabaseAccess {

    /**
     * Prepares a literal for decode: a one-character array has its only character XORed with 'f',
     * and longer or empty arrays are returned unchanged.
     */
    private static char[] toMaskedChars(String str) {
      char[] chars = str.toCharArray();
      if (chars.length < 2 && chars.length > 0) {
        chars[0] ^= 'f';
      }
      return chars;
    }

    /**
     * Rewrites the array in place, XORing each character with a key character picked by its
     * position modulo 5, and returns the interned result so equal table entries share one String
     * instance.
     */
    private static String decode(char[] arr) {
      int len = arr.length;
      for (int i = 0; len > i; i++) {
        char c = arr[i];
        char xor;
        switch (i % 5) {
          case 0:
            xor = 'Q';
            break;
          case 1:
            xor = '6';
            break;
          case 2:
            xor = '<';
            break;
          case 3:
            xor = '6';
            break;
          default:
            xor = 'f';
            break;
        }

          arr[i] = (char) (c ^ xor);
      }

      return (new String(arr)).intern();
    }

    /**
     * Message and SQL fragments filled once at class load and read by index throughout the class,
     * for logs, error messages, query pieces and the name and version getters.
     */
    private static final String[] texts;
    static {
        texts = new String[] {
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars("")),
            decode(toMaskedChars(""))
        };
    }

    /**
     * The single open database; it is null before connect and after disconnect or release, and
     * isReady checks both null and isOpen before any SQL is run.
     */
    private SQLiteDatabase connection;
    /**
     * Cursor left by a keep-cursor query for the next read; getRowCount and sliceArray close and
     * clear it in their finally blocks, and getTypeCode does so when asked.
     */
    private Cursor cursor;
    /**
     * Row id returned by the last executeInsert in executeWith, exposed boxed through getHandle.
     */
    private long lastInsertId;
    // Valeurs liées à la lecture en cours (executeStatement(String, String[]))
    private String[] queryArgs = null;


    public SqliteDatabase() {
        this.connection = null;
        this.cursor = null;

        this.lastInsertId = 0;
    }

    /**
     * Maps a SQLite failure to a framework error code: 70018 when the lowercased message starts
     * with the fixed text texts[9], otherwise the generic code 99.
     */
    private final int mapErrorCode(SQLiteException ex) {
        String errMsg = ex.getMessage().toLowerCase();
        if (errMsg.startsWith(texts[9])) {
            return 70018;
        } else {
            return 99;
        }
    }

    /**
     * Reads one column of the current cursor row, choosing the getter from the framework type
     * code; a SQL NULL gives null whatever the type.
     */
    private final Object readColumn(int index, int typeCode) {
        Object result = null;
        if (!this.cursor.isNull(index)) {
            // Type codes 99 and 100 yield null here, whereas getRowCount reads code 100 as a
            // double and skips only 99.
            switch (typeCode) {
                case 38:
                case 26:
                case 5:
                    result = this.cursor.getInt(index);
                    break;

                case 9:
                case 3:
                case 36:
                case 4:
                case 37:
                    result = this.cursor.getShort(index);
                    break;

                case 25:
                case 24:
                case 27:
                    result = this.cursor.getLong(index);
                    break;

                case 7:
                case 41:
                    result = this.cursor.getDouble(index);
                    break;

                case 6:
                    result = this.cursor.getFloat(index);
                    break;

                case 30:
                case 28:
                    result = (new WDChaine(this.cursor.getBlob(index)));
                    break;

                case 100:
                case 99:
                    break;
                default:
                    result = this.cursor.getString(index);
                    break;
            }
        }
        return result;
    }

    /**
     * Returns the inherited mode field, which the error paths overwrite with the code from
     * mapErrorCode.
     */
    @Override
    public int getKind() {
        return this.mode;
    }

    /**
     * Drains the pending cursor into the record cache row by row and returns the number of rows.
     * It returns -1 on a SQLite error, and 0 when no connection or cursor is ready.
     */
    @Override
    public int getRowCount(CursorState cursorState, RecordCache cache) {
        if (isReady()) {
            if (this.cursor != null && !this.cursor.isClosed()) {
                int rowCount = 0; // nombre total
                int rowSize = 0; // taille d'une reader
                int totalSize = 0; // taille total des <code>rowCount</code> readers lu dans la requête courante.
                // The column map gives both the order of the values and each column's target slot
                // in the row array.
                Map<String, ColumnInfo> columns = cursorState.getParams();

                try {
                    while(cursor.moveToNext()) {
                        Object[] row = new Object[columns.size()];

                        rowSize = 0;
                        Iterator<ColumnInfo> it = columns.values().iterator();
                        int errors = 0;
                        ColumnInfo columnInfo;
                        while(it.hasNext()) {
                            columnInfo = it.next();
                            // Columns flagged as composite keys have no column in the result set,
                            // so each one shifts the later cursor indexes down. For example, with
                            // a composite key at slot 1, the column in slot 2 is read from cursor
                            // column 1.
                            if (columnInfo.isCompositeKey()) {
                                ++errors;
                            } else {
                                int columnId = columnInfo.getIndex();
                                int readIndex = columnId - errors;

                                // Fixed-size types count as 16 bytes toward the row size; blobs
                                // count by their WDChaine size, and text by
                                // TypeSizes.getStringSize.
                                switch(columnInfo.getType()) {
                                    case 24:
                                    case 25:
                                    case 27:
                                        row[columnId] = this.cursor.getLong(readIndex);
                                        rowSize += 16;
                                        break;

                                    case 9:
                                    case 3:
                                    case 36:
                                    case 4:
                                    case 37:
                                        row[columnId] = this.cursor.getShort(readIndex);
                                        rowSize += 16;
                                        break;

                                    case 100:
                                        row[columnId] = this.cursor.getDouble(readIndex);
                                        rowSize += 16;
                                        break;

                                    case 26:
                                    case 38:
                                    case 5:
                                        row[columnId] = this.cursor.getInt(readIndex);
                                        rowSize += 16;
                                        break;

                                    case 7:
                                    case 41:
                                        row[columnId] = this.cursor.getDouble(readIndex);
                                        rowSize += 16;
                                        break;

                                    case 6:
                                        row[columnId] = this.cursor.getFloat(readIndex);
                                        rowSize += 16;
                                        break;

                                    case 30:
                                    case 28:
                                        row[columnId] = new WDChaine(this.cursor.getBlob(readIndex));
                                        rowSize = (int) (rowSize + ((WDChaine)row[columnId]).sizeOf());
                                        break;

                                    case 99:
                                        break;

                                    default:
                                        String value = this.cursor.getString(readIndex);
                                        row[columnId] = value;
                                        rowSize = (int) (rowSize + TypeSizes.getStringSize(value));
                                        break;
                                }

                                // The value is read before the null check, so a SQL NULL replaces
                                // whatever the getter returned with null.
                                if (this.cursor.isNull(readIndex)) {
                                    row[columnId] = null;
                                    rowSize = 0;
                                }
                            }
                        }

                        // Rows are stored under their 0-based position in the result set.
                        cache.putRow(row, rowCount);
                        ++rowCount;
                        totalSize += rowSize;
                    }

                    if (totalSize != 0 && rowCount != 0) {
                        float sizeMoy = 943718.4F;
                        // Cache capacity is about 0.9 MB divided by the average row size, kept
                        // within 10 to 500 rows. The average uses integer division. Average 32
                        // bytes gives 29491 rows, capped to 500; 4000 bytes gives 235; 200000
                        // bytes gives 4.7, raised to 10.
                        int capacity = (int) Math.min(500.0F, Math.max(10.0F, sizeMoy / (totalSize / rowCount)));
                        cache.setCapacity(capacity);
                    }
                } catch (IllegalStateException ex) {
                    // An IllegalStateException from the cursor is turned into a framework error
                    // message naming the cursor.
                    WDErreurManager.throwErrorMessages(new String[]{WDMSG.formatMessageArg1(texts[13], cursorState.getName2())});
                } catch (SQLiteException ex) {
                    rowCount = -1;
                    mode = this.mapErrorCode(ex);
                    lastValue = ex.getLocalizedMessage();
                } finally {
                    // The cursor is always closed, even after an error, so a second call needs a
                    // new query.
                    if (this.cursor != null) {
                        this.cursor.close();
                        this.cursor = null;
                    }
                }
                return rowCount;
            }
            else {
                DebugLog.log(texts[14]);
                return 0;
            }
        }
        else {
            DebugLog.log(texts[12]);
            return 0;
        }
    }

    /**
     * Builds a query from texts[11], the column's SQL name, texts[10] and the table name, then
     * runs it as a single-number query. It returns that number plus one, or -1 if the query fails
     * or no connection is ready.
     */
    @Override
    public long getLength(CursorState cursorState, ColumnInfo column) {
        SQLiteStatement statement = null;
        long result = -1;
        if (isReady()) {
            try {
                StringBuffer sb = new StringBuffer();
                sb.append(texts[11]).append(column.getSqlName()).append(texts[10]).append(cursorState.getTableName(true, this));
                statement = this.connection.compileStatement(sb.toString());
                result = statement.simpleQueryForLong() + 1;
            } catch (SQLiteException ex) {
                mode = this.mapErrorCode(ex);
                String message = ex.getLocalizedMessage();
                lastValue = message;
            }
            finally {
                if (statement != null) {
                    statement.close();
                }
            }
        } else {
            DebugLog.log(texts[6]);
        }
        return result;
    }

    /**
     * Advances the pending cursor one row and returns the integer found in the given 1-based
     * column. It returns null if SQLite fails, and 0 when nothing is ready.
     */
    @Override
    public Integer getTypeCode(int columnIndex, boolean cursorCanBeClosedByThisParam) {
        // Callers pass 1-based column numbers; the cursor API is 0-based.
        columnIndex--;
        if (isReady()) {
            if (this.cursor != null && !this.cursor.isClosed()) {
                Integer result = null;
                try {
                    this.cursor.moveToNext();
                    result = new Integer(this.cursor.getInt(columnIndex));
                } catch (SQLiteException ex) {
                    mode = this.mapErrorCode(ex);
                    String message = ex.getLocalizedMessage();
                    lastValue = message;
                } finally {
                    // The cursor is kept only when the caller asks, so several columns can be read
                    // from the same row.
                    if (cursorCanBeClosedByThisParam) {
                        if (this.cursor != null) {
                            this.cursor.close();
                            this.cursor = null;
                        }
                    }
                }
                return result;
            }
            DebugLog.log(texts[8]);
        } else {
            DebugLog.log(texts[7]);
        }
        return 0;
    }

    @Override
    public Object convertValue(Object value, int typeCode) {
        return DescriptionBuilder.convertValue(value, typeCode);
    }

    @Override
    public String quoteName(String name) {
        return DescriptionBuilder.prefixWith(name);
    }

    /**
     * Returns only the table name; the field name plays no part in the result.
     */
    @Override
    public String joinNames(String tableName, String fieldName) {
        return tableName;
    }

    @Override
    public String buildLimitClause(String cursorName0, String fieldNamesString, String orderByClause, String limitValue, int index) {
        return DescriptionBuilder.buildLocator(cursorName0, fieldNamesString, orderByClause, limitValue, index);
    }

    @Override
    public String buildRangeClause(String cursorName, String fieldNamesString, String fieldName, String orderByClause, long start, long end, String expression, boolean open) {
        return DescriptionBuilder.buildRangeLocator(cursorName, fieldNamesString, fieldName, orderByClause, start, end, expression, open);
    }

    /**
     * Runs the statement through executeWith in execute-only mode, so no insert id is recorded.
     */
    @Override
    public boolean bindParameters(String sql, int cursorId, Object[] args) {
        return this.executeWith(sql, args, cursorId, true);
    }

    // Dossier des bases de l'application : le parent du chemin que l'activité donne à une base (DeviceInfo.getDatabaseFile
    // passe un nom caché, vide ici, que getDatabasePath refuse)
    private static File databaseFolder() {
        // Asks the current activity for the path of a database named after its package and keeps
        // only the parent folder.
        Activity activity = ActiviteHolder.getCurrentActivity();
        return activity.getDatabasePath(activity.getPackageName()).getParentFile();
    }

    /**
     * Opens the database, replacing any open connection. An empty or matching location means a
     * database in the app's database folder, opened by name. Any other location is resolved to a
     * file path; the file is created if missing and opened read-write. It returns whether a
     * connection is held.
     */
    @Override
    public boolean connect(String location, String user, String password, String databaseName, String options) {
        try {
            if (connection != null) {
                DebugLog.log(texts[16]);
                connection.close();
            }

            // With no database name given, one is built from the application name in camel case
            // plus the suffix texts[15].
            if (databaseName.equals("")) {
                databaseName = ValueConverter.toCamelIdentifier(WDProjet.getInstance().getNomApplication(), false) + texts[15];
            }
            if (databaseName.equalsIgnoreCase(location) || (location.equals(""))) {
                // Base de donnée sur le téléphone :
                String pathname = ValueConverter.toSnakeCase(databaseName);

                // The snake-case form of the name is used only when a file of that name already
                // exists in the database folder; otherwise the name is used unchanged.
                File dbFile = new File(databaseFolder(), pathname);
                if (dbFile.exists()) {
                    databaseName = pathname;
                }
                // Ouvrir normalement avec le nom pour chemin :
                this.connection = ActiviteHolder.getCurrentActivity().openOrCreateDatabase(databaseName, 0, null);
            }
            else {
                // création du HF
                String pathname = HyperFileSession.getInstance().getLabel();
                // The file path is the location, the separator text texts[17] and the session
                // label with its trailing separator removed.
                pathname = StringUtils.joinWith(location, texts[17], FileUtils.removeTrailingSeparator(pathname));

                File dbFile = FileUtils.toFile(pathname);

                // Chemin relatif : le placer dans le dossier des bases de données
                if (!dbFile.exists() && pathname.length() > 0 && pathname.charAt(0) != File.separatorChar) {
                    // A relative path that does not exist as given is placed under the app's
                    // database folder.
                    dbFile = new File(FileUtils.addTrailingSeparator(databaseFolder().getPath()) + pathname);
                }

                if (!dbFile.exists()) {
                    boolean created = false;
                    try {
                        // Missing parent folders are created first, because createNewFile fails
                        // when the folder is absent; failing to create the file raises a framework
                        // error.
                        dbFile.getParentFile().mkdirs();
                        created = dbFile.createNewFile();
                    } catch (Exception ex) {
                        DebugLog.reportException(texts[19], ex);
                    }

                    if (!created) {
                        WDErreurManager.throwError(WDMSG.formatMessageArg1(texts[20], dbFile.getPath()));
                    }
                }

                // NO_LOCALIZED_COLLATORS opens the file without Android's locale collator setup,
                // so a file created outside Android can be opened.
                this.connection = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
            // On success lastSql holds the final database name, which may be the snake-case form.
            lastSql = databaseName;
        } catch (SQLiteException e) {
            // SQLite open failures become one framework error combining two formatted messages
            // that name the database.
            WDErreurManager.throwError(WDMSG.formatMessageArgs2(texts[18], "", databaseName) + "\n" + WDMSG.formatMessageArgs3(texts[3], databaseName, "", e.getMessage()));
        }

        return connection != null;
    }

    /**
     * Runs one SQL text. Without keepCursor, statements that do not start with the query keyword
     * texts[21] go to execSQL. Others go to rawQuery with the current queryArgs, and the cursor is
     * stored for a later read.
     */
    @Override
    public boolean executeStatement(String sql, boolean keepCursor) {
        if (this.isReady()) {
            boolean ret = true;
            Cursor cursor = null;
            try {
                if (!keepCursor && !sql.trim().toUpperCase().startsWith(texts[21])) {
                    this.connection.execSQL(sql);
                } else {
                    cursor = this.connection.rawQuery(sql, queryArgs);
                    this.cursor = cursor;
                }
            } catch (SQLiteException ex) {
                ret = false;
                mode = this.mapErrorCode(ex);
                String message = ex.getLocalizedMessage();
                lastValue = message;
            } finally {
                // Without keepCursor, a cursor opened by rawQuery is closed at once, so a query
                // run this way only has its side effects.
                if (!keepCursor && cursor != null) {
                    this.cursor = null;

                    try {
                        cursor.close();
                    } catch (SQLiteException e) {
                        ret = false;
                        mode = this.mapErrorCode(e);
                        String messagee = e.getLocalizedMessage();
                        lastValue = messagee;
                    }
                }
            }
            // reset runs only after success, so error details recorded in mode and lastValue stay
            // readable.
            if (ret) {
                reset();
            }
            return ret;
        } else {
            DebugLog.log(texts[6]);
            return false;
        }
    }

    /** Lecture dont les valeurs passent en paramètres : le curseur est gardé pour getRowCount. */
    @Override
    public boolean executeStatement(String sql, String[] args) {
        // queryArgs is set just for this call and cleared in finally, so later executeStatement
        // calls bind no arguments.
        queryArgs = args;
        try {
            return executeStatement(sql, true);
        } finally {
            queryArgs = null;
        }
    }

    @Override
    public boolean executeWith(String sql, Object[] values) {
        return this.executeWith(sql, values, 0, false);
    }

    /**
     * Compiles the SQL and binds values positionally. It then runs the statement either as a plain
     * execute or as an insert whose row id is kept in lastInsertId. The statement is always
     * closed; SQLite errors are recorded and give false.
     */
    public boolean executeWith(String sql, Object[] values, int cursorId, boolean executeOnly) {
        SQLiteStatement statement = null;
        if (isReady()) {
           boolean ret = true;
            try {
                statement = this.connection.compileStatement(sql);
                // An empty or null array skips binding, so placeholders in the SQL stay unbound.
                if (values != null && values.length > 0) {
                   this.bindArguments(statement, values);
                }

                if (executeOnly) {
                    statement.execute();
                } else {
                    // executeInsert returns -1 when no row was inserted, and that value is stored
                    // too.
                    this.lastInsertId = statement.executeInsert();
                }
            } catch (SQLiteException ex) {
                ret = false;
                mode = this.mapErrorCode(ex);
                String message = ex.getLocalizedMessage();
                lastValue = message;
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }

            if (ret) {
                reset();
            }
            return ret;
        } else {
            DebugLog.log(texts[6]);
            return false;
        }
    }

    /**
     * Runs each statement in order with keepCursor false and stops at the first failure, returning
     * false; an empty array returns true.
     */
    @Override
    public boolean executeAll(String[] sql) {
        boolean result = false;
        int count = sql.length;

        for (int i = 0; i < count; i++) {
            boolean ok;
            try {
                ok = this.executeStatement(sql[i], false);
            }
            catch (SQLiteException ex) {
                throw ex;
            }

            if (!ok) {
                return result;
            }
        }

        result = true;
        return result;
    }

    /**
     * Moves the pending cursor to the 1-based row pos and reads it into a new array of length
     * size. Each ColumnInfo in recline gives the slot and type. It returns null past the end, on a
     * SQLite error or when nothing is ready.
     */
    @Override
    public Object[] sliceArray(Object[] recline, int size, int pos) {
        Object[] ret = null;

        if (this.isReady()) {
            if (this.cursor != null && !this.cursor.isClosed()) {
                try {
                    boolean hasNext = true;
                    int cursorPos = 0;

                    // For example, pos 3 calls moveToNext three times and lands on the third row;
                    // running out of rows stops early with hasNext false.
                    while(hasNext && cursorPos < pos) {
                        hasNext = this.cursor.moveToNext();
                        ++cursorPos;
                    }

                    if (hasNext && cursorPos >= pos) {
                        ret = new Object[size];
                        int skipped = 0;

                        for (int i = 0; i < recline.length; i++) {
                            ColumnInfo column = (ColumnInfo) recline[i];
                            if (column.isCompositeKey()) {
                                ++skipped;
                            } else {
                                // Composite-key columns have no cursor column, so the read index
                                // drops by the number skipped so far, as in getRowCount.
                                int readIndex = column.getIndex() - skipped;
                                ret[column.getIndex()] = this.readColumn(readIndex, column.getType());
                            }
                        }
                    } else {
                        ret = null;
                    }
                } catch (SQLiteException ex) {
                    mode = this.mapErrorCode(ex);
                    String message = ex.getLocalizedMessage();
                    lastValue = message;
                    return null;
                } finally {
                    // The cursor is closed whatever happened, so each query yields one slice.
                    if (this.cursor != null) {
                        this.cursor.close();
                        this.cursor = null;
                    }
                }
                reset();

                return ret;
            }
            DebugLog.log(texts[8]);
        } else {
            DebugLog.log(texts[7]);
        }
        return null;
    }

    @Override
    public boolean hasIndex(CursorState cursorState, ColumnInfo column) {
      return true;
    }

    /**
     * Passes fieldName as the SQL text to executeWith in execute-only mode, with flag in the
     * cursorId argument, and returns whether it ran.
     */
    @Override
    public boolean hasFlag(String fieldName, int flag) {
        return this.executeWith(fieldName, null, flag, true);
    }

    @Override
    public String[] getColumnNames(CursorState cursorState) {
        return DescriptionBuilder.describeAll(cursorState);
    }

    @Override
    public String getAlias(CursorState cursorState, ColumnInfo column) {
        return DescriptionBuilder.describeField(cursorState, column);
    }

    /**
     * Closes the pending cursor and the connection, then returns true when no open connection
     * remains, clearing the field in that case.
     */
    @Override
    public boolean isOpen() {
        if (this.cursor != null) {
            this.cursor.close();
            this.cursor = null;
        }

        if (isReady()) {
            this.connection.close();
        } else {
            DebugLog.log(texts[5]);
        }

        boolean closed = this.connection == null || !this.connection.isOpen();
        if (closed) {
            this.connection = null;
        }

        return closed;
    }

    @Override
    public boolean isReady() {
        return this.connection != null && this.connection.isOpen();
    }

    /**
     * Ends an open transaction without marking it successful, so SQLite rolls it back, and returns
     * true. It returns false when no transaction is open or ending one fails.
     */
    @Override
    public boolean isBusy() {
        if (this.connection.inTransaction()) {
            try {
                this.connection.endTransaction();
                return true;
            } catch (IllegalStateException ex) {
                DebugLog.reportException(texts[0], ex);
            }
        }
        return false;
    }

    /**
     * Begins a transaction on the connection and returns true, or false when beginTransaction
     * throws IllegalStateException.
     */
    @Override
    public boolean isEmpty() {
        try {
            this.connection.beginTransaction();
        } catch (IllegalStateException ex) {
            DebugLog.reportException(texts[0], ex);
            return false;
        }

        return true;
    }

    /**
     * Same test as isReady: a connection is held and open.
     */
    @Override
    public boolean isLocked() {
        return this.isReady();
    }

    /**
     * Closes and clears the cursor, then the connection; a SQLite failure while closing becomes a
     * framework error.
     */
    @Override
    public void disconnect() {
        try {
            if (this.cursor != null) {
                this.cursor.close();
                this.cursor = null;
            }

            if (this.connection != null) {
                this.connection.close();
                this.connection = null;
            }

        } catch (SQLiteException ex) {
            WDErreurManager.throwError(WDMSG.formatDefaultMessage(texts[4]) + "\n" + WDMSG.formatMessageArgs3(texts[3], "", 0 + "", ex.getMessage()));
        }
    }

    @Override
    public String getUser() {
        return "";
    }

    /**
     * Lets the parent class release first, then closes the connection through isOpen if it is
     * still open, and finally drops both references.
     */
    @Override
    public void release() {
        try {
            super.release();
            if (this.isLocked()) {
                this.isOpen();
            }
        } catch (SQLiteException ex) {
            throw ex;
        }

        this.cursor = null;
        this.connection = null;
    }

    @Override
    public String getDatabaseName() {
        return texts[2];
    }

    @Override
    public String getServerVersion() {
        return texts[1];
    }

    @Override
    public boolean isTransactional() {
        return true;
    }

    /**
     * Returns the row id of the last insert run by executeWith, boxed; it is 0 before any insert.
     */
    @Override
    public Object getHandle() {
        return new Long(this.lastInsertId);
    }

    /**
     * Marks the open transaction successful and ends it, committing its work, then returns true.
     * It returns false when no transaction is open or ending one fails.
     */
    @Override
    public boolean canRead() {
        if (this.connection.inTransaction()) {
            try {
                this.connection.setTransactionSuccessful();
                this.connection.endTransaction();
                return true;
            } catch (IllegalStateException ex) {
                DebugLog.reportException(texts[0], ex);
            }
        }
        return false;
    }

    @Override
    public boolean canWrite() {
        return true;
    }

    /**
     * Binds each argument to placeholder i + 1, since SQLite placeholders are 1-based.
     */
    private void bindArguments(SQLiteStatement statement, Object[] arguments) throws SQLiteException {
        for (int i = 0, size = arguments.length; i < size; ++i) {
            if (arguments[i] instanceof WDObjet) {
                byte[] memoData = null;
                boolean isBoundByteArray = false;
                // A binary memo binds its raw bytes. Any other framework value has its text
                // treated as a file path, whose content is read and bound.
                if (((WDObjet) arguments[i]).isMemoBinaire()) {
                    memoData = ((WDObjet) arguments[i]).getDonneeBinaire();
                    isBoundByteArray = true;
                } else {
                    String text = ((WDObjet) arguments[i]).getString();

                    try {
                        memoData = FileUtils.readFileContent(text, (Holder) null);
                        isBoundByteArray = true;
                    } catch (DetailedException ex) {
                        // When the file cannot be read, the failure is logged and the value's text
                        // is bound instead, encoded as bytes.
                        DebugLog.reportException(texts[22], ex);
                    }
                }
                // A file or memo with no bytes binds NULL. Plain Java values go through
                // DatabaseUtils.bindObjectToProgram, which picks the bind call from the value's
                // runtime type.
                if (!isBoundByteArray) {
                    statement.bindBlob(i + 1, ValueConverter.encodeDefault(((WDObjet) arguments[i]).getString()));
                } else if (memoData != null && memoData.length > 0) {
                    statement.bindBlob(i + 1, memoData);
                } else {
                    statement.bindNull(i + 1);
                }
            } else {
                // valeur simple d'une rubrique (texte, nombre, booléen ou null)
                DatabaseUtils.bindObjectToProgram(statement, i + 1, arguments[i]);
            }
        }
    }

}
