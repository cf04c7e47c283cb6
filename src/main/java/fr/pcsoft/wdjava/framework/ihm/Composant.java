package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.WDObjet;

/** Composant de l'interface (champ, fenêtre) : parent, nom complet, libération, focus. */
public abstract class Composant extends WDObjetAPCodeExtended {
    private boolean released = false;

    /** Nom complet : nom complet du parent, un point, puis le nom (le nom seul pour une fenêtre ou sans parent). */
    public WDObjet getNomComplet() {
        Composant parent = getMonParent();
        return new WDChaine(parent == null || isFenetre() ? _getNom() : parent.getNomComplet().getString() + "." + _getNom());
    }

    public Composant getMonParent() {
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
        released = true;
        super.release();
    }

    /** Donne le focus au composant ; un composant sans vue ne le prend pas (les champs redéfinissent). */
    public void prendreFocus() {
    }
}
