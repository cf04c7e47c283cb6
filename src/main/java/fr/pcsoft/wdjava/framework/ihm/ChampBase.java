package fr.pcsoft.wdjava.framework.ihm;

/** Champ d'une fenêtre. */
public abstract class ChampBase extends Composant {

    @Override
    public boolean isChamp() {
        return true;
    }

    /** Super-champ qui contient le champ, ou null. */
    public ChampSaisie getSuperChamp() {
        WDObjetAPCodeExtended p = getPere();
        return p instanceof ChampSaisie && ((ChampSaisie) p).isSuperChamp() ? (ChampSaisie) p : null;
    }
}
