/*
 * Copies a packaged resource to a file and returns the path of the device database file. Resource
 * extraction runs inside a ServiceRegistry context selected by a name built once from decode and
 * toDecodableChars. A DetailedException from the copy is reported as a non-fatal error and becomes
 * a false result, while the context is ended in finally. fRepDonnees reads DeviceInfo directly
 * without opening a context.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.codepage.DeviceInfo;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.DetailedException;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.registry.ServiceRegistry;
import fr.pcsoft.wdjava.framework.ressource.ResourceLoader;

/**
 * <p>
 * Fonctions statiques de gestion des fichiers.
 * </p>
 */
public class WDAPIFichier extends WDAPIFichier_Commun
{
   
   /**
    * <p>Fonction statique correspondant à la fonction WL
    * <b><code>fExtraitRessource</code></b>.
    */
   public static final WDBooleen fExtraitRessource( String source)
   {
      // An empty target is passed, and ResourceLoader decides what an empty cible means.
      return fExtraitRessource(source, "");
   }
   
   /**
    * <p>Fonction statique correspondant à la fonction WL
    * <b><code>fExtraitRessource</code></b>.
    */
   public static final WDBooleen fExtraitRessource( String source, String cible)
   {
      // The context is taken before the try block so that finally can end it on both the success
      // and failure paths.
      WDContexte contexte = ServiceRegistry.runFunction(contextName) ;
      try
      {
         ResourceLoader.copyToFile(source, cible) ;
         return new WDBooleen(true);
         
      }
      catch(DetailedException e)
      {
         // Message and detail are forwarded to the error manager, and the method then falls
         // through to return false.
         WDErreurManager.notifyNonFatalErrorWithDetail(contexte, e.getMessage(), e.getDetail()) ;
      }
      finally
      {
         contexte.finExecFoncWL();
      }
      // This is reached only after a DetailedException was caught.
      return new WDBooleen(false);
      
   }
   
   /**
    * <p>Fonction statique correspondant à la fonction WL
    * <b><code>fRepDonnees</code></b>.
    */
   public static final WDChaine fRepDonnees()
   {
      // This runs without a ServiceRegistry context, unlike fExtraitRessource.
      return new WDChaine(DeviceInfo.getDatabaseFile().getPath());
   }
   
   
   /**
    * The name is built once, at class load.
    */
   private static final String contextName = decode(toDecodableChars("")) ;
   
   private static String decode(char[] chars)
   {
      final int length = chars.length  ;
      for (int i = 0 ; i < length ; i++) {
         
         // Each char is XORed with one of five constants, cycled by position modulo 5.
         switch(i % 5) {
            case 0 : { chars[i] ^= (char) 0x00000020 ; break ;}
            case 1 : { chars[i] ^= (char) 0x00000033 ; break ;}
            case 2 : { chars[i] ^= (char) 0x0000006c ; break ;}
            case 3 : { chars[i] ^= (char) 0x00000024 ; break ;}
            default: { chars[i] ^= (char) 0x00000074 ; }
         }
         
      }
      // The decoded chars are turned into an interned String.
      return new String(chars).intern() ;
   }
   
   private static char[] toDecodableChars(String s) {
      final char[] charValues = s.toCharArray() ;
      // Only one-char inputs get this extra XOR, using the default-branch constant. Other inputs
      // are returned unchanged.
      if (charValues.length < 2 && charValues.length > 0) { charValues[0] ^= 0x00000074 ; }
      return charValues ;
   }
   
}
