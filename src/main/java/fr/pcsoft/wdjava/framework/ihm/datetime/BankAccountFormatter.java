package fr.pcsoft.wdjava.framework.ihm.datetime;

/** IBAN : tranches de quatre caractères. */
class BankAccountFormatter extends SegmentFormatter {
	BankAccountFormatter(InputMask pMasque) {
		// Every group has four characters; only the last may be shorter.
		super(pMasque, " ", 4);
	}
}
