/*
 * Draws shapes, text and images on the Canvas of a CanvasHolder target through one shared Paint.
 * Pens, fills and fonts made by the create methods and getStroke write their settings into that
 * Paint when applyStyle calls their apply. The shape and text methods first check
 * isStyleApplicable, then apply the needed flags and draw, usually a fill pass before an outline
 * pass. Settings left in the Paint carry over between calls. Pixel operations only act when the
 * target is a BitmapCanvasHolder. release ends the drawer's use by dropping the Paint and
 * releasing the target.
 */
package fr.pcsoft.wdjava.framework.ihm.render.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelXorXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.graphic.ColorUtils;
import fr.pcsoft.wdjava.framework.ihm.render.texture.TextureCache;
import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;

public class CanvasDrawer implements Drawer {

  /**
   * L'interface permettant d'exploiter un objet de dessin sur un Canvas
   */
  private CanvasHolder target = null;

  /**
   * Le Paint principal utilisé pour réaliser les opérations de dessin
   */
  Paint paint = new Paint();
  
  /**
   * Shared pen that getStroke returns for widths of 1 or less; it is created lazily and cleared in
   * release.
   */
  private PenStyle cachedStroke = null;
  
  /**
   * The target must be a CanvasHolder; any other Releasable fails the cast with
   * ClassCastException.
   */
  public CanvasDrawer(final Releasable target) {
    this.target = (CanvasHolder) target;
  }

  public CanvasDrawer(final android.graphics.Canvas canvas, final android.graphics.Bitmap bitmap) {
    this(new BitmapCanvasHolder(canvas, bitmap));
  }

  @Override
  public boolean applyTint(final int alpha, final int color, final int effect) {
    return false;
  }

  @Override
  public Pen createDashEffect(final int iLengthDash, final int style) {
    PenStyle s;

    // Dash arrays alternate on and off lengths, so {9, 6, 3, 6} gives a 9 dash, a 6 gap, a 3 dash
    // and a 6 gap. Style 5 gives a null pen, and 0 or any unknown code gives a solid pen.
    switch(style) {
      case 1:
        // Ligne de tirets
        s = new PenStyle(this, iLengthDash, 0, 0, 1.0F, new float[]{18, 6});
        break;
      case 2:
        // Ligne pointillée
        s = new PenStyle(this, iLengthDash, 0, 0, 1.0F, new float[]{3, 3});
        break;
      case 3:
        // ---_---_---_
        s = new PenStyle(this, iLengthDash, 0, 0, 1.0F, new float[]{9, 6, 3, 6});
        break;
      case 4:
        // -_-_-_-_-_-_
        s = new PenStyle(this, iLengthDash, 0, 0, 1.0F, new float[]{9, 3, 3, 3, 3, 3});
        break;
      case 5:
        // Ligne invisible
        s = null;
        break;
      default:
        // Ligne solide
        s = new PenStyle(this, iLengthDash, 0, 0, 10.0F, null);
        break;
    }
    return s;
  }

  @Override
  public AlphaPaint createGradient(final int x1, final int y1, final int c1, final int x2, final int y2, final int c2) {
    return new AlphaGradientShader(this, x1, y1, x2, y2, c1, c2, Shader.TileMode.REPEAT);
  }

  @Override
  public AlphaPaint createPattern(final int id, final int colorToReplace) {
    return new ShaderPaint(this, TextureCache.getHatchTexture(colorToReplace, id));
  }

  @Override
  public AlphaPaint createSolidPaint(final int clr) {
    return new SolidPaint(this, clr);
  }

