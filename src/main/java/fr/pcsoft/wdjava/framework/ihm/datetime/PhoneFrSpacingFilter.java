package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Téléphone français : chiffres par paires séparées par des points. */
class PhoneFrSpacingFilter extends SegmentFormatter {
	PhoneFrSpacingFilter(InputMask pMasque) {
		// 0123456789 gives 01.23.45.67.89.
		super(pMasque, ".", 2);
	}
}
