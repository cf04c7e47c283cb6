package fr.pcsoft.wdjava.framework.ihm;

/** Champ qui affiche une image. */
public interface ImageComponent {

    /** Convertit en place une position (x, y) relative au champ en position dans l'image affichée. */
    void convertirPositionDansImage(int[] position);
}
