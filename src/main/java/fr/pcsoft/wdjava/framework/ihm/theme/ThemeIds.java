/*
 * Holds the four platform Holo theme style ids that ThemeHelper uses for non-maximized windows and
 * when no project theme resource is found.
 */
package fr.pcsoft.wdjava.framework.ihm.theme;

public class ThemeIds
{

	public final static int ID_THEME_HOLO_LIGHT = android.R.style.Theme_Holo_Light;

	public final static int ID_THEME_HOLO_LIGHT_DIALOG = android.R.style.Theme_Holo_Light_Dialog;

	public final static int ID_THEME_HOLO_DARK = android.R.style.Theme_Holo;

	public final static int ID_THEME_HOLO_DARK_DIALOG = android.R.style.Theme_Holo_Dialog;
	
}
