package fr.pcsoft.wdjava.framework.ihm.shape;

import android.graphics.Canvas;

/**
 * Forme invisible/vide
 */
public class BlankShape extends FilledShape {

  /**
   * Constructeur par défaut de la forme simple (ou transparente).
   * <p>
   * @param vBgColor la couleur de fond de la forme,
   */
  public BlankShape( int vBgColor ) {
    super( 0, vBgColor );
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see
   *     fr.pcsoft.wdjava.framework.ihm.shape.Shape#drawBox(android.graphics.Canvas,
   *     int, int, int, int)
   */
  @Override
  public void drawBox(Canvas canvas, int x, int y, int w, int h) {
    // Juste ici et comme son nom l'indique (forme invisible), on ne fait rien !
  }
}
