package fr.pcsoft.wdjava.framework.ihm;

import android.view.View;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ihm.menu.MenuOption;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.projet.WDContexte;

/** Composant de l'interface (champ, fenêtre) : parent, nom complet, libération, focus. */
public abstract class Composant extends WDObjetAPCodeExtended {
    private boolean released = false;
    private WDFenetre fenetre = null;
    private boolean visible = true;
    private int etat = 0;
    /** Vue Android du composant, construite par le composant quand sa fenêtre a une activité. */
    protected View vue = null;

    /** Nom complet : nom complet du parent, un point, puis le nom (le nom seul pour une fenêtre ou sans parent). */
    public WDObjet getNomComplet() {
        Composant parent = getMonParent();
        // A window starts every full name, so its own parent is ignored. Field F in window W gives
        // "W.F", and a field below F gives "W.F.X".
        return new WDChaine(parent == null || isFenetre() ? _getNom() : parent.getNomComplet().getString() + "." + _getNom());
    }

    public Composant getMonParent() {
        // getPere() must hold a Composant or null. Any other type makes this cast throw.
        return (Composant) getPere();
    }

    /** Source de données liée au composant : aucune pour un composant de base. */
    public WDObjet getMaSource() {
        return null;
    }

    public boolean isSuperChamp() {
        return false;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public void release() {
        // The flag is set before the parent release, so isReleased() already reads true while
        // super.release() runs.
        released = true;
        super.release();
    }

    /** Donne le focus au composant ; un composant sans vue ne le prend pas (les champs redéfinissent). */
    public void prendreFocus() {
    }

    /** Vue Android du composant, null tant qu'elle n'est pas construite. */
    public View getVue() {
        return vue;
    }

    /** Rattache le composant à sa fenêtre, qui devient son parent ; une option de menu y est aussi recensée. */
    public void setFenetre(WDFenetre f) {
        fenetre = f;
        // The window also becomes the parent that getMonParent() and getNomComplet() follow.
        pere = f;
        // f must not be null. contains() keeps a menu option from being listed twice when
        // setFenetre is called again.
        if (MenuOption.class.isInstance(this) && !f.options.contains(this)) {
            f.options.add(this);
        }
    }

    public WDFenetre getFenetre() {
        return fenetre;
    }

    /**
     * Exécute le traitement de code p_code (18 clic, 33 sélection d'une ligne, 14 initialisation...) avec le
     * composant comme objet en cours du contexte : {@link #executerPCode(int)} fait le travail.
     */
    public void appelPCode(int p_code) {
        WDContexte contexte = WDAppelContexte.getContexte();
        // initPCode and finPCode pair up: finally ends the code even when it fails, so the context
        // does not keep this component as current object.
        contexte.initPCode(p_code, this);
        try {
            executerPCode(p_code);
        } catch (Throwable t) {
            // erreurs, fin du programme (QuietError), reprise de saisie (FocusReleaseError)
            WDErreurManager.handleThrowable(t);
        } finally {
            contexte.finPCode();
        }
    }

    /** Traitement d'un code ; les champs redéfinissent pour leurs événements (clic, sélection...). */
    protected void executerPCode(int p_code) {
        // 14 is the initialisation code. Other codes do nothing at this level.
        if (p_code == 14) {
            init();
        }
    }

    /** Code d'initialisation du composant (aucun par défaut). */
    public void init() {
    }

    /** Remet la valeur mémorisée du composant ; vrai si une valeur a été remise (aucune pour un composant de base). */
    public boolean restaurerValeur() {
        return false;
    }

    public void setVisible(boolean p_visible) {
        visible = p_visible;
        // The flag is recorded even while there is no view yet. INVISIBLE keeps the view's space
        // in the layout.
        if (getVue() != null) {
            getVue().setVisibility(p_visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public WDObjet getVisible() {
        return new WDBooleen(visible);
    }

    /** État : 0 actif ; les autres états (lecture seule, grisé...) rendent la vue inactive. */
    public void setEtat(int p_etat) {
        etat = p_etat;
        if (getVue() != null) {
            // Any nonzero state disables the view.
            getVue().setEnabled(p_etat == 0);
        }
    }

    public int _getEtat() {
        return etat;
    }
}
