package fr.pcsoft.wdjava.framework.ressource;

import android.content.Context;

import fr.pcsoft.wdjava.framework.codepage.FileUtils;
import fr.pcsoft.wdjava.framework.codepage.ResourceStreams;
import fr.pcsoft.wdjava.framework.exception.DetailedException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Accès aux ressources brutes (res/raw) de l'application.
 */
public class ResourceLoader
{
	/**
	 * @return l'identifiant de la ressource brute de ce nom, -1 si elle n'existe pas.
	 */
	public static int getResourceId(String name)
	{
		Context ctx = ActiviteHolder.getCurrentActivity();
		// getIdentifier returns 0 when no raw resource has this name; it is mapped to -1 below, so
		// callers must test for -1, not 0.
		int id = ctx.getResources().getIdentifier(name, "raw", ctx.getPackageName());
		return id != 0 ? id : -1;
	}

	/**
	 * Copie la ressource brute source dans le fichier cible (du nom de la ressource si cible est vide).
	 */
	public static void copyToFile(String source, String cible) throws DetailedException
	{
		InputStream in = ResourceStreams.openRawResource2(source);
		if (in == null)
			throw new DetailedException(source);
		// An empty target falls back to the resource name, so copyToFile("x", "") writes a file
		// named x.
		File f = FileUtils.toFile(cible.equals("") ? source : cible);
		try
		{
			FileUtils.copyStreamToFile(in, f);
		}
		catch (IOException e)
		{
			// Only the write can fail here, so the error reports the target path, not the source
			// name.
			throw new DetailedException(f.getPath(), e.getMessage());
		}
	}
}
