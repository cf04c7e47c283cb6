package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Carte American Express : 4, 6 et 5 chiffres. */
class AmexCardFormatter extends SegmentFormatter {
	AmexCardFormatter(InputMask pMasque) {
		// Fifteen characters give 1234 567890 12345; extra characters form groups of 5.
		super(pMasque, " ", 4, 6, 5);
	}
}
