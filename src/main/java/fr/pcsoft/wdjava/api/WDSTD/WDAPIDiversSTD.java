/*
 * Opens the file at the given path with its associated application and returns a WDBooleen that is
 * true on success. The call runs inside a context taken from ServiceRegistry under a name built
 * once by decode and toDecodableChars. The context is ended in finally on every exit from the try
 * block.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdandroid.fileopen.FileOpener;
import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.DetailedException;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.registry.ServiceRegistry;

/**
 * <p>
 * Fonctions statiques diverses.
 * </p>
 */
public class WDAPIDiversSTD extends WDAPIDiversSTD_Commun
{
   
   /**
    * <p>Fonction statique correspondant à la fonction WL
    * <b><code>lanceAppliAssociee</code></b>.
    */
   public static WDBooleen lanceAppliAssociee( String chemin )
   {
      
      // The context is taken before the try block so that finally can end it whether FileOpener
      // succeeds or fails.
      WDContexte contexte = ServiceRegistry.runFunction(contextName) ;
      try
      {
         FileOpener.open(chemin) ;
         return new WDBooleen(true);
         
      }
      catch(DetailedException e)
      {
         // A DetailedException is reported as a non-fatal error with its message and detail, and
         // the method then returns false. Any other exception propagates to the caller.
         WDErreurManager.notifyNonFatalErrorWithDetail(contexte, e.getMessage(), e.getDetail()) ;
      }
      finally
      {
         contexte.finExecFoncWL();
      }
      // This is reached only when a DetailedException was caught.
      return new WDBooleen(false);
      
   }
   
   
   /**
    * The name is computed once, when the class is loaded.
    */
   private static final String contextName = decode(toDecodableChars("")) ;
   
   private static String decode(char[] chars)
   {
      final int length = chars.length  ;
      for (int i = 0 ; i < length ; i++) {
         
         // Each char is XORed with one of five constants, chosen by its position modulo 5.
         // Positions 0, 5, 10 and so on share one constant.
         switch(i % 5) {
            case 0 : { chars[i] ^= (char) 0x00000021 ; break ;}
            case 1 : { chars[i] ^= (char) 0x00000070 ; break ;}
            case 2 : { chars[i] ^= (char) 0x0000003f ; break ;}
            case 3 : { chars[i] ^= (char) 0x00000023 ; break ;}
            default: { chars[i] ^= (char) 0x0000001a ; }
         }
         
      }
      // intern makes equal names share a single String instance.
      return new String(chars).intern() ;
   }
   
   private static char[] toDecodableChars(String s) {
      final char[] charValues = s.toCharArray() ;
      // Only a one-char input has its first char XORed first, using the same constant as the
      // default branch in decode. Empty and longer inputs pass through unchanged.
      if (charValues.length < 2 && charValues.length > 0) { charValues[0] ^= 0x0000001a ; }
      return charValues ;
   }
   
}
