package fr.pcsoft.wdjava.framework.ihm.util;

import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;
import fr.pcsoft.wdjava.framework.ihm.font.FontSpec;
import fr.pcsoft.wdjava.framework.ihm.oc;

/** Fabrique des polices complètes issues de la fusion d'un style composé avec ceux de ses parents. */
public class FontFactory {

    /**
     * Police complète. Une taille locale est une taille du code généré (en points), convertie comme par
     * {@link oc#creerPolice} ; une taille héritée vient d'une police complète et est déjà convertie.
     */
    public static DefaultFont getFont(String nom, double taille, boolean gras, boolean italique, boolean souligne,
            boolean barre, boolean tailleLocale) {
        // Inherited sizes skip the points-to-pixels conversion; converting them again would
        // enlarge the font.
        return tailleLocale ? getLocalFont(nom, taille, gras, italique, souligne, barre)
                : new DefaultFont(nom, taille, gras, italique, souligne, barre);
    }

    /** Police entièrement définie localement (taille du code généré). */
    public static DefaultFont getLocalFont(String nom, double taille, boolean gras, boolean italique, boolean souligne,
            boolean barre) {
        // Each true argument adds its FontSpec flag; all false gives style 0.
        return oc.creerPolice(nom, taille, (gras ? FontSpec.FLAG_BOLD : 0) | (italique ? FontSpec.FLAG_ITALIC : 0)
                | (souligne ? FontSpec.FLAG_UNDERLINE : 0) | (barre ? FontSpec.FLAG_STRIKE : 0));
    }
}
