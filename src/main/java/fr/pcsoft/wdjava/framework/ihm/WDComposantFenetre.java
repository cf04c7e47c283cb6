package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.ihm.menu.MenuOption;

import java.util.ArrayList;

/** Composant de type fenêtre : son nom est le nom de la fenêtre ; les touchers peuvent y être bloqués. */
public abstract class WDComposantFenetre extends Composant {
    private boolean bloqueTouchEvent = false;
    /** Options de menu rattachées à la fenêtre, dans l'ordre de leur initialisation. */
    final ArrayList<Composant> options = new ArrayList<Composant>();

    public String getNomFenetre() {
        return _getNom();
    }

    /** Nom du gabarit (modèle de style) de la fenêtre. */
    public abstract String getNomGabarit();

    /** Composant Android de la fenêtre (son activité) ; aucun tant que la fenêtre n'en a pas. */
    public Object getUIComp() {
        return null;
    }

    @Override
    public boolean isFenetre() {
        return true;
    }

    public boolean isBloqueTouchEvent() {
        return bloqueTouchEvent;
    }

    public void setBloqueTouchEvent(boolean bloque) {
        bloqueTouchEvent = bloque;
    }

    /** Option de menu de la fenêtre par son indice (à partir de 1), null si elle n'existe pas. */
    public MenuOption chercherOptionMenu(int p_indice) {
        // The index starts at 1, so index 1 is options.get(0). 0, a negative index or one past the
        // size gives null. The cast goes through Object because the list holds Composant; an
        // element that is not a MenuOption throws ClassCastException.
        return p_indice >= 1 && p_indice <= options.size() ? (MenuOption) (Object) options.get(p_indice - 1) : null;
    }

    /** Option de menu de la fenêtre par son nom (sans tenir compte de la casse), null si elle n'existe pas. */
    public MenuOption chercherOptionMenu(String p_nom) {
        for (Composant option : options) {
            // The first match in initialization order wins. A null name matches nothing, so the
            // method returns null.
            if (option._getNom().equalsIgnoreCase(p_nom)) {
                return (MenuOption) (Object) option;
            }
        }
        return null;
    }
}
