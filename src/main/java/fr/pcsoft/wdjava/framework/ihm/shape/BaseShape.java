/*
 * Shared drawing logic for shapes. Subclasses supply drawBox for the outline and drawBoxWithPath
 * for the fill plus path, and this class combines them and maps them onto a view's visible area.
 */
package fr.pcsoft.wdjava.framework.ihm.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

/**
 * Implémentation par défaut d'une forme.
 */
public abstract class BaseShape implements Shape {
  /**
   * Couleur de remplissage
   */
  protected int color = 0;
  
  @Override
  public void setColor( int vBgColor ){
    color = vBgColor;
  }
  
	@Override
	public void drawOnView(Canvas canvas, View view){
	  int dX = view.getScrollX();
    int dY = view.getScrollY();
    // (dX|dY) is zero only when both scroll offsets are zero, so no translation is needed then.
    // Otherwise the canvas shifts by the scroll so the shape covers the visible area (scrollY 120
    // draws at content y 120), then shifts back for later drawing.
    if( (dX|dY) == 0 ){
      drawBox(canvas, 0, 0, view.getWidth(), view.getHeight() );
    } else {
      canvas.translate( dX, dY );   
		drawBox(canvas, 0, 0, view.getWidth(), view.getHeight() );
      canvas.translate( -dX, -dY );
    }
	}
		
	@Override
	public void drawOnViewWithPath(Canvas canvas, View view, Path path){
    int dX = view.getScrollX();
    int dY = view.getScrollY();
    if( (dX|dY) == 0 ){
      paintBox(canvas, 0, 0, view.getWidth(), view.getHeight(), path );
    } else {
      canvas.translate( dX, dY );   
      paintBox(canvas, 0, 0, view.getWidth(), view.getHeight(), path );
      canvas.translate( -dX, -dY );
    }
	}
		
	@Override
	final public int getColor() {
		return color;
	}
	
	@Override
	public void paintBox(Canvas canvas, int x, int y, int w, int h, Path path) {
		// Fill and path come first so the outline drawn by drawBox lands on top of the fill.
		drawBoxWithPath(canvas, x, y, w, h, path);
		drawBox(canvas, x, y, w, h);
	}
	
	@Override
	public void paintOnView(Canvas canvas, View view, Path path) {
	  int dX = view.getScrollX();
    int dY = view.getScrollY();
    if( (dX|dY) == 0 ){
      drawBoxWithPath(canvas, 0, 0, view.getWidth(), view.getHeight(), path );
    } else {
      canvas.translate( dX, dY );   
      drawBoxWithPath(canvas, 0, 0, view.getWidth(), view.getHeight(), path );
      canvas.translate( -dX, -dY );
    }
	}
}
