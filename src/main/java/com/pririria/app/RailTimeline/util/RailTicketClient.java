/*
 * Static helpers that talk to the rail booking web servers: they search timetables, run the seat
 * query and ticket order forms, fetch captcha images, cancel orders and pull fields out of
 * returned HTML with regular expressions. The seat query steps share state through a TrainQuery.
 * checkSearch stores the session cookies on it, fetchCaptchaImage sends them back as a Cookie
 * header, and queryWaitOrder resends the stored cookie map with the user's captcha input. The
 * order methods share a TrainOrder whose selectGoOrCome flag picks the one-way or the round-trip
 * forms. Every method makes blocking network calls, so callers must keep them off the Android main
 * thread.
 */
package com.pririria.app.RailTimeline.util;

import com.pririria.http.ServerSetting;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.htmlcleaner.TagNode;
import org.htmlcleaner.HtmlCleaner;

import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.data.StationNames;
import com.pririria.app.RailTimeline.model.TrainOrder;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.model.TrainQuery;
import com.pririria.http.HttpRequest2;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class RailTicketClient {

	/**
	 * Marker texts that only getErrorMessage looks for in a response page, checked in the order
	 * these fields are declared.
	 */
	private static String randomErrorMarker = "亂數號碼錯誤";
	private static String idErrorMarker = "身分證字號錯誤";
	private static String fullMarker = "額滿";
	private static String expiredMarker = "訂票逾期";
	
	/**
	 * Downloads the seat query captcha image, sending the session cookies that checkSearch stored
	 * in query.cookie, so checkSearch must run first on the same query. Returns null when any I/O
	 * step fails.
	 */
	public static Bitmap fetchCaptchaImage(String url, TrainQuery query) {
		Bitmap bitmap = null;
		try {
			URL content = new URL(ServerSetting.url("http://210.71.181.60/ImageOut.jsp"));
			HttpURLConnection urlConnection = (HttpURLConnection) content.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty("Host", "210.71.181.60");
			urlConnection.setRequestProperty("Referer", "http://210.71.181.60/check_csearch.jsp");
			String cookieStr = query.cookie;
			urlConnection.setRequestProperty("Cookie", cookieStr);
			InputStream in = urlConnection.getInputStream();
			
			// decodeStream returns null when the bytes are not an image, which callers see the
			// same way as a network failure.
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			urlConnection.disconnect();
		} catch (ProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Builds the timetable search URL from the query and returns the page text. Station names are
	 * mapped to codes through StationNames. The train class defaults to "2" and is replaced by a
	 * quoted list of class codes for express or ordinary searches.
	 */
	public static String searchTrains(Context context, SearchQuery query) {
		String from = StationNames.getStationCode(context, query.startStation);
		String to = StationNames.getStationCode(context, query.endStation);
		String trainClass = "2";

		if (query.trainType.equals("TRAIN_TYPE_EXPRESS")) {
			trainClass = "'1100','1101','1102','1107','1108','1110','1120'";
		}
		else if (query.trainType.equals("TRAIN_TYPE_ORDINARY")) {
			trainClass = "'1131','1132','1140'";
		}

		// A picked time of "08:30" becomes "0830", and the search runs from that time to 23:59 on
		// the selected date.
		String fromTime = query.selectTime.replace(":", "");
		String url = "http://twtraffic.tra.gov.tw/twrail/SearchResult.aspx?" +
			"searchtype=0" +
			"&searchdate=" + query.selectDate +
			"&fromstation=" + from +
			"&tostation=" + to +
			"&trainclass=" + trainClass +
			"&fromtime=" + fromTime +
			"&totime=2359";

		Log.d("url", url);
		return HttpHelper.fetchText(url);
	}
	
	/**
	 * Appends one localized message for each marker text found, so a page with two markers yields
	 * both messages with no separator, and a page with none yields an empty string. A non-empty
	 * list from AppUtils.findAllMatches counts as a hit.
	 */
	public static String buildErrorMessage(Context context, String html) {
		String ret = "";
		
		List<?> list = AppUtils.findAllMatches(html, "身分證字號錯誤");
		if (list.size() != 0) {
			ret += context.getString(R.string.message_your_security_id_wrong);
		}
		
		list = AppUtils.findAllMatches(html, "亂數驗證失敗");
		if (list.size() != 0) {
			ret += context.getString(R.string.message_random_number_wrong);
		}
		
		list = AppUtils.findAllMatches(html, "訂完");
		if (list.size() != 0) {
			ret += context.getString(R.string.message_all_tickets_have_been_sold);
		}
		
		list = AppUtils.findAllMatches(html, "訂票數超過");
		if (list.size() != 0) {
			ret += context.getString(R.string.message_ticket_more_than_rule);
		}
		
		list = AppUtils.findAllMatches(html, "訂票額滿");
		if (list.size() != 0) {
			ret += context.getString(R.string.message_all_tickets_have_been_ordered);
		}
		
		list = AppUtils.findAllMatches(html, "無剩餘座位");
		if (list.size() != 0) {
			ret += context.getString(R.string.message_this_section_no_seat);
		}
		
		// For an expired order, the page's own body text is appended instead of a fixed string.
		if (html.contains("訂票逾期")) {
			ret += extractBodyText(html);
		}
		
		return ret;
	}
	
	/**
	 * Posts the seat query form and records the session cookies on the query for the captcha and
	 * wait-order requests that follow. Returns the response body. If the request produced no
	 * cookies it returns the literal "err", and query.cookie and query.extras stay unchanged.
	 */
	public static String checkSearch(TrainQuery query) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		HttpRequest2 r = new HttpRequest2("http://210.71.181.60/check_csearch.jsp");
		r.setUseCookies(true);// use cookies
		r.setDebug(true);
		// Default headers are turned off, so only the browser-like headers added below are sent.
		r.setSendDefaultHeaders(false);

		// add default headers
		r.addHeader("Host", "210.71.181.60")				
				.addHeader("Referer", "http://210.71.181.60/csearch.htm")
				.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0")
				.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
				.addHeader("Accept-Language", "zh-tw,zh;q=0.8,en-us;q=0.5,en;q=0.3");

		r.addParam("person_id", query.personId)
				.addParam("from_station", query.fromStation)
				.addParam("to_station", query.toStation)
				.addParam("getin_date", query.getinDate)
				.addParam("train_type", query.trainType)
				.addParam("getin_start_dtime", query.getinStartDtime)
				.addParam("order_qty_str", query.orderQtyStr)
				.addParam("getin_end_dtime", query.getinEndDtime)
				.addParam("returnTicket", "0");
				
		r.run();
		
		String ret;
		if (r.getCookies() != null) {
			// The captcha request sends these cookies as its Cookie header: name=value pairs.
			query.cookie = "";
			for (Object cookie : r.getCookies().entrySet()) {
				// Each map entry prints as name=value, so entries a=1 and b=2 build "a=1; b=2".
				query.cookie += (query.cookie.length() == 0 ? "" : "; ") + cookie;
			}
			// The raw cookie map is kept as well, because queryWaitOrder passes it back through
			// HttpRequest2.setCookies.
			query.extras = r.getCookies();
			
			ret = r.getResult();
		}
		else {
			ret = "err";
		}

		return ret;
	}
	
	/**
	 * Submits the ticket order form, using the one-way forms when selectGoOrCome is false and the
	 * round-trip forms when it is true. It first loads the matching booking page and returns "-1"
	 * without posting when that page text lacks the travel date, or either date for a round trip.
	 * Otherwise it returns the form response.
	 */
	public static String submitOrder(TrainOrder data) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String submitUrl;
		String postUrl;
		if (!data.selectGoOrCome) {
			// "-1" when the booking page does not offer the requested date
			String page = HttpHelper.sendRequest("http://railway.hinet.net/ctno1.htm", null, null, null, null, true);
			if (!page.contains(data.goDate)) {
				return "-1";
			}
			
			postUrl = "http://railway.hinet.net/check_ctno1.jsp";
			submitUrl = "http://railway.hinet.net/ctno1.htm";
			
			params.add(new BasicNameValuePair("person_id", data.idNumber));
			params.add(new BasicNameValuePair("from_station", data.startStationNum));
			params.add(new BasicNameValuePair("to_station", data.endStationNum));
			// The date field joins goDate and goDateNum with a hyphen.
			String date = data.goDate + "-" + data.goDateNum;
			params.add(new BasicNameValuePair("getin_date", date));
			params.add(new BasicNameValuePair("train_no", data.goTrainId));
			params.add(new BasicNameValuePair("order_qty_str", data.goTicketNum));
			
			// Every other quantity field is sent as "0"; only order_qty_str carries the requested
			// count.
			params.add(new BasicNameValuePair("t_order_qty_str", "0"));
			params.add(new BasicNameValuePair("n_order_qty_str", "0"));
			params.add(new BasicNameValuePair("d_order_qty_str", "0"));
			params.add(new BasicNameValuePair("b_order_qty_str", "0"));
			params.add(new BasicNameValuePair("z_order_qty_str", "0"));
			params.add(new BasicNameValuePair("returnTicket", "0"));
		}
		else {
			String page = HttpHelper.sendRequest("http://railway.hinet.net/ctno2.htm", null, null, null, null, true);
			if (!page.contains(data.goDate) || !page.contains(data.comeDate)) {
				return "-1";
			}
			
			postUrl = "http://railway.hinet.net/check_ctno2.jsp";
			submitUrl = "http://railway.hinet.net/ctno2.htm";
			
			// The round-trip form repeats each field with a 2 suffix for the return leg.
			params.add(new BasicNameValuePair("box_order", "0"));
			params.add(new BasicNameValuePair("box_order2", "0"));
			params.add(new BasicNameValuePair("person_id", data.idNumber));
			params.add(new BasicNameValuePair("from_station", data.startStationNum));
			params.add(new BasicNameValuePair("to_station", data.endStationNum));
			String dateA = data.goDate + "-" + data.goDateNum;
			String dateB = data.comeDate + "-" + data.comeDateNum;
			params.add(new BasicNameValuePair("getin_date", dateA));
			params.add(new BasicNameValuePair("getin_date2", dateB));
			params.add(new BasicNameValuePair("train_no", data.goTrainId));
			params.add(new BasicNameValuePair("train_no2", data.comeTrainId));
			params.add(new BasicNameValuePair("order_qty_str", data.goTicketNum));

			params.add(new BasicNameValuePair("t_order_qty_str", "0"));
			params.add(new BasicNameValuePair("n_order_qty_str", "0"));
			params.add(new BasicNameValuePair("d_order_qty_str", "0"));
			params.add(new BasicNameValuePair("b_order_qty_str", "0"));
			params.add(new BasicNameValuePair("z_order_qty_str", "0"));
			params.add(new BasicNameValuePair("order_qty_str2", data.comeTicketNum));
			params.add(new BasicNameValuePair("t_order_qty_str2", "0"));
			params.add(new BasicNameValuePair("n_order_qty_str2", "0"));
			params.add(new BasicNameValuePair("d_order_qty_str2", "0"));
			params.add(new BasicNameValuePair("b_order_qty_str2", "0"));
			params.add(new BasicNameValuePair("z_order_qty_str2", "0"));
			params.add(new BasicNameValuePair("returnTicket", "0"));
		}
		
		// The booking page that was just checked is sent as the Referer.
		BasicHeader[] headers = {
				new BasicHeader("Referer", submitUrl),
				new BasicHeader("user_agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31"),
				new BasicHeader("content_type", "application/x-www-form-urlencoded")
		};
		
		String ret = HttpHelper.postForm(postUrl, headers, params);
		
		return ret;
	}
	
	/**
	 * Completes an order after the captcha step; both branches read the captcha answer from
	 * data.verificationCode. One-way orders post to the page named by code, while round trips
	 * query the fixed round-trip result page.
	 */
	public static String submitOrderWithCode(TrainOrder data, String code) {
		String ret;
		if (!data.selectGoOrCome) {
			ret = queryOrderResultWithCode(data, code);
		}
		else {
			ret = queryOrderResult(data);
		}
		
		return ret;
	}
	
	public static String fetchPage(String url) {
		return HttpHelper.fetchText(url);
	}
	
	/**
	 * Cancels a one-way order by posting to the cancel page, with the ID and order code in the
	 * query string. The site root is requested first and its response is discarded; the cancel
	 * response body is returned.
	 */
	public static String cancelOrder(String personId, String orderCode) {
		HttpHelper.sendRequest("http://railway.hinet.net/", null, null, null, null, true);
		
		String url = "http://railway.hinet.net/ccancel.jsp?personId=" + personId + "&orderCode=" + orderCode;
		
		BasicHeader[] headers = {
				new BasicHeader("Referer", "http://railway.hinet.net/ccancel.htm"),
				new BasicHeader("user_agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31"),
		};

		String ret = HttpHelper.postForm(url, headers, null);

		return ret;
	}
	
	/**
	 * Unlike buildErrorMessage, this returns only the first match. It checks the captcha error, ID
	 * error, full and expired markers in that order and returns an empty string when none match.
	 * The expired case returns the page's body text.
	 */
	public static String getErrorMessage(Context context, String html) {
		String message = "";
		if (html.contains(randomErrorMarker)) {
			message = context.getString(R.string.error_random_number);
		}
		else if (html.contains(idErrorMarker)) {
			message = context.getString(R.string.error_security_number);
		}
		else if (html.contains(fullMarker)) {
			message = context.getString(R.string.error_have_been_ordered);
		}
		else if (html.contains(expiredMarker)) {
			message = extractBodyText(html);
		}
		return message;
	}
	
	/**
	 * Second step of the seat query: sends the query fields as GET parameters together with
	 * randInput, the captcha answer. It must follow checkSearch on the same TrainQuery, because it
	 * relies on the cookies saved there.
	 */
	public static String queryWaitOrder(TrainQuery data) {
		String params = "?randInput=" + data.randInput + 
				"&person_id=" + data.personId +
				"&from_station=" + data.fromStation +
				"&to_station=" + data.toStation + 
				"&getin_date=" + data.getinDate +
				"&train_type=" + data.trainType +
				"&getin_start_dtime=" + data.getinStartDtime +
				"&order_qty_str=" + data.orderQtyStr +
				"&getin_end_dtime=" + data.getinEndDtime +
				"&returnTicket=0";

		HttpRequest2 r = new HttpRequest2("http://210.71.181.60/wait_order_search.jsp" + params);
		r.setUseCookies(true);// use cookies
		r.setDebug(true);
		r.setSendDefaultHeaders(false);

		// add default headers
		r.addHeader("Host", "210.71.181.60")				
				.addHeader("Referer", "http://210.71.181.60/check_csearch.jsp")
				.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:20.0) Gecko/20100101 Firefox/20.0")
				.addHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
				.addHeader("Accept-Language", "zh-tw,zh;q=0.8,en-us;q=0.5,en;q=0.3");

		// data.extras is the cookie map that checkSearch saved, which carries that session into
		// this request.
		r.setCookies(data.extras);

		
		r.run();
		
		return r.getResult();
	}
	
	/**
	 * Requests the round-trip order result page by GET, with every form field in the query string,
	 * and returns its text.
	 */
	public static String queryOrderResult(TrainOrder data) {
		String dateA = data.goDate + "-" + data.goDateNum;
		String dateB = data.comeDate + "-" + data.comeDateNum;
		// The dates are URL-encoded because they go straight into the query string. UTF-8 is
		// always supported by Java, so the catch is not reached in practice.
		try {
			dateA = URLEncoder.encode(dateA, "UTF-8");
			dateB = URLEncoder.encode(dateB, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String params = "?randInput=" + data.verificationCode + 
				"&person_id=" + data.idNumber +
				"&from_station=" + data.startStationNum +  
				"&to_station=" + data.endStationNum +
				"&language=null" +
				"&getin_date=" + dateA +
				"&train_no=" + data.goTrainId +
				"&order_qty_str=" + data.goTicketNum +
				"&t_order_qty_str=0&n_order_qty_str=0&d_order_qty_str=0&b_order_qty_str=0&z_order_qty_str=0&box_order=0" + 
				"&getin_date2=" + dateB + 
				"&train_no2=" + data.comeTrainId +
				"&order_qty_str2=" + data.comeTicketNum +
				"&t_order_qty_str2=0&n_order_qty_str2=0&d_order_qty_str2=0&b_order_qty_str2=0&z_order_qty_str2=0&box_order2=0";
		
		String url = "http://railway.hinet.net/ctno2_result.jsp" + params;
		
		BasicHeader[] headers = {
				new BasicHeader("Referer", "http://railway.hinet.net/check_ctno2.jsp"),
				new BasicHeader("user_agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31"),
				new BasicHeader("content_type", "application/x-www-form-urlencoded")
		};
		
		String ret = HttpHelper.sendRequest(url, null, null, headers, null, false);
		
		return ret;
	}
	
	/**
	 * Posts the one-way captcha answer and order fields as a query string to code, resolved under
	 * the site root. parseFormAction extracts a .jsp name of that shape from a form.
	 */
	public static String queryOrderResultWithCode(TrainOrder data, String code) {
		String dateA = data.goDate + "-" + data.goDateNum;
		try {
			dateA = URLEncoder.encode(dateA, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String params = "?randInput=" + data.verificationCode + 
				"&person_id=" + data.idNumber +
				"&getin_date=" + dateA +
				"&from_station=" + data.startStationNum + 
				"&to_station=" + data.endStationNum + 
				"&order_qty_str=" + data.goTicketNum + 
				"&train_no=" + data.goTrainId + 
				"&returnTicket=0";
		
		BasicHeader[] headers = {
				new BasicHeader("Referer", "http://railway.hinet.net/check_ctno1.jsp"),
				new BasicHeader("user_agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31"),
				new BasicHeader("content_type", "application/x-www-form-urlencoded")
		};
		
		String url = "http://railway.hinet.net/" + code;
		String ret = HttpHelper.postForm(url + params, headers, null);
		
		return ret;
	}
	
	/**
	 * Cancels a round-trip order; the Referer is the one-way cancel URL for the same ID and code.
	 */
	public static String cancelRoundTripOrder(String personId, String code) {
		String url = "http://railway.hinet.net/ccancel_rt.jsp?personId=" + personId + "&orderCode=" + code;
		String ref = "http://railway.hinet.net/ccancel.jsp?personId=" + personId + "&orderCode=" + code;
		
		BasicHeader[] headers = {
				new BasicHeader("Referer", ref),
				new BasicHeader("user_agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31"),
		};

		String ret = HttpHelper.postForm(url, headers, null);
		return ret;
	}
	
	/**
	 * Fetches the order captcha, trying up to 10 times and stopping at the first image that
	 * decodes. Returns null if all 10 attempts fail, after ten sequential blocking requests.
	 */
	public static Bitmap loadCaptchaWithRetry(String referer) {
		Bitmap captcha = null;
		int count = 0;
		final String url = "http://railway.hinet.net/ImageOut.jsp";
		do {
			captcha = requestImage(url, referer);
			count++;
			Log.d("RailTimeline3", "Image request times: " + count);
		} while (count < 10 && captcha == null);
		
		return captcha;
	}
	
	/**
	 * Catches every exception and returns null, and that null is what makes loadCaptchaWithRetry
	 * try again.
	 */
	private static Bitmap requestImage(String url, String refererUrl) {
		BasicHeader[] headers = {
				new BasicHeader("Referer", refererUrl),
				new BasicHeader("user_agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31"),
		};

		Bitmap cimg = null;
		try {
			byte[] bb = HttpHelper.getBytes(url, headers);
			cimg = AppUtils.decodeBitmap(bb);
		} catch (Exception exc) {
			System.out.println("Exc="+exc);
		}

		return cimg;
	}
	
	/**
	 * Takes the same parameters as queryOrderResult, but sends the request to the given url, with
	 * the full result-page URL and its parameters as the Referer.
	 */
	public static String queryOrderResultPost(TrainOrder data, String url) {
		String dateA = data.goDate + "-" + data.goDateNum;
		String dateB = data.comeDate + "-" + data.comeDateNum;
		try {
			dateA = URLEncoder.encode(dateA, "UTF-8");
			dateB = URLEncoder.encode(dateB, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String params = "?randInput=" + data.verificationCode + 
				"&person_id=" + data.idNumber +
				"&from_station=" + data.startStationNum +  
				"&to_station=" + data.endStationNum +
				"&language=null" +
				"&getin_date=" + dateA +
				"&train_no=" + data.goTrainId +
				"&order_qty_str=" + data.goTicketNum +
				"&t_order_qty_str=0&n_order_qty_str=0&d_order_qty_str=0&b_order_qty_str=0&z_order_qty_str=0&box_order=0" + 
				"&getin_date2=" + dateB + 
				"&train_no2=" + data.comeTrainId +
				"&order_qty_str2=" + data.comeTicketNum +
				"&t_order_qty_str2=0&n_order_qty_str2=0&d_order_qty_str2=0&b_order_qty_str2=0&z_order_qty_str2=0&box_order2=0";
		
		BasicHeader[] headers = {
				new BasicHeader("Referer", "http://railway.hinet.net/ctno2_result.jsp" + params),
				new BasicHeader("user_agent", "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31"),
				new BasicHeader("content_type", "application/x-www-form-urlencoded")
		};
		
		String ret = HttpHelper.sendRequest(url, null, null, headers, null, false);
		
		return ret;
	}
	
	/**
	 * Each parse method runs one regular expression over a result page and returns element 1 of
	 * the match list as the captured field, or an empty string when nothing matches. This one
	 * reads the span text after the label in the pattern.
	 */
	public static String parseTicketCode(String html) {
		String ret = "";

		String key = "電腦代碼：</span> <span[^>]+>([^<]+)</span>";
		List<?> list = AppUtils.findAllMatches(html, key);
		if (list.size() != 0) {
			ret = (String) list.get(1);
		}
		
		return ret;
	}
	
	/**
	 * Parses the HTML with HtmlCleaner and returns the trimmed text of the first body element,
	 * with all tags removed.
	 */
	public static String extractBodyText(String html) {
		TagNode body = (TagNode) new HtmlCleaner().clean(new String(html)).getElementsByName("body", true)[0];

		String ret = body.getText().toString().trim();
		return ret;
	}
	
	/**
	 * Captures the span text after the ride-time label in the pattern.
	 */
	public static String parseTrainTime(String html) {
		String ret = "";
		
		String key = "乘車時刻：</span> <span class=[^>]+>([^<]+)</span>";
		List<?> list = AppUtils.findAllMatches(html, key);
		if (list.size() != 0) {
			ret = (String) list.get(1);
		}

		return ret;
	}
	
	/**
	 * Captures the first span following the station label, allowing any text before the span.
	 */
	public static String parseStation(String html) {
		String key = "車站[^<]+<span class=[^>]+>([^<]+)</span>";
		String ret = "";
		
		List<?> list = AppUtils.findAllMatches(html, key);
		if (list.size() != 0) {
			ret = (String) list.get(1);
		}
		
		return ret;
	}
	
	/**
	 * Captures the span text after the payment label in the pattern.
	 */
	public static String parsePaymentMethod(String html) {
		String key = "網路付款[^<]+<span class=[^>]+>([^<]+)</span>";
		String ret = "";
		
		List<?> list = AppUtils.findAllMatches(html, key);
		if (list.size() != 0) {
			ret = (String) list.get(1);
		}
		return ret;
	}
	
	/**
	 * Captures the span text after the store label in the pattern.
	 */
	public static String parseStoreName(String html) {
		String key = "超商[^<]+<span class=[^>]+>([^<]+)</span>";
		String ret = "";
		
		List<?> list = AppUtils.findAllMatches(html, key);
		if (list.size() != 0) {
			ret = (String) list.get(1);
		}
		return ret;
	}
	
	/**
	 * Captures the text of the first strong element.
	 */
	public static String parseStrongText(String html) {
		String key = "<strong>([^<]+)</strong>";
		String ret = "";
		
		List<?> list = AppUtils.findAllMatches(html, key);
		if (list.size() != 0) {
			ret = (String) list.get(1);
		}
		return ret;
	}
	
	/**
	 * Captures a GET form's action up to its .jsp ending, so action="abc.jsp" gives "abc.jsp".
	 */
	public static String parseFormAction(String html) {
		String key = "<form\\smethod=\"get\"\\saction=\"([^.]+.jsp)";
		String ret = "";
		
		List<?> list = AppUtils.findAllMatches(html, key);
		if (list.size() != 0) {
			ret = (String) list.get(1);
		}
		return ret;
	}
}
