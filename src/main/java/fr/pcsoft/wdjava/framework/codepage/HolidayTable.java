/*
 * Keeps a process-wide set of holiday rules and tests dates against it. addRule sorts each rule
 * string by its length into a DatePattern subclass, and checkDate wraps a valid WDDate as a
 * CalendarDate and asks matchesAny whether any rule matches. loadYear fills a shared cache of
 * movable dates for one year, all derived from Easter. The rule set and the cache are static;
 * addRule, clearRules and matchesAny synchronize on the class, loadYear and checkDate do not.
 */
package fr.pcsoft.wdjava.framework.codepage;

import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;

public class HolidayTable {
   private final static String [] strings = {
      decrypt(toChars("")),//0
      decrypt(toChars("")),//1
      decrypt(toChars("")),//2
      decrypt(toChars("")),//3
      decrypt(toChars("")),//4
      decrypt(toChars("")),//5
      decrypt(toChars("")),//6

   };

   /**
    * Stays null until the first addRule, and checkDate treats null as no table defined.
    */
   private static HashSet<DatePattern> rules       = null;
   // ... Annee en cache
   private static short                cachedYear  = -1;
   // ... Dates en cache
   static short [] []          cachedDates = null;



   /**
    * Used only as row indexes into cachedDates and as the kind given to HolidayPattern.
    */
   private static final int KIND_NONE  = 0;
   private static final int KIND_DAY   = 1;
   private static final int KIND_MONTH = 2;
   private static final int KIND_WEEK  = 3;
   private static final int KIND_YEAR  = 4;

   /**
    * Empties the set but keeps it, so checkDate afterwards returns false without reporting a
    * missing table.
    */
   public static synchronized void clearRules() {
      if (rules!=null) {
         rules.clear();
      }
   }

   static final void loadYear(final int year) {
      // Recomputes only when the year changes, moving one calendar forward from Easter Sunday:
      // Good Friday is Easter minus 2 days, Easter Monday plus 1, Ascension plus 39 and Pentecost
      // Monday plus 50.
      if (year!=cachedYear) {
         // ... Recherche de la nouvelle date
         final short [] easterDate = CalendarUtil.computeEaster(year);
         if (easterDate!=null) {
            if (cachedDates==null) {
               cachedDates = new short [][] {new short[2], new short [2] , new short [2], new short[2], new short[2]};
            }

            // ... Dimanche de Paques
            cachedDates[KIND_NONE][0] = easterDate[1];
            cachedDates[KIND_NONE][1] = easterDate[2];

            final GregorianCalendar cal = ValueConverter.getFrenchCalendar( );
            // ... Jour de Paques
            cal.set(year,CalendarUtil.decrement(easterDate[1]),easterDate[2]);

            // ... Vendredi Saint
            cal.add(Calendar.DAY_OF_YEAR,-2);
            cachedDates[KIND_YEAR][0] = (short)CalendarUtil.increment(cal.get(Calendar.MONTH));
            cachedDates[KIND_YEAR][1] = (short)cal.get(Calendar.DAY_OF_MONTH);

            // Offsets add up from the previous date: -2, then +3, +38 and +11, reaching +1, +39
            // and +50 from Easter.
            cal.add(Calendar.DAY_OF_YEAR,3);
            // ... Lundi de Paques
            cachedDates[KIND_MONTH][0] = (short)CalendarUtil.increment(cal.get(Calendar.MONTH));
            cachedDates[KIND_MONTH][1] = (short)cal.get(Calendar.DAY_OF_MONTH);

            cal.add(Calendar.DAY_OF_YEAR,38);
            // ... Jeudi de l'Ascension
            cachedDates[KIND_DAY][0] = (short)CalendarUtil.increment(cal.get(Calendar.MONTH));
            cachedDates[KIND_DAY][1] = (short)cal.get(Calendar.DAY_OF_MONTH);

            cal.add(Calendar.DAY_OF_YEAR,11);
            // ... Lundi de Pentecote
            cachedDates[KIND_WEEK][0] = (short)CalendarUtil.increment(cal.get(Calendar.MONTH));
            cachedDates[KIND_WEEK][1] = (short)cal.get(Calendar.DAY_OF_MONTH);

            cachedYear = (short)year;
         }
         else {
            cachedDates = null;
         }
      }
   }

   public static final synchronized void addRule(final String rule) {
      if (rules==null) {
         rules = new HashSet<DatePattern>( );
      }
      // ... Ajout de la regle selon sa longueur
      switch( rule.length( ) ) {
         case 2: {
            int kind;
            if (rule.equals(strings[1])) {
               kind = KIND_NONE;
            }
            else if (rule.equals(strings[2])) {
               kind = KIND_MONTH;
            }
            else if (rule.equals(strings[4])) {
               kind = KIND_DAY;
            }
            else if (rule.equals(strings[3])) {
               kind = KIND_WEEK;
            }
            else if (rule.equals(strings[0])) {
               kind = KIND_YEAR;
            }
            else {
               // ... Regle inconnue
               kind = -1;
            }
            if (kind>=0) {
               rules.add(new HolidayPattern(rule,kind));
            }
            break;
         }
         case 4: {
            rules.add(new MonthDayPattern(rule));
            break;
         }
         case 6: {
            if (rule.matches(strings[5])) {
               rules.add(new MonthWeekDayPattern(rule));
            }
            break;
         }
         case 8: {
            rules.add(new FullDatePattern(rule));
            break;
         }
      }
   }

   /**
    * Returns false when no table exists, reporting an error only if throwError is set, and false
    * for an invalid date without consulting the rules.
    */
   public static boolean checkDate(final WDDate date,final boolean throwError) {
      boolean correct = false;
      if (rules==null) {
         if (throwError) {
            WDErreurManager.throwError(WDMSG.formatDefaultMessage(strings[6]));
         }
      }
      else if (date.estValide( )) {
         correct = matchesAny(new CalendarDate(date));
      }
      return correct;
   }

   public static synchronized boolean matchesAny(final CalendarDate cal) {
      boolean matching = false;
      if (rules!=null) {
         // Stops at the first match; HashSet order is unspecified, so only the boolean result
         // means anything.
         for (final DatePattern rule:rules) {
            if (rule.matches(cal)) {
               matching = true;
               break;
            }
         }
      }
      return matching;
   }



   /**
    * XORs each char in place with one of five constants picked by index modulo 5, then interns the
    * string.
    */
   private static String decrypt(char [] chars) {
      for(int i = 0, length=chars.length; length > i; i++) {
         chars[i] = (char)(chars[i] ^ (i % 5 == 0?0x3D:i % 5 == 1?0x42:i % 5 == 2?0x73:i % 5 == 3?0x4C:0x2C));
      }

      return (new String(chars)).intern();
   }


   /**
    * A one-char input has its char XORed with 44 first; other lengths are returned as a fresh
    * unchanged array.
    */
   private static char[] toChars(String str) {
      char [] ensureEven = str.toCharArray();
      if (ensureEven.length<2 && ensureEven.length > 0){
         ensureEven[0] = (char) (ensureEven[0] ^ 44);
      }
      return ensureEven;
   }

}