  // Indicateurs de style : 1 couleur, 2 crayon, 4 fond, 8 police
  @Override
  public void applyStyle(final DrawState ds, final int flags) {
    // A null state applies nothing. The pen is applied before the state color, so the state color
    // wins over anything the pen wrote to the color. The fill is applied last, so a solid or
    // textured fill overrides the state color.
    if(ds != null) {
      if((flags & 2) == 2) {
        // Applique le style de pen à utiliser
        Pen s = ds.getStroke();
        if(s != null) {
          s.apply();
        }
      }
      if((flags & 1) == 1) {
        // Applique la couleur du pen
        paint.setColor(ds.getState());
      }
      if((flags & 4) == 4) {
        // Applique le style d'effet de texture ou de dégradé
        AlphaPaint f = ds.getFill();
        if(f != null) {
          f.apply();
        }
      }
      if((flags & 8) == 8) {
        // Text mode first resets the stroke width, shader, cap, join, miter and dash effect, so a
        // pen or texture left from an earlier shape does not alter the text.
        paint.setStrokeWidth(0f);
        paint.setShader(null);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setStrokeMiter(10f);
        paint.setPathEffect(null);
        // Si on souhaite appliquer la font
        DefaultFont df = ds.getClip();
        if(df != null) {
          paint.setTypeface(df.getTypeface());
          paint.setTextSize((float) df.getSize());
          paint.setFakeBoldText(df.isBold());
          paint.setUnderlineText(df.isUnderline());
          paint.setStrikeThruText(df.isStrike());
        }
      }
    }
  }

  @Override
  public boolean drawImage(final Image image, final int x, final int y, final int width, final int height) {
    boolean ret = false;
    if(image != null) {
      // The whole bitmap is scaled into the target rectangle: a 100x50 image drawn at (10, 10)
      // with width 200 and height 100 fills (10, 10)–(210, 110). A null Paint is passed, so the
      // drawer's alpha, shader and XOR mode do not apply.
      android.graphics.Canvas c = getCanvas();
      android.graphics.Bitmap b = (android.graphics.Bitmap) image.getNative();
      Rect rSrc = new Rect(0, 0, b.getWidth(), b.getHeight());
      Rect rDest = new Rect(x, y, x + width, y + height);
      c.drawBitmap(b, rSrc, rDest, null);
      ret = true;
    }
    return ret;
  }

  @Override
  public boolean drawPoint(final int x, final int y, final DrawState ds) {
    if(isStyleApplicable(1, ds)) {
      // Canvas targets draw through the Paint. Bitmap targets get the pixel written directly, so
      // clipping, blending and XOR mode are bypassed.
      if(!(this.target instanceof BitmapCanvasHolder) ) {
        applyStyle(ds, 1);
        getCanvas().drawPoint(x, y, this.paint);  
        return true;
      } else {
        android.graphics.Bitmap bmp = ((BitmapCanvasHolder) this.target).getBitmap();
        // The RGB comes from the state color. The alpha comes from the pen when there is one,
        // otherwise from the state color: state 0x80FF0000 with a pen alpha of 255 gives
        // 0xFFFF0000.
        final int currentPixel = ( ( ds.getState() ) & 0x00FFFFFF ) | ( ( ds.getStroke() != null ? ds.getStroke().getAlpha() : ColorUtils.alphaOf( ds.getState() ) ) << 24 );
        // Points outside the bitmap are skipped and reported as not drawn.
        if(x >= 0 && y >= 0 && x < bmp.getWidth() && y < bmp.getHeight()) {
          bmp.setPixel(x, y, currentPixel);
          return true;
        }
      }
      
    }
    return false;
  }

  @Override
  public boolean drawRect(final int x, final int y, final int width, final int height, final DrawState ds) {
    boolean ret = false;
    // The fill is drawn first and the outline (color plus pen) over it; either pass alone makes
    // the result true.
    if(isStyleApplicable(4, ds)) {
      applyStyle(ds, 4);
      paint.setStyle(Paint.Style.FILL);
      getCanvas().drawRect(x, y, x + width, y + height, paint);
      ret = true;
    }
    if(isStyleApplicable(3, ds)) {
      applyStyle(ds, 3);
      paint.setStyle(Paint.Style.STROKE);
      getCanvas().drawRect(x, y, x + width, y + height, paint);
      ret = true;
    }
    return ret;
  }

