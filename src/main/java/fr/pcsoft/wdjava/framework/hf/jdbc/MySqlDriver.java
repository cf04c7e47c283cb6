/*
 * Builds connection strings, SQL queries and table-definition text for one SQL engine, on top of
 * AbstractSqlDriver. All literal text comes from the fragments table, which the static initializer
 * fills once through toScrambledChars and unscramble; every other method only reads it by fixed
 * index. SQL failures are caught and stored in the inherited errorCode and errorMessage fields,
 * and getKind later translates the stored code, so it reflects the most recent failure.
 * getColumnNames walks a cursor's column map, calling getAlias for each plain column's definition
 * while collecting key constraints separately, then joins the two.
 */
package fr.pcsoft.wdjava.framework.hf.jdbc;

import fr.pcsoft.wdjava.framework.database.Describable;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

public class MySqlDriver extends AbstractSqlDriver implements Describable {

  /**
   * Read by fixed index throughout the class, so the order of entries in the initializer must not
   * change.
   */
  private static final String[] fragments ;

  /**
   * Only a one-character input is altered, by XOR with ';'; an empty input or one of two or more
   * characters is returned unchanged.
   */
  private static char[] toScrambledChars( String value ) {
    char[] chars = value.toCharArray();
    if (chars.length < 2 && chars.length > 0) {
      chars[0] ^= ';';
    }
    return chars;
  }

  /**
   * XORs each character in place with a key picked by i % 5, so the key repeats every five
   * positions (index 7 uses the case-2 key). The argument array is modified, and the result is
   * interned so equal fragments share one String.
   */
  private static String unscramble( char[] chars ) {
    for (int i = 0, n = chars.length; n > i; i++) {
      chars[i] ^= ( char ) (switch(i % 5) {
        case 0 -> '\033' ;
        case 1 -> 'r' ;
        case 2 -> 'W' ;
        case 3 -> '\\';
        default -> ';';
      });
    }
    String result = new String(chars);
    return result.intern();
  }

