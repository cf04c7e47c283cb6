/*
 * Base for database drivers. Subclasses supply connection, execution, naming, paging and metadata
 * through the abstract methods. This class turns Java values into SQL literal text, builds
 * key-constraint clauses for a cursor's columns, maps numeric error codes to message text, and
 * keeps the last SQL, value and mode. formatValue sends non-temporal text through escapeString,
 * which doubles quotes, escapes wildcards in the pattern modes and may append what getDatabaseName
 * returns. reset restores only mode and lastValue, while release nulls lastSql and lastValue.
 */
package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.hf.jdbc.MySqlDriver;
import fr.pcsoft.wdjava.framework.query.requete.SqlRequestBuilder;
import fr.pcsoft.wdjava.framework.log.DebugLog;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

/**
 * Each messages entry is built at class load by passing a string through toMaskedChars and then
 * unmask. getMessage, buildClause and formatValue pick entries by fixed index, so the order of the
 * array must not change.
 */
public abstract class AbstractDatabaseAccess implements Describable, Cloneable
{    private static final String[] messages = { 
  unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), 
  unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), 
  unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), 
  unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), 
  unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), 
  unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), 
  unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")), 
  unmask(toMaskedChars("")), unmask(toMaskedChars("")), unmask(toMaskedChars("")) };

  
  
  protected static final char escapeChar='\\';
  
  /**
   * Returned by getLastSql; starts empty and becomes null after release, so callers of getLastSql
   * must allow null.
   */
  protected String lastSql = "";
  
  /**
   * Returned by getMode; reset puts it back to 0.
   */
  protected int mode = 0;
  /**
   * Returned by getLastValue; reset sets it to empty and release sets it to null.
   */
  protected String lastValue = "";
  
  public abstract int getKind();
  
  public abstract int getRowCount(CursorState cursor, RecordCache cache);
  
  public abstract long getLength(CursorState cursor, ColumnInfo column);
  
  public abstract Integer getTypeCode(int type, boolean flag);
  
  public abstract Object convertValue(Object value, int type);
  
  protected String lastError = null;
  
  /**
   * Maps an error code to a messages entry through a fixed switch; codes 72 and 110 share entry 8.
   * An unlisted code, such as 50, logs messages[4] through DebugLog and returns the initial
   * errorText, so every call returns a non-null string.
   */
  public String getMessage(int code) {
    String errorText="";
    switch (code) {
      case 22:
        errorText=messages[17];
        break;
      case 23:
        errorText=messages[11];
        break;
      case 24:
        errorText=messages[7];
        break;
      case 25:
        errorText=messages[6];
        break;
      case 26:
        errorText=messages[18];
        break;
      case 27:		
        errorText=messages[5];
        break;
      case 28:
        errorText=messages[20]; 
        break;
      case 29:
        errorText=messages[26];
        break;
      case 30:
        errorText=messages[22];
        break;
      case 31:
        errorText=messages[14];
        break;
      case 32:
        errorText=messages[24];
        break;
      case 42:
        errorText=messages[2];
        break;
      case 43:
        errorText=messages[3];
        break;
      case 44:
        errorText=messages[1];
        break;
      case 45:
        errorText=messages[23];
        break;
      case 46:
        errorText=messages[0];
        break;
      case 54:
        errorText=messages[10];
        break;
      case 56:
        errorText=messages[9];
        break;
      case 72:
      case 110:
        errorText=messages[8];
        break;
      case 97:
        errorText=messages[12];
        break;
      case 88:
        errorText=messages[13];
        break;
      case 57:
        errorText=messages[21];
        break;
      case 59:
        errorText=messages[16];
        break;
      case 66:
        errorText=messages[15];
        break;
      case 67:
        errorText=messages[19];
        break;
      case 68:
        errorText=messages[25];
        break;
      default:
        DebugLog.log(messages[4]);
    }
    return errorText;
  }
  
  /**
   * Lists the SQL names of the cursor's parameter columns and skips composite-key columns. nCpt
   * counts the names already added, so the append between entries runs only from the second name
   * on. The buffer starts with one space, so an empty parameter map returns just that space.
   */
  public String getColumnList(CursorState cursor) {
    StringBuffer buf = new StringBuffer(" ");
    int nCpt = 0;
    // The unchecked cast assumes getParams() holds ColumnInfo values; any other element type
    // throws ClassCastException inside the loop.
    for (ColumnInfo col : (Collection<ColumnInfo>) cursor.getParams().values()) {
      if (!col.isCompositeKey()) {
        if (nCpt > 0)
          buf.append(""); 
        buf.append(col.getSqlName());
        nCpt++;
      } 
    } 
    return buf.toString();
  }
  
  /**
   * Chooses a prefix by key kind. Composite keys take messages[32] when the key type is 1 or the
   * column is primary, and messages[28] otherwise, and they list their components. Non-composite
   * primary, unique or type-1 columns take messages[32], and type-2 columns take messages[28]. The
   * maintainer table name from getTableName(false, null) comes first, and the base name from
   * getTableName(true, null) follows messages[29]. A column that matches no branch returns an
   * empty string.
   */
  public static String buildClause(CursorState cursor, ColumnInfo columnInfo) {
    String rst = "";

    int nCpt = 0;
    StringBuffer buf = new StringBuffer();
    String sNomTableBase = cursor.getTableName(true,null);
    String sNomTableMainteneur = cursor.getTableName(false,null);
    if (columnInfo.isCompositeKey()) {
      if (columnInfo.getKeyType() == 1 || columnInfo.isPrimaryKey()) {
        buf = new StringBuffer(messages[32]);
      } else {
        buf = new StringBuffer(messages[28]);
      } 
      buf.append(sNomTableMainteneur).append("").append(columnInfo.getName()).append(messages[30]);
      buf.append(messages[29]).append(sNomTableBase).append("");
      // Component names are the keys of getComponents(), with messages[31] between them;
      // components A and B give A, messages[31], B.
      for (Iterator<String> it = columnInfo.getComponents().keySet().iterator(); it.hasNext();) {
        if (nCpt > 0)
          buf.append(messages[31]); 
        buf.append(it.next());
        nCpt++;
      } 
      buf.append("");
    } else if (columnInfo.isPrimaryKey() || columnInfo.isUnique() ||
      columnInfo.getKeyType() == 1) {
      buf = new StringBuffer(messages[32]);
      buf.append(sNomTableMainteneur).append("").append(columnInfo.getName()).append(messages[30]);
      buf.append(messages[29]).append(sNomTableBase);
      buf.append("").append(columnInfo.getName()).append("");
    } else if (columnInfo.getKeyType() == 2) {
      buf = new StringBuffer(messages[28]);
      buf.append(sNomTableMainteneur).append("").append(columnInfo.getName()).append(messages[30]);
      buf.append(messages[29]).append(sNomTableBase);
      buf.append("").append(columnInfo.getName()).append("");
    } 
    rst = buf.toString();
    return rst;
  }
  
  /**
   * Null gives messages[36]. Numeric columns keep toString(), except that type 37 maps a Boolean
   * to fixed text, and an infinite Number is replaced by the column limit: POSITIVE_INFINITY
   * becomes getMaxValue().toString(). Non-numeric types 11, 14 and 34 wrap matching temporal
   * values between a messages prefix and messages[34], and type 30 always gives messages[36].
   */
  public String formatValue(ColumnInfo column, Object value,int format) {
    String result = "";
    if (value == null) {
      result = messages[36];
    } else {
      result = value.toString();
      if (column.isNumeric()) {
        if (result.equals("")) {
          result = "";
        } else if (column.getType() == 37) {
          if (value instanceof Boolean)
            result = ((Boolean)value).booleanValue() ? "" : ""; 
        } else if (value instanceof Number && Double.isInfinite(
            ((Number)value).doubleValue())) {
          // The condition above already requires an infinite value, so anything that is not
          // positive infinity is negative infinity and takes the minimum.
          result = (((Number)value).doubleValue() == Double.POSITIVE_INFINITY) ? column.getMaxValue().toString() : column.getMinValue().toString();
        } 
      } else {
        switch (column.getType()) {
          case 11:
            if (value instanceof Time)
              return messages[37] + result + messages[34];
            if (value instanceof Timestamp)
              return messages[33] + result + messages[34];
            break;
          case 14:
            if (value instanceof Date)
              return messages[35] + result + messages[34];
            if (value instanceof Timestamp)
              return messages[33] + result + messages[34];
            break;
          case 30:
            return messages[36];
          case 34:
            if (value instanceof Timestamp)
              return messages[33] + result + messages[34];
            if (value instanceof Date)
              return messages[33] + new Timestamp(((Date)value).getTime()) + messages[34];
            if (value instanceof Time)
              return messages[33] + new Timestamp(((Time)value).getTime()) + messages[34];
            break;
        } 
        // Reached by every other type, and by types 11, 14 and 34 when the value is not one of the
        // classes matched above; such a value is escaped as plain text.
        result = escapeString(result,format); 
      } 
    } 
    return result;
  }
  public abstract String quoteName(String name);
  /**
   * Every single quote is doubled, so O'Neil becomes O''Neil. Modes 2, 64 and 128 prefix % and _
   * with a backslash and record that a wildcard was escaped; in other modes these characters are
   * copied unchanged. Modes 64 and 128 add a piece before the loop, and modes 2 and 64 add one
   * after it. The capacity of length + 2 is only a starting size, and the buffer grows as escapes
   * are added.
   */
  public final String escapeString(String text, int mode)
  {
    boolean operatorBraces = false;
    boolean bJokers= false;
    if (mode == 2 || mode == 64 || mode == 128) {
      operatorBraces=true;
    }
    StringBuffer query = new StringBuffer(text.length() + 2);
    query.append("");
    if (mode == 64 || mode == 128) {
      query.append("");
    }
    for (int i = 0, n = text.length(); i < n; i++) {
      char c = text.charAt(i);
      switch (c) {
        case '\'':
          query.append(c).append(c);
          continue;
        case '%':
        case '_':
          if (operatorBraces) {
            query.append('\\').append(c);
            bJokers = true;
            continue;
          } 
          query.append(c);
          continue;
        // A backslash is doubled only for a MySqlDriver; for any other instance it leaves the
        // switch and is copied once by the append below.
        case '\\':
          if(this instanceof MySqlDriver) {
            query.append(c).append(c);
            continue;
          }
      }
      query.append(c);
    } 
    if (mode == 2 || mode == 64) {
      query.append("");
    }
    query.append("");
    // After a wildcard escape, the value of getDatabaseName is appended after a space if
    // StringUtils.isEmpty does not report it empty.
    if (bJokers) {
      String jokerchar = getDatabaseName();
      if(!StringUtils.isEmpty(jokerchar)) {
        query.append(' ').append(jokerchar);
      }
    } 
    return query.toString();
  }
  
  public abstract String joinNames(String first, String second);
  
  public abstract String buildLimitClause(String columns, String table, String where, String order, int limit);
  
  public abstract String buildRangeClause(String columns, String table, String where, String order, long start, long count, String key, boolean open);
  
  public abstract boolean bindParameters(String sql, int option, Object[] values);
  
  public abstract boolean connect(String source, String user, String password, String database, String options);
  
  public abstract boolean executeStatement(String sql, boolean keepResult);
  
  /** Lecture dont les valeurs passent en parametres, curseur garde pour getRowCount : seule la base du telephone la sait. */
  public boolean executeStatement(String sql, String[] args) {
    // The default returns false; a subclass that supports parameterised reads overrides it.
    return false;
  }
  
  public abstract boolean executeWith(String sql, Object[] values);
  
  public abstract boolean executeAll(String[] sqls);
  
  public abstract Object[] sliceArray(Object[] array, int start, int count);
  
  /**
   * Each call returns a new SqlRequestBuilder bound to this access object.
   */
  public SqlRequestBuilder createQueryBuilder() {
    return new SqlRequestBuilder(this);
  }
  
  /**
   * Puts the trimmed getUser() text on both sides: "ab" with getUser() " x " becomes "xabx". An
   * empty trimmed value leaves text unchanged, and a null getUser() throws NullPointerException at
   * trim().
   */
  public String wrapWithPadding(String text) {
    String spaces = getUser().trim();
    if (!StringUtils.isEmpty(spaces))
      text = (new StringBuffer(text.length() + spaces.length() * 2)).append(spaces).append(text).append(spaces).toString(); 
    return text;
  }
  
  public abstract boolean hasFlag(String name, int value);
  
  public abstract String[] getColumnNames(CursorState cursor);
  
  public abstract boolean hasIndex(CursorState cursor, ColumnInfo column);
  
  /**
   * Leaves lastSql untouched, unlike release.
   */
  public void reset() {
    this.mode = 0;
    this.lastValue = "";
  }
  
  public abstract String getAlias(CursorState cursor, ColumnInfo column);
  
  public int getMode() {
    return this.mode;
  }
  
  public abstract boolean isOpen();
  
  public abstract boolean isReady();
  
  public abstract boolean isBusy();
  
  public abstract boolean isEmpty();
  
  public abstract boolean isLocked();
  
  public abstract void disconnect();
  
  public abstract String getUser();
  
  /**
   * After this, getLastSql and getLastValue return null; reset restores lastValue to empty but not
   * lastSql.
   */
  public void release() {
    this.lastSql = null;
    this.lastValue = null;
  }
  
  /**
   * Object.clone makes a shallow copy. The catch runs only if a subclass's clone throws; it then
   * logs with messages[27] and returns this same instance, so callers cannot count on getting a
   * distinct object.
   */
  public AbstractDatabaseAccess copy() {
    AbstractDatabaseAccess copy = null;
    try {
      copy = (AbstractDatabaseAccess)clone();
    } catch (CloneNotSupportedException e) {
      DebugLog.logException(messages[27], e);
      copy = this;
    } 
    return copy;
  }
  
  public abstract String getDatabaseName();
  
  public abstract String getServerVersion();
  
  public abstract boolean isTransactional();
  
  public abstract Object getHandle();
  
  public String getLastSql() {
    return this.lastSql;
  }
  
  public String getLastValue() {
    return this.lastValue;
  }
  
  public abstract boolean canRead();
  
  public abstract boolean canWrite();
  
  /** Supprimer demande le droit d'ecrire. */
  public boolean canDelete() {
    return canWrite();
  }
  
  /**
   * XORs each char of the array in place with getXorMask of its position modulo 5, then interns
   * the resulting string.
   */
  private static String unmask(char[] array) {
    int nLen = array.length;
    for (int i = 0; nLen > i; i++)
      array[i] = (char)(array[i] ^ getXorMask(i % 5)); 
    return new String(array).intern();
  }
  
  /**
   * Only a string of exactly one char has that char XOR-ed with 0x6E before unmask runs; empty and
   * longer strings pass through unchanged.
   */
  private static char[] toMaskedChars(String string) {
    char[] array = string.toCharArray();
    int nLen = array.length;
    if (2 > nLen && nLen > 0)
      array[0] = (char)(array[0] ^ 0x6E); 
    return array;
  }
  
  /**
   * Positions 0 to 3 get fixed values, and any other position, including 4, gets 110.
   */
  private static int getXorMask(int i) {
    int mask = 0;
    switch (i) {
      case 0:
        mask = 31;
        return mask;
      case 1:
        mask = 106;
        return mask;
      case 2:
        mask = 21;
        return mask;
      case 3:
        mask = 116;
        return mask;
    } 
    mask = 110;
    return mask;
  }
}
