package fr.pcsoft.wdjava.framework.ihm;

/** Rendu des lignes d'une zone répétée (une fenêtre ouverte depuis une ligne s'anime à partir d'elle). */
public interface ZoneRenderer {
}
