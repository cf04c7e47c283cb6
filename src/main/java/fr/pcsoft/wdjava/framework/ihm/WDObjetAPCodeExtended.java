package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Objet portant du p-code (champ, fenêtre) : nom, parent, identité (QUID, checksum)
 * et noeud sous lequel il est rangé dans un support de persistance.
 */
public abstract class WDObjetAPCodeExtended extends WDObjet {
    /**
     * These default to empty or 0 until the loading layer sets them.
     */
    private String nom = "";
    private long quid = 0;
    private String checksum = "";
    private String nomNoeudPersistance = "";
    private int typeSupportPersistance = 0;
    /** Objet qui contient celui-ci (fenêtre, champ conteneur), positionné par la couche fenêtre. */
    protected WDObjetAPCodeExtended pere = null;

    public String _getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public WDObjetAPCodeExtended getPere() {
        return pere;
    }

    /** Fenêtre qui contient l'objet : le premier parent qui est une fenêtre. */
    public WDComposantFenetre getFenetreMere() {
        WDObjetAPCodeExtended p = getPere();
        // This walks up through the parents. With no window among them, the result is null.
        while (p != null && !p.isFenetre()) {
            p = p.getPere();
        }
        // The cast assumes that any object answering true to isFenetre is a WDComposantFenetre.
        return (WDComposantFenetre) p;
    }

    @Override
    public boolean isObjetAPCode() {
        return true;
    }

    /**
     * Subclasses return true to end the parent walk in getFenetreMere.
     */
    public boolean isFenetre() {
        return false;
    }

    public boolean isColonne() {
        return false;
    }

    public long getQUID() {
        return quid;
    }

    public void setQuid(long quid) {
        this.quid = quid;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getNomNoeudPersistance() {
        return nomNoeudPersistance;
    }

    public int getTypeSupportPersistance() {
        return typeSupportPersistance;
    }

    /** Mémorise le noeud calculé par le support de persistance du type donné. */
    public void setNomNoeudPersistance(String nomNoeud, int typeSupport) {
        // The node name and its support type are stored together, so they always describe the same
        // support.
        nomNoeudPersistance = nomNoeud;
        typeSupportPersistance = typeSupport;
    }
}
