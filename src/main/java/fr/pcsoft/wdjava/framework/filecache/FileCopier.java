package fr.pcsoft.wdjava.framework.filecache;

import fr.pcsoft.wdjava.framework.WDBooleen;
import fr.pcsoft.wdjava.framework.codepage.FileUtils;
import fr.pcsoft.wdjava.framework.dialog.DialogBoxManager;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.exception.DetailedException;
import fr.pcsoft.wdjava.framework.ihm.utils.UIThreadDispatcher;
import fr.pcsoft.wdjava.framework.codepage.DeviceInfo;
import fr.pcsoft.wdjava.framework.projet.WDAppelContexte;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Utilitaire de copie de fichier. 
 */
public class FileCopier
{
  /**
   * Copie un fichier.
   * 
   * @param pSource fichier source.
   * 
   * @param pDestination fichier destination 
   *        (peut etre un repertoire, dans ce cas le fichier source est recree dans ce repertoire).
   * 
   * @param pConfirm VRAI si une confirmation d'ecrasement du fichier destination doit etre demandee.
   *        Cette variable peut etre passee a FAUX selon la reponse de l'utilisateur.
   * 
   * @param pDeplacement boolean
   *        <ul>
   *        <li> VRAI si c'est un deplacement (dans ce cas le fichier 
   *             source est renomme).</li>
   *        
   *        <li>FAUX sinon.</li>
   *        </ul>
   * 
   * @throws IOException en cas d'erreur pendant la copie du fichier.
   */
  public static void copyFile( File pSource, File pDestination, WDBooleen pConfirm, boolean pDeplacement )
   throws IOException
  {
    File fichierDestination = pDestination.isDirectory() ? FileUtils.toFile(pDestination.getPath() + File.separatorChar + pSource.getName()) : pDestination;
    if (fichierDestination.exists() && fichierDestination.getCanonicalPath().equals( pSource.getCanonicalPath()))
    {
      throw new IOException();
    }

    if (pConfirm.getBoolean() && fichierDestination.exists() && !UIThreadDispatcher.isUiLocked())
    {
      switch (DialogBoxManager.getInstance().processFileDialog( new Transfer(), pSource, fichierDestination))
      {
        case 0:
          return;
        case 4:
          pConfirm.setValeur( false);
          break;
        case 2:
          throw new IOException( WDMSG.formatMessage( lookupStrings[10]));
      }
    }

    if (fichierDestination.getParentFile() != null)
    {
      fichierDestination.getParentFile().mkdirs();
    }

    if (pDeplacement)
    {
      if (!pSource.renameTo( fichierDestination))
      {
        throw new IOException();
      }
    }
    else
    {
      fichierDestination.createNewFile();
      FileOutputStream out = null;
      FileInputStream in = null;
      try
      {
        in = new FileInputStream(pSource);
        out = new FileOutputStream(fichierDestination);
        // Selon la version : copie par blocs, sinon par les channels
        if (DeviceInfo.getOsVersion().equals( lookupStrings[9]))
        {
          final byte[] buffer = new byte[1024];
          int lu;
          while ((lu = in.read(buffer)) > 0)
            out.write(buffer, 0, lu);
        }
        else
        {
          FileChannel in_channel = null;
          FileChannel out_channel = null;
          try
          {
            in_channel = in.getChannel();
            out_channel = out.getChannel();
            final long taille = in_channel.size();
            
            long count = 0;
            while (count < taille)
            {
              // Limite la taille de chaque transfert (64 Mo - 32 Ko)
              count += in_channel.transferTo( count, 64 * 1024 * 1024 - 32 * 1024, out_channel);
            }
          }
          finally
          {
            try
            {
              if (in_channel != null)
              {
                in_channel.close();
              }
              if (out_channel != null)
              {
                out_channel.close();
              }
            }
            catch( final IOException e2)
            {
            }
          }
        }
      }
      finally
      {
        try
        {
          if (in != null)
            in.close();
          if (out != null)
            out.close();
        }
        catch( final IOException e)
        {
        }
      }
    }
  }

