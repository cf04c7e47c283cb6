package fr.pcsoft.wdjava.framework.ihm.shape;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Fond de vue dessiné par une forme : remplissage puis bord, sur toute la boîte de la vue. */
public class ShapeBackground extends Drawable {
    private final Shape shape;

    public ShapeBackground(Shape shape) {
        this.shape = shape;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        shape.paintBox(canvas, r.left, r.top, r.width(), r.height(), null);
    }

    /**
     * Alpha is ignored: the shape keeps its own colours.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    /**
     * Colour filters are ignored as well.
     */
    @Override
    public void setColorFilter(ColorFilter filtre) {
    }

    @Override
    public int getOpacity() {
        // Translucent, so the view system never treats this background as hiding what lies behind
        // it.
        return PixelFormat.TRANSLUCENT;
    }
}
