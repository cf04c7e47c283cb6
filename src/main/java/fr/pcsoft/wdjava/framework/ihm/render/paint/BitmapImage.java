/*
 * Wraps an Android Bitmap as an Image that can be encoded to bytes, written to a file, cropped,
 * measured and recycled. Encoding and saving share two private compress helpers. JPEG is chosen
 * when the requested format equals the first entry of the class's string table, and PNG otherwise.
 * After recycle the bitmap reference is null, and encode and saveToFile then throw a
 * FrameworkException instead of compressing.
 */
package fr.pcsoft.wdjava.framework.ihm.render.paint;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.framework.exception.FrameworkException;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapImage implements Image {

  /**
   * Strings built once at class load: entry 0 is compared with the requested format, and entries 1
   * and 2 feed the error messages for a missing bitmap and for a file that cannot be opened.
   */
  private static final String bundleNames[] = new String[]{
      decryptString(stringToChars("")),
      decryptString(stringToChars("")),
      decryptString(stringToChars(""))
  };
  
  private Bitmap bitmap = null;

  public BitmapImage(final Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  @Override
  public byte[] encode(final int iQuality, final int optique, final String format) throws FrameworkException {
    // Stays null when compression reports failure, so in that case callers get null rather than an
    // exception.
    byte[] b = null;
    if(bitmap == null) {
      throw new FrameworkException(WDMSG.formatMessageArg1(bundleNames[1],""));
    }
    ByteArrayOutputStream output = null;
    try {
      output = new ByteArrayOutputStream();
      if(format.equals(bundleNames[0])) {
        if(!compressJpeg(output, iQuality, optique)) {
          return b;
        }
      } else {
        if(!compressPng(output, optique)) {
          return b;
        }
      }
      // Reached only when the chosen compressor succeeded; the finally block closes the stream on
      // both paths.
      b = output.toByteArray();
    }
    finally {
      if(output != null) {
        try {
          output.close();
        } catch (IOException e) {
          // RAS
        }
      }
    }
    return b;
  }

  private boolean compressJpeg(final OutputStream os, final int iQuality, final int iOptique) {
    // Quality is clamped to 0–100 before compressing, so 150 becomes 100 and -3 becomes 0.
    return bitmap.compress(Bitmap.CompressFormat.JPEG,Math.min(100,Math.max(0,iQuality)),os);
  }

  private boolean compressPng(final OutputStream os, final int iOptique) {
    return bitmap.compress(Bitmap.CompressFormat.PNG,0,os);
  }

  @Override
  public Image getSubImage(final int x, final int y, final int l, final int h) {
    // The region x, y, l, h must lie inside this bitmap, or Bitmap.createBitmap throws
    // IllegalArgumentException.
    return new BitmapImage(Bitmap.createBitmap(this.bitmap, x, y, l, h));
  }

  @Override
  public final Object getNative() {
    return bitmap;
  }

  @Override
  public int getHeight() {
    return bitmap.getHeight();
  }

  @Override
  public int getWidth() {
    return bitmap.getWidth();
  }

  @Override
  public void recycle() {
    if(bitmap != null) {
      bitmap.recycle();
      bitmap = null;
    }
  }

  @Override
  public boolean saveToFile(String fileName, final int iQuality, final int iOptique, final String strFormat) throws FrameworkException {
    if(bitmap == null) {
      throw new FrameworkException(WDMSG.formatMessageArg1(bundleNames[1],fileName));
    }
    if(fileName == null) {
      fileName = "";
    }
    // When the name has no dot at all, the format string is appended to it.
    if(fileName.indexOf('.') == -1) {
      fileName = fileName + "" + strFormat;
    }
    boolean bSuccess = false;
    FileOutputStream fos = null;
    try {
      try {
        fos = new FileOutputStream(fileName);
      }
      catch (FileNotFoundException e) {
        // Open failures are rethrown as FrameworkException; the finally block still runs with
        // bSuccess false and tries to delete the file.
        throw new FrameworkException(WDMSG.formatMessageArg1(bundleNames[2],fileName), e.getMessage());
      }
      // Compression writes straight to the file stream, and its boolean result decides whether the
      // file is kept.
      if(strFormat.equals(bundleNames[0])) {
        bSuccess = compressJpeg(fos, iQuality, iOptique);
      }
      else {
        bSuccess = compressPng(fos, iOptique);
      }
    }
    finally {
      if(fos != null) {        
        try {
          fos.close();
        } catch (IOException e) {
          // RAS
        }
      }
      // Le fichier est supprimé en cas d'échec ou d'erreur
      if(!bSuccess) {
        try{
          new File(fileName).delete();
        }
        catch(Exception e) {
          // RAS
        }
      }
    }
    return bSuccess;
  }
  

  /**
   * Rebuilds a string by XORing each char with one of five fixed values chosen by its index modulo
   * 5, then interns the result.
   */
  private static String decryptString(final char c[])
  {
      int i = c.length;
      for(int j = 0; i > j; j++)
      {
          char c1 = c[j];
          int c2;
          switch (j % 5)
          {
              case 0:
                  c2 = 68;
                  break;
              case 1:
                  c2 = 110;
                  break;
              case 2:
                  c2 = 62;
                  break;
              case 3:
                  c2 = 60;
                  break;
              default:
                  c2 = 26;
                  break;
          }
          c[j] = (char)(c2 ^ c1);
      }

      return (new String(c)).intern();
  }
  
  /**
   * Converts to a char array, XORing the char with 26 only when there is exactly one; longer or
   * empty input is returned unchanged.
   */
  private static char[] stringToChars(final String s) {
    final char c[] = s.toCharArray();
    if(c.length < 2 && c.length > 0) {
      c[0] = (char)(c[0] ^ 26);
    }
    return c;
  }
}
