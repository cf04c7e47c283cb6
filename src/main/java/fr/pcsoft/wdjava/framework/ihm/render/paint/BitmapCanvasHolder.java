package fr.pcsoft.wdjava.framework.ihm.render.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Conteneur d'un canvas et du bitmap associé.
 */
public class BitmapCanvasHolder extends CanvasHolder {
	private Bitmap       bitmap = null;

	public BitmapCanvasHolder(Canvas canvas, Bitmap bitmap) {
		super(canvas);
		this.bitmap = bitmap;
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pcsoft.wdjava.framework.ihm.render.paint.CanvasHolder#release()
	 */
	@Override
	public void release() {
		// Releases the canvas first, then drops the bitmap reference; the bitmap itself is not
		// recycled here.
		super.release();
		if( bitmap!=null ) {
			bitmap = null;
		}
	}

	/**
	 * Accès au bitmap.
	 * @return bitmap.
	 */
	public final Bitmap getBitmap() {
		return bitmap;
	}

}
