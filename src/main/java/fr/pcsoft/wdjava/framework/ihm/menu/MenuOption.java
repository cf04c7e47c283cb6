package fr.pcsoft.wdjava.framework.ihm.menu;

import fr.pcsoft.wdjava.framework.ihm.Composant;

/** Option d'un menu d'une fenêtre (les fenêtres recensent leurs options pour les retrouver par nom ou numéro). */
public abstract class MenuOption extends Composant {
}
