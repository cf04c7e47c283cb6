/*
 * Filter that upper-cases incoming text and, for a lone digit or space, may append a space and set
 * the shared InputMask.state pair.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class UpperCaseSpacer implements TextFilter{
    final InputMask inputMask;

    UpperCaseSpacer(InputMask inputMask) {
        this.inputMask = inputMask;
    }

    @Override
    public String filter(String text, int position, DisplayField field) {
        String upperText = text.toUpperCase();
        if (upperText.length() == 1) {
            char digit = upperText.charAt(0);
            if (Character.isDigit(digit) || digit == ' ') {
                String displayedText = field.getTexteAffiche();
                String textWithoutSpaces = StringUtils.replace(displayedText, " ", "");
                // Spaces already shown are left out of the count, so the typed character gets a
                // trailing space when 4, 9 or 20 non-space characters are displayed.
                if (textWithoutSpaces.length() == 4 || textWithoutSpaces.length() == 9 || textWithoutSpaces.length() == 20) {
                    upperText = upperText + " ";
                    // Both slots get the same value; for example, a displayed length of 4 sets
                    // both to 6.
                    InputMask.state[0] = displayedText.length() + 2;
                    InputMask.state[1] = displayedText.length() + 2;
                }
            }
        }
        return upperText;
    }
}
