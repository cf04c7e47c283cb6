/*
 * Defines a BaseException built from a message alone.
 */
package fr.pcsoft.wdjava.framework.exception;

public class SimpleException extends BaseException
{

	public SimpleException(String message)
	{
		super(message);
	}

}
