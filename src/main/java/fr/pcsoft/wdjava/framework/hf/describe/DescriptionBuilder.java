package fr.pcsoft.wdjava.framework.hf.describe;

import fr.pcsoft.wdjava.framework.database.AbstractDatabaseAccess;
import fr.pcsoft.wdjava.framework.database.ColumnInfo;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.database.Describable;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;

import java.util.Collection;
import java.util.LinkedList;

public class DescriptionBuilder implements Describable {
   private final static String[] labels = { 
      // 0
     xorDecode(toCharBuffer("")),
      // 1
     xorDecode(toCharBuffer("")),
      // 2
     xorDecode(toCharBuffer("")),
      // 3
     xorDecode(toCharBuffer("")),
      // 4
     xorDecode(toCharBuffer("")),
      // 5
     xorDecode(toCharBuffer("")),
      // 6
     xorDecode(toCharBuffer("")),
      // 7
     xorDecode(toCharBuffer("")),
      // 8
     xorDecode(toCharBuffer("")),
      // 9
     xorDecode(toCharBuffer("")),
      // 10
     xorDecode(toCharBuffer("")),
      // 11
     xorDecode(toCharBuffer("")),
      // 12
     xorDecode(toCharBuffer("")),
   };

   /**
    * Convertir une valeur en fonction de son type
    * 
    * @param p_oValue
    *           la valeur a convertir
    * @param p_iLogicalType
    *           le type
    * @return la valeur convertit
    */
   public final static Object convertValue(Object p_oValue, int p_iLogicalType) {
      switch (p_iLogicalType) {
         case 11: {
            p_oValue = ValueConverter.extractDateParts(p_oValue.toString());
            break;
         }
         case 14: {
            p_oValue = ValueConverter.extractDateTimeParts(p_oValue.toString());
            break;
         }
         case 34: {
            p_oValue = ValueConverter.extractDateCodeGroups(p_oValue.toString());
            break;
         }
         default: {
            break;
         }
      }
      return p_oValue;
   }

   /**
    * Methode qui renvoie toutes les informations sur le champ courant
    * 
    * @return String la description compleete du champ
    */
   public final static String describeField(CursorState p_oCursor, ColumnInfo p_oColumnInfo) {
      final StringBuffer l_oLabels = new StringBuffer(""); //$NON-NLS-1$
      l_oLabels.append(p_oColumnInfo.getName()).append(" "); //$NON-NLS-1$

      switch (p_oColumnInfo.getType()) {
         case 2:
         case 11:
         case 12:
         case 14:
         case 17:
         case 29:
         case 34:
         case 35: {
            l_oLabels.append(labels[9]);
            break;
         }
         case 3:
         case 4:
         case 5:
         case 9:
         case 25:
         case 26:
         case 27:
         case 36:
         case 37: {
            l_oLabels.append(labels[7]);
            break;
         }
         case 6:
         case 7:
         case 41: {
            l_oLabels.append(labels[8]);
            break;
         }
         case 24:
         case 38: {
            l_oLabels.append(labels[12]);
            break;
         }
         case 28:
         case 30: {
            l_oLabels.append(labels[11]);
            break;
         }
         default: {
            break;
         }
      }

      if (p_oColumnInfo.getDefaultValue() != null && !p_oColumnInfo.isDefaultIgnored()) {
         // obtenir la valeur par defaut
         final Object l_oDefaultValue = p_oCursor.getDataAccess().formatValue(p_oColumnInfo,
               p_oColumnInfo.getDefaultValue(), 0);
         l_oLabels.append(labels[6]).append(l_oDefaultValue);
      } else
         if (p_oColumnInfo.isAutoIncrement()) {
            l_oLabels.append(labels[10]);
         }

      return l_oLabels.toString();
   }

   /**
    * Methode qui renvoie une chaine apres l'avoir prefixee
    * 
    * @param p_sString
    *           la chaine a prefixer
    * @return une chaine prefixee
    */
   public final static String prefixWith(String p_sString) {
      return labels[5] + p_sString;
   }

