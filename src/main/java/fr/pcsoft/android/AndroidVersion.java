package fr.pcsoft.android;

import android.os.Build;

/**
 * Versions d'Android, avec leur niveau d'API.
 */
public enum AndroidVersion {
	/**
	 * Constants are declared in increasing API level, so ordinal order follows numero order; new
	 * entries must keep that order.
	 */
	DONUT(Build.VERSION_CODES.DONUT),
	FROYO(Build.VERSION_CODES.FROYO),
	GINGERBREAD(Build.VERSION_CODES.GINGERBREAD),
	HONEYCOMB(Build.VERSION_CODES.HONEYCOMB);

	private final int numero;

	AndroidVersion(int numero) {
		this.numero = numero;
	}

	/**
	 * Niveau d'API de la version.
	 */
	public int getNumero() {
		return numero;
	}
}
