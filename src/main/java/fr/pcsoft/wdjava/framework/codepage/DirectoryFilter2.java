package fr.pcsoft.wdjava.framework.codepage;

import java.io.File;
import java.io.FileFilter;

/**
 * Filtre pour n'accepter que les répertoires.<br>
 */
final class DirectoryFilter2 implements FileFilter {
	DirectoryFilter2(){}	
	@Override
	public boolean accept(File f){
		return f.isDirectory();
	}
}
