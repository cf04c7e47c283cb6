/*
 * Holds three boolean flags plus indexDebut and indexFin, which start at -1.
 */
package fr.pcsoft.wdjava.framework.ihm;

class ChampState {
	boolean bloque = false;
	boolean modifie = false;
	boolean obligatoire = false;
	int indexDebut = -1;
	int indexFin = -1;
}