   public final static String buildLocator(String p_sSchema, String p_sDatabase,
                                           String p_sFile, String p_sIndex, int p_iField) {
      final StringBuffer l_oBuffer = new StringBuffer(""); //$NON-NLS-1$
      l_oBuffer.append(labels[2]).append(p_sSchema).append(
            labels[3]).append(p_sDatabase).append(p_sFile).append(
            p_sIndex);
      if (p_iField > -1) {
         l_oBuffer.append(labels[0]).append(p_iField);
      }
      return l_oBuffer.toString();
   }

   public final static String buildRangeLocator(String p_sSchema, String p_sDatabase,
                                                String p_sFile, String p_sIndex,
                                                long p_lMinimum, long p_lMaximum,
                                                String p_sValue, boolean escable) {
      final StringBuffer l_oBuffer = new StringBuffer(""); //$NON-NLS-1$
      l_oBuffer.append(labels[2]).append(p_sSchema).append(
            labels[3]).append(p_sDatabase).append(p_sFile).append(
            p_sIndex).append(labels[0]).append(p_lMinimum).append(
            labels[1]).append(p_lMaximum);
      return l_oBuffer.toString();
   }

   /**
    * Methode qui renvoie le descriptif de l'ensemble des champs
    * du cursor courant, suivi de la description de ses index
    * 
    * @return String[] la description de la chaine
    */
   public final static String[] describeAll(CursorState p_oCursor) {
      final LinkedList<String> l_oIndexes = new LinkedList<String>();
      final StringBuffer l_oBuffer = new StringBuffer(labels[4]);
      // on recupere la partie des champs et de leurs indentifiant
      l_oBuffer.append(
            p_oCursor.getTableName(true,
                  null)).append(""); //$NON-NLS-1$

      // on recupere la description de chaque champ
      String l_sIndex;
      for (ColumnInfo l_oColumm : (Collection<ColumnInfo>) p_oCursor.getParams().values()) {

         if (!l_oColumm.isCompositeKey()) {
            l_oBuffer.append(describeField(p_oCursor, l_oColumm));
            l_oBuffer.append(labels[1]);
         }

         if (l_oColumm.hasIndex()) {
            l_sIndex = AbstractDatabaseAccess.buildClause(p_oCursor, l_oColumm);
            if (l_sIndex != null && !l_sIndex.equals("")) //$NON-NLS-1$
            {
               l_oIndexes.add(l_sIndex);
            }
         }
      }

      // suppression de la virgule finale eventuelle
      final String l_sFields = l_oBuffer.toString().trim();
      l_oIndexes.add(0, (l_sFields.lastIndexOf(',') == l_sFields.length() - 1 ? l_sFields
            .substring(0, l_sFields.length() - 1) : l_sFields) + ""); //$NON-NLS-1$
      return l_oIndexes.toArray(new String[l_oIndexes.size()]);
   }
   
   /**
    * Decode une chaine encode par un xor.
    */
   private static String xorDecode(char[] data) {
      final int l_iLen = data.length;

      for (int i = 0; l_iLen > i; i++) {
         int l_iKey;
         switch (i % 5) {
            case 0:
               l_iKey = 0x3A;
               break;
            case 1:
               l_iKey = 0x22;
               break;
            case 2:
               l_iKey = 0x3E;
               break;
            case 3:
               l_iKey = 0x69;
               break;
            default:
               l_iKey = 0x02;
               break;
         }
         data[i] = (char) (l_iKey ^ data[i]);
      }
      
      return new String(data).intern();
   }

   /**
    * Methode permetant de convertir une chaine en buffer de char.
    * Si la taille du buffer est inferieure a 2, la methode applique
    * un xor sur le premier caractere.
    * 
    * @param p_sName String
    * @return char[]
    */
   private static char[] toCharBuffer(String p_sName) {
      final char[] l_acTmp = p_sName.toCharArray();
      if (l_acTmp.length < 2 && l_acTmp.length > 0) {
         l_acTmp[0] ^= 0x02;
      }
      return l_acTmp;
   }
}
