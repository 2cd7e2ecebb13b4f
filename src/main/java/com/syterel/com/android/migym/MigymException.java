/*
 * An application checked exception that keeps its own copy of the message. toString returns that
 * message without the class name when one is set. getMessage returns null after the no-argument
 * constructor, and the cause's text after the cause-only one.
 */
package com.syterel.com.android.migym;

public class MigymException extends Exception {
	private static final long serialVersionUID = 1L;

	private String message = null;

	public MigymException() {
		super();
	}

	public MigymException(String message) {
		super(message);
		this.message = message;
	}

	public MigymException(String message, Throwable cause) {
		super(message, cause);
		this.message = message;
	}

	public MigymException(Throwable cause) {
		super(cause);
		this.message = super.getMessage();
	}

	@Override
	public String toString() {
		return message != null ? message : super.toString();
	}

	@Override
	public String getMessage() {
		return message;
	}

}
