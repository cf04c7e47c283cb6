/*
 * A linear gradient that carries its own alpha; apply() installs it as the shader of the drawer's
 * shared paint and sets that alpha.
 */
package fr.pcsoft.wdjava.framework.ihm.render.paint;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Brush "gradient linéaire". <br>
 * Utilisé pour définir le pinceau de remplissage.
 */
class AlphaGradientShader extends LinearGradient implements AlphaPaint {
  private int           alpha   = 0xFF;
  final CanvasDrawer drawer;
  public AlphaGradientShader(CanvasDrawer drawer,final float x0, final float y0, final float x1, final float y1, final int color0, final int color1, final Shader.TileMode tile) {
    super(x0, y0, x1, y1, color0, color1, tile);
    this.drawer = drawer;
  }
  
  @Override
  public void apply() {
    drawer.paint.setShader(this);
    drawer.paint.setAlpha(this.alpha);
  }

  @Override
  public void setAlpha(final int alpha) {
    // Keeps alpha within 0 to 255, so 300 becomes 255 and -5 becomes 0.
    this.alpha = Math.min(Math.max(0, alpha), 255);
  }

  @Override
  public int getAlpha() {
    return alpha;
  }

  /**
   * Reported as not opaque whatever the colours or alpha.
   */
  @Override
  public boolean isOpaque() {
    return false;
  }

  @Override
  public void recycle() {
  }

}
