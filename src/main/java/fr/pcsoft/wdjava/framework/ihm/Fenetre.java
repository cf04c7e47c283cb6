package fr.pcsoft.wdjava.framework.ihm;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ihm.navigation.TabOrderComparator;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/** Fenêtre : ses champs (dans l'ordre d'ajout, et par nom), la navigation entre eux, la jauge et les actions sur la fenêtre. */
public abstract class Fenetre extends WDComposantFenetre {
    private final LinkedHashMap<String, Composant> champs = new LinkedHashMap<String, Composant>();
    private WDObjet valeurRenvoyee = null;

    /** Ouvre la fenêtre désignée (la fenêtre elle-même ou son nom) ; sous Android tous les types (p_type) ouvrent une activité. */
    public static void ouvrirFenetre(WDObjet p_fenetre, int p_type, WDObjet[] p_parametres) {
        // A window object is used as is. Anything else is taken as a window name and looked up in
        // the project.
        WDFenetre fenetre = p_fenetre.checkType(WDFenetre.class);
        if (fenetre == null) {
            fenetre = WDProjet.getInstance().getFenetre(p_fenetre.getString());
        }
        if (fenetre == null) {
            WDErreurManager.throwError("Fenêtre " + p_fenetre.getString() + " inconnue.");
        }
        fenetre.ouvrir(p_parametres);
    }

    /** Ajoute un champ (ou un menu) à la fenêtre sous son nom. */
    public void ajouter(String p_nom, Composant p_champ) {
        // Names are upper-cased with Locale.ROOT so lookups ignore case the same way whatever the
        // device locale. A second field with the same name replaces the first but keeps its place
        // in insertion order.
        champs.put(p_nom.toUpperCase(Locale.ROOT), p_champ);
    }

    public List<Composant> getChamps() {
        // A copy, so callers can change the list without touching the window's map.
        return new ArrayList<Composant>(champs.values());
    }

    /** Champ de la fenêtre de ce nom (sans tenir compte de la casse), null s'il n'existe pas. */
    public WDObjet getFils(String p_nom) {
        return champs.get(p_nom.toUpperCase(Locale.ROOT));
    }

    public abstract boolean isMaximisee();

    /** Ferme la fenêtre : termine son activité (si p_terminerActivite), avec l'animation de fermeture (si p_animation). */
    public abstract void ferme(boolean p_terminerActivite, boolean p_animation, WDObjet p_valeurRenvoyee);

    public abstract void maximise();

    public abstract void restaure();

    /** Iconise la fenêtre : l'application passe en arrière-plan. */
    public void iconise() {
        Activity activite = (Activity) getUIComp();
        if (activite != null) {
            activite.moveTaskToBack(true);
        }
    }

    /** Image de la fenêtre telle qu'elle est affichée, null si elle n'a pas d'activité. */
    public Bitmap captureEcran() {
        Activity activite = (Activity) getUIComp();
        if (activite == null) {
            return null;
        }
        View vue = activite.getWindow().getDecorView();
        // Before the first layout the size is 0, and createBitmap rejects 0, hence at least 1x1.
        Bitmap image = Bitmap.createBitmap(Math.max(1, vue.getWidth()), Math.max(1, vue.getHeight()), Bitmap.Config.ARGB_8888);
        vue.draw(new Canvas(image));
        return image;
    }

    /** Remet chaque champ à sa valeur initiale, puis relance son code d'initialisation si p_init. */
    public void raz(boolean p_init) {
        for (Composant champ : champs.values()) {
            // Only input fields are reset; other components such as menus are skipped. The init
            // code runs right after each field's reset, not after all of them.
            if (champ instanceof ChampSaisie) {
                ((ChampSaisie) champ).reinitialiser();
                if (p_init) {
                    champ.appelPCode(14);
                }
            }
        }
    }

    public void setValeurRenvoyee(WDObjet p_valeur) {
        valeurRenvoyee = p_valeur;
    }

    /** Fichier parcouru par la fenêtre : aucun, une fenêtre Android ne parcourt pas de fichier. */
    public WDObjet getFichierParcouru() {
        return new WDChaine("");
    }

    /** Rubrique de parcours de la fenêtre : aucune (voir {@link #getFichierParcouru()}). */
    public WDObjet getRubriqueParcourue() {
        return new WDChaine("");
    }

    /** Nom du champ qui a le focus (celui qui l'avait avant un clic sur un bouton), null si aucun. */
    public String getChampPrecedent() {
        // Returns the first field in insertion order whose view has focus.
        for (Composant champ : champs.values()) {
            if (champ.getVue() != null && champ.getVue().hasFocus()) {
                return champ._getNom();
            }
        }
        return null;
    }

    /** Champs affichés, actifs et pouvant prendre le focus, dans l'ordre de tabulation. */
    private List<ChampSaisie> getChampsNavigables() {
        ArrayList<ChampSaisie> navigables = new ArrayList<ChampSaisie>();
        for (Composant champ : champs.values()) {
            View vue = champ.getVue();
            if (champ instanceof ChampSaisie && vue != null && vue.isShown() && vue.isEnabled() && vue.isFocusable()) {
                navigables.add((ChampSaisie) champ);
            }
        }
        // Sorted after filtering, so hidden, disabled or unfocusable fields take no part in the
        // order.
        Collections.sort(navigables, new TabOrderComparator());
        return navigables;
    }

    /** Champ navigable qui suit (p_sens 1) ou précède (-1) celui qui a le focus ; le premier ou le dernier si aucun ne l'a. */
    private ChampSaisie getChampNavigable(int p_sens) {
        List<ChampSaisie> navigables = getChampsNavigables();
        int n = navigables.size();
        if (n == 0) {
            return null;
        }
        for (int i = 0; i < n; i++) {
            if (navigables.get(i).getVue().hasFocus()) {
                // Adding n keeps the index non-negative. With 3 fields and focus on the first,
                // going back gives (0 - 1 + 3) % 3 = 2, the last.
                return navigables.get((i + p_sens + n) % n);
            }
        }
        // No field has focus: forward starts at the first field, backward at the last.
        return navigables.get(p_sens > 0 ? 0 : n - 1);
    }

    public ChampSaisie getChampNavigableSuivant() {
        return getChampNavigable(1);
    }

    public ChampSaisie getChampNavigablePrecedent() {
        return getChampNavigable(-1);
    }

    /** Donne le focus au premier champ navigable de la fenêtre. */
    public void focusInitial() {
        List<ChampSaisie> navigables = getChampsNavigables();
        if (!navigables.isEmpty()) {
            navigables.get(0).prendreFocus();
        }
    }

    /** Affiche la jauge à valeur / max (la barre de progression d'une activité va de 0 à 10000). */
    public void afficherJauge(String message, int max, int valeur) {
        Activity activite = (Activity) getUIComp();
        if (activite != null) {
            activite.setProgressBarVisibility(true);
            // The long product avoids int overflow: 300000 * 10000 exceeds int range. For example
            // 25 of 200 gives 1250. A max of 0 or less shows 0.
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