  @Override
  public boolean drawText(final int x, final int y, String str, final int textalign, final boolean db, final DrawState ds, final int[] outs) {
    boolean ret = false;
    // A missing font is replaced by a default one that is stored in the state, so later calls
    // reuse it.
    if(ds.getClip() == null) {
      ds.setClip(new DefaultFont("", 1, 13));
    }
    if(isStyleApplicable(1 | 8, ds)) {
      applyStyle(ds, 1 | 8);
      Paint.FontMetrics fm = paint.getFontMetrics();
      // y is the top of the text and the baseline sits |ascent| below it; y 100 with ascent -12
      // gives baseline 112.
      int currenty = (int) (y + Math.abs(fm.ascent));

      // On applique la rotation seulement si l'on se situe dans l'interval entre 0 et 360
      double dAngle = Math.toDegrees(ds.getScale());
      // ds.getScale() is read as radians. The rotation pivots on the baseline start and is undone
      // by the opposite rotation after drawing, so the canvas is left unrotated.
      if(dAngle > 0f && dAngle < 360f) {
        getCanvas().rotate((float) dAngle, x, currenty);
      }

      boolean bInitialAliasState = paint.isAntiAlias();
      // Anti-aliasing is forced on for the text and switched back off afterwards only if it was
      // off before.
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
      // When db is false the string first goes through StringUtils.toDialogLabel, and that
      // converted string is both drawn and measured.
      if(!db) {
        StringBuffer sb = new StringBuffer();
        StringUtils.toDialogLabel(str,sb);
        str = sb.toString();
      }
      getCanvas().drawText(str, x, currenty, paint);
      if(dAngle > 0f && dAngle < 360f) {
        getCanvas().rotate((float) -dAngle, x, currenty);
      }
      if(!bInitialAliasState) {
        paint.setAntiAlias(false);
      }
      // Mesure du texte prenant en compte les espacements interlignes
      int iTextH = (int) (fm.leading + Math.abs(fm.ascent) + fm.descent);

      // outs must hold at least four ints: x, a top, the width plus 10, and twice the line height.
      // With y 100, ascent -12, descent 3 and leading 1, the baseline is 112 and the line height
      // 16. The top is then 112 - 16 + 12 = 108, and the height is 32.
      outs[0] = x;
      outs[1] = (int) (currenty - iTextH - fm.ascent);
      outs[2] = (int) (paint.measureText(str) + 10);
      outs[3] = iTextH * 2;
      ret = true;
    }
    return ret;
  }

  private final android.graphics.Canvas getCanvas() {
    return this.target.getCanvas();
  }

  @Override
  public Releasable getTarget() {
    return target;
  }

  @Override
  public Pen getStroke(int iLineWidth) {
    Pen p;
    // Widths of 1 or less share the cached pen, so changing its alpha affects every caller holding
    // it; wider pens are new on each call.
    if(iLineWidth <= 1) {
      if(cachedStroke == null) {
        cachedStroke = new PenStyle(this, 1.0F);
      }
      p = cachedStroke;
    }
    else {
      p = new PenStyle(this, iLineWidth);
    }
    return p;
  }

  @Override
  public boolean invertColors() {
    int x, y, iWidth, iHeight;
    boolean invpixels = false;
    if(this.target instanceof BitmapCanvasHolder) {
      android.graphics.Bitmap bmp = ((BitmapCanvasHolder) this.target).getBitmap();
      iWidth = bmp.getWidth();
      iHeight = bmp.getHeight();
      for(x = 0; x < iWidth; x++) {
        for(y = 0; y < iHeight; y++) {
          final int currentPixel = bmp.getPixel(x, y);
          // Alpha is kept and only the RGB bits are flipped, so 0x80102030 becomes 0x80EFDFCF.
          // Each pixel is read and written separately, so the cost grows with width times height.
          final int currentAlpha = ( currentPixel >> 24 ) & 0xFF;
          bmp.setPixel(x, y,( currentAlpha << 24 ) | ( (~currentPixel) & 0x00FFFFFF ));
        }
      }
      invpixels = true;
    }
    return invpixels;
  }

  @Override
  public boolean isAntiAlias() {
    return this.paint.isAntiAlias();
  }

  @Override
  public void release() {
    // The cached pen's dash effect is cleared first. After release the Paint and target are null,
    // so the drawer cannot draw again.
    if(cachedStroke != null) {
      cachedStroke.clearPathEffect();
      cachedStroke = null;
    }
    paint = null;
    if(target != null) {
      target.release();
      target = null;
    }
  }

  @Override
  public void setAntiAlias(final boolean bAA) {
    paint.setAntiAlias(bAA);
  }

  @Override
  public void setTarget(final Releasable target) {
    // The previous target is released before the new one is stored, so the drawer owns whichever
    // target it holds; the new one must be a CanvasHolder.
    if(this.target != null) {
      this.target.release();
    }
    this.target = (CanvasHolder) target;
  }

