package fr.pcsoft.wdjava.framework.ihm;

/** Champ de saisie d'une ligne de texte. */
public class WDChampSaisieSimple extends WDChampSaisie {

    public WDChampSaisieSimple() {
        // false means no multi-line flag and vertical alignment 1.
        super(false);
    }
}
