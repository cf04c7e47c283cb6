/*
 * Base for attribute holders: subclasses override the one-argument getAttribute hook and
 * getParent, and the two-argument getAttribute fills a missing value by walking up the parent
 * chain. At the root, the style key falls back to the shared default font. A compound style found
 * locally is completed through MutableFontSpec.mergeWith, which reads ancestor styles. Codes no
 * subclass handles reach the base hooks, which log the code and return null or drop the value.
 */
package fr.pcsoft.wdjava.framework.ihm.attribute;

import fr.pcsoft.wdjava.framework.ihm.font.DefaultFont;
import fr.pcsoft.wdjava.framework.ihm.font.FontSpec;
import fr.pcsoft.wdjava.framework.ihm.font.MutableFontSpec;
import fr.pcsoft.wdjava.framework.log.DebugLog;

/**
 * Classe abstraite servant de base pour tout ce qui peut manipuler des
 * attributs
 */
abstract public class AbstractAttributeHolder implements AttributeSource {
    /**
     * Log texts for unhandled codes: index 1 goes before the code, index 0 after it.
     */
    private static final String[] MESSAGES = new String[]{decrypt(toChars("")), decrypt(toChars(""))};

    private FontSpec resolveStyle(boolean pInheritable) {
        FontSpec localFont = getStyle();
        if (pInheritable) {
            if (localFont == null) {
                AttributeSource parent = getParent();
                if ((parent != null) && (parent instanceof AbstractAttributeHolder))
                    localFont = ((AbstractAttributeHolder) parent).resolveStyle(pInheritable);
                else {
                    localFont = DefaultFont.getDefault();
                }
            } else {
                if (localFont.isCompound()) {
                    localFont = ((MutableFontSpec) localFont).mergeWith(this);
                }
            }
        }
        return localFont;
    }

    private static String decrypt(char[] arrayOfChar) {
        int i = 0;
        int j = arrayOfChar.length;
        int k;
        int m;
        // Each char is XORed with a key picked by its position modulo 5, so position 7 uses the
        // key for case 2. The result is interned.
        for (k = 0; j > k; k++) {
            switch (k % 5) {
                case 0:
                    m = 2;
                    break;
                case 1:
                    m = 91;
                    break;
                case 2:
                    m = 79;
                    break;
                case 3:
                    m = 127;
                    break;
                default:
                    m = 24;
            }
            i = arrayOfChar[k];
            arrayOfChar[k] = (char) (i ^ m);
        }
        return new String(arrayOfChar).intern();
    }

    private static char[] toChars(String pValue) {
        char[] arrayOfChar = pValue.toCharArray();
        // Only a one-char array is changed; empty or longer arrays come back as they are.
        if (arrayOfChar.length < 2 && arrayOfChar.length > 0) {
            arrayOfChar[0] = (char) (arrayOfChar[0] ^ 0x18);
        }
        return arrayOfChar;
    }

    /**
     * Attribut non géré par cette classe : la demande est signalée.
     */
    protected Object getAttribute(int pCode) {
        DebugLog.log(MESSAGES[1] + pCode + MESSAGES[0]);
        return null;
    }

    /**
     * @see AttributeSource#getAttribute(int, boolean)
     */
    @Override
    public Object getAttribute(int pCode, boolean pCheckInheritance) {
        // The subclass hook answers first; the parent is asked only when it returns null.
        Object localObject = getAttribute(pCode);
        if ((localObject == null) && (pCheckInheritance)) {
            AttributeSource localAttributeSource = getParent();
            if (localAttributeSource != null) {
                // The recursion goes up one level at a time with the same flag, so the nearest
                // ancestor holding a value wins.
                localObject = localAttributeSource.getAttribute(pCode, pCheckInheritance);
            } else if (pCode == AttributeSource.KEY_STYLE) {
                localObject = DefaultFont.getDefault();
            } else {
                localObject = null;
            }
        } else if ((pCheckInheritance) && (pCode == AttributeSource.KEY_STYLE) && (((FontSpec) localObject).isCompound())) {
            localObject = ((MutableFontSpec) localObject).mergeWith(this);
        }
        return localObject;
    }

    /**
     * @see AttributeSource#setAttribute(int, Object)
     */
    @Override
    public void setAttribute(int pCode, Object pValue) {
        DebugLog.log(MESSAGES[1] + pCode + MESSAGES[0]);
    }

    /**
     * Permet de positionner le style
     */
    protected void applyStyle(FontSpec pStyle) {
    }

    /**
     * @see AttributeSource#getParent()
     */
    @Override
    public AttributeSource getParent() {
        return null;
    }

    /**
     * Retourne le style du composant.
     *
     * @return le style associé au composant ou <code>null</code> si non
     * déterminé
     */
    protected FontSpec getStyle() {
        return null;
    }

}