  @Override
  public void setXorMode(boolean b) {
    if(b) {
      // XOR mode stays on the shared Paint for every later Paint-based draw until it is switched
      // off. drawImage, drawClippedImage and direct pixel writes ignore it.
      paint.setXfermode(new PixelXorXfermode(0xFF000000));
    } else {
      paint.setXfermode(null);
    }
  }

  @Override
  public boolean drawLine(final int x1, final int y1, final int x2, final int y2, final DrawState ds) {
    // Needs both a pen with nonzero width and a state color with nonzero alpha; the Paint style is
    // not set here.
    if(isStyleApplicable(3, ds)) {
      applyStyle(ds, 3);
      getCanvas().drawLine(x1, y1, x2, y2, paint);
      return true;
    }
    return false;
  }

  @Override
  public boolean drawOval(final int x, final int y, final int width, final int height, final DrawState ds) {
    boolean ret = false;
    if(isStyleApplicable(4, ds)) {
      applyStyle(ds, 4);
      paint.setStyle(Paint.Style.FILL);
      getCanvas().drawOval(new RectF(x, y, x + width, y + height), paint);
      ret = true;
    }
    if(isStyleApplicable(3, ds)) {
      applyStyle(ds, 3);
      paint.setStyle(Paint.Style.STROKE);
      getCanvas().drawOval(new RectF(x, y, x + width, y + height), paint);
      ret = true;
    }
    return ret;
  }

  @Override
  public boolean drawArc(final int x, final int y, final int width, final int height, final int lStartAngle, final int lAngleArc, final int lStyleFond, final DrawState ds) {
    // Conversion de l'angle de départ vers le repère Android
    int iStart = 360 - (lStartAngle + lAngleArc);
    // Création du rectangle delimitant l'arc
    RectF rf = new RectF(x, y, x + width, y + height);
    // The start angle converts to Android's clockwise angles as 360 - (start + sweep). Start 0
    // with sweep 90 gives 270, so the arc runs from the top to the right, the same quarter that a
    // counterclockwise 0–90 sweep covers on screen.
    boolean ret = false;
    // Style 1 skips the fill; 2 fills the region closed by the chord, and 3 fills the sector
    // joined to the centre.
    if(lStyleFond != 1 ) {
      if(isStyleApplicable(4, ds)) {
        applyStyle(ds, 4);
        paint.setStyle(Paint.Style.FILL);
        switch(lStyleFond) {
          case 2:
            // Remplissage de l'arc fermé par sa corde
            getCanvas().drawArc(rf, iStart, lAngleArc, false, paint);
            break;
          case 3:
            // Remplissage du secteur relié au centre
            getCanvas().drawArc(rf, iStart, lAngleArc, true, paint);
            break;
        }
        ret = true;
      }
    }

    if(isStyleApplicable(3, ds)) {
      applyStyle(ds, 3);
      paint.setStyle(Paint.Style.STROKE);
      // The outline follows the fill style: none for 2, the sector edges for 3, and the bare arc
      // otherwise.
      switch(lStyleFond) {
        case 2:
          // Aucun contour
          break;
        case 3:
          // Contour du secteur relié au centre
          getCanvas().drawArc(rf, iStart, lAngleArc, true, paint);
          break;
        default:
          // Uniquement en ligne
          getCanvas().drawArc(rf, iStart, lAngleArc, false, paint);
          break;
      }
      ret = true;
    }
    return ret;
  }

  @Override
  public boolean drawClippedImage(final Image image, final int x, final int y, final int width, final int height) {
    boolean ret = false;
    if(image != null) {
      Canvas c = getCanvas();
      // Unlike drawImage, the bitmap is not scaled: it is drawn at x, y and cut to the rectangle.
      // save/restore keeps the clip from affecting later draws.
      c.save();
      c.clipRect(x, y, x + width, y + height);
      c.drawBitmap((Bitmap) image.getNative(), x, y, null);
      c.restore();
      ret = true;
    }
    return ret;
  }

