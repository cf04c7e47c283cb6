/*
 * Reads, writes and tests the text clipboard with static synchronized methods; each call fetches
 * the ClipboardManager again from the current activity held by ActiviteHolder, so none is cached.
 */
package fr.pcsoft.wdjava.framework.codepage;

import android.text.ClipboardManager;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;

public class Clipboard {

	private static final String clipboardServiceName = decode(toDecodeBuffer(""));

	public synchronized static final String getClipboardText() {
		// An empty string is returned when the clipboard holds no text.
		String vsText = "";
		final ClipboardManager cm = getClipboardManager();
		if (cm.hasText()) {
			vsText = cm.getText().toString();
		}
		return vsText;
	}

	public synchronized static final boolean setClipboardText(WDObjet pText) {
		getClipboardManager().setText(pText.getValeur().getString());
		return true;
	}

	public synchronized static int getClipboardState() {
		// -1 means no text and 1 means text is present; no other value is returned.
		int eState = -1;
		final ClipboardManager cm = getClipboardManager();
		if (cm.hasText()) {
			eState = 1;
		}
		return eState;
	}

	private static final ClipboardManager getClipboardManager() {
		return ActiviteHolder
				.getCurrentActivity().getSystemService(android.content.ClipboardManager.class);
	}

	private static String decode(char[] encoded)
	{
		int nSize = encoded.length;
		int offset;
		char value;
		for ( int i = 0 ; nSize > i ; i++)
		{
			value = encoded[i];
			// The XOR key cycles every five characters, so index 7 uses the case 2 key, 64. The
			// array is changed in place.
			switch ( i%5 )
			{
				case 0 : offset = 125; break;
				case 1 : offset = 78; break;
				case 2 : offset = 64; break;
				case 3 : offset = 88; break;
				default: offset = 118;
			}
			encoded[i] = (char) (value ^ offset);
		}
		return new String(encoded).intern();
	}

	private static char[] toDecodeBuffer(String encoded)
	{
		char[] result = encoded.toCharArray();
		// Only a one-character input gets this extra XOR before decode.
		if (result.length < 2 && result.length > 0)
		{
			// Initialisation of a char array containing one element.
			result[0] ^= 0x76;
		}
		return result;
	}
}
