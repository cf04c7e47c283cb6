package fr.pcsoft.wdjava.api.WDVM;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.QuietError;
import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

/**
 * <p>
 * Fonctions liées à l'exécution du programme.
 * </p>
 */
public class WDAPIVM {

    /** Fonction WL <b><code>enModeAndroid</code></b> : vrai, le programme tourne sous Android. */
    public static WDBooleen enModeAndroid() {
        return new WDBooleen(true);
    }

    /**
     * Fonction WL <b><code>finProgramme</code></b> : ferme les fenêtres (activités) du programme, termine
     * le projet, puis interrompt le traitement en cours (ne revient pas).
     */
    public static void finProgramme(WDObjet... params) {
        Activity activite = ActiviteHolder.getCurrentActivity(true);
        if (activite != null) {
            // finishAffinity closes this activity and those below it in the task that share its
            // affinity.
            activite.finishAffinity();
        }
        // Activities are finished first, then the project, and only then is the current process
        // interrupted.
        WDProjet.getInstance().terminerApplication();
        // Always thrown, so code after finProgramme never runs.
        throw new QuietError();
    }

    /** Fonction WL <b><code>executeTraitement</code></b> : exécute le traitement du type donné du champ. */
    public static void executeTraitement(WDObjet champ, int typeTraitement) {
        ((Composant) champ).appelPCode(typeTraitement);
    }
}
