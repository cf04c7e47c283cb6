package fr.pcsoft.wdjava.framework.ihm.font;

import fr.pcsoft.wdjava.framework.ihm.attribute.AttributeSource;
import fr.pcsoft.wdjava.framework.ihm.util.BitUtils;
import fr.pcsoft.wdjava.framework.ihm.util.FontFactory;

/**
 * Contient les informations définissant une caractère au niveau de sa mise en
 * forme. Cet objet est dit «composé» : il ne contient que des informations
 * partielles, complétées par les styles des parents.
 * 
 */
public class MutableFontSpec implements FontSpec {
	private String name = "";
	private float size = 0;
	private int flags = FLAG_NONE;
    private static final int BOLD_BIT = 0;
    private static final int ITALIC_BIT = 1;
    private static final int UNDERLINE_BIT = 2;
    private static final int STRIKE_BIT = 3;
	// Masque des propriétés définies localement :
	// 1 nom, 2 gras, 4 italique, 8 souligné, 16 barré, 32 taille
	private int changeMask = AttributeSource.NONE;

	/**
	 * Constructeur de la classe. L'objet sera dit «composé» (ou compound).
	 * Cela signifie qu'il ne contient que des informations partielles.
	 *
     *
     * @param pFontName      nom de la fonte à utiliser
     * @param pFontSize      taille
     * @param pIsBold        saisir <code>true</code> pour utiliser du gras
     * @param pIsItalic      saisir <code>true</code> pour utiliser de l'italique
     * @param pIsUnderline   saisir <code>true</code> pour utiliser du souligné
     * @param pIsStrikeThrought saisir <code>true</code> pour utiliser du barré
     * @param pMask la combinaisons des modifications (en faire un Ou logique entre les valeurs)
     */
    public MutableFontSpec(final String pFontName, final double pFontSize,
                           final boolean pIsBold, final boolean pIsItalic,
                           final boolean pIsUnderline, final boolean pIsStrikeThrought,
                           final int pMask)
    {
		this.name = pFontName;
        this.size = (float) pFontSize;
        this.flags = BitUtils.setBit(flags, BOLD_BIT, pIsBold);
        this.flags = BitUtils.setBit(flags, ITALIC_BIT, pIsItalic);
        this.flags = BitUtils.setBit(flags, UNDERLINE_BIT, pIsUnderline);
        this.flags = BitUtils.setBit(flags, STRIKE_BIT, pIsStrikeThrought);
		this.changeMask = pMask;
	}

