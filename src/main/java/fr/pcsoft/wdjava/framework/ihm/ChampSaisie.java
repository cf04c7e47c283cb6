package fr.pcsoft.wdjava.framework.ihm;

/** Base des champs de saisie et d'affichage. */
public abstract class ChampSaisie extends ChampBase {

    /** Crée une copie du champ sous le nom donné, à la position x, y (-1 : position du champ copié). */
    public abstract void clonerChamp(String nom, int x, int y);
}
