package fr.pcsoft.wdjava.framework.ihm.utils;

/**
 * Simple petit conteneur pour des dimensions.
 */
public class Dimension {
	private static final String		strings = decrypt(toCharArray(""));
	/**
	 * La largeur de l'objet
	 */
	public int m_nLargeur = 0;
	/**
	 * La hauteur de l'objet
	 */
	public int m_nHauteur = 0;
	
	/** Création du simple conteneur.
	 * 
	 * @param parLargeur	Largeur souhaitée.
	 * @param parHauteur	Hauteur souhaitée.
	 */
	public Dimension(final int parLargeur, final int parHauteur) {
		m_nLargeur = parLargeur;
		m_nHauteur = parHauteur;
	}
	
	private static String decrypt(final char[] azRaw) {
		char	nKey;
		final int	t = azRaw.length;
		for(int y = 0; t > y; y++) {
			switch(y%5) {
				case 0:
					nKey = 0x3D;
					break;
				case 1:
					nKey = 0x4F;
					break;
				case 2:
					nKey = 0x38;
					break;
				case 3:
					nKey = 0x5E;
					break;
				default:
					nKey = 0x48;
			}
			azRaw[y] = (char)(azRaw[y] ^ nKey);
		}
		return(new String(azRaw).intern());
	}
	
	private static char[] toCharArray(final String parString) {
		final char[] azString = parString.toCharArray();
		if ( azString.length < 2 && azString.length > 0) {
			azString[0] ^= 0x48;
		}
		return azString;
	}
	
	/**
	 * Retourne la largeur
	 * 
	 * @return int Largeur de l'objet
	 */
	public int getLargeur() {
		return m_nLargeur;
	}
	
	/**
	 * Retourne la hauteur
	 * 
	 * @return int Hauteur de l'objet
	 */
	public int getHauteur() {
		return m_nHauteur;
	}
	
	@Override
	public String toString() {
		return m_nLargeur + strings + m_nHauteur;
	}
}