    /**
     * Fusionne les informations locales avec celles des styles des parents du
     * composant indiqué.
     */
    public DefaultFont mergeWith(final AttributeSource pHolder) {
        if (this.changeMask != AttributeSource.MASK_ALL) {
            // Au début je suis l'entité la plus spécifique
            String resultName = this.name;
            double resultSize = this.size;
            int resultFlags = this.flags;
            int resultStyleMask = this.changeMask;
            AttributeSource styleHolder = pHolder.getParent();
            // Je boucle tant que je n'ai pas toutes les informations demandées
            while (true) {
                FontSpec effectiveSpecificFont;
                if (styleHolder != null) {
                    effectiveSpecificFont = (FontSpec) styleHolder.getAttribute(AttributeSource.KEY_STYLE, false);
                } else {
                    effectiveSpecificFont = DefaultFont.getDefault();
                }
                if (effectiveSpecificFont != null) {
                    if (!effectiveSpecificFont.isCompound()) {
                        // Style complet : il fournit toutes les informations manquantes
                        if (resultStyleMask == AttributeSource.NONE) {
                            return (DefaultFont) effectiveSpecificFont;
                        }
                        boolean sizeSet = true;
                        String fontName = !BitUtils.hasFlag(resultStyleMask, 1) ? effectiveSpecificFont.getName() : resultName;
                        if (!BitUtils.hasFlag(resultStyleMask, 32)) {
                            resultSize = effectiveSpecificFont.getSize();
                            sizeSet = false;
                        }
                        if (!BitUtils.hasFlag(resultStyleMask, 2)) {
                            resultFlags = BitUtils.setBit(resultFlags, BOLD_BIT, effectiveSpecificFont.isBold());
                        }
                        if (!BitUtils.hasFlag(resultStyleMask, 4)) {
                            resultFlags = BitUtils.setBit(resultFlags, ITALIC_BIT, effectiveSpecificFont.isItalic());
                        }
                        if (!BitUtils.hasFlag(resultStyleMask, 16)) {
                            resultFlags = BitUtils.setBit(resultFlags, STRIKE_BIT, effectiveSpecificFont.isStrike());
                        }
                        if (!BitUtils.hasFlag(resultStyleMask, 8)) {
                            resultFlags = BitUtils.setBit(resultFlags, UNDERLINE_BIT, effectiveSpecificFont.isUnderline());
                        }
                        return FontFactory.getFont(fontName, resultSize, BitUtils.isBitSet(resultFlags, BOLD_BIT),
                                BitUtils.isBitSet(resultFlags, ITALIC_BIT), BitUtils.isBitSet(resultFlags, UNDERLINE_BIT),
                                BitUtils.isBitSet(resultFlags, STRIKE_BIT), sizeSet);
                    }
                    // On est tombé sur un objet composé : je ne prends que
                    // les informations qui me manquent encore
                    MutableFontSpec pSpecificFont = (MutableFontSpec) effectiveSpecificFont;
                    if (!BitUtils.hasFlag(resultStyleMask, 1) && pSpecificFont.isNameSet()) {
                        resultName = pSpecificFont.getName();
                        resultStyleMask++;
                    }
                    if (!BitUtils.hasFlag(resultStyleMask, 32) && pSpecificFont.isSizeSet()) {
                        resultSize = pSpecificFont.getSize();
                        resultStyleMask += 32;
                    }
                    if (!BitUtils.hasFlag(resultStyleMask, 2) && pSpecificFont.isBoldSet()) {
                        resultFlags = BitUtils.setBit(resultFlags, BOLD_BIT, pSpecificFont.isBold());
                        resultStyleMask += 2;
                    }
                    if (!BitUtils.hasFlag(resultStyleMask, 4) && pSpecificFont.isItalicSet()) {
                        resultFlags = BitUtils.setBit(resultFlags, ITALIC_BIT, pSpecificFont.isItalic());
                        resultStyleMask += 4;
                    }
                    if (!BitUtils.hasFlag(resultStyleMask, 8) && pSpecificFont.isUnderlineSet()) {
                        resultFlags = BitUtils.setBit(resultFlags, UNDERLINE_BIT, pSpecificFont.isUnderline());
                        resultStyleMask += 8;
                    }
                    if (!BitUtils.hasFlag(resultStyleMask, 16) && pSpecificFont.isStrikeSet()) {
                        resultFlags = BitUtils.setBit(resultFlags, STRIKE_BIT, pSpecificFont.isStrike());
                        resultStyleMask += 16;
                    }
                    if (resultStyleMask == AttributeSource.MASK_ALL) {
                        return FontFactory.getFont(resultName, resultSize, BitUtils.isBitSet(resultFlags, BOLD_BIT),
                                BitUtils.isBitSet(resultFlags, ITALIC_BIT), BitUtils.isBitSet(resultFlags, UNDERLINE_BIT),
                                BitUtils.isBitSet(resultFlags, STRIKE_BIT), true);
                    }
                    styleHolder = styleHolder.getParent();
                } else {
                    styleHolder = styleHolder.getParent();
                }
            }
        }
        return FontFactory.getLocalFont(getName(), getSize(), isBold(), isItalic(), isUnderline(), isStrike());
    }

    public final void setSize(float pValue) {
        size = pValue;
        if (!isSizeSet()) {
            changeMask += 32;
        }
    }

    public final void setName(String pValue) {
        name = pValue;
        if (!isNameSet()) {
            changeMask++;
        }
    }

    public final void setStrike(boolean pValue) {
        flags = BitUtils.setBit(flags, STRIKE_BIT, pValue);
        if (!isStrikeSet()) {
            changeMask += 16;
        }
    }

