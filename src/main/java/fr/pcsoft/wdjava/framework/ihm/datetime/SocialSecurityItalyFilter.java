package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Code fiscal italien : 3, 3, 5 et 5 caractères. */
class SocialSecurityItalyFilter extends SegmentFormatter {
	SocialSecurityItalyFilter(InputMask pMasque) {
		// Sixteen characters give four space-separated groups; extra characters form groups of 5.
		super(pMasque, " ", 3, 3, 5, 5);
	}
}
