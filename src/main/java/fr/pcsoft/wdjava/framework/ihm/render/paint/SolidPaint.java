/*
 * Single-color fill whose apply writes its color, its alpha and a cleared shader into the drawer's
 * shared Paint.
 */
package fr.pcsoft.wdjava.framework.ihm.render.paint;

import fr.pcsoft.wdjava.framework.ihm.graphic.ColorUtils;

class SolidPaint extends BasePaint {
  final CanvasDrawer drawer;
  
  private int color = 0;
  
  public SolidPaint(final CanvasDrawer drawer,final int clr) {
    super(drawer);
    this.drawer = drawer;
    this.color = clr;
  }

  @Override
  public void apply() {
    drawer.paint.setColor(color);
    // Alpha is set after the color and replaces the color's own alpha, so color 0x40FF0000 with
    // alpha 255 paints 0xFFFF0000.
    drawer.paint.setAlpha(alpha);
    drawer.paint.setShader(null);
  }

  @Override
  public void release() {
  }

  @Override
  public boolean isTransparent() {
    return ColorUtils.alphaOf( color ) == 0;
  }
  
  public int getColor() {
    return color;
  }
}
