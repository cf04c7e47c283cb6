/*
 * Applies pinch zoom to a ScaleImageView while its touch mode is MULTITOUCH, keeping its stored
 * scale between minScale and maxScale. It reports the current span to the listener on every call.
 */
package fr.pcsoft.wdjava.framework.ihm.gesture;

import android.view.ScaleGestureDetector;

/**
 * Gestion du zoom par pincement.
 */
class ScaleHandler extends ScaleGestureDetector.SimpleOnScaleGestureListener {
  final ScaleImageView view;

  ScaleHandler(final ScaleImageView _view) {
    view = _view;
  }

  @Override
  public boolean onScale(final ScaleGestureDetector detector) {
    try {
      // Avons nous une image ?
      if (view.getDrawable() == null) {
        return false;
      }
      // On utilise le multi touch :)
      if (view.touchMode == TouchMode.MULTITOUCH) {
        // Example: currentScale 2 and factor 1.1 give 2.2, which becomes 2 when maxScale is 2.
        float newScale = view.currentScale * detector.getScaleFactor();
        newScale = Math.min(view.maxScale, Math.max(newScale, view.minScale));
        view.zoomClamped(newScale, detector.getFocusX(), detector.getFocusY());
        view.currentScale = newScale;
        view.invalidate();
      }
      // Returning false only without a drawable tells the detector to keep accumulating movement
      // instead of resetting its factor.
      return true;
    }
    finally {
      // Notify listener of Scale.
      if (view.listener != null) {
        view.listener.onScale((int) detector.getCurrentSpan());
      }
    }
  }
}
