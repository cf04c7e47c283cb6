/*
 * Rotates an image file in place. It decodes the file, rotates the bitmap through StreamReader,
 * and then overwrites the same file at quality 100. The output is PNG when the name ends in .png
 * in any case, otherwise JPEG. A write error is passed to DebugLog.
 */
package fr.pcsoft.wdjava.framework.ihm.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fr.pcsoft.wdjava.framework.log.DebugLog;

import java.io.FileOutputStream;
import java.io.IOException;

/** Fait tourner un fichier image d'un angle (en degrés), en le réenregistrant dans son format (PNG, sinon JPEG). */
class ImageRotator {
    private final String nomFichier;
    private final int angle;

    ImageRotator(String p_nomFichier, int p_angle) {
        nomFichier = p_nomFichier;
        angle = p_angle;
    }

    void rotate() {
        Bitmap image = StreamReader.rotateBitmap(BitmapFactory.decodeFile(nomFichier), angle);
        // When no bitmap comes back, the file is left as it was.
        if (image == null) {
            return;
        }
        boolean png = nomFichier.toLowerCase().endsWith(".png");
        try (FileOutputStream sortie = new FileOutputStream(nomFichier)) {
            image.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, sortie);
        } catch (IOException e) {
            DebugLog.reportException(nomFichier, e);
        }
    }
}
