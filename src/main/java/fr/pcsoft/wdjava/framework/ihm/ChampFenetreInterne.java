package fr.pcsoft.wdjava.framework.ihm;

/** Champ fenêtre interne : il accueille une fenêtre chargée dans la fenêtre mère. */
public abstract class ChampFenetreInterne extends ChampSaisie {

    /** Fenêtre chargée dans le champ, ou null. */
    public abstract WDFenetre getFenetreInterneChargee();
}
