package fr.pcsoft.wdjava.framework.indirection;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.Fenetre;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

/** Accès aux objets désignés par leur nom (indirection). */
public class WDIndirection {

    /**
     * Objet désigné par son nom : "FENETRE.NOM" (champ ou variable globale de la fenêtre), sinon "NOM" est cherché
     * dans la fenêtre en cours puis parmi les fenêtres du projet.
     *
     * @param p_nom nom de l'objet
     * @param p_genre genre d'objet cherché (4 : champ ou fenêtre)
     * @return l'objet, null s'il n'existe pas
     */
    public static WDObjet get2(String p_nom, int p_genre) {
        // The last dot splits window from child: "A.B.C" looks up window "A.B" and child "C".
        int point = p_nom.lastIndexOf('.');
        if (point >= 0) {
            WDFenetre fenetre = WDProjet.getInstance().getFenetre(p_nom.substring(0, point));
            // A dotted name never falls back to the current window; an unknown window gives null.
            return fenetre != null ? fenetre.getFils(p_nom.substring(point + 1)) : null;
        }
        Fenetre enCours = WDAppelContexte.getContexte().getFenetreEnCours();
        // A child of the current window wins over a project window with the same name.
        WDObjet objet = enCours != null ? enCours.getFils(p_nom) : null;
        return objet != null ? objet : WDProjet.getInstance().getFenetre(p_nom);
    }

    /**
     * L'activité d'une fenêtre est détruite : si elle était encore l'activité de la fenêtre ouverte et se termine
     * (fermeture par le système), la fenêtre est notée fermée.
     */
    public static void notifFermetureFenetre(WDFenetre p_fenetre) {
        Activity activite = p_fenetre.getActivite();
        // A window already closed, or whose activity is not finishing, as on a configuration
        // change, stays open.
        if (p_fenetre.estOuverte() && activite != null && activite.isFinishing()) {
            p_fenetre.ferme(false, false, null);
        }
    }
}
