package fr.pcsoft.wdjava.framework.ihm.gesture;

/**
 * Listener for scale, scroll and fling gestures.
 * @see fr.pcsoft.wdjava.framework.ihm.gesture.ZoomImageView
 */
public interface GestureListener {

  /**
   * Called when zoom trigger.
   * @param currentSpan
   */
  public void onScale(int currentSpan);
  
  /**
   * Called when pan trigger.
   * @param distanceX
   * @param distanceY
   */
  public void onScroll(int distanceX, int distanceY);
  
  /**
   * Called when fling trigger.
   * @param velocityX
   * @param velocityY
   */
  public void onFling(int velocityX, int velocityY);
}
