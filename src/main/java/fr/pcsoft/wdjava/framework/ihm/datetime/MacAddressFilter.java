package fr.pcsoft.wdjava.framework.ihm.datetime;

/** Adresse MAC : six octets hexadécimaux séparés par des deux-points. */
class MacAddressFilter extends SegmentFormatter {
	MacAddressFilter(InputMask pMasque) {
		// aabbccddeeff gives AA:BB:CC:DD:EE:FF; every group has two characters.
		super(pMasque, ":", 2);
	}
}
