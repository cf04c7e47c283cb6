/*
 * Declares what a renderer must provide. Shapes, text and images are drawn onto a target chosen
 * with setTarget and styled by a DrawState. Whole-target pixel edits cover tint, color shift and
 * inversion, along with anti-alias and XOR modes. Factory methods build the pens and the
 * AlphaPaint fills: solid, gradient or pattern.
 */
package fr.pcsoft.wdjava.framework.ihm.render.paint;

/**
 * Dessinateur : trace formes, textes et images sur une cible ({@link Releasable}) avec un état de dessin
 * ({@link DrawState}), et retouche les pixels de la cible.
 */
public interface Drawer {
	boolean applyTint(int alpha, int color, int effect);
	Pen createDashEffect(int iLengthDash, int style);
	AlphaPaint createGradient(int x1, int y1, int c1, int x2, int y2, int c2);
	AlphaPaint createPattern(int id, int colorToReplace);
	AlphaPaint createSolidPaint(int clr);
	void applyStyle(DrawState ds, int flags);
	boolean drawImage(Image image, int x, int y, int width, int height);
	boolean drawPoint(int x, int y, DrawState ds);
	boolean drawRect(int x, int y, int width, int height, DrawState ds);
	boolean drawText(int x, int y, String str, int textalign, boolean db, DrawState ds, int[] outs);
	Releasable getTarget();
	/**
	 * A stroke pen comes from a line width here, and a dashed pen comes from createDashEffect with
	 * a dash length and style.
	 */
	Pen getStroke(int iLineWidth);
	boolean invertColors();
	boolean isAntiAlias();
	void release();
	void setAntiAlias(boolean bAA);
	void setTarget(Releasable target);
	void setXorMode(boolean b);
	boolean drawLine(int x1, int y1, int x2, int y2, DrawState ds);
	boolean drawOval(int x, int y, int width, int height, DrawState ds);
	boolean drawArc(int x, int y, int width, int height, int lStartAngle, int lAngleArc, int lStyleFond, DrawState ds);
	boolean drawClippedImage(Image image, int x, int y, int width, int height);
	boolean applyColorShift(int red, int green, int blue);
	boolean tintPixels(int argColor);
	boolean drawPolygon(int[] points, DrawState ds);
}
