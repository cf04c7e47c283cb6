package fr.pcsoft.wdjava.framework.codepage;

import java.io.File;
import java.io.FileFilter;

/**
 * Filtre n'acceptant que les répertoires.
 * 
 */
final class DirectoryOnlyFilter implements FileFilter {
	/**
	 * Method de filtrage implémentée.
	 * 
	 * @see java.io.FileFilter#accept(java.io.File)
	 */
	@Override
	public boolean accept(File entry) {
		return entry.isDirectory();
	}
}
