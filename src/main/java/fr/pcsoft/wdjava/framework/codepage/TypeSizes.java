package fr.pcsoft.wdjava.framework.codepage;

/**
 * Classe utilitaire représentant la taille approximative (en octets) de divers types de données.
 */
public class TypeSizes {
    // Types numériques et booléens
    public static final int TAILLE_BYTE = 12;
    public static final int TAILLE_SHORT = 16;
    public static final int TAILLE_INTEGER = 16;
    public static final int TAILLE_LONG = 16;
    public static final int TAILLE_FLOAT = 16;
    public static final int TAILLE_DOUBLE = 16;
    public static final int TAILLE_BOOLEAN = 16;
    
    // Types temporels
    public static final int TAILLE_DATE = 24;
    public static final int TAILLE_TIME = 24;
    public static final int TAILLE_TIMESTAMP = 24;
    
    // Types de précision
    public static final int TAILLE_BIGINTEGER = 56;
    public static final int TAILLE_BIGDECIMAL = 72;
    
    // Types structurels
    public static final int TAILLE_OBJECT = 8;
    public static final int TAILLE_REFERENCE = 4;
    
    /**
     * Calcule la taille approximative en octets d'un type donné.
     * 
     * @param type Constante de type
     * @return Taille estimée en octets, ou 0 si le type n'est pas reconnu
     */
    public static int getTypeSize(int type) {
        switch (type) {
            case 1:
            case 4:
            case 19:
            case 30:
            case 28:
            case 8:
            case 37:
            case 16:
                return TAILLE_REFERENCE;
                
            case 24:
                return 9;
                
            case 10:
                return 10;
                
            case 9:
            case 5:
            case 14:
                return 8;
                
            case 26:
            case 12:
                return TAILLE_OBJECT;
                
            case 27:
                return 8;
                
            case 111:
                return TAILLE_REFERENCE;
                
            case 25:
                return 10;
                
            case 17:
            case 81:
                return 1;
                
            default:
                return 0;
        }
    }

     /**
     * Estime la taille mémoire d'un objet texte (chaîne de caractères) en octets.
     * 
     * @param text L'objet texte dont on souhaite connaître la taille
     * @return La taille estimée en octets (2 octets par caractère + overhead JVM)
     */
    public static long getStringSize(String text) {
        if (text == null) {
            return 0;
        }

        // Taille de base : 38 octets (approximatif pour objet String + champs)
        // + 2 octets par caractère (UTF-16)
        return 38 + text.length() * 2;
    }

    public static long getBytesSize(byte[] data) {
        return 14 + data.length;
    }
}
