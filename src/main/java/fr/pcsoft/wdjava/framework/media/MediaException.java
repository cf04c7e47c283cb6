/*
 * Error raised by media operations, holding a message and, through the second constructor, a
 * detail.
 */
package fr.pcsoft.wdjava.framework.media;

import fr.pcsoft.wdjava.framework.exception.BaseException;

public class MediaException extends BaseException
{
	public MediaException(String message)
	{
		super(message);
	}

	public MediaException(String message, String detail)
	{
		super(message, detail);
	}
}
