/*
 * Stores text and, optionally, the raw bytes it came from. When bytes are set, the text is their
 * ISO-8859-1 decoding, which keeps both views in step, one char per byte. setValeur(String) drops
 * the bytes. setValeur(WDObjet) keeps bytes only when the source reports isMemoBinaire. The type
 * id follows the project's ANSI or Unicode mode unless a subclass fixes it.
 */
package fr.pcsoft.wdjava.framework;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Chaine de caracteres ; peut aussi contenir des donnees binaires (buffer lu d'un memo). */
public class WDChaine extends WDTexteAffichable
{
    /** Identifiants de type des chaines ANSI et Unicode. */
    static final int TYPE_CHAINE_ANSI = 16, TYPE_CHAINE_UNICODE = 17;
    /**
     * Matches, at the start after spaces, an optional sign, digits with an optional fraction (or a
     * fraction starting with a dot), and an optional exponent. For example, "  -3.5e2kg" gives
     * -350.0 and "abc" gives 0.
     */
    private static final Pattern DEBUT_NOMBRE = Pattern.compile("^\\s*[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

    private String valeur;
    private byte[] binaire;

    public WDChaine()
    {
        this("");
    }

    public WDChaine(String valeur)
    {
        this.valeur = valeur == null ? "" : valeur;
    }

    public WDChaine(boolean valeur)
    {
        this(valeur ? "1" : "0");
    }

    public WDChaine(byte[] binaire)
    {
        setBinaire(binaire);
    }

    /** Contenu binaire complet du flux, qui est ensuite ferme. */
    public WDChaine(InputStream flux)
    {
        ByteArrayOutputStream contenu = new ByteArrayOutputStream();
        byte[] tampon = new byte[8192];
        try (InputStream in = flux)
        {
            // Copies 8 KB chunks until read returns -1 or 0. Try-with-resources closes the stream
            // even on error, and an IOException becomes an IllegalStateException.
            for (int n; (n = in.read(tampon)) > 0; )
                contenu.write(tampon, 0, n);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        setBinaire(contenu.toByteArray());
    }

    private void setBinaire(byte[] donnees)
    {
        binaire = donnees;
        // ISO-8859-1 maps each byte to exactly one char, so getString has one char per byte and
        // sizeOf agrees with the text length.
        valeur = new String(donnees, StandardCharsets.ISO_8859_1);
    }

    /** Type chaine du projet, selon son mode (ANSI ou Unicode). */
    public static int getTypeChaineAnsiOuUnicode()
    {
        fr.pcsoft.wdjava.framework.projet.WDProjet projet = fr.pcsoft.wdjava.framework.projet.WDProjet.getInstance();
        // With no project instance, ANSI is used.
        return projet == null || projet.isModeAnsi() ? TYPE_CHAINE_ANSI : TYPE_CHAINE_UNICODE;
    }

    /** Valeur numerique du debut du texte (0 s'il ne commence pas par un nombre). */
    static double atof(String texte)
    {
        Matcher m = DEBUT_NOMBRE.matcher(texte);
        return m.find() ? Double.parseDouble(m.group().trim()) : 0;
    }

    public double atof()
    {
        return atof(valeur);
    }

    public int sizeOf()
    {
        return binaire != null ? binaire.length : valeur.length();
    }

    @Override
    public String getString()
    {
        return valeur;
    }

    @Override
    public byte[] getDonneeBinaire()
    {
        return binaire != null ? binaire : valeur.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Override
    public int getTypeVar()
    {
        return getTypeChaineAnsiOuUnicode();
    }

    @Override
    public boolean isChaine()
    {
        return true;
    }

    @Override
    public boolean isMemoBinaire()
    {
        return binaire != null;
    }

    @Override
    public void setValeur(WDObjet objet)
    {
        WDObjet v = objet.getValeur();
        if (v.isMemoBinaire())
            setBinaire(v.getDonneeBinaire());
        else
            setValeur(v.getString());
    }

    @Override
    public void setValeur(String texte)
    {
        // Clearing binaire makes isMemoBinaire false, and getDonneeBinaire then re-encodes the
        // text.
        binaire = null;
        valeur = texte == null ? "" : texte;
    }
}
