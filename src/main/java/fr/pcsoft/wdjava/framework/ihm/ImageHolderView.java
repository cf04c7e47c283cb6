/*
 * Zoomable view for a WDImage. Its view rectangle comes from the image's display position and
 * size, and its bitmap rectangle from the image's source size. When the image holds an in-memory
 * bitmap, that bitmap is drawn at the origin instead of the zoom view's own rendering.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import fr.pcsoft.wdjava.framework.ihm.gesture.ZoomImageView;

class ImageHolderView extends ZoomImageView {
	
	final WDImage image;
	
	ImageHolderView(WDImage pImage, Context context) {
		super(context);
		image = pImage;
	}
	
	@Override
	protected RectF getViewRect() {
		// The rectangle is given as left, top, right, bottom, so xAffichage 10 with
		// largeurAffichage 100 gives a right edge of 110.
		return new RectF(image.xAffichage,image.yAffichage,image.xAffichage+image.largeurAffichage,image.yAffichage+image.hauteurAffichage);
	}

	@Override
	protected RectF getBitmapRect() {
		return new RectF(0,0,image.largeurSource,image.hauteurSource);
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		if(image.imageMemoire!=null) {
			canvas.drawBitmap(image.imageMemoire.getBitmap(), 0, 0, null);
		} else {
			super.onDraw(canvas);
		}
	}
}
