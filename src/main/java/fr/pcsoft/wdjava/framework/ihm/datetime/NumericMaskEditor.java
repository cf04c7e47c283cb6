package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.WDEntier;
import fr.pcsoft.wdjava.framework.WDMonetaire;
import fr.pcsoft.wdjava.framework.WDReel;
import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.ihm.ChampSaisie;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;
import fr.pcsoft.wdjava.framework.ihm.navigation.FocusNavigator;

import java.text.CharacterIterator;
import java.text.DecimalFormat;
import java.text.StringCharacterIterator;
import java.util.Currency;
import java.util.Locale;

public class NumericMaskEditor implements MaskEditor {
	private String mask = "";
	private DisplayField field;
	private boolean monetary;
	private int integerDigits;
	private int fractionDigits;
	private int totalDigits = 0;
	private boolean inputFlag = false;
	private String inputRegex = "";
	private boolean accepting = true;
	private DecimalFormat decimalFormat = new DecimalFormat();
	private String formatPattern = "";
	private int firstDigitIndex = -1;
	private int requiredFractionDigits = 0;
	private boolean percent = false;
	private boolean decimalPart = false;
	private boolean signed = false;
	private boolean specialMask = false;
	private char decimalSeparator = ',';
	private static final int STATE_FIRST = 0;
	private static final int STATE_SECOND = 1;
	private static final int STATE_THIRD = 2;
	private static final String SPECIAL_MASK_NAME;
	private static final String ALIAS_MASK_NAME;
	private static final String OTHER_ALIAS_MASK_NAME;
	private static final String[] PATTERN_PARTS;
	private static final char NO_BREAK_SPACE = '\u00a0';

	private String prepareInput(String str, boolean option) {
		return str;
	}

	public static final void trace(int level, String message) {
	}

	static {
		SPECIAL_MASK_NAME = decode(toChars(""));
		ALIAS_MASK_NAME = decode(toChars(""));
		OTHER_ALIAS_MASK_NAME = decode(toChars(""));
		String[] strings = new String[11];
		strings[0] = decode(toChars(""));
		strings[1] = decode(toChars(""));
		strings[2] = decode(toChars(""));
		strings[3] = decode(toChars(""));
		strings[4] = decode(toChars(""));
		strings[5] = decode(toChars(""));
		strings[6] = decode(toChars(""));
		strings[7] = decode(toChars(""));
		strings[8] = decode(toChars(""));
		strings[9] = decode(toChars(""));
		strings[10] = decode(toChars(""));
		PATTERN_PARTS = strings;
	}

