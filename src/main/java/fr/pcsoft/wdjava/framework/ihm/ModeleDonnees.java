package fr.pcsoft.wdjava.framework.ihm;

/**
 * Modèle de données d'un champ qui affiche des lignes.
 */
public interface ModeleDonnees
{
}
