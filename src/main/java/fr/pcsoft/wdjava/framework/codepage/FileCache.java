package fr.pcsoft.wdjava.framework.codepage;

import java.io.File;

/**
 * Cache des fichiers.<br>
 */
class FileCache {
	/**
	 * Cache principal.
	 */
	File[] files = null;
	/**
	 * Nombre de fichiers dans le cache.
	 */
	int nb = 0;
	/**
	 * Etat de fonctionnement du cache.
	 */
	boolean enabled = true;
	/**
	 * Instance du cache principal.
	 */
	private static FileCache instance = new FileCache();
	
	/**
	 * Constructeur.
	 */
	private FileCache(){		
	}
	
	static FileCache getInstance(){
		return instance;
	}
}
