/*
 * Holds stroke settings and applies them to the drawer's shared paint. apply() maps the Pen cap
 * and join constants to Paint values and sets width, miter limit, dash effect and alpha. It also
 * removes any shader left on the paint.
 */
package fr.pcsoft.wdjava.framework.ihm.render.paint;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

class PenStyle extends BaseEffect {

  protected float         width    = 1.0f;
  /**
   * Paint.Cap orders BUTT, ROUND, SQUARE and Paint.Join orders MITER, ROUND, BEVEL, so these
   * ordinals equal CAP_SQUARE (2) and JOIN_MITER (0).
   */
  protected int           cap      = android.graphics.Paint.Cap.SQUARE.ordinal();
  protected int           join     = android.graphics.Paint.Join.MITER.ordinal();
  protected float         miter    = 10;
  protected PathEffect    pathEffect = null;
  final CanvasDrawer   drawer;

  public PenStyle(CanvasDrawer format,float _width) {
    super(format);
    this.drawer = format;
    width=_width;
  }
  public PenStyle(CanvasDrawer format,float _width, int _cap, int _join, float _miter, float[] _pDash) {
    super( format );
    this.drawer = format;
    width=_width;
    cap=_cap;
    join=_join;
    miter=_miter;
    // A null or empty dash array leaves a solid line; the dash starts at phase 0.
    if( _pDash!=null && _pDash.length>0) {
      pathEffect=new DashPathEffect(_pDash, 0);
    }
  }

  @Override
  public float getWidth() {
    return width;
  }

  @Override
  public int getCap() {
    return cap;
  }

  @Override
  public int getJoin() {
    return join;
  }

  @Override
  public float getMiter() {
    return miter;
  }

  @Override
  public void clearPathEffect() {
    pathEffect = null;
  }

@Override
public void apply() {
	// Any cap value other than BUTT or ROUND, including out-of-range ones, falls back to SQUARE;
	// joins fall back to MITER the same way.
	switch(this.cap){
	case Pen.CAP_BUTT:
		drawer.paint.setStrokeCap(Paint.Cap.BUTT);
		break;
	case Pen.CAP_ROUND:
		drawer.paint.setStrokeCap(Paint.Cap.ROUND);
		break;
	default:
		drawer.paint.setStrokeCap(Paint.Cap.SQUARE);
		break;
	}
	switch(this.join){
	case Pen.JOIN_ROUND:
		drawer.paint.setStrokeJoin(Paint.Join.ROUND);
		break;
	case Pen.JOIN_BEVEL:
		drawer.paint.setStrokeJoin(Paint.Join.BEVEL);
		break;
	default:
		drawer.paint.setStrokeJoin(Paint.Join.MITER);
		break;
	}
	float size=this.width;
	// Widths of 1 or less become 0, which Android draws as a hairline one pixel wide.
	if(size<=1){
		size=0;
	}
	drawer.paint.setStrokeWidth(size);
	drawer.paint.setStrokeMiter(this.miter);
	drawer.paint.setPathEffect(this.pathEffect);
	// Clearing the shader stops a gradient or hatch from an earlier fill from colouring the
	// stroke.
	drawer.paint.setShader(null);
	drawer.paint.setAlpha(this.alpha);
}
}
