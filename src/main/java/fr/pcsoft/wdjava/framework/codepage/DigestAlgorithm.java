/*
 * Hashes a byte array with the MessageDigest named at construction.
 */
package fr.pcsoft.wdjava.framework.codepage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DigestAlgorithm extends CryptoAlgorithm {
   private MessageDigest digest = null;

   public DigestAlgorithm(String name) throws NoSuchAlgorithmException {
      super(name);
      // Throws NoSuchAlgorithmException when no provider knows the name.
      digest = MessageDigest.getInstance(name);
   }

   @Override
   public byte[] transform(byte[] toProcess) {
      // Discards any partial update so each call digests only toProcess.
      digest.reset();
      return digest.digest(toProcess);
   }

}
