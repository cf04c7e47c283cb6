/*
 * Keeps a lazily created list of CounterEntry objects, found by integer id through a linear
 * search. incrementCounter adds an entry the first time an id is seen and calls start on it.
 * advanceCounter calls resume and returns the elapsed value, decrementCounter calls pause, and
 * getCount only reads the elapsed value. Those three report an unknown id through WDErreurManager
 * with code 1125 and the decoded not-found message formatted with the id. release empties and
 * drops the list, so the next incrementCounter builds a fresh one.
 */
package fr.pcsoft.wdjava.framework.registry;

import fr.pcsoft.wdjava.framework.codepage.CounterEntry;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.ArrayList;

public class CounterRegistry implements Releasable {

   /**
    * Null until the first incrementCounter and again after release. Null means no counter exists
    * yet.
    */
   private ArrayList         entries  = null;

   private static final String COUNTER_NOT_FOUND_MESSAGE = decrypt(toCharsForDecrypt(""));

   /**
    * Returns the first position whose entry id equals i, or -1 when the list is null or has no
    * match. Cost grows with the number of counters.
    */
   private final int indexOf(int i) {

      if (entries != null) {
         for (int index = 0; index < entries.size(); index++) {
            if (((CounterEntry) entries.get(index)).getId() == i) {
               return index;
            }
         }
      }
      return -1;
   }

   // XOR-decodes an encoded string with a five-character key
   private static final String decrypt(char[] cs) {
      for (int i = 0, l = cs.length; l > i; i++) {
         char charAtI = cs[i];
         char key;
         switch (i % 5) {
         case 0:
            key = 121;
            break;
         case 1:
            key = 66;
            break;
         case 2:
            key = 34;
            break;
         case 3:
            key = 95;
            break;
         default:
            key = 13;
         }
         cs[i] = (char) (charAtI ^ key);
      }
      return new String(cs).intern();
   }

   private static final char[] toCharsForDecrypt(String s) {
      final char[] cs = s.toCharArray();
      if (cs.length < 2 && cs.length > 0) {
         cs[0] = (char) (cs[0] ^ 13);
      }
      return cs;
   }

   @Override
   public void release() {
      if (entries != null) {
         entries.clear();
         entries = null;
      }

   }

   public long getCount(int i) {

      int iPos = this.indexOf(i);

      if (iPos < 0) {
         // The id is turned into text for the message, so id 7 is shown as "7".
         WDErreurManager.throwErrorWithTitleAndCode(WDMSG.formatMessageArg1(COUNTER_NOT_FOUND_MESSAGE, String.valueOf(i)), "", 1125);
      }
      return ((CounterEntry) entries.get(iPos)).getElapsed();
   }

   public void decrementCounter(int i) {
      
      int iPos = this.indexOf(i);
      if (iPos < 0) {
         WDErreurManager.throwErrorWithTitleAndCode(WDMSG.formatMessageArg1(COUNTER_NOT_FOUND_MESSAGE, String.valueOf(i)), "", 1125);
      }
      ((CounterEntry) entries.get(iPos)).pause();
   }

   public long advanceCounter(int i) {

      int iPos = this.indexOf(i);
      if (iPos < 0) {
         WDErreurManager.throwErrorWithTitleAndCode(WDMSG.formatMessageArg1(COUNTER_NOT_FOUND_MESSAGE, String.valueOf(i)), "", 1125);
      }

      CounterEntry counterEntry = (CounterEntry) entries.get(iPos);

      counterEntry.resume();
      return counterEntry.getElapsed();
   }

   public void incrementCounter(int i) {
      CounterEntry counterEntry = null;
      int iPos = this.indexOf(i);
      // An existing id reuses its entry, so each id appears once in the list and repeated calls
      // call start on the same entry.
      if (iPos >= 0) {
         counterEntry = (CounterEntry) entries.get(iPos);
      } else {
         counterEntry = new CounterEntry(i);
         if (entries == null) {
            entries = new ArrayList();
         }
         entries.add(counterEntry);
      }
      if (counterEntry != null) {
         counterEntry.start();
      }
   }

}
