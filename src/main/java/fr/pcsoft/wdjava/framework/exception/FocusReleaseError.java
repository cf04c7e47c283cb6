/*
 * An Error that carries a component whose focus is to be restored. restoreFocus either calls
 * prendreFocus on that component at once or posts a FocusRunnable through UIThreadDispatcher,
 * depending on a WDAppelContexte check. clearFocusTarget turns restoreFocus into a no-op. The
 * message and PrintStream trace come from two strings decoded when the class loads, and the other
 * two printStackTrace overloads write nothing.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.ihm.utils.UIThreadDispatcher;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

import java.io.PrintStream;
import java.io.PrintWriter;

public class FocusReleaseError extends Error {

   /**
    * Built once at class load: index 0 is what printStackTrace(PrintStream) prints, and index 1 is
    * the message text.
    */
   private static final String[] STRINGS = new String[]{decrypt(toCharsForDecrypt("")), decrypt(toCharsForDecrypt(""))};
   /**
    * Null after clearFocusTarget, and restoreFocus skips all work when it is null.
    */
   private Composant  focusTarget                      = null;

   public FocusReleaseError(Composant component) {
      super();
      focusTarget = component;
   }

   public void clearFocusTarget() {
      focusTarget = null;
   }

   public void restoreFocus() {
      if (focusTarget != null) {
         // The focus is taken immediately only when isExecPCode(16, focusTarget) is false. A true
         // result defers the call to the dispatcher instead.
         if (!WDAppelContexte.getContexte().isExecPCode(16, focusTarget) && !WDAppelContexte.getContexte().isExecPCode(16, focusTarget)) {
            focusTarget.prendreFocus();
         } else {
            // p-code is running: hand the focus change to the dispatcher
            UIThreadDispatcher.postToUiThread(new FocusRunnable(this, focusTarget));
         }
      }
   }

   @Override
   public String getMessage() {
      return STRINGS[1];
   }

   @Override
   public void printStackTrace(PrintWriter printwriter) {

   }

   @Override
   public void printStackTrace() {

   }

   @Override
   public void printStackTrace(PrintStream printstream) {
      // Writes the first decoded string in place of any stack frames.
      printstream.println(STRINGS[0]);
   }

   // XOR-decodes an encoded string with a five-character key
   private static final String decrypt(char[] cs) {
      // Each character is XORed in place with the key chosen by its position modulo 5, so the keys
      // repeat every five characters. A second pass with the same keys gives back the input.
      for (int i = 0, l = cs.length; l > i; i++) {
         char charAtI = cs[i];
         char key;
         switch (i % 5) {
         case 0:
            key = 57;
            break;
         case 1:
            key = 118;
            break;
         case 2:
            key = 97;
            break;
         case 3:
            key = 14;
            break;
         default:
            key = 73;
         }
         cs[i] = (char) (charAtI ^ key);
      }
      return new String(cs).intern();
   }

   private static final char[] toCharsForDecrypt(String s) {
      final char[] cs = s.toCharArray();
      // Only a one-character array is pre-XORed here, and decrypt then XORs it again with its
      // position-0 key, so a lone character goes through both passes.
      if (cs.length < 2 && cs.length > 0) {
         cs[0] = (char) (cs[0] ^ 73);
      }
      return cs;
   }
}