  @Override
  public boolean applyColorShift(final int red, final int green, final int blue) {
    // A blue-only shift is handed to tintPixels, which treats the value as a color rather than an
    // offset and returns false for non-bitmap targets.
    if(blue != 0 && red == 0 && green == 0 ){
      // Si nous avons qu'une valeur à appliquer, on utilise tintPixels
      return tintPixels(blue);
    }
    if(this.target instanceof BitmapCanvasHolder) {
      // All-zero shifts leave the bitmap untouched but still return true, as does an empty bitmap.
      if(red != 0 || green != 0 || blue != 0) {
        // Si il y a une valeur de décalage des couleurs
        android.graphics.Bitmap bmp = ((BitmapCanvasHolder) this.target).getBitmap();
        int iWidth, x, y, iHeight;
        iWidth = bmp.getWidth();
        iHeight = bmp.getHeight();
        if(iWidth == 0 || iHeight == 0) {
          return true;
        }
        // The shifted value of the last distinct source pixel is reused, so a run of equal pixels
        // down a column is shifted only once.
        int previousPixel = bmp.getPixel(0, 0);
        int currentPixel = ColorUtils.shiftColor(previousPixel, red, green, blue);
  
        for(x = 0; x < iWidth; x++) {
          for(y = 0; y < iHeight; y++) {
            int tint_pixel = bmp.getPixel(x, y);
            if(tint_pixel != previousPixel) {
              previousPixel = tint_pixel;
              currentPixel = ColorUtils.shiftColor(tint_pixel, red, green, blue);
            }
            bmp.setPixel(x, y, currentPixel);
          }
        }
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean tintPixels(final int argColor) {
    int x, y, iWidth, iHeight;
    boolean tintpixels = false;
    if(this.target instanceof BitmapCanvasHolder) {
      // En mode tint, la couleur de base est directement la couleur que l'on souhaite appliquer en lieu et place
      if(argColor != 0) {
        android.graphics.Bitmap bmp = ((BitmapCanvasHolder) this.target).getBitmap();
        iWidth = bmp.getWidth();
        iHeight = bmp.getHeight();
        for(x = 0; x < iWidth; x++) {
          for(y = 0; y < iHeight; y++) {
            final int currentPixel = bmp.getPixel(x, y);
            final int finalColor = ColorUtils.tint(currentPixel, argColor);
            bmp.setPixel(x, y, finalColor);
          }
        }
      }
      // A zero color leaves the bitmap untouched, yet the call still returns true for bitmap
      // targets.
      tintpixels = true;
    }
    return tintpixels;
  }

  // Vérifie que l'état de dessin permet d'appliquer chacun des styles demandés
  private boolean isStyleApplicable(final int style, final DrawState ds) {
    // Each requested bit adds one condition: 2 needs a pen with nonzero width, 1 a state color
    // with nonzero alpha, 4 a non-transparent fill and 8 a font. Bits not requested are ignored.
    // Style 3 with a 2-pixel pen and a state color of alpha 0 gives false. ds must not be null.
    return (
        (style & 2) != 2 
        || (ds.getStroke() != null && ds.getStroke().getWidth() != 0f)
    )
        &&
        (
          (style & 1) != 1
          || ColorUtils.alphaOf(ds.getState()) != 0
        )
        &&
        (
          (style & 4) != 4 
          || (ds.getFill() != null && !ds.getFill().isTransparent() )
        )
        &&
        (
          (style & 8) != 8 
          || ds.getClip() != null
        );
  }

  @Override
  public boolean drawPolygon(final int[] points, final DrawState ds) {
    boolean ret = false;
    // points holds x, y pairs and must have an even length. The path returns to the first point,
    // so two values draw a single point.
    if(points.length >= 2) {
      // Il y a au moins une coordonnée x,y
      // On va donc pouvoir tracer quelquechose, même si c'est un simple point :O
      // Création du polygone correspondant
      Path polygone = new Path();
      polygone.moveTo(points[0], points[1]);
      for(int i = 2; i < points.length; ) {
        polygone.lineTo(points[i++], points[i++]);
      }
      polygone.lineTo(points[0], points[1]);
      // Allez on balance le dessin :)
      boolean bDrawn = false;
      if(isStyleApplicable(4, ds)) {
        applyStyle(ds, 4);
        paint.setStyle(Paint.Style.FILL);
        getCanvas().drawPath(polygone, paint);
        bDrawn = true;
      }
      // The result is true if either the fill or the outline was drawn.
      if(isStyleApplicable(3, ds)) {
        applyStyle(ds, 3);
        paint.setStyle(Paint.Style.STROKE);
        getCanvas().drawPath(polygone, paint);
        ret = true;
      }
      else {
        ret = bDrawn;
      }
    }
    return ret;
  }
  
}
