/*
 * Loads the native HF library as a Task. isDone first runs a version check, on macOS only, that
 * compares a system property with WDHF.minimumVersion. It then tries System.loadLibrary with the
 * short name and, if that fails, builds a full file path under the application or working
 * directory and calls System.load on it. The full path it builds is kept in
 * WDHF.m_sNomCompletAccesHF. start clears WDHF.hfLoaded and calls WDHF.jniUnLoadHF. The property
 * name, path parts and message keys all come from a table built once when the class loads.
 */
package fr.pcsoft.wdjava.api.WDHF;

import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.codepage.Task;
import fr.pcsoft.wdjava.framework.codepage.FileUtils;

import java.io.File;

class HFLibraryLoader implements Task {
   /**
    * Filled once by the static block below; each of its thirteen entries is read exactly once by
    * isDone or start, at indexes 0 to 12.
    */
   private static final String[] strings;

   static {
      strings = new String[]{
         decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
         ,decodeString(prepareChars(""))
      };
   }

   /**
    * Changes only a one-character string: its single char is XORed with 89, and decodeString then
    * XORs it again with 122 for index 0. Empty and longer strings pass through unchanged.
    */
   private static char[] prepareChars(String content) {
      char[] result = content.toCharArray();
      if(result.length < 2 && result.length > 0) {
         result[0] = (char) (result[0] ^ 89);
      }
      return result;
   }

   /**
    * XORs each char in place with a key chosen by its position modulo 5, so for a seven-char array
    * the keys run 122, 15, 65, 109, 89, 122, 15. The result is interned, so equal table entries
    * share one String instance.
    */
   private static String decodeString(char[] source) {
      int count = source.length;
      for(int i = 0; count > i; i++) {
         char value = source[i];
         int key;
         switch(i % 5) {
            case 0:
               key = 122;
               break;
            case 1:
               key = 15;
               break;
            case 2:
               key = 65;
               break;
            case 3:
               key = 109;
               break;
            default:
               key = 89;
               break;
         }
         source[i] = (char) (value ^ key);
      }
      return new String(source).intern();
   }

   /**
    * Returns true unless an UnsatisfiedLinkError reaches the outer catch. A failed version check
    * is reported through WDErreurManager.throwError, not through the return value.
    */
   @Override
   public boolean isDone() {
      // Variables déclarées 
      boolean bReturn = true;

      try {
         if(WDProjet.OS_MAC) {
            // The version check runs only when this property is set; when it is missing, the
            // method goes straight to loading.
            String sTemp = System.getProperty(HFLibraryLoader.strings[12]);
            if(sTemp != null) {
               boolean isValid;
               try {
                  // A comparison result of zero or more means the property value is at least
                  // WDHF.minimumVersion and is accepted.
                  isValid = StringUtils.compare(sTemp, WDHF.minimumVersion, 128) >= 0;
               }
               catch(UnsatisfiedLinkError e) {
                  // Rethrown so the outer catch reports it the same way as a failed load and sets
                  // the false result.
                  throw e;
               }
               if(!isValid) {
                  WDErreurManager.throwError(WDMSG.formatMessageArgs2(HFLibraryLoader.strings[5], sTemp, WDHF.minimumVersion));
               }
            }
         }
         try {
            // First attempt, using the JVM library path and the short name; the fallback below
            // runs only if this throws.
            System.loadLibrary(WDHF.m_sAccesHF);
         }
         catch(UnsatisfiedLinkError e) {
            //On va tenter de charger une bibliothèque dynamique stockée dans le répertoire d'exécution
            String sRepertoire = WDProjet.getInstance().getRepertoireApplication();
            // Le dossier existe t-il ?
            if(!new File(sRepertoire).exists()) {
               // On récupère le répertoire de travail
               sRepertoire = new File("").getAbsolutePath();
            }
            // on nettoye le répertoire retenu
            sRepertoire = FileUtils.addTrailingSeparator(sRepertoire);
            // Sous-répertoire propre à la plateforme
            String versionkey;
            // macOS has a single subfolder choice, while Unix and other systems choose by JRE_64.
            // The subfolder is used only if it exists; otherwise the base directory stays.
            if (WDProjet.OS_MAC) {
               versionkey = HFLibraryLoader.strings[9];
            } else if (WDProjet.OS_UNIX) {
               if (WDProjet.JRE_64) {
                  versionkey = HFLibraryLoader.strings[7];
               } else {
                  versionkey = HFLibraryLoader.strings[2];
               }
            } else {
               if (WDProjet.JRE_64) {
                  versionkey = HFLibraryLoader.strings[8];
               } else {
                  versionkey = HFLibraryLoader.strings[3];
               }
            }
            String sRepertoireTmp = sRepertoire + versionkey;
            if(new File(sRepertoireTmp).exists() == true) {
               sRepertoire = sRepertoireTmp;
            }

            //On calcule le nom complet de la DLL
            String sTemp = System.mapLibraryName(WDHF.m_sAccesHF);
            // Drops the first three characters when the mapped name starts with this table prefix.
            if(sTemp.startsWith(HFLibraryLoader.strings[11])) {
               sTemp = sTemp.substring(3);
            }
            // Remplacement de l'extension renvoyée par Java
            if(sTemp.toLowerCase().endsWith(HFLibraryLoader.strings[10]) == true) {
               sTemp = sTemp.substring(0, sTemp.length() - 6);
               sTemp = sTemp + HFLibraryLoader.strings[4];
            }
            // Applied again because sRepertoire may now be the subfolder path built above.
            sRepertoire = FileUtils.addTrailingSeparator(sRepertoire);
            // Stored before System.load, so the attempted path stays recorded even when that load
            // fails.
            WDHF.m_sNomCompletAccesHF = sRepertoire + sTemp;
            System.load(WDHF.m_sNomCompletAccesHF);
         }
      }
      catch(UnsatisfiedLinkError e) {
         // The message joins the formatted text with both the error message and its toString form,
         // one per line.
         WDErreurManager.throwError(WDMSG.formatMessageArg1(HFLibraryLoader.strings[6], WDHF.m_sAccesHF) + "\n" + e.getMessage() + "\n" + e.toString());
         bReturn = false;
      }

      return bReturn;
   }

   @Override
   public void start() {
      // The flag is cleared before the native unload, so a failed unload still leaves it false and
      // a second start call does nothing.
      if(WDHF.hfLoaded) {
         WDHF.hfLoaded = false;
         try {
            WDHF.jniUnLoadHF();
         }
         catch (UnsatisfiedLinkError e) {
            WDErreurManager.throwError(WDMSG.formatMessageArgs2(HFLibraryLoader.strings[1], HFLibraryLoader.strings[0], WDHF.m_sAccesHF) + "\n" + e.getMessage() + "\n" + e.getCause());
         }
      }
   }
}
