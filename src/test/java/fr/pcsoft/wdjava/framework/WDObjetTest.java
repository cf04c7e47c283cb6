/*
 * Plain JUnit tests, without Robolectric, of the runtime value objects. They cover strict and
 * loose equality, conversions between text, boolean and integer, character extraction counted from
 * 1, and + working as concatenation or addition. They also cover comparison by number or by text,
 * the increment and less-or-equal operators in a loop, and an object that forwards everything to
 * what getValeur returns.
 */
package fr.pcsoft.wdjava.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WDObjetTest
{
    @Test
    public void egaliteStricteEtSouple()
    {
        WDObjet s = new WDChaineA("Abc");
        // Strict equality: WDChaineA and WDChaineU with the same text are equal, but a case change
        // or a leading space makes them differ.
        assertTrue(s.opEgal(new WDChaineU("Abc")));
        assertFalse(s.opEgal(new WDChaine("abc")));
        assertFalse(s.opEgal(new WDChaine(" Abc")));
        // Loose equality ignores case and surrounding spaces, so " aBC " equals "Abc", but the
        // shorter "ab" does not.
        assertTrue(s.opEgalSouple(" aBC "));
        assertFalse(s.opEgalSouple("ab"));
        assertTrue(new WDBooleen(false).opEgal(false));
        assertTrue(new WDEntier(-1).opEgal(-1));
        // An integer and the text "12" are compared as numbers.
        assertTrue(new WDEntier(12).opEgal(new WDChaine("12")));
    }

    @Test
    public void texteVersBooleenEtEntierEtRetour()
    {
        WDBooleen b = new WDBooleen();
        // Round trip through the text that the boolean produces itself, so the test holds whatever
        // words it uses for true and false.
        b.setValeur(new WDChaine(new WDBooleen(true).getString()));
        assertTrue(b.getBoolean());
        b.setValeur(new WDChaine(new WDBooleen(false).getString()));
        assertFalse(b.getBoolean());
        WDEntier e = new WDEntier();
        e.setValeur(new WDChaine("12"));
        assertEquals(12, e.getInt());
        assertEquals("12", e.getString());
        assertEquals(8, new WDEntier(new WDChaine(new WDEntier(8).getString())).getInt());
    }

    @Test
    public void extractionAPartirDe1()
    {
        WDObjet s = new WDChaineA("xyz");
        assertEquals("x", s.extraireChaine(1).getString());
        assertEquals("z", s.extraireChaine(3).getString());
        // Position 4 is past the end of "xyz" and gives empty text, not an exception.
        assertEquals("", s.extraireChaine(4).getString());
    }

    @Test
    public void concatenationOuAddition()
    {
        // The left operand decides: text + 2 gives "12", integer + integer stays the integer 3,
        // and 1 + 0.5 gives "1.5".
        assertEquals("12", new WDChaineA("1").opPlus(new WDEntier(2)).getString());
        assertEquals("ab", new WDChaineA("a").opPlus("b").getString());
        WDObjet somme = new WDEntier(1).opPlus(new WDEntier(2));
        assertTrue(somme.isEntier());
        assertEquals(3, somme.getInt());
        assertEquals("1.5", new WDEntier(1).opPlus(new WDReel(0.5)).getString());
    }

    @Test
    public void comparaisonNombreOuTexte()
    {
        // 10 > "9" is true as numbers, but "10" > "9" is false as text, because '1' sorts before
        // '9'.
        assertTrue(new WDEntier(10).opSup(new WDChaine("9")));
        assertFalse(new WDChaine("10").opSup(new WDChaine("9")));
        assertFalse(new WDEntier(0).opSup(0));
    }

    @Test
    public void boucleOpIncOpInfEgal()
    {
        WDObjet i = new WDEntier();
        int tours = 0;
        // i takes the values 1, 2 and 3 through the body, then 4 fails the test: three turns, and
        // i ends at 4.
        for (i.setValeur(1); i.opInfEgal(new WDEntier(3)); i.opInc())
            tours++;
        assertEquals(3, tours);
        assertEquals(4, i.getInt());
    }

    @Test
    public void unChampTravailleSurSaValeur()
    {
        // An anonymous object that overrides only getValeur. The type check, the comparison and
        // its use as the source of setValeur all go through the wrapped 5.
        WDObjet champ = new WDObjet() {
            private final WDObjet valeur = new WDEntier(5);

            @Override
            public WDObjet getValeur()
            {
                return valeur;
            }
        };
        assertTrue(champ.isEntier());
        assertTrue(champ.opEgal(5));
        WDObjet copie = new WDEntier();
        copie.setValeur(champ);
        assertEquals(5, copie.getInt());
    }
}
