/*
 * Base for fill paints: keeps the drawer whose Paint the fill writes into, and an opacity that
 * starts opaque and is clamped to 0–255.
 */
package fr.pcsoft.wdjava.framework.ihm.render.paint;

abstract class BasePaint implements AlphaPaint {
  final CanvasDrawer drawer;
  
  protected int alpha;

  BasePaint(final CanvasDrawer drawer) {
    this.drawer = drawer;
    this.alpha = 255;
  }

  @Override
  public void setAlpha(final int alpha) {
    this.alpha = Math.min(Math.max(0, alpha), 255);
  }

  @Override
  public int getAlpha() {
    return alpha;
  }
}
