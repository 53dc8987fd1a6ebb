/*
 * Runs one HTTP GET off the main thread and hands the outcome to optional callback objects. The
 * caller registers success and failure tasks, then executes the tasker with two strings: the URL
 * and the name of a SimpleAsyncResponse constant. The worker checks the URL and sends the request
 * with fixed timeouts. A 2xx reply becomes an image, a string or a plain success marker, while
 * other statuses and I/O errors map to SimpleAsyncResult values. The chosen callback runs on the
 * same background thread, and the result is also returned from doInBackground.
 */
package com.cynomex.bigview.tool;

import java.util.Arrays;
import com.pririria.http.ServerSetting;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Patterns;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.regex.Matcher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class SimpleAsyncTasker extends AsyncTask {
	private static final boolean DEBUG = true;
	private static final int REQUEST_TIMEOUT = 10000;

	private SimpleAsyncSuccessTask successTask;
	private SimpleAsyncFailedTask failedTask;

	private Bitmap convertToImage(HttpEntity httpEntity) throws IOException {
		HttpEntity bufferedEntity = new BufferedHttpEntity(httpEntity);
		return BitmapFactory.decodeStream(bufferedEntity.getContent());
	}

	/**
	 * RESPONSE_TYPE_SUCCESS never reads the body. Only the image and string cases consume the
	 * entity, and they must do so before the connection manager is shut down.
	 */
	private Object trimResult(HttpResponse response, SimpleAsyncResponse responseType) throws IOException {
		Object result = null;
		HttpEntity responseEntity = response.getEntity();

		switch (responseType) {
		case RESPONSE_TYPE_SUCCESS:
			result = SimpleAsyncResult.RESULT_SUCCESS;
			break;

		case RESPONSE_TYPE_IMAGE:
			result = convertToImage(responseEntity);
			break;

		case RESPONSE_TYPE_STRING:
			result = EntityUtils.toString(responseEntity);
			break;
		}

		return result;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// execute() passes an Object[], so its elements are copied into a String[].
		return doInBackground(Arrays.copyOf(params, params.length, String[].class));
	}

	protected Object doInBackground(String... params) {
		Object result = null;
		boolean success = false;
		int httpStatusCode = 0;

		String url = (String) params[0];
		Matcher matcher = Patterns.WEB_URL.matcher(url);
		// An invalid URL returns null at once, and neither callback is run.
		if (!matcher.matches()) {
			// Check if it is a valid URL, if not return
			return null;
		}

		// valueOf throws IllegalArgumentException if params[1] is not exactly one of the constant
		// names.
		SimpleAsyncResponse responseType = SimpleAsyncResponse.valueOf((String) params[1]);
		HttpGet httpGet = new HttpGet(ServerSetting.url(url));
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Connection and read timeouts of 10000 ms, that is 10 s.
		HttpConnectionParams.setConnectionTimeout(httpParameters, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, REQUEST_TIMEOUT);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResponse httpResponse = null;

		try {
			Log.d("Asychronous", "Request to : " + url);
			httpResponse = httpClient.execute(httpGet);
			httpStatusCode = httpResponse.getStatusLine().getStatusCode();

			// Any 2xx code counts as success. For example, a 404 gives RESULT_FAILT, and the
			// failure task receives 404 as httpStatusCode.
			if (httpStatusCode >= 200 && httpStatusCode < 300) {
				result = trimResult(httpResponse, responseType);
				success = true;
			} else {
				result = SimpleAsyncResult.RESULT_FAILT;
			}
		} catch (ClientProtocolException e) {
			result = SimpleAsyncResult.RESULT_EXCEPTION;
			e.printStackTrace();
		} catch (UnknownHostException e) {
			result = SimpleAsyncResult.RESULT_CONNECTION_FAILURE;
			e.printStackTrace();
		} catch (IOException e) {
			result = SimpleAsyncResult.RESULT_EXCEPTION;
			e.printStackTrace();
		} finally {
			// The body has been read where it is needed; this closes the connection.
			httpClient.getConnectionManager().shutdown();
		}

		if (httpResponse == null && result == null) {
			result = SimpleAsyncResult.RESULT_CONNECTION_FAILURE;
		}

		Runnable task = null;

		if (success && successTask != null) {
			successTask.responseType = responseType;
			successTask.result = result;
			task = successTask;
		} else if (!success && failedTask != null) {
			failedTask.responseType = responseType;
			// The cast holds because every non-success path set result to a SimpleAsyncResult
			// constant; httpStatusCode stays 0 when no response arrived.
			failedTask.result = (SimpleAsyncResult) result;
			failedTask.httpStatusCode = httpStatusCode;
			task = failedTask;
		}

		if (task != null) {
			// run is called directly, so the callback executes on the worker thread, not on the UI
			// thread.
			task.run();
		}

		return result;
	}

	public void setFailedTask(SimpleAsyncFailedTask failedTask) {
		this.failedTask = failedTask;
	}

	public void setSuccessTask(SimpleAsyncSuccessTask successTasker) {
		this.successTask = successTasker;
	}

	/**
	 * Subclasses implement requestFailed; run only forwards the three protected fields that the
	 * tasker sets just before calling it.
	 */
	abstract public static class SimpleAsyncFailedTask implements Runnable {
		protected SimpleAsyncResponse responseType;
		protected SimpleAsyncResult result;
		protected int httpStatusCode;

		abstract public void requestFailed(SimpleAsyncResponse responseType, SimpleAsyncResult result,
				int httpStatusCode);

		@Override
		public void run() {
			requestFailed(responseType, result, httpStatusCode);
		}
	}

	/**
	 * Subclasses implement requestSuccess; result is a Bitmap, a String or RESULT_SUCCESS,
	 * depending on the response type that was requested.
	 */
	abstract public static class SimpleAsyncSuccessTask implements Runnable {
		protected SimpleAsyncResponse responseType;
		protected Object result;

		abstract public void requestSuccess(SimpleAsyncResponse responseType, Object result);

		@Override
		public void run() {
			requestSuccess(responseType, result);
		}
	}

	public enum SimpleAsyncResponse {
		RESPONSE_TYPE_SUCCESS, RESPONSE_TYPE_IMAGE, RESPONSE_TYPE_STRING
	}

	public enum SimpleAsyncResult {
		RESULT_SUCCESS, RESULT_FAILT, RESULT_CONNECTION_FAILURE, RESULT_EXCEPTION
	}
}
