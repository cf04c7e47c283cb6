package fr.pcsoft.wdjava.framework.ihm.render.paint;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;

public interface Image {
  /**
   * @return la largeur de l'image
   */
  int getWidth();
  /**
   * @return la hauteur de l'image
   */
  int getHeight();
  
  /**
   * @return l'objet natif représentant l'image
   */
  Object getNative();
  
  public static final String FORMAT_JPG = "jpg";
  public static final String FORMAT_PNG = "png";
  
  /**
   * Sauvegarde l'image actuelle sous forme d'un fichier
   * @param fileName le nom de fichier
   * @param iQuality la qualité de compression
   * @param strFormat le format de l'image
   * @return la réussite de l'opération
   * @throws FrameworkException 
   */
  boolean saveToFile(final String fileName, final int iQuality, final int iOptique, final String strFormat) throws FrameworkException;
  /**
   * @param iQuality la qualité de compression
   * @param strFormat le format de l'image
   * @return l'image encodée, ou null si l'encodage a échoué
   * @throws FrameworkException 
   */
  byte[] encode(final int iQuality, final int iOptique, final String strFormat)  throws FrameworkException;
  
  /**
   * Libère les ressources utilisées par l'image
   */
  void recycle();
  
  /**
   * Retourne une sous partie de l'image courante
   * @return la sous partie de l'image
   */
  Image getSubImage(final int x, final int y, final int l, final int h);
}
