/*
 * Lays out its child views at fixed positions: each visible child is measured, then placed at its
 * x, y offset inside the padding, at its measured size. The size this group asks for is the
 * farthest right and bottom edge of any visible child, plus padding, and never less than the
 * suggested minimum. Children set to GONE are skipped in both passes.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Conteneur à positionnement absolu : chaque vue fille est placée en x, y
 * (pixels) avec la taille donnée par ses {@link LayoutParams}.
 */
public class WDLayout extends ViewGroup {

    public WDLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int largeur = 0;
        int hauteur = 0;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View fille = getChildAt(i);
            if (fille.getVisibility() == GONE) {
                continue;
            }
            measureChild(fille, widthMeasureSpec, heightMeasureSpec);
            LayoutParams lp = (LayoutParams) fille.getLayoutParams();
            // Each child widens the group to its right edge, so a child at x = 10 measured 50 wide
            // needs 60; a child placed at x = 0 only needs its own width.
            largeur = Math.max(largeur, lp.x + fille.getMeasuredWidth());
            hauteur = Math.max(hauteur, lp.y + fille.getMeasuredHeight());
        }
        largeur = Math.max(largeur + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        hauteur = Math.max(hauteur + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
        // resolveSize lets the parent's spec win: an exact size replaces the computed one, and an
        // at-most limit caps it.
        setMeasuredDimension(resolveSize(largeur, widthMeasureSpec), resolveSize(hauteur, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View fille = getChildAt(i);
            if (fille.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) fille.getLayoutParams();
                // Offsets count from the padding edge, matching the padding added during
                // measurement.
                int x = getPaddingLeft() + lp.x;
                int y = getPaddingTop() + lp.y;
                fille.layout(x, y, x + fille.getMeasuredWidth(), y + fille.getMeasuredHeight());
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other param types makes ViewGroup convert them through
        // generateLayoutParams when a child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converted params keep the width and height but put the child at 0, 0.
        return new LayoutParams(p.width, p.height, 0, 0);
    }

    /** Taille et position (x, y) d'une vue fille. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;

        public LayoutParams(int largeur, int hauteur, int x, int y) {
            super(largeur, hauteur);
            this.x = x;
            this.y = y;
        }
    }
}
