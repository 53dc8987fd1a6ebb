/*
 * Runs one HTTP request, using retries and redirects, on whatever thread calls run. A caller sets
 * the URL, parameters, headers, credentials, cookies and options through the setters, then calls
 * run. run may answer from the file cache; otherwise it opens an HttpURLConnection, sends the
 * request, and reads the body as text or bytes. The outcome is left in statusCode, result,
 * responseBytes and failed, and is passed to the listener and to onResult. A static block sets the
 * default TLS socket factory and hostname verifier for every HttpsURLConnection in the process.
 */
package com.pririria.http;

import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.util.CharArrayBuffer;

import android.util.Base64;

public class HttpRequest2 implements Runnable
{
	private String url;
	private boolean failed = false;
	public static String logTag = "HxRequest";
	/**
	 * -999 means no response code has been read yet; run also uses -3 for a SocketException and -2
	 * for any other exception.
	 */
	private int statusCode = -999;
	protected String result = null;
	private byte[] responseBytes = null;
	/**
	 * Guards the opening and disconnecting of connection in run.
	 */
	private Object connectionLock = new Object();
	/**
	 * addParam stores the keys in lowercase; method 1 sends the params URL-encoded in the query
	 * string, and any other method sends them as a POST body.
	 */
	private HashMap params = new HashMap();
	private HashMap headers = new HashMap();

	/**
	 * -1 leaves the connection's own timeouts in place.
	 */
	private int timeoutMs = -1;
	private int maxAttempts = 1;
	private static final int MAX_REDIRECTS = 10;
	protected boolean debug = false;
	private boolean useDefaultAuth = false;
	private String defaultCharset = null;
	private ResponseListener listener = null;
	private String userAgent = null;
	private boolean useCache = false;
	private boolean binaryResponse = false;
	private boolean useCookies = false;
	private boolean sendDefaultHeaders = true;
	/**
	 * These two fields are static, so the last Cookie header and cookie value built by any
	 * instance are shared by all instances.
	 */
	private static String cookieHeader = "";
	private static String lastCookieValue = "";
	/**
	 * Maps cookie names to values; JSESSIONID is kept across setCookies calls and Set-Cookie
	 * updates unless a new value replaces it.
	 */
	HashMap cookies = null;
	private String username = null;
	private String password = null;
	// 1 sends the parameters in the query string of a GET request
	private int method = 3;
	HttpURLConnection connection = null;

	/**
	 * Runs once when the class loads; if the TLS context cannot be created, the default socket
	 * factory is left unchanged, while the hostname verifier is set either way.
	 */
	static
	{
		TrustManager[] trustAllCerts = new TrustManager[]
		{ new BksTrustManager() };

		SSLContext sc = null;
		try
		{
			sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, new SecureRandom());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		X509HostnameVerifier defaultHostNameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

		if (sc != null)
		{
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		}
		HttpsURLConnection.setDefaultHostnameVerifier(defaultHostNameVerifier);
	}

	public HttpRequest2(String url)
	{
		this.url = url;
	}

	public HttpRequest2()
	{

	}

	private String readResponse(InputStream in) throws IOException {
		// The content length only sizes the buffer's starting capacity; an unknown length (-1)
		// becomes 4096.
		int len = connection.getContentLength();

		if (len < 0)
			len = 4096;
		String type = connection.getContentType();
		// No Content-Type header gives no charset, so the default below is used.
		String[] arr = type == null ? new String[0] : type.split(";");
		String charset = "";

		for (String p : arr) {
			p = p.trim();
			// For example, "text/html; charset=ISO-8859-1" yields "ISO-8859-1"; if several charset
			// parts appear, the last one wins.
			if (p.toLowerCase().startsWith("charset=")) {
				charset = p.substring("charset=".length());
			}
		}

		// With no charset in the header, defaultCharset is used, then UTF-8.
		if (charset == null || "".equals(charset)) {
			charset = defaultCharset;
		}

		if (charset == null) {
			charset = "UTF-8";
		}
		InputStreamReader isr = new InputStreamReader(in, charset);
		CharArrayBuffer buffer = new CharArrayBuffer(len);
		char[] tmp = new char[1024];
		int l;
		while ((l = isr.read(tmp)) != -1) {
			buffer.append(tmp, 0, l);
		}
		// Both the reader and the given stream are closed before returning.
		isr.close();
		in.close();
		return buffer.toString();
	}

