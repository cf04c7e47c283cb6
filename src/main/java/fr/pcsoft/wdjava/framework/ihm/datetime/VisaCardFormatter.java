package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Carte Visa : 4 tranches de quatre chiffres. */
class VisaCardFormatter extends SegmentFormatter {
	VisaCardFormatter(InputMask pMasque) {
		// Sixteen digits give four groups; longer numbers keep groups of four.
		super(pMasque, " ", 4);
	}
}