  /**
   * Copie le fichier ou le répertoire spécifié.
   * 
   * @param pSource chemin du fichier source.
   * @param pDestination chemin du fichier destination
   *    (peut etre un repertoire, dans ce cas le fichier source est recree dans ce rep).
   * @param pOptions combinaison (ou) des options decrites ci-dessous.
   * @param pConfiguration VRAI pour traiter la source comme un chemin de fichiers (avec ou sans joker).
   * @param pDeplacement VRAI si c'est un déplacement.
   * @throws DetailedException en cas d'erreur pendant la copie ou le deplacement.
   */
  public static final void transfer( String pSource, String pDestination, int pOptions, boolean pConfiguration, boolean pDeplacement) throws DetailedException
  {
    //    1 = dossier uniquement
    //    4 = avec demande de confirmation
    boolean isDossierUniquement = ( pOptions & 0x01) == 0x01;
    boolean isAvecConfirmation  = ( pOptions & 0x04) == 0x04;

    // Contrôles
    if (pSource.equals( "") || pDestination.equals( ""))
    {
      WDErreurManager.throwError( WDMSG.formatMessage( lookupStrings[8]));
    }

    if ((pDestination.indexOf( '*') != -1) || (pDestination.indexOf( '?') != -1))
    {
      WDErreurManager.throwError( WDMSG.formatMessageArg1( lookupStrings[7], WDAppelContexte.getContexte().getNomFonctionWLEnCours()));
    }

    try
    {
      // Copie de fichiers
      if (pConfiguration)
      {
        transferMatching( pSource, pDestination, new WDBooleen(isAvecConfirmation), isDossierUniquement, pDeplacement);
      }

      // Copie d'un répertoire complet
      else if ((pSource.indexOf( "" ) == -1) && (pSource.indexOf( "" ) == -1))
      {
        // Copie d'un répertoire
        if (!pDeplacement)
        {
          copyDirectoryTree( pSource, pDestination, new WDBooleen(isAvecConfirmation), isDossierUniquement, pDeplacement );
        }
        else if (FileUtils.toFile( pSource).exists() && FileUtils.toFile( pSource).isDirectory())
        {
          if (!isDossierUniquement)
          {
            String[] files = FileUtils.toFile( pSource).list();
            if ((files == null) || (files.length == 0))
            {
              throw new DetailedException( WDMSG.formatMessage( lookupStrings[6]));
            }
          }
          if (FileUtils.toFile( pDestination).exists())
          {
            copyDirectoryTree( pSource, pDestination, new WDBooleen(isAvecConfirmation), isDossierUniquement, pDeplacement);
            FileUtils.toFile( pSource).delete();
          }
          else
          {
            FileUtils.toFile( pSource).renameTo( FileUtils.toFile( pDestination));
          }
        }
        else
        {
          throw new DetailedException( WDMSG.formatMessageArg1( lookupStrings[0], FileUtils.toFile(pSource).toString()));
        }
      }

      // Copie les fichiers correspondant a la wildcard.
      else
      {
        transferMatching( pSource, pDestination, new WDBooleen(isAvecConfirmation), isDossierUniquement, pDeplacement );
      }
    }
    catch( IOException e)
    {
      if (pConfiguration)
      {
        throw new DetailedException( WDMSG.formatMessageArgs2( lookupStrings[5], pSource, pDestination), e.getMessage());
      }
      else
      {
        throw new DetailedException( WDMSG.formatMessageArgs2( lookupStrings[4], pSource, pDestination), e.getMessage());
      }
    }
  }

  /**
   * Copie les fichiers correspondant a la wildcard.
   * 
   * @param pSource chemin du fichier source.
   * @param pDestination chemin du fichier destination
   *    (peut etre un repertoire, dans ce cas le fichier source est recree dans ce rep).
   * @param pConfirm VRAI si une confirmation d'ecrasement de fichier doit se faire.
   * @param pFiltreDossier VRAI si les sous-répertoires sont aussi traités.
   * @param pDeplacement VRAI si c'est un déplacement.
   * @throws DetailedException si le fichier ou le répertoire source n'existe pas.
   */
  private static void transferMatching( String pSource, String pDestination, WDBooleen pConfirm, boolean pFiltreDossier, boolean pDeplacement ) throws IOException, DetailedException
  {
    File fichierSource = FileUtils.toFile(pSource);
    File fichierDestination = FileUtils.toFile(pDestination);

    // copie tous les fichiers
    File[] liste = null;

    if ((pSource.indexOf( '*') != -1) || (pSource.indexOf( '?') != -1))
    {
      liste = FileUtils.listFilesByPattern(pSource);
      if (pFiltreDossier)
      {
        // Recherche du répertoire dans le chemin et traitement des sous répertoires
        int i = pSource.lastIndexOf( File.separatorChar);
        if (i != -1)
        {
          if (!pDeplacement || (pSource.substring( i+1).equals( lookupStrings[1])))
          {
            fichierSource = FileUtils.toFile(pSource.substring( 0, i));

            if (!fichierSource.exists())
            {
              throw new DetailedException( WDMSG.formatMessageArg1( lookupStrings[0], fichierSource.toString()));
            }

            liste = fichierSource.listFiles();
            if (liste != null)
            {
              for( int j = 0; j < liste.length; ++j)
              {
                if (liste[j].isDirectory())
                {
                  if (pDeplacement)
                  {
                    liste[j].renameTo( FileUtils.toFile(fichierDestination.getPath() + File.separatorChar + liste[j].getName()));
                  }
                  else
                  {
                    transferMatching( liste[j].getPath() + File.separatorChar + pSource.substring( i + 1, pSource.length()),
                            fichierDestination.getPath() + File.separatorChar + liste[j].getName(),
                            pConfirm, pFiltreDossier, pDeplacement);
                  }
                }
              }
            }
          }
        }
      }
    }
    else if (!fichierSource.exists() || !fichierSource.isFile())
    {
      if (fichierSource.isFile())
      {
        throw new DetailedException( WDMSG.formatMessageArg1( lookupStrings[2], fichierSource.toString()));
      }
      else
      {
        throw new DetailedException( WDMSG.formatMessageArg1( lookupStrings[0], fichierSource.toString()));
      }
    }
    else
    {
      // copie d'un seul fichier
      copyFile( fichierSource, fichierDestination, pConfirm, pDeplacement);
      return;
    }

    if (liste != null)
    {
      if (!fichierDestination.isDirectory())
      {
        // Le repertoire destination n'existe pas
        if (!fichierDestination.mkdirs())
        {
          WDErreurManager.throwError( WDMSG.formatMessageArg1( lookupStrings[3], "" + fichierDestination.toString()));
          return;
        }
      }

      // copie chaque fichier de la liste
      for( int i = 0; i < liste.length; ++i)
      {
        // on ne copie que les fichiers
        if (!liste[i].isDirectory())
        {
          copyFile( liste[i], fichierDestination, pConfirm, pDeplacement);
        }
      }
    }
  }

