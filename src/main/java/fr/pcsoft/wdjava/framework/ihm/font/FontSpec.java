package fr.pcsoft.wdjava.framework.ihm.font;

public interface FontSpec {
    public final static int FLAG_BOLD = 1;
    public final static int FLAG_ITALIC = 2;
    public final static int FLAG_STRIKE = 8;
    public final static int FLAG_UNDERLINE = 4;
    public final static int FLAG_NONE = 0;

    boolean isItalic();

    boolean isStrike();

    boolean isBold();

    boolean isCompound();

    /**
     * Permet de consulter la taille du texte
     * @return la taille utilisée pour les caractères
     */
    double getSize();

    boolean isUnderline();

    String getName();

}
