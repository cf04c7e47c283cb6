package fr.pcsoft.wdjava.framework.ihm;

/**
 * Gestionnaire des champs d'un conteneur (plan affiché, restauration des valeurs).
 */
class WDConteneurManager {
}
