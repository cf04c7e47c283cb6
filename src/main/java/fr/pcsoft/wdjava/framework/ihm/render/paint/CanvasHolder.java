package fr.pcsoft.wdjava.framework.ihm.render.paint;

import android.graphics.Canvas;

/**
 * Conteneur d'un canvas de dessin.
 */
public class CanvasHolder implements Releasable {
  private Canvas       canvas = null;

  public CanvasHolder(Canvas canvas) {
    this.canvas = canvas;
  }

  /*
   * (non-Javadoc)
   * @see fr.pcsoft.wdjava.framework.ihm.render.paint.Releasable#release()
   */
  @Override
  public void release() {
    // Only drops the reference; getCanvas returns null after release.
    this.canvas = null;
  }

  /**
   * Accès au canvas.
   * @return canvas.
   */
  public final Canvas getCanvas() {
    return canvas;
  }
}
