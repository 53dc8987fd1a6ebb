/*
 * An HttpClient request interceptor that, on each request, looks up stored credentials for the
 * target host and port and installs a Basic scheme in the target auth state, so the Authorization
 * header goes out without waiting for a 401 challenge.
 */
package com.pririria.app.RailTimeline.util;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * Sends Basic credentials with the first request, before the server asks for them, when the
 * client's credentials provider holds some for the target host.
 */
class PreemptiveAuthInterceptor implements HttpRequestInterceptor {

	@Override
	public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
		AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
		// Skips when the context has no target auth state or a scheme is already chosen, so an
		// existing one is not overwritten.
		if (authState == null || authState.getAuthScheme() != null) {
			return;
		}
		CredentialsProvider provider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
		HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
		// Credentials are looked up for this host and port; a URL without an explicit port gives
		// port -1, which AuthScope treats as any port.
		Credentials credentials = provider.getCredentials(new AuthScope(target.getHostName(), target.getPort()));
		if (credentials != null) {
			authState.update(new BasicScheme(), credentials);
		}
	}
}