  static {
    // Runs once when the class loads, producing 39 entries (indices 0 to 38), each of which is
    // used by the methods below.
    fragments = new String[] { unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")) } ;
  }

  @Override
  public int getKind() {
    // maps the native error code to a framework code
    int code;
    // errorCode holds the native code from the last caught SQLException. Three codes map to
    // specific framework codes, and any other value, including 0, gives 99. Example: errorCode
    // 1146 returns 70018.
    switch (errorCode) {
      case 1054 :
        code = 3;
        break;
      case 1062 :
        code = 1;
        break;
      case 1146 :
        code = 70018;
        break;
      default:
        code = 99;
        break;
    }
    return code;
  }

  @Override
  public String buildLimitClause( String dbEngineName, String host, String dbName, String login, int port ) {
    StringBuffer urlSB = new StringBuffer("");
    // The arguments are joined directly, with no separators of their own between host, dbName and
    // login.
    urlSB.append(fragments[2]).append(dbEngineName).append(fragments[1]).append(host).append(dbName).append(login);
    // A port of 0 or more is appended after fragments[0], and -1 leaves it out. Example: port 0 is
    // appended.
    if (port > -1) {
      urlSB.append(fragments[0]).append(port);
    }    
    return urlSB.toString();
  }

  @Override
  public String buildRangeClause( String dbEngineName,String host,String dbName,String login,long start,long end,String option,boolean flag ) {
    StringBuffer urlSB = new StringBuffer("");
    // Always appends start and end, separated by fragments[33], after fragments[0]; option and
    // flag are ignored.
    urlSB.append(fragments[2]).append(dbEngineName).append(fragments[1]).append(host).append(dbName).append(login).append(fragments[0]).append(start).append(fragments[33]).append(end);
    return urlSB.toString();
  }

  @Override
  public String quoteName( String objectName ) {
    return fragments[30] + objectName;
  }

  @Override
  public boolean openServer( String server, int port ) {
    // The port is joined onto the server string only when it is greater than 0, so 0 passes the
    // server unchanged here, unlike buildLimitClause. The port is still passed separately to the
    // base class.
    return super.openServer(port > 0 ? server + fragments[0] + port : server, port);
  }

  @Override
  public String getDriverName() {
    return fragments[37];
  }

  public boolean supportsAutoIncrement() {
    return true;
  }

  public String getPrefix() {
    return fragments[38];
  }

  /**
   * Runs a query built from the column name and the qualified table name and returns the first
   * column of the first row as a long, or 0 when there are no rows. On an SQLException it records
   * the error and returns -1.
   */
  @Override
  public long queryLong( CursorState c,ColumnInfo f ) {
    long res = -1;
    Statement rqEx = null;
    try {
      StringBuffer query = new StringBuffer();
      query.append(fragments[29]).append(f.getName()).append(fragments[28]).append(c.getTableName(true,this));
      rqEx = connection.createStatement();
      rqEx.executeQuery(query.toString());
      // The return value is computed before the finally block closes the statement; a failure in
      // close then replaces it with -1.
      return rqEx.getResultSet().next() ? rqEx.getResultSet().getLong(1) : 0;
    } catch (SQLException e) {
      errorCode = e.getErrorCode();
      errorMessage = e.getLocalizedMessage();
    } finally {
      if (rqEx != null) {
        try {
          rqEx.close();
        } catch (SQLException e) {
          errorCode = e.getErrorCode();
          errorMessage = e.getLocalizedMessage();
          // a failed close discards the result
          return res;
        }
      }
    }
    return res;
  }

  /**
   * Runs a query on the column and table and reports whether the driver's result metadata marks
   * the first result column as auto-increment. Any SQLException gives false, while an error in
   * close only overwrites the stored error.
   */
  @Override
  public boolean hasIndex( CursorState c,ColumnInfo f ) {
    boolean res = false;
    Statement rqEx = null;
    try {
      StringBuffer query = new StringBuffer();
      query.append(fragments[4]).append(f.getName()).append(fragments[1]).append(c.getTableName(true,this)).append(fragments[3]);
      rqEx = connection.createStatement();
      rqEx.executeQuery(query.toString());
      res = rqEx.getResultSet().getMetaData().isAutoIncrement(1);
    } catch (SQLException e) {
      errorCode = e.getErrorCode();
      errorMessage = e.getLocalizedMessage();
    } finally {
      if (rqEx != null) {
        try {
          rqEx.close();
        } catch (SQLException e) {
          errorCode = e.getErrorCode();
          errorMessage = e.getLocalizedMessage();
        }
      }
    }
    return res;
  }

  @Override
  public String[] getColumnNames( CursorState f ) {
    // The result is a single string holding the column definitions followed by the constraint
    // text, returned as a one-element array.
    StringBuffer fldSB = new StringBuffer(fragments[35]);
    fldSB.append(f.getTableName(true,this)).append("");

    StringBuffer constSB = new StringBuffer();
    boolean pkFound = false;
    ColumnInfo fi = null;
    Iterator<ColumnInfo> it = f.getParams().values().iterator();
    while (it.hasNext()) {
      fi = it.next();
      // Composite-key entries add only constraint text and no column definition.
      if (!fi.isCompositeKey()) {
        fldSB.append(getAlias(f,fi));
        fldSB.append(fragments[33]);
      }
      // The first primary-key column gets fragments[32] and later ones get fragments[31]. An
      // auto-increment column claims fragments[32] only when no key has yet and the cursor has no
      // parent. Key type 1 gets fragments[31], type 2 gets fragments[34], and other types add no
      // prefix. Example: two primary keys give 32 and then 31.
      if (fi.isPrimaryKey()) {
        if (!pkFound) {
          constSB.append(fragments[32]);
          pkFound = true;
        } else {
          constSB.append(fragments[31]);
        }
      } else if (fi.isAutoIncrement()) {
        if (!pkFound && !f.hasParent()) {
          constSB.append(fragments[32]);
          pkFound = true;
        } else {
          constSB.append(fragments[31]);
        }
      } else if (fi.getKeyType() == 1) {
        constSB.append(fragments[31]);
      } else if (fi.getKeyType() == 2) {
        constSB.append(fragments[34]);
      }
      // The composite key's name is followed by its component names, separated by fragments[33].
      if (fi.isCompositeKey()) {
        constSB.append(fi.getName()).append("");
        Iterator<String> itCC = fi.getComponents().keySet().iterator();
        int cldMode = 0;
        while (itCC.hasNext()) {
          if (cldMode > 0) {
            constSB.append(fragments[33]);
          }
          constSB.append(itCC.next());
          cldMode++;
        }
        constSB.append("");
      } else if (fi.hasIndex() || fi.isPrimaryKey()) {
        constSB.append("").append(fi.getName());
        
        // Type-2 columns longer than 256 also get their size and fragments[36]. Example: size 300
        // appends 300, while size 256 appends nothing extra.
        if( fi.getType() == 2 && fi.getSize() > 256 )
          constSB.append("").append(fi.getSize()).append(fragments[36]);
        else
          constSB.append("");
      }
    }

    // Trims the text, then removes a single trailing comma only if it is the very last character.
    fldSB = new StringBuffer(fldSB.toString().trim());
    if (fldSB.lastIndexOf(",") == fldSB.length() - 1) {
      fldSB.delete(fldSB.length() - 1,fldSB.length());
    }
    // constraint
    constSB = new StringBuffer(constSB.toString().trim());
    // The trimmed constraint text is joined directly, with no separator added here.
    fldSB.append(constSB);
    return new String[] { fldSB.toString()+"" } ;
  }

  @Override
  public String getAlias( CursorState f,ColumnInfo c ) {
    // Builds the column name, a space, then type text chosen by type code; an unknown code adds no
    // type text.
    StringBuffer fieldSB = new StringBuffer("");
    fieldSB.append(c.getName()).append(" ");
    boolean bLimitedSize = true;
    int size;
    switch (c.getType()) {
      case 2 :
        size = c.getSize();
        // Type 2 up to 256 uses fragments[25] plus the size, as type 28 always does. Example: size
        // 100 gives fragments[25] and 100, while 257 gives fragments[18] and blocks a default
        // clause.
        if( size > 256 ) {
          fieldSB.append(fragments[18]);
          bLimitedSize = false;
        }
        else {
          fieldSB.append(fragments[25]).append(size).append("");
        }
        break;
      case 3 :
        fieldSB.append(fragments[16]);
        break;
      case 4 :
        fieldSB.append(fragments[24]);
        break;
      case 5 :
        fieldSB.append(fragments[23]);
        break;
      case 6 :
        fieldSB.append(fragments[20]);
        break;
      case 7 :
      // Some codes share a type text: 7 and 41, 5 and 35, and 4 and 37.
      case 41 :
        fieldSB.append(fragments[9]);
        break;
      case 9 :
        fieldSB.append(fragments[11]);
        break;
      case 11 :
        fieldSB.append(fragments[7]);
        break;
      case 12 :
        fieldSB.append(fragments[8]);
        break;
      case 14 :
        fieldSB.append(fragments[10]);
        break;
      case 17 :
        fieldSB.append(fragments[13]);
        break;
      case 24 :
        fieldSB.append(fragments[27]);
        bLimitedSize = false;
        break;
      case 25 :
        fieldSB.append(fragments[15]);
        break;
      case 26 :
        fieldSB.append(fragments[21]);
        break;
      case 27 :
        fieldSB.append(fragments[12]);
        break;
      case 28 :
        fieldSB.append(fragments[25]).append(c.getSize()).append("");
        break;
      case 29 :
        fieldSB.append(fragments[26]);
        break;
      case 30 :
        fieldSB.append(fragments[17]);
        break;
      case 34 :
        fieldSB.append(fragments[5]);
        break;
      case 35 :
        fieldSB.append(fragments[23]);
        break;
      case 36 :
        fieldSB.append(fragments[6]);
        break;
      case 37 :
        fieldSB.append(fragments[24]);
        break;
      case 38 :
        fieldSB.append(fragments[14]);
        bLimitedSize = false;
        break;
      default:
    }

    // A default value takes precedence over the not-null clause, so a non-nullable column with a
    // default gets only the default. When bLimitedSize is false (type 2 over 256, types 24 and
    // 38), the default is skipped and a non-nullable column gets fragments[22].
    if (c.getDefaultValue() != null && bLimitedSize) {
      fieldSB.append(fragments[19]).append(formatValue(c,c.getDefaultValue(),0));
    } else if (!c.isNullable()) {
      fieldSB.append(fragments[22]);
    }
    return fieldSB.toString();
  }
  
}
