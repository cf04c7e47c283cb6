/*
 * Keeps one Releasable per class in a map, creates each one on first request and releases them all
 * together. Static helpers also notify the current WDContexte before a named function runs.
 * getOrCreateComponent builds most classes with their public no-argument constructor.
 * DatabaseConnection is the exception: it comes from a static method, called by reflection, on a
 * class named by a decoded string, while registerComponent stores one supplied by the caller.
 * releaseAll must be the last call on an instance, because it sets the map to null and the other
 * instance methods dereference it.
 */
package fr.pcsoft.wdjava.framework.registry;

import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.database.DatabaseConnection;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds one component per class and releases them together.
 * 
 * @see RegistryMarker
 * @see Releasable
 */
public class ServiceRegistry {

   /**
    * Keys are the exact class passed in, so a component stored under one class is not found under
    * its superclass or an interface.
    */
   private HashMap<Class<? extends Releasable>, Releasable> components                             = new HashMap<Class<? extends Releasable>, Releasable>(6);

   /**
    * Decoded at class load. Index 0 is the class name passed to Class.forName, index 1 prefixes
    * creation logs, index 2 is the incompatibility message, and index 3 is logged by
    * registerComponent.
    */
   private static final String[]                            STRINGS = new String[]{decrypt(toCharsForDecrypt("")),
         decrypt(toCharsForDecrypt("")), decrypt(toCharsForDecrypt("")), decrypt(toCharsForDecrypt(""))};

   /**
    * runFunction and runFunctionWithFlag only fill in default flags (true, false) and delegate to
    * runFunctionWithFlags.
    */
   public static WDContexte runFunction(String s) {
      return runFunctionWithFlags(s, true, false);
   }

   public static WDContexte runFunctionWithFlag(String s, boolean flag) {
     return runFunctionWithFlags(s, flag, false);
   }

   /**
    * Fetches the calling context, passes the name and both flags to notifExecFoncWL, and returns
    * that same context.
    */
   public static WDContexte runFunctionWithFlags(String s, boolean flag, boolean flag2) {
      WDContexte wdcontexte = WDAppelContexte.getContexte();
      wdcontexte.notifExecFoncWL(s, flag, flag2);
      return wdcontexte;
   }

   public static WDContexte runFunctionChecked(String s, boolean flag, boolean flag2, int i) {
      WDContexte wdcontexte = runFunctionWithFlags(s, flag, flag2);
      // A value of -1 skips the check. Any other value goes to isVersionCompatible, and a false
      // result raises the formatted message through WDErreurManager.
      if (i != -1) {
         try {
            if (!WDProjet.getInstance().isVersionCompatible(i)) {
              WDErreurManager.throwErrorMessages(new String[] {WDMSG.formatDefaultMessage(STRINGS[2]) });
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }
      }
      return wdcontexte;
   }

   // XOR-decodes an encoded string with a five-character key
   private static final String decrypt(char[] cs) {
      // Keys cycle by position modulo 5. XOR undoes itself, so the same keys restore the input.
      for (int i = 0, l = cs.length; l > i; i++) {
         char charAtI = cs[i];
         char key;
         switch (i % 5) {
         case 0:
            key = 52;
            break;
         case 1:
            key = 110;
            break;
         case 2:
            key = 59;
            break;
         case 3:
            key = 117;
            break;
         default:
            key = 61;
         }
         cs[i] = (char) (charAtI ^ key);
      }
      return new String(cs).intern();
   }

   private static final char[] toCharsForDecrypt(String s) {
      final char[] cs = s.toCharArray();
      // A single character is XORed here and again in decrypt.
      if (cs.length < 2 && cs.length > 0) {
         cs[0] = (char) (cs[0] ^ 61);
      }
      return cs;
   }

   /**
    * Retrieves a registered component by its class type.
    *
    * @param clazz The class of the component to retrieve
    * @return The registered component or null if not found
    */
   public <T extends Releasable> T getComponent(Class<T> clazz) throws IllegalArgumentException {
      // The cast is unchecked. It holds because each stored instance was created for, or
      // registered under, the class used as its key.
      return (T) this.components.get(clazz);
   }

   /**
    * Releases all registered service components and drops the registry map.
    */
   public void releaseAll() {
      if (this.components != null) {
         // Every value is released before the map is cleared. An exception from one release stops
         // the loop, leaving later components unreleased and the map in place.
         Iterator<Releasable> it = this.components.values().iterator();
         try {
            while (it.hasNext()) {
               it.next().release();
            }
         } catch (IllegalArgumentException e) {
            throw e;
         }
         this.components.clear();
         this.components = null;
      }
   }

   /**
    * Registers the database component; none may be registered yet.
    */
   public void registerComponent(DatabaseConnection component) {
      try {
         // Whether no DatabaseConnection is stored yet is passed to logMessage as its condition.
         // The put below runs either way and replaces any earlier instance.
         DebugLog.logMessage(this.components.get(DatabaseConnection.class) == null, STRINGS[3]);
      } catch (IllegalArgumentException e) {
         throw e;
      }
      this.components.put(DatabaseConnection.class, component);
   }

   public <T extends Releasable> T getOrCreateComponent(Class<T> component) throws IllegalArgumentException {

      Releasable releasable = this.components.get(component);

      if (releasable == null) {

         try {

            // DatabaseConnection comes from a static method taking one boolean, invoked with no
            // receiver and true. Every other class needs a public no-argument constructor.
            if (component == DatabaseConnection.class) {
               releasable = (Releasable) Class.forName(STRINGS[0]).getMethod("", new Class[]{boolean.class})
                     .invoke(null, new Object[]{Boolean.TRUE});
            } else {
               releasable = (Releasable) component.getConstructor((Class[]) null).newInstance((Object[]) null);
            }
         } catch (Exception e) {
            DebugLog.reportException(STRINGS[1] + component.getName(), e);
            throw new IllegalArgumentException();
         }

         try {
            // A null result is logged and not cached, so the next request tries to create it
            // again. This call then returns null.
            DebugLog.logMessage(releasable != null, STRINGS[1] + component.getName());
            if (releasable != null) {
               this.components.put(component, releasable);
            }
         } catch (Exception e) {
            throw e;
         }

      }
      return (T) releasable;
   }
}