	// XOR-decodes the characters with a five-character repeating key
	private static String decode(char[] chars) {
		for (int i = 0; chars.length > i; i++) {
			char c = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 'b' : 'Z' : 'l' : 'w' : 'a'));
			chars[i] = c;
		}
		return new String(chars).intern();
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length < 2 && chars.length > 0) {
			chars[0] = (char) (chars[0] ^ 98);
		}
		return chars;
	}

	public NumericMaskEditor(DisplayField displayField, boolean monetary) {
		this.field = displayField;
		this.monetary = monetary;
	}

	public String formatValue(String str) {
		double value = ValueConverter.parseDoubleValue(str);
		if (this.monetary) {
			this.field.modifValeurInterne(new WDMonetaire(str).getString());
		} else if (value - ((double) ((int) value)) == 0.0d) {
			this.field.modifValeurInterne(new WDEntier(value).getString());
		} else {
			this.field.modifValeurInterne(new WDReel(value).getString());
		}
		if (this.percent) {
			value *= 100.0d;
		}
		int i = this.integerDigits;
		if (this.signed && value < 0.0d) {
			i++;
		}
		if (new Long((long) value).toString().length() > i) {
			StringBuffer stringBuffer = new StringBuffer("");
			for (int count = 0; count < this.integerDigits; count++) {
				stringBuffer.append('+');
			}
			return stringBuffer.toString();
		}
		return formatForDisplay("" + value);
	}

	private void parseMask(String str) {
		CharacterIterator stringCharacterIterator = new StringCharacterIterator(str);
		char first = stringCharacterIterator.first();
		while (stringCharacterIterator.getIndex() < stringCharacterIterator.getEndIndex()) {
			switch (first) {
				case '$':
					if (stringCharacterIterator.getIndex() >= str.length() - 1 || str.charAt(stringCharacterIterator.getIndex() + 1) != '$') {
						this.mask = this.mask.substring(0, stringCharacterIterator.getIndex()) + Currency.getInstance(Locale.getDefault()).getSymbol() + this.mask.substring(stringCharacterIterator.getIndex() + 1, this.mask.length());
						break;
					}
					this.mask = this.mask.substring(0, stringCharacterIterator.getIndex()) + this.mask.substring(stringCharacterIterator.getIndex() + 1, this.mask.length());
					stringCharacterIterator.next();
					break;
				case '%':
					if (stringCharacterIterator.getIndex() >= str.length() - 1 || str.charAt(stringCharacterIterator.getIndex() + 1) != '%') {
						this.percent = true;
						break;
					}
					this.mask = this.mask.substring(0, stringCharacterIterator.getIndex()) + this.mask.substring(stringCharacterIterator.getIndex() + 1, this.mask.length());
					stringCharacterIterator.next();
					break;
				case '+':
					this.signed = true;
					break;
				case ',':
					this.decimalPart = true;
					break;
				case '0':
					if (this.firstDigitIndex == -1) {
						this.firstDigitIndex = stringCharacterIterator.getIndex();
					}
					if (!this.decimalPart) {
						this.integerDigits++;
					} else {
						this.requiredFractionDigits++;
						this.fractionDigits++;
					}
					this.totalDigits++;
					break;
				case '9':
					if (this.firstDigitIndex == -1) {
						this.firstDigitIndex = stringCharacterIterator.getIndex();
					}
					if (!this.decimalPart) {
						this.integerDigits++;
					} else {
						this.fractionDigits++;
					}
					this.totalDigits++;
					break;
				default:
					break;
			}
			first = stringCharacterIterator.next();
		}
		if (this.totalDigits == 0) {
			this.inputRegex = PATTERN_PARTS[9];
		} else {
			if (this.signed) {
				this.inputRegex = PATTERN_PARTS[10];
				this.inputRegex += PATTERN_PARTS[5] + this.integerDigits + "";
			} else {
				this.inputRegex = PATTERN_PARTS[5] + this.integerDigits + "";
			}
			if (this.decimalPart) {
				this.inputRegex += PATTERN_PARTS[4];
				this.inputRegex += PATTERN_PARTS[3] + this.fractionDigits + PATTERN_PARTS[8];
			} else {
				this.inputRegex += PATTERN_PARTS[7];
			}
		}
		this.formatPattern = "";
		if (this.decimalPart) {
			this.formatPattern += PATTERN_PARTS[6];
		}
		this.decimalFormat.applyPattern(this.formatPattern);
		this.decimalFormat.setGroupingSize(0);
		this.decimalFormat.setMaximumIntegerDigits(this.integerDigits);
		this.decimalFormat.setMinimumIntegerDigits(1);
		if (this.decimalPart) {
			this.decimalFormat.setMinimumFractionDigits(this.requiredFractionDigits);
			this.decimalFormat.setMaximumFractionDigits(this.fractionDigits);
		}
	}

	@Override
	public String maskText(DisplayField textField, String str, int currentPosition, int newPosition, boolean option, boolean newPositionBoolean) {
		if (currentPosition >= 0) {
			this.inputFlag = newPositionBoolean;
			str = prepareInput(str, option);
			String texteAffiche;
			try {
				texteAffiche = textField.getTexteAffiche().substring(0, currentPosition) + str + textField.getTexteAffiche().substring(currentPosition + newPosition, textField.getTexteAffiche().length());
			} catch (StringIndexOutOfBoundsException e) {
				return str;
			}
			if (texteAffiche.matches(this.inputRegex)) {
				this.accepting = true;
				texteAffiche = texteAffiche.replace(',', '.');
				if (this.percent) {
					texteAffiche = String.valueOf(ValueConverter.parseDoubleValue(texteAffiche) / 100.0d);
				}
				if (this.monetary) {
					this.field.modifValeurInterne((new WDMonetaire(texteAffiche)).getString());
				} else {
					this.field.modifValeurInterne(texteAffiche);
				}
				checkAutoFinish(texteAffiche);
				return str;
			} else {
				this.accepting = false;
				if (this.specialMask) {
					textField.selectionnerTout();
				}
				texteAffiche = "";
			}
			return texteAffiche;
		}
		return str;
	}

	@Override
	public String mask(DisplayField displayField, String str, int start, int length) {
		this.inputFlag = false;
		String text;
		try {
			text = displayField.getTexteAffiche().substring(0, start) + str + displayField.getTexteAffiche().substring(start + length, displayField.getTexteAffiche().length());
		} catch (StringIndexOutOfBoundsException e) {
			return str;
		}
		if (text.matches(this.inputRegex)) {
			this.accepting = true;
			text = text.replace(',', '.');
			if (this.percent) {
				text = String.valueOf(ValueConverter.parseDoubleValue(text) / 100.0d);
			}
			if (this.monetary) {
				this.field.modifValeurInterne((new WDMonetaire(text)).getString());
			} else {
				this.field.modifValeurInterne(text);
			}
			checkAutoFinish(text);
			return str;
		}
		this.accepting = false;
		if (this.specialMask) {
			displayField.selectionnerTout();
		}
		return "";
	}

	@Override
	public boolean isAccepting() {
		return this.accepting;
	}

	@Override
	public final int getFirstState() {
		return 0;
	}

	@Override
	public final int getSecondState() {
		return 0;
	}

	@Override
	public void setText(String text) {
		String patronEdit = text;
		this.specialMask = false;
		if (patronEdit.equals(OTHER_ALIAS_MASK_NAME)) {
			patronEdit = PATTERN_PARTS[2];
		} else if (patronEdit.equals(ALIAS_MASK_NAME)) {
			patronEdit = PATTERN_PARTS[0];
		} else if (patronEdit.equals(SPECIAL_MASK_NAME)) {
			patronEdit = PATTERN_PARTS[1];
			this.specialMask = true;
		}
		boolean texteAffiche = !this.mask.equals("");
		this.integerDigits = 0;
		this.fractionDigits = 0;
		this.totalDigits = 0;
		this.signed = false;
		this.percent = false;
		this.decimalPart = false;
		this.inputRegex = "";
		this.accepting = true;
		this.decimalFormat = new DecimalFormat();
		this.decimalSeparator = this.decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
		this.formatPattern = "";
		this.firstDigitIndex = -1;
		this.requiredFractionDigits = 0;
		this.mask = patronEdit;
		parseMask(this.mask);
		if (texteAffiche) {
			((ChampSaisie) this.field).setValeur(((ChampSaisie) this.field).getValeur().getString());
		}
	}

	@Override
	public void reset() {
		this.mask = null;
		this.inputRegex = null;
		this.decimalFormat = null;
		this.formatPattern = null;
		this.field = null;
	}

	public String normalizeInput(String str) {
		if (this.specialMask) {
			return str;
		}
		if (str.equals("")) {
			return this.decimalFormat.format(0.0d);
		}
		StringBuffer stringBuffer = new StringBuffer("");
		StringCharacterIterator iterator = new StringCharacterIterator(str);
		char first = iterator.first();
		boolean separatorSeen = false;
		boolean minusSeen = false;
		boolean isDecimal = false;
		while (iterator.getIndex() < iterator.getEndIndex()) {
			if (Character.isDigit(first)) {
				stringBuffer.append(first);
			} else if (first == this.decimalSeparator && !separatorSeen) {
				stringBuffer.append('.');
				isDecimal = true;
				separatorSeen = true;
			} else if (first == '-' && !minusSeen) {
				stringBuffer.append('-');
				minusSeen = true;
			}
			first = iterator.next();
		}
		try {
			if (isDecimal) {
				return this.decimalFormat.format(Double.parseDouble(stringBuffer.toString()));
			}
			return this.decimalFormat.format(Long.parseLong(stringBuffer.toString()));
		} catch (Exception e) {
			return str;
		}
	}

	// Moves the focus on once the mask has received all its digits
	private void checkAutoFinish(String str) {
		if (this.field.isFinSaisieAutomatique()) {
			int length = str.length();
			boolean afterSeparator = false;
			int integerCount = 0;
			int fractionCount = 0;
			for (int index = 0; index < length; index++) {
				char charAt = str.charAt(index);
				if (Character.isDigit(charAt)) {
					if (afterSeparator) {
						fractionCount++;
					} else {
						integerCount++;
					}
				} else if (charAt == '.' || charAt == ',') {
					afterSeparator = true;
				}
			}
			int digitCount = integerCount + fractionCount;
			if (digitCount < this.totalDigits) {
				if (!this.decimalPart || fractionCount < this.fractionDigits) {
					return;
				}
			}
			FocusNavigator.getInstance().focusNext();
		}
	}

	// Lays the formatted number out over the mask, integer part right to left, fraction part left to right
	public String formatForDisplay(String str) {
		String replace = str.replace(',', '.');
		if (this.specialMask) {
			return ValueConverter.formatDoubleDigits(ValueConverter.parseDoubleValue(((ChampSaisie) this.field).getString()), 5182);
		}
		double parseDoubleValue = ValueConverter.parseDoubleValue(replace);
		String format = this.decimalFormat.format(parseDoubleValue);
		StringBuffer stringBuffer = new StringBuffer("");
		String sign = "";
		if (parseDoubleValue < 0.0d) {
			sign = "-";
			format = format.substring(1, format.length());
		}
		int maskIndex;
		int digitIndex;
		if (this.decimalPart) {
			maskIndex = this.mask.indexOf(',') - 1;
			digitIndex = format.indexOf(this.decimalSeparator) - 1;
			if (digitIndex < -1) {
				digitIndex = format.length() - 1;
			}
		} else {
			maskIndex = this.mask.length() - 1;
			digitIndex = format.length() - 1;
		}
		boolean digitsDone = digitIndex < 0;
		while (maskIndex >= 0) {
			char maskChar = this.mask.charAt(maskIndex);
			char digit = !digitsDone ? format.charAt(digitIndex) : '\u0000';
			if (!digitsDone) {
				if (digit == '-') {
					digitIndex--;
				}
			}
			switch (maskChar) {
				case ' ':
				case '.':
					if (maskIndex < this.firstDigitIndex || !digitsDone) {
						stringBuffer.insert(0, NO_BREAK_SPACE);
						break;
					}
					break;
				case '0':
					if (!digitsDone) {
						stringBuffer.insert(0, digit);
						digitIndex--;
						break;
					}
					stringBuffer.insert(0, '0');
					break;
				case '9':
					if (!digitsDone) {
						stringBuffer.insert(0, digit);
						digitIndex--;
						break;
					}
					break;
				case '+':
					stringBuffer.insert(0, sign);
					break;
				default:
					stringBuffer.insert(0, maskChar);
					break;
			}
			if (!digitsDone && digitIndex < 0) {
				digitIndex = 0;
				digitsDone = true;
			}
			maskIndex--;
		}
		if (this.decimalPart) {
			int fractionStart = this.mask.indexOf(',') + 1;
			digitIndex = format.indexOf(this.decimalSeparator) + 1;
			if (digitIndex == 0) {
				digitIndex = format.length();
			} else {
				stringBuffer.append(this.decimalSeparator);
			}
			boolean fractionDone = digitIndex >= format.length();
			for (maskIndex = fractionStart; maskIndex < this.mask.length(); maskIndex++) {
				char maskChar = this.mask.charAt(maskIndex);
				char digit = !fractionDone ? format.charAt(digitIndex) : '\u0000';
				switch (maskChar) {
					case ' ':
					case '.':
						if (!fractionDone) {
							stringBuffer.append(NO_BREAK_SPACE);
							break;
						}
						stringBuffer.append(' ');
						break;
					case '0':
					case '9':
						if (!fractionDone) {
							stringBuffer.append(digit);
							digitIndex++;
							break;
						}
						break;
					case '+':
						stringBuffer.append(sign);
						break;
					default:
						stringBuffer.append(maskChar);
						break;
				}
				if (!fractionDone) {
					if (digitIndex >= format.length()) {
						fractionDone = true;
						digitIndex = 0;
					}
				}
			}
		}
		return stringBuffer.toString();
	}

	public final boolean hasDecimalPart() {
		return this.decimalPart;
	}

	public final boolean isSigned() {
		return this.signed;
	}

	public boolean isDecimalOrPercent() {
		return this.decimalPart || this.percent;
	}
}
