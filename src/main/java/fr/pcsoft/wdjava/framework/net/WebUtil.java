/*
 * Two Android helpers: stripHtml turns HTML into plain text, and openUrl hands a URL to whichever
 * activity answers the Intent action held in strings[1], started from the current activity.
 */
package fr.pcsoft.wdjava.framework.net;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

public class WebUtil {

   private final static String [] strings = {
      decrypt(toChars("")), //0
      decrypt(toChars("")), //1
   };


   public final static String stripHtml(String html) {
      // Html.fromHtml places U+FFFC, the object replacement character, where embedded objects such
      // as images were; removing it keeps only the text.
      return StringUtils.replace(Html.fromHtml(html).toString( ),String.valueOf('\ufffc'),"");
   }

   public final static void openUrl(String url) {
      // A URL that URLUtil rejects gets strings[0] prepended, with no second validity check.
      if (!URLUtil.isValidUrl(url)) {
         url = strings[0]+url;
      }
      Intent target = new Intent(strings[1], Uri.parse(url));
      // startActivity throws ActivityNotFoundException when no installed activity handles the
      // Intent.
      ActiviteHolder.getCurrentActivity().startActivity(target);
   }

   /**
    * XORs each char in place with one of five constants by index modulo 5, then interns the
    * string.
    */
   private static String decrypt(char [] chars) {
      for(int i = 0, length=chars.length; length > i; i++) {
         chars[i] = (char)(chars[i] ^ (i % 5 == 0?0x2A:i % 5 == 1?0x53:i % 5 == 2?0x1C:i % 5 == 3?0x11:0x1B));
      }

      return (new String(chars)).intern();
   }


   /**
    * A one-char input has its char XORed with 27 first; other lengths pass unchanged.
    */
   private static char[] toChars(String str) {
      char [] ensureEven = str.toCharArray();
      if (ensureEven.length<2 && ensureEven.length > 0){
         ensureEven[0] = (char) (ensureEven[0] ^ 27);
      }
      return ensureEven;
   }
}
