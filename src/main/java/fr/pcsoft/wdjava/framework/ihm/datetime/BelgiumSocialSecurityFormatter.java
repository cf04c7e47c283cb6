package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Numéro national belge : date, numéro d'ordre et clé. */
class BelgiumSocialSecurityFormatter extends SegmentFormatter {
	BelgiumSocialSecurityFormatter(InputMask pMasque) {
		// 12345678901 gives 123456-789-01; extra characters form groups of 2.
		super(pMasque, "-", 6, 3, 2);
	}
}
