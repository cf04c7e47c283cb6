package fr.pcsoft.wdjava.framework.ihm.graphics;

/**
 * Ordre de navigation des champs d'un panneau, que trie {@link PanelOrderComparator}.
 */
class PanelOrder {
}
