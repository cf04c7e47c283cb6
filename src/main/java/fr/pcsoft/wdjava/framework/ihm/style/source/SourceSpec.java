package fr.pcsoft.wdjava.framework.ihm.style.source;

/**
 * Source particulière d'un attribut de style (première ou deuxième source d'un composant),
 * rangée telle quelle par les porteurs d'attributs.
 */
public class SourceSpec {
}
