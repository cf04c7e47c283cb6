package fr.pcsoft.wdjava.framework.codepage;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.WDDate;
import fr.pcsoft.wdjava.framework.WDDateHeure;
import fr.pcsoft.wdjava.framework.WDHeure;
import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.WDVoid;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.DetailedException;
import fr.pcsoft.wdjava.framework.ihm.utils.UIThreadDispatcher;
import fr.pcsoft.wdjava.framework.indirection.WDCallback;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;


final public class FileUtils
{
	final public static int SEPARATEUR_PLATEFORME = 0;
	final public static int SEPARATEUR_WINDOWS = 1;
	final public static int SEPARATEUR_UNIX = 2;

	final public static int ENCODAGE_UNDEF = 0;
	final public static int ENCODAGE_UNICODE_LE = 1;
	final public static int ENCODAGE_UNICODE_BE = 2;
	final public static int ENCODAGE_UTF_8 = 4;

	// Obfuscated string table, decoded when the class is loaded
	private final static String[]			STRINGS				= {
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")), decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars("")), decryptString(toXoredChars("")),
		decryptString(toXoredChars(""))
	};

	final private static int				BUFFER_SIZE			= 8 * 1024;

	private static String				applicationDirectory	= WDProjet.getInstance().getRepertoireApplication();
	private static String				rootDirectory			= null;

	private static FileCache			listingState			= null;

	private static long processFiles(File folder, WDCallback callback, WDObjet param, boolean recursive, boolean allowAbort)
	{
		long count = 0;

		int nbParam = callback == null ? 0 : Math.min(callback.getNbParametre(), 4);

		File[] files = folder.listFiles(new DirectoryFilter());
		sortFiles(files);

		int length = files == null ? 0 : files.length;
		for (int i = 0; i < length; i++)
		{
			if (allowAbort)
			{
				if (UIThreadDispatcher.isUiLockedFor(0))
				{
					return -count;
				}
			}

			int premiereOccurrence = i == 0 ? 1 : 0;

			File file = files[i];
			count++;

			if (callback != null)
			{
				WDObjet[] tabParam = new WDObjet[nbParam];
				if (nbParam > 0)
				{
					for (int index = 1; index <= nbParam; index++)
					{
						switch (index)
						{
							case 1 :
								tabParam[index - 1] = WDCallback.creerParamCallback(addTrailingSeparator(folder.getPath()));
								break;
							case 2 :
								tabParam[index - 1] = WDCallback.creerParamCallback(file.getName());
								break;
							case 3 :
								tabParam[index - 1] = WDCallback.creerParamCallback(premiereOccurrence);
								break;
							case 4 :
								tabParam[index - 1] = param == null ? WDObjet.NULL : param;
								break;
						}
					}
				}

				try
				{
					WDObjet valRet = (WDObjet) callback.executerProcedureCallback(tabParam, 0);
					if (valRet == null || valRet instanceof WDVoid)
					{
						valRet = new WDBooleen(true);
					}

					if (!valRet.getBoolean())
					{
						return -count;
					}
				}
				catch (Exception e)
				{
					WDErreurManager.throwError(e.getMessage());
				}
			}
		}

		if (recursive)
		{
			length = files == null ? 0 : files.length;
			for (int i = 0; i < length; i++)
			{
				long tmpCount = processFiles(files[i], callback, param, recursive, allowAbort);
				count += Math.abs(tmpCount);

				if (tmpCount < 0)
				{
					return -count;
				}
			}
		}

		return count;

	}

	private static long processFilesFiltered(final File folder, final String filter, WDCallback callback, WDObjet param, boolean recursive, boolean allowAbort, boolean premiereOccurrenceWalk)
	{
		long count = 0;

		int nbParam = callback == null ? 0 : Math.min(callback.getNbParametre(), 4);


		File[] files = folder.listFiles(new RegexFileFilter(filter.equals("") ? STRINGS[6] : filter));
		sortFiles(files);

		int length = files == null ? 0 : files.length;
		for (int i = 0; i < length; i++)
		{
			if (allowAbort)
			{
				if (UIThreadDispatcher.isUiLockedFor(0))
				{
					return -count;
				}
			}

			int premiereOccurrence = i == 0 ? premiereOccurrenceWalk ? 2 : 1 : 0;

			File file = files[i];
			count++;

			if (callback != null)
			{
				WDObjet[] tabParam = new WDObjet[nbParam];
				if (nbParam > 0)
				{
					for (int index = 1; index <= nbParam; index++)
					{
						switch (index)
						{
							case 1 :
								tabParam[index - 1] = WDCallback.creerParamCallback(addTrailingSeparator(folder.getPath()));
								break;
							case 2 :
								tabParam[index - 1] = WDCallback.creerParamCallback(file.getName());
								break;
							case 3 :
								tabParam[index - 1] = WDCallback.creerParamCallback(premiereOccurrence);
								break;
							case 4 :
								tabParam[index - 1] = param == null ? WDObjet.NULL : param;
								break;
						}
					}
				}

				try
				{
					WDObjet valRet = (WDObjet) callback.executerProcedureCallback(tabParam, 0);
					if (valRet == null || valRet instanceof WDVoid)
					{
						valRet = new WDBooleen(true);
					}

					if (!valRet.getBoolean())
					{
						return -count;
					}
				}
				catch (Exception e)
				{
					WDErreurManager.throwError(e.getMessage());
				}
			}
		}

		if (recursive)
		{
			File[] dirs = folder.listFiles(new DirectoryFilter());
			length = dirs == null ? 0 : dirs.length;
			for (int i = 0; i < length; i++)
			{
				if (allowAbort)
				{
					if (UIThreadDispatcher.isUiLockedFor(0))
					{
						return -count;
					}
				}

				long tmpCount = processFilesFiltered(dirs[i], filter, callback, param, recursive, allowAbort, false);
				count += Math.abs(tmpCount);

				if (tmpCount < 0)
				{
					return -count;
				}
			}
		}

		return count;
	}

