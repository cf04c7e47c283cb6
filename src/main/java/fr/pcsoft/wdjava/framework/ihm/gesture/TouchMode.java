package fr.pcsoft.wdjava.framework.ihm.gesture;

/**
 * Prise en compte des touchers par une vue image : aucune (pas de zoom), un doigt, ou plusieurs doigts (pincement).
 */
public enum TouchMode {
	AUCUN, SIMPLE, MULTITOUCH
}
