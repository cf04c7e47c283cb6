/*
 * Holds one database error: code and sub-code, text, hint, detail, query, source and SQL, plus the
 * name of the function running when it was built. Both constructors read that name from
 * WDAppelContexte.getContexte(), so a call context must exist whenever one is created. clear nulls
 * every string field but keeps both codes.
 */
package fr.pcsoft.wdjava.framework.database;

import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

public class DatabaseError implements Describable, Cloneable
  {
    private static final String logTag = unmask(toMaskedChars(""));

    private int code = 0;
    private String text = "";
    private String hint = "";
    private int subCode = 0;
    private String detail = "";
    private String query = "";
    private String functionName = "";
    private String source = "";
    private String sql = "";
    
    public DatabaseError(int code, String text, int subCode, String hint, String detail, String query, String source, String sql)
    { this.code=code;
      this.text=text;
      this.hint=hint;
      this.subCode=subCode;
      this.detail=detail;
      this.query=query;
      this.source=source;
      this.sql=sql;
      this.functionName= WDAppelContexte.getContexte().getNomFonctionWLEnCours();
    }

    /**
     * Sets only code, text and detail; subCode stays 0 and the other strings keep their initial
     * values.
     */
    public DatabaseError(int code, String text, String detail)
    { this.code=code;
      this.text=text;
      this.detail=detail;
      this.functionName= WDAppelContexte.getContexte().getNomFonctionWLEnCours();
    }
    
    public String getText()
    {
      return text;
    }
    public String getFunctionName()
    {
      return functionName;
    }
    public int getCode()
    {
      return code;
    }
    public int getSubCode()
    {
      return subCode;
    }
    public String getSource()
    {
      return source;
    }

    /**
     * Returns a shallow clone. If clone throws, the error is logged under logTag and this same
     * instance is returned.
     */
    public DatabaseError copy()
    { try {
        return (DatabaseError)this.clone();
      }
      
      catch(CloneNotSupportedException e) {
        DebugLog.logException(logTag, e);
      }

      return this;
    }
    public String getDetail()
    {
      return detail;
    }
    public String getQuery()
    {
      return query;
    }
    public String getSql()
    {
      return sql;
    }

    /**
     * After this, every string getter returns null, while getCode and getSubCode keep their
     * values.
     */
    public void clear()
    {
      text=null;
      hint=null;
      detail=null;
      query=null;
      functionName=null;
      source=null;
      sql=null;
    }
    
    public String getHint()
    {
      return hint;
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
          return 19;
        case 1:
          return 24;
        case 2:
          return 124;
        case 3:
          return 103;
        default:
          return 43;
      }
    }

    /**
     * Only a one-char string has its char XOR-ed with 0x2B first.
     */
    private static char[] toMaskedChars(String str)
    { final char[] array = str.toCharArray();
      final int nLen = array.length;
      if (2 > nLen && nLen > 0)
        array[0] ^= 0x2B;
      return array;
    }
  }
