package fr.pcsoft.wdjava.framework.filecache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Description d'un fichier.
 * 
 */
public class CachedFile {
  
  /**
   * Mode d'accés &grave; un fichier dans un canal.
   */
  private static final String accessMode = decrypt(prepareKey(""));
  /**
   * Second mode d'accés &grave; un fichier dans un canal.
   */
  public static final String secondaryMode = decrypt(prepareKey(""));
  
  /**
   * Chemin absolu du fichier associé au pointeur.
   */
  private String path = "";
  /**
   * Instance permettant de manipuler le fichier associé au pointeur.
   */
  private RandomAccessFile file = null;
  /**
   * Identificateur du pointeur.
   */
  private Integer id = null;
  /**
   * Fichier temporaire quin'existera plus une fois fermé.
   */
  private boolean deleteOnClose = false;
  
  public CachedFile(File p_file, Integer p_id, int openMode) throws IOException {
    
    this.path = p_file.getAbsolutePath();
    this.id = p_id;
    
    if (0 == openMode) {
      this.file = new RandomAccessFile(p_file, "");
    } else {
      this.file = new RandomAccessFile(p_file, accessMode);
    }
    
  }
  
  /**
   * Déchiffre une chaine de caractéres donnée.
   * 
   * @param chars la chaine &grave; déchiffrer.
   * @return Chaine déchiffrée.
   */
  private static final String decrypt(char[] chars) {
    for (int i = 0, is = chars.length; is > i; ++i) {
      switch (i % 5) {
        case 0:
          chars[i] = (char) (chars[i] ^ ('y' & 127));
          continue;
        case 1:
          chars[i] = (char) (chars[i] ^ ('s' & 127));
          continue;
        case 2:
          chars[i] = (char) (chars[i] ^ ('u' & 127));
          continue;
        case 3:
          chars[i] = (char) (chars[i] ^ ('!' & 127));
          continue;
        default:
          chars[i] = (char) (chars[i] ^ ('\u007F' & 127));
          continue;
      }
    }
    return new String(chars).intern();
  }
  
  /**
   * Pr&eacute;pare la clef pour le d&eacute;cryptage.
   */
  private static final char[] prepareKey(String s) {
    char[] keychars = s.toCharArray();
    if (keychars.length < 2 && keychars.length > 0)
      keychars[0] ^= 0x7f;
    return keychars;
  }
  
  /**
   * Retourne l'identificateur du pointeur.
   */
  public final Integer getId() {
    return this.id;
  }
  
  /**
   * Le fichier est temporaire : <i>true</i>, il sera supprimé &grave; la fermeture.
   */
  public final void setDeleteOnClose(boolean deleteOnClose) {
    this.deleteOnClose = deleteOnClose;
  }
  
  /**
   * <p>Titre : Release</p>
   * <p>
   * Description : Methode de Release de l'objet.
   * </p>
   */
  public void release() {
    path = null;
    id = null;
    file = null;
  }
  
  /**
   * Retourne le fichier associé au pointeur.
   * 
   * @return Fichier associé au pointeur.
   */
  public RandomAccessFile getFile() {
    return this.file;
  }
  
  /**
   * Retourne le chemin absolu du fichier.
   * 
   * @return Chemin du fichier.
   */
  public String getPath() {
    return path;
  }
  
  /**
   * <p>
   * Fermture du fichier.
   * </p>
   * 
   * @throws IOException
   */
  public final void close() throws IOException {
    RandomAccessFile rf = getFile();
    if (null != rf) {
      try {
        rf.close();
      } finally {
        if (deleteOnClose) {
          new File(path).delete();
        }
        release();
      }
    } else {
      if (deleteOnClose) {
        new File(path).delete();
      }
      release();
    }
  }
  
  /**
   * R&eacute;cup&egrave;re le chemin du fichier.
   */
  @Override
  public String toString() {
    return path;
  }
}
