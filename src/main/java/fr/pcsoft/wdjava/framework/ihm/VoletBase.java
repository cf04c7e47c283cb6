package fr.pcsoft.wdjava.framework.ihm;

/**
 * Volet d'un champ conteneur à volets.
 */
public abstract class VoletBase extends Composant {
}
