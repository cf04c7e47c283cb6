package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Numéro de sécurité sociale américain : 123-45-6789. */
class UsSocialSecurityFormatter extends SegmentFormatter {
	UsSocialSecurityFormatter(InputMask pMasque) {
		// 123456789 gives 123-45-6789; extra characters form groups of 4.
		super(pMasque, "-", 3, 2, 4);
	}
}
