package com.pririria.http;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers the server's authentication challenge for a request with its user name and password.
 */
class CredentialAuthenticator extends Authenticator {
	final HttpRequest2 request;
	private final String user;
	private final String pass;

	CredentialAuthenticator(HttpRequest2 request, String user, String pass) {
		this.request = request;
		this.user = user;
		this.pass = pass;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, pass.toCharArray());
	}
}
