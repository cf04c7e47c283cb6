package fr.pcsoft.wdjava.framework.hf.bind;

import fr.pcsoft.wdjava.framework.log.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagNameParser {
   private final static String[] tokens = { xorDecode(toCharBuffer("")),
         xorDecode(toCharBuffer("")) };

   // pattern compile a la premiere utilisation
   private static Pattern tagPattern = null;
   
   public static int toInternalType(int p_iBitnessType) {
      int p_iWindevType;
      switch (p_iBitnessType) {
         case ((int) 1): {
            p_iWindevType = 24;
            break;
         }
         case ((int) 2):
         case ((int) 29): {
            p_iWindevType = 2;
            break;
         }
         case ((int) 3): {
            p_iWindevType = 3;
            break;
         }
         case ((int) 4): {
            p_iWindevType = 4;
            break;
         }
         case ((int) 5): {
            p_iWindevType = 5;
            break;
         }
         case ((int) 6): {
            p_iWindevType = 6;
            break;
         }
         case ((int) 7): {
            p_iWindevType = 7;
            break;
         }
         case ((int) 9): {
            p_iWindevType = 9;
            break;
         }
         case ((int) 10): {
            p_iWindevType = 14;
            break;
         }
         case ((int) 11): {
            p_iWindevType = 11;
            break;
         }
         case ((int) 12): {
            p_iWindevType = 36;
            break;
         }
         case ((int) 14): {
            p_iWindevType = 14;
            break;
         }
         case ((int) 15):
         case ((int) 30): {
            p_iWindevType = 29;
            break;
         }
         case ((int) 16):
         case ((int) 18):
         case ((int) 21): {
            p_iWindevType = 30;
            break;
         }
         case ((int) 17): {
            p_iWindevType = 17;
            break;
         }
         case ((int) 19): {
            p_iWindevType = 25;
            break;
         }
         case ((int) 20): {
            p_iWindevType = 27;
            break;
         }
         case ((int) 22): {
            p_iWindevType = 26;
            break;
         }
         case ((int) 23): {
            p_iWindevType = 28;
            break;
         }
         case ((int) 24): {
            p_iWindevType = 34;
            break;
         }
         case ((int) 25): {
            p_iWindevType = 35;
            break;
         }
         case ((int) 26): {
            p_iWindevType = 12;
            break;
         }
         case ((int) 27): {
            p_iWindevType = 37;
            break;
         }
         case ((int) 28): {
            p_iWindevType = 38;
            break;
         }
         case ((int) 31): {
            p_iWindevType = 41;
            break;
         }
         default: {
            DebugLog.log(tokens[1] + p_iBitnessType);
            p_iWindevType = 2;
            break;
         }
      }

      return p_iWindevType;
   }

   /**
    * Return the names found in the query, each one placed at the index
    * written after its last '#'.
    * 
    * @param p_sBindSqlString
    *           bind request (not coded)
    * @return the names of the index
    */
   public static String[] parseIndexedNames(String p_sBindSqlString) {
      // on compile le pattern une seule fois
      try {
         if (tagPattern == null) {
            tagPattern = Pattern.compile(tokens[0]);
         }
      } catch (NumberFormatException l_oEx) {
         // ne peut pas arriver normalement
         throw l_oEx;
      }

      // recherche de toutes les occurrences du motif dans la requete
      final ArrayList<String> l_oFounds = new ArrayList<String>(10);
      final Matcher l_oMatcher = tagPattern.matcher(p_sBindSqlString);
      int l_iSearchStart = 0;

      String l_sBindName;
      while (l_oMatcher.find(l_iSearchStart)) {
         l_sBindName = l_oMatcher.group(1);
         if (l_sBindName != null) {
            try {
               // on ne les declare qu'une fois
               if (!l_oFounds.contains(l_sBindName)) {
                  l_oFounds.add(l_sBindName);
               }
            } catch (NumberFormatException l_oEx) {
               // ne peut pas arriver normalement
               throw l_oEx;
            }
         }

         // repositionnement pour recherche suivante
         l_iSearchStart = l_oMatcher.end(1);
      }

      // le nom est range a l'index indique apres le #
      String[] l_asParamsValues = new String[l_oFounds.size()];

      int l_iPoundPos, l_iValueIndex;
      for (String l_sBind : l_oFounds) {
         // positionner sur le #
         l_iPoundPos = l_sBind.lastIndexOf('#');
         if (l_iPoundPos > 0) {
            l_sBindName = l_sBind.substring(0, l_iPoundPos);

            l_iPoundPos++; // position apres le #

            l_iValueIndex = 0;
            try
                  {
               l_iValueIndex = Integer.parseInt(l_sBind.substring(l_iPoundPos, l_sBind
                     .length()));
            } catch (NumberFormatException l_oEx) {
               // index par defaut : 0
            }
            // affectation du nom a l'index du parametre
            if (l_iValueIndex >= l_asParamsValues.length) {
               l_asParamsValues = Arrays.copyOf(l_asParamsValues, l_iValueIndex + 1);
            }
            l_asParamsValues[l_iValueIndex] = l_sBindName;
         }
      }

      return l_asParamsValues;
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
               l_iKey = 0x78;
               break;
            case 1:
               l_iKey = 0x48;
               break;
            case 2:
               l_iKey = 0x4C;
               break;
            case 3:
               l_iKey = 0x6E;
               break;
            default:
               l_iKey = 0x14;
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
         l_acTmp[0] ^= 0x14;
      }
      return l_acTmp;
  }
}
