/*
 * Provides a placeholder driver: most query and description methods return a fixed null, 0 or
 * false. Only the locator, the driver name, the prefix and the column list produce text, drawn
 * from a fragments table built with its own XOR key.
 */
package fr.pcsoft.wdjava.framework.hf.jdbc;

import fr.pcsoft.wdjava.framework.database.Describable;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;

import java.util.Iterator;

public class StubSqlDriver extends AbstractSqlDriver implements Describable {

  private static final String[] fragments ;

  private static char[] toScrambledChars( String value ) {
    char[] chars = value.toCharArray();
    if (chars.length < 2 && chars.length > 0) {
      chars[0] ^= 'L';
    }
    return chars;
  }

  /**
   * XORs each character in place with a key that repeats every five positions, then interns the
   * result.
   */
  private static String unscramble( char[] chars ) {
    for (int i = 0, n = chars.length; n > i; i++) {
      chars[i] ^= ( char ) (switch(i % 5) {
        case 0 -> 'm' ;
        case 1 -> 'R' ;
        case 2 -> '\001' ;
        case 3 -> '&';
        default -> 'L';
      });
    }
    String result = new String(chars);
    return result.intern();
  }

  static {
    fragments = new String[] { unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")) } ;
  }

  @Override
  public String buildLimitClause( String dbEngineName, String host, String dbName, String login, int port ) {
    StringBuffer urlSB = new StringBuffer("");
    // The port is always appended, even when negative (-1 appears as -1), and fragments[4] closes
    // the string.
    urlSB.append(fragments[2]).append(dbEngineName).append(fragments[3]).append(host).append(dbName).append(login).append(fragments[5]).append(port).append(
        fragments[4]);
    return urlSB.toString();
  }


  @Override
  public String buildRangeClause( String dbEngineName,String host,String dbName,String login,long start,long end,String option,boolean flag ) {
    // Always returns null, so callers get no range locator from this driver.
    return null;
  }

  @Override
  public String getDriverName() {
    return fragments[1];
  }

  public boolean supportsAutoIncrement() {
    return false;
  }

  public String getPrefix() {
    return fragments[0];
  }

  @Override
  public int getKind() {
    // Always returns 0, whatever error was stored.
    return 0;
  }

  @Override
  public long queryLong( CursorState f,ColumnInfo c ) {
    // Performs no query and returns 0.
    return 0;
  }

  @Override
  public boolean hasIndex( CursorState f,ColumnInfo c ) {

    return false;
  }

  @Override
  public String[] getColumnNames( CursorState f ) {
        return null;
  }

  @Override
  public String getAlias( CursorState f,ColumnInfo c ) {
    return null;
  }

  @Override
  public String getColumnList( CursorState f ) {
    // Starts with a single space and appends each parameter-map key in iteration order. The
    // counter i only decides whether the separator literal goes before a name, so the first name
    // gets none. An empty map returns just the space.
    StringBuffer fieldSB = new StringBuffer(" ");
    int i = 0;
    Iterator<String> it = f.getParams().keySet().iterator();
    while (it.hasNext()) {
      if (i > 0) {
        fieldSB.append("");
      }
      fieldSB.append("").append(it.next()).append("");
      i++;
    }
    return fieldSB.toString();
  }

  @Override
  public String quoteName( String objectName ) {
    // Always returns null instead of a prefixed name.
    return null;
  }
}
