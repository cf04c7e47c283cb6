/*
 * Defines a BaseException whose message can be paired with a separate detail text, both handed to
 * BaseException.
 */
package fr.pcsoft.wdjava.framework.exception;

public class DetailedException extends BaseException
{
	public DetailedException(String message)
	{
		super(message);
	}

	/**
	 * 
	 * @param message
	 * @param detail
	 */
	public DetailedException(String message, String messageDetail)
	{
		super(message, messageDetail);
	}
}
