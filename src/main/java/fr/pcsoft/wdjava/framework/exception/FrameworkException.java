/*
 * BaseException subtype with no added state; both constructors pass the message, and the optional
 * detail, straight through.
 */
package fr.pcsoft.wdjava.framework.exception;

public class FrameworkException extends BaseException
{
	public FrameworkException(String message)
	{
		super(message);
	}

	public FrameworkException(String message, String detail)
	{
		super(message, detail);
	}
}
