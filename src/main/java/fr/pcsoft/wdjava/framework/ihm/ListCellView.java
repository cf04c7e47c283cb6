/*
 * Text cell for a WDListe row. It paints its own background colour and forces its measured size to
 * the list view's width and a chosen row height. majCellule restyles the text and picks the
 * height: the list's configured row height for a non-memory list in direct-access mode, otherwise
 * the height passed in.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import fr.pcsoft.wdjava.framework.ihm.binding.fichier.AccesDirectProvider;
import fr.pcsoft.wdjava.framework.ihm.utils.ViewUtils;
import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;


class ListCellView extends TextView implements TextCellCapable {
	
	final WDListe liste;
	
	private int rowHeight;
	
	/**
	 * Starts at -1 until the first majCellule call sets it, and onDraw paints any nonzero value,
	 * so -1 is painted as well.
	 */
	private int backgroundColor=-1;
	
	public ListCellView(WDListe pListe,Context context) {
		super(context);
		liste = pListe;
		// Initial height for measurement until majCellule chooses one.
		rowHeight = liste._getHauteurLigne();
		
		setPadding(2, 0, 2, 0);
		
		setBackgroundColor(0);
		
        ViewUtils.setHorizontalAlignment(this,Gravity.CENTER_HORIZONTAL);
	}
	
	@Override
	public TextView getTextView() {
		return this;
	}
	
	@Override
	public void majCellule(String pTexte,boolean pPairCell,int pCouleurTexte,int pCouleurFond,DefaultFont pFont,int pHauteur) {
		setTextColor(pCouleurTexte);
		setTypeface(pFont.getTypeface(), pFont.getFlags());
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) pFont.getSize());

	    // The cast requires any non-memory list to implement AccesDirectProvider.
	    if( !liste.isMemoire() && ((AccesDirectProvider)liste).isAccesDirect())
	      rowHeight = liste._getHauteurLigne();
	    else
	    	rowHeight = pHauteur;
	    
		setText(pTexte);
		backgroundColor = pCouleurFond;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The custom background is painted only when the cell is neither selected nor pressed, and
		// the value 0 paints nothing.
		if (!isSelected() && !isPressed()){
			if(backgroundColor!=0) {
				canvas.drawColor(backgroundColor);
			}
		}
		super.onDraw(canvas);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored: width always follows the list view and height is
		// the last rowHeight chosen.
		setMeasuredDimension(liste.vueListe.getWidth(),rowHeight);
    }
}