	private void logDebug(String msg) {
		if (!debug)
			return;
		int msgLength = msg.length();
		// Long messages are split into 256-character pieces, so a 600-character message logs
		// characters 0–256, 256–512 and 512–600.
		if (msgLength >= 256) {
			int startIndex = 0;
			while ((startIndex + 256) < msgLength) {
				Log.d(HttpRequest2.logTag, msg.substring(startIndex, startIndex + 256));
				startIndex += 256;
			}
			Log.d(HttpRequest2.logTag, msg.substring(startIndex, msgLength));
		} else {
			Log.d(HttpRequest2.logTag, msg);
		}
	}

	private void logError(String msg, Throwable t) {
		if (!debug)
			return;
		int msgLength = msg.length();
		// Splits the message the same way as logDebug, with the throwable attached to every piece.
		if (msgLength >= 256) {
			int startIndex = 0;
			while ((startIndex + 256) < msgLength) {
				Log.e(HttpRequest2.logTag, msg.substring(startIndex, startIndex + 256), t);
				startIndex += 256;
			}
			Log.e(HttpRequest2.logTag, msg.substring(startIndex, msgLength), t);
		} else {
			Log.e(HttpRequest2.logTag, msg, t);
		}
	}

	private void writeInChunks(byte[] bytes, OutputStream stream) throws IOException
	{
		final int MAX_CHUNK_SIZE = 1024;
		int byteCnt = 0;
		int totalBytes = bytes.length;
		while (byteCnt < totalBytes)
		{
			int length = MAX_CHUNK_SIZE;
			// Only the last chunk can be shorter: for 2500 bytes the writes are 1024, 1024 and
			// 2500 % 1024 = 452.
			if ((byteCnt + MAX_CHUNK_SIZE) > totalBytes) {
				length = (totalBytes % MAX_CHUNK_SIZE);
			}
			stream.write(bytes, byteCnt, length);
			stream.flush();
			byteCnt += MAX_CHUNK_SIZE;
		}
		// Closes the stream passed in, which ends the request body before run reads the response
		// code.
		stream.close();
	}

	private void applyAuthHeader() {
		String user = null;
		String pass = null;
		// useDefaultCredentials takes priority over setCredentials.
		if (useDefaultAuth) {
			user = "YOUR_API_USER";
			pass = "YOUR_API_KEY";
		} else {
			user = username;
			pass = password;
		}
		if (user != null && pass != null) {
			// Sets the process-wide default Authenticator as well as a Basic Authorization header
			// on this connection.
			Authenticator.setDefault(new CredentialAuthenticator(this, user, pass));
			byte[] headerBytes = (user + ":" + pass).getBytes();
			// Flag 0 is Base64.DEFAULT, which ends the output with a newline, so trim keeps the
			// header on one line.
			String encoded = Base64.encodeToString(headerBytes, 0).trim();
			connection.setRequestProperty("Authorization", "Basic " + encoded);
		}
	}

	public HttpRequest2 addParam(String key, String value)
	{
		// Lowercasing lets run find "accept-charset" and "content-type" whatever case the caller
		// used; a repeated key replaces the earlier value.
		params.put(key.toLowerCase(), value);
		return this;
	}

	public HttpRequest2 setDebug(boolean debugging)
	{
		debug = debugging;
		return this;
	}


