/*
 * Placeholder driver that does no database work. Its connection, execution, naming, paging and
 * metadata methods return false, 0, null or empty, and convertValue hands the value back
 * unchanged. formatValue and createQueryBuilder are the only methods that build results:
 * formatValue maps null to nullText, keeps toString() for numeric columns and escapes other
 * columns with the inherited escapeString.
 */
package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.query.requete.SqlRequestBuilder;

public class NullDatabaseAccess extends AbstractDatabaseAccess
{
  /**
   * Text that formatValue returns for a null value; built once at class load through toMaskedChars
   * and unmask.
   */
  private final static String nullText= unmask(toMaskedChars(""));
  
  @Override
  public int getKind()
  {
    return 0;
  }

  @Override
  public int getRowCount(CursorState cursor, RecordCache cache)
  {
    return 0;
  }

  @Override
  public long getLength(CursorState cursor, ColumnInfo columnInfo)
  {
    return 0;
  }

  @Override
  public Integer getTypeCode(int code, boolean c)
  {
    return null;
  }

  /**
   * Declared final, so subclasses cannot change it; the type code is ignored and the same
   * reference is returned.
   */
  @Override
  public final Object convertValue(Object value, int flag)
  {
    return value;
  }

  /**
   * Unlike the base version there is no switch on column type. A non-numeric Timestamp is escaped
   * as plain text, and an infinite numeric value keeps its toString().
   */
  @Override
  public String formatValue(ColumnInfo column, Object value,int flags)
  { String result="";
    if(value==null) {
      result=nullText;
    } else {
      result=value.toString();
      if(column.isNumeric()) {
        if(result.equals(""))
          result= "";        
      } else {
        result=escapeString(result,flags);
      }
    }
    return result;
  }

  @Override
  public String quoteName(String name)
  {
    return null;
  }

  @Override
  public String joinNames(String name1, String name2)
  {
    return null;
  }

  @Override
  public String buildLimitClause(String columns, String table, String where, String order, int limit)
  {
    return null;
  }

  @Override
  public String buildRangeClause(String columns, String table, String where, String order, long start, long count, String key, boolean open)
  {
    return null;
  }

  @Override
  public boolean bindParameters(String param, int options, Object[] values)
  {
    return false;
  }

  @Override
  public boolean connect(String source, String user, String password, String database, String options)
  {
    return false;
  }

  @Override
  public boolean executeStatement(String sql, boolean keepResult)
  {
    return false;
  }

  @Override
  public boolean executeWith(String name, Object[] param)
  {
    return false;
  }

  @Override
  public boolean executeAll(String[] sql)
  {
    return false;
  }

  @Override
  public Object[] sliceArray(Object[] array, int newlength,int offset)
  {
    return null;
  }

  @Override
  public SqlRequestBuilder createQueryBuilder()
  {
    return new SqlRequestBuilder(this);
  }

  @Override
  public boolean hasIndex(CursorState cursor, ColumnInfo columnInfo)
  {
    return false;
  }

  @Override
  public boolean hasFlag(String constName, int nbVal)
  {
    return false;
  }

  @Override
  public String[] getColumnNames(CursorState cursor)
  {
    return null;
  }

  @Override
  public String getAlias(CursorState cursor, ColumnInfo columnInfo)
  {
    return null;
  }

  
  @Override
  public boolean isOpen() {
    return false;
  }

  @Override
  public boolean isReady()
  {
    return false;
  }

  @Override
  public boolean isBusy()
  {
    return false;
  }

  @Override
  public boolean isEmpty()
  {
    return false;
  }
  
  @Override
  public boolean isLocked()
  {
    return false;
  }

  /**
   * Nothing is ever connected, so there is nothing to close.
   */
  @Override
  public void disconnect()
  {
    
  }
  /**
   * Returns empty rather than null, so the inherited wrapWithPadding can trim it and leaves text
   * unchanged.
   */
  @Override
  public String getUser() {
    return "";
  }

  /**
   * escapeString calls this after escaping a wildcard, so what it appends then depends on how
   * StringUtils.isEmpty handles null.
   */
  @Override
  public String getDatabaseName()
  {
    return null;
  }

 
  @Override
  public String getServerVersion()
  {
    return null;
  }

  @Override
  public boolean isTransactional()
  {
    return false;
  }

  @Override
  public Object getHandle()
  {
    return null;
  }

  @Override
  public boolean canRead()
  {
    return false;
  }

  @Override
  public boolean canWrite()
  {
    return false;
  }

  
  // Decodage des chaines - entree : tableau de char - sortie :  String
  private static String unmask(char[] array)
  {
    // XORs each char in place with this class's mask for its position modulo 5, then interns.
    final int nLen= array.length;
    for (int i = 0; nLen>i; i++)        array[i] ^= getXorMask(i % 5);
    return new String(array).intern();
  }

  private static int getXorMask(int i)
  {
    switch (i) {
      case 0:
        return 65;
      case 1:
        return 116;
      case 2:
        return 116;
      case 3:
        return 105;
      default:
        return 83;
    }
  }

  /**
   * Only a one-char string has its char XOR-ed with 0x53 before unmask.
   */
  private static char[] toMaskedChars(String str)
  { final char[] array = str.toCharArray();
    final int nLen = array.length;
    if (2 > nLen && nLen > 0)
      array[0] ^= 0x53;
    return array;
  }
}
