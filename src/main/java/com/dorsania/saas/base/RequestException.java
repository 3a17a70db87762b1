package com.dorsania.saas.base;

import java.io.IOException;

/**
 * Request exception
 */
public class RequestException extends RuntimeException {

	/**
	 * Create request exception
	 * 
	 * @param cause
	 */
	public RequestException(IOException cause) {
		super(cause);
	}
	/**
	 * Get {@link IOException} that triggered this request exception
	 * 
	 * @return {@link IOException} cause
	 */
	public IOException getIOException() {
		// The cause is always an IOException, because the only constructor accepts one.
		return (IOException) super.getCause();
	}
	@Override
	public Throwable getCause() {
		return getIOException();
	}
}
