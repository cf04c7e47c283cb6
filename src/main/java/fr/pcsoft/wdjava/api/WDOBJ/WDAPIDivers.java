/*
 * Provides script-level helpers as static methods: cloning a field, showing or hiding the soft
 * keyboard, driving the current window's progress gauge and opening a URL. Each method that does
 * the work gets a context object from ServiceRegistry under a name from contextNames. It calls
 * finExecFoncWL on that object in a finally block, so the call is closed even when the body
 * throws. The overloads that do no work only fill in default arguments and delegate. The names are
 * built once, at class load, by passing each literal through splitChars and then decodeString.
 */
package fr.pcsoft.wdjava.api.WDOBJ;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.ihm.Fenetre;
import fr.pcsoft.wdjava.framework.ihm.utils.ViewUtils;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.registry.ServiceRegistry;
import fr.pcsoft.wdjava.framework.net.WebUtil;

public class WDAPIDivers extends WDAPIDivers_Commun
{
	/**
	 * Entries are read by position: jauge uses 0, navigateurLanceAppli 1, champClone 2 and
	 * clavierVisible 3, so reordering entries changes which name each method passes to
	 * ServiceRegistry.
	 */
	static private final String[] contextNames=
		{
			//	0 (jauge)
			decodeString(splitChars("")),
			//	1 (navigateurLanceAppli)
			decodeString(splitChars("")),
			//	2 (champClone)
			decodeString(splitChars("")),
			//	3 (clavierVisible)
			decodeString(splitChars("")),
		};

	public static void champClone(WDObjet apiChampOrigine, String sNomRadical)
	{
		// Both bounds default to -1 and reach clonerChamp unchanged.
		champClone(apiChampOrigine, sNomRadical, -1, -1);
	}

	public static void champClone(WDObjet apiChampOrigine, String sNomRadical, int iDebut)
	{
		champClone(apiChampOrigine, sNomRadical, iDebut, -1);
	}

	public static void champClone(WDObjet apiChampOrigine, String sNomRadical, int iDebut, int iFin)
	{
		WDContexte atok=ServiceRegistry.runFunction(contextNames[2]);
		try
		{
			try
			{
				// castParam checks the argument as parameter number 1; an IllegalArgumentException
				// from it or from the cloning ends up in the outer catch.
				Composant apiOrigine=castParam(apiChampOrigine, 1, Composant.class);
				// A component that is not a field is ignored without any error, and nothing is
				// cloned.
				if(!apiOrigine.isChamp())
				{
					return;
				}
				((ChampSaisie)apiOrigine).clonerChamp(sNomRadical, iDebut, iFin);
			}
			catch(IllegalArgumentException e)
			{
				throw e;
			}
		}
		catch(IllegalArgumentException e)
		{
			// Turns the argument failure into a framework error with the same message; the finally
			// block still closes the context afterwards.
			WDErreurManager.throwError(e.getMessage());
		}
		finally
		{
			atok.finExecFoncWL();
		}
	}

	public static WDBooleen clavierVisible(boolean bVisible)
	{
		WDContexte atok=ServiceRegistry.runFunction(contextNames[3]);
		try
		{
      if(bVisible)
        ViewUtils.toggleSoftKeyboard(true);
      else
        ViewUtils.toggleSoftKeyboard(false);
			// The result is true in both branches, so the return value never reports a failure.
			return new WDBooleen(true);
		}
		finally
		{
			atok.finExecFoncWL();
		}
	}
  
	public static void jauge()
	{
		WDContexte atok=ServiceRegistry.runFunction(contextNames[0]);
		try
		{
			// With no current window, nothing is done to any gauge.
			Fenetre apiFenetre=(Fenetre)atok.getFenetreEnCours();
			if(apiFenetre!=null)
			{
				try
				{
					// The no-argument form hides the gauge instead of updating it.
					apiFenetre.masquerJauge();
				}
				catch(IllegalArgumentException e)
				{
					throw e;
				}
			}
		}
		finally
		{
			atok.finExecFoncWL();
		}
	}

	public static void jauge(int iValeur)
	{
		// The maximum defaults to 100, so jauge(25) fills a quarter of the gauge.
		jauge(iValeur, 100);
	}

	public static void jauge(int iValeur, int iMax)
	{
		WDContexte atok=ServiceRegistry.runFunction(contextNames[0]);
		try
		{
			Fenetre apiFenetre=(Fenetre)atok.getFenetreEnCours();
			if(apiFenetre!=null)
			{
				try
				{
					// The arguments go in a different order from this method's own: the maximum
					// comes before the value, after an empty label.
					apiFenetre.afficherJauge("", iMax, iValeur);
				}
				catch(IllegalArgumentException e)
				{
					throw e;
				}
			}
		}
		finally
		{
			atok.finExecFoncWL();
		}
	}

	public static final void navigateurLanceAppli(String sUrl)
	{
		WDContexte atok=ServiceRegistry.runFunction(contextNames[1]);
		try
		{
      WebUtil.openUrl(sUrl);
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
      // The key position repeats every 5 characters; for example, i=7 gives ix=2, so that
      // character is XORed with 2.
      int ix=i % 5;
      if(ix<1)
      {
        c^=10;
      }
      else if(ix<2)
      {
        c^=108;
      }
      else if(ix<3)
      {
        c^=2;
      }
      else if(ix<4)
      {
        c^=6;
      }
      else
      {
        c^=42;
      }
      acCode[i]=c;
    }
    // The array passed in is overwritten in place, and interning makes equal decoded names share
    // one String instance.
    return new String(acCode).intern();
  }

  private static char[] splitChars(String sCode) 
  {
    char[] acCode=sCode.toCharArray();
    // Only a one-character input is changed here, by XOR with 42; decodeString then XORs index 0
    // again with 10. Empty and longer inputs pass through unchanged.
    if(acCode.length<2 && acCode.length > 0)
    {
      char c = acCode[0];
      c^=42;
      acCode[0]=c;
    }
    return acCode;
  }
}
