package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;
import fr.pcsoft.wdjava.framework.projet.EWDInfoPlateforme;
import fr.pcsoft.wdjava.framework.projet.WDProjet;

/** Outils des champs : polices et couleurs du code généré. */
public class oc {

    /**
     * Police d'un style. La taille est donnée en points (négative dans le code généré : le signe est ignoré) ;
     * elle est rangée en pixels du repère de conception des fenêtres, l'unité des positions et tailles des champs,
     * à la résolution de l'écran de conception du projet (à 120 points par pouce, 9 points donnent 15).
     */
    public static DefaultFont creerPolice(String nom, double taille, int style) {
        // The design screen's resolution drives the conversion, not the running device.
        int dpi = WDProjet.getInstance().getInfoPlateforme(EWDInfoPlateforme.DPI_ECRAN);
        // Rounded to the nearest pixel: 10 points at 96 dpi give 13.33, stored as 13.
        return new DefaultFont(nom, style, (int) Math.round(Math.abs(taille) * dpi / 72));
    }

    /**
     * Couleur Android opaque d'une couleur du code généré, codée 0xBBGGRR (rouge dans l'octet de poids
     * faible) ; une couleur négative (aucune couleur) donne 0, transparent.
     */
    public static int couleur(int c) {
        // Red and blue bytes swap and alpha is forced to 255: 0x0000FF gives 0xFFFF0000, opaque
        // red.
        return c < 0 ? 0 : 0xFF000000 | (c & 0xFF) << 16 | c & 0xFF00 | c >> 16 & 0xFF;
    }
}
