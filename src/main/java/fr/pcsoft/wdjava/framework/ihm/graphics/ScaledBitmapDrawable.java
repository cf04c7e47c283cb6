/*
 * Draws a bitmap according to an image mode code, which setScaleMode splits through ImageMode into
 * a scale type and an alignment. Most scale types only set BitmapDrawable gravity or tiling. The
 * proportional ones compute destRect inside the current bounds, and draw then maps the intrinsic
 * rectangle onto it with a canvas matrix that onBoundsChange keeps current. A static block looks
 * up by reflection a BitmapDrawable method taking one int, which the constructor calls with the
 * default dpi before applying the mode.
 */
package fr.pcsoft.wdjava.framework.ihm.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import fr.pcsoft.android.AndroidVersion;
import fr.pcsoft.wdjava.framework.ihm.image.ImageMode;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.codepage.DeviceInfo;

import java.lang.reflect.Method;

public class ScaledBitmapDrawable extends BitmapDrawable
{
	private static final String	errorTag			= decodeString(stringToChars(""));
	private byte				scaleType			= 78;
	/**
	 * Alignment code 0–8, a 3×3 grid read row by row from the top-left. applyGravity maps 0 to
	 * Gravity TOP|LEFT (51), 4 to CENTER (17) and 8 to BOTTOM|RIGHT (85).
	 */
	private byte				gravity				= 4;
	private RectF				intrinsicRect		= null;
	/**
	 * Non-null only for proportional scale types; draw takes it as the signal to apply the extra
	 * matrix.
	 */
	private RectF				destRect			= null;
	private static Method		densityMethod		= null;

	public ScaledBitmapDrawable(Bitmap paramBitmap)
	{
		this(paramBitmap, 3);
	}

	public ScaledBitmapDrawable(Bitmap paramBitmap, int paramInt)
	{
		super(paramBitmap);
		try
		{
			if (densityMethod != null)
			{
				densityMethod.invoke(this, StreamReader.getDefaultDpi());
			}
		}
		catch (Exception localException)
		{
			DebugLog.reportException(errorTag, localException);
		}
		setScaleMode(paramInt);
	}

	private void applyScaleType()
	{
		// 72, 8 and 10 size like 5, 7 and 9 but force centred alignment. 69 stretches to the
		// bounds, 67 centres at intrinsic size, 77 tiles and 78 uses the alignment alone. Other
		// codes change nothing.
		switch (scaleType)
		{
			case 5:
			case 7:
			case 9:
				computeDestRect();
				break;
			case 72:
			case 8:
			case 10:
				gravity = 4;
				computeDestRect();
				break;
			case 69:
				applyFillGravity();
				break;
			case 67:
				applyCenterGravity();
				break;
			case 77:
				applyRepeatTile();
				break;
			case 78:
				applyGravity();
		}
	}

	private final RectF getIntrinsicRect()
	{
		if (this.intrinsicRect == null)
		{
			this.intrinsicRect = new RectF(0.0F, 0.0F, getIntrinsicWidth(),
					getIntrinsicHeight());
		}
		return this.intrinsicRect;
	}

	private void applyGravity()
	{
		switch (gravity)
		{
			case 0:
				setGravity(51);
				break;
			case 1:
				setGravity(49);
				break;
			case 2:
				setGravity(53);
				break;
			case 3:
				setGravity(19);
				break;
			case 4:
				setGravity(17);
				break;
			case 5:
				setGravity(21);
				break;
			case 6:
				setGravity(83);
				break;
			case 7:
				setGravity(81);
				break;
			case 8:
				setGravity(85);
		}
	}

