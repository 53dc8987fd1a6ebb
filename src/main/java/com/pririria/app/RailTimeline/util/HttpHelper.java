/*
 * Sends GET and form POST requests through Apache HttpClient, with a 10 s connect timeout and a 20
 * s read timeout from createHttpClient. openStream and getBytes make one attempt and hand back the
 * raw body. fetchText, fetchTextWithAuth, sendRequest and postForm make up to four attempts and
 * return the body as a String, or "" on a non-200 reply or when every attempt throws. Requests run
 * against the static cookieStore whenever it is non-null, and sendRequest replaces that store on
 * sign-in, so every later call carries the new session.
 */
package com.pririria.app.RailTimeline.util;

import com.pririria.http.ServerSetting;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Every request shares the static cookie store, which carries the site session from one page step
 * to the next. Each call builds a fresh client and connection manager, and shuts it down when done.
 */
public class HttpHelper {

	// Initialize Authentication interceptor
	public static HttpRequestInterceptor authInterceptor = new PreemptiveAuthInterceptor();

	// Initialize Cookie store
	public static CookieStore cookieStore = new BasicCookieStore();

	/**
	 * A single GET with no retry. The caller owns the returned stream and must close it; closing
	 * it shuts the client down, as does a failed request.
	 */
	public static InputStream openStream(String strUrl, Header[] headers) throws IOException {
		HttpResponse response;
		// No credentials are passed, so the auth interceptor is not added to this client.
		final DefaultHttpClient httpClient = createHttpClient(null, null);
		HttpGet httpGet = new HttpGet(ServerSetting.url(strUrl));
		if (headers != null)
			httpGet.setHeaders(headers);
		try {
			// The store goes into a per-request context, so cookies set by this response land in
			// the shared store.
			if (cookieStore != null) {
				HttpContext localContext = new BasicHttpContext();
				localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
				response = httpClient.execute(httpGet, localContext);
			} else {
				response = httpClient.execute(httpGet);
			}
		} catch (IOException e) {
			// On a failed execute no stream reaches the caller, so the connection manager is shut
			// down here instead of in close.
			httpClient.getConnectionManager().shutdown();
			throw e;
		}

		Log.d("RailTimeline3", "cookieStore: " + (cookieStore != null ? cookieStore.getCookies().size() + " cookies" : "none"));

		// The body is wrapped for any status code; closing the wrapper closes the body first and
		// then shuts the manager down, even if that first close throws.
		return new FilterInputStream(response.getEntity().getContent()) {
			@Override
			public void close() throws IOException {
				try {
					super.close();
				} finally {
					httpClient.getConnectionManager().shutdown();
				}
			}
		};
	}

	/**
	 * The whole body of a single GET, read from openStream.
	 */
	public static byte[] getBytes(String url, Header[] headers) throws IOException {
		InputStream in = openStream(url, headers);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies in 4096-byte chunks until read returns -1; the close below also shuts down the
		// client that openStream created.
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * A GET without credentials, with the same retry and empty-result rules as fetchTextWithAuth.
	 */
	public static String fetchText(String url) {
		return fetchTextWithAuth(url, null, null);
	}

	/**
	 * Credentials are set only when both user and pw are non-null.
	 */
	public static String fetchTextWithAuth(String url, String user, String pw) {
		String result = "";

		DefaultHttpClient httpClient = createHttpClient(user, pw);

		int i = 0;
		// i++ <= 3 compares before incrementing, so the body runs for i = 0, 1, 2 and 3: four
		// attempts at most.
		while (i++ <= 3) {
			try {
				HttpGet httpGet = new HttpGet(new URI(ServerSetting.url(url)));

				HttpResponse response;
				if (cookieStore != null) {
					HttpContext localContext = new BasicHttpContext();
					localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
					response = httpClient.execute(httpGet, localContext);
				} else {
					response = httpClient.execute(httpGet);
				}

				// Any status other than 200 leaves result as "" but still breaks out; only an
				// exception leads to another attempt.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity());
				}
				break;

			} catch (Exception e) {
				Log.e("news http error", e.toString());
			}
		}
		// Shut down once the passes end, so a retry still has the client.
		httpClient.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * A non-null nvps makes the request a UTF-8 form POST; otherwise it is a GET. It uses the same
	 * four-attempt loop as fetchTextWithAuth.
	 */
	public static String sendRequest(String url, String user, String pw, Header[] headers, List<NameValuePair> nvps, boolean isSignin) {
		String result = "";

		DefaultHttpClient httpClient = createHttpClient(user, pw);

		int i = 0;
		while (i++ <= 3) {
			try {
				HttpUriRequest httpUriRequest;
				if (nvps != null) {
					HttpPost httpPost = new HttpPost(new URI(ServerSetting.url(url)));
					httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
					httpUriRequest = httpPost;
				} else {
					HttpGet httpGet = new HttpGet(new URI(ServerSetting.url(url)));
					httpUriRequest = httpGet;
				}
				if (headers != null)
					httpUriRequest.setHeaders(headers);
				// A sign-in starts a new, empty cookie store and drops the old session; this runs
				// on every attempt, so a retry also starts empty.
				if (isSignin)
					cookieStore = new BasicCookieStore();
				HttpResponse response;
				if (cookieStore != null) {
					HttpContext localContext = new BasicHttpContext();
					localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
					response = httpClient.execute(httpUriRequest, localContext);
				} else {
					response = httpClient.execute(httpUriRequest);
				}

				Log.d("RailTimeline3", "cookieStore: " + (cookieStore != null ? cookieStore.getCookies().size() + " cookies" : "none"));

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(response.getEntity());

				}
				// As in fetchTextWithAuth, a non-200 reply ends the loop with "", and only an
				// exception gives another pass.
				break;
			} catch (Exception e) {
				Log.e("http post error", e.toString());
			}
		}
		httpClient.getConnectionManager().shutdown();
		Log.d("HttpRequest", result);

		return result;
	}

	/**
	 * No credentials and no sign-in, so the current cookie store is kept and its session reused.
	 */
	public static String postForm(String url, Header[] headers, List<NameValuePair> nvps) {
		return sendRequest(url, null, null, headers, nvps, false);
	}

	/**
	 * Each call makes a new scheme registry, thread-safe connection manager and params object, and
	 * the caller must shut the manager down. Plain sockets serve http on port 80 and SSL sockets
	 * serve https on port 443.
	 */
	public static DefaultHttpClient createHttpClient(String user, String pw) {
		SchemeRegistry supportedSchemes = new SchemeRegistry();

		SocketFactory sf = PlainSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("http", sf, 80));
		sf = SSLSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("https", sf, 443));

		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParameters, supportedSchemes);
		DefaultHttpClient httpClient = new DefaultHttpClient(ccm, httpParameters);
		// The interceptor is inserted at index 0 so it runs before the client's other request
		// interceptors.
		if (user != null && pw != null) {
			AuthScope scope = AuthScope.ANY;
			Credentials creds = new UsernamePasswordCredentials(user, pw);
			httpClient.getCredentialsProvider().setCredentials(scope, creds);
			httpClient.addRequestInterceptor(authInterceptor, 0);
		}

		return httpClient;
	}
}
