/*
 * Pairs an error's code and message; toString gives "R2Error [code=-1, message=...]", the form
 * that log lines and printouts show.
 */
package com.evrania.sdk.entity;

public class R2Error {
	private String code;
	private String message;

	public R2Error(String code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "R2Error [code=" + code + ", message=" + message + "]";
	}
}
