package fr.pcsoft.wdjava.framework;

import java.math.BigDecimal;

/**
 * Racine de toutes les valeurs, des champs et des fenetres.
 * Une valeur renvoie elle-meme dans getValeur() ; un champ renvoie la valeur qu'il contient,
 * et les conversions, les tests de type et les operateurs travaillent alors sur cette valeur.
 */
public abstract class WDObjet
{
    /** Valeur NULL (valeur absente). */
    public static final WDObjet NULL = new WDObjet() {
        @Override
        public boolean isValeurNull()
        {
            return true;
        }
    };
    /** Indicateur positionne par les erreurs non fatales. */
    public static final WDBooleen ErreurDetectee = new WDBooleen(false);

    /** Valeur contenue : l'objet lui-meme pour une valeur. */
    public WDObjet getValeur()
    {
        return this;
    }

    public WDObjet getValeurMemorisee()
    {
        return getValeur();
    }

    /** Valeur contenue si elle est un autre objet, sinon null. */
    private WDObjet autre()
    {
        WDObjet v = getValeur();
        return v == this ? null : v;
    }

    public <T> T checkType(Class<T> type)
    {
        return type.isInstance(this) ? type.cast(this) : null;
    }

    public WDObjet getNom()
    {
        return new WDChaine("");
    }

    public String getNomType()
    {
        WDObjet v = autre();
        return v != null ? v.getNomType() : getClass().getSimpleName();
    }

    public int getTypeVar()
    {
        WDObjet v = autre();
        return v != null ? v.getTypeVar() : 0;
    }

    public String getTypeXMLPourSerialisation()
    {
        return getNomType();
    }

    // ---- conversions

    public String getString()
    {
        WDObjet v = autre();
        return v != null ? v.getString() : "";
    }

    public int getInt()
    {
        WDObjet v = autre();
        return v != null ? v.getInt() : (int) getLong();
    }

    public long getLong()
    {
        WDObjet v = autre();
        if (v != null)
            return v.getLong();
        try
        {
            return Long.parseLong(getString().trim());
        }
        catch (NumberFormatException e)
        {
            return (long) getDouble();
        }
    }

    public double getDouble()
    {
        WDObjet v = autre();
        return v != null ? v.getDouble() : WDChaine.atof(getString());
    }

    public boolean getBoolean()
    {
        WDObjet v = autre();
        return v != null ? v.getBoolean() : getDouble() != 0;
    }

    public BigDecimal getMonetaire()
    {
        WDObjet v = autre();
        if (v != null)
            return v.getMonetaire();
        return isEntier() ? BigDecimal.valueOf(getLong()) : BigDecimal.valueOf(getDouble());
    }

    /** Date au format AAAAMMJJ. */
    public String getDate()
    {
        WDObjet v = autre();
        return v != null ? v.getDate() : getString();
    }

    /** Heure au format HHMMSSCC. */
    public String getHeure()
    {
        WDObjet v = autre();
        return v != null ? v.getHeure() : getString();
    }

    /** Date et heure au format AAAAMMJJHHMMSSCC. */
    public String getDateHeure()
    {
        WDObjet v = autre();
        return v != null ? v.getDateHeure() : getString();
    }

    /** Duree en millisecondes. */
    public long getDuree()
    {
        WDObjet v = autre();
        return v != null ? v.getDuree() : getLong();
    }

    public byte[] getDonneeBinaire()
    {
        WDObjet v = autre();
        return v != null ? v.getDonneeBinaire() : getString().getBytes();
    }

    // ---- tests de type (ceux d'un champ portent sur sa valeur)

    public boolean isChaine()
    {
        WDObjet v = autre();
        return v != null && v.isChaine();
    }

    public boolean isEntier()
    {
        WDObjet v = autre();
        return v != null && v.isEntier();
    }

    public boolean isReel()
    {
        WDObjet v = autre();
        return v != null && v.isReel();
    }

    public boolean isBooleen()
    {
        WDObjet v = autre();
        return v != null && v.isBooleen();
    }

    public boolean isMonetaire()
    {
        WDObjet v = autre();
        return v != null && v.isMonetaire();
    }

    public boolean isDecimal()
    {
        WDObjet v = autre();
        return v != null && v.isDecimal();
    }

    public boolean isNumerique()
    {
        WDObjet v = autre();
        return v != null ? v.isNumerique() : this instanceof Numerique;
    }

    public boolean isDate()
    {
        WDObjet v = autre();
        return v != null && v.isDate();
    }

    public boolean isHeure()
    {
        WDObjet v = autre();
        return v != null && v.isHeure();
    }

    public boolean isDateHeure()
    {
        WDObjet v = autre();
        return v != null && v.isDateHeure();
    }

    public boolean isDuree()
    {
        WDObjet v = autre();
        return v != null && v.isDuree();
    }

    public boolean isMemoBinaire()
    {
        WDObjet v = autre();
        return v != null && v.isMemoBinaire();
    }

    public boolean isValeurNull()
    {
        WDObjet v = autre();
        return v != null && v.isValeurNull();
    }

    /** Valeur vide (chaine vide, zero). */
    public boolean isNull()
    {
        WDObjet v = autre();
        return v != null ? v.isNull() : getString().isEmpty();
    }

    // ---- nature de l'objet (redefinies par les objets concernes)

    public boolean isChamp()
    {
        return false;
    }

    public boolean isRubrique()
    {
        return false;
    }

    public boolean isSourceDonnees()
    {
        return false;
    }

    public boolean isConnexion()
    {
        return false;
    }

    public boolean isObjetAPCode()
    {
        return false;
    }

    // ---- affectation

    public void setValeur(WDObjet valeur)
    {
    }

    public void setValeur(String valeur)
    {
        setValeur(new WDChaine(valeur));
    }

