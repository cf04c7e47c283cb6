/*
 * Shapes single keystrokes into five dash-separated digit groups. It splits the displayed text on
 * dashes to find the current group and its size. It refuses a digit once that group is full, and
 * appends a dash when the group reaches its length. After the fourth group it also appends a
 * computed check digit. Whenever it adds text, it writes the new caret position into the shared
 * static InputMask.state pair.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

import fr.pcsoft.wdjava.framework.codepage.StringUtils;
import fr.pcsoft.wdjava.framework.ihm.DisplayField;

class CheckDigitFilter implements TextFilter
{
	final InputMask inputMask;
	CheckDigitFilter(final InputMask inputMask) { this.inputMask=inputMask; }
	@Override
	public String filter(final String valueToFilter, final int curseurPosition, final DisplayField field)
	{
		String result=valueToFilter;

		// Only a single typed character is shaped; pasted or multi-character input passes through
		// unchanged.
		if (result.length()!=1) return result;

		final char c=result.charAt(0);
		// 45 is the dash; any other non-digit passes through untouched.
		if ((Character.isDigit(c)) || (c==45))
		{
			final String texte=field.getTexteAffiche();
			// Limit -1 keeps a trailing empty group, so text ending in a dash starts a new group
			// of size 0.
			final String[] groupes=texte.split("\\-",-1);
			final int groupe=groupes.length -1;
			final int tailleGroupe=groupes[groupe].length();

			switch (groupe)
			{
				case 0:
				{
					// Example: with "12" shown, typing 3 returns "3-" and puts the caret at 2+2=4;
					// with "123" shown, only a dash is accepted.
					if ((3==tailleGroupe) && (c!='-')) result="";
					else if ((Character.isDigit(c)) && (tailleGroupe==2))
					{
						result+="-";
						InputMask.state[0]=InputMask.state[1]=texte.length()+2;
					}
					break;
				}
				case 1:
				{
					if ((5==tailleGroupe) && (c!='-')) result="";
					else if ((Character.isDigit(c)) && (tailleGroupe==4))
					{

						result+="-";
						InputMask.state[0]=InputMask.state[1]=texte.length()+2;
					}
					break;
				}

				case 2:
				{
					// Groups 1 and 2 share eight digits, so group 2's limit shrinks as group 1
					// grows.
					if ((8 - groupes[1].length()==tailleGroupe) && (c!='-')) result="";
					else if ((Character.isDigit(c)) && (7 - groupes[1].length()==tailleGroupe))
					{

						result+="-";
						InputMask.state[0]=InputMask.state[1]=texte.length()+2;
					}
					break;
				}

				case 3:
				{
					if ((9 - (groupes[1].length() +groupes[2].length()) == tailleGroupe) && (c!='-')) result="";
					else if ((Character.isDigit(c)) && (8 - (groupes[1].length() +groupes[2].length())==tailleGroupe))
					{

						result+="-";

						// check digit: digits weighted alternately by 1 and 3
						String texteStocke=StringUtils.replace(texte.substring(0,curseurPosition)+result+texte.substring(curseurPosition),"-","");
						int count = 0;
						final int len = texteStocke.length();
						for ( int i=0;i<len;i++ )
						{
							final char caractere = texteStocke.charAt(i);
							if (( i % 2 ) == 0) count += Character.digit(caractere, 10);
							else count += (Character.digit(caractere, 10) * 3);
						}
						// Example: a weighted sum of 47 gives 10-7=3; a sum ending in 0 gives 10,
						// which is folded to 0.
						count = 10 - (count % 10);
						if ( count == 10 ) count = 0;
						if (count!=10) result+=count;
						else result+="";
						InputMask.state[0]=InputMask.state[1]=texte.length()+result.length();
					}
					break;
				}
				case 4:
				{
					// The last group holds one digit; a dash, or a digit once that digit is
					// present, is dropped.
					if ((!Character.isDigit(c)) || (1==tailleGroupe)) result="";
					break;
				}
			}
		}
		return result;
	}
}
