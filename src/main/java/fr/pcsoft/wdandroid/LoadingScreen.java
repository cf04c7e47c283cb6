/*
 * Builds a full-screen white loading view from optional pieces that a subclass sets through the
 * protected setters, then installs it as the given activity's content. show stacks title, image,
 * spinner and subtitle vertically in the middle of a relative layout and pins the footer to the
 * bottom edge. Each piece is left out when its field keeps its default, so a subclass only sets
 * what it wants shown. show does not call onLoad, which subclasses must still implement.
 */
package fr.pcsoft.wdandroid;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;

public abstract class LoadingScreen {

	/**
	 * An empty text or an image id of zero makes show skip that piece.
	 */
	private String			             title          = "";
	private String                       subtitle       = "";
	private String                       footer         = "";
	private int                          imageResId     = 0;
	private int			                 spacing		= 0;
	private boolean                      indeterminate  = false;

	public LoadingScreen() {
		super();
	}

	protected abstract void onLoad();

	protected final void setImageResource(int id)  { imageResId = id; }
	protected final void setIndeterminate(boolean value)  { indeterminate = value; }
	protected final void setTitle(String value)    { title = value; }
	protected final void setSubtitle(String value) { subtitle = value; }
	protected final void setFooter(String value)   { footer = value; }
	protected final void setSpacing(int value) { spacing = value; }

	void show(Activity parent) {

		// Children appear top to bottom in the order they are added: title, image, spinner,
		// subtitle.
		LinearLayout layoutLinear = new LinearLayout(parent);
		layoutLinear.setOrientation(LinearLayout.VERTICAL);
		
		// One params object is shared by every child of the stack, so each child takes its natural
		// size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		layoutLinear.setGravity(Gravity.CENTER);
		
		RelativeLayout layout = new RelativeLayout(parent);
		// The stack spans the full width, and CENTER_IN_PARENT centres it vertically; the CENTER
		// gravity set above centres each child horizontally inside it.
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setBackgroundColor(Color.WHITE);
		layout.addView(layoutLinear, params2);
		TextView txt;

		if (!StringUtils.isEmpty(title)) {
			txt = new TextView(parent);
			txt.setText(title);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			layoutLinear.addView(txt, params);			
		}

		// Only positive ids count, so the default 0 and any negative id leave the image out; the
		// drawable is set as background, so the view sizes itself from it.
		if (imageResId>0) {
			ImageView view = new ImageView(parent);
			view.setScaleType(ScaleType.CENTER_CROP);
			view.setBackgroundResource(imageResId); 
			layoutLinear.addView(view, params);
		}
		
		if ( indeterminate )
		{
			// Passing the default progress bar style attribute gives the standard spinning
			// indicator rather than a horizontal bar.
			ProgressBar spinner = new ProgressBar(parent, null, android.R.attr.progressBarStyle);
			spinner.setIndeterminate(true);
			layoutLinear.addView(spinner, params);
		}
		if (!StringUtils.isEmpty(subtitle)) {
			txt = new TextView(parent);
			txt.setText(subtitle);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			layoutLinear.addView(txt, params);			
		}
		if (!StringUtils.isEmpty(footer)) {
			txt = new TextView(parent);
			txt.setText(footer);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			// The footer goes into the relative layout rather than the stack, so it stays at the
			// bottom whatever the centred content's height.
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layout.addView(txt, params3);			
		}

		// This replaces whatever content the activity showed before, such as the empty layout set
		// at creation.
		parent.setContentView(layout);
	}
}
