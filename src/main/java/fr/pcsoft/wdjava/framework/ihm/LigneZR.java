package fr.pcsoft.wdjava.framework.ihm;

/**
 * Ligne d'une zone répétée.
 */
public class LigneZR
{
}
