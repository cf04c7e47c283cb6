package fr.pcsoft.wdjava.framework.poo;

import fr.pcsoft.wdjava.framework.WDObjet;

/**
 * Classe de base des classes générées ; leurs instances sont l'objet en cours des méthodes.
 */
public abstract class ClasseWL extends WDObjet {
}
