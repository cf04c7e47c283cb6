package fr.pcsoft.wdjava.framework.ihm.render.paint;

/**
 * Interface "Pen" pour créer un stylo/pinceau "utilisateur". <br>
 * Utilisé pour définir le stylo de dessin.
 */
public interface Pen  {

  // Constantes utilisées pour définir l'élément de jointure de 2 traits.
  /** Jointure en pointe **/
  public static final int JOIN_MITER = 0;
  /** Jointure arrondie **/
  public static final int JOIN_ROUND = 1;
  /** Jointure biseautée **/
  public static final int JOIN_BEVEL = 2;

  // Constantes utilisées pour définir l'élément terminal d'un trait.
  /** Terminaison plate **/
  public static final int CAP_BUTT = 0;
  /** Terminaison arrondie **/
  public static final int CAP_ROUND = 1;
  /** Terminaison carrée **/
  public static final int CAP_SQUARE = 2;

  /**
   * Largeur du pinceau.
   * 
   * @return largeur du pinceau
   */
  public float getWidth();
  /**
   * Définir la transparence du pinceau.
   * 
   * @param alpha la valeur de transparence du pinceau.<br>
   *          Entre 0 (transparent) et 255 (opaque)
   */
  public void setAlpha(int alpha);

  /**
   * Type de terminaison de trait.
   * 
   * @return CAP_BUTT, CAP_ROUND ou CAP_SQUARE
   */
  public int getCap();

  /**
   * Type de jointure de trait.
   * 
   * @return JOIN_MITER, JOIN_ROUND ou JOIN_BEVEL
   */
  public int getJoin();

  /**
   * Limite relative de la pointe de jointure.
   * 
   * @return la limite relative de la pointe de jointure.
   */
  public float getMiter();

  /** Suppression du motif de trait (s'il existe) */
  public void clearPathEffect();

  /** Sélection du pinceau comme pinceau courant. */
  public void apply();

  /**
   * Obtenir la valeur de transparence du pinceau.
   * 
   * @return la valeur de transparence du pinceau.<br>
   *         Entre 0 (transparent) et 255 (opaque)
   * @see android.graphics.Paint#getAlpha()
   */
  public int getAlpha();

}
