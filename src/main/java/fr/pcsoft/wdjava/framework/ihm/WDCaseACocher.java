package fr.pcsoft.wdjava.framework.ihm;

import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;

/** Option (case à cocher) d'un interrupteur ; l'interrupteur l'initialise, la place et construit sa vue. */
public class WDCaseACocher extends Composant {
    String libelleOption = "";
    int hauteurOption = 0;
    /**
     * -1 means the default text color. The switch reads this value; it is stored here as given.
     */
    int couleur = -1;
    DefaultFont police = null;
    /** Rectangle {x, y, largeur, hauteur} de l'option dans l'interrupteur, fixé par positionnerOptions. */
    int[] rect = null;

    /** Crée les sous-objets (une option n'en a pas). */
    public void initialiserSousObjets() {
    }

    /** Fixe les propriétés de l'option ; le code généré appelle ici les setters. */
    public void initialiserObjet() {
    }

    /**
     * Nothing to finish here: the switch sets the option's place and builds its view.
     */
    public void terminerInitialisation() {
    }

    public void setLibelle(String libelle) {
        libelleOption = libelle;
    }

    /** Hauteur de l'option (0 : hauteur calculée par l'interrupteur). */
    public void setHauteurOption(int hauteur) {
        hauteurOption = hauteur;
    }

    /** Style du libellé de l'option : couleur du texte (-1 : par défaut) et police. */
    public void setStyleLibelleOption(int couleur, DefaultFont police) {
        this.couleur = couleur;
        this.police = police;
    }
}
