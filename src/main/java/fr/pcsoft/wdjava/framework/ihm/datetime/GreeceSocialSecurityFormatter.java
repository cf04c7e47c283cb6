package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Numéro grec : 2 lettres et 4 chiffres. */
class GreeceSocialSecurityFormatter extends SegmentFormatter {
	GreeceSocialSecurityFormatter(InputMask pMasque) {
		// AB1234 gives AB 1234; extra characters form groups of 4.
		super(pMasque, " ", 2, 4);
	}
}
