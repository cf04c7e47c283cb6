package fr.pcsoft.wdjava.framework.ihm.attribut;

import android.graphics.drawable.Drawable;

/**
 * Rupture d'une zone répétée : bandeau dessiné avec son rendu, affiché ou non.
 */
public class WDRuptureZR {
  private final Drawable renderer;
  private boolean visible = true;

  /**
   * The renderer is stored as given and handed back unchanged by getRenderer.
   */
  public WDRuptureZR(Drawable renderer) {
    this.renderer = renderer;
  }

  /** Rendu (fond et cadre) du bandeau de la rupture. */
  public Drawable getRenderer() {
    return renderer;
  }

  public boolean isRuptureVisible() {
    return visible;
  }
}
