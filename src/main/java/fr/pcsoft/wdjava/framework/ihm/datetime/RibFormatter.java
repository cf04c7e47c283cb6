package fr.pcsoft.wdjava.framework.ihm.datetime;

/** RIB : banque, guichet, compte et clé. */
class RibFormatter extends SegmentFormatter {
	RibFormatter(InputMask pMasque) {
		// 23 characters give 12345 12345 12345678901 12; extra characters form groups of 2.
		super(pMasque, " ", 5, 5, 11, 2);
	}
}
