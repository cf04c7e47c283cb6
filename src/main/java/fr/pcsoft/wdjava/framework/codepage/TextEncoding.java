package fr.pcsoft.wdjava.framework.codepage;

/**
 * Encodage des chaînes de caractères
 * 
 */
public final class TextEncoding extends ByteArray {

	private static int maxLength = 0;

	/**
	 * Encodage 8 bits
	 */
	public final static TextEncoding UTF_8 = new TextEncoding(new byte[] {},
			decode(toDecodeBuffer("")));

	/**
	 * Encodage 16 bits little endian
	 */
	public final static TextEncoding UTF_16_LE = new TextEncoding(
			new byte[] {}, decode(toDecodeBuffer("")));

	/**
	 * Encodage 16 bits big endian
	 */
	public final static TextEncoding UTF_16_BE = new TextEncoding(new byte[] {
			(byte) 0xFE, (byte) 0xFF }, decode(toDecodeBuffer("")));

	/**
	 * Encodage 32 bits little endian
	 */
	public final static TextEncoding UTF_32_LE = new TextEncoding(
			new byte[] {}, decode(toDecodeBuffer("")));

	/**
	 * Encodage 32 bits big endian
	 */
	public final static TextEncoding UTF_32_BE = new TextEncoding(
			new byte[] {}, decode(toDecodeBuffer("")));

	private final String name;

	/**
	 * Constructeur paramétré.
	 * 
	 * @param data
	 *            les données associées
	 * @param name
	 *            le nom de l'encoding
	 */
	private TextEncoding(byte[] data, String name) {
		super(data);
		maxLength = Math.max(maxLength, data.length);
		this.name = name;
	}

	public static final int getMaxLength() {
		return maxLength;
	}

	public final String getName() {
		return name;
	}

	@Override
	public final String toString() {
		return getName();
	}

	private static String decode(char[] encoded)
	{
		int nSize = encoded.length;
		int offset;
		char value;
		for ( int i = 0 ; nSize > i ; i++)
		{
			value = encoded[i];
			switch ( i%5 )
			{
				case 0 : offset = 28; break;
				case 1 : offset = 5; break;
				case 2 : offset = 114; break;
				case 3 : offset = 125; break;
				default: offset = 76;
			}
			encoded[i] = (char) (value ^ offset);
		}
		return new String(encoded).intern();
	}

	private static char[] toDecodeBuffer(String encoded)
	{
		char[] result = encoded.toCharArray();
		if (result.length < 2 && result.length > 0)
		{
			// Initialisation of a char array containing one element.
			result[0] ^= 0x4c;
		}
		return result;
	}

}
