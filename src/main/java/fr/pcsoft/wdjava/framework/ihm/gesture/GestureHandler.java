/*
 * Turns double-tap, fling and scroll events from an Android GestureDetector into zoom and pan
 * operations on the ZoomImageView it was built with. Each handler does nothing when the view has
 * no drawable. Fling and scroll also do nothing when the two events have different touch counts,
 * when an animation is running or while view.scrollLocked is set. Fling and scroll report to
 * view.listener from a finally block, so the listener hears about them even when the handler
 * returns early.
 */
package fr.pcsoft.wdjava.framework.ihm.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import fr.pcsoft.wdjava.framework.codepage.FloatUtils;

/**
 * Gesture handler.
 * @see fr.pcsoft.wdjava.framework.ihm.gesture.ZoomImageView
 */
class GestureHandler extends GestureDetector.SimpleOnGestureListener {
  final ZoomImageView view;

  GestureHandler(final ZoomImageView _view) {
    view = _view;
  }

  @Override
  public boolean onDoubleTap(final MotionEvent e) {
    if (view.getDrawable() == null) {
      return false;
    }
    if (view.isZoomEnabled()) {
      final float scale = view.getUserScale();
      /*
       * Above the maximum scale: go back to it, otherwise reset to 1.
       */
      final float scaleFactor;
      // Example with maxScale 3: a user scale of 3.5 animates back to 3, while 2 or 3 animates to
      // 1; the isEqual test keeps a scale that differs from the maximum only by rounding in the
      // reset branch.
      if (scale > view.maxScale && ! FloatUtils.isEqual(scale, view.maxScale)) {
        scaleFactor = view.maxScale;
      } else {
        scaleFactor = 1;
      }
      // The stored scale is the target, set before the 300 ms animation starts to move the image
      // toward it.
      view.currentScale = scaleFactor;
      view.animateScale(scaleFactor, e.getX(), e.getY(), 300);
      view.invalidate();
    }
    // SimpleOnGestureListener returns false here, so the tap is reported as not consumed even
    // after zooming.
    return super.onDoubleTap(e);
  }

  @Override
  public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
    try {
      if (view.getDrawable() == null) {
        return false;
      }
      if (view.getTouchCount(e1) != view.getTouchCount(e2)) {
        return false;
      }
      if (view.isAnimating()) {
        return false;
      }
      if (!view.scrollLocked) {
        // Flings at or under 800 px/s on both axes move nothing, but the listener is still
        // notified.
        if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {
          // Velocity only gates the move; the distance is half the finger travel, so a 200 px
          // swipe to the right animates 100 px over 300 ms.
          final float dx = (e2.getX() - e1.getX()) / 2;
          final float dy = (e2.getY() - e1.getY()) / 2;
          view.animateTranslate(dx, dy, 300);
          view.invalidate();
        }
      }
      return super.onFling(e1, e2, velocityX, velocityY);
    }
    finally {
      // Notify listener of Fling.
      if (view.listener != null) {
        view.listener.onFling((int) velocityX, (int) velocityY);
      }
    }
  }

  @Override
  public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
    try {
      if (view.getDrawable() == null) {
        return false;
      }
      // GestureDetector can pass a null first event to onScroll, so both are checked before touch
      // counts are read.
      if (e1 == null || e2 == null) {
        return false;
      }
      if (view.getTouchCount(e1) != view.getTouchCount(e2)) {
        return false;
      }
      if (view.isAnimating()) {
        return false;
      }
      if (!view.scrollLocked) {
        // The distances are previous minus current position, so they are negated to make the image
        // follow the finger.
        view.translateBy(-distanceX, -distanceY);
        view.invalidate();
      }
      return super.onScroll(e1, e2, distanceX, distanceY);
    }
    finally {
      // Notify listener of Scroll.
      if (view.listener != null) {
        view.listener.onScroll((int) distanceX, (int) distanceY);
      }
    }
  }

}
