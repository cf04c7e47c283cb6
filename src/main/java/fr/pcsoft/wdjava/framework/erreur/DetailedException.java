package fr.pcsoft.wdjava.framework.erreur;

import fr.pcsoft.wdjava.framework.exception.BaseException;

public class DetailedException extends BaseException{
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
