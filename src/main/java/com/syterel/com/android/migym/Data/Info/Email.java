package com.syterel.com.android.migym.Data.Info;

/**
 * An email read from a scanned MATMSG code: recipients, subject and body.
 */
public class Email {

	/**
	 * Can hold several recipients. Null until set.
	 */
	private String[] to;
	private String subject;
	private String body;

	public String[] getTo() {
		return to;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
