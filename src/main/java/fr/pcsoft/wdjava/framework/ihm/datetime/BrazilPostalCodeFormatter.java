/*
 * Formats a Brazilian postal code: 12345678 becomes 12345-678 through SegmentFormatter.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Code postal brésilien : 12345-678. */
class BrazilPostalCodeFormatter extends SegmentFormatter {
	BrazilPostalCodeFormatter(InputMask pMasque) {
		super(pMasque, "-", 5, 3);
	}
}
