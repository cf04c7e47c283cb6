/*
 * Replaces the calling thread's StrictMode policy with one that permits everything, so disk and
 * network access on that thread is no longer flagged.
 */
package fr.pcsoft.wdjava.framework.codepage;

import android.os.StrictMode;

public class StrictModeUtil {


   public final static void disableStrictMode() {
      // ... Disable Strict mode
      StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
   }

}
