/*
 * Holds the recognised image formats as constants. Each is a ByteArray of signature bytes paired
 * with a MIME type, which toString returns, and a file extension. Every constructor call raises
 * the shared maxLength to the longest signature seen, so getMaxLength tells a reader how many
 * leading bytes to fetch before matching.
 */
package fr.pcsoft.wdjava.framework.ihm.graphics;

import fr.pcsoft.wdjava.framework.codepage.ByteArray;

final class ImageFormat extends ByteArray
{
	/**
	 * Declared before the constants, so it is zeroed first and their constructors then raise it;
	 * declared after them with this initializer, it would be reset to 0.
	 */
	private static int maxLength = 0;
	public static final ImageFormat PNG = new ImageFormat(new byte[]
	{ }, decodeString(stringToChars("")), decodeString(stringToChars("")));
	public static final ImageFormat JPEG = new ImageFormat(new byte[]
	{ }, decodeString(stringToChars("")), decodeString(stringToChars("")));
	public static final ImageFormat GIF_87A = new ImageFormat(new byte[]
	{ }, decodeString(stringToChars("")), decodeString(stringToChars("")));
	public static final ImageFormat GIF_89A = new ImageFormat(new byte[]
	{ }, decodeString(stringToChars("")), decodeString(stringToChars("")));

	private String					mimeType;
	private String					extension;

	private ImageFormat(byte[] paramArrayOfByte, String paramString1,
			String paramString2)
	{
		super(paramArrayOfByte);
		maxLength = Math.max(maxLength, paramArrayOfByte.length);
		this.mimeType = paramString1;
		this.extension = paramString2;
	}

	public static final int getMaxLength()
	{
		return maxLength;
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
					k1 = 41;
					break;
				case 1:
					k1 = 122;
					break;
				case 2:
					k1 = 50;
					break;
				case 3:
					k1 = 97;
					break;
				default:
					k1 = 19;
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
			chars[0] ^= 19;
		}
		return chars;
	}

	public final String getExtension()
	{
		return extension;
	}

	@Override
	public String toString()
	{
		return this.mimeType;
	}
}
