package fr.pcsoft.wdjava.framework.ihm;

/**
 * Interface commune des champs exposant un comportement propre (popup calendrier...).
 */
public interface ChampInterface {
}