    /**
     * @see FontSpec#isItalic()
     */
    @Override
    public final boolean isItalic() {
        return BitUtils.isBitSet(flags, ITALIC_BIT);
    }

    public final void setItalic(boolean pValue) {
        flags = BitUtils.setBit(flags, ITALIC_BIT, pValue);
        if (!isItalicSet()) {
            changeMask += 4;
        }
    }

    /**
     * @see FontSpec#isStrike()
     */
    @Override
    public final boolean isStrike() {
        return BitUtils.isBitSet(flags, STRIKE_BIT);
    }

    public final void setBold(boolean pValue) {
        flags = BitUtils.setBit(flags, BOLD_BIT, pValue);
        if (!isBoldSet()) {
            changeMask += 2;
        }
    }

    /**
     * @see FontSpec#isBold()
     */
    @Override
    public final boolean isBold() {
        return BitUtils.isBitSet(flags, BOLD_BIT);
    }

    public final void setUnderline(boolean pValue) {
        flags = BitUtils.setBit(flags, UNDERLINE_BIT, pValue);
        if (!isUnderlineSet()) {
            changeMask += 8;
        }
    }

    @Override
    public boolean isCompound() {
        return true;
    }

    @Override
    public final double getSize() {
        return size;
    }

    /**
     * Indique si le style possède un caractère souligné.
     *
     * @return <code>true</code> si le soulignement est présent
     * @see FontSpec#isUnderline()
     */
    @Override
    public final boolean isUnderline() {
        return BitUtils.isBitSet(flags, UNDERLINE_BIT);
    }

    /**
     * Retourne le nom de la police associée au caractère courant.
     *
     * @return le nom de la police
     */
    @Override
    public final String getName() {
        return name;
    }

	/**
	 * Retourne l'état de la propriété «taille» de l'objet courant défini en
	 * fonction d'un objet parent éventuel<br>
	 * 
	 * @return <code>true</code> si la propriété «taille» de l'objet courant est
	 *         indépendant de l'éventuel style parent
	 */
	public final boolean isSizeSet() {
        return BitUtils.hasFlag(changeMask, 32);
    }

	/**
	 * Retourne l'état de la propriété «mise en forme souligné» de l'objet
	 * courant défini en fonction d'un objet parent éventuel<br>
	 * 
	 * @return <code>true</code> si la propriété «mise en forme souligné» de
	 *         l'objet courant est indépendant de l'éventuel style parent
	 */
	public final boolean isUnderlineSet() {
        return BitUtils.hasFlag(changeMask, 8);
    }

	/**
	 * Retourne l'état de la propriété «mise en forme barré» de l'objet courant
	 * défini en fonction d'un objet parent éventuel<br>
	 * 
	 * @return <code>true</code> si la propriété «mise en forme barré» de l'objet
	 *         courant est indépendant de l'éventuel style parent
	 */
	public final boolean isStrikeSet() {
        return BitUtils.hasFlag(changeMask, 16);
    }

	/**
	 * Retourne l'état de la propriété «mise en forme gras» de l'objet courant
	 * défini en fonction d'un objet parent éventuel<br>
	 * 
	 * @return <code>true</code> si la propriété «mise en forme gras» de l'objet
	 *         courant est indépendant de l'éventuel style parent
	 */
	public final boolean isBoldSet() {
        return BitUtils.hasFlag(changeMask, 2);
    }

	/**
	 * Retourne l'état de la propriété «mise en forme italique» de l'objet courant
	 * défini en fonction d'un objet parent éventuel<br>
	 * 
	 * @return <code>true</code> si la propriété «mise en forme italique» de
	 *         l'objet courant est indépendant de l'éventuel style parent
	 */
	public final boolean isItalicSet() {
        return BitUtils.hasFlag(changeMask, 4);
    }

	/**
	 * Retourne l'état de la propriété «nom de police» de l'objet courant défini
	 * en fonction d'un objet parent éventuel<br>
	 * 
	 * @return <code>true</code> si la propriété «nom de police» de l'objet
	 *         courant est indépendant de l'éventuel objet parent
	 */
	public final boolean isNameSet() {
        return BitUtils.hasFlag(changeMask, 1);
    }

}
