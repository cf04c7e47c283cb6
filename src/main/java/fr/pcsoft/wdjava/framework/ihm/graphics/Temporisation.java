package fr.pcsoft.wdjava.framework.ihm.graphics;

/** Temporisation des rafraîchissements d'affichage, coupée pendant un redimensionnement de fenêtre. */
public class Temporisation {
    /**
     * Static and mutable: one setting shared by every window of the process.
     */
    public static boolean ms_bTemporisationActive = true;
}
