/*
 * Turns an error code into a readable message about one WDObjet. The message uses the object's
 * type name, its component name or its string value, and labels from ValueConverter, all formatted
 * through WDMSG with texts from a table built at class load. The object is given at construction
 * and read only by describeError, which returns an empty string when the object is null.
 */
package fr.pcsoft.wdjava.framework.exception;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.ihm.Composant;
import fr.pcsoft.wdjava.framework.log.DebugLog;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

public class WDObjetException extends BaseException
{
	private static final String[] texts;

	private WDObjet m_objet = null;

	static
	{
		texts = new String[] { decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")), decode(toChars("")),
				decode(toChars("")),
				decode(toChars("")) };
	}

	public WDObjetException(WDObjet objet)
	{
		super("");
		m_objet = objet;
	}

	private static String decode(char[] cs)
	{
		int j = cs.length;
		// The key repeats every five chars, so index 3 uses getCompteur(3), which is 90.
		for (int i = 0; j > i; i++)
			cs[i] = ((char) (cs[i] ^ getCompteur(i)));
		return new String(cs).intern();
	}

	private static char[] toChars(String text)
	{
		char[] cs = text.toCharArray();
		// Only a one-character input is altered, its char XORed with 0x3e.
		if (cs.length < 2 && cs.length > 0)
		{
			int b = 0;
			b = cs[0];
			b ^= 0x3e;
			cs[0] = ((char) b);
		}
		return cs;
	}

	private static int getCompteur(int cmpt)
	{
		int result = 0;
		switch (cmpt % 5)
		{
		case 0:
			result = 12;
			break;
		case 1:
			result = 8;
			break;
		case 2:
			result = 104;
			break;
		case 3:
			result = 90;
			break;
		case 4:
			result = 62;
			break;
		}
		return result;
	}

	public String describeError(int code)
	{
		// The non-null check is handed to DebugLog.logMessage before the early return below.
		DebugLog.logMessage(m_objet != null, texts[19]);
		String sRet = "";
		if (m_objet == null)
		{
			return "";
		}
		// Codes 1000 to 1999 get object-specific messages. Codes below 1000 or from 2000 up take
		// the generic form, with the type name and ValueConverter.labelForType(code).
		if (code >= 1000 && code < 2000)
		{
			// An object for which isObjetAPCode() is false gets one generic message, whatever the
			// code in this range.
			if (!m_objet.isObjetAPCode())
			{
				sRet = WDMSG
						.formatMessageArgs2(texts[10], m_objet.getNomType(), WDMSG
								.formatMessage(texts[13]));
			}
			else
			{
				// Every case except 1000 casts the object to Composant to read _getNom(), so those
				// codes require a Composant and throw ClassCastException otherwise.
				switch (code)
				{
				case 1000:
					sRet = WDMSG.formatMessageArg1(texts[17], m_objet
							.getString());
					break;
				case 1001:
					sRet = WDMSG.formatMessageArgs2(texts[5],
							((Composant) m_objet)
									._getNom(), WDMSG
									.formatMessage(texts[6]));
					break;
				// This default sits mid-switch but matches only codes without their own case: for
				// example, 1003 gives texts[5] with the name and labelForType(1003).
				default:
					sRet = WDMSG.formatMessageArgs2(texts[5],
							((Composant) m_objet)
									._getNom(),
							ValueConverter.labelForType(code));
					break;
				case 1004:
					sRet = WDMSG.formatMessageArg1(texts[3],
							((Composant) m_objet)
									._getNom())
							+ "\n"
							+ WDMSG.formatMessageArg1(texts[7], m_objet.getNomType());
					break;
				case 1005:
					sRet = WDMSG.formatMessageArg1(texts[2],
							((Composant) m_objet)
									._getNom());
					break;
				case 1007:
					sRet = WDMSG.formatMessageArgs2(texts[5],
							((Composant) m_objet)
									._getNom(), WDMSG
									.formatMessage(texts[16]));
					break;
				case 1008:
					sRet = WDMSG.formatMessageArg1(texts[9],
							((Composant) m_objet)
									._getNom());
					break;
				case 1010:
					sRet = WDMSG.formatMessageArgs2(texts[5],
							((Composant) m_objet)
									._getNom(), WDMSG
									.formatMessage(texts[15]));
					break;
				case 1011:
				// Codes 1011, 1019 and 1020 share one message built from the component name and
				// the type name.
				case 1019:
				case 1020:
					sRet = WDMSG.formatMessageArgs2(texts[11],
							((Composant) m_objet)
									._getNom(), m_objet
									.getNomType());
					break;
				case 1012:
					sRet = WDMSG.formatMessageArgs2(texts[5],
							((Composant) m_objet)
									._getNom(), WDMSG
									.formatMessage(texts[14]));
					break;
				case 1014:
					sRet = WDMSG.formatMessageArgs2(texts[1],
							((Composant) m_objet)
									._getNom(), m_objet
									.getNomType());
					break;
				case 1015:
					sRet = WDMSG.formatMessageArgs2(texts[4],
							((Composant) m_objet)
									._getNom(), m_objet
									.getNomType());
					break;
				case 1016:
					sRet = WDMSG.formatMessageArgs2(texts[0],
							((Composant) m_objet)
									._getNom(), m_objet
									.getNomType());
					break;
				case 1017:
					sRet = WDMSG.formatMessageArgs2(texts[8],
							((Composant) m_objet)
									._getNom(), WDMSG
									.formatMessage(texts[18]));
					break;
				case 1018:
					sRet = WDMSG.formatMessageArgs2(texts[12],
							((Composant) m_objet)
									._getNom(), m_objet
									.getNomType());
					break;
				}
			}
		}
		else
		{
			// Code 2000 lands here, because the range's upper bound is exclusive.
			sRet = WDMSG.formatMessageArgs2(texts[10],
					this.m_objet.getNomType(), ValueConverter
							.labelForType(code));
		}
		return sRet;
	}
}
