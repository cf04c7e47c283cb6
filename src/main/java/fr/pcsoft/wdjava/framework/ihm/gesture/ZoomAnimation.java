/*
 * Zooms the view linearly around a fixed focus point, reposting itself on the UI handler until
 * duration has elapsed.
 */
package fr.pcsoft.wdjava.framework.ihm.gesture;

/**
 * Animation de zoom.
 * @see ZoomImageView
 */
class ZoomAnimation implements Runnable {
    final int    duration;
    final long   startTime;
    final float  oldScale;
    final float  scaleStep;
    final float  zoomX;
    final float  zoomY;
    final ZoomImageView view;

    ZoomAnimation(final ZoomImageView _view, final int _millis, final long _time, final float _scale, final float _step, final float _x, final float _y) {
      view = _view;
      duration = _millis;
      startTime = _time;
      oldScale = _scale;
      scaleStep = _step;
      zoomX = _x;
      zoomY = _y;
    }
    
    @Override
    public void run() {
      long elapsed = System.currentTimeMillis() - startTime;
      elapsed = Math.min(duration, elapsed);
      // Example: oldScale 1 and scaleStep 0.01 per millisecond give 2.5 at 150 ms and 4 at 300 ms.
      // Clamping elapsed stops the scale at oldScale plus scaleStep times duration.
      final float scale = oldScale + scaleStep * elapsed;
      view.zoomClamped(scale, zoomX, zoomY);
      if (elapsed < duration) {
        // On a pas encore fini.
        view.getUiHandler().post(this);
      }
    }
  }
