/*
 * Background task that opens the system chooser for an image or video and is completed later by a
 * ChooserReceiver. execute picks the MIME type from the ALBUM_VIDEO bit and first checks that some
 * activity can handle the pick intent. If none can, it records an error and registers nothing.
 * Otherwise it registers a receiver for a broadcast action, picks a title and starts the chooser
 * for a result with request code 4104. The receiver then sets the result or error, unregisters
 * itself and finishes the task, which AlbumPicker.pickFromAlbum is waiting on.
 */
package fr.pcsoft.wdjava.framework.chooser;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import fr.pcsoft.wdjava.framework.media.MediaException;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;
import fr.pcsoft.wdjava.framework.codepage.AsyncTask;

import java.util.List;

class ChooserLauncher extends AsyncTask
{

  /**
   * ChooserReceiver reads both fields: the type flags decide name lookup versus copy, and the
   * activity is the context for queries and for unregistering.
   */
  final int           nType;
  final Activity activiteEnCours;

  ChooserLauncher(final int type, final Activity activity)
  {
    nType = type;
    activiteEnCours = activity;
  }

  // Permet au récepteur de signaler une erreur via le setter protégé
  static void reportError(final ChooserLauncher launcher, final Exception e)
  {
    launcher.setError(e);
  }

  @Override
  protected void execute()
  {
    // Only the video bit affects the intent; ALBUM_NO_COPY matters only later, in the receiver.
    boolean video = (this.nType & AlbumPicker.ALBUM_VIDEO) != 0;

    Intent intent = new Intent(strings[2]);
    intent.setType(video ? strings[4] : strings[5]);

    List<ResolveInfo> resInfo = this.activiteEnCours.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    // An empty or null list means no activity can handle the intent, so the task gets an error and
    // the chooser is never shown.
    if ((resInfo == null) || (resInfo.isEmpty()))
    {
      this.setError(new MediaException(WDMSG.formatDefaultMessage(strings[3])));
    }
    else
    {
      final ChooserReceiver chooserReceiver = new ChooserReceiver(this);
      // The receiver is registered before the chooser starts, and it unregisters itself in
      // onReceive once it has run.
      this.activiteEnCours.registerReceiver(chooserReceiver, new IntentFilter(strings[1]));
      // A title set on the project takes precedence; only when it is null is a default message
      // chosen by media type.
      String titre = WDProjet.getInstance().getTitreSuivant();
      if (titre == null)
      {
        titre = WDMSG.formatPlainMessage(video ? strings[6] : strings[0]);
      }
      // This method sets no result itself; the task's result and completion come from
      // ChooserReceiver.
      this.activiteEnCours.startActivityForResult(Intent.createChooser(intent, titre), 4104);
    }
  }

  /**
   * Built once at class initialisation, with each entry passed through decode and then
   * decodeChars.
   */
  private static final String[] strings = new String[] { decodeChars(decode("")),
                                                        decodeChars(decode("")),
                                                        decodeChars(decode("")),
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
    // Same scheme as in AlbumPicker but with different per-position XOR keys; the array is
    // modified in place and the result is interned.
    int length = values.length;
    for (int i = 0; length > i; ++i)
    {
      char c = values[i];
      switch (i % 5)
      {
      case 0:
        c = (char) (c ^ 76); // L
        break;
      case 1:
        c = (char) (c ^ 70); // F
        break;
      case 2:
        c = (char) (c ^ 15);
        break;
      case 3:
        c = (char) (c ^ 92); // \
        break;
      default:
        c = (char) (c ^ 51); // 3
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
    // Only one-character input is XORed here, with the key for positions 4, 9 and so on; other
    // lengths are returned unchanged.
    char[] values = value.toCharArray();
    if (values.length < 2 && values.length > 0)
    {
      values[0] = (char) (values[0] ^ 51);
    }

    return values;
  }

}
