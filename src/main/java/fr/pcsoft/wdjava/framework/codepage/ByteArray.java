package fr.pcsoft.wdjava.framework.codepage;

/**
 * Représentation d'un tableau de <code>byte</code>
 * 
 */
public class ByteArray {

	private final byte[] data;

	/**
	 * Constructeur paramétré.
	 */
	protected ByteArray(byte[] data) {
		this.data = data;
	}

	/**
	 * Indique la taille de la suite de <code>byte</code>
	 */
	public final int size() {
		return data.length;
	}

	/**
	 * Indique si la suite de <code>byte</code> commence les {@link #size()}
	 * éléments du tableau <code>a</code>
	 * 
	 * @param a
	 *            le tableau de <code>byte</code>
	 */
	public final boolean startsWith(byte[] a) {
		if (a != null && a.length >= size()) {
			for (int i = 0, l = size(); i < l; i++) {
				if (data[i] != a[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Renvoie une copie de la suite de <code>byte</code>
	 */
	public final byte[] copy() {
		byte[] bytes = new byte[data.length];
		System.arraycopy(data, 0, bytes, 0, data.length);
		return bytes;
	}
}
