/*
 * Animates a pan of (dX, dY) over duration milliseconds by reposting itself on the view's UI
 * handler until the time is up. It then applies any correction from computeBoundsOffset.
 */
package fr.pcsoft.wdjava.framework.ihm.gesture;

import android.graphics.PointF;

/**
 * Animation de déplacement (pan).
 */
class PanAnimation implements Runnable {

  final int    duration;
  final long   startTime;
  
  final float  dX;
  final float  dY;
  /**
   * Eased offset already applied, so each frame translates only the difference, and the deltas add
   * up to exactly dX, dY.
   */
  float  lastX;
  float  lastY;
  
  final ZoomImageView view;

  PanAnimation(final ZoomImageView _view, final int _millis, final long _time, final float _x, final float _y) {
    view = _view;
    duration = _millis;
    startTime = _time;
    dX = _x;
    dY = _y;
    lastX = 0.0f;
    lastY = 0.0f;
  }

  @Override
  public void run() {
    long elapsed = System.currentTimeMillis() - startTime;
    // Clamping makes the last frame land on the full offset instead of overshooting.
    elapsed = Math.min(duration, elapsed);
    final float newX = view.easeOutCubic(elapsed, 0.0f, dX, duration);
    final float newY = view.easeOutCubic(elapsed, 0.0f, dY, duration);
    view.translateBy(newX - lastX, newY - lastY);
    
    lastX = newX;
    lastY = newY;
    if (elapsed < duration) {
      // On a pas encore fini.
      view.getUiHandler().post(this);
    } else {
      /*
       * Grand final proche.<br>
       * Vérification qu'il n'y ai pas quelque chose à finaliser ...
       */
      PointF settle = view.computeBoundsOffset();
      // A null or zero offset means the image already sits within bounds.
      if (settle != null && (settle.x != 0 || settle.y != 0)) {
        view.translateBy(settle.x, settle.y);
      }
    }
  }
}
