/*
 * Reads or sets the screen orientation of the current window's activity through StreamReader and
 * returns the result as a WDEntier. Both methods wrap their work in a context from ServiceRegistry
 * and close it with finExecFoncWL in a finally block. They share one context name, built once at
 * class load through splitChars and decodeString.
 */
package fr.pcsoft.wdjava.api.WDOBJ;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.graphics.StreamReader;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.registry.ServiceRegistry;

public class WDAPIFenetre extends WDAPIFenetre_Commun
{
  /**
   * Both fenOrientation overloads use this one name.
   */
  private static final String contextName=decodeString(
        splitChars(
                          ""));

  public static final WDEntier fenOrientation()
  {
    WDContexte atok=ServiceRegistry.runFunction(contextName);
    try
    {
      // The current window comes from WDAppelContexte, not from atok.
      WDFenetre apiFenetre=(WDFenetre)WDAppelContexte.getContexte().getFenetreEnCours();
      // With no current window the result is -1, and StreamReader is not called.
      WDEntier wd=new WDEntier(apiFenetre != null ? StreamReader.getOrientation(apiFenetre.getActivite()) : -1);
      return wd;
    }
    finally
    {
      atok.finExecFoncWL();
    }
  }

  public static final WDEntier fenOrientation(int iOrientation)
  {
    WDContexte atok=ServiceRegistry.runFunction(contextName);
    try
    {
      WDFenetre apiFenetre=(WDFenetre)WDAppelContexte.getContexte().getFenetreEnCours();
      // The value returned is whatever setOrientation reports for the activity, or -1 when there
      // is no window.
      WDEntier wd=new WDEntier(apiFenetre != null ? StreamReader.setOrientation(apiFenetre.getActivite(),iOrientation) : -1);
      return wd;
    }
    finally
    {
      atok.finExecFoncWL();
    }
  }

  // XOR-decodes an encoded function name with a 5-character key
  private static String decodeString(char[] acCode) 
  {
    int len=acCode.length;
    char c;
    for(int i=0; len>i; ++i) 
    {
      c=acCode[i];
      // Uses the same five-position cycle as WDAPIDivers but with different constants; for
      // example, i=6 gives ix=1, so that character is XORed with 75.
      int ix=i % 5;
      if(ix<1)
      {
        c^=112;
      }
      else if(ix<2)
      {
        c^=75;
      }
      else if(ix<3)
      {
        c^=53;
      }
      else if(ix<4)
      {
        c^=9;
      }
      else
      {
        c^=109;
      }
      acCode[i]=c;
    }
    // The input array is overwritten in place before it is turned into an interned string.
    return new String(acCode).intern();
  }

  private static char[] splitChars(String sCode) 
  {
    char[] acCode=sCode.toCharArray();
    // A one-character input is XORed with 109 here and then XORed with 112 in decodeString; empty
    // and longer inputs are unchanged.
    if(acCode.length<2 && acCode.length > 0)
    {
      char c = acCode[0];
      c^=109;
      acCode[0]=c;
    }
    return acCode;
  }
}