	private static long sumFileSizes(File folder, boolean recursive, boolean skipWhenAbort)
	{
		File[] files = folder.listFiles();
		if (files != null)
		{
			long size = 0;
			for (int i = 0, length = files.length; i < length; i++)
			{
				if (skipWhenAbort)
				{
					if (UIThreadDispatcher.isUiLockedFor(0))
					{
						return -1;
					}
				}

				File file = files[i];
				if (!isSymbolicLink(file))
				{
					if (file.isDirectory())
					{
						if (recursive)
						{
							final long tmpSize = sumFileSizes(file, recursive, skipWhenAbort);
							if (tmpSize < 0)
							{
								return -1;
							}
							size += tmpSize;
						}
					}
					else
					{
						size += file.length();
					}
				}
			}
			return size;
		}
		return 0;
	}

	public static long walkWithCallback(final String path, String callback, WDObjet param, int conditions)
	{
		WDCallback cb = WDCallback.chercherProcedure(callback, -1);
		if (cb == null)
		{
			WDErreurManager.throwError(WDMSG.formatMessageArg1(STRINGS[2], callback));
		}

		boolean recursive = (conditions & 2) != 2;
		boolean allowAbort = (conditions & 4) == 4;

		String partition = addTrailingSeparator(getPathPart(path, 1));
		String dircFile = normalizePath(addTrailingSeparator(getPathPart(path, 2)));

		String pathToWalk = "";
		if (dircFile.equals(""))
		{
			pathToWalk = getApplicationDirectory();
		}
		else
		{
			if (partition.equals(""))
			{
				if (!dircFile.startsWith(File.separator))
				{
					pathToWalk = getApplicationDirectory() + File.separator + dircFile;
				}
				else
				{
					pathToWalk = getRootDirectory() + File.separator + dircFile;
				}
			}
			else
			{
				pathToWalk = partition + dircFile;
			}
		}

		String filter = getPathPart(path, 12);
		File folder = toFile(pathToWalk);
		return folder.exists() ? Math.abs(processFilesFiltered(folder, filter, cb, param, recursive, allowAbort, true)) : 0;
	}

