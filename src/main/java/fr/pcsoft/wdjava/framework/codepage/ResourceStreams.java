package fr.pcsoft.wdjava.framework.codepage;

import android.content.res.Resources;

import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.ressource.ResourceLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ResourceStreams {

	private static final String errorPrefix = decode(toDecodeBuffer(""));

	/**
	 * Retourn un nouveau flux d'entrée permettant de lire le contenu de la
	 * resource passée en paramètre, sinon null.
	 * 
	 * @param pResName
	 *            nom de la resource à ouvrir.
	 * @return le flux vers les données du fichier OU null.
	 */
	public final static InputStream openRawResource2(String pResName) {
		InputStream in = null;
		int nId = ResourceLoader.getResourceId(pResName);
		if (nId != -1) {
			Resources res = ActiviteHolder.getCurrentActivity()
					.getResources();
			in = new BufferedInputStream(res.openRawResource(nId));
		}
		return in;
	}

	/**
	 * Teste si un fichier ou un dossier se trouve à l'intérieur de la partition
	 * de stockage externe.<br/>
	 * 
	 * @param pFile
	 *            le fichier à tester.
	 * @return true si le fichier se trouve à l'intérieur de la partition de
	 *         stockage externe.
	 */
	public static final boolean isInsideStorage(File pFile) {
		String getCanonicalPath = "";
		try {
			getCanonicalPath = pFile.getCanonicalPath();
		} catch (IOException e) {
			DebugLog.reportException(
					errorPrefix + pFile.getPath(), e);
		}

		final String canonicalPath = DeviceInfo.getExternalStorageDir().getPath();
		return getCanonicalPath.toLowerCase().startsWith(canonicalPath);
	}
	/*
	 * Indique si le fichier est exclu ; retourne toujours false.
	 */
	public final static boolean isExcluded(File pfFichier) {
		boolean tbExclu = false;
		return tbExclu;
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
				case 0 : offset = 91; break;
				case 1 : offset = 111; break;
				case 2 : offset = 74; break;
				case 3 : offset = 119; break;
				default: offset = 30;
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
			result[0] ^= 0x1e;
		}
		return result;
	}
}
