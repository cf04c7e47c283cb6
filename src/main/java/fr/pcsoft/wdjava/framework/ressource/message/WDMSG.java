/*
 * Looks up localized message text from six ResourceBundles and, for most methods, runs it through
 * MessageFormat to fill placeholders. A static initializer fixes one shared locale from a build
 * property before any lookup. Each public method loads its bundle on first use, caches it in a
 * static field, and reads one key. Bundle base names are decoded once into a constant array when
 * the class initializes. Every lookup returns an empty string instead of throwing when the bundle
 * or key is missing.
 */
package fr.pcsoft.wdjava.framework.ressource.message;

import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDPropManager;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class WDMSG {
   /**
    * Each bundle stays null until the first method that reads it runs; formattedBundle is shared
    * by the one- to four-argument methods and formatDefaultMessage.
    */
   private static ResourceBundle miscBundle,
   listBundle,
   formattedBundle,
   entryBundle,
   plainBundle,
   noArgBundle;
   /**
    * Base names indexed by the getters: 0 plain, 1 formatted, 2 no-argument, 3 entry, 4 list, 5
    * misc.
    */
   private static final String[] oConstants = new String[]{
	decryptString(stringToChars("")),
	decryptString(stringToChars("")),
	decryptString(stringToChars("")),
	decryptString(stringToChars("")),
	decryptString(stringToChars("")),
	decryptString(stringToChars(""))
   };
   private static Locale locale;

   static {
	 // This first value is always replaced below, so the build property or its fallback decides
	 // the locale that every lookup uses.
	 locale = new Locale(decryptString(stringToChars("")));
	 String valeur =
			 WDPropManager.getValeurString(
					 WDPropManager.PropType.BUILD,
					 decryptString(stringToChars(""))
			 );
	 // A missing build property is logged and replaced by a decoded default, so the Locale
	 // constructor never receives null.
	 if (valeur == null) {
		DebugLog.log(decryptString(stringToChars("")));
	   valeur = decryptString(stringToChars(""));
	 }
	 locale = new Locale(valeur);
   }

   /**
    * MessageFormat runs with no arguments, so quoting rules still apply (two single quotes become
    * one) and any {n} placeholder is left in the text as {n}.
    */
   public static String formatMessage(String key) {
	 String str = "";
	 try {
	   // The first call fetches the bundle for the shared locale; later calls reuse the cached
	   // one.
	   if (noArgBundle == null) {
		 noArgBundle = ResourceBundle.getBundle(oConstants[2], locale);
	   }
	   // A null key makes getString throw NullPointerException, which this catch does not handle.
	   str = MessageFormat.format(noArgBundle.getString(key),
							   (Object[]) null);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   /**
    * Fills {0} of a formatted-bundle pattern with arg1: for a pattern "{0} saved" and arg1
    * "report" the result is "report saved". A pattern MessageFormat cannot parse raises
    * IllegalArgumentException, which is not caught.
    */
   public static String formatMessageArg1(String key, String arg1) {
	 String[] args = new String[]{arg1};
	 String str = "";
	 try {
	   if (formattedBundle == null) {
		 formattedBundle = ResourceBundle.getBundle(oConstants[1], locale);
	   }
	   str = MessageFormat.format(formattedBundle.getString(key),
							   args);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   /**
    * Same as the one-argument form with {0} and {1}: for "{0} of {1}" with "3" and "5" the result
    * is "3 of 5".
    */
   public static String formatMessageArgs2(String key, String arg1, String arg2) {
	 String[] args = new String[]{arg1, arg2};
	 String str = "";
	 try {
	   if (formattedBundle == null) {
		 formattedBundle = ResourceBundle.getBundle(oConstants[1], locale);
	   }
	   str = MessageFormat.format(formattedBundle.getString(key),
							   args);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   /**
    * Placeholders beyond {2} have no argument and stay unreplaced in the output.
    */
   public static String formatMessageArgs3(String key, String arg1, String arg2, String arg3) {
	 String[] args = new String[]{arg1, arg2,
								  arg3};
	 String str = "";
	 try {
	   if (formattedBundle == null) {
		 formattedBundle = ResourceBundle.getBundle(oConstants[1], locale);
	   }
	   str = MessageFormat.format(formattedBundle.getString(key),
							   args);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   /**
    * A null argument is rendered by MessageFormat as the text null.
    */
   public static String formatMessageArgs4(String key, String arg1, String arg2, String arg3, String arg4) {
	 String[] args = new String[]{arg1, arg2,
								  arg3, arg4};
	 String str = "";
	 try {
	   if (formattedBundle == null) {
		 formattedBundle = ResourceBundle.getBundle(oConstants[1], locale);
	   }
	   str = MessageFormat.format(formattedBundle.getString(key),
							   args);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   /**
    * Works like formatMessage but reads the plain bundle at index 0.
    */
   public static String formatPlainMessage(String key) {
	 String str = "";
	 try {
	   if (plainBundle == null) {
		 plainBundle = ResourceBundle.getBundle(oConstants[0], locale);
	   }
	   str = MessageFormat.format(plainBundle.getString(key),
							   (Object[]) null);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   /**
    * Fills {0} in a plain-bundle pattern with arg1.
    */
   public static String formatPlainMessageArg1(String key, String arg1) {
	 String[] args = new String[]{arg1};
	 String str = "";
	 try {
	   if (plainBundle == null) {
		 plainBundle = ResourceBundle.getBundle(oConstants[0], locale);
	   }
	   str = MessageFormat.format(plainBundle.getString(key),
							   args);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   /**
    * Fills {0} and {1} in a plain-bundle pattern.
    */
   public static String formatPlainMessageArgs2(String key, String arg1, String arg2) {
	 String[] args = new String[]{arg1, arg2};
	 String str = "";
	 try {
	   if (plainBundle == null) {
		 plainBundle = ResourceBundle.getBundle(oConstants[0], locale);
	   }
	   str = MessageFormat.format(plainBundle.getString(key),
							   args);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   /**
    * The entry-bundle value is returned unformatted, so quotes and braces reach the caller exactly
    * as stored.
    */
   public static String getEntryMessage(String key) {
	 String str = "";
	 try {
	   if (entryBundle == null) {
		 entryBundle = ResourceBundle.getBundle(oConstants[3], locale);
	   }
	   str = entryBundle.getString(key);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   /**
    * Raw lookup in the list bundle at index 4, with no MessageFormat step.
    */
   public static String getListMessage(String key) {
	 String str = "";
	 try {
	   if (listBundle == null) {
		 listBundle = ResourceBundle.getBundle(oConstants[4], locale);
	   }
	   str = listBundle.getString(key);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   /**
    * Raw lookup in the bundle at index 5, cached in miscBundle.
    */
   public static String getAlertMessage(String key) {
	 String str = "";
	 try {
	   if (miscBundle == null) {
		 miscBundle = ResourceBundle.getBundle(oConstants[5], locale);
	   }
	   str = miscBundle.getString(key);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   /**
    * Formats a formatted-bundle pattern with no arguments, so its placeholders remain as {n}.
    */
   public static String formatDefaultMessage(String key) {
	 String str = "";
	 try {
	   if (formattedBundle == null) {
		 formattedBundle = ResourceBundle.getBundle(oConstants[1], locale);
	   }
	   str = MessageFormat.format(formattedBundle.getString(key),
							   (Object[]) null);
	 }
	 catch (MissingResourceException ignored) {}
	 return str;
   }

   // Decodes the characters in place by XOR with a repeating five-value key.
   private static String decryptString(char[] chars) {
	 int i = chars.length;
	 for (int j = 0; i > j; j++) {
	   char c = chars[j];
	   int k;
	   // Index modulo 5 picks the key: index 7 gives 7 % 5 = 2 and key 59, and index 10 gives 0
	   // and key 24.
	   switch (j % 5) {
		 case 0:
		   k = 24;
		   break;
		 case 1:
		   k = 27;
		   break;
		 case 2:
		   k = 59;
		   break;
		 case 3:
		   k = 108;
		   break;
		 default:
		   k = 7;
	   }
	   // XOR is its own inverse, so the same key sequence both encodes and decodes. The write only
	   // touches the fresh copy that stringToChars makes.
	   chars[j] = ((char) (c ^ k));
	 }
	 // intern returns the pooled instance, so equal decoded texts share one String object.
	 String str = new String(chars).intern();
	 return str;
   }

   // Single-character strings carry an extra mask on their only character.
   private static char[] stringToChars(String encoded) {
	 char[] chars = encoded.toCharArray();
	 // Only a one-character input is masked here. Combined with key 24 at index 0 in
	 // decryptString, its character is XORed by 24 ^ 7 = 31 in total.
	 if (chars.length < 2 && chars.length > 0) {
	   chars[0] = ((char) (chars[0] ^ 0x7));
	 }
	 return chars;
   }
}
