package fr.pcsoft.wdjava.framework.ihm;

/**
 * Champ dont on sélectionne des éléments.
 */
public interface ElementSelectionnable
{
}
