/*
 * Lets the user pick an image or video and turns the chosen content URI into a local file path.
 * pickFromAlbum starts a ChooserLauncher task on the current activity and blocks until it ends,
 * then returns the string form of the task result. ChooserReceiver fills in that result by calling
 * the package-level helpers here. It either reads the item's display name or copies the content
 * into a new local file. The type flags are bit masks tested with &, so they can be combined with
 * |.
 */
package fr.pcsoft.wdjava.framework.chooser;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import fr.pcsoft.wdjava.framework.exception.DetailedException;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.ihm.graphics.StreamReader;
import fr.pcsoft.wdjava.framework.media.MediaException;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.codepage.AsyncTask;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.codepage.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

public class AlbumPicker
{
  /**
   * ChooserLauncher and ChooserReceiver only test the ALBUM_VIDEO bit, so any value without that
   * bit is handled as an image pick.
   */
  public static final int ALBUM_IMAGE   = 0x00000001;

  public static final int ALBUM_VIDEO   = 0x00000002;

  /**
   * This is the int sign bit, so a value with this flag set is negative. ChooserReceiver checks it
   * only on image picks, where it makes the display name be tried before a copy is made.
   */
  public static final int ALBUM_NO_COPY = 0x80000000;

  /**
   * Any exception thrown while waiting is wrapped in a MediaException that carries the cause's
   * message, so callers only need to handle MediaException.
   */
  public final static String pickFromAlbum(int nInTypeAlbum) throws MediaException
  {
    final Activity activiteEnCours = ActiviteHolder.getCurrentActivity();
    AsyncTask task = new ChooserLauncher(nInTypeAlbum, activiteEnCours);
    try
    {
      task.waitFor(0, "", 0); //$NON-NLS-1$
    }
    catch (final Exception e)
    {
      throw new MediaException(WDMSG.formatDefaultMessage(strings[1]), e.getMessage());
    }
    return task.getResult().toString();
  }

  /**
   * Copies the content at uri into a new file whose name is built from the header detected in the
   * first bytes of the stream.
   */
  static final String copyUriToFile(final Context context, final Uri uri) throws IOException, DetailedException
  {
    BufferedInputStream bins = null;
    try
    {
      bins = new BufferedInputStream(context.getContentResolver().openInputStream(uri), 8192);
      // The mark limit of Integer.MAX_VALUE keeps the mark valid however many bytes readImageInfo
      // reads past the 8192-byte buffer, so reset can always rewind to the start.
      bins.mark(Integer.MAX_VALUE);
      String header = StreamReader.readImageInfo(bins, 1);
      try
      {
        // An empty header means the content was not recognised, so the method stops here before
        // any output file is created.
        if (StringUtils.isEmpty(header))
        {
          throw new IOException(WDMSG.formatDefaultMessage(strings[2]));
        }
      }
      catch (IOException e)
      {
        throw e;
      }
      // Rewinds so the copied file includes the header bytes that were already read.
      bins.reset();

      // Fichier de sortie
      File fout = FileUtils.createFile(buildFileName(header), false);
      // Lecture des données et stockage dans le fichier
      FileUtils.copyStreamToFile(bins, fout);
      // Renvoi du nom du fichier généré
      return fout.getPath();
    }
    finally
    {
      // A failure while closing is ignored so that it cannot replace an exception thrown from the
      // try block.
      if (bins != null)
      {
        try
        {
          bins.close();
        }
        catch (IOException ingored)
        {
        }
      }
    }
  }

  /**
   * The name joins the current time in milliseconds and the lower-cased header through a format
   * pattern. Two picks with the same header in the same millisecond therefore get the same name.
   * The header must not be null; copyUriToFile calls this only after the empty check.
   */
  protected final static String buildFileName(final String header)
  {
    return StringUtils.format(strings[4], new String[] { String.valueOf(System.currentTimeMillis()), header.toLowerCase() });
  }

  /**
   * Queries a single column and returns null when there is no cursor, no row, or no such column.
   * Otherwise it returns the first row's value, which may itself be null. The cursor is closed on
   * every path.
   */
  static String queryDisplayName(final Context context, final Uri uri)
  {
    Cursor fileCursor = null;
    final String[] temp = new String[] { strings[3] };
    try
    {
      fileCursor = context.getContentResolver().query(uri, temp, null, null, null);
      if (fileCursor == null)
      {
        return null;
      }
      if (!fileCursor.moveToFirst())
      {
        return null;
      }

      int nIndex = fileCursor.getColumnIndex(strings[3]);
      if (nIndex < 0)
      {
        return null;
      }
      else
      {
        return fileCursor.getString(nIndex);
      }
    }
    finally
    {
      if (fileCursor != null && !fileCursor.isClosed())
      {
        fileCursor.close();
      }
    }
  }

  /**
   * Unlike copyUriToFile, this reads no header, so the content is copied as-is into a temporary
   * file without any type check.
   */
  final static String copyUriToTempFile(final Context context, final Uri uri) throws IOException, DetailedException
  {
    BufferedInputStream bins = null;
    try
    {
      bins = new BufferedInputStream(context.getContentResolver().openInputStream(uri), 8192);

      // Fichier de sortie
      File fout = FileUtils.createTempFile(strings[0], ""); //$NON-NLS-1$
      // Lecture des données et stockage dans le fichier
      FileUtils.copyStreamToFile(bins, fout);
      // Renvoi du nom du fichier généré
      return fout.getPath();
    }
    finally
    {
      if (bins != null)
      {
        try
        {
          bins.close();
        }
        catch (IOException ingored)
        {
        }
      }
    }
  }

  /**
   * Each entry is built once at class initialisation through decode and then decodeChars.
   */
  private static final String[] strings = new String[] { decodeChars(decode("")),
                                                        decodeChars(decode("")),
                                                        decodeChars(decode("")),
                                                        decodeChars(decode("")),
                                                        decodeChars(decode("")) };

  /**
   * Retourne une chaine à partir d'un tableau de caractères.
   * 
   * @param values Tableau de caractères.
   * @return La chaine décodée
   **/
  private static java.lang.String decodeChars(char[] values)
  {
    // XORs each character with a key chosen by its position modulo 5, modifying the array in
    // place, and returns the interned result.
    int length = values.length;
    for (int i = 0; length > i; ++i)
    {
      char c = values[i];
      switch (i % 5)
      {
      case 0:
        c = (char) (c ^ 117); // u
        break;
      case 1:
        c = (char) (c ^ 87); // W
        break;
      case 2:
        c = (char) (c ^ 5);
        break;
      case 3:
        c = (char) (c ^ 57); // 9
        break;
      default:
        c = (char) (c ^ 8);
        break;
      }
      values[i] = c;
    }
    return new java.lang.String(values).intern();
  }

  /**
   * Retourne un tableau de caractères à partir d'une chaine.
   * 
   * @param value chaine
   * @return le tableau de caractères
   **/
  private static char[] decode(java.lang.String value)
  {
    // Only a one-character input is changed here, XORed with the same key decodeChars uses for
    // positions 4, 9 and so on. Empty and longer inputs pass through unchanged.
    char[] values = value.toCharArray();
    if (values.length < 2 && values.length > 0)
    {
      values[0] = (char) (values[0] ^ 8);
    }

    return values;
  }

}
