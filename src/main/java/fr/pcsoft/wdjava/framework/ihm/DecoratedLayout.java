package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;

/**
 * A layout taking into account the decoration of its owner, if any.
 */
class DecoratedLayout extends WDLayout {
	final ChampDecore owner;
	
	DecoratedLayout(ChampDecore p_owner, Context p_context) {
		super(p_context);
		owner = p_owner;
	}

	@Override
	protected void dispatchDraw(Canvas p_canvas) {
		if (owner.decoration!=null) {
			if (owner.mode==1 || !owner.decorated) {
				owner.decoration.drawOnViewWithPath(p_canvas, this, null);
			} else {
				owner.decoration.paintOnView(p_canvas, this, null);

				// Selon le mode, on ignore la zone du label lors de la construction du cadre
				switch (owner.mode) {
					case 0:{
						int fin = owner.label.getBottom();
						owner.decoration.drawBox(p_canvas, 0, fin,getWidth(), getHeight()-fin);
						break;
					}
					case 2:{
						// On forme un trou pour y afficher le label
						p_canvas.save(); 
						int widthLabel = (int) Math.ceil(owner.label.getPaint().measureText(owner.label.getText().toString())) + 3;
						p_canvas.clipRect(owner.label.getLeft(), owner.label.getTop(), owner.label.getLeft()+widthLabel, owner.label.getBottom(), Region.Op.DIFFERENCE);
							
						int fin = owner.label.getHeight() / 2;
						owner.decoration.drawBox(p_canvas, 0, fin,getWidth(), getHeight()-fin);
															
						p_canvas.restore();
						break;
					}
					default:{
						owner.decoration.drawOnView(p_canvas, this);
						break;
					}
				}
			}
		}
		super.dispatchDraw(p_canvas);
	}
	
}
