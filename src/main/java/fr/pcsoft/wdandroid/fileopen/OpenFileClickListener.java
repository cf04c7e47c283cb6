/*
 * Dialog click listener that points an existing Intent at a file, with a MIME type chosen by the
 * index of the clicked item. The type strings are built once at class load by the same two-step
 * routine as in MessagePump, with a different key. The Intent passed in is changed in place; this
 * listener does not start it.
 */
package fr.pcsoft.wdandroid.fileopen;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class OpenFileClickListener implements DialogInterface.OnClickListener {

    private static final String[] lookupStrings = new String[] { decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")), decodeChars(stringToChars("")) };

    // XOR-decodes the buffer in place with a five-value rotating key.
    private static String decodeChars( char[] buffer) {
        int length = buffer.length;
        for (int i = 0; length > i; i++) {
            // Positions where i % 5 is 4 keep this starting key; case 3 has no break but is the
            // last case, so nothing else runs.
            int bitParempattern = 74;

            switch (i % 5) {
                case 0:
                    bitParempattern = 88;break;
                case 1:
                    bitParempattern = 5;break;
                case 2:
                    bitParempattern = 52;break;
                case 3:
                    bitParempattern = 38;


            }

            buffer[i] = (char) (buffer[i] ^ bitParempattern);
        }

        return new String(buffer).intern();
    }

    // Single-character strings get an extra XOR on their first character.
    private static char[] stringToChars( String param_string) {
        char[] convertedString = param_string.toCharArray();
        if (convertedString.length < 2 && convertedString.length > 0) {
            convertedString[0] = (char) (convertedString[0] ^ 74);
        }
        return convertedString;
    }

    final Intent intent;

    final File file;

    OpenFileClickListener(Intent pIntent, File pFile) {
        intent = pIntent;
        file = pFile;
    }

    @Override
    public void onClick( DialogInterface dialog, int which) {
        // An index outside 0 to 3 leaves this empty type in place.
        String mime = ""; //$NON-NLS-1$

        // selected the mime Type
        switch (which) {
            case 0:
                mime = lookupStrings[0];
                break;
            case 1:
                mime = lookupStrings[1];
                break;
            case 2:
                // Items 2 and 3 read lookupStrings in swapped order: item 2 takes index 3, and
                // item 3 takes index 2.
                mime = lookupStrings[3];
                break;
            case 3:
                mime = lookupStrings[2];
                break;
        }

        // Uri.fromFile gives a file: URI built from the file's absolute path.
        intent.setDataAndType(Uri.fromFile(file), mime);
    }

}
