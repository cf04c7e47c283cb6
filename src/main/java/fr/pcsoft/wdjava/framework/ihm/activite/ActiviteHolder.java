/*
 * Holds the activity that the framework treats as current, in one static slot written by
 * ActiviteDispatcher on create, start and resume. It also holds the request codes, action names
 * and extra keys shared with the activity-result handling. getCurrentActivity can optionally fall
 * back to the UI component of WDAppelContexte's current window when the stored activity is missing
 * or finishing.
 */
package fr.pcsoft.wdjava.framework.ihm.activite;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.ihm.WDComposantFenetre;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;

public class ActiviteHolder {
    public static final String  ACTION_SYNTHESE_VOCALE        = decryptString(toChars(""));

    public static final String  EXTRA_WDNOTIFICATION          = decryptString(toChars(""));
    public static final String  EXTRA_ACTION                  = decryptString(toChars(""));
    /**
     * The request codes are nine consecutive values, 4096 to 4104, which dispatchActivityResult
     * switches on; each must stay distinct for its case to be chosen.
     */
    public static final int     NOTIF_ALBUM                   = 4104;
    public static final int     NOTIF_CAPTURE_IMAGE           = 4097;
    public static final int     NOTIF_CAPTURE_VIDEO           = 4098;
    public static final int     NOTIF_CHANGEMENT_VISIBILITE_BLUETOOTH = 4096;
    public static final int     NOTIF_FICHE_CONTACT           = 4100;
    public static final int     NOTIF_RECONNAISSANCE_VOCALE   = 4102;
    public static final int     NOTIF_SCAN_CODE_BARRE         = 4099;
    public static final int     NOTIF_SELECTION_CONTACT       = 4101;
    public static final int     NOTIF_SYNTHESE_VOCALE         = 4103;
    public static final int     ACTION_NOTIF_CLIC = 1;
    public static final int     ACTION_NOTIF_ANNULATION = 2;

    /**
     * These action names and extra keys are computed once, at class load, by
     * decryptString(toChars(...)).
     */
    public static final String  ACTION_SELECT_ALBUM            = decryptString(toChars(""));
    public static final String  EXTRA_URI_ALBUM                = decryptString(toChars(""));

    public static final String ACTION_ENCODE = decryptString(toChars(""));
    public static final String EXTRA_URI_MEDIA = decryptString(toChars(""));
    public static final String EXTRA_CODE_RETOUR = decryptString(toChars(""));

    public static final String ACTION_SELECT_CONTACT = decryptString(toChars(""));
    public static final String ACTION_DECODE = decryptString(toChars(""));
    public static final String EXTRA_ID_CONTACT = decryptString(toChars(""));
    public static final String ACTION_EDIT_CONTACT = decryptString(toChars(""));

    public static final String ACTION_RECONNAISSANCE_VOCALE = decryptString(toChars(""));

    /**
     * The last activity passed to setCurrentActivity; it stays referenced until it is overwritten,
     * even after that activity has finished.
     */
    private static Activity     currentActivity               = null;

    public final static Activity getCurrentActivity() {
        // Never falls back to the current window, so it may return null or a finishing activity.
        return getCurrentActivity(false);
    }

    /**
     * Permet de récupérer l'activité courante.
     * @param searchInFenetre : <code>true</code> si l'activité n'a pas été positionnée ou se termine, on tente de récupérer l'activité via la fenêtre en cours.
     * @return l'activité courante.
     */
    public final static Activity getCurrentActivity(boolean searchInFenetre) {
        // The fallback applies only when asked and the stored activity is null or finishing. In
        // that case the UI component of WDAppelContexte's current window is cast to Activity and
        // returned; with no current window, the stored value, possibly null or finishing, is
        // returned.
        if (searchInFenetre && (currentActivity == null || currentActivity.isFinishing())) {
            WDComposantFenetre f = WDAppelContexte.getContexte().getFenetreEnCours();
            if (f != null) {
                return (Activity) f.getUIComp();
            }
        }
        return currentActivity;
    }

    public final static void setCurrentActivity(Activity a) {
        currentActivity = a;
    }

    /**
     * Same character transformation as in ActiviteDispatcher, but with a different set of five XOR
     * constants chosen by index modulo 5.
     */
    private static String decryptString(char[] chars) {
        for (int i = 0, l = chars.length; l > i; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 107;
                    break;
                case 1:
                    c ^= 60;
                    break;
                case 2:
                    c ^= 38;
                    break;
                case 3:
                    c ^= 118;
                    break;
                default:
                    c ^= 59;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }

    /**
     * Only a one-character input is altered, here by XOR with 0x3b on its single character.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2 && chars.length > 0) {
            chars[0] ^= 0x3b;
        }
        return chars;
    }

}
