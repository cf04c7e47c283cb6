/*
 * Builds the build version string from BUILD properties read through WDPropManager, joining four
 * values with dots and appending an optional suffix when a boolean property is set.
 */
package fr.pcsoft.wdjava.framework.version;

import fr.pcsoft.wdjava.framework.projet.WDPropManager;

public final class WDInfoVersion {

   private final static String [] strings = {
         decrypt(toChars("")),//0
         decrypt(toChars("")),//1
         decrypt(toChars("")),//2
         decrypt(toChars("")),//3
         decrypt(toChars("")),//4
         decrypt(toChars("")),//5
   };

   /**
    * Permet de recuperer la version du build courant.<br>
    *
    * @return La version du build courant exprimee sous la forme "w.x.y.z", suivie d'un suffixe optionnel.
    */
   public static String getNumeroVersion() {
      StringBuilder sb = new StringBuilder(8);
      sb.append(WDPropManager.getValeurString(WDPropManager.PropType.BUILD,strings[1]))
        .append('.')
        .append(WDPropManager.getValeurString(WDPropManager.PropType.BUILD,strings[5]))
        .append('.')
        .append(WDPropManager.getValeurString(WDPropManager.PropType.BUILD,strings[0]))
        .append('.')
        .append(WDPropManager.getValeurString(WDPropManager.PropType.BUILD,strings[3]));
      // When the boolean BUILD property keyed by strings[4] is true, strings[2] is appended after
      // the fourth number; otherwise the dotted string is returned as is.
      return WDPropManager.getValeurBooleen(WDPropManager.PropType.BUILD, strings[4])?sb.append(strings[2]).toString():sb.toString();
   }



   /**
    * XORs each char in place with one of five constants by index modulo 5, then interns the
    * string.
    */
   private static String decrypt(char [] chars) {
      for(int i = 0, length=chars.length; length > i; i++) {
         chars[i] = (char)(chars[i] ^ (i % 5 == 0?0x14:i % 5 == 1?0x5D:i % 5 == 2?0xF:i % 5 == 3?0xA:0x5));
      }

      return (new String(chars)).intern();
   }


   /**
    * A one-char input has its char XORed with 5 first; other lengths pass unchanged.
    */
   private static char[] toChars(String str) {
      char [] ensureEven = str.toCharArray();
      if (ensureEven.length<2 && ensureEven.length > 0){
         ensureEven[0] = (char) (ensureEven[0] ^ 5);
      }
      return ensureEven;
   }
}
