/*
 * Layout for one break of a repeated zone. It draws the break's renderer beneath its children and
 * shows or hides itself according to the break and a direction flag. When the container has
 * expand/collapse buttons and this break is the top of its link, the constructor adds an
 * ImageButton on the left, wired to RuptureClickListener. setIconDrawable then sets that button's
 * icon.
 */
package fr.pcsoft.wdjava.framework.ihm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fr.pcsoft.wdjava.framework.ihm.attribut.WDRuptureZR;

class RuptureView extends RelativeLayout {
	
	private WDRuptureZR rupture = null;
	
	final RuptureManager ruptureManager;

	public RuptureView(RuptureManager pManager, Context context, WDRuptureZR pRupture) {
		super(context);
		ruptureManager = pManager;
		rupture = pRupture;
		
		// True only for the top break of its link, and only when the container enables the
		// buttons.
		boolean avecBtnEnrouleDeroule = pManager.container.getLiaisonRupture(rupture).getHautRupture()==rupture && pManager.container.isAvecBtnEnrouleDeroule();
		if(avecBtnEnrouleDeroule){
			ImageButton ib = new ImageButton(context);
			ib.setOnClickListener(new RuptureClickListener(this,pManager));
			
			// With no background the button shows just its icon, with 5 pixels of padding on each
			// side.
			ib.setBackgroundDrawable(null);		
			ib.setPadding(5, 5, 5, 5);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			addView(ib,params);
		}
	}
	
	void setIconDrawable(Drawable icon) {
		((ImageView)getChildAt(0)).setImageDrawable(icon);
	}

	void updateVisibility(boolean sensEnroule) {
		// Shown only when the break is visible and sensEnroule is true. A visible break with false
		// gives GONE.
		boolean visible = rupture.isRuptureVisible();
		if (visible){
			visible = sensEnroule;
		}
		setVisibility(visible?VISIBLE:GONE);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The renderer draws first, so the children, including the button, appear on top.
		rupture.getRenderer().draw(canvas);
		super.dispatchDraw(canvas);
	}
}
