package fr.pcsoft.wdjava.api.WDSTD;

/**
 * <p>
 * Fonctions statiques de gestion des fichiers communes aux plateformes.
 * </p>
 */
public class WDAPIFichier_Commun {
}
