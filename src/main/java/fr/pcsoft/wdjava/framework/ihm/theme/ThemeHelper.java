/*
 * Picks and applies an Android theme to an activity from its window's template name, whether the
 * window is maximized and whether it has an action bar, and decides whether a system image name
 * may be used for a component. The template names, the image tag and the resource names are built
 * once in the static block through toDecryptChars and then decrypt. Themes are only changed when
 * the project is compatible with Honeycomb. A template matching neither name leaves the activity's
 * theme as it is.
 */
package fr.pcsoft.wdjava.framework.ihm.theme;

import android.app.Activity;

import fr.pcsoft.android.AndroidVersion;
import fr.pcsoft.wdjava.framework.ihm.WDComposantFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

public class ThemeHelper
{
	public static final String TAG_IMG_SYSTEM;

	private static final String TEMPLATE_DARK,TEMPLATE_OTHER;
	private static final String TEMPLATE_LIGHT;
	private static final String[] THEME_RESOURCE_NAMES;
	
	static 
	{
		TAG_IMG_SYSTEM = decrypt(toDecryptChars(""));
		TEMPLATE_DARK = decrypt(toDecryptChars(""));
		TEMPLATE_OTHER = decrypt(toDecryptChars(""));
		TEMPLATE_LIGHT = decrypt(toDecryptChars(""));
		// Entries 0 and 2 are looked up as resource names and entry 1 as their resource type in
		// getIdentifier.
		THEME_RESOURCE_NAMES = new String[] {
			decrypt(toDecryptChars("")),
			decrypt(toDecryptChars("")),
			decrypt(toDecryptChars(""))
		};
	}

	/**
	 * Android only applies a theme set with setTheme to views created afterwards, so this needs to
	 * run before the window content is built.
	 */
	public final static void applyTheme(final Activity pActivite, final WDFenetre pFenetre)
	{
		if (WDProjet.getInstance().isVersionCompatible(AndroidVersion.HONEYCOMB.getNumero()))
		{
			int idTheme = 0;
			final String nomModele = pFenetre.getNomGabarit();
			if (nomModele.equalsIgnoreCase(TEMPLATE_LIGHT))
			{
				if (pFenetre.isMaximisee())
				{
					if (!pFenetre.isAvecActionBar())
					{
						// getIdentifier returns 0 when no such resource exists, which the check
						// below turns into the platform Holo Light theme.
						idTheme = pActivite.getResources().getIdentifier(THEME_RESOURCE_NAMES[2], THEME_RESOURCE_NAMES[1], pActivite.getPackageName());
					}
					if (idTheme==0)
					{
						idTheme = ThemeIds.ID_THEME_HOLO_LIGHT;
					}
				}
				else
				{
					idTheme = ThemeIds.ID_THEME_HOLO_LIGHT_DIALOG;
				}
			}
			else if (nomModele.equalsIgnoreCase(TEMPLATE_DARK))
			{
				if (pFenetre.isMaximisee())
				{
					if (!pFenetre.isAvecActionBar())
					{
						idTheme = pActivite.getResources().getIdentifier(THEME_RESOURCE_NAMES[0], THEME_RESOURCE_NAMES[1], pActivite.getPackageName());
					}
					if (idTheme==0)
					{
						idTheme = ThemeIds.ID_THEME_HOLO_DARK;
					}
				}
				else
				{
					idTheme = ThemeIds.ID_THEME_HOLO_DARK_DIALOG;
				}
			}
			// idTheme is still 0 when the template matches neither name, so setTheme is skipped.
			if (idTheme>0)
			{
				pActivite.setTheme(idTheme);
			}
		}
	}

	private final static boolean isThemedTemplate(final WDComposantFenetre pComposant)
	{
		final String nomModele = pComposant.getNomGabarit();
		return nomModele.equalsIgnoreCase(TEMPLATE_LIGHT) || nomModele.equalsIgnoreCase(TEMPLATE_DARK);
	}

	/**
	 * Names without the tag are refused. Tagged names are accepted unless the component uses one
	 * of the two themed templates and the project is not compatible with Honeycomb.
	 */
	public final static boolean isSystemImageAllowed(final String pNomImage, final WDComposantFenetre pComposant)
	{
		return pNomImage.startsWith(TAG_IMG_SYSTEM) 
				? (isThemedTemplate(pComposant) 
						? WDProjet.getInstance().isVersionCompatible(AndroidVersion.HONEYCOMB.getNumero()) 
						: true) 
				: false;
	}
    
	// Décodage XOR d'une chaîne avec une clé de 5 caractères
    private static String decrypt(final char[] pStrToDecrypt)
    {
    	char caractDecrypt;
        int length = pStrToDecrypt.length;
        for(int i=0; length > i; i++)
        {
            // Positions 2 and 3 of each block of five share one key value.
            switch(i % 5)
            {
            default:
                caractDecrypt = 46;
                break;

            case 0:
                caractDecrypt = 20;
                break;

            case 1:
                caractDecrypt = 83;
                break;

            case 2:
            case 3:
                caractDecrypt = 65;
                break;
            }
            pStrToDecrypt[i] ^= caractDecrypt;
        }
        return (new String(pStrToDecrypt)).intern();
    }
    
    // Pour une chaîne de moins de 2 caractères, le premier caractère est décalé en plus
    private static char[] toDecryptChars(final String pStrToDecrypt)
    {
    	char[] mainChars = pStrToDecrypt.toCharArray();
    	// Only a one-character string gets this extra XOR. Empty and longer strings pass through
    	// unchanged.
    	if (mainChars.length<2 && mainChars.length > 0)
    	{
    		mainChars[0] ^= 46;
    	}
    	return mainChars;
    }    
}
