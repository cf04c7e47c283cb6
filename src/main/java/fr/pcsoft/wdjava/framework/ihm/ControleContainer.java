package fr.pcsoft.wdjava.framework.ihm;

/**
 * Champ qui contient d'autres champs (onglet, volets...).
 */
public interface ControleContainer {
}
