package fr.pcsoft.wdjava.framework.ihm.attribute;

import fr.pcsoft.wdjava.framework.ihm.font.FontSpec;
import fr.pcsoft.wdjava.framework.ihm.style.source.SourceSpec;

public class SizedAttributes extends AbstractAttributeHolder {
	private FontSpec style = null;
	private SourceSpec primary = null;
	private Integer width = new Integer(0);

	/**
	 * Constructeur de l'instance en initialisant des attributs
	 * 
	 * @param pValueStyle
	 *            style utilisable
	 * @param pValuePrimary
	 *            première source particulière
	 * @param pValueWidth
	 *            taille associée
	 */
	public SizedAttributes(final FontSpec pValueStyle,
			final SourceSpec pValuePrimary, final int pValueWidth) {
		super();
		style = pValueStyle;
		primary = pValuePrimary;
		if (pValueWidth != width.intValue()) {
			width = new Integer(pValueWidth);
		}
	}

	/**
	 * @see AttributeSource#getAttribute(int, boolean)
	 */
	@Override
	public Object getAttribute(final int pCode) {
		Object retour = null;
		// Si le code demandé est pour une propriété qui m'est rattachée,
		switch (pCode) {
		case AttributeSource.KEY_PRIMARY:
			retour = this.primary;
			break;
		case AttributeSource.KEY_STYLE:
			retour = this.style;
			break;
		case AttributeSource.KEY_SIZE:
			retour = width;
			break;
		}
		return retour;
	}

	/**
	 * @see AttributeSource#reset()
	 */
	@Override
	public void reset() {
		style = null;
		primary = null;
		width = null;
	}

	/**
	 * @see AttributeSource#setAttribute(int, Object)
	 */
	@Override
	public void setAttribute(final int pCode, final Object pValue) {
		// Si le code demandé est pour une propriété qui m'est rattachée,
		switch (pCode) {
		case AttributeSource.KEY_STYLE:
			style = (FontSpec) pValue;
			break;
		case AttributeSource.KEY_PRIMARY:
			primary = (SourceSpec) pValue;
			break;
		case AttributeSource.KEY_SIZE:
			width = (Integer) pValue;
			break;
		}
	}

}