    public void setValeur(int valeur)
    {
        setValeur(new WDEntier(valeur));
    }

    public void setValeur(long valeur)
    {
        setValeur(new WDEntier8(valeur));
    }

    public void setValeur(double valeur)
    {
        setValeur(new WDReel(valeur));
    }

    public void setValeur(boolean valeur)
    {
        setValeur(new WDBooleen(valeur));
    }

    public void razVariable()
    {
    }

    public void release()
    {
    }

    // ---- comparaisons

    private static boolean isNombre(WDObjet v)
    {
        return v.isNumerique();
    }

    private static boolean isTexteNombre(WDObjet v)
    {
        return v.isChaine() && v.getString().trim().matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");
    }

    /**
     * Compare la valeur a une autre : booleens entre eux si l'un des deux est booleen, nombres entre eux
     * (un texte qui represente un nombre compte comme ce nombre), sinon textes (sensible a la casse).
     */
    protected double compare(WDObjet autre)
    {
        WDObjet a = getValeur(), b = autre.getValeur();
        if (a.isBooleen() || b.isBooleen())
            return Boolean.compare(a.getBoolean(), b.getBoolean());
        boolean na = isNombre(a), nb = isNombre(b);
        if ((na && nb) || (na && isTexteNombre(b)) || (nb && isTexteNombre(a)))
        {
            if (a.isEntier() && b.isEntier())
                return Long.compare(a.getLong(), b.getLong());
            return Double.compare(a.getDouble(), b.getDouble());
        }
        return a.getString().compareTo(b.getString());
    }

    /** Egalite stricte : selon le type, textes compares a la casse et aux espaces pres. */
    public boolean opEgal(WDObjet valeur)
    {
        return compare(valeur) == 0;
    }

    public boolean opEgal(int valeur)
    {
        return opEgal(new WDEntier(valeur));
    }

    public boolean opEgal(boolean valeur)
    {
        return opEgal(new WDBooleen(valeur));
    }

    public boolean opEgal(String valeur)
    {
        return opEgal(new WDChaine(valeur));
    }

    /** Egalite souple : sans tenir compte de la casse ni des espaces qui entourent. */
    public boolean opEgalSouple(String valeur)
    {
        return getString().trim().equalsIgnoreCase(valeur.trim());
    }

    public boolean opDiff(WDObjet valeur)
    {
        return !opEgal(valeur);
    }

    public boolean opInf(WDObjet valeur)
    {
        return compare(valeur) < 0;
    }

    public boolean opInfEgal(WDObjet valeur)
    {
        return compare(valeur) <= 0;
    }

    public boolean opSup(WDObjet valeur)
    {
        return compare(valeur) > 0;
    }

    public boolean opSup(int valeur)
    {
        return opSup(new WDEntier(valeur));
    }

    public boolean opSupEgal(WDObjet valeur)
    {
        return compare(valeur) >= 0;
    }

    // ---- operateurs

    private static boolean isEntierOuBooleen(WDObjet v)
    {
        return v.isEntier() || v.isBooleen();
    }

    private static WDTexteAffichable nombre(long l, double d, boolean entier)
    {
        if (!entier)
            return new WDReel(d);
        return l == (int) l ? new WDEntier(l) : new WDEntier8(l);
    }

    /** Concatenation si la valeur est un texte (ou l'autre operande un texte non numerique), addition sinon. */
    public WDObjet opPlus(WDObjet valeur)
    {
        WDObjet a = getValeur(), b = valeur.getValeur();
        boolean na = isNombre(a) || a.isBooleen();
        if (!na || !(isNombre(b) || b.isBooleen() || isTexteNombre(b)))
            return new WDChaine(a.getString() + b.getString());
        boolean e = isEntierOuBooleen(a) && isEntierOuBooleen(b);
        return nombre(a.getLong() + b.getLong(), a.getDouble() + b.getDouble(), e);
    }

    public WDObjet opPlus(String valeur)
    {
        return opPlus(new WDChaine(valeur));
    }

    public WDObjet opMoins(WDObjet valeur)
    {
        WDObjet a = getValeur(), b = valeur.getValeur();
        return nombre(a.getLong() - b.getLong(), a.getDouble() - b.getDouble(), isEntierOuBooleen(a) && isEntierOuBooleen(b));
    }

    public WDObjet opMult(WDObjet valeur)
    {
        WDObjet a = getValeur(), b = valeur.getValeur();
        return nombre(a.getLong() * b.getLong(), a.getDouble() * b.getDouble(), isEntierOuBooleen(a) && isEntierOuBooleen(b));
    }

    public WDObjet opDiv(WDObjet valeur)
    {
        return new WDReel(getDouble() / valeur.getDouble());
    }

    public WDObjet opMod(WDObjet valeur)
    {
        WDObjet a = getValeur(), b = valeur.getValeur();
        return nombre(isEntierOuBooleen(b) ? a.getLong() % b.getLong() : 0, a.getDouble() % b.getDouble(), isEntierOuBooleen(a) && isEntierOuBooleen(b));
    }

    public WDObjet opMoinsUnaire()
    {
        WDObjet a = getValeur();
        return nombre(-a.getLong(), -a.getDouble(), isEntierOuBooleen(a));
    }

    public WDObjet opInc()
    {
        setValeur(opPlus(new WDEntier(1)));
        return this;
    }

    public WDObjet opDec()
    {
        setValeur(opMoins(new WDEntier(1)));
        return this;
    }

    /** Caractere a la position donnee (la premiere position est 1) ; chaine vide hors du texte. */
    public WDObjet extraireChaine(int position)
    {
        String s = getString();
        return new WDChaine(position >= 1 && position <= s.length() ? s.substring(position - 1, position) : "");
    }
}
