/*
 * Four int constants, each a distinct power of two, usable as bit flags.
 */
package fr.pcsoft.wdjava.framework.ihm;

public interface IWDTypeFenetre {
   int MODALE = 1;
   int NON_MODALE = 2;
   int FILLE = 4;
   int APPLET = 8;
}