	public static long getDirectorySize(final String path, boolean recursive, boolean allowAbort) throws DetailedException
	{
		if (path == null || path.equals(""))
		{
			throw new DetailedException(WDMSG.formatDefaultMessage(STRINGS[18]));
		}

		File file = toFile(path);

		if (!file.exists())
		{
			throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[19], file.toString()), WDMSG.formatDefaultMessage(STRINGS[20]));
		}

		if (!file.isDirectory())
		{
			throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[19], file.toString()), WDMSG.formatDefaultMessage(STRINGS[17]));
		}

		return sumFileSizes(file, recursive, allowAbort);
	}

	private static long appendFileList(StringBuffer result, final File directory, String filter, boolean recursive, boolean allowAbort, boolean withSize, boolean skipHiddenFiles, boolean skipHiddenDirectories)
	{
		long count = 0;

		if (filter.equals(""))
		{
			filter = STRINGS[6];
		}

		if (directory.isDirectory())
		{
			File[] files = directory.listFiles(new RegexFileFilter(filter));
			sortFiles(files);

			int length = files == null ? 0 : files.length;
			if (length > 0)
			{
				for (int i = 0, len = files.length; i < len; i++)
				{
					if (allowAbort)
					{
						if (UIThreadDispatcher.isUiLockedFor(0))
						{
							return -count;
						}
					}

					File file = files[i];

					count++;

					if (skipHiddenFiles && file.isHidden())
					{
						continue;
					}

					if (i != 0)
					{
						result.append(STRINGS[10]);
					}
					if (withSize)
					{
						result.append(getFileInfo(file));
					}
					else
					{
						result.append(file.getAbsolutePath());
					}
				}
			}

			if (recursive)
			{
				files = directory.listFiles(new DirectoryFilter());
				if (files != null)
				{
					for (int i = 0, len = files.length; i < len; i++)
					{
						if (allowAbort)
						{
							if (UIThreadDispatcher.isUiLockedFor(0))
							{
								return -count;
							}
						}

						File file = files[i];

						if (skipHiddenDirectories && file.isHidden())
						{
							continue;
						}

						StringBuffer tmpResult = new StringBuffer();
						long tmpCount = appendFileList(tmpResult, file, filter, recursive, allowAbort, withSize, skipHiddenFiles, skipHiddenDirectories);
						if (count != 0 && tmpCount != 0)
						{
							result.append(STRINGS[10]);
						}
						result.append(tmpResult);
						count += Math.abs(tmpCount);
						if (tmpCount < 0)
						{
							return -count;
						}
					}
				}
			}
		}
		return count;
	}

	private static long appendFileNames(StringBuffer fileNames, File dir, boolean recursive, boolean allowAbort)
	{
		long cpt = 0;

		File[] dirs = dir.listFiles(new DirectoryFilter2());
		sortFiles(dirs);
		if (dirs != null && dirs.length > 0)
		{
			for (int i = 0, len = dirs.length; i < len; i++)
			{
				if (allowAbort)
				{
					if (UIThreadDispatcher.isUiLockedFor(0))
					{
						return -cpt;
					}
				}

				File dir2 = dirs[i];

				cpt++;
				if (i != 0)
				{
					fileNames.append(STRINGS[10]);
				}
				fileNames.append(dir2.getAbsolutePath());
			}
		}

		if (recursive && dirs != null)
		{
			for (int i = 0; i < dirs.length; i++)
			{
				File file = dirs[i];

				StringBuffer tmpFileName = new StringBuffer();
				long tmpCpt = appendFileNames(tmpFileName, file, recursive, allowAbort);
				if (cpt != 0 && tmpCpt != 0)
				{
					fileNames.append(STRINGS[10]);
				}
				fileNames.append(tmpFileName);
				cpt += Math.abs(tmpCpt);
				if (tmpCpt < 0)
				{
					return -cpt;
				}
			}
		}

		return cpt;
	}

	public static TextEncoding detectEncoding(byte[] theFirstBytes)
	{
		if (TextEncoding.UTF_32_LE.startsWith(theFirstBytes))
		{
			return TextEncoding.UTF_32_LE;
		}
		if (TextEncoding.UTF_32_BE.startsWith(theFirstBytes))
		{
			return TextEncoding.UTF_32_BE;
		}

		if (TextEncoding.UTF_16_LE.startsWith(theFirstBytes))
		{
			return TextEncoding.UTF_16_LE;
		}
		if (TextEncoding.UTF_16_BE.startsWith(theFirstBytes))
		{
			return TextEncoding.UTF_16_BE;
		}

		if (TextEncoding.UTF_8.startsWith(theFirstBytes))
		{
			return TextEncoding.UTF_8;
		}

		return null;
	}

	public static final File createTempFile(String prefix, String suffix) throws IOException
	{
		File tmpFile = null;
		try
		{
			tmpFile = File.createTempFile(prefix, suffix);
		}
		catch (Exception Oie)
		{
			tmpFile = toFile(prefix + System.currentTimeMillis() + suffix);
			tmpFile.createNewFile();
		}
		return tmpFile;
	}

	public static String getAttributes(File __file) throws DetailedException
	{
		StringBuffer sb = new StringBuffer();
		try
		{
			if (__file.canRead() && !__file.canWrite())
			{
				sb.append("");
			}
			if (__file.isHidden())
			{
				sb.append("");
			}
			if (ResourceStreams.isExcluded(__file))
			{
				sb.append("");
			}
			if (__file.isDirectory())
			{
				sb.append("");
			}
		}
		catch (Exception e)
		{
			throw new DetailedException(WDMSG.formatMessageArgs2(STRINGS[22], String.valueOf(-1), __file.getPath()), e.getMessage());
		}
		return sb.toString();
	}

	public static String listFiles(String path, int options)
	{
		boolean recursive = (options & 2) != 2;
		boolean allowAbort = (options & 4) == 4;
		boolean skipHiddenDirectories = false;
		boolean skipHiddenFiles = false;

		String partition = addTrailingSeparator(getPathPart(path, 1));
		String dircFile = normalizePath(addTrailingSeparator(getPathPart(path, 2)));

		String pathToWalk = "";
		if (dircFile.equals(""))
		{
			pathToWalk = getApplicationDirectory();
		}
		else
		{
			if (partition.equals(""))
			{
				if (!dircFile.startsWith(File.separator))
				{
					pathToWalk = getApplicationDirectory() + File.separator + dircFile;
				}
				else
				{
					pathToWalk = getRootDirectory() + File.separator + dircFile;
				}
			}
			else
			{
				pathToWalk = partition + dircFile;
			}
		}

		String filter = getPathPart(path, 12);
		File folder = toFile(pathToWalk);
		StringBuffer result = new StringBuffer();

		boolean withSize = (options & 0x10) == 0x10;
		if (withSize)
		{
			skipHiddenFiles = (options & 0x100) == 0x100;
			skipHiddenDirectories = (options & 0x200) == 0x200;
		}
		if (folder.exists())
		{
			appendFileList(result, folder, filter, recursive, allowAbort, withSize, skipHiddenFiles, skipHiddenDirectories);
		}

		return result.toString();
	}

	public static String getModifiedDate(final String path, String localeInfo, int conditions)
	{
		if (path == null || path.equals(""))
		{
			return "";
		}
		if (conditions != 0)
		{
			WDErreurManager.throwError(WDMSG.formatMessageArg1(STRINGS[7], String.valueOf(conditions)));
		}
		String result = "";
		if (conditions == 0)
		{
			final File file = toFile(normalizePath(path));
			if (file.exists())
			{
				if (localeInfo != null && !localeInfo.equals(""))
				{
					WDDate wdDate = new WDDate(localeInfo);
					if (wdDate.estValide())
					{
						result = wdDate.getString();

						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(file.lastModified());
						cal.set(wdDate.getAnnee().getInt(), wdDate.getMois().getInt() - 1, wdDate.getJour().getInt());
						if (cal.getTimeInMillis() < 0)
						{
							return "";
						}
						file.setLastModified(cal.getTimeInMillis());
					}

					return result;
				}
				else
				{
					Date dateLastChange = new Date(file.lastModified());
					result = ValueConverter.formatDateTime(dateLastChange);
				}
			}
		}
		return result;
	}

	final public static String getCanonicalDirectory(final String path, boolean retype)
	{
		File fpath = toFile(path);
		String parts = File.separator.equals("") ? STRINGS[41] : File.separator;
		String[] tokens = fpath.getAbsolutePath().split(parts);

		StringBuffer sb = new StringBuffer(tokens[0]);
		int len = tokens.length;
		String prevPart = "";
		// The last part of the path is not kept
		for (int i = 1; i < len - 1; i++)
		{
			String currPart = tokens[i];

			if (currPart.equals(STRINGS[42]))
			{
				prevPart = "";
			}
			else
			{
				if (!currPart.equals(""))
				{
					if (!prevPart.equals(""))
					{
						sb.append(File.separator).append(prevPart);
					}
					prevPart = currPart;
				}
			}
		}
		if (!prevPart.equals(""))
		{
			sb.append(File.separator).append(prevPart);
		}

		String res = sb.toString();
		if (res.indexOf(File.separator) < 0)
		{
			return sb.toString() + File.separator;
		}
		else
		{
			return sb.toString();
		}
	}

	synchronized private final static void initRootDirectory()
	{
		File parentFile = toFile(getApplicationDirectory());
		File lastFile = parentFile;
		while ((parentFile = lastFile.getParentFile()) != null)
		{
			lastFile = parentFile;
		}

		String rootPath = lastFile.getPath();
		if (rootPath.endsWith(STRINGS[39]))
		{
			rootDirectory = rootPath.substring(0, rootPath.lastIndexOf("") + 1);
		}
		else
		{
			rootDirectory = rootPath;
		}
	}

	final public static void collectPaths(File parent, ArrayList paths, boolean recursive)
	{
		File[] dirs = parent.listFiles();
		if (dirs == null || dirs.length == 0)
		{
			return;
		}
		paths.add(parent.getAbsolutePath());
		for (int i = 0; i < dirs.length; i++)
		{
			File file = dirs[i];
			if (file.isDirectory() && recursive)
			{
				collectPaths(file, paths, recursive);
			}
			else
			{
				paths.add(file.getAbsolutePath());
			}
		}
	}

	final public static void copyStreamToFile(InputStream rawStream, File targetFile) throws IOException
	{
		BufferedOutputStream out = null;
		try
		{
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			byte[] buf = new byte[4092];
			int nb = 0;
			while ((nb = rawStream.read(buf)) >= 0)
			{
				out.write(buf, 0, nb);
			}
			out.flush();
		}
		finally
		{
			if (rawStream != null)
			{
				try
				{
					rawStream.close();
				}
				catch (IOException Oe)
				{
				}
			}
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException Oe)
				{
				}
			}
		}

	}

	final public static void writeStringToFile(String res, String path, String encoding) throws DetailedException
	{
		ByteArrayInputStream baist = null;
		FileOutputStream fos = null;
		File file = createFile(path, true);
		try
		{
			baist = new ByteArrayInputStream(encoding != null ? res.getBytes(encoding) : ValueConverter.encodeDefault(res));
			fos = new FileOutputStream(file);
			byte buf[] = new byte[BUFFER_SIZE / 2];
			int nb = 0;
			while ((nb = baist.read(buf)) >= 0)
			{
				fos.write(buf, 0, nb);
			}
		}
		catch (IOException Oie)
		{
			throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[0], path), Oie.getMessage());
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.flush();
					fos.close();
				}
				catch (IOException Oe)
				{
				}
			}
			if (baist != null)
			{
				try
				{
					baist.close();
				}
				catch (IOException Oe)
				{
				}
			}
		}
	}

	private static final void sortFiles(File[] files)
	{
		if (files != null && files.length > 1)
		{
			Arrays.sort(files, new FileNameComparator());
		}
	}

	private static boolean deleteRecursive(File f, boolean onlyContent) throws IOException
	{
		boolean deleted = false;
		if (f.isDirectory())
		{
			File[] files = f.listFiles();
			int nb = files == null ? 0 : files.length;
			for (int i = 0; i < nb; i++)
			{
				deleteRecursive(files[i], onlyContent);
			}
		}
		if (!onlyContent)
		{
			if (!f.canRead() || f.canWrite())
			{
				if (f.delete())
					deleted = true;
			}
		}
		else
		{
			if (f.delete())
				deleted = true;
		}
		return deleted;
	}

	public static boolean extractResource(String from)
	{
		boolean res = false;
		String path = normalizePath(from);

		InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream(path);
		if (is == null)
		{
			is = FileUtils.class.getClassLoader().getResourceAsStream(path);
		}

		if (is != null)
		{
			BufferedInputStream in = new BufferedInputStream(is);
			String dest = getPathPart(path, 12);
			BufferedOutputStream out = null;
			try
			{
				out = new BufferedOutputStream(new FileOutputStream(dest));
				byte[] buf = new byte[BUFFER_SIZE / 2];
				int nb = 0;
				while ((nb = in.read(buf)) > 0)
				{
					out.write(buf, 0, nb);
				}
				out.flush();
				res = true;
			}
			catch (IOException Oie)
			{
			}
			finally
			{
				try
				{
					in.close();
					if (out != null)
					{
						out.close();
					}
				}
				catch (IOException Oie1)
				{
				}
			}
		}
		return res;
	}

	public static boolean extractFromJar(final String file, final String targets[])
	{
		boolean finished = false;
		try (JarFile jar = new JarFile(normalizePath(file)))
		{
			Enumeration enumer = jar.entries();
			while (enumer.hasMoreElements())
			{
				JarEntry jrelement = (JarEntry) enumer.nextElement();
				File jarelement = new File(jrelement.getName());

				if (targets != null)
				{
					for (int index = 0; index < targets.length; index++)
					{
						if (jarelement.getName().equalsIgnoreCase(targets[index]))
						{
							InputStream is = jar.getInputStream(jrelement);
							FileOutputStream fos = new FileOutputStream(new File(targets[index]));
							while (is.available() > 0)
							{
								fos.write(is.read());
							}
							fos.close();
							is.close();
						}
					}
				}
			}
			finished = true;
		}
		catch (Exception e)
		{
		}
		return finished;
	}

	final public static byte[] readBytes(InputStream in, long nbBlobTot) throws IOException
	{
		byte[] res = null;
		try
		{
			int nbblobtotAsInt = (int) (nbBlobTot < 0 ? in.available() : nbBlobTot);
			res = new byte[nbblobtotAsInt];
			for (int i = 0; i < res.length;)
			{
				int nb = in.read(res, i, res.length - i);
				if (nb < 0)
					break;
				i += nb;
			}
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException Oie1)
				{
				}
			}
		}
		return res;
	}

	final public static byte[] readFileContent(final String file, Holder<fr.pcsoft.wdjava.framework.codepage.TextEncoding> outEncoding) throws DetailedException
	{
		InputStream is = null;
		byte[] res = null;

		try
		{
			is = ResourceStreams.openRawResource2(file);

			long tailleFichier = 0;
			if (is != null)
			{
				tailleFichier = is.available();
			}
			else
			{
				final File filename = toFile(file);

				if (!filename.exists())
				{
					throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[36], filename.toString()), WDMSG.formatDefaultMessage(STRINGS[21]));
				}
				is = openBufferedInput(filename);
				tailleFichier = filename.length();
				if (tailleFichier > Integer.MAX_VALUE)
				{
					throw new DetailedException(STRINGS[35]);
				}
			}

			if (outEncoding != null)
			{
				is = new BomInputStream(is);
				((BomInputStream) is).skipBom();
				TextEncoding charSet = ((BomInputStream) is).getCharset();
				outEncoding.setValue(charSet);

				tailleFichier -= charSet != null ? charSet.size() : 0;
			}

			res = new byte[(int) tailleFichier];
			for (int i = 0; i < res.length;)
			{
				int nb = is.read(res, i, res.length - i);
				if (nb < 0)
					break;
				i += nb;
			}
		}
		catch (IOException e)
		{
			throw new DetailedException(WDMSG.getListMessage(STRINGS[37]), e.getMessage());
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException Oie)
				{
				}
			}
		}

		return res;
	}

	public static final long walkWithCallbackChecked(String path, String callback, WDObjet param, int conditions) throws DetailedException
	{
		WDCallback cb = WDCallback.chercherProcedure(callback, -1);
		if (cb == null)
		{
			WDErreurManager.throwError(WDMSG.formatMessageArg1(STRINGS[2], callback));
		}

		boolean recursive = (conditions & 2) != 2;
		boolean allowAbort = (conditions & 4) == 4;

		File folder = toFile(path);

		if (!folder.exists())
		{
			throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[28], folder.getPath()));
		}

		return Math.abs(processFiles(folder, cb, param, recursive, allowAbort));
	}

	public static final File createFile(String filename, boolean force) throws DetailedException
	{
		File file = toFile(filename);
		try
		{
			if (!file.exists())
			{
				if (force)
				{
					File parentDirectory = file.getParentFile();
					if (!parentDirectory.exists())
					{
						parentDirectory.mkdirs();
					}
				}
				file.createNewFile();
			}
			return file;
		}
		catch (Exception e)
		{
			throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[40], file.getPath()), e.getMessage());
		}
	}

	public static String getRootDirectory()
	{
		if (rootDirectory == null)
		{
			initRootDirectory();
		}
		return rootDirectory;
	}

	private static String getFileInfo(File f)
	{
		final StringBuffer sb = new StringBuffer();
		try
		{
			sb.append(f.getAbsolutePath());
			sb.append("\t").append(f.length());
			Date date = new Date(f.lastModified());
			sb.append("\t").append(ValueConverter.formatDateTime14(date));
			sb.append("\t").append(getAttributes(f));
		}
		catch (Exception Oe)
		{
			DebugLog.logException(STRINGS[27], Oe);
			return "";
		}
		return sb.toString();
	}

	public static String setModifiedTime(final String path, String localTimeInfo, int options)
	{
		if (path == null || path.equals(""))
		{
			return "";
		}
		if (options != 0)
		{
			WDErreurManager.throwError(WDMSG.formatMessageArg1(STRINGS[8], WDMSG.getListMessage(STRINGS[9])) + "\n" + WDMSG.formatMessageArg1(STRINGS[7], String.valueOf(options)));
		}
		String res = "";
		if (options == 0)
		{
			final File file = toFile(path);
			if (file.exists())
			{
				if (localTimeInfo != null && !localTimeInfo.equals(""))
				{
					WDHeure wdHeure = new WDHeure(localTimeInfo);
					if (wdHeure.estValide())
					{
						res = wdHeure.getString();
						if (res.length() >= 6)
						{
							res = res.substring(0, 6);
						}

						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(file.lastModified());
						cal.set(Calendar.HOUR_OF_DAY, wdHeure.getTHeure().getInt());
						cal.set(Calendar.MINUTE, wdHeure.getMinute().getInt());
						cal.set(Calendar.SECOND, wdHeure.getSeconde().getInt());

						file.setLastModified(cal.getTimeInMillis());
					}
				}
				else
				{
					Date dateLastChange = new Date(file.lastModified());
					res = ValueConverter.formatDate6(dateLastChange);
				}
			}
		}
		return res;
	}

	final public static boolean isReadOnly(final String path) throws DetailedException
	{
		final File file = toFile(path);
		if (!file.exists())
		{
			throw new DetailedException(WDMSG.formatMessageArgs2(STRINGS[22], String.valueOf(-1), path), WDMSG.formatDefaultMessage(STRINGS[21]));
		}
		return file.canRead() && !file.canWrite();
	}

	final public static boolean deleteFiles(String path, int conditions) throws DetailedException
	{
		boolean res = false;
		final boolean subDirectories = (conditions & 8) == 8;
		if (!path.equals(""))
		{
			final File file = toFile(path);
			String absPath = file.getAbsolutePath();
			boolean multiDelete = false;
			if (absPath.indexOf('*') != -1)
			{
				multiDelete = true;
			}
			else if (absPath.indexOf('?') != -1)
			{
				multiDelete = true;
			}
			if (!multiDelete)
			{
				File f = toFile(absPath);

				if (!f.exists())
				{
					throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[30], f.toString()), WDMSG.formatDefaultMessage(STRINGS[21]));
				}
				else if ((f.canRead() && !f.canWrite() && !subDirectories) || !f.isFile())
				{
					throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[30], f.toString()), WDMSG.formatDefaultMessage(STRINGS[29]));
				}
				else
				{
					if (!f.delete())
					{
						throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[30], f.toString()));
					}
					else
					{
						res = true;
					}
				}
			}
			else
			{
				File filtre = null;
				File[] fileList = listFilesByPattern(absPath);
				if (fileList != null && fileList.length > 0)
				{
					int nbDelete = 0;
					for (int i = 0; i < fileList.length; i++)
					{
						if (fileList[i].isFile())
						{
							filtre = fileList[i];
							if (!filtre.canRead() || filtre.canWrite() || subDirectories)
							{
								if (!filtre.delete())
								{
									throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[30], filtre.toString()));
								}
								else
								{
									nbDelete++;
								}
							}
							else
							{
								throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[30], filtre.toString()), WDMSG.formatDefaultMessage(STRINGS[29]));
							}
						}
					}
					res = (nbDelete > 0);
				}
			}
		}
		return res;
	}

	final public static boolean renameFile(String source, String target) throws DetailedException
	{
		File from = toFile(source);
		File to = toFile(target);

		if (source.equals("") || target.equals(""))
		{
			throw new DetailedException(WDMSG.formatDefaultMessage(STRINGS[18]));
		}

		if (!from.exists())
		{
			throw new DetailedException(WDMSG.formatMessageArgs2(STRINGS[24], from.toString(), to.toString()), WDMSG.formatDefaultMessage(STRINGS[21]));
		}

		if (to.exists())
		{
			throw new DetailedException(WDMSG.formatMessageArgs2(STRINGS[24], from.toString(), to.toString()), WDMSG.formatDefaultMessage(STRINGS[25]));
		}

		if (ResourceStreams.isInsideStorage(from) != ResourceStreams.isInsideStorage(to))
		{
			throw new DetailedException(WDMSG.formatMessageArgs2(STRINGS[24], from.toString(), to.toString()), WDMSG.formatDefaultMessage(STRINGS[23]));
		}
		try
		{
			return from.renameTo(to);
		}
		catch (Exception e)
		{
			throw new DetailedException(WDMSG.formatMessageArgs2(STRINGS[24], from.toString(), to.toString()), e.getMessage());
		}
	}

	final public static int compareFiles(String path1, String path2) throws DetailedException
	{
		BufferedInputStream is1 = null, is2 = null;
		int res = 0;
		File file1;
		File file2;

		file1 = toFile(path1);

		if (!file1.exists())
			res = -1;
		else
		{
			file2 = toFile(path2);
			if (!file2.exists())
				res = -2;
			else
			{
				if (!file1.equals(file2))
				{
					if (file1.length() != file2.length())
						res = 1;
					else
					{
						int e1, e2;
						byte[] bu1 = new byte[65536];
						byte[] bu2 = new byte[65536];
						boolean read = true;
						try
						{
							is1 = openBufferedInput(file1);
							is2 = openBufferedInput(file2);
							do
							{
								e1 = is1.read(bu1);
								e2 = is2.read(bu2);

								read = (e1 == e2) && Arrays.equals(bu1, bu2);
							}
							while (read && e1 > -1);
						}
						catch (IOException Oie)
						{
							throw new DetailedException(WDMSG.formatMessageArgs2(STRINGS[14], file1.toString(), file2.toString()), Oie.getMessage());
						}
						finally
						{
							try
							{
								if (is1 != null)
									is1.close();
								if (is2 != null)
									is2.close();
							}
							catch (IOException ex)
							{
							}
						}
						res = read ? 0 : 1;
					}
				}
				else
				{
					res = 0;
				}
			}
		}
		return res;
	}

	public synchronized static String getApplicationDirectory()
	{
		return applicationDirectory;
	}

	final public static String getNormalizedPath(File file)
	{
		return convertSeparator(file.getPath());
	}

	final public static String setModifiedDateTime(String path, String localInfo, int options)
	{
		boolean nextYet = false;
		if ((options & 0x37) == 0x37)
		{
		}
		else if ((options & 0x27) == 0x27)
		{
			nextYet = true;
		}
		else
		{
			WDErreurManager.throwError(WDMSG.formatDefaultMessage(STRINGS[38]));
			nextYet = true;
		}

		listingState = FileCache.getInstance();
		synchronized (listingState.getClass())
		{
			if (!path.equals(""))
			{
				String filename = normalizePath(path);
				listingState.enabled = nextYet;
				if (filename.indexOf('*') != -1 || filename.indexOf('?') != -1)
				{
					listingState.files = listFilesByPattern(filename);
				}
				else
				{
					listingState.files = new File[1];
					listingState.files[0] = toFile(filename);
				}
				listingState.nb = 0;
			}
			else
			{
				listingState.nb++;
				nextYet = listingState.enabled;
			}

			String result = "";
			if (listingState.files != null)
			{
				File file = null;
				if (nextYet)
				{
					int nbFiles = listingState.files.length;
					while (listingState.nb < nbFiles)
					{
						file = listingState.files[listingState.nb];
						if (file.isFile())
						{
							break;
						}
						else
						{
							listingState.nb++;
						}
					}

					if (file != null && file.isFile())
					{
						result = file.getName();
					}
				}
				else
				{
					int nbDirs = listingState.files.length;
					while (listingState.nb < nbDirs)
					{
						file = listingState.files[listingState.nb];
						if (file.isDirectory())
						{
							break;
						}
						else
						{
							listingState.nb++;
						}
					}

					if (file != null && file.isDirectory())
					{
						result = file.getName();
					}
				}
			}

			return result;
		}
	}

	public static String setModifiedDateTimeNamed(String _filename, String _next, int _options)
	{
		if (_filename == null || _filename.equals(""))
		{
			return "";
		}
		if (_options != 0)
		{
			WDErreurManager.throwError(WDMSG.formatDefaultMessage(STRINGS[1]));
		}
		String res = "";
		final File file = toFile(_filename);
		if (file.exists())
		{
			if (_next != null && !_next.equals(""))
			{
				WDDateHeure wdDateHeure = new WDDateHeure(_next);
				res = wdDateHeure.getString();
				if (res.length() >= 14)
				{
					res = res.substring(0, 14);
				}

				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(file.lastModified());
				cal.set(Calendar.HOUR_OF_DAY, wdDateHeure.getTHeure().getInt());
				cal.set(Calendar.MINUTE, wdDateHeure.getMinute().getInt());
				cal.set(Calendar.SECOND, wdDateHeure.getSeconde().getInt());
				cal.set(wdDateHeure.getAnnee().getInt(), wdDateHeure.getMois().getInt() - 1, wdDateHeure.getJour().getInt());
				if (cal.getTimeInMillis() < 0)
				{
					return "";
				}
				file.setLastModified(cal.getTimeInMillis());
				return res;
			}
			res = ValueConverter.formatDateTime14(new Date(file.lastModified()));
		}
		return res;
	}

	public static File[] listFilesByPattern(final String pathName)
	{
		String filename = normalizePath(pathName);
		StringTokenizer stk = new StringTokenizer(filename, File.separator);
		String lastOccurrence = "";
		while (stk.hasMoreTokens())
		{
			String s = stk.nextToken();
			if (s.compareTo("") == 0)
			{
				s = lastOccurrence;
			}
			lastOccurrence = s;
		}
		if (lastOccurrence.compareTo("") != 0)
		{
			String pathSource = filename.substring(0, filename.lastIndexOf(lastOccurrence));
			File folder = toFile(pathSource);
			if (folder.exists() && folder.isDirectory())
			{
				File[] files = folder.listFiles(new RegexFilenameFilter(lastOccurrence));
				return files;
			}
		}
		return null;
	}

	public final static BufferedInputStream openBufferedInput(File file) throws FileNotFoundException
	{
		long flen = file.length();
		if (flen <= 0)
			flen = 1;
		try
		{
			FileInputStream fis = new FileInputStream(file);
			return new BufferedInputStream(fis, flen > BUFFER_SIZE ? BUFFER_SIZE : (int) flen);
		}
		catch (FileNotFoundException fnfe)
		{
			throw fnfe;
		}
	}

	public final static String getSystemPath() throws DetailedException
	{
		String tmpDirectory = System.getProperty(STRINGS[13]);
		if (tmpDirectory == null)
		{
			throw new DetailedException(WDMSG.formatDefaultMessage(STRINGS[12]));
		}
		return addTrailingSeparator(tmpDirectory);
	}

	public final static String readTextFile(final String path) throws DetailedException
	{
		String result = "";
		File file = toFile(path);
		if (path.equals("") || !file.exists())
		{
			throw new DetailedException(WDMSG.formatDefaultMessage(STRINGS[21]));
		}
		else
		{
			result = getAttributes(file);
		}
		return result;
	}

	public static final String getPathPart(String _path, int _options)
	{
		String path = normalizePath(_path);
		if (path.length() > 260)
		{	
			return "";
		}
		StringBuffer result = new StringBuffer("");

		if (path.startsWith(File.separator + File.separator))
		{
			int nbOcc = 2;
			int pos = path.indexOf(File.separator, nbOcc);
			if (pos != -1)
			{
				pos = path.indexOf(File.separator, pos + 1);
				if (pos != -1)
				{
					if ((_options & 1) == 1)
					{
						result.append(path.substring(0, pos));
					}
					path = path.substring(pos, path.length());
				}
				else
				{
					if ((_options & 1) == 1)
					{
						result.append(path.substring(0, path.length()));
					}
					path = "";
				}
			}
		}
		else
		{
			if (path.length() > 1 && path.charAt(1) == ':')
			{
				if ((_options & 1) == 1)
				{
					result.append(path.substring(0, 2));
				}
				path = path.substring(2, path.length());
			}
		}

		if (path.lastIndexOf(File.separator) != -1)
		{
			int indDir = path.lastIndexOf(File.separator);
			if ((_options & 2) == 2)
			{
				result.append(path.substring(0, indDir + 1));
			}
			path = path.substring(indDir + 1, path.length());
		}

		int indExt = path.lastIndexOf('.');
		if (indExt != -1)
		{
			if ((_options & 4) == 4)
			{
				result.append(path.substring(0, indExt));
			}
			String ext = path.substring(indExt, path.length());
			if ((_options & 8) == 8)
			{
				result.append(ext);
			}
		}
		else
		{
			if ((_options & 4) == 4)
			{
				result.append(path.substring(indExt + 1, path.length()));
			}
		}

		return result.toString();
	}

	public static final String stripQuotes(String tocut, String c)
	{
		if (tocut == null)
		{
			return "";
		}
		String tmp = StringUtils.replace(tocut, "", c);
		return StringUtils.replace(tmp, "", c);
	}

	public final static String convertSeparator(String path)
	{
		if (!File.separator.equals(""))
		{
			return StringUtils.replace(path, File.separator, "");
		}
		return path;
	}

	final public static String listRecursive(final String path, int options) throws DetailedException
	{
		boolean recursive = (options & 2) != 2;
		boolean allowAbort = (options & 4) == 4;

		File folder = toFile(path);

		if (!folder.exists())
		{
			throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[28], folder.getPath()));
		}
		StringBuffer flist = new StringBuffer();
		appendFileNames(flist, folder, recursive, allowAbort);
		return flist.toString();
	}

	final public static String createTempPath(String name, String directory)
	{
		String directoryName = directory;
		if (directoryName == null || (directoryName != null && directoryName.equals("")))
		{
			try
			{
				directoryName = getSystemPath();
			}
			catch (DetailedException Oe)
			{
				DebugLog.logException(STRINGS[45], Oe);
			}
			if (directoryName == null || directoryName.equals(""))
			{
				directoryName = getApplicationDirectory();
			}
		}

		File tmpDir = toFile(directoryName);
		if (!tmpDir.exists() || !tmpDir.isDirectory())
		{
			WDErreurManager.throwError(WDMSG.formatMessageArgs2(STRINGS[43], directoryName, name) + "\n" + WDMSG.formatDefaultMessage(STRINGS[17]));
		}

		if (name.length() > 3)
		{
			name = name.substring(0, 3);
		}
		File f = null;
		String filename = null;
		synchronized (FileUtils.class)
		{
			do
			{
				Random num = new Random();
				int nbRandom = num.nextInt() & 0xFFFF;
				filename = addTrailingSeparator(tmpDir.getPath()) + name + Integer.toString(nbRandom) + STRINGS[44];
				f = new File(filename);
			}
			while (f != null && f.exists());
		}
		return filename;
	}

	public static boolean isSymbolicLink(File file)
	{
		boolean res = false;
		if (!WDProjet.OS_WINDOWS)
		{
			File canonical = null;
			try
			{
				if (file.getParent() == null)
				{
					canonical = file;
				}
				else
				{
					File canonicalDir = file.getParentFile().getCanonicalFile();
					canonical = new File(canonicalDir, file.getName());
				}
				if (!canonical.getCanonicalFile().equals(canonical.getAbsoluteFile()))
				{
					res = true;
				}
			}
			catch (Exception Oe)
			{
				DebugLog.reportException(STRINGS[16] + file.getPath(), Oe);
			}
		}
		return res;
	}

	final public static URL makeUrl(String path, String base)
	{
		try
		{
			if (base != null)
			{
				return new URL(new URL(base), path);
			}
			return new URL(path);
		}
		catch (MalformedURLException Omue)
		{
			DebugLog.reportException(STRINGS[26], Omue);
			return null;
		}
	}

	public static final boolean isFile2(String fileName)
	{
		File file = toFile(fileName);
		return file.exists() && file.isFile();
	}

	public final static boolean deleteFile(final String path, int mode) throws DetailedException
	{
		boolean res = false;
		boolean recursive = false;
		boolean isDirectory = false;
		switch (mode)
		{
			case 8 :
				recursive = true;
				break;
			case 1 :
				isDirectory = true;
				break;
			case 9 :
				isDirectory = true;
				recursive = true;
				break;
			case 0 :
				break;
			default :
				WDErreurManager.throwError(WDMSG.formatDefaultMessage(STRINGS[31]));
		}
		File f = toFile(path);
		if (isDirectory)
		{
			if (!f.isDirectory())
			{
				throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[28], f.toString()));
			}
			else
			{
				try
				{
					if (deleteRecursive(f, recursive))
					{
						res = true;
					}
					else
					{
						throw new DetailedException(WDMSG.formatDefaultMessage(STRINGS[32]));
					}
				}
				catch (IOException e)
				{
					throw new DetailedException(WDMSG.formatDefaultMessage(STRINGS[32]), e.getMessage());
				}
			}
		}
		else
		{
			if (f.isDirectory())
			{
				if (recursive)
				{
					if (f.delete())
					{
						res = true;
					}
					else
					{
						throw new DetailedException(WDMSG.formatDefaultMessage(STRINGS[32]));
					}
				}
				else
				{
					boolean locked = f.canRead() && !f.canWrite();
					if (!locked)
					{
						if (f.delete())
						{
							res = true;
						}
						else
						{
							throw new DetailedException(WDMSG.formatDefaultMessage(STRINGS[32]));
						}
					}
					else
					{
						throw new DetailedException(WDMSG.formatDefaultMessage(STRINGS[32]));
					}
				}
			}
			else
			{
				throw new DetailedException(WDMSG.formatDefaultMessage(STRINGS[28]), f.toString());
			}
		}
		return res;
	}

	public static final String normalizePath(String path)
	{
		return stripQuotes(path, File.separator);
	}

	public final static String addTrailingSeparator(String path)
	{
		final String pathToTest = path.trim();
		if (pathToTest.equals(""))
		{
			return "";
		}
		switch (pathToTest.charAt(pathToTest.length() - 1))
		{
			case '/' :
				break;
			case '\\' :
				break;
			default :
				return pathToTest + File.separator;
		}
		return pathToTest;
	}

	public final static String decodeUrl(String encoded)
	{
		if (encoded == null)
		{
			encoded = "";
		}
		String res = "";
		try
		{
			res = URLDecoder.decode(encoded, STRINGS[5]);

		}
		catch (IllegalArgumentException Oe)
		{
			// Cut the text at the first invalid character and decode the rest
			boolean toDecode = false;
			int pos = encoded.indexOf(0x00);
			if (pos >= 0)
			{
				toDecode = true;
				encoded = encoded.substring(0, pos);
			}
			pos = encoded.indexOf('%');
			if (pos >= 0)
			{
				toDecode = true;
				encoded = encoded.substring(0, pos);
			}
			if (toDecode)
			{
				res = decodeUrl(encoded);
			}
			else
			{
				res = "";
			}
		}
		catch (UnsupportedEncodingException uee)
		{
			res = "";
		}
		return res;
	}

	public static final boolean isDirectory(String dirName)
	{
		File file = toFile(dirName);
		return file.exists() && file.isDirectory();
	}

	public synchronized static String setApplicationDirectory(String directory) throws DetailedException
	{
		File file = toFile(directory);
		if (!file.exists() || !file.isDirectory())
		{
			throw new DetailedException(WDMSG.formatDefaultMessage(STRINGS[11]));
		}
		applicationDirectory = file.getAbsolutePath();
		initRootDirectory();
		return applicationDirectory;
	}

	public static final String encodeUrl(String toEncode)
	{
		String res = "";
		try
		{
			res = URLEncoder.encode(toEncode == null ? "" : toEncode, STRINGS[5]).replaceAll(STRINGS[4], STRINGS[3]);
		}
		catch (UnsupportedEncodingException uee)
		{
		}
		return res;
	}

	final public static long getFileLength(String path) throws DetailedException
	{
		if (path == null || path.equals(""))
		{
			return -1;
		}

		File workingFile = toFile(path);
		if (!workingFile.exists())
		{
			throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[34], workingFile.toString()));
		}

		try
		{
			return workingFile.length();
		}
		catch (Exception e)
		{
			throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[33], workingFile.toString()), e.getMessage());
		}

	}

	public final static String removeTrailingSeparator(String path)
	{
		final String pathToTest = path.trim();
		if (pathToTest.equals(""))
		{
			return "";
		}

		int index = pathToTest.length();
		switch (pathToTest.charAt(index - 1))
		{
			case '/' :
				index--;
				return pathToTest.substring(0, index);
			case '\\' :
				index--;
				return pathToTest.substring(0, index);
			default :
				break;
		}
		return pathToTest;
	}

	final public static File toFile(String path)
	{
		File result = null;
		String normalizedPath = normalizePath(path);
		File testFile = new File(normalizedPath);
		if (testFile.isAbsolute())
		{
			result = testFile;
		}
		else
		{
			if (!normalizedPath.equals("") && normalizedPath.lastIndexOf(':') == normalizedPath.length() - 1)
			{
				result = new File(normalizedPath + File.separator);
			}
			else if (normalizedPath.indexOf(File.separator) == 0 && normalizedPath.indexOf(File.separator, 1) != 1)
			{
				result = new File(getRootDirectory(), normalizedPath);
			}
			else
			{
				result = new File(getApplicationDirectory(), normalizedPath);
			}
		}
		return result;
	}

	public static final boolean createDirectory(final String path) throws DetailedException
	{
		boolean result = true;
		File file = toFile(path);
		try
		{
			if (!file.exists() && !file.mkdirs())
			{
				result = false;
			}
		}
		catch (Exception enSe)
		{
			throw new DetailedException(WDMSG.formatMessageArg1(STRINGS[15], file.toString()), enSe.getMessage());
		}
		return result;
	}

	private static String decryptString(char[] code)
	{
		int codeSize = code.length;

		for (int i = 0; codeSize > i; i++)
		{
			final char c = code[i];

			int k;

			switch (i % 5)
			{
				case 0 :
					k = '1';
					break;
				case 1 :
					k = 'I';
					break;
				case 2 :
					k = '\"';
					break;
				case 3 :
					k = '\u0004';
					break;
				default :
					k = '1';
					break;
			}
			final int a = k;

			code[i] = (char) (a ^ c);
		}

		return new String(code).intern();
	}

	private static char[] toXoredChars(String chaine)
	{
		char[] codeChaine = chaine.toCharArray();

		if (codeChaine.length < 2 && codeChaine.length > 0)
		{
			codeChaine[0] = (char) (codeChaine[0] ^ '1');
		}

		return codeChaine;
	}
}
