package fr.pcsoft.wdjava.framework.ihm;

/** Champ de saisie de texte sur plusieurs lignes. */
public class WDChampSaisieMultiLigne extends WDChampSaisie {

    public WDChampSaisieMultiLigne() {
        // true adds the multi-line input flag and uses vertical alignment 0.
        super(true);
    }
}
