/*
 * Generates SQL text for one database flavor on top of AbstractSqlDriver: table creation
 * statements, column definitions, alter statements and wrapped literals are all assembled from
 * fixed entries of the `strings` table. Column type codes are mapped to SQL type names, and column
 * values are read as timestamps. Failures from single-value queries are recorded in the inherited
 * errorCode and errorMessage fields rather than thrown. connect calls the superclass first and
 * then tries to switch the connection to JDBC isolation level 1 (TRANSACTION_READ_UNCOMMITTED).
 */
package fr.pcsoft.wdjava.framework.hf.jdbc;

import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.database.Describable;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.query.requete.SqlRequestBuilder;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

public class SqlDialect extends AbstractSqlDriver implements Describable {
   /**
    * Format pattern for quoteName, which fills it with two arguments: the name with its outer
    * markers removed, then the name as given.
    */
   private static final String quoteFormat = decode(splitChars(""));
   /**
    * Methods pick entries by fixed index (0 to 40), so reordering this array changes the generated
    * SQL.
    */
   private static final String[] strings = new String[]{decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars(""))
      , decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars(""))
      , decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars(""))
      , decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars(""))
      , decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars("")), decode(splitChars(""))
      , decode(splitChars("")), decode(splitChars("")), decode(splitChars(""))};

   /**
    * Only type codes 11, 14 and 34 get a prefix/suffix pair; any other code yields an empty string
    * and the text is dropped, e.g. wrap("x", 99) returns "".
    */
   public static String wrap(String text, int type) {
      StringBuffer buffer = new StringBuffer();
      switch(type) {
      case 11:
         buffer.append(strings[16]).append(text).append(strings[12]);
         break;
      case 14:
         buffer.append(strings[15]).append(text).append(strings[13]);
         break;
      case 34:
         buffer.append(strings[11]).append(text).append(strings[14]);
      }

      return buffer.toString();
   }

   // Reveals an obfuscated literal by XOR with a five-step rotating key.
   private static String decode(char[] chars) {
      int length = chars.length;
      int index = 0;
      int keyIndex = 0;

      // The key is chosen from keyIndex, which cycles 0 to 4 via index % 5; position 4 falls to
      // the default key. Characters are changed in place in the caller's array.
      while(true) {
         char key;
         switch(keyIndex) {
         case 0:
            key = 19;
            break;
         case 1:
            key = 14;
            break;
         case 2:
            key = 9;
            break;
         case 3:
            key = 72;
            break;
         default:
            key = 121;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
         if(length <= index) {
            break;
         }

         length = chars.length;
         keyIndex = index % 5;
      }

      // Interning makes equal constants share one String instance.
      return (new String(chars)).intern();
   }

   /**
    * A one-character array is XORed with 0x79 here before decode applies its own key; longer or
    * empty input is returned unchanged.
    */
   private static char[] splitChars(String text) {
      char[] chars = text.toCharArray();
      if(chars.length < 2 && chars.length > 0) {
         chars[0] = (char)(chars[0] ^ 0x79);
      }

      return chars;
   }

   public int getFlavor() {
      return 0;
   }

   @Override
   public long queryLong(CursorState cursor, ColumnInfo column) {
      // Starts at -1 so an SQLException during the query leaves -1, while a query with no rows
      // gives 0.
      long result = -1L;
      Statement statement = null;

      try {
         StringBuffer sql = new StringBuffer();
         // The table name comes from getTableName(true, this), so it is formatted by this dialect.
         sql.append(strings[18]).append(column.getName()).append(strings[17]).append(cursor.getTableName(true, this));
         statement = this.connection.createStatement();
         statement.executeQuery(sql.toString());
         // Only the first column of the first row is read.
         if(statement.getResultSet().next()) {
            result = statement.getResultSet().getLong(1);
         } else {
            result = 0L;
         }
      } catch (SQLException e) {
         this.errorCode = e.getErrorCode();
         this.errorMessage = e.getLocalizedMessage();
      } finally {
         if(statement != null) {
            try {
               statement.close();
            } catch (SQLException closeError) {
               this.errorCode = closeError.getErrorCode();
               this.errorMessage = closeError.getLocalizedMessage();
               // Returning from finally makes a close failure yield -1 even after a value was
               // read, and it overwrites any earlier error fields.
               return -1L;
            }
         }

      }

      return result;
   }

   @Override
   protected Object readColumn(ColumnInfo column, ResultSet resultSet, int columnIndex) throws SQLException {
      // Ignores the column description and reads every value as a Timestamp.
      return resultSet.getTimestamp(columnIndex);
   }

   @Override
   public String getTypeName(int type) {
      String typeName = null;
      switch(type) {
      // Only code 54 has its own name here; every other code uses the superclass mapping.
      case 54:
         typeName = strings[19];
         break;
      default:
         typeName = super.getTypeName(type);
      }

      return typeName;
   }

   @Override
   public String quoteName(String name) {
      // The value from getUser() acts as the quote marker; an empty or null value leaves the name
      // as it is.
      String quote = this.getUser();
      String unquoted = name;
      // Exactly one character is stripped from each end, e.g. marker "\"" and name "\"ID\"" give
      // "ID".
      if(quote != null && !quote.equals("") && name.startsWith(quote) && name.endsWith(quote) && name.length() > 1) {
         unquoted = name.substring(1, name.length() - 1);
      }

      return StringUtils.format(quoteFormat, new String[]{unquoted, name});
   }

   public String buildAlterStatement(String first, String second) {
      // The second argument appears twice and the first argument once, in the order strings[3],
      // second, [1], first, [2], second, [4].
      return (new StringBuffer(strings[3])).append(second).append(strings[1]).append(first).append(strings[2]).append(second).append(strings[4]).toString();
   }

   public String buildColumnDef(String name, String type, String options, String suffix, int position) {
      StringBuffer buffer = new StringBuffer("");
      // A position of 0 or more is written after strings[8], e.g. 2 gives strings[8] + "2"; -1 or
      // below uses strings[6] with no number.
      if(position > -1) {
         buffer.append(strings[8]).append(position);
      } else {
         buffer.append(strings[6]);
      }

      buffer.append(name).append(strings[7]).append(type).append(options).append(suffix);
      return buffer.toString();
   }

   public String buildLimitedColumnDef(String name, String type, String options, String suffix, long offset, long position, String extra, boolean flag) {
      // Produces a definition only when offset is 0, otherwise an empty string; extra and flag are
      // not used.
      return offset == 0L?this.buildColumnDef(name, type, options, suffix, (int)position):"";
   }

   @Override
   public boolean connect(String source, String user, String password, String database, String options) {
      boolean opened = super.connect(source, user, password, database, options);
      if(opened) {
         SQLException caught;
         label41: {
            try {
               // Runs only after a successful super.connect, and only when the driver metadata
               // reports that level 1 is supported.
               if(this.connection != null && this.connection.getMetaData().supportsTransactionIsolationLevel(1)) {
                  this.connection.setTransactionIsolation(1);
               }
            } catch (SQLException e) {
               caught = e;
               // Leaves the labeled block so that the failure is reported below; the success path
               // returns from inside the block.
               break label41;
            }

            return opened;
         }

         SQLException error = caught;
         // Joins two messages with a newline, source and database first, then database, SQL error
         // code and message. If throwError returns, connect still returns true.
         WDErreurManager.throwError(WDMSG.formatMessageArgs2(strings[39], source, database) + "\n" + WDMSG.formatMessageArgs3(strings[40], database, String.valueOf(error.getErrorCode()), error.getMessage()));
      }

      return opened;
   }

   @Override
   public boolean executeWith(String sql, Object[] parameters) {
      return super.executeWith(sql, parameters);
   }

   @Override
   public SqlRequestBuilder createQueryBuilder() {
      return new SqlRequestBuilder(this);
   }

   @Override
   public boolean hasIndex(CursorState cursor, ColumnInfo column) {
      return false;
   }

   @Override
   public String[] getColumnNames(CursorState cursor) {
      // Builds one create statement and then adds any extra per-column statements returned by
      // buildClause. Column order follows the iteration order of getParams().values().
      ArrayList statements = new ArrayList();
      StringBuffer sql = new StringBuffer(strings[9]);
      sql.append(cursor.getTableName(true, this)).append("");
      Iterator columns = cursor.getParams().values().iterator();

      while(columns.hasNext()) {
         ColumnInfo column = (ColumnInfo)columns.next();
         // Composite-key columns get no definition here, but buildClause still runs for them.
         if(!column.isCompositeKey()) {
            sql.append(this.getAlias(cursor, column));
            sql.append(strings[10]);
         }

         String extraSql = buildClause(cursor, column);
         if(extraSql != null && !extraSql.equals("")) {
            statements.add(extraSql.toString());
         }
      }

      // Trimming comes first so that trailing whitespace cannot hide the last separator from the
      // check below.
      String createSql = sql.toString().trim();
      // Drop the trailing comma left after the last column
      if(createSql.lastIndexOf(44) == createSql.length() - 1) {
         createSql = createSql.substring(0, createSql.length() - 1);
      }

      // The create statement is put at index 0 so that it comes before the per-column extras.
      statements.add(0, createSql + "");
      statements.trimToSize();
      String[] result = new String[statements.size()];
      int count = 0;

      String statementSql;
      // count is incremented before the store in the update clause, so each string lands at count
      // - 1, keeping list order.
      for(Iterator iterator = statements.iterator(); iterator.hasNext(); result[count - 1] = statementSql) {
         statementSql = (String)iterator.next();
         ++count;
      }

      return result;
   }

   @Override
   public String getAlias(CursorState cursor, ColumnInfo column) {
      StringBuffer buffer = new StringBuffer("");
      // The result has the form name, space, type text, then optional default and not-null
      // clauses.
      buffer.append(column.getName()).append(" ");
      switch(column.getType()) {
      case 2:
         // Codes 2 and 28 append the column size after the type text. Some codes share text: 3/9,
         // 5/26, 7/41, 11/14/34 and 25/27/35. Unlisted codes give only the name and a space.
         buffer.append(strings[29]).append(column.getSize()).append("");
         break;
      case 3:
         buffer.append(strings[25]);
         break;
      case 4:
         buffer.append(strings[31]);
         break;
      case 5:
         buffer.append(strings[33]);
         break;
      case 6:
         buffer.append(strings[21]);
         break;
      case 7:
      case 41:
         buffer.append(strings[20]);
         break;
      case 9:
         buffer.append(strings[25]);
         break;
      case 11:
         buffer.append(strings[38]);
         break;
      case 12:
         buffer.append(strings[34]);
         break;
      case 14:
         buffer.append(strings[38]);
         break;
      case 17:
         buffer.append(strings[22]);
         break;
      case 24:
         buffer.append(strings[36]);
         break;
      case 25:
         buffer.append(strings[23]);
         break;
      case 26:
         buffer.append(strings[33]);
         break;
      case 27:
         buffer.append(strings[23]);
         break;
      case 28:
         buffer.append(strings[37]).append(column.getSize()).append("");
         break;
      case 29:
         buffer.append(strings[35]);
         break;
      case 30:
         buffer.append(strings[32]);
         break;
      case 34:
         buffer.append(strings[38]);
         break;
      case 35:
         buffer.append(strings[23]);
         break;
      case 36:
         buffer.append(strings[24]);
         break;
      case 37:
         buffer.append(strings[26]);
         break;
      case 38:
         buffer.append(strings[27]);
      }

      if(column.getDefaultValue() != null && !column.isDefaultIgnored()) {
         // The default is rendered through formatValue with mode 0, unless it is null or marked as
         // ignored.
         buffer.append(strings[30]).append(this.formatValue(column, column.getDefaultValue(), 0));
      }

      // Auto-increment columns never get the not-null clause, even when they are not nullable.
      if(!column.isNullable() && !column.isAutoIncrement()) {
         buffer.append(strings[28]);
      }

      return buffer.toString();
   }

   @Override
   public String getDriverName() {
      return strings[0];
   }

   public boolean isIdentityEnabled() {
      return false;
   }

   public Object getDefaultValue() {
      return null;
   }

   public boolean isRowLimitSupported() {
      return false;
   }

   public String getSchemaName() {
      return strings[5];
   }
}
