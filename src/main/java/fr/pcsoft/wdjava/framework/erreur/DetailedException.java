package fr.pcsoft.wdjava.framework.erreur;

import fr.pcsoft.wdjava.framework.exception.BaseException;

public class DetailedException extends fr.pcsoft.wdjava.framework.exception.DetailedException{
	public DetailedException(String detail) {
		super(detail);
	}

	/**
	 * 
	 * @param message
	 * @param detail
	 */
	public DetailedException(String message, String detail){
		super(message, detail);
	}
}
