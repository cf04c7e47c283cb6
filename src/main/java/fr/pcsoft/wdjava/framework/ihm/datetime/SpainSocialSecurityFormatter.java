package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Numéro espagnol : 8 chiffres et la lettre de contrôle. */
class SpainSocialSecurityFormatter extends SegmentFormatter {
	SpainSocialSecurityFormatter(InputMask pMasque) {
		// 12345678z gives 12345678-Z; every further character gets its own group.
		super(pMasque, "-", 8, 1);
	}
}
