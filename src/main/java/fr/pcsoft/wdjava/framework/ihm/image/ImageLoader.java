package fr.pcsoft.wdjava.framework.ihm.image;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

/** Images des champs : une image est désignée par le chemin sous lequel le projet a enregistré sa ressource. */
public class ImageLoader {

    /** Image du chemin donné, ou null si le chemin est vide ou inconnu du projet (ou sans activité). */
    public static Drawable getDrawable(String chemin) {
        // Resource id 0 stands for no image, so a null or empty path skips the project lookup.
        int id = chemin == null || chemin.isEmpty() ? 0 : WDProjet.getInstance().getIdImage(chemin);
        Activity activite = ActiviteHolder.getCurrentActivity(true);
        // The current activity's theme resolves themed attributes of the drawable.
        return id == 0 || activite == null ? null : activite.getResources().getDrawable(id, activite.getTheme());
    }
}
