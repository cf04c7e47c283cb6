/*
 * Fill that paints with a hatch texture: apply installs the shader and this fill's alpha on the
 * drawer's Paint, and release frees the shader.
 */
package fr.pcsoft.wdjava.framework.ihm.render.paint;

import fr.pcsoft.wdjava.framework.ihm.render.texture.HatchShader;

class ShaderPaint extends BasePaint {
  final CanvasDrawer drawer;
  
  private HatchShader shader = null;

  public ShaderPaint(final CanvasDrawer drawer, final HatchShader shader) {
    super(drawer);
    this.drawer = drawer;
    this.shader = shader;
  }

  @Override
  public void apply() {
    // applique la texture sur le drawer
    drawer.paint.setShader(shader);
    drawer.paint.setAlpha(alpha);
  }

  @Override
  public void release() {
    if(shader != null) {
      shader.release();
      shader = null;
    }
  }

  @Override
  public boolean isTransparent() {
    // Never reported transparent, so the fill pass always runs.
    return false;
  }
}
