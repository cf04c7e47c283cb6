/*
 * Shows a bitmap that the user can zoom and pan. What is drawn is imageMatrix followed by
 * userMatrix. getDisplayMatrix combines them, and setImageMatrix pushes the result after every
 * change. The scale held in userMatrix is the zoom that minScale and maxScale clamp.
 * applyScaleType sets the starting fit and bounds, while zoomClamped and translateWithinBounds
 * move the image and then pull it back into the view through computeBoundsOffset. Touches reach a
 * GestureDetector once setTouchMode or setGesturesEnabled has built it, and on finger-up a short
 * animation posted to the view's handler snaps the zoom back inside its margins.
 */
package fr.pcsoft.wdjava.framework.ihm.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import fr.pcsoft.wdjava.framework.log.DebugLog;

public class ZoomImageView extends ImageView {

	protected TouchMode touchMode = TouchMode.SIMPLE;
	boolean gesturesEnabled = false;
	boolean scrollLocked = false;
	private Matrix imageMatrix = new Matrix();
	/**
	 * The user's zoom and pan, applied after imageMatrix. Null counts as identity:
	 * getDisplayMatrix then returns imageMatrix alone, and getUserScale returns 1.
	 */
	private Matrix userMatrix = new Matrix();
	private Matrix combinedMatrix = null;
	protected float[] matrixValues = null;	
	/**
	 * Zoom bounds in userMatrix scale units. setMaxZoom and setMinZoom set them from percentages,
	 * and applyScaleType and zoomToScale widen them by 10%.
	 */
	protected float maxScale = 1.0f;
	protected float minScale = 0.9f;
	
    private static final int SHORT_DELAY_MS = 300;
    private static final int SNAP_DURATION_MS = 50;
    private static final int LONG_DELAY_MS = 300;
    private static final int LONG_PRESS_MS = 800;
   
	protected float baseScale = 0.9f;
	protected float currentScale = 1.0f;
	/**
	 * Tolerances around the bounds. On finger-up, the zoom snaps to minScale + minMargin or to
	 * maxScale - maxMargin.
	 */
	protected float minMargin = 0.1f;
	protected float maxMargin = 0.1f;
	protected Handler uiHandler = null;
	private long finAnimation = 0;
	protected GestureListener listener = null;
	/**
	 * Built once at class load. Entry 0 is logged for an unknown scale type, and entry 1 for a
	 * matrix index outside 0..8.
	 */
	private static final String[] ERROR_MESSAGES = {
		decodeString(stringToChars("")),
		decodeString(stringToChars("")) };	

	public ZoomImageView(Context context) {
		super(context);
	}

	/**
	 * t runs from -1 at time 0 to 0 at time == duration, so t³ + 1 rises from 0 to 1 and flattens
	 * at the end. Halfway, t = -0.5 gives 0.875 of magnitude added to position.
	 */
	float easeOutCubic(float time, float position, float magnitude,
			float duration) {
		float t = time / duration - 1.0f;
		return (magnitude * ((t * (t * t)) + 1.0f)) + position;
	}

	/**
	 * Copies all nine values into the shared scratch array and returns one of them; index 0 is the
	 * x scale. An out-of-range index is logged and yields 0.
	 */
	private float getMatrixValue(Matrix matrix, int index) {
		if (this.matrixValues == null) {
			this.matrixValues = new float[9];
		}
		matrix.getValues(this.matrixValues);
		float value = 0.0f;
		if ((index >= 0) && (index < this.matrixValues.length)) {
			value = this.matrixValues[index];
		} else {
			DebugLog.log(ERROR_MESSAGES[1]);
		}
		return value;
	}

	/**
	 * postTranslate acts after the existing user transform, so dx and dy are view pixels. A zero
	 * move skips the redundant setImageMatrix.
	 */
	void translateBy(float dx, float dy) {
		if ((dx != 0.0f) || (dy != 0.0f)) {
			if (this.userMatrix == null) {
				this.userMatrix = new Matrix();
			}
			this.userMatrix.postTranslate(dx, dy);
			setImageMatrix(getDisplayMatrix());
		}
	}

	private void scaleAt(float scale, float focusX, float focusY) {
		if (this.userMatrix == null) {
			this.userMatrix = new Matrix();
		}
		this.userMatrix.postScale(scale, scale, focusX, focusY);
		setImageMatrix(getDisplayMatrix());
	}

	
	private void animateScaleToCenter(float scale, int duration) {
		animateScale(scale, getViewWidth() / 2.0f, getViewHeight() / 2.0f, duration);
	}

	public final Handler getUiHandler() {
		if (this.uiHandler == null) {
			this.uiHandler = new Handler();
		}
		return this.uiHandler;
	}

