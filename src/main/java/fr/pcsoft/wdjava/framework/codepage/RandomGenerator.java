package fr.pcsoft.wdjava.framework.codepage;

import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.util.Random;

public class RandomGenerator {
	private static final String[] errorStrings = { decode(toDecodeBuffer("")),
			decode(toDecodeBuffer("")) };
	/**
	 * Générateur de nombre pseudo aléatoire échangeable à tout moment (faire
	 * attention à ne pas l'échanger pendant que le générateur est utiliser par
	 * autre thread).
	 */
	public static Random ms_random = new Random();

	/**
	 * Retourne un nombre décimal compris entre 0.0 et 1.0 exclu.
	 * 
	 * @return un nombre décimal pseudo aléatoire.
	 */
	public static final synchronized double nextDouble() {
		return RandomGenerator.ms_random.nextDouble();
	}

	/**
	 * Retourne un nombre entier compris entre <tt>pnMin</tt> et
	 * <tt>pnMax</tt> <b>inclus</b>.
	 * 
	 * @param pnMin
	 *            le plancher.
	 * @param pnMax
	 *            le plafond.
	 * @return un nombre entier pseudo aléatoire.
	 */
	public static final synchronized int nextInt(int pnMin, int pnMax) {
		if (pnMax == Integer.MAX_VALUE) {
			// Évite un dépassement lors du calcul de la taille de l'intervalle
			pnMax--;
		}

		if (pnMin > pnMax) {
			// Signale des bornes inversées
			WDErreurManager.throwError(WDMSG.formatMessageArg1(
					RandomGenerator.errorStrings[0],
					WDMSG.getListMessage(RandomGenerator.errorStrings[1])));
		}

		int vnSize = Math.abs(pnMax - pnMin) + 1;
		return pnMin + ms_random.nextInt(vnSize);
	}

	/**
	 * Modifie la graine utilisée par le générateur de nombre pseudo aléatoire.<br/>
	 * Si <tt>pSeed</tt> vaut -1, la graine est basée sur l'heure courante.
	 * 
	 * @param pSeed
	 *            la graine
	 */
	public static final synchronized void setSeed(int pSeed) {
		if (pSeed == -1) {
			// On remet une graine utilisant une base sur le temps.
			ms_random.setSeed(System.currentTimeMillis());
		} else {
			ms_random.setSeed(pSeed);
		}
	}

	private static String decode(char[] encoded)
	{
		int nSize = encoded.length;
		int offset;
		char value;
		for ( int i = 0 ; nSize > i ; i++)
		{
			value = encoded[i];
			switch ( i%5 )
			{
				case 0 : offset = 63; break;
				case 1 : offset = 41; break;
				case 2 : offset = 94; break;
				case 3 : offset = 49; break;
				default: offset = 102;
			}
			encoded[i] = (char) (value ^ offset);
		}
		return new String(encoded).intern();
	}

	private static char[] toDecodeBuffer(String encoded)
	{
		char[] result = encoded.toCharArray();
		if (result.length < 2 && result.length > 0)
		{
			// Initialisation of a char array containing one element.
			result[0] ^= 0x66;
		}
		return result;
	}
}
