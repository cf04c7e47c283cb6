/*
 * Reports whether the device has an active network that is connected or connecting, using the
 * ConnectivityManager obtained from the current activity held by ActiviteHolder.
 */
package fr.pcsoft.wdjava.framework.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

public class NetworkStatus extends NetUtil {
   /**
    * Service name built by decrypt at class load and passed to getSystemService.
    */
   private static final String connectivityService = decrypt(toChars(""));

   public final static boolean isNetworkConnected() {
      ConnectivityManager connectivityManager = (ConnectivityManager)ActiviteHolder.getCurrentActivity().getSystemService(connectivityService);
      NetworkInfo         networkInfo         = connectivityManager.getActiveNetworkInfo();

      // getActiveNetworkInfo returns null when there is no default network, which maps to false.
      return networkInfo != null?networkInfo.isConnectedOrConnecting():false;
   }

   /**
    * Own private copy, since NetUtil's helper is private to that class; XORs each char with one of
    * five constants by index modulo 5 and interns the result.
    */
   private static String decrypt(char [] chars) {
      for(int i = 0, length=chars.length; length > i; i++) {
         chars[i] = (char)(chars[i] ^ (i % 5 == 0?0x39:i % 5 == 1?0x28:i % 5 == 2?0x27:i % 5 == 3?0x36:0x30));
      }

      return (new String(chars)).intern();
   }


   /**
    * A one-char input has its char XORed with 48 first; other lengths pass unchanged.
    */
   private static char[] toChars(String str) {
      char [] ensureEven = str.toCharArray();
      if (ensureEven.length<2 && ensureEven.length > 0){
         ensureEven[0] = (char) (ensureEven[0] ^ 48);
      }
      return ensureEven;
   }
}
