package fr.pcsoft.wdjava.api.WDVM;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * <p>
 * Fonctions sur les chaînes.
 * </p>
 */
public class WDAPIChaine {

    /** Fonction WL <b><code>taille</code></b> : nombre de caractères de la chaîne. */
    public static WDEntier taille(WDObjet chaine) {
        // Counts UTF-16 code units, so a character outside the Basic Multilingual Plane counts as
        // 2.
        return new WDEntier(chaine.getString().length());
    }
}
