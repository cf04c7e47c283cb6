/*
 * Acts as a driver that hands connection locators, value conversion, column definitions and name
 * prefixing to DescriptionBuilder. It runs its own count and metadata queries over the inherited
 * connection and classifies SQL errors by message text. Its fragments table is built the same way
 * as in the other drivers, with its own XOR key. connect fills in a default database and driver
 * name before passing on to the base class.
 */
package fr.pcsoft.wdjava.framework.hf.jdbc;

import fr.pcsoft.wdjava.framework.database.Describable;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.hf.describe.DescriptionBuilder;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.sql.SQLException;
import java.sql.Statement;

public class ProjectSqlDriver extends AbstractSqlDriver implements Describable {

  private static final String[] fragments ;

  private static char[] toScrambledChars( String value ) {
    char[] chars = value.toCharArray();
    if (chars.length < 2 && chars.length > 0) {
      chars[0] ^= 'F';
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
        case 0 -> '[' ;
        case 1 -> '\n' ;
        case 2 -> 'O' ;
        case 3 -> '`';
        default -> 'F';
      });
    }
    String result = new String(chars);
    return result.intern();
  }

  static {
    // Produces 11 entries, read by fixed index below.
    fragments = new String[] { unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")) } ;
  }

  @Override
  public String buildLimitClause( String dbEngineName, String host, String dbName, String login, int port ) {
    return DescriptionBuilder.buildLocator(dbEngineName,host,dbName,login,port);
  }

  @Override
  public String buildRangeClause( String dbEngineName,String host,String dbName,String login,long start,long end,String option,boolean flag ) {
    return DescriptionBuilder.buildRangeLocator(dbEngineName,host,dbName,login,start,end,option,flag);
  }

  @Override
  public Object convertValue( Object value, int type ) {
    return DescriptionBuilder.convertValue(value,type);
  }

  @Override
  public String getDriverName() {
    return fragments[3];
  }

  public boolean supportsAutoIncrement() {
    return true;
  }

  /**
   * Returns the first column of the first row as a long, or 0 when there are no rows. It returns
   * -1 when the query fails or when closing the statement fails, and records the error in both
   * cases.
   */
  @Override
  public long queryLong( CursorState c,ColumnInfo f ) {
    long res = -1;
    Statement rqEx = null;
    try {
      StringBuffer query = new StringBuffer();
      query.append(fragments[6]).append(f.getName()).append(fragments[7]).append(c.getTableName(true,this));
      rqEx = connection.createStatement();
      rqEx.executeQuery(query.toString());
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
   * Reports the result metadata's auto-increment flag for the first column, and false if the query
   * fails.
   */
  @Override
  public boolean hasIndex( CursorState c,ColumnInfo f ) {
    boolean res = false;
    Statement rqEx = null;
    try {
      StringBuffer query = new StringBuffer();
      query.append(fragments[10]).append(f.getName()).append(fragments[8]).append(c.getTableName(true,this)).append(fragments[9]);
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
  protected int mapErrorCode( SQLException e ) {
    // The message is lowercased before matching, and the prefix test against fragments[4] is
    // checked first, so a message that matches both tests maps to 70018 rather than 1. Any other
    // message maps to 99.
    String errStr = e.getMessage().toLowerCase();
    if (errStr.startsWith(fragments[4])) {
      return 70018;
    } else if (errStr.indexOf(fragments[5]) >= 0) {
      return 1;
    } else {
      return 99;
    }
  }

  @Override
  public String[] getColumnNames( CursorState f ) {
    return DescriptionBuilder.describeAll(f);
  }

  @Override
  public String getAlias( CursorState f,ColumnInfo c ) {
    return DescriptionBuilder.describeField(f,c);
  }

  /**
   * Returns the stored errorCode with no translation here.
   */
  @Override
  public int getKind() {
    return errorCode;
  }


  @Override
  public String quoteName( String name ) {
    return DescriptionBuilder.prefixWith(name);
  }


  public boolean supportsSavepoints() {
    return false;
  }

  public boolean supportsSchemas() {
    return false;
  }

  @Override
  public boolean connect( String driverName,String login,String pass,String dbName,String hfLogin ) {
    String realDriverName = driverName;
    String realDbName = dbName;
    final String defaultName;
    // An empty driver name derives everything from the database name: an empty dbName becomes the
    // application name plus fragments[0], a name without '.' also gets fragments[0], and the
    // driver name becomes fragments[2] plus that name. Example: "data" gets fragments[0] appended,
    // while "data.x" stays as it is.
    if (driverName.equals("")) {
      if (realDbName.equals("")) {
        realDbName = WDProjet.getInstance().getNomApplication()+fragments[0];
      }
      final int sep = realDbName.indexOf('.');
      if( -1 == sep ) {
        realDbName += fragments[0];
      }
      realDriverName = fragments[2]+realDbName;
      defaultName = realDbName;
    } else if (!driverName.toLowerCase().startsWith(fragments[1])) {
      realDriverName = fragments[2]+driverName;
      defaultName = realDbName;
    } else {
      defaultName = realDbName;
    }
    return super.connect(realDriverName,login,pass,defaultName,hfLogin);
  }
}
