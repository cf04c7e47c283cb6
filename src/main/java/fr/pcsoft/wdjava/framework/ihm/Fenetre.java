package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;

/** Fenêtre : jauge affichée dans la barre de progression de son activité. */
public abstract class Fenetre extends WDComposantFenetre {

    /** Affiche la jauge à valeur / max (la barre de progression d'une activité va de 0 à 10000). */
    public void afficherJauge(String message, int max, int valeur) {
        Activity activite = (Activity) getUIComp();
        if (activite != null) {
            activite.setProgressBarVisibility(true);
            activite.setProgress(max > 0 ? (int) (valeur * 10000L / max) : 0);
        }
    }

    public void masquerJauge() {
        Activity activite = (Activity) getUIComp();
        if (activite != null) {
            activite.setProgressBarVisibility(false);
        }
    }
}
