package fr.pcsoft.wdjava.framework;

/**
 * Valeur simple qui a une forme texte affichable (chaines, nombres, booleens, dates et heures).
 */
public abstract class WDTexteAffichable extends WDObjet
{
}
