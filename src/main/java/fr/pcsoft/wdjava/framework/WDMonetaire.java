/*
 * Represents a monetary amount as a BigDecimal, normally at scale 6 with half-up rounding, and
 * plugs it into the WDObjet value system. Constructors and setValeur convert the supported inputs,
 * and the getters turn the amount into primitives. Each binary operator first dereferences its
 * operand with getValeur and then branches on that operand's type test. Arithmetic operators other
 * than opInc and opDec return a new object and leave this one unchanged. Type errors and division
 * by zero go through WDErreurManager. Their message texts come from labels, which is built once at
 * class load by prepareChars and then decodeText.
 */
package fr.pcsoft.wdjava.framework;

import fr.pcsoft.wdjava.framework.codepage.FloatUtils;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ressource.message.WDMSG;

import java.math.BigDecimal;

public class WDMonetaire extends WDTexteAffichable
	implements Numerique
{
    /**
     * Twelve interned strings, built when the class loads. They are used as WDMSG message keys and
     * arguments, and as the XML serialisation type name.
     */
    private static final String labels[] = {
        decodeText(prepareChars("")), decodeText(prepareChars("")), decodeText(prepareChars("")), decodeText(prepareChars("")), decodeText(prepareChars("")), decodeText(prepareChars("")), decodeText(prepareChars("")), decodeText(prepareChars("")), decodeText(prepareChars("")), decodeText(prepareChars("")), 
        decodeText(prepareChars("")), decodeText(prepareChars(""))
    };
    /**
     * The amount. Most paths store it at scale 6, but the no-argument constructor and razVariable
     * store an unscaled zero. Comparisons use compareTo, which ignores scale, so both forms of
     * zero compare equal.
     */
    private BigDecimal _value;

    public WDMonetaire()
    {
        _value = new BigDecimal(0);
    }

    public WDMonetaire(double value)
    {
        // new BigDecimal(double) keeps the exact binary expansion, so 0.1 becomes
        // 0.1000000000000000055…; setScale(6, ROUND_HALF_UP) then reduces it to 0.100000.
        _value = (new BigDecimal(value)).setScale(6, 4);
    }

    public WDMonetaire(int value)
    {
        _value = (new BigDecimal(value)).setScale(6, 4);
    }

    public WDMonetaire(long value)
    {
        _value = (new BigDecimal(value)).setScale(6, 4);
    }

    public WDMonetaire(WDObjet value)
    {
        setValeur(value);
    }

    public WDMonetaire(String value)
    {
        BigDecimal bd;
        try
        {
            // Used only to check that the text is numeric. On success the original text is
            // converted directly, so "0.1" stays exactly 0.1 instead of passing through a binary
            // double.
            Double.parseDouble(value);
            bd = new BigDecimal(value);
        }
        catch(NumberFormatException nfe)
        {
            // Text rejected by the parse falls back to WDChaine.atof, and that double is then
            // converted like the double constructor does.
            bd = new BigDecimal((new WDChaine(value)).atof());
        }
        _value = bd.setScale(6, 4);
    }

    public WDMonetaire(BigDecimal value)
    {
        // value must not be null. Any scale is accepted and rounded half up to 6 places, so
        // 1.2345675 becomes 1.234568.
        _value = value.setScale(6, 4);
    }

    public WDMonetaire(boolean value)
    {
        BigDecimal bd;
        if(value)
            bd = new BigDecimal(1);
        else
            bd = new BigDecimal(0);
        _value = bd.setScale(6, 4);
    }

    @Override
    protected double compare(WDObjet comparedValue)
    {
        return 0.0D;
    }

    @Override
    public boolean getBoolean()
    {
        // intValue truncates toward zero before the test, so 0.5 and -0.9 both give false.
        return getInt() != 0;
    }

    @Override
    public String getDate()
    {
        // Date conversion is not supported for this type and is reported as an error. The null
        // return is reached only if throwError returns.
        WDErreurManager.throwError(WDMSG.formatMessageArgs2(labels[7], WDMSG.formatMessage(labels[1]), WDMSG.formatMessage(labels[10])));
        return null;
    }

    @Override
    public String getDateHeure()
    {
        WDErreurManager.throwError(WDMSG.formatMessageArgs2(labels[7], WDMSG.formatMessage(labels[1]), WDMSG.formatMessage(labels[9])));
        return null;
    }

    @Override
    public double getDouble()
    {
        return _value.doubleValue();
    }

    @Override
    public long getDuree()
    {
        // The duration is the integer part of the amount, the same value that getLong returns.
        return _value.longValue();
    }

    @Override
    public String getHeure()
    {
        WDErreurManager.throwError(WDMSG.formatMessageArgs2(labels[7], WDMSG.formatMessage(labels[1]), WDMSG.formatMessage(labels[8])));
        return null;
    }

    @Override
    public int getInt()
    {
        // Truncates toward zero. A value outside the int range keeps only its low 32 bits, as
        // BigDecimal.intValue does.
        return _value.intValue();
    }

    @Override
    public long getLong()
    {
        return _value.longValue();
    }

    @Override
    public BigDecimal getMonetaire()
    {
        return _value;
    }

    @Override
    public String getNomType()
    {
        return WDMSG.formatMessage(labels[1]);
    }

    @Override
    public String getString()
    {
        String text = _value.toString();
        if(text.indexOf("") == -1)
            return text;
        for(; text.endsWith(""); text = text.substring(0, text.length() - 1));
        if(text.endsWith(""))
            text = text.substring(0, text.length() - 1);
        return text;
    }

    @Override
    public int getTypeVar()
    {
        return 10;
    }

    @Override
    public String getTypeXMLPourSerialisation()
    {
        return labels[5];
    }

    @Override
    public boolean isDecimal()
    {
        return true;
    }

    @Override
    public boolean isMonetaire()
    {
        return true;
    }

    @Override
    public boolean isNull()
    {
        // The amount counts as null exactly when opEgal finds it equal to zero.
        return opEgal(0);
    }

    @Override
    public WDTexteAffichable opDec()
    {
        _value = _value.subtract(new BigDecimal(""));
        return this;
    }

    @Override
    public boolean opDiff(WDObjet value)
    {
        boolean retValue = true;
        WDObjet wdObjet = value.getValeur();
        // Strings are compared with this amount's display text, character by character, so the
        // test is textual rather than numeric.
        if(wdObjet.isChaine())
        {
            if(getString().compareTo(wdObjet.getString()) == 0)
                retValue = false;
        } else
        if(wdObjet.isEntier() || wdObjet.isBooleen() || wdObjet.isReel())
        {
            // Integers, booleans and reals are rebuilt from their own text as a BigDecimal, so the
            // comparison is exact and ignores scale: 2 equals 2.000000. Because reals match here,
            // the isReel branch below is not reached for them.
            if(_value.compareTo(new BigDecimal(wdObjet.getString())) == 0)
                retValue = false;
        } else
        if(wdObjet.isReel())
        {
            if(FloatUtils.isEqual(getDouble(), wdObjet.getDouble()))
                retValue = false;
        } else
        if(wdObjet.isMonetaire())
        {
            if(_value.compareTo(wdObjet.getMonetaire()) == 0)
                retValue = false;
        } else
        {
            // Any other type raises an incompatible-operands error, and the method reports false.
            WDErreurManager.throwError(WDMSG.formatMessageArgs3(labels[3], labels[11], WDMSG.formatMessage(labels[1]), wdObjet.getNomType()));
            retValue = false;
        }
        return retValue;
    }

    @Override
    public WDTexteAffichable opDiv(WDObjet value)
    {
        WDMonetaire monEct = null;
        WDObjet wdObjet = value.getValeur();
        if(wdObjet.isEntier() || wdObjet.isBooleen() || wdObjet.isReel())
        {
            // Zero is detected through the operand's double value, so a false boolean is treated
            // as a zero divisor.
            if(wdObjet.getDouble() == 0.0D)
            {
                WDErreurManager.throwError(WDMSG.formatDefaultMessage(labels[2]));
            } else
            {
                // The divisor is rebuilt from its text. divide with ROUND_HALF_UP keeps this
                // value's scale, so 2.000000 / 3 gives 0.666667. The result is null if the error
                // path returns.
                BigDecimal bdEct = _value.divide(new BigDecimal(wdObjet.getValeur().getString()), 4);
                monEct = new WDMonetaire(bdEct);
            }
        } else
        if(wdObjet.isMonetaire())
        {
            if(wdObjet.getDouble() == 0.0D)
            {
                WDErreurManager.throwError(WDMSG.formatDefaultMessage(labels[2]));
            } else
            {
                // The same rounding applies here: 1.000000 / 3.000000 gives 0.333333.
                BigDecimal bdEct = _value.divide(wdObjet.getMonetaire(), 4);
                monEct = new WDMonetaire(bdEct);
            }
        } else
        {
            WDErreurManager.throwError(WDMSG.formatMessageArgs3(labels[3], "", WDMSG.formatMessage(labels[1]), wdObjet.getNomType()));
        }
        return monEct;
    }

    @Override
    public boolean opEgal(WDObjet value)
    {
        boolean retValue = true;
        WDObjet wdObjet = value.getValeur();
        if(wdObjet.isChaine())
        {
            if(getString().compareTo(wdObjet.getString()) != 0)
                retValue = false;
        } else
        if(wdObjet.isEntier() || wdObjet.isBooleen())
        {
            // Exact decimal comparison ignoring scale, as in opDiff. Reals are handled separately
            // below by FloatUtils on the double values.
            if(_value.compareTo(new BigDecimal(wdObjet.getString())) != 0)
                retValue = false;
        } else
        if(wdObjet.isReel())
            retValue = FloatUtils.isEqual(getDouble(), wdObjet.getDouble());
        else
        if(wdObjet.isMonetaire())
        {
            if(_value.compareTo(wdObjet.getMonetaire()) != 0)
                retValue = false;
        } else
        {
            WDErreurManager.throwError(WDMSG.formatMessageArgs3(labels[3], "", WDMSG.formatMessage(labels[1]), wdObjet.getNomType()));
            retValue = false;
        }
        return retValue;
    }

    @Override
    public WDTexteAffichable opInc()
    {
        _value = _value.add(new BigDecimal(""));
        return this;
    }

    @Override
    public boolean opInf(WDObjet value)
    {
        boolean retValue = true;
        WDObjet wdObjet = value.getValeur();
        if(wdObjet.isChaine())
        {
            // Lexicographic text order, so a string that starts with a smaller digit sorts lower
            // whatever its numeric size.
            if(getString().compareTo(wdObjet.getString()) >= 0)
                retValue = false;
        } else
        if(wdObjet.isEntier() || wdObjet.isBooleen() || wdObjet.isReel())
        {
            // Exact BigDecimal ordering against the operand rebuilt from its text.
            if(_value.compareTo(new BigDecimal(wdObjet.getString())) >= 0)
                retValue = false;
        } else
        if(wdObjet.isMonetaire())
        {
            if(_value.compareTo(wdObjet.getMonetaire()) >= 0)
                retValue = false;
        } else
        {
            WDErreurManager.throwError(WDMSG.formatMessageArgs3(labels[3], "", WDMSG.formatMessage(labels[1]), wdObjet.getNomType()));
            retValue = false;
        }
        return retValue;
    }

    @Override
    public boolean opInfEgal(WDObjet value)
    {
        boolean retValue = true;
        WDObjet wdObjet = value.getValeur();
        if(wdObjet.isChaine())
        {
            if(getString().compareTo(wdObjet.getString()) > 0)
                retValue = false;
        } else
        if(wdObjet.isEntier() || wdObjet.isBooleen() || wdObjet.isReel())
        {
            if(_value.compareTo(new BigDecimal(wdObjet.getString())) > 0)
                retValue = false;
        } else
        if(wdObjet.isMonetaire())
        {
            if(_value.compareTo(wdObjet.getMonetaire()) > 0)
                retValue = false;
        } else
        {
            WDErreurManager.throwError(WDMSG.formatMessageArgs3(labels[3], labels[4], WDMSG.formatMessage(labels[1]), wdObjet.getNomType()));
            retValue = false;
        }
        return retValue;
    }

    @Override
    public WDTexteAffichable opMod(WDObjet value)
    {
        WDEntier entEct = null;
        WDObjet wdObjet = value.getValeur();
        if(wdObjet.isEntier() || wdObjet.isReel() || wdObjet.isMonetaire())
        {
            // Both sides are truncated to int first, so a divisor of 0.5 counts as zero and raises
            // the error. Booleans are not accepted.
            if(wdObjet.getInt() == 0)
                WDErreurManager.throwError(WDMSG.formatDefaultMessage(labels[2]));
            else
                entEct = new WDEntier(getInt() % wdObjet.getInt());
        } else
        {
            WDErreurManager.throwError(WDMSG.formatMessageArgs3(labels[3], labels[0], WDMSG.formatMessage(labels[1]), wdObjet.getNomType()));
        }
        return entEct;
    }

    @Override
    public WDTexteAffichable opMoins(WDObjet value)
    {
        WDObjet wdObjet = value.getValeur();
        if(wdObjet.isEntier() || wdObjet.isBooleen() || wdObjet.isReel())
        {
            // The operand is rebuilt from its text for an exact decimal difference. The
            // constructor then rescales the result to 6 places.
            BigDecimal bdEct = _value.subtract(new BigDecimal(wdObjet.getValeur().getString()));
            return new WDMonetaire(bdEct);
        }
        if(wdObjet.isMonetaire())
        {
            BigDecimal bdEct = _value.subtract(wdObjet.getMonetaire());
            return new WDMonetaire(bdEct);
        } else
        {
            WDErreurManager.throwError(WDMSG.formatMessageArgs3(labels[3], "", WDMSG.formatMessage(labels[1]), wdObjet.getNomType()));
            return null;
        }
    }

    @Override
    public WDTexteAffichable opMoinsUnaire()
    {
        // The negation is wrapped in a new object, so this value stays unchanged.
        BigDecimal bdEct = _value.negate();
        return new WDMonetaire(bdEct);
    }

    @Override
    public WDTexteAffichable opMult(WDObjet value)
    {
        WDObjet wdObjet = value.getValeur();
        if(wdObjet.isEntier() || wdObjet.isBooleen() || wdObjet.isReel())
        {
            // The exact product can have up to 12 fractional digits. The constructor rounds it
            // half up to 6, so 0.000001 × 0.5 gives 0.000001.
            BigDecimal bdEct = _value.multiply(new BigDecimal(wdObjet.getValeur().getString()));
            return new WDMonetaire(bdEct);
        }
        if(wdObjet.isMonetaire())
        {
            BigDecimal bdEct = _value.multiply(wdObjet.getMonetaire());
            return new WDMonetaire(bdEct);
        } else
        {
            WDErreurManager.throwError(WDMSG.formatMessageArgs3(labels[3], "", WDMSG.formatMessage(labels[1]), wdObjet.getNomType()));
            return null;
        }
    }

    @Override
    public WDTexteAffichable opPlus(WDObjet value)
    {
        WDObjet wdObjet = value.getValeur();
        // Strings, dates and times are joined textually into a WDChaine rather than added
        // numerically.
        if(wdObjet.isChaine() || wdObjet.isDate() || wdObjet.isHeure() || wdObjet.isHeure())
        {
            String retStr = getString() + wdObjet.getString();
            return new WDChaine(retStr);
        }
        if(wdObjet.isMonetaire())
        {
            BigDecimal bdEct = _value.add(wdObjet.getMonetaire());
            return new WDMonetaire(bdEct);
        } else
        {
            // Any other type is added through its text, so that text must be a plain decimal
            // literal accepted by BigDecimal.
            BigDecimal bdEct = _value.add(new BigDecimal(wdObjet.getValeur().getString()));
            return new WDMonetaire(bdEct);
        }
    }

    @Override
    public boolean opSup(WDObjet value)
    {
        boolean retValue = true;
        WDObjet wdObjet = value.getValeur();
        if(wdObjet.isChaine())
        {
            // Text comparison as in opInf: the amount's display text against the string, in
            // lexicographic order.
            if(getString().compareTo(wdObjet.getString()) <= 0)
                retValue = false;
        } else
        if(wdObjet.isEntier() || wdObjet.isBooleen() || wdObjet.isReel())
        {
            // Exact decimal ordering; scale is ignored, so 5 and 5.000000 are not greater than
            // each other.
            if(_value.compareTo(new BigDecimal(wdObjet.getString())) <= 0)
                retValue = false;
        } else
        if(wdObjet.isMonetaire())
        {
            if(_value.compareTo(wdObjet.getMonetaire()) <= 0)
                retValue = false;
        } else
        {
            WDErreurManager.throwError(WDMSG.formatMessageArgs3(labels[3], "", WDMSG.formatMessage(labels[1]), wdObjet.getNomType()));
            retValue = false;
        }
        return retValue;
    }

    @Override
    public boolean opSupEgal(WDObjet value)
    {
        boolean retValue = true;
        WDObjet wdObjet = value.getValeur();
        if(wdObjet.isChaine())
        {
            if(getString().compareTo(wdObjet.getString()) < 0)
                retValue = false;
        } else
        if(wdObjet.isEntier() || wdObjet.isBooleen() || wdObjet.isReel())
        {
            // Exact decimal ordering against the operand rebuilt from its text.
            if(_value.compareTo(new BigDecimal(wdObjet.getString())) < 0)
                retValue = false;
        } else
        if(wdObjet.isMonetaire())
        {
            if(_value.compareTo(wdObjet.getMonetaire()) < 0)
                retValue = false;
        } else
        {
            WDErreurManager.throwError(WDMSG.formatMessageArgs3(labels[3], labels[6], WDMSG.formatMessage(labels[1]), wdObjet.getNomType()));
            retValue = false;
        }
        return retValue;
    }

    @Override
    public void razVariable()
    {
        _value = new BigDecimal(0);
    }

    @Override
    public void release()
    {
        // Drops the amount. Any later getter or operator dereferences null, so the object must not
        // be used after release.
        _value = null;
    }

    @Override
    public void setValeur(WDObjet value)
    {
        // Takes the operand's own monetary conversion and normalises it to 6 places with half-up
        // rounding. The WDObjet constructor relies on this method.
        _value = value.getMonetaire().setScale(6, 4);
    }

    @Override
    public void setValeur(String value)
    {
        // Parsing is delegated to ValueConverter, and the result is normalised to 6 places.
        _value = ValueConverter.parseBigDecimal(value).setScale(6, 4);
    }

    private static String decodeText(char originalString[])
    {
        int size = originalString.length;
        // Rewrites the array in place: each character is XORed with one of five keys, chosen by
        // its position modulo 5.
        for(int i = 0; size > i; i++)
        {
            char c = originalString[i];
            int key;
            switch(i % 5)
            {
            case 0:
                key = 0x3b;
                break;
            case 1:
                key = 0x59;
                break;
            case 2:
                key = 0x4;
                break;
            case 3:
                key = 0xb;
                break;
            default:
                key = 8;
                break;
            }
            originalString[i] = (char)(key ^ c);
        }
        // Interning lets equal label texts share one String instance.
        return (new String(originalString)).intern();
    }

    private static char[] prepareChars(String s)
    {
        char chars[] = s.toCharArray();
        // Only a one-character input gets an extra XOR with 8 before decodeText. Empty and longer
        // inputs pass through unchanged.
        if(chars.length < 2 && chars.length > 0)
            chars[0] ^= 8;
        return chars;
    }
}
