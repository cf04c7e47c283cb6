/*
 * Provides a fixed table of 206 key/value string pairs to Java's ListResourceBundle lookup. Every
 * key and value is built once, while the class initializes, by passing a literal through
 * stringToChars and then decode. The table is stored in the static messages field, and getContents
 * returns it to the ListResourceBundle machinery, which reads it to answer getString and getObject
 * calls. The two helper methods read no static fields, so calling them from the static initializer
 * of messages does not depend on any other field being set first.
 */
package fr.pcsoft.wdjava.framework.ressource.message;

import java.util.ListResourceBundle;

/**
 * Being a ListResourceBundle subclass, it only has to supply getContents; the base class builds
 * the key lookup from the returned rows.
 */
public class WDResIHM_fr extends ListResourceBundle {
	/**
	 * Each row must hold exactly two elements: a String key at index 0 and its value at index 1.
	 * ListResourceBundle throws a NullPointerException on a null key or value, but decode always
	 * returns a non-null String, so that failure cannot come from these rows. The trailing row
	 * numbers are plain comments and play no part in lookup, since keys are matched by their
	 * string content and not by position. The array is package-private and is returned as is by
	 * getContents, so code in the package that edits a row changes what the bundle can serve.
	 */
	static final Object[][] messages =
	{
		{decode(stringToChars("")),decode(stringToChars(""))},   // 0
		{decode(stringToChars("")),decode(stringToChars(""))},   // 1
		{decode(stringToChars("")),decode(stringToChars(""))},   // 2
		{decode(stringToChars("")),decode(stringToChars(""))},   // 3
		{decode(stringToChars("")),decode(stringToChars(""))},   // 4
		{decode(stringToChars("")),decode(stringToChars(""))},   // 5
		{decode(stringToChars("")),decode(stringToChars(""))},   // 6
		{decode(stringToChars("")),decode(stringToChars(""))},   // 7
		{decode(stringToChars("")),decode(stringToChars(""))},   // 8
		{decode(stringToChars("")),decode(stringToChars(""))},   // 9
		{decode(stringToChars("")),decode(stringToChars(""))},   // 10
		{decode(stringToChars("")),decode(stringToChars(""))},   // 11
		{decode(stringToChars("")),decode(stringToChars(""))},   // 12
		{decode(stringToChars("")),decode(stringToChars(""))},   // 13
		{decode(stringToChars("")),decode(stringToChars(""))},   // 14
		{decode(stringToChars("")),decode(stringToChars(""))},   // 15
		{decode(stringToChars("")),decode(stringToChars(""))},   // 16
		{decode(stringToChars("")),decode(stringToChars(""))},   // 17
		{decode(stringToChars("")),decode(stringToChars(""))},   // 18
		{decode(stringToChars("")),decode(stringToChars(""))},   // 19
		{decode(stringToChars("")),decode(stringToChars(""))},   // 20
		{decode(stringToChars("")),decode(stringToChars(""))},   // 21
		{decode(stringToChars("")),decode(stringToChars(""))},   // 22
		{decode(stringToChars("")),decode(stringToChars(""))},   // 23
		{decode(stringToChars("")),decode(stringToChars(""))},   // 24
		{decode(stringToChars("")),decode(stringToChars(""))},   // 25
		{decode(stringToChars("")),decode(stringToChars(""))},   // 26
		{decode(stringToChars("")),decode(stringToChars(""))},   // 27
		{decode(stringToChars("")),decode(stringToChars(""))},   // 28
		{decode(stringToChars("")),decode(stringToChars(""))},   // 29
		{decode(stringToChars("")),decode(stringToChars(""))},   // 30
		{decode(stringToChars("")),decode(stringToChars(""))},   // 31
		{decode(stringToChars("")),decode(stringToChars(""))},   // 32
		{decode(stringToChars("")),decode(stringToChars(""))},   // 33
		{decode(stringToChars("")),decode(stringToChars(""))},   // 34
		{decode(stringToChars("")),decode(stringToChars(""))},   // 35
		{decode(stringToChars("")),decode(stringToChars(""))},   // 36
		{decode(stringToChars("")),decode(stringToChars(""))},   // 37
		{decode(stringToChars("")),decode(stringToChars(""))},   // 38
		{decode(stringToChars("")),decode(stringToChars(""))},   // 39
		{decode(stringToChars("")),decode(stringToChars(""))},   // 40
		{decode(stringToChars("")),decode(stringToChars(""))},   // 41
		{decode(stringToChars("")),decode(stringToChars(""))},   // 42
		{decode(stringToChars("")),decode(stringToChars(""))},   // 43
		{decode(stringToChars("")),decode(stringToChars(""))},   // 44
		{decode(stringToChars("")),decode(stringToChars(""))},   // 45
		{decode(stringToChars("")),decode(stringToChars(""))},   // 46
		{decode(stringToChars("")),decode(stringToChars(""))},   // 47
		{decode(stringToChars("")),decode(stringToChars(""))},   // 48
		{decode(stringToChars("")),decode(stringToChars(""))},   // 49
		{decode(stringToChars("")),decode(stringToChars(""))},   // 50
		{decode(stringToChars("")),decode(stringToChars(""))},   // 51
		{decode(stringToChars("")),decode(stringToChars(""))},   // 52
		{decode(stringToChars("")),decode(stringToChars(""))},   // 53
		{decode(stringToChars("")),decode(stringToChars(""))},   // 54
		{decode(stringToChars("")),decode(stringToChars(""))},   // 55
		{decode(stringToChars("")),decode(stringToChars(""))},   // 56
		{decode(stringToChars("")),decode(stringToChars(""))},   // 57
		{decode(stringToChars("")),decode(stringToChars(""))},   // 58
		{decode(stringToChars("")),decode(stringToChars(""))},   // 59
		{decode(stringToChars("")),decode(stringToChars(""))},   // 60
		{decode(stringToChars("")),decode(stringToChars(""))},   // 61
		{decode(stringToChars("")),decode(stringToChars(""))},   // 62
		{decode(stringToChars("")),decode(stringToChars(""))},   // 63
		{decode(stringToChars("")),decode(stringToChars(""))},   // 64
		{decode(stringToChars("")),decode(stringToChars(""))},   // 65
		{decode(stringToChars("")),decode(stringToChars(""))},   // 66
		{decode(stringToChars("")),decode(stringToChars(""))},   // 67
		{decode(stringToChars("")),decode(stringToChars(""))},   // 68
		{decode(stringToChars("")),decode(stringToChars(""))},   // 69
		{decode(stringToChars("")),decode(stringToChars(""))},   // 70
		{decode(stringToChars("")),decode(stringToChars(""))},   // 71
		{decode(stringToChars("")),decode(stringToChars(""))},   // 72
		{decode(stringToChars("")),decode(stringToChars(""))},   // 73
		{decode(stringToChars("")),decode(stringToChars(""))},   // 74
		{decode(stringToChars("")),decode(stringToChars(""))},   // 75
		{decode(stringToChars("")),decode(stringToChars(""))},   // 76
		{decode(stringToChars("")),decode(stringToChars(""))},   // 77
		{decode(stringToChars("")),decode(stringToChars(""))},   // 78
		{decode(stringToChars("")),decode(stringToChars(""))},   // 79
		{decode(stringToChars("")),decode(stringToChars(""))},   // 80
		{decode(stringToChars("")),decode(stringToChars(""))},   // 81
		{decode(stringToChars("")),decode(stringToChars(""))},   // 82
		{decode(stringToChars("")),decode(stringToChars(""))},   // 83
		{decode(stringToChars("")),decode(stringToChars(""))},   // 84
		{decode(stringToChars("")),decode(stringToChars(""))},   // 85
		{decode(stringToChars("")),decode(stringToChars(""))},   // 86
		{decode(stringToChars("")),decode(stringToChars(""))},   // 87
		{decode(stringToChars("")),decode(stringToChars(""))},   // 88
		{decode(stringToChars("")),decode(stringToChars(""))},   // 89
		{decode(stringToChars("")),decode(stringToChars(""))},   // 90
		{decode(stringToChars("")),decode(stringToChars(""))},   // 91
		{decode(stringToChars("")),decode(stringToChars(""))},   // 92
		{decode(stringToChars("")),decode(stringToChars(""))},   // 93
		{decode(stringToChars("")),decode(stringToChars(""))},   // 94
		{decode(stringToChars("")),decode(stringToChars(""))},   // 95
		{decode(stringToChars("")),decode(stringToChars(""))},   // 96
		{decode(stringToChars("")),decode(stringToChars(""))},   // 97
		{decode(stringToChars("")),decode(stringToChars(""))},   // 98
		{decode(stringToChars("")),decode(stringToChars(""))},   // 99
		{decode(stringToChars("")),decode(stringToChars(""))},   // 100
		{decode(stringToChars("")),decode(stringToChars(""))},   // 101
		{decode(stringToChars("")),decode(stringToChars(""))},   // 102
		{decode(stringToChars("")),decode(stringToChars(""))},   // 103
		{decode(stringToChars("")),decode(stringToChars(""))},   // 104
		{decode(stringToChars("")),decode(stringToChars(""))},   // 105
		{decode(stringToChars("")),decode(stringToChars(""))},   // 106
		{decode(stringToChars("")),decode(stringToChars(""))},   // 107
		{decode(stringToChars("")),decode(stringToChars(""))},   // 108
		{decode(stringToChars("")),decode(stringToChars(""))},   // 109
		{decode(stringToChars("")),decode(stringToChars(""))},   // 110
		{decode(stringToChars("")),decode(stringToChars(""))},   // 111
		{decode(stringToChars("")),decode(stringToChars(""))},   // 112
		{decode(stringToChars("")),decode(stringToChars(""))},   // 113
		{decode(stringToChars("")),decode(stringToChars(""))},   // 114
		{decode(stringToChars("")),decode(stringToChars(""))},   // 115
		{decode(stringToChars("")),decode(stringToChars(""))},   // 116
		{decode(stringToChars("")),decode(stringToChars(""))},   // 117
		{decode(stringToChars("")),decode(stringToChars(""))},   // 118
		{decode(stringToChars("")),decode(stringToChars(""))},   // 119
		{decode(stringToChars("")),decode(stringToChars(""))},   // 120
		{decode(stringToChars("")),decode(stringToChars(""))},   // 121
		{decode(stringToChars("")),decode(stringToChars(""))},   // 122
		{decode(stringToChars("")),decode(stringToChars(""))},   // 123
		{decode(stringToChars("")),decode(stringToChars(""))},   // 124
		{decode(stringToChars("")),decode(stringToChars(""))},   // 125
		{decode(stringToChars("")),decode(stringToChars(""))},   // 126
		{decode(stringToChars("")),decode(stringToChars(""))},   // 127
		{decode(stringToChars("")),decode(stringToChars(""))},   // 128
		{decode(stringToChars("")),decode(stringToChars(""))},   // 129
		{decode(stringToChars("")),decode(stringToChars(""))},   // 130
		{decode(stringToChars("")),decode(stringToChars(""))},   // 131
		{decode(stringToChars("")),decode(stringToChars(""))},   // 132
		{decode(stringToChars("")),decode(stringToChars(""))},   // 133
		{decode(stringToChars("")),decode(stringToChars(""))},   // 134
		{decode(stringToChars("")),decode(stringToChars(""))},   // 135
		{decode(stringToChars("")),decode(stringToChars(""))},   // 136
		{decode(stringToChars("")),decode(stringToChars(""))},   // 137
		{decode(stringToChars("")),decode(stringToChars(""))},   // 138
		{decode(stringToChars("")),decode(stringToChars(""))},   // 139
		{decode(stringToChars("")),decode(stringToChars(""))},   // 140
		{decode(stringToChars("")),decode(stringToChars(""))},   // 141
		{decode(stringToChars("")),decode(stringToChars(""))},   // 142
		{decode(stringToChars("")),decode(stringToChars(""))},   // 143
		{decode(stringToChars("")),decode(stringToChars(""))},   // 144
		{decode(stringToChars("")),decode(stringToChars(""))},   // 145
		{decode(stringToChars("")),decode(stringToChars(""))},   // 146
		{decode(stringToChars("")),decode(stringToChars(""))},   // 147
		{decode(stringToChars("")),decode(stringToChars(""))},   // 148
		{decode(stringToChars("")),decode(stringToChars(""))},   // 149
		{decode(stringToChars("")),decode(stringToChars(""))},   // 150
		{decode(stringToChars("")),decode(stringToChars(""))},   // 151
		{decode(stringToChars("")),decode(stringToChars(""))},   // 152
		{decode(stringToChars("")),decode(stringToChars(""))},   // 153
		{decode(stringToChars("")),decode(stringToChars(""))},   // 154
		{decode(stringToChars("")),decode(stringToChars(""))},   // 155
		{decode(stringToChars("")),decode(stringToChars(""))},   // 156
		{decode(stringToChars("")),decode(stringToChars(""))},   // 157
		{decode(stringToChars("")),decode(stringToChars(""))},   // 158
		{decode(stringToChars("")),decode(stringToChars(""))},   // 159
		{decode(stringToChars("")),decode(stringToChars(""))},   // 160
		{decode(stringToChars("")),decode(stringToChars(""))},   // 161
		{decode(stringToChars("")),decode(stringToChars(""))},   // 162
		{decode(stringToChars("")),decode(stringToChars(""))},   // 163
		{decode(stringToChars("")),decode(stringToChars(""))},   // 164
		{decode(stringToChars("")),decode(stringToChars(""))},   // 165
		{decode(stringToChars("")),decode(stringToChars(""))},   // 166
		{decode(stringToChars("")),decode(stringToChars(""))},   // 167
		{decode(stringToChars("")),decode(stringToChars(""))},   // 168
		{decode(stringToChars("")),decode(stringToChars(""))},   // 169
		{decode(stringToChars("")),decode(stringToChars(""))},   // 170
		{decode(stringToChars("")),decode(stringToChars(""))},   // 171
		{decode(stringToChars("")),decode(stringToChars(""))},   // 172
		{decode(stringToChars("")),decode(stringToChars(""))},   // 173
		{decode(stringToChars("")),decode(stringToChars(""))},   // 174
		{decode(stringToChars("")),decode(stringToChars(""))},   // 175
		{decode(stringToChars("")),decode(stringToChars(""))},   // 176
		{decode(stringToChars("")),decode(stringToChars(""))},   // 177
		{decode(stringToChars("")),decode(stringToChars(""))},   // 178
		{decode(stringToChars("")),decode(stringToChars(""))},   // 179
		{decode(stringToChars("")),decode(stringToChars(""))},   // 180
		{decode(stringToChars("")),decode(stringToChars(""))},   // 181
		{decode(stringToChars("")),decode(stringToChars(""))},   // 182
		{decode(stringToChars("")),decode(stringToChars(""))},   // 183
		{decode(stringToChars("")),decode(stringToChars(""))},   // 184
		{decode(stringToChars("")),decode(stringToChars(""))},   // 185
		{decode(stringToChars("")),decode(stringToChars(""))},   // 186
		{decode(stringToChars("")),decode(stringToChars(""))},   // 187
		{decode(stringToChars("")),decode(stringToChars(""))},   // 188
		{decode(stringToChars("")),decode(stringToChars(""))},   // 189
		{decode(stringToChars("")),decode(stringToChars(""))},   // 190
		{decode(stringToChars("")),decode(stringToChars(""))},   // 191
		{decode(stringToChars("")),decode(stringToChars(""))},   // 192
		{decode(stringToChars("")),decode(stringToChars(""))},   // 193
		{decode(stringToChars("")),decode(stringToChars(""))},   // 194
		{decode(stringToChars("")),decode(stringToChars(""))},   // 195
		{decode(stringToChars("")),decode(stringToChars(""))},   // 196
		{decode(stringToChars("")),decode(stringToChars(""))},   // 197
		{decode(stringToChars("")),decode(stringToChars(""))},   // 198
		{decode(stringToChars("")),decode(stringToChars(""))},   // 199
		{decode(stringToChars("")),decode(stringToChars(""))},   // 200
		{decode(stringToChars("")),decode(stringToChars(""))},   // 201
		{decode(stringToChars("")),decode(stringToChars(""))},   // 202
		{decode(stringToChars("")),decode(stringToChars(""))},   // 203
		{decode(stringToChars("")),decode(stringToChars(""))},   // 204
		{decode(stringToChars("")),decode(stringToChars(""))}    // 205
	};