  /**
   * Copie le fichier ou le répertoire spécifié.
   * 
   * @param pSource chemin du fichier source.
   * @param pDestination chemin du fichier destination
   *    (peut etre un repertoire, dans ce cas le fichier source est recree dans ce rep).
   * @param pConfirm VRAI si une confirmation d'ecrasement de fichier doit se faire.
   * @param pFiltreDossier VRAI si les sous-répertoires sont aussi traités.
   * @param pDeplacement VRAI si c'est un deplacement
   * @throws DetailedException si le répertoire source n'existe pas.
   */
  private static void copyDirectoryTree( String pSource, String pDestination, WDBooleen pConfirm,
          boolean pFiltreDossier, boolean pDeplacement) throws IOException, DetailedException
  {
    File fichierSource = FileUtils.toFile(pSource);

    if (!fichierSource.exists() || !fichierSource.isDirectory())
    {
      throw new DetailedException( WDMSG.formatMessageArg1( lookupStrings[0], fichierSource.toString()));
    }

    File fichierDestination = FileUtils.toFile(pDestination);
    if (!fichierDestination.isDirectory())
    {
      if (!fichierDestination.mkdirs())
      {
        throw new IOException();
      }
    }

    File[] liste = fichierSource.listFiles();

    if (liste != null)
    {
      for( int i = 0; i < liste.length; ++i)
      {
        // si le fichier est un répertoire on appelle récursivement la fonction
        if (pFiltreDossier && liste[i].isDirectory())
        {
          if (pDeplacement)
          {
            if (fichierDestination.exists())
            {
              copyDirectoryTree( liste[i].getPath(), fichierDestination.getPath() + File.separator + liste[i].getName(), pConfirm, pFiltreDossier, pDeplacement );
              liste[i].delete();
            }
            else
            {
              liste[i].renameTo( FileUtils.toFile(fichierDestination.getPath() + File.separator + liste[i].getName()));
            }
          }
          else
          {
            copyDirectoryTree( liste[i].getPath(), fichierDestination.getPath() + File.separator + liste[i].getName(), pConfirm, pFiltreDossier, pDeplacement);
          }
        }
        else if (liste[i].isFile())
        {
          copyFile( liste[i], FileUtils.toFile(fichierDestination.getPath() + File.separatorChar + liste[i].getName()), pConfirm, pDeplacement);
        }
      }
    }
  }

  /////////////////////////////////////////////////////////////////////////////
  ////// Chaines encodees ////////////////////////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////
  private static final String[] lookupStrings = (new String[] { splitChars(decodeString("")), splitChars(decodeString("")), splitChars(decodeString("")), splitChars(decodeString("")), splitChars(decodeString("")), splitChars(decodeString("")), splitChars(decodeString("")), splitChars(decodeString("")), splitChars(decodeString("")), splitChars(decodeString("")), splitChars(decodeString("")) });

  /////////////////////////////////////////////////////////////////////////////
  ////// Fonctions de décodage de chaines /////////////////////////////////
  ///////////////////////////////////////////////////////////////////////////
  private static String splitChars(char[] pValue) {
    int i, length = pValue.length;
    for (i = 0; length > i; ++i) {
      int j = i;
      char c = pValue[j];
      char c2 = 0;
      switch (i % 5) {
        case 0:
          c2 = 'o';
          break;
        case 1:
          c2 = 'q';
          break;
        case 2:
          c2 = '[';
          break;
        case 3:
          c2 = ' ';
          break;
        default:
          c2 = '\t';
          break;
      }
      pValue[j] = (char) (c ^ c2);
    }
    return new String(pValue).intern();
  }

  private static char[] decodeString(String pString) {
    char pValue[] = pString.toCharArray();
    if (pValue.length < 2 && pValue.length > 0) {
      pValue[0] ^= 9;
    }
    return pValue;
  }
}