	private final Bitmap getCurrentBitmap() {
		Bitmap bitmap = null;
		Drawable drawable = getDrawable();
		if ((drawable != null) && (drawable instanceof BitmapDrawable)) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}
		return bitmap;
	}
	
	private void applyBoundsOffset() {
		PointF pointF = computeBoundsOffset();
		if ((pointF != null) && ((pointF.x != 0.0f) || (pointF.y != 0.0f))) {
			translateBy(pointF.x, pointF.y);
		}
	}

	/**
	 * Works per axis. An image smaller than the view is centred; a larger one leaving a gap at the
	 * top or left is pulled to that edge, and one leaving a gap at the bottom or right is pushed
	 * to it. Example: view height 800 and image height 600 with top 50 give y = (800 - 600) / 2 -
	 * 50 = 50, which moves the top to 100.
	 */
	final PointF computeBoundsOffset() {
		PointF pointF = null;
		RectF rectF = getDisplayRect();
		if (rectF != null) {
			float height = rectF.height();
			float width = rectF.width();
			int viewHeight = getViewHeight();
			int viewWidth = getWidth();
			pointF = new PointF();
			if (height < viewHeight) {
				pointF.y = (viewHeight - height) / 2.0f - rectF.top;
			} else if (rectF.top > 0.0f) {
				pointF.y = -rectF.top;
			} else if (rectF.bottom < viewHeight) {
				pointF.y = viewHeight - rectF.bottom;
			}
			if (width < viewWidth) {
				pointF.x = (viewWidth - width) / 2.0f - rectF.left;
			} else if (rectF.left > 0.0f) {
				pointF.x = -rectF.left;
			} else if (rectF.right < viewWidth) {
				pointF.x = viewWidth - rectF.right;
			}
		}
		return pointF;
	}

	/**
	 * postConcat makes userMatrix act after imageMatrix. The same combinedMatrix object is
	 * returned on every call and overwritten each time.
	 */
	private final Matrix getDisplayMatrix() {
		if (this.userMatrix == null) {
			return this.imageMatrix;
		}
		if (this.combinedMatrix == null) {
			this.combinedMatrix = new Matrix(this.imageMatrix);
		} else {
			this.combinedMatrix.set(this.imageMatrix);
		}
		this.combinedMatrix.postConcat(this.userMatrix);
		return this.combinedMatrix;
	}

	final float getUserScale() {
		if (this.userMatrix == null) {
			return 1.0f;
		}
		return getMatrixValue(this.userMatrix, 0);
	}
	
	private static String decodeString(char[] chars) {
		int k = chars.length;
		for(int i1 = 0; k > i1; i1++)
		{
			char c = chars[i1];
			char k1 = 0;
			switch(i1 % 5)
			{
			case 0:
				k1 = 35;
				break;

			case 1:
				k1 = 97;
				break;

			case 2:
				k1 = 39;
				break;

			case 3:
				k1 = 31;
				break;

			default:
				k1 = 18;
				break;
			}
			chars[i1] = (char)(c ^ k1);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2 && chars.length > 0) {
			chars[0] ^= 18;
		}
		return chars;
	}

	/**
	 * When the request falls outside the bounds, they are widened by 10% so the clamp keeps the
	 * request. Example: scale 3 with maxScale 2 sets maxScale to 3.3 and zooms to 3 around the
	 * image centre. Without a bitmap, only the bounds change.
	 */
	public void zoomToScale(float scale) {
		RectF rectF = getDisplayRect();
		if (scale < this.minScale) {
			this.minScale = (scale - ((scale * 10.0f) / 100.0f));
		} else if (scale > this.maxScale) {
			this.maxScale = (scale + ((scale * 10.0f) / 100.0f));
		}
		if (rectF != null) {
			zoomClamped(scale, rectF.centerX(), rectF.centerY());
		}
	}

	/**
	 * The rate passed on is the scale change per millisecond: going from 1 to 2 over 50 ms gives
	 * 0.02. finAnimation is set before posting, so isAnimating turns true at once.
	 */
	protected void animateScale(float scale, float focusX, float focusY, int duration) {
		float start = getUserScale();
		long startTime = System.currentTimeMillis();
		finAnimation = startTime + duration;
		getHandler().post(new ZoomAnimation(this, duration, startTime, start, (scale - start) / duration, focusX, focusY));
	}

	/** Vrai tant qu'une animation de zoom ou de déplacement est en cours. */
	boolean isAnimating() {
		return System.currentTimeMillis() < finAnimation;
	}

	protected void animateTranslate(float dx, float dy, int duration) {
		long startTime = System.currentTimeMillis();
		finAnimation = startTime + duration;
		getHandler().post(new PanAnimation(this, duration, startTime, dx, dy));
	}

	/**
	 * Resets both matrices. With zoom on and a bitmap, the code picks the fit: 5 and 72 fit inside
	 * the view, 7 and 8 cover it, 9 and 10 fit without enlarging, and 67 and 78 keep 1. Any other
	 * code is logged and keeps 1. With zoom off, the bitmap is stretched to the view rectangle
	 * regardless of aspect ratio.
	 */
	public final void applyScaleType(int scaleType) {
		float scale = 1.0f;
		this.imageMatrix.reset();
		if (this.userMatrix != null) {
			this.userMatrix.reset();
		}
		if(isZoomEnabled())
		{
			Bitmap bitmap = getCurrentBitmap();
			if (bitmap != null) {
				float scaleX = (float) getViewWidth() / bitmap.getWidth();
				float scaleY = (float) getViewHeight() / bitmap.getHeight();
				switch (scaleType) {
				case 5:
				case 72:
					scale = Math.min(scaleX, scaleY);
					break;
				case 7:
				case 8:
					scale = Math.max(scaleX, scaleY);
					break;
				case 9:
				case 10:
					scale = Math.min(1.0f, Math.min(scaleX, scaleY));
					break;
				case 67:
				case 78:
					break;
				default:				
					DebugLog.log(ERROR_MESSAGES[0]);
					break;
				}
				// The fit goes into userMatrix, so getUserScale reports it and the bounds apply to
				// it. Example: view 400×800 and bitmap 200×200 give scaleX 2 and scaleY 4. Fitting
				// picks 2, then a translation of (0, 200) centres the 400×400 result.
				scaleAt(scale, 0.0f, 0.0f);
				translateBy((getViewWidth() - bitmap.getWidth() * scale) / 2.0f,
						(getViewHeight() - bitmap.getHeight() * scale) / 2.0f);
				this.currentScale = scale;
				this.baseScale = scale;
				// Each margin is 10% of the previous bound; for example, minScale 0.9 gives 0.09.
				// minScale becomes baseScale minus its margin, and every call raises maxScale by a
				// further 10%.
				this.minMargin = ((this.minScale * 10.0f) / 100.0f);
				this.maxMargin = ((this.maxScale * 10.0f) / 100.0f);
				this.minScale = (this.baseScale - this.minMargin);
				this.maxScale = (this.maxScale + this.maxMargin);
			}
		}
		else
			this.imageMatrix.setRectToRect(getBitmapRect(), getViewRect(), Matrix.ScaleToFit.FILL);
		
		setImageMatrix(getDisplayMatrix());
	}

	public final void setListener(GestureListener gestureListener) {
		this.listener = gestureListener;
	}

	/**
	 * Definit le mode de gestion des evenements tactiles
	 * 
	 * @param mode un des modes présent dans l'énuméré {@link TouchMode}
	 */
	public void setTouchMode(TouchMode mode) {
		this.touchMode = mode;
		if (isZoomEnabled())
		{
			ensureGestureDetector();
		}
	}

	public final void setScrollLocked(boolean b) {
		this.scrollLocked = b;
	}

	protected boolean isActionUp(MotionEvent paramMotionEvent) {
		return paramMotionEvent.getAction() == MotionEvent.ACTION_UP;
	}

	protected int getTouchCount(MotionEvent motionEvent)
	{
		return 1;
	}
	
	/**
	 * An axis on which the image already lies inside the view does not move. A step that would
	 * bring an edge into the view is replaced by one, truncated to whole pixels, that stops the
	 * edge at the border. Example: top -30 and dy 50 would give top 20, so dy becomes 30 and the
	 * top lands at 0.
	 */
	protected void translateWithinBounds(float dx, float dy) 
	{
		RectF rectF = getDisplayRect();
		if(rectF != null)
		{
			int viewHeight = getViewHeight();
			int viewWidth = getWidth();
			if ((rectF.top >= 0.0f) && (rectF.bottom <= viewHeight)) 
			{
				dy = 0.0f;
			}
			if ((rectF.left >= 0.0f) && (rectF.right <= viewWidth)) 
			{
				dx = 0.0f;
			}
			if ((rectF.top + dy >= 0.0f) && (rectF.bottom > viewHeight)) 
			{
				dy = (int) (0.0f - rectF.top);
			}
			if ((rectF.bottom + dy <= viewHeight) && (rectF.top < 0.0f)) 
			{
				dy = (int) (viewHeight - rectF.bottom);
			}
			if ((rectF.left + dx >= 0.0f)) 
			{
				dx = (int) (0.0f - rectF.left);
			}
			if ((rectF.right + dx <= viewWidth)) 
			{
				dx = (int) (viewWidth - rectF.right);
			}
			translateBy(dx, dy);
			applyBoundsOffset();
		}
	}
	
	protected void onScaleChanged(float scale) 
	{
		
	}
	
	protected  boolean isScaling() 
	{
		return false;
	}

	/**
	 * Clamps the absolute request to [minScale, maxScale], then turns it into a factor relative to
	 * the current zoom. Example: current 2, request 5 and maxScale 3 give 3, so the factor is 1.5.
	 */
	protected void zoomClamped(float scale, float focusX, float focusY) {
		float min = Math.min(this.maxScale, Math.max(this.minScale, scale));
		scaleAt(min / getUserScale(), focusX, focusY);
		onScaleChanged(min);
		applyBoundsOffset();
	}

	/**
	 * Definit la valeur maximale de zoom, en pourcentage (au moins 100).
	 * 
	 * @param zoomMax la valeur du zoom maximal.
	 */
	public final void setMaxZoom(int zoomMax) {
		this.maxScale = Math.max(100, zoomMax) / 100f;
	}

	/**
	 * Active ou non la prise en compte des gestes.
	 * 
	 * @param bEnable true pour activer les gestes.
	 */
	public void setGesturesEnabled(boolean bEnable) {
		this.gesturesEnabled = bEnable;
		if (this.gesturesEnabled) {
			ensureGestureDetector();
		}
	}

	/**
	 * Définit le niveau de zoom minimal, en pourcentage (au plus 100).
	 * 
	 * @param zoomMin le niveau de zoom minimal
	 */
	public final void setMinZoom(int zoomMin) {
		this.minScale = Math.min(100, zoomMin) / 100f;
	}

	public void reset() {
		this.imageMatrix = null;
		this.userMatrix = null;
		this.combinedMatrix = null;
		this.matrixValues = null;
		this.gestureDetector = null;
		this.uiHandler = null;
		this.listener = null;
	}
	
	public final GestureListener getListener() {
		return this.listener;
	}
	
	protected RectF getViewRect() {
		return new RectF(0.0f, 0.0f, getViewWidth(), getViewHeight());
	}
	
	protected RectF getBitmapRect() {
		RectF rectF;
		Bitmap bitmap = getCurrentBitmap();
		if (bitmap != null) {
			rectF = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap
					.getHeight());
		} else {
			rectF = new RectF();
		}
		return rectF;
	}
	
	/**
	 * Maps the bitmap bounds through the display matrix to where the image sits in view
	 * coordinates. It is null without a bitmap, and each caller here checks for that.
	 */
	protected RectF getDisplayRect() {
		RectF rectF = null;
		Bitmap bitmap = getCurrentBitmap();
		if (bitmap != null) {
			Matrix displayMatrix = getDisplayMatrix();
			rectF = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
			displayMatrix.mapRect(rectF);
		}
		return rectF;
	}

	/**
	 * renvoie l'état du zoom du composant.
	 * 
	 */
	public final boolean isZoomEnabled() {
		return this.touchMode != TouchMode.AUCUN;
	}

	/**
	 * Force la désactivation du zoom du composant.
	 */
	public void disableZoom() {
		this.touchMode = TouchMode.AUCUN;
	}
	
	protected GestureDetector gestureDetector;

	public void ensureGestureDetector() {
		if (this.gestureDetector == null) {
			this.gestureDetector = new GestureDetector(getContext(),
					new GestureHandler(this), null);
		}
	}

	/**
	 * Reads the layout parameters, not the measured size, so MATCH_PARENT or WRAP_CONTENT yields a
	 * negative value.
	 */
	public final int getViewHeight() {
		return getLayoutParams().height;
	}

	public final int getViewWidth() {
		return getLayoutParams().width;
	}
	
	public final float getCurrentScale()
	{
		return this.currentScale;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) 
	{
		if (!isScaling() && (this.gestureDetector != null)) {
			this.gestureDetector.onTouchEvent(paramMotionEvent);
		}
		// Snap-back is centred on the view. Example: with minScale 0.81 and minMargin 0.09, a user
		// zoom below 0.9 animates to 0.9 over 50 ms. The low check reads getUserScale, while the
		// high check reads currentScale.
		if (isActionUp(paramMotionEvent) && isZoomEnabled()) {
			if (getUserScale() < (this.minScale + this.minMargin)) {
				animateScaleToCenter(this.minScale + this.minMargin, SNAP_DURATION_MS);
			} else if (this.currentScale > (this.maxScale - this.maxMargin)) {
				animateScaleToCenter(this.maxScale - this.maxMargin, SNAP_DURATION_MS);
			}
		}
		return super.onTouchEvent(paramMotionEvent);
	}

}
