/*
 * Named byte-array transform shared by the digest and HMAC classes, which implement transform.
 */
package fr.pcsoft.wdjava.framework.codepage;

abstract class CryptoAlgorithm {
   protected String name = "";

   public CryptoAlgorithm(String name) {
      this.name = name;
   }

   public String getName() {
      return name;
   }

   public abstract byte[] transform(final byte[] toProcess);
}