	/** The response's Set-Cookie values; header names are matched without regard to case. */
	private List<String> setCookieHeaders()
	{
		// Needs an open connection; run calls this only after getResponseCode.
		for (Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
		{
			if ("Set-Cookie".equalsIgnoreCase(header.getKey()))
			{
				return header.getValue();
			}
		}
		return null;
	}

	public String getResult()
	{
		return this.result;
	}

	/**
	 * Hook for subclasses; run calls it last, after the listener.
	 */
	protected void onResult(int statusCode, String result)
	{
	}

	/**
	 * @param cookies the cookies to set
	 */
	public void setCookies(HashMap cookies)
	{
		// A null map clears all cookies, JSESSIONID included; otherwise JSESSIONID survives unless
		// the new map holds its own.
		if(cookies==null)
		{
			this.cookies = new HashMap<String, String>();
		}
		else{
			if(this.cookies == null){
				this.cookies = new HashMap<String, String>();
			}
			String sid = (String) this.cookies.get("JSESSIONID");
			this.cookies.clear();
			if(sid != null){
				this.cookies.put("JSESSIONID", sid);
			}
			for(Object k : cookies.entrySet())
			{
				Map.Entry kv = (Entry) k;
				this.cookies.put(kv.getKey(), kv.getValue());
			}
		}
	}
	/**
	 * adds a http header
	 * @param key the key
	 * @param value the value
	 * @return HttpRequest2
	 */
	public HttpRequest2 addHeader(String key, String value)
	{
		this.headers.put(key, value);
		return this;
	}
	/**
	 * @param method the method to set
	 */
	public void setMethod(int method)
	{
		this.method = method;
	}
	/**
	 * flag to send the following default headers
	 * unless the parameters already hold them:
	 * 
	 *  <pre>
	 *  Accept-Charset UTF-8
	 *  Content-Type application/x-www-form-urlencoded;charset=UTF-8
	 *  </pre>
	 * @param sendDefaultHeaders the sendDefaultHeaders to set
	 */
	public void setSendDefaultHeaders(boolean sendDefaultHeaders)
	{
		this.sendDefaultHeaders = sendDefaultHeaders;
	}
	/**
	 * 
	 * @param attempts number of max attempt
	 * @return HttpRequest2
	 */
	public HttpRequest2 setMaxAttempts(int attempts)
	{
		// Values below 1 become 1, so run always makes at least one attempt.
		this.maxAttempts = attempts;
		if (this.maxAttempts < 1)
		{
			this.maxAttempts = 1;
		}
		return this;
	}
	/**
	 * set url
	 * @param url url
	 * @return HttpRequest2
	 */
	public HttpRequest2 setUrl(String url)
	{
		this.url = url;
		return this;
	}
	/**
	 * set credentials
	 * @param username username
	 * @param password password
	 * @return HttpRequest2
	 */
	public HttpRequest2 setCredentials(String username, String password)
	{
		this.username = username;
		this.password = password;
		return this;
	}
	/**
	 * @return the url, with the encoded parameters as query string when the method is 1
	 */
	public String buildUrl()
	{
		return (method == 1) ? String.format("%s?%s", this.url, this.encodeParams()) : this.url;
	}
	/**
	 * @param useCookies the useCookies to set
	 */
	public void setUseCookies(boolean useCookies)
	{
		this.useCookies = useCookies;
	}

	/**
	 * set timeout
	 * @param millis millis
	 * @return HttpRequest2
	 */
	public HttpRequest2 setTimeout(int millis)
	{
		this.timeoutMs = millis;
		return this;
	}

	public HashMap getCookies() {
		return cookies;
	}

	public String encodeParams()
	{
		StringBuilder sb = new StringBuilder();
		for (Object o : params.entrySet())
		{
			Map.Entry entry = (Entry) o;
			// Entries with a null key or value are skipped; keys are trimmed but not encoded.
			if (entry.getKey() != null && entry.getValue() != null)
			{
				try {
					sb.append(((String) entry.getKey()).trim());
					sb.append("=");
					sb.append(URLEncoder.encode((String)entry.getValue(), "UTF-8").trim());
					sb.append("&");
				}
				catch (UnsupportedEncodingException e1) {
					logError(url +" PostEncodeError: "+params , e1);
				}
			}
		}
		// Removing the trailing "&" turns {a=1, b=2} into "a=1&b=2", in HashMap order; with no
		// params the result is "".
		int lastIndex = sb.lastIndexOf("&");
		if (lastIndex != -1)
			sb.deleteCharAt(lastIndex);
		return sb.toString().trim();
	}

	public void useBinaryResponse()
	{
		this.binaryResponse = true;
	}

	public byte[] getResponseBytes()
	{
		return responseBytes;
	}
	/**
	 * check failed
	 * @return boolean
	 */
	public boolean isFailed()
	{
		return failed;
	}

	public HttpRequest2 useDefaultCredentials()
	{
		this.useDefaultAuth = true;
		return this;
	}

	@Override
	public void run()
	{
		int attempts = 0;
		int redirects = 0;
		// Each attempt sets success to false first; the loop repeats while it stays false and
		// attempts remain.
		boolean success = true;
		String content = null;
		do
		{
			try
			{
				// These are reset at the start of each attempt, so the outcome reflects only the
				// last one.
				statusCode = -999;
				this.failed = false;
				String cachedFileKey = null;
				success = false;
				if (useCache)
				{
					// The key covers the url and the string form of the params map, so the same
					// request with the same params maps to the same file.
					cachedFileKey = Digests.sha1(this.url + this.params);
					if (FileStore.getInstance().isExternalStorageMounted()) {
						// baseDir without its trailing slash, plus "/cache", gives
						// "/Android/data/com.pririria.app.minecard/cache" under external storage.
						if (FileStore.getInstance().ensureDirectory(FileStore.trimTrailingSlash(FileStore.baseDir) + "/cache"))
						{
							if (cachedFileKey != null) {
								// a cached response ends the request without going to the network
								if (this.binaryResponse)
								{
									this.responseBytes = FileStore.getInstance().readBytes(cachedFileKey);
									if (this.responseBytes != null)
									{
										// break skips both the network and the attempt count, so
										// after a cache hit statusCode stays -999 and failed stays
										// false.
										break;
									}
								}
								else
								{
									content = FileStore.getInstance().readText(cachedFileKey);
									// Blank cached text counts as a miss.
									if (content != null && !"".equals(content.trim()))
									{
										break;
									}
								}
							}
						}
					}
				}
				URL url = new URL(ServerSetting.url(buildUrl()));
				synchronized (connectionLock) {
					connection = (HttpURLConnection) url.openConnection();
				}
				connection.setUseCaches(false);

				if (debug)
				{
					logDebug(buildUrl() +" PostParameters: "+params);
				}

				if (timeoutMs != -1)
				{
					connection.setConnectTimeout(timeoutMs);
					connection.setReadTimeout(timeoutMs);
				}

				boolean doOutput = false;
				// Method 1 puts the params in the URL, so a POST body is sent only by other
				// methods that have at least one param.
				if (method == 1)
				{
					doOutput = false;
				}
				else
				{
					if (params.size() > 0)
					{
						doOutput = true;
					}
				}
				if (doOutput)
				{
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
				}
				else
				{
					connection.setRequestMethod("GET");
				}
				applyAuthHeader();

				if (userAgent != null)
				{
					connection.setRequestProperty("User-Agent", userAgent);
				}

				if (sendDefaultHeaders)
				{
					// Each default header is skipped when a param with the same lowercased name
					// exists.
					if (!this.params.containsKey("accept-charset"))
					{
						connection.setRequestProperty("Accept-Charset", "UTF-8");
					}
					if (!this.params.containsKey("content-type"))
					{
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
					}
				}

				if (this.useCookies && this.cookies != null && this.cookies.size() > 0)
				{
					// Cookies are joined as "a=1;b=2", and the last value iterated is kept in the
					// static lastCookieValue.
					Iterator<Entry<String, String>> cookie = this.cookies.entrySet().iterator();
					StringBuffer cookieBuff = new StringBuffer();
					while(cookie.hasNext())
					{
						Entry<String, String> values = cookie.next();
						cookieBuff.append(String.format("%s=%s", values.getKey(), values.getValue()));
						cookieBuff.append(";");
						lastCookieValue = values.getValue();
					}

					cookieBuff.deleteCharAt(cookieBuff.length() - 1);
					cookieHeader = cookieBuff.toString();
					connection.addRequestProperty("Cookie", cookieBuff.toString());
				}

				// gzip is requested only above API level 7; the response is unwrapped below when
				// Content-Encoding says gzip.
				if (Integer.parseInt(Build.VERSION.SDK) > 7)
				{
					connection.setRequestProperty("Accept-Encoding", "gzip");
				}

				// Custom headers are set after the defaults, so setRequestProperty lets them
				// replace User-Agent, Accept-Charset, Content-Type or Accept-Encoding.
				for (Object o : this.headers.entrySet())
				{
					Entry entry = (Entry) o;
					connection.setRequestProperty(((String) entry.getKey()), ((String) entry.getValue()));
				}

				if (doOutput)
				{
					String postArgs = this.encodeParams();
					byte bytes[] = postArgs.getBytes("UTF-8");
					// The length counts the UTF-8 bytes, not the characters.
					connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
					writeInChunks(bytes, new BufferedOutputStream(connection.getOutputStream()));
				}

				statusCode = connection.getResponseCode();
				switch (statusCode)
				{
				case HttpStatus.SC_OK:
					// On a 200, cookies are updated only when useCookies is on and the response
					// sets any; all cookies except JSESSIONID are dropped before the new ones go
					// in.
					if (useCookies)
					{
						List<String> cookieHeader = setCookieHeaders();
						if (cookieHeader != null)
						{
							if (this.cookies == null) {
								this.cookies = new HashMap<String, String>();
							}
							String sid = (String) this.cookies.get("JSESSIONID");
							this.cookies.clear();
							if(sid != null){
								this.cookies.put("JSESSIONID", sid);
							}
							for (String cookie : cookieHeader)
							{
								// From "sid=abc; Path=/" only the name "sid" and the value "abc"
								// are kept.
								String[] splits = cookie.split(";", 2);
								
								// Limit 2 keeps an empty value, as in "name=".
								String[] split = splits[0].split("=", 2);
								this.cookies.put(split[0], split[1]);
							}
						}
					}
					InputStream in = new BufferedInputStream(connection.getInputStream());
					String contentEncoding = connection.getContentEncoding();
					if ("gzip".equalsIgnoreCase(contentEncoding))
					{
						logDebug("use gzip");
						in = new GZIPInputStream(in);
					}
					// Binary responses bypass readResponse and get no charset decoding; both paths
					// write the cache only when this attempt set up a cache key.
					if (this.binaryResponse)
					{
						byte[] tmp = Digests.readFully(in);
						this.responseBytes = tmp;
						logDebug(buildUrl() + " Response:: byte length = " + responseBytes.length);
						if (cachedFileKey != null)
						{
							FileStore.getInstance().writeBytes(cachedFileKey, this.responseBytes);
						}
					}
					else
					{
						content = readResponse(in);
						if (cachedFileKey != null)
						{
							FileStore.getInstance().writeText(cachedFileKey, content);
						}
						if (debug) {
							logDebug(buildUrl() +" Response:: "+ content);
						}
					}
					this.failed = false;
					success = true;
					break;
				case HttpStatus.SC_MOVED_TEMPORARILY:
					// The next pass of the loop requests the Location URL with the same params.
					this.url = connection.getHeaderField("Location");
					// Unlike the 200 case, cookies are taken from a redirect even when useCookies
					// is false, and useCookies is then turned on so the redirected request sends
					// them.
					List<String> cookieHeader = setCookieHeaders();
					if (cookieHeader != null)
					{
						if (this.cookies == null) {
							this.cookies = new HashMap<String, String>();
						}
						String sid = (String) this.cookies.get("JSESSIONID");
						this.cookies.clear();
						if(sid != null){
							this.cookies.put("JSESSIONID", sid);
						}
						for (String cookie : cookieHeader)
						{
							String[] splits = cookie.split(";", 2);
							String[] split = splits[0].split("=", 2);
							this.cookies.put(split[0], split[1]);
						}
					}
					this.useCookies = true;
					// a redirect is followed without counting as an attempt, up to MAX_REDIRECTS in
					// a row; one more fails the request
					if (++redirects <= MAX_REDIRECTS)
						continue;
					// Past the limit, the attempt counts and, if attempts remain, the loop
					// requests the latest Location again; redirects is not reset, so a further 302
					// fails at once.
					this.failed = true;
					break;
				default:
					success = false;
					this.failed = true;
					if (debug)
					{
						Log.e(logTag, buildUrl() +" StatusCode:"+ statusCode);
					}
				}
			}
			catch (SocketException e) {
				if (debug) {
					e.printStackTrace();
				}
				statusCode = -3;
				this.failed = true;
				
				logError("run Exception : " + this.url + " : ", e);
			}
			catch (Exception e) {
				if (debug) {
					e.printStackTrace();
				}
				statusCode = -2;
				this.failed = true;
				
				logError("run Exception : " + this.url + " : ", e);
			}
			finally {
				// Runs on every exit from the try, including break and continue, so each pass
				// releases its connection.
				synchronized (connectionLock) {
					if (connection != null) {
						connection.disconnect();
						connection = null;
					}
				}
			}
			attempts++;
		}
		while (!success && attempts < maxAttempts);
		// content holds text from the last pass that read any; it stays null for binary responses.
		this.result = content;
		// The listener and onResult both receive the final statusCode, which is -999 after a cache
		// hit.
		if (listener != null)
			listener.onResponse(statusCode, this.result);
		this.onResult(statusCode, this.result);
	}
}
