package fr.pcsoft.wdjava.framework;

/**
 * Element d'acces aux donnees manipulable comme une variable : connexion, fichier de donnees, requete ou rubrique.
 */
public abstract class WDDataAccess extends WDObjet
{
}
