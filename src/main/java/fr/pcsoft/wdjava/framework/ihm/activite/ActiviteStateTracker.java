package fr.pcsoft.wdjava.framework.ihm.activite;

import android.app.Activity;
import android.app.ProgressDialog;

/** Suit l'état des activités : sablier affiché pendant une attente, fermé quand son activité s'arrête. */
public class ActiviteStateTracker {
    /**
     * A single tracker is shared by all activities.
     */
    private static final ActiviteStateTracker instance = new ActiviteStateTracker();

    private ProgressDialog sablier = null;
    private Activity activiteSablier = null;

    public static ActiviteStateTracker getInstance() {
        return instance;
    }

    public static void onActivityStop(Activity activite) {
        // The hourglass is closed only when the stopping activity is the one showing it, compared
        // by identity.
        if (instance.activiteSablier == activite) {
            instance.hideHourglass();
        }
    }

    /** Affiche un sablier avec un message sur l'activité courante. */
    public void showHourglass(String message, boolean annulable) {
        // Any previous hourglass is closed first, so at most one is shown.
        hideHourglass();
        Activity activite = ActiviteHolder.getCurrentActivity(true);
        // With no current activity, nothing is shown and both fields stay null.
        if (activite != null) {
            sablier = ProgressDialog.show(activite, null, message, true, annulable);
            activiteSablier = activite;
        }
    }

    public void hideHourglass() {
        if (sablier != null) {
            sablier.dismiss();
            sablier = null;
            activiteSablier = null;
        }
    }
}
