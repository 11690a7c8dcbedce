/*
 * Holds the code and message of a server error, and getInstance builds a field-by-field copy of
 * one.
 */
package com.teldavan.mobile365.data;

/**
 * Error element of a server reply: Code and Message.
 */
public class LogisticError {
	private int errorCode = 0;
	private String errorMessage = "";

	public int getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public static LogisticError getInstance(LogisticError err) {
		// The copy shares no changeable state with err, since the int is copied and the String
		// cannot change.
		LogisticError x = new LogisticError();
		x.errorCode = err.errorCode;
		x.errorMessage = err.errorMessage;
		return x;
	}
}
