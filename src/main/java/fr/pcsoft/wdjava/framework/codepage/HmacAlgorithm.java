/*
 * Computes an HMAC over byte arrays with the javax.crypto Mac named at construction, keyed from a
 * password string. setKey turns the password into bytes with ValueConverter.encodeDefault and
 * reinitialises the Mac only when the password changes, and transform then resets and finishes the
 * Mac over the given bytes.
 */
package fr.pcsoft.wdjava.framework.codepage;

import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class HmacAlgorithm extends CryptoAlgorithm {
   /**
    * Built once at class load by decrypt and reported by setKey when the password is empty.
    */
   private final static String emptyKeyError = decrypt(toChars(""));

   private Mac mac = null;

   private String key = null;

   /**
    * Only reached through the public constructor, which calls setKey right after.
    */
   private HmacAlgorithm(String name) throws NoSuchAlgorithmException {
      super(name);
      mac = Mac.getInstance(name);
   }

   public HmacAlgorithm(String name,String password) throws NoSuchAlgorithmException, InvalidKeyException {
      this(name);
      setKey(password);
   }


   /**
    * XORs each char in place with one of five constants picked by its index modulo 5, then interns
    * the result so equal strings share one instance.
    */
   private static String decrypt(char [] chars) {
      for(int i = 0, length=chars.length; length > i; i++) {
         chars[i] = (char)(chars[i] ^ (i % 5 == 0?0x54:i % 5 == 1?0x2E:i % 5 == 2?0x1D:i % 5 == 3?0x72:0x56));
      }

      return (new String(chars)).intern();
   }


   /**
    * toCharArray gives a new array, so decrypt's in-place changes leave the source string
    * untouched; a one-char input first has its char XORed with 86, other lengths pass unchanged.
    */
   private static char[] toChars(String str) {
      char [] ensureEven = str.toCharArray();
      if (ensureEven.length<2 && ensureEven.length > 0){
         ensureEven[0] = (char) (ensureEven[0] ^ 86);
      }
      return ensureEven;
   }

   public void setKey(String password) throws InvalidKeyException {
      // Skips the Mac reinit when the same password is set again; a null password throws
      // NullPointerException on one of the equals calls.
      if( key == null || !password.equals(key) ) {
         if(password.equals("") ) {
            WDErreurManager.throwError(WDMSG.formatDefaultMessage(emptyKeyError));
         }
         key = password;
         mac.init(new SecretKeySpec(ValueConverter.encodeDefault(password),getName()));
      }
   }

   @Override
   public byte[] transform(byte[] toProcess) {
      mac.reset();
      return mac.doFinal(toProcess);
   }

}
