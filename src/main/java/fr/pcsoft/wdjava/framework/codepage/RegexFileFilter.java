package fr.pcsoft.wdjava.framework.codepage;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Filtre pour n'accepter que les noms de fichier correspondant au motif.<br>
 */
public class RegexFileFilter implements FileFilter {
	/**
	 * Document source du filtre.
	 */
	String source = "";
	/**
	 * Pattern utilisé pour le filtre.
	 */
	Pattern pattern;

	/**
	 * Constructeur.
	 * 
	 * @param globPattern
	 *          le motif à appliquer pour le filtrage.
	 */
	public RegexFileFilter(String globPattern){
		globPattern = StringUtils.globToRegex(globPattern, true);
		pattern = Pattern.compile(globPattern, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	}

	/**
	 * Indique si le document respecte le filtre.
	 * 
	 * @param f
	 *          le document à tester.
	 * @return vrai si le document respecte le filtre, faux sinon.
	 */
	@Override
	public boolean accept(File f){
		if(f.isDirectory()) return false;		
		final String filename = f.getName();
		final Matcher m = pattern.matcher(filename);
		return m.matches();
	}
}
