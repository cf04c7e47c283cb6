package fr.pcsoft.wdjava.framework.ihm;

/** Objet de l'interface qu'une fonction peut désigner (champ, option de menu...). */
public interface Composable {
}
