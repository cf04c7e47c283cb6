package fr.pcsoft.wdjava.api.WDOBJ;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.database.CursorState;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.ihm.Fenetre;
import fr.pcsoft.wdjava.framework.ihm.IWDTypeFenetre;
import fr.pcsoft.wdjava.framework.ihm.WDFenetre;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteController;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.api.WDHF.WDAPIHF;

/** Fonctions de fenêtre communes aux plateformes : ouverture, fermeture, échanges entre champs et fichiers. */
public class WDAPIFenetre_Commun {

    /** Fenêtre en cours : celle du traitement en cours, sinon celle de l'activité au premier plan. */
    private static WDFenetre getFenetreEnCours() {
        // The window of the running process wins over the foreground activity's.
        WDFenetre fenetre = (WDFenetre) WDAppelContexte.getContexte().getFenetreEnCours();
        Activity activite = ActiviteHolder.getCurrentActivity();
        // The fallback applies only to an ActiviteController; any other activity leaves the result
        // null.
        if (fenetre == null && activite instanceof ActiviteController) {
            fenetre = ((ActiviteController) activite).getWDFenetre();
        }
        return fenetre;
    }

    /** Ouvre la fenêtre fille (son activité vient au premier plan ; l'appelant continue sans l'attendre). */
    public static void ouvreFille(WDFenetre p_fenetre) {
        ouvreFille(p_fenetre, null);
    }

    public static void ouvreFille(WDFenetre p_fenetre, WDObjet[] p_parametres) {
        Fenetre.ouvrirFenetre(p_fenetre, IWDTypeFenetre.FILLE, p_parametres);
    }

    /** Ferme la fenêtre en cours. */
    public static void ferme() {
        WDFenetre fenetre = getFenetreEnCours();
        // With no current window, ferme does nothing.
        if (fenetre != null) {
            fenetre.ferme(true, true, null);
        }
    }

    /** Affiche dans les champs de la fenêtre en cours liés à un fichier la rubrique liée de l'enregistrement courant. */
    public static void fichierVersEcran() {
        echanger(getFenetreEnCours(), null, true);
    }

    /** Affiche dans les champs de la fenêtre liés au fichier la rubrique liée de son enregistrement courant. */
    public static void fichierVersEcran(WDFenetre p_fenetre, WDObjet p_fichier) {
        echanger(p_fenetre, p_fichier, true);
    }

    /** Copie la valeur des champs de la fenêtre liés au fichier dans la rubrique liée de son enregistrement courant. */
    public static void ecranVersFichier(WDFenetre p_fenetre, WDObjet p_fichier) {
        echanger(p_fenetre, p_fichier, false);
    }

    /** @param p_fichier fichier (null : chaque champ lié, avec son propre fichier) */
    private static void echanger(WDFenetre p_fenetre, WDObjet p_fichier, boolean p_versEcran) {
        for (Composant c : p_fenetre.getChamps()) {
            // Only ChampSaisie fields with a non-empty linked file take part; all other fields are
            // skipped.
            String nomFichier = c instanceof ChampSaisie ? ((ChampSaisie) c).getFichierLie() : null;
            if (nomFichier == null || nomFichier.isEmpty()) {
                continue;
            }
            ChampSaisie champ = (ChampSaisie) c;
            // When p_fichier is given it serves every field, and the name test below keeps only
            // the fields linked to it.
            CursorState fichier = (CursorState) (p_fichier != null ? p_fichier : WDAPIHF.getFichierSansCasseNiAccent(nomFichier));
            // The name test ignores case: a field linked to "CLIENT" matches a file named
            // "Client".
            if (fichier.getName2().equalsIgnoreCase(nomFichier)) {
                WDObjet rubrique = fichier.getRubriqueSansCasseNiAccent(champ.getRubriqueLiee());
                // true copies record to field, false copies field to record; only the linked item
                // changes.
                if (p_versEcran) {
                    champ.setValeur(rubrique);
                } else {
                    rubrique.setValeur(champ.getValeur());
                }
            }
        }
    }
}
