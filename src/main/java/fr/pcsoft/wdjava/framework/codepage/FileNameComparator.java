package fr.pcsoft.wdjava.framework.codepage;

import java.io.File;
import java.util.Comparator;

/**
 * Classe de comparaison de noms de fichier.
 * 
 */
final class FileNameComparator implements Comparator {

	/**
	 * Compare les chemins de deux fichiers passés en paramètre, sans tenir
	 * compte de la casse.
	 * 
	 * @param pFileA
	 *            le premier fichier.
	 * @param pFileB
	 *            le second fichier.
	 * @return une valeur positive si <tt>pFileA</tt> est supérieur à
	 *         <tt>pFileB</tt>, négative s'il est inférieur et 0 s'il y a
	 *         égalité.
	 */
	@Override
	public int compare(Object pFileA, Object pFileB) {
		return ((File) pFileA).getPath().compareToIgnoreCase(
				((File) pFileB).getPath());
	}
}
