/*
 * Provides five key/value string pairs to ResourceBundle lookup. They are decoded when the class
 * initializes and returned as they are by getContents.
 */
package fr.pcsoft.wdjava.framework.ressource.message;

import java.util.ListResourceBundle;

/**
 * Its key sequence and mask differ from those of the other bundle classes, so encoded literals are
 * not interchangeable between them.
 */
public class WDResVar_fr extends ListResourceBundle {
	/**
	 * Each pair holds the key first and the value second.
	 */
	static final Object[][] entries = {
		{decryptString(stringToChars("")),
			   decryptString(stringToChars(""))
	  },

	  {decryptString(stringToChars("")),
			   decryptString(stringToChars(""))
	  },

	  {decryptString(stringToChars("")),
			   decryptString(stringToChars(""))
	  },

	  {decryptString(stringToChars("")),
			   decryptString(stringToChars(""))
	  },

	  {decryptString(stringToChars("")),
			   decryptString(stringToChars(""))
	  }
   };

   // Decodes the characters in place by XOR with a repeating five-value key.
   private static String decryptString(char[] chars) {
	 int i = chars.length;
	 for (int j = 0; i > j; j++) {
	   char c = chars[j];
	   int k;
	   // Index modulo 5 picks the key: index 6 gives 1 and key 86.
	   switch (j % 5) {
		 case 0:
		   k = 3;
		   break;
		 case 1:
		   k = 86;
		   break;
		 case 2:
		   k = 98;
		   break;
		 case 3:
		   k = 44;
		   break;
		 default:
		   k = 52;
	   }
	   chars[j] = ((char) (c ^ k));
	 }
	 String str = new String(chars).intern();
	 return str;
   }

   // Single-character strings carry an extra mask on their only character.
   private static char[] stringToChars(String encoded) {
	 char[] chars = encoded.toCharArray();
	 // The one-character mask here is 0x34, which together with key 3 at index 0 gives a net XOR
	 // of 3 ^ 52 = 55.
	 if (chars.length < 2 && chars.length > 0) {
	   chars[0] = ((char) (chars[0] ^ 0x34));
	 }
	 return chars;
   }

   /**
    * Hands ListResourceBundle the static table itself.
    */
   @Override
   public Object[][] getContents() {
	 return entries;
   }
}
