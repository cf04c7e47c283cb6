package fr.pcsoft.wdjava.framework.ihm.attribute;

import fr.pcsoft.wdjava.framework.ihm.font.FontSpec;
import fr.pcsoft.wdjava.framework.ihm.style.source.SourceSpec;

public class BaseAttributes extends AbstractAttributeHolder {
	private FontSpec style = null;
	private SourceSpec primary = null;
	private SourceSpec secondary = null;

	public BaseAttributes() {
		style = null;
		primary = null;
		secondary = null;
	}

	/**
	 * Constructeur de l'instance en initialisant des attributs
	 * 
	 * @param pValueStyle
	 *            identifiant du style utilisable
	 * @param pValuePrimary
	 *            première source particulière
	 * @param pValueSecondary
	 *            deuxième source particulière
	 */
	public BaseAttributes(final FontSpec pValueStyle,
			final SourceSpec pValuePrimary,
			final SourceSpec pValueSecondary) {
		style = pValueStyle;
		primary = pValuePrimary;
		secondary = pValueSecondary;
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
		case AttributeSource.KEY_SECONDARY:
			retour = this.secondary;
			break;
		case AttributeSource.KEY_STYLE:
			retour = this.style;
			break;
		default:
			retour = super.getAttribute(pCode);
		}
		return retour;
	}

	@Override
	public void reset() {
		style = null;
		primary = null;
		secondary = null;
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
		case AttributeSource.KEY_SECONDARY:
			secondary = (SourceSpec) pValue;
			break;
		default:
			super.setAttribute(pCode, pValue);

		}
	}

}
