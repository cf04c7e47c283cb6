/*
 * Formats a Dutch postal code: 1234ab becomes 1234 AB through SegmentFormatter.
 */
package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Code postal néerlandais : 1234 AB. */
class NetherlandsPostalCodeFormatter extends SegmentFormatter {
	NetherlandsPostalCodeFormatter(InputMask pMasque) {
		super(pMasque, " ", 4, 2);
	}
}
