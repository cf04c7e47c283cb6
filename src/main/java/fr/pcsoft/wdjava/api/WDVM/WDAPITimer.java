package fr.pcsoft.wdjava.api.WDVM;

import android.app.Activity;

import fr.pcsoft.wdjava.framework.WDObjet;
import fr.pcsoft.wdjava.framework.codepage.ValueConverter;
import fr.pcsoft.wdjava.framework.exception.WDErreurManager;
import fr.pcsoft.wdjava.framework.ihm.WDComposantFenetre;
import fr.pcsoft.wdjava.framework.poo.ChargeurClasse;
import fr.pcsoft.wdjava.framework.projet.WDContexte;
import fr.pcsoft.wdjava.framework.projet.WDProjet;
import fr.pcsoft.wdjava.framework.thread.ProcedureRunner;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * <p>
 * Timers : une procédure appelée régulièrement, sur le thread principal, pour la fenêtre qui l'a lancée.
 * </p>
 */
public class WDAPITimer {
    /** Préfixe des méthodes générées pour les procédures. */
    private static final String PREFIXE_PROCEDURE = "fWD_";

    /**
     * Static and shared by all windows: a number names one timer across the whole program.
     */
    private static final HashMap<Integer, Runnable> timers = new HashMap<Integer, Runnable>();
    private static int prochainNumero = 1;

    /** Fonction WL <b><code>timerSys</code></b> avec un numéro attribué automatiquement, renvoyé. */
    public static int timerSys(WDObjet procedure, int delai) {
        // Skips numbers in use. Example: timers 1 and 2 running and counter at 1 give 3, and the
        // counter becomes 4.
        while (timers.containsKey(prochainNumero)) {
            prochainNumero++;
        }
        return timerSys(procedure, delai, prochainNumero++);
    }

    /**
     * Fonction WL <b><code>timerSys</code></b> : appelle la procédure (nom de procédure ou de méthode générée)
     * toutes les <code>delai</code> centièmes de seconde, jusqu'à finTimerSys ou la fermeture de la fenêtre.
     */
    public static int timerSys(WDObjet procedure, int delai, long numero) {
        // The long is cut to int, so 4294967297 becomes timer 1.
        final int id = (int) numero;
        final WDComposantFenetre fenetre = (WDComposantFenetre) WDContexte.getMaFenetre();
        final Object activite = fenetre != null ? fenetre.getUIComp() : null;
        String nom = procedure.getString();
        // A name that already starts with the prefix is used unchanged; any other is converted and
        // prefixed.
        if (!nom.startsWith(PREFIXE_PROCEDURE)) {
            nom = PREFIXE_PROCEDURE + ValueConverter.toCamelIdentifier(nom, true);
        }
        // Méthode de la fenêtre, sinon procédure globale d'une collection du projet
        Object cible = fenetre;
        Method methode = fenetre != null ? chercherMethode(fenetre.getClass(), nom) : null;
        String[] collections = methode == null ? WDProjet.getInstance().getNomCollectionProcedure() : null;
        for (int i = 0; methode == null && collections != null && i < collections.length; i++) {
            // A collection procedure is called with a null target, so it has to be static.
            cible = null;
            try {
                methode = chercherMethode(ChargeurClasse.chargerClasse(collections[i]), nom);
            } catch (ClassNotFoundException e) {
                methode = null;
            }
        }
        if (methode == null) {
            // The error shows the name as the caller wrote it, not the prefixed method name.
            WDErreurManager.throwError(procedure.getString());
        }
        final Method m = methode;
        final Object c = cible;
        // delai is in hundredths of a second: 50 gives 500 ms; multiplying by a long keeps large
        // delays from overflowing int.
        final long ms = delai * 10L;
        // Starting a timer under a number already running replaces it instead of running both.
        finTimerSys(id);
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                // La fenêtre fermée (ou rouverte dans une autre activité) arrête ses timers
                if (activite != null && (fenetre.getUIComp() != activite || ((Activity) activite).isFinishing())) {
                    // Two-argument remove drops the entry only if it is still this tick, so a
                    // newer timer with the same number stays.
                    timers.remove(id, this);
                    return;
                }
                // Reposted before the call, so an exception from the procedure does not stop the
                // timer, and finTimerSys inside the procedure still removes the repost.
                ProcedureRunner.getMainHandler().postDelayed(this, ms);
                try {
                    m.invoke(c);
                } catch (Exception e) {
                    WDErreurManager.handleThrowable(e);
                }
            }
        };
        timers.put(id, tick);
        // The first call comes after one full delay, not at once.
        ProcedureRunner.getMainHandler().postDelayed(tick, ms);
        return id;
    }

    /** Fonction WL <b><code>finTimerSys</code></b> : arrête le timer de ce numéro. */
    public static void finTimerSys(int numero) {
        // An unknown number does nothing.
        Runnable tick = timers.remove(numero);
        if (tick != null) {
            ProcedureRunner.getMainHandler().removeCallbacks(tick);
        }
    }

    private static Method chercherMethode(Class<?> classe, String nom) {
        try {
            // getMethod finds only public methods, inherited ones included, taking no parameters.
            Method methode = classe.getMethod(nom);
            methode.setAccessible(true);
            return methode;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
