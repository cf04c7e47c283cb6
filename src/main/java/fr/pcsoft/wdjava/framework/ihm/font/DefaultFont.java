package fr.pcsoft.wdjava.framework.ihm.font;

import android.graphics.Typeface;

/**
 * Classe définissant les propriétés complètes (non composées) d'un style de
 * caractère : taille et mise en forme.
 * 
 * 
 */
public class DefaultFont implements FontSpec {
	/**
	 * Police par défaut
	 */
	private static Typeface defaultTypeface = Typeface.DEFAULT;

    private static DefaultFont INSTANCE = null;
    private int size = 10;
    private int flags = 0;

	/**
	 * Constructeur de l'objet à partir de la taille et de la mise en forme.
	 * 
	 * 
     *
	 * @param pTypeface      nom de la police
	 * @param pTextSize      taille du texte
     * @param pIsBold        <code>true</code> si le style doit utiliser du gras
     * @param pIsItalic      <code>true</code> si le style doit utiliser de l'italique
     * @param pIsUnderlined  <code>true</code> si le style doit utiliser un soulignement du texte
     * @param pIsStrike      <code>true</code> si le style doit utiliser un texte barré
     */

    public DefaultFont(final String pTypeface, final double pTextSize, final boolean pIsBold,
                       final boolean pIsItalic, final boolean pIsUnderlined,
                       final boolean pIsStrike)
    {
        this(pTypeface, 0 + (pIsBold ? FLAG_BOLD : 0) + (pIsItalic ? FLAG_ITALIC : 0)
                + (pIsUnderlined ? FLAG_UNDERLINE : 0) + (pIsStrike ? FLAG_STRIKE : 0),
                (int) pTextSize);
	}
	
	/**
	 * Constructeur de l'objet à partir de la taille et d'une combinaison
	 * d'indicateurs de mise en forme.
	 * 
	 * 
	 * 
	 * @param pTypeface
	 *            nom de la police
	 * @param pFlags
	 *            caractérisation de la mise en forme de la police
	 * @param pTextSize
	 *            taille du texte de la police
	 * 
	 * 
	 */
	public DefaultFont(final String pTypeface, final int pFlags, final int pTextSize) {
		super();
		flags = pFlags;
		size = pTextSize;
	}

	/**
	 * Retourne l'instance partagée du style par défaut
	 * 
	 * @return le style par défaut
	 */
	public static DefaultFont getDefault() {
		if (INSTANCE == null) {
			INSTANCE = new DefaultFont("", 0, 10);
		}
		return INSTANCE;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.ihm.font.FontSpec#isItalic()
	 */
	@Override
	public boolean isItalic() {
		return (flags & FLAG_ITALIC) == FLAG_ITALIC;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.ihm.font.FontSpec#isStrike()
	 */
	@Override
	public boolean isStrike() {
		return (flags & FLAG_STRIKE) == FLAG_STRIKE;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.ihm.font.FontSpec#isBold()
	 */
	@Override
	public boolean isBold() {
		return (flags & FLAG_BOLD) == FLAG_BOLD;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.ihm.font.FontSpec#isCompound()
	 */
	@Override
	public boolean isCompound() {
		return false;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.ihm.font.FontSpec#getSize()
	 */
	@Override
	public double getSize() {
		return size;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.ihm.font.FontSpec#isUnderline()
	 */
	@Override
	public boolean isUnderline() {
		return (flags & FLAG_UNDERLINE) == FLAG_UNDERLINE;
	}

	/**
	 * @see fr.pcsoft.wdjava.framework.ihm.font.FontSpec#getName()
	 */
	@Override
	public String getName() {
        return "";
	}
	
	public int getFlags(){
		return flags;
	}

	/**
	 * Retourne la police par défaut
	 * @return la police par défaut
	 */
	public final Typeface getTypeface() {
		return defaultTypeface;
	}
	

}
