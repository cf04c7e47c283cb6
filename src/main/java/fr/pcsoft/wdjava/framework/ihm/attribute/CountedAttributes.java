package fr.pcsoft.wdjava.framework.ihm.attribute;

/**
 * Permet de gérer les attributs de style, de source primaire et secondaire
 * ainsi que le nombre d'occurrence d'un composant.
 * 
 * 
 */
public class CountedAttributes extends BaseAttributes {
	private Integer count = null;

	/**
	 * @see AttributeSource#getAttribute(int, boolean)
	 */
	@Override
	public Object getAttribute(final int pCode) {
		Object retour = null;
		// Si le code demandé est pour une propriété qui m'est rattachée,
		switch (pCode) {
		case AttributeSource.KEY_COUNT:
			retour = count;
			break;
		default:
			retour = super.getAttribute(pCode);
		}
		return retour;
	}

	@Override
	public void reset() {
		super.reset();
		count = null;
	}

	/**
	 * @see AttributeSource#setAttribute(int, Object)
	 */
	@Override
	public void setAttribute(final int pCode, final Object pValue) {
		// Si le code demandé est pour une propriété qui m'est rattachée,
		switch (pCode) {
		case AttributeSource.KEY_COUNT:
			count = (Integer) pValue;
			break;
		default:
			super.setAttribute(pCode, pValue);

		}
	}

}