	/**
	 * Creating destRect also sets TOP|LEFT gravity, so the drawable draws from the bounds' origin
	 * and only the canvas matrix places the image. Example: bounds 300×200 and bitmap 100×100 give
	 * ratios 3 and 2. Fitting takes 2, so the image is 200×200, and centred alignment puts it at
	 * 50,0 to 250,200.
	 */
	private void computeDestRect()
	{
		if (this.destRect == null)
		{
			this.destRect = new RectF();
			setGravity(51);
		}
		int intrinsicWidth = getIntrinsicWidth();
		int intrinsicHeight = getIntrinsicHeight();
		Rect localRect = getBounds();
		double d1 = (double) localRect.width() / intrinsicWidth;
		double d2 = (double) localRect.height() / intrinsicHeight;
		double d3 = d2;
		if ((this.scaleType == 7) || (this.scaleType == 8))
			d3 = Math.max(d1, d2);
		else
		{
			d3 = Math.min(d1, d2);
			if ((this.scaleType == 9) || (this.scaleType == 10))
				d3 = Math.min(d3, 1.0D);
		}
		int i = (int) (intrinsicWidth * d3);
		int j = (int) (intrinsicHeight * d3);
		switch (gravity)
		{
			case 0:
				this.destRect.left = 0.0F;
				this.destRect.top = 0.0F;
				break;
			case 1:
				this.destRect.left = ((localRect.width() - i) / 2);
				this.destRect.top = 0.0F;
				break;
			case 2:
				this.destRect.left = (localRect.width() - i);
				this.destRect.top = 0.0F;
				break;
			case 3:
				this.destRect.left = 0.0F;
				this.destRect.top = ((localRect.height() - j) / 2);
				break;
			case 4:
				this.destRect.left = ((localRect.width() - i) / 2);
				this.destRect.top = ((localRect.height() - j) / 2);
				break;
			case 5:
				this.destRect.left = (localRect.width() - i);
				this.destRect.top = ((localRect.height() - j) / 2);
				break;
			case 6:
				this.destRect.left = 0.0F;
				this.destRect.top = (localRect.height() - j);
				break;
			case 7:
				this.destRect.left = ((localRect.width() - i) / 2);
				this.destRect.top = (localRect.height() - j);
				break;
			case 8:
				this.destRect.left = (localRect.width() - i);
				this.destRect.top = (localRect.height() - j);
		}
		this.destRect.right = (i + this.destRect.left);
		this.destRect.bottom = (j + this.destRect.top);
	}

	private void applyFillGravity()
	{
		setGravity(119);
	}

	private void applyRepeatTile()
	{
		setGravity(119);
		setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}

	private void applyCenterGravity()
	{
		setGravity(17);
	}

	static
	{
		densityMethod = null;
		// Below that SDK level, densityMethod stays null and the constructor skips the call.
		if (DeviceInfo.getSdkVersion() >= AndroidVersion.DONUT.getNumero())
			try
			{
				densityMethod = BitmapDrawable.class
						.getDeclaredMethod(
								decodeString(stringToChars("")),
								new Class[]
								{ Integer.TYPE });
			}
			catch (NoSuchMethodException localNoSuchMethodException)
			{
				DebugLog.reportException(decodeString(stringToChars("")),
						localNoSuchMethodException);
			}
	}

	private static String decodeString(char[] chars)
	{
		int i = chars.length;
		for (int i1 = 0; i > i1; i1++)
		{
			char c = chars[i1];
			char k1;
			switch (i1 % 5)
			{
				case 0:
					k1 = 25;
					break;
				case 1:
					k1 = 47;
					break;
				case 2:
					k1 = 47;
					break;
				case 3:
					k1 = 62;
					break;
				default:
					k1 = 121;
					break;
			}
			chars[i1] = (char) (c ^ k1);
		}
		return new String(chars).intern();
	}

	private static char[] stringToChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2 && chars.length > 0)
		{
			chars[0] ^= 121;
		}
		return chars;
	}

	public void setScaleMode(int paramInt)
	{
		scaleType = (byte) ImageMode.getScaleMode(paramInt);
		gravity = (byte) ImageMode.getAlignment(paramInt);
		// Clearing destRect first means only the proportional types, which rebuild it in
		// applyScaleType, get the extra matrix in draw.
		destRect = null;
		applyScaleType();
	}

	@Override
	public void draw(Canvas paramCanvas)
	{
		int i = 0;
		if (this.destRect != null)
		{
			Matrix localMatrix = new Matrix();
			localMatrix.setRectToRect(getIntrinsicRect(), this.destRect,
					Matrix.ScaleToFit.FILL);
			// save and restore are paired only when a matrix is pushed, so the canvas is left as
			// it was found.
			paramCanvas.save();
			i = 1;
			paramCanvas.concat(localMatrix);
		}
		super.draw(paramCanvas);
		if (i != 0)
			paramCanvas.restore();
	}

	@Override
	protected void onBoundsChange(Rect paramRect)
	{
		super.onBoundsChange(paramRect);
		if (this.destRect != null)
			applyScaleType();
	}
}
