/*
 * Adds pinch zoom to ZoomImageView. Choosing MULTITOUCH creates a ScaleGestureDetector whose
 * ScaleHandler is given this view, and onTouchEvent passes every event to it before the base
 * handling. While a pinch is in progress, isScaling is true. The base view then skips its
 * GestureDetector, and onScaleChanged leaves currentScale untouched.
 */
package fr.pcsoft.wdjava.framework.ihm.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ScaleImageView extends ZoomImageView
{
  protected ScaleGestureDetector scaleDetector = null;

  public ScaleImageView(Context paramContext)
  {
    super(paramContext);
  }

  @Override
  public void setTouchMode(TouchMode paramTouchMode)
  {
    super.setTouchMode(paramTouchMode);
    if (paramTouchMode == TouchMode.MULTITOUCH)
      initScaleDetector();
  }

  @Override
  protected final boolean isActionUp(MotionEvent paramMotionEvent)
  {
    // The mask drops the pointer-index bits of getAction, so only the action code is compared with
    // ACTION_UP.
    return (MotionEvent.ACTION_MASK & paramMotionEvent.getAction()) == MotionEvent.ACTION_UP;
  }

  @Override
  protected int getTouchCount(MotionEvent paramMotionEvent)
  {
    return paramMotionEvent.getPointerCount();
  }

  @Override
  protected void onScaleChanged(float paramFloat)
  {
    super.onScaleChanged(paramFloat);
    if (!isScaling())
      currentScale = paramFloat;
  }

  @Override
  protected boolean isScaling()
  {
    return (this.scaleDetector != null) && (this.scaleDetector.isInProgress());
  }

  @Override
  public void reset()
  {
    super.reset();
    this.scaleDetector = null;
  }

  @Override
  public void ensureGestureDetector()
  {
    if (this.gestureDetector == null)
      this.gestureDetector = new GestureDetector(getContext(), new GestureHandler(this), null, true);
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // The scale detector sees the event first, so isScaling already reflects it when the base
    // class decides whether to use its gesture detector.
    if (this.scaleDetector != null)
      this.scaleDetector.onTouchEvent(paramMotionEvent);
    return super.onTouchEvent(paramMotionEvent);
  }

  public final void initScaleDetector()
  {
    if (this.scaleDetector == null)
      this.scaleDetector = new ScaleGestureDetector(getContext(), new ScaleHandler(this));
  }
}
