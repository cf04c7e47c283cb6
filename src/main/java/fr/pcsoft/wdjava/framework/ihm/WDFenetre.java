package fr.pcsoft.wdjava.framework.ihm;

/** Fenêtre Android de l'application, base des fenêtres générées. */
public abstract class WDFenetre extends Fenetre {
}
