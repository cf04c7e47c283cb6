package fr.pcsoft.wdjava.framework.chooser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;

class ChooserReceiver extends BroadcastReceiver
{

  final ChooserLauncher launcher;

  ChooserReceiver(final ChooserLauncher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public void onReceive(final Context context, final Intent intent)
  {
    try
    {
      String out = ""; //$NON-NLS-1$
      if (intent.getIntExtra(strings[0], 0) == -1)
      {
        // Recup?ration du chemin
        Uri uri = intent.getParcelableExtra(strings[1]);

        try
        {
          if ((this.launcher.nType & AlbumPicker.ALBUM_VIDEO) != 0)
          {
            // Tentative de r?cu?ration du nom du fichier avec retour de vrai nom
            // de fichier
            out = AlbumPicker.queryDisplayName(this.launcher.activiteEnCours, uri);
            // On copie le fichier localement.
            if (StringUtils.isEmpty(out))
            {
              out = AlbumPicker.copyUriToTempFile(this.launcher.activiteEnCours, uri);
            }
          }
          else
          {
            // Tentative de r?cu?ration du nom du fichier avec retour de vrai nom
            // de fichier
            if ((this.launcher.nType & AlbumPicker.ALBUM_NO_COPY) != 0)
            {
              out = AlbumPicker.queryDisplayName(this.launcher.activiteEnCours, uri);
            }
            // On copie le fichier localement.
            if (StringUtils.isEmpty(out))
            {
              out = AlbumPicker.copyUriToFile(this.launcher.activiteEnCours, uri);
            }
          }
        }
        catch (final Exception e)
        {
          ChooserLauncher.reportError(this.launcher, e);
        }
      }
      this.launcher.setResult(out);
    }
    finally
    {
      this.launcher.activiteEnCours.unregisterReceiver(this);
      this.launcher.finish();
    }
  }

  private static final String[] strings = new String[] {
      decodeChars(toChars("")),
      decodeChars(toChars("")) };

  /**
   * Retourne une chaine à partir d'un tableau de caractères.
   * 
   * @param values Tableau de caractères.
   * @return La chaine décodée
   **/
  private static java.lang.String decodeChars(char[] values)
  {
    int length = values.length;
    for (int i = 0; length > i; ++i)
    {
      char c = values[i];
      switch (i % 5)
      {
      case 0:
        c = (char) (c ^ 107); // k
        break;
      case 1:
        c = (char) (c ^ 90); // Z
        break;
      case 2:
        c = (char) (c ^ 32);
        break;
      case 3:
        c = (char) (c ^ 51); // 3
        break;
      default:
        c = (char) (c ^ 2);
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
  private static char[] toChars(java.lang.String value)
  {
    char[] values = value.toCharArray();
    if (values.length < 2 && values.length > 0)
    {
      values[0] = (char) (values[0] ^ 2);
    }

    return values;
  }

}
