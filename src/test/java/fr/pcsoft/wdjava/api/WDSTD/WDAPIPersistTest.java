/*
 * Tests of saved parameters and of the encryption used on a stored password. A saved value must
 * survive a new init of the store, and an absent or empty name must give the default. crypte must
 * give the same output for the same key and a different one for another key. setUp makes an
 * activity current and then initialises the store, in that order.
 */
package fr.pcsoft.wdjava.api.WDSTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDChaine;
import fr.pcsoft.wdjava.framework.ihm.activite.ActiviteHolder;
import fr.pcsoft.wdjava.framework.persistence.ParameterStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WDAPIPersistTest {

    @Before
    public void setUp() {
        // comme le lanceur de l'application : l'activité courante donne le contexte Android
        ActiviteHolder.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // The store is initialised only after an activity is current, as the launcher does.
        ParameterStore.init(1, null);
    }

    @Test
    public void parametreSauveEstRechargeApresRedemarrage() {
        WDAPIPersist.sauveParametre("LONGEUR_GENEREE", "12");
        // A second init acts as a restart, so the value must be read back from storage.
        ParameterStore.init(1, null);
        assertEquals("12", WDAPIPersist.chargeParametre("LONGEUR_GENEREE", "8").getString());
    }

    @Test
    public void nomAbsentOuVideDonneLaValeurParDefaut() {
        // Saving under an empty name must not make "" readable: chargeParametre("", "d") still
        // gives "d".
        WDAPIPersist.sauveParametre("", "x");
        assertEquals("8", WDAPIPersist.chargeParametre("ABSENT", "8").getString());
        assertEquals("d", WDAPIPersist.chargeParametre("", "d").getString());
    }

    @Test
    public void crypteEstDeterministeEtDependDeLaCle() {
        String c = WDAPICrypt.crypte(new WDChaine("secret"), "CLE", 2, false).getString();
        WDAPIPersist.sauveParametre("MDPGLOBAL", c);
        assertEquals(WDAPICrypt.crypte(new WDChaine("secret"), "CLE", 2, false).getString(), WDAPIPersist.chargeParametre("MDPGLOBAL").getString());
        // Only key dependence is checked here. The saved value must be read back as the exact
        // encrypted string.
        assertNotEquals(c, WDAPICrypt.crypte(new WDChaine("secret"), "AUTRE", 2, false).getString());
    }
}
