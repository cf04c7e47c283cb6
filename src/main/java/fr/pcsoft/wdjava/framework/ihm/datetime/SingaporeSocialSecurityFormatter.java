package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Numéro de Singapour : lettre, 7 chiffres, lettre de contrôle. */
class SingaporeSocialSecurityFormatter extends SegmentFormatter {
	SingaporeSocialSecurityFormatter(InputMask pMasque) {
		// s1234567d gives S-1234567-D; extra characters form groups of 1.
		super(pMasque, "-", 1, 7, 1);
	}
}