	// XORs each char with a key that cycles through five values.
	private static String decode( char[] chars )
	{
		// The length is read once, and the loop rewrites every position of the array in place, so
		// the caller's array holds the transformed chars after the loop.
		int length = chars.length;
		char c;
		// A zero-length array skips the loop entirely and goes straight to building the result.
		for( int i=0; length>i; i++ )
		{
			c = chars[i];
			// The index modulo 5 picks one of five XOR keys, so the key sequence repeats every
			// five chars. For example, i=7 gives 7%5=2 and uses 69, and i=5 gives 0 and uses 65.
			switch( i%5 )
			{
				case 0:
					// Java promotes char operands of ^ to int, so the result is cast back to char.
					// Both operands fit in 16 bits, so the cast drops nothing.
					c = (char)(c^65);
				break;
				case 1:
					c = (char)(c^74);
				break;
				case 2:
					c = (char)(c^69);
				break;
				case 3:
					c = (char)(c^100);
				break;
				// Remainder 4 is the only value left after cases 0 to 3, so default handles
				// exactly the fifth position of each cycle.
				default:
					c = (char)(c^46);
				break;
			}
			// The write goes into the array handed in by the caller. stringToChars supplies a
			// fresh copy from toCharArray, so the string literal itself is never modified.
			chars[i] = c;
		}
		// new String copies the chars, and intern returns the canonical pooled instance. This
		// means rows that yield equal text share one String object, and == comparisons against
		// other interned strings with the same content hold.
		return new String( chars ).intern();
	}

	/**
	 * Converts a literal to a new mutable char array that decode can rewrite in place, and gives
	 * single-char inputs an extra XOR step first.
	 */
	private static char[] stringToChars( String s )
	{
		// toCharArray always allocates a new array, which keeps decode's in-place changes away
		// from the original literal.
		char[] chars = s.toCharArray();
		// Both bounds together match only a length of exactly 1. Empty arrays and arrays of two or
		// more chars are returned unchanged.
		if( chars.length<2 && chars.length > 0)
		{
			// The char '.' has code 46. A one-char input therefore receives two XORs in sequence:
			// 46 here, then 65 in decode because its index is 0. The combined effect is a single
			// XOR with 46^65, which is 111.
			chars[0] = (char)(chars[0] ^ '.');
		}
		// The same array object is passed on to decode, which relies on owning it.
		return chars;
	}

	/**
	 * Returns the shared static table itself, not a copy. ListResourceBundle calls this when it
	 * first needs the lookup, and by then class initialization has already filled every row.
	 */
	@Override
	public Object[][] getContents() { return messages; }
}
