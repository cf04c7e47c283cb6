package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Numéro de sécurité sociale britannique : AB 12 34 56 C. */
class UkSocialSecurityFormatter extends SegmentFormatter {
	UkSocialSecurityFormatter(InputMask pMasque) {
		// ab123456c gives AB 12 34 56 C.
		super(pMasque, " ", 2, 2, 2, 2, 1);
	}
}
