package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Code postal canadien : A1A 1A1. */
class CanadaPostalCodeFormatter extends SegmentFormatter {
	CanadaPostalCodeFormatter(InputMask pMasque) {
		// a1a1a1 gives A1A A1A, letters uppercased; extra characters form groups of 3.
		super(pMasque, " ", 3, 3);
	}
}
