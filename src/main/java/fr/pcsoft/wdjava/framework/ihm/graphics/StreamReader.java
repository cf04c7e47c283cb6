/*
 * Static helpers for Android images, text measurement and screen geometry. Bitmaps are rotated,
 * mirrored, scaled and cropped through Matrix-based Bitmap.createBitmap calls, and flipBitmap maps
 * numeric operation codes onto the mirror methods. readImageInfo checks an image header through a
 * pushback stream, then lets BitmapFactory read only the bounds; getImageInfo wraps it for files.
 * The orientation and rotation methods share getOrientation as their fallback, and getScreenSize
 * and getScreenDiagonal read metrics from the activity held by ActiviteHolder, so a current
 * activity must exist. The encodedStrings table, filled at class load by decodeString, supplies
 * log tags and reflection names.
 */
package fr.pcsoft.wdjava.framework.ihm.graphics;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import fr.pcsoft.android.AndroidVersion;
import fr.pcsoft.wdjava.framework.codepage.DeviceInfo;
import fr.pcsoft.wdjava.framework.codepage.DeviceType;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.ihm.utils.Dimension;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.ImageComponent;
import fr.pcsoft.wdjava.framework.ihm.render.paint.BitmapImage;
import fr.pcsoft.wdjava.framework.ihm.render.paint.Image;
import fr.pcsoft.wdjava.framework.log.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StreamReader {
  /**
   * Filled once during static initialisation, so decodeString and prepareChars must work before
   * any other member is used; entries are looked up by position, e.g. index 1 tags image-info
   * exception reports and indexes 4, 5 and 7 name the members read by reflection.
   */
  private static final String[] encodedStrings=new String[]{
    decodeString(prepareChars("")),
    decodeString(prepareChars("")),
    decodeString(prepareChars("")),
    decodeString(prepareChars("")),
    decodeString(prepareChars("")),
    decodeString(prepareChars("")),
    decodeString(prepareChars("")),
    decodeString(prepareChars("")),
    decodeString(prepareChars(""))};
  
	/**
	 * Bit flags for readImageInfo that can be OR-ed together; INFO_IMG_ALL is 1|2|4 = 7.
	 */
	public static final int INFO_IMG_FORMAT=1;
	public static final int INFO_IMG_DIMENSION=2;
	public static final int INFO_IMG_NB_BIT_PIXEL=4;
	public static final int INFO_IMG_ALL=INFO_IMG_FORMAT|INFO_IMG_DIMENSION|INFO_IMG_NB_BIT_PIXEL;

	/**
	 * System display density, read once when the class loads and shared by scaleForDpi,
	 * getActionBarHeight and getDefaultDpi; it is public and mutable, so changing it changes all
	 * three.
	 */
	public static float ms_fEchelleDPIEcran=Resources.getSystem().getDisplayMetrics().density;

	/**
	 * Permet de dire si l'appelant autorise l'utilisation interne d'une image compatible plutot que null en cas d'erreur de chargement d'une image
	 */
  public static boolean ms_bCreationImgCompatible= true;

	/**
	 * Converts a density-independent size to pixels by flooring; at density 1.5, 48 gives 72, and
	 * at 2.625, 10 gives floor(26.25) = 26.
	 */
	public final static int scaleForDpi(int nValue) {
		if(ms_fEchelleDPIEcran != 1) {
			return (int) Math.floor(nValue * ms_fEchelleDPIEcran);
		}
		return nValue;
	}

	/**
	 * Angles of exactly 90 or 270 request landscape and every other value requests portrait; the
	 * result is the display rotation read right after the request.
	 */
	public final static int applyOrientation(Activity oActivity, int nCurrentOrientation) {
		setOrientation(oActivity, nCurrentOrientation==90 || nCurrentOrientation==270 ? Configuration.ORIENTATION_LANDSCAPE
				: Configuration.ORIENTATION_PORTRAIT);
		return getRotation(oActivity);
	}

	public static Bitmap noRotation(Bitmap bitmapToRotate) {
		return bitmapToRotate;
	}

	/**
	 * Clamping happens before the range test, so -90 becomes 0 and 450 becomes 360, and both leave
	 * the input bitmap returned unchanged, as do 0, 360 and null.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmapToRotate, int rotation) {
		Bitmap rotatedBitmap = bitmapToRotate;
		// Limite la valeur entre 0 et 360
		rotation = Math.min(360, Math.max(0,rotation));
		if(bitmapToRotate != null) {
		  // Only a rotation strictly between 0 and 360 builds a new filtered bitmap; otherwise the
		  // caller gets back the same instance it passed in.
		  if(rotation > 0 && rotation < 360) {
	    	Matrix rotater = new Matrix();
	    	rotater.postRotate(rotation);
	    	rotatedBitmap = Bitmap.createBitmap(bitmapToRotate, 0, 0, bitmapToRotate.getWidth(), bitmapToRotate.getHeight(), rotater,
	    	    true);
	    }
	   }
	  return rotatedBitmap;
	}
  
  /**
   * Mirrors across the X axis (top becomes bottom) into a new bitmap; a null input is returned as
   * null.
   */
  public static Bitmap flipVertical(Bitmap bitmapToFlip) {
    Bitmap flipedBitmap = bitmapToFlip;

    if(bitmapToFlip != null) {
      Matrix flipper = new Matrix();
      // Scale -1 on Y reverses the rows; the translation that follows moves the mirrored content
      // back toward positive coordinates.
      flipper.postScale(1, -1);
      flipper.postTranslate(bitmapToFlip.getWidth(), bitmapToFlip.getHeight());
      flipedBitmap = Bitmap.createBitmap(bitmapToFlip, 0, 0, bitmapToFlip.getWidth(), bitmapToFlip.getHeight(), flipper, true);
    }
    return flipedBitmap;
  }

  /**
   * Mirrors across the Y axis (left becomes right) into a new bitmap; null is passed through.
   */
  public static Bitmap flipHorizontal(Bitmap bitmapToFlip) {
    Bitmap flipedBitmap = bitmapToFlip;
    if(bitmapToFlip != null) {
      Matrix flipper = new Matrix();
      flipper.postScale(-1, 1);
      flipper.postTranslate(bitmapToFlip.getWidth(), bitmapToFlip.getHeight());
      flipedBitmap = Bitmap.createBitmap(bitmapToFlip, 0, 0, bitmapToFlip.getWidth(), bitmapToFlip.getHeight(), flipper, true);
    }
    return flipedBitmap;
  }
  
  /**
   * Negating both axes is a 180 degree turn, done with the same scale-and-translate pattern as the
   * two mirror methods.
   */
  public static Bitmap rotate180(Bitmap bitmapToFlip) {
    Bitmap flipedBitmap = bitmapToFlip;
    if(bitmapToFlip != null) {
      Matrix flipper = new Matrix();
      flipper.postScale(-1, -1);
      flipper.postTranslate(bitmapToFlip.getWidth(), bitmapToFlip.getHeight());
      flipedBitmap = Bitmap.createBitmap(bitmapToFlip, 0, 0, bitmapToFlip.getWidth(), bitmapToFlip.getHeight(), flipper, true);
    }
    return flipedBitmap;
  }
  
	/**
	 * The false filter flag means nearest-neighbour sampling, so enlarged images look blocky
	 * rather than smoothed.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapToFlip, int width, int height) {
		return Bitmap.createScaledBitmap(bitmapToFlip, width, height, false);
	}	
	
	/**
	 * No bounds are checked here; Bitmap.createBitmap throws IllegalArgumentException when the
	 * rectangle leaves the source bitmap.
	 */
	public static Bitmap cropBitmap(Bitmap bitmapToFlip, int startX, int startY, int width, int height) {
		return Bitmap.createBitmap(bitmapToFlip,startX,startY,width,height);
	}

  public static Bitmap noFlip(Bitmap bitmapToFlip) {
    return bitmapToFlip;
  }

  /**
   * Pixel size of the default display of the current activity; there is no null check, so it needs
   * ActiviteHolder to hold an activity.
   */
  public static final Dimension getScreenSize() {
    android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
    Activity activity = ActiviteHolder.getCurrentActivity();
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    return new Dimension(metrics.widthPixels, metrics.heightPixels);
  }

  /**
   * Returns 0 by 0 unless the view is a TextView and the text is non-empty. With wrapping, it
   * simulates line breaking against the layout width: each line is the longest prefix that fits,
   * shortened to end on whitespace, cut at a newline, and forced to the fitting length when
   * neither exists. Width is the widest line and height adds one line height per non-empty line.
   */
  public static Dimension measureTextSize(View view, String text, boolean withWordWrapping) {
    Dimension dimension = new Dimension(0, 0);
    if(view instanceof TextView && text != null && !text.equals("")) {
      TextPaint paint = ((TextView) view).getPaint();
      int top = 0;
      int bottom = text.length() - 1;

      if(withWordWrapping) {
        int startPos;
        int maxLineWidth = 0;
        // Available width comes from the layout params, not the measured view, so WRAP_CONTENT or
        // MATCH_PARENT (negative values) or missing params fall below 10 after padding and yield 0
        // by 0.
        if(view.getLayoutParams() != null) {
          maxLineWidth = view.getLayoutParams().width;
        }
        maxLineWidth -= (((TextView) view).getTotalPaddingLeft() + ((TextView) view).getTotalPaddingRight());

        if(maxLineWidth >= 10) {
          // on boucle pour le texte
          startPos = top;
          // Example: "ab cd" where only 4 characters fit gives "ab c", trimmed back to "ab "
          // ending on the space, then "cd" on a second pass: two line heights, width of "ab "
          // including its trailing space.
          while(startPos <= bottom) {
            // on boucle pour les lignes
            int charAmount = (bottom - startPos) + 1;
            int charactersPossible = charAmount;
            // Shrinks the candidate one character at a time from the whole remainder, so cost
            // grows with text length times line count; 0 means not even one character fits.
            while(charactersPossible > 0) {
              if(paint.measureText(text, startPos, startPos + charactersPossible) <= maxLineWidth) {
                break;
              }
              charactersPossible--;
            }
            // nombre de caracteres tenant dans la largeur
            int fittingChars = charactersPossible;
            // si on a couper le texte, on le fait couper uniquement a des espaces
            if(charactersPossible < charAmount) {
              // Keeps charactersPossible only if the character just before the cut is whitespace,
              // so the line ends after a space.
              while(charactersPossible > 0) {
                if(Character.isWhitespace(text.charAt((startPos + charactersPossible) - 1))) {
                  break;
                }
                charactersPossible--;
              }
            }
            // on regarde sil y a un caractere entree
            boolean carriageReturn = false;
            // A newline inside the kept part shortens the line to the text before it; the newline
            // itself is skipped later and not measured.
            for(int i = 0; i < charactersPossible; i++) {
              if(text.charAt(startPos + i) == '\n') {
                charactersPossible = i;
                carriageReturn = true;
                break;
              }
            }
            // sans espace ni retour a la ligne, on coupe a la largeur maximale
            if(charactersPossible >= 1 || carriageReturn) {
              // A blank line ("\n\n") leaves charAmount at 0 with carriageReturn set, so no height
              // is added but the scan still moves past the newline.
              charAmount = charactersPossible;
            } else {
              charAmount = fittingChars;
            }
            if(charAmount > 0) {
              dimension.m_nLargeur = (int) Math.max(dimension.m_nLargeur, Math.ceil(paint.measureText(text, startPos, startPos + charAmount)));
              dimension.m_nHauteur += ((TextView) view).getLineHeight();
            }
            // Advancing by one extra position for a newline is what makes the blank-line case
            // progress.
            startPos += charAmount+(carriageReturn? 1 : 0);
            // When no character fits at all, charAmount is 0 with no newline, so the loop would
            // not advance; it stops here and the text after that point is not measured.
            if(charAmount + (carriageReturn ? 1 : 0) < 1) {
              break;
            }
          }
        }
      } else {
        // Without wrapping, every normalised line, empty ones included, adds one line height and
        // the widest line sets the width.
        String lines[] = StringUtils.splitLines(StringUtils.normalizeLineBreaks(text));
        // on boucle pour les lignes
        for(int i = 0; i < lines.length; i++) {
          dimension.m_nLargeur = (int) Math.max(dimension.m_nLargeur, Math.ceil(paint.measureText(lines[i])));
          dimension.m_nHauteur += ((TextView) view).getLineHeight();
        }
      }

    }
    return dimension;
  }
  
  /**
   * Assumes the native object of the image is an android Bitmap; any other type fails the cast
   * with ClassCastException.
   */
  public static BitmapImage cropImage(Image image, int startX, int startY, int width, int height) {
    Bitmap original = (Bitmap) image.getNative();
    Bitmap crop = cropBitmap(original, startX, startY, width, height);
    return new BitmapImage(crop);
  }

  // flip horizontal = miroir sur Y
  // flip vertical = miroir sur X
  
//------------------------------------------------------------------------------
// Lecture des caracteristiques d'une image
//------------------------------------------------------------------------------

// fs :       le fichier a lire
// flags   :  couche information a lire
//------------------------------------------------------------------------------
	public static String getImageInfo(File fs, int flags) {
		// Stays null when the file cannot be opened or read; the stream is closed in the finally
		// block whatever happens.
		String sRetour=null;
		FileInputStream fis=null;
		try {
			fis=new FileInputStream(fs);
			sRetour=readImageInfo(fis,flags);
		}
		catch(IOException e) {
		  DebugLog.reportException(encodedStrings[1],e);
		}
		finally {
			try {
				if(fis!=null) fis.close();
			}
			catch(IOException e) {
			  // erreur de fermeture ignoree
			}
		}
		return sRetour;
	}

//------------------------------------------------------------------------------
// Lecture des caracteristiques
//------------------------------------------------------------------------------

// is:        flux du content bitmap
// flags   :  couche information a lire
//------------------------------------------------------------------------------
	public static String readImageInfo(InputStream is,int flags) {
	  String sRetour=null;
    StringBuffer buffer = new StringBuffer("");
	  PushbackInputStream oInputStream = null;
	  try
	  {
		// The pushback buffer is as large as the longest known header, so the header bytes can be
		// pushed back and BitmapFactory still sees the stream from its first byte.
		oInputStream = new PushbackInputStream(is, ImageFormat.getMaxLength());
		if (oInputStream != null)
		{
		  ImageFormat imageFormat = null;
		  //: récupération du type MIME
		  if ((flags & INFO_IMG_FORMAT) != 0)
		  {
			// A single read may return fewer bytes than asked; the header tests then run on a
			// partly filled array.
			final byte oArray[] = new byte[ImageFormat.getMaxLength()];
			int length = oInputStream.read(oArray);
			// Identifie le type du fichier
			if ( ImageFormat.PNG.startsWith(oArray) )
			{
			  imageFormat = ImageFormat.PNG;
			}
			else if ( ImageFormat.JPEG.startsWith(oArray) )
			{
			  imageFormat = ImageFormat.JPEG;
			}
			else if ( ImageFormat.GIF_87A.startsWith(oArray) )
			{
			  imageFormat = ImageFormat.GIF_87A;
			}
			else if ( ImageFormat.GIF_89A.startsWith(oArray) )
			{
			  imageFormat = ImageFormat.GIF_89A;
			}
			
			// Unreading only the bytes actually read keeps the stream position exact; -1 at end of
			// stream unreads nothing.
			if(length > 0) {
			  oInputStream.unread(oArray, 0, length);
			}
			// Only a pure format query with a recognised header returns early; any other flag
			// combination falls through to the bounds decode.
			if(imageFormat!=null && flags==INFO_IMG_FORMAT) {
			  sRetour=imageFormat.toString();
			  return sRetour;
			}
		  }
		  // Recupere les informations de l'image
		  final BitmapFactory.Options opts = new BitmapFactory.Options();
		  // Decodes only the header, so outWidth, outHeight and outMimeType are filled without
		  // allocating pixels.
		  opts.inJustDecodeBounds = true;
		  BitmapFactory.decodeStream(oInputStream, null, opts);
		  final String sMimeType = opts.outMimeType;
		  if(imageFormat==null) {
		    // Try to get the imageFormat from android
        boolean bMimeTypeEmpty = StringUtils.isEmpty(sMimeType);
        // With no recognised header, the format text comes from the decoder's MIME type: the known
        // prefix is cut off and the rest upper-cased. This happens whether or not INFO_IMG_FORMAT
        // was requested, since imageFormat stays null when it was not.
        if (!bMimeTypeEmpty && sMimeType.startsWith(encodedStrings[2])) {
        	int nOffSet = encodedStrings[2].length();
          buffer.append(sMimeType.substring(nOffSet).toUpperCase());
        }
		  }
		  else {
		    // Format mime type
		    
		  	boolean bMimeTypeEmpty = StringUtils.isEmpty(sMimeType);
        boolean bIsEqual=bMimeTypeEmpty || imageFormat.getExtension().equals(sMimeType);
        DebugLog.logMessage(bIsEqual, encodedStrings[0]);
		    buffer.append(imageFormat);
		  }
		  
		  // Nombre de pixels
		  if((flags & INFO_IMG_DIMENSION)!=0) {
		    // The result is tab separated; with INFO_IMG_ALL and a PNG of 640 by 480 it is the
		    // format text, then 640, 480 and 0, where bits per pixel is always written as 0.
		    if(buffer.length() > 0) {
          buffer.append('\t') ;
        }
		    buffer.append(opts.outWidth) ;
		    buffer.append('\t').append(opts.outHeight);
		  }
		  
	      // Nombre de bit par pixels  
		  if((flags & INFO_IMG_NB_BIT_PIXEL)!=0) {
        if(buffer.length() > 0) {
          buffer.append('\t') ;
        }
		    // non calculé
		    buffer.append(0);
		  }
		  
		  // Any exception is reported and leaves the result null, even if parts of the buffer were
		  // already built.
		  sRetour=buffer.toString();
		}
	  } catch (Exception e) {
	    DebugLog.reportException(encodedStrings[1],e);
		}
	  return sRetour;
	}
	
// ----------------------------------------------------------------------------
// Bascule l'orientation de l'activité
// ----------------------------------------------------------------------------
public static final void toggleOrientation(Activity oActivity)
{
  // Only an explicit landscape request switches to portrait; portrait, unspecified or sensor
  // orientations all switch to landscape.
  final int nCurrentOrientation = oActivity.getRequestedOrientation();
  oActivity.setRequestedOrientation(nCurrentOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
}

  //--------------------------------------------------------------------------
//Fait tourner le fichier image
//-------------------------------------------------------
	public static void rotateImageFile(String sNomFichier,int nAngle) {
		// Si rotation 360  => pas de rotation donc
		// on ne fait rien 
		if(nAngle==0 || nAngle==360) return;
		// Angle 0 or 360 returns before any work, so the file is not touched.
		ImageRotator rotator=new ImageRotator(sNomFichier,nAngle);
		rotator.rotate();
	}

	/**
	 * Flag 1 gives screen coordinates and flag 0 window coordinates of the main component plus the
	 * offsets, flag 3 maps the point into the coordinates of an image component, and any other
	 * flag returns the inputs unchanged after logging.
	 */
	public static final int[] computePosition(int screenX, int screenY,ChampSaisie targetComponent, int flag) {
		int[] positions=new int[]{screenX,screenY};
		switch(flag) {
		  case 1: 
			  // getLocationOnScreen overwrites both array slots, so the offsets are added after
			  // the call rather than relying on the initial values.
			  targetComponent.getCompPrincipal().getLocationOnScreen(positions);
			  positions[0]+=screenX;
			  positions[1]+=screenY;
			  break;
		  case 0:
		    targetComponent.getCompPrincipal().getLocationInWindow(positions);
			  positions[0]+=screenX;
			  positions[1]+=screenY;
		    break;
		  case 3:
		    // A target that is not an image component yields -1, -1 as an out-of-image marker.
		    ImageComponent oImgComp=targetComponent.checkType(ImageComponent.class);
		    if(oImgComp!=null) {
		      oImgComp.convertirPositionDansImage(positions);
		    }
		    else {
		      positions[0]=positions[1]=-1;
		    }
		    break;
		  default:
		    DebugLog.logMessage(flag==2, encodedStrings[3]);
	      break;
		}
		return positions;
	}
  // ----------------------------------------------------------------------------
  // Renvoie la hauteur de la titleBar (barre d'action)
  //
  // - SDK < 11 : 0 (sauf KF où l'on retourne 60)
  // - SDK >=11 : <TailleScale>
  // - retour : hauteur de la titleBar
  // ----------------------------------------------------------------------------
  public static final int getActionBarHeight()
  {
    // On Honeycomb or later the height is 48 scaled by density (96 at density 2); on older systems
    // one matched device type gets a fixed 60 pixels and the rest get 0.
    int nDefaultHeight = 0;
    if (DeviceInfo.getSdkVersion() >= AndroidVersion.HONEYCOMB.getNumero()) {
      nDefaultHeight = 48;
      nDefaultHeight = scaleForDpi(nDefaultHeight);
    }
    else if (DeviceInfo.matchesDevice(DeviceType.KINDLE_FIRE))
    {
      // la hauteur de la barre d'action sur KindleFire
      nDefaultHeight = 60;
    }
    return nDefaultHeight;
  }
  
  /**
   * Returns the configuration orientation; only when it is undefined does it fall back to the
   * display, deciding portrait or landscape by comparing width and height when the display
   * rotation is 0.
   */
  public static final int getOrientation(Activity oActivity) {
    int nCurrentOrientation=oActivity.getResources().getConfiguration().orientation;
    // Orientation non définie : on interroge l'écran
    if (nCurrentOrientation == Configuration.ORIENTATION_UNDEFINED)
    {
      final Display display = oActivity.getWindowManager().getDefaultDisplay();
      nCurrentOrientation = display.getOrientation();
      
      if (nCurrentOrientation == 0)
      {
        if (display.getWidth() < display.getHeight())
        {
          nCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
        else
        {
          nCurrentOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }
      }
    }
    return nCurrentOrientation;
  }

  /**
   * Any value other than landscape requests portrait; the returned value is whatever
   * getOrientation reports immediately afterwards.
   */
  public static final int setOrientation(Activity oActivity, int nNewOrientation) {
    if (nNewOrientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      oActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    else
    {
      oActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    return getOrientation(oActivity);
  }

// ----------------------------------------------------------------------------
// Applique une opération à une image
// - oImg : image sur laquelle l'opération doit s'appliquer
// - eOperation : type d'opération
// - retour : image transformée
// ----------------------------------------------------------------------------
  public static Bitmap transformBitmap(Bitmap oImg, int eOperation)
  {
    switch(eOperation) {
	  case 2: oImg = noFlip(oImg); break;
	  case 3: oImg = noRotation(oImg); break;
	  default: break;
	  }
    return oImg;
  }

// ----------------------------------------------------------------------------
// Applique un retournement à une image
// - oImg : image sur laquelle l'opération doit s'appliquer
// - eOperation : 1 vertical, 2 horizontal, 3 rotation de 180
// - retour : image transformée
// ----------------------------------------------------------------------------
  public static Bitmap flipBitmap(Bitmap oImg, int eOperation)
  {
    // Codes 1, 2 and 3 select vertical mirror, horizontal mirror and 180 degree turn; any other
    // code returns the input bitmap itself.
    switch(eOperation) {
	  case 1: oImg = flipVertical(oImg); break;
	  case 2: oImg = flipHorizontal(oImg); break;
	  case 3: oImg = rotate180(oImg); break;
	  default: break;
	  }
    return oImg;
  }

// ----------------------------------------------------------------------------
// Renvoie la valeur de la rotation de l'écran de l'activité, tout en tenant compte
// de l'orientation de l'écran.
// La valeur retournée est dans l'intervalle 0 - 359.
//
// - retour : valeur de la rotation
// ----------------------------------------------------------------------------
  public final static int getRotation(Activity oActivity)
  {
    // Maps the display rotation constant to 0, 90, 180 or 270. If the system is older than Froyo,
    // the reflective call fails, or the value matches no constant, it falls back to 270 for
    // landscape and 0 otherwise.
    int nRotation = 0;
	
    if (DeviceInfo.getSdkVersion() >= AndroidVersion.FROYO.getNumero())
    {
    	
      final Display oDisplay = oActivity.getWindowManager().getDefaultDisplay();
      
      try
      {
        // The method is looked up by reflection with a name from the string table; an unboxing
        // failure on a null result is caught by the same handler.
        final Method oGetRotation = Display.class.getMethod(encodedStrings[7]);
        final Integer oRotation = (Integer) oGetRotation.invoke(oDisplay);
        
        switch (oRotation)
        {
          case Surface.ROTATION_0:
            return nRotation;
            
          case Surface.ROTATION_90:
            return 90;
            
          case Surface.ROTATION_180:
            return 180;
            
          case Surface.ROTATION_270:
            return 270;
        }
      }
      catch(Exception e)
      {
        DebugLog.reportException(encodedStrings[8], e);
      }
    }
    // Rotation inconnue : 270 en paysage
    nRotation = getOrientation(oActivity) == Configuration.ORIENTATION_LANDSCAPE ? 270 : 0;
    return nRotation;
  }
    // ----------------------------------------------------------------------------
  // Renvoie la hauteur de la barre de statut
  //
  // - retour : hauteur de la barre de statut
  // ----------------------------------------------------------------------------
  public static final int getStatusBarHeight()
  {
    try
    {
      // Reads a static int field named in the string table as a resource id and returns its size
      // in pixels; any failure logs and returns a fixed 25 that is not density scaled.
      Class<?> c = Class.forName(encodedStrings[5]);
      Field field;
      field = c.getField(encodedStrings[4]);
    if(field != null)
    {
      field.setAccessible(true);
      // récupération de la taille de la status bar (en pixel)
      int height = android.content.res.Resources.getSystem().getDimensionPixelSize(
          field.getInt(null));
      return height;
    }
    } catch (Exception e) {
      DebugLog.log(encodedStrings[6]);
    }
    return 25;
  }
  
  public final static boolean isTablet()
  {
    // The threshold is in inches of physical diagonal; a 1080 by 1920 screen at 420 dpi on both
    // axes gives about 5.24 and so is not a tablet.
    final double nScreenDiag = getScreenDiagonal();
    return nScreenDiag >= 6;
  }
  
  public final static int getDefaultDpi()
  {
    // Density 1 gives 160 and density 2 gives 320.
    return (int) (android.util.DisplayMetrics.DENSITY_MEDIUM * ms_fEchelleDPIEcran);
  }
  
  public final static double getScreenDiagonal()
  { 
      // Dividing pixels by the per-axis dpi gives inches, and the diagonal follows from Pythagoras
      // on the two sides.
      DisplayMetrics dm = ActiviteHolder.getCurrentActivity().getResources().getDisplayMetrics(); 
      float x = dm.widthPixels/dm.xdpi; 
      float y = dm.heightPixels/dm.ydpi; 
      double nDiagonal = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)); 
      return nDiagonal; 
  }
  
 public static Image getEmptyImage() { return null; }
	
	 private static String decodeString(char[] chars)
	  {
	    for(int i = 0, n = chars.length; i < n; i++)
	    {
	      // Each character is XOR-ed with a key that cycles every five positions, using 0x52 for
	      // the fifth; the array is changed in place.
	      int nRotation = (i % 5);
	      int nKey = 0x52;
	      switch(nRotation)
	      {
	        case 0: nKey = 'e'; break; 
	        case 1: nKey = 12; break;
	        case 2: nKey = 111; break;
	        case 3: nKey = 70; break;
	      }
	      chars[i] = (char) (chars[i] ^ nKey);
	    }
	    // Interning makes equal results share one String instance.
	    return new String(chars).intern();
	  }
	  
	  /**
	   * Only a one-character input gets an extra XOR with 0x52 on its single character; empty and
	   * longer inputs are returned as plain character arrays.
	   */
	  private static char[] prepareChars(String data) {
		  char[] out = data.toCharArray();
	    if(out.length < 2 && out.length > 0) {
	      out[0] = (char) (out[0]^0x52);
	    }
	    return out;
	  }

}
