package fr.pcsoft.wdjava.framework.ihm.util;

/** Opérations sur les bits d'un entier (indicateurs de style). */
public class BitUtils {

    /** Vrai si tous les bits du masque sont à 1 dans la valeur. */
    public static boolean hasFlag(int valeur, int masque) {
        // A zero mask always matches; with several bits all must be set: hasFlag(0b0100, 0b0110)
        // is false.
        return (valeur & masque) == masque;
    }

    /** Vrai si le bit de rang donné (0 = bit de poids faible) est à 1. */
    public static boolean isBitSet(int valeur, int rang) {
        return (valeur >> rang & 1) != 0;
    }

    /** Valeur avec le bit de rang donné mis à 1 ou à 0. */
    public static int setBit(int valeur, int rang, boolean actif) {
        // Java uses only the low five bits of the shift count, so rank 32 acts as rank 0; rank 31
        // is the sign bit.
        return actif ? valeur | 1 << rang : valeur & ~(1 << rang);
    }
}
