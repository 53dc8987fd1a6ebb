/*
 * Builds the form posts for the rail booking site and pulls values out of the returned HTML with
 * regular expressions through AppUtils.findAllMatches. Each booking step posts to the form action
 * URL read from the page before it, and the history and cancel steps follow the same pattern with
 * their own form ids. Every request goes through HttpHelper, so the site session lives in its
 * shared cookie store between steps. Extractors return "" (or "0" for ticket counts) when their
 * pattern is not found, and getErrorMessages decides whether a page counts as a success.
 */
package com.pririria.app.RailTimeline.util;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.pririria.app.RailTimeline.data.TicketRecord;
import com.pririria.app.RailTimeline.model.BookingParams;
import com.pririria.app.RailTimeline.model.Passenger;
import com.pririria.app.RailTimeline.model.PassengerStore;
import com.pririria.app.RailTimeline.model.SearchQuery;

public class ThsrcPageParser {
	private static final String THSRC_TIMETABLE_URL = "http://www.thsrc.com.tw/tw/TimeTable/DailyTimeTable/";
	private static final String THSRC_HISTORY_URL = "https://irs.thsrc.com.tw/IMINT/?wicket:bookmarkablePage=:tw.com.mitac.webapp.thsr.viewer.History";
	/**
	 * The host that is put in front of the relative form action, image and link paths read from
	 * pages.
	 */
	private static final String THSRC_SUBMIT_URL = "https://irs.thsrc.com.tw";
	private static final String IMINT_URL = "https://irs.thsrc.com.tw/IMINT/";

	/**
	 * The same request as fetchImintPageAlt: a plain GET with the shared cookies.
	 */
	public static String fetchImintPage() {
		return HttpHelper.fetchText(IMINT_URL);
	}

	/**
	 * The ticket counts in params are numeric strings, and Integer.valueOf throws
	 * NumberFormatException on anything else.
	 */
	public static String postPassengerForm(Context context, String page, String baseUrl, String bookingMethod, BookingParams params) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("BookingS3FromSP:hf:0", ""));
		nvps.add(new BasicNameValuePair("idInputRadio", bookingMethod));
		if (params.idType.equals("id")) {
			nvps.add(new BasicNameValuePair("idInputRadio:idNumber", params.idNumber));
		} else {
			nvps.add(new BasicNameValuePair("idInputRadio:passportId", params.idNumber));
		}

		// This fallback is used when the page has no phone radios. Otherwise a mobile number
		// (starting "09" or "+886") takes the entry at index 3, and any other number takes the
		// entry at index 1.
		String sms = "radio43";
		List<String> values = AppUtils.findAllMatches(page, "name=\"eaiPhoneCon:phoneInputRadio\"\\svalue=\"([^\"]+)\"");
		if (values.size() != 0) {
			if (params.phone.startsWith("09") || params.phone.startsWith("+886")) {
				sms = values.get(3);
			} else {
				sms = values.get(1);
			}
		}
		// The same prefix test decides whether the number goes in the mobilePhone field or the
		// phoneNumber field.
		if (params.phone.startsWith("09") || params.phone.startsWith("+886")) {
			nvps.add(new BasicNameValuePair("eaiPhoneCon:phoneInputRadio", sms));
			nvps.add(new BasicNameValuePair("eaiPhoneCon:phoneInputRadio:mobilePhone", params.phone));
		} else {
			nvps.add(new BasicNameValuePair("eaiPhoneCon:phoneInputRadio", sms));
			nvps.add(new BasicNameValuePair("eaiPhoneCon:phoneInputRadio:phoneNumber", params.phone));
		}
		nvps.add(new BasicNameValuePair("email", params.email));

		// Rows 0 to ticketCount-1 are the adult and child tickets, and the senior and disabled
		// rows follow them. For example, 2 adult, 0 child, 1 senior and 0 disabled give
		// ticketCount 2 and passengerCount 3, so row 2 is the only row filled from a stored
		// passenger.
		int ticketCount = Integer.valueOf(params.ticketAdult) + Integer.valueOf(params.ticketChild);
		int passengerCount = ticketCount + Integer.valueOf(params.ticketSenior) + Integer.valueOf(params.ticketDisabled);
		// gIndex counts only the rows filled from stored passengers, so the first such row loads
		// passenger 0 whatever its row number.
		for (int i = 0, gIndex = 0; i < passengerCount; i++) {
			values = AppUtils.findAllMatches(page,
					"name=\"TicketPassengerInfoInputPanel:passengerDataView:" + i
							+ ":passengerDataView2:passengerDataInputRadio\"\\svalue=\"([^\"]+)\"");
			// A row whose radio is not on the page sends no fields and does not advance gIndex.
			if (values.size() == 0)
				continue;

			String gender = values.get(1);
			String genderP = null;
			// genderP stays null when the page gives fewer than four entries; it is sent only for
			// a passport passenger.
			if (values.size() > 3) {
				genderP = values.get(3);
			}
			// Adult and child rows send blank names and ids with the entry at index 1.
			if (i < ticketCount) {
				nvps.add(new BasicNameValuePair("TicketPassengerInfoInputPanel:passengerDataView:" + i + ":passengerDataView2:passengerDataLastName",
						""));
				nvps.add(new BasicNameValuePair("TicketPassengerInfoInputPanel:passengerDataView:" + i
						+ ":passengerDataView2:passengerDataFirstName", ""));
				nvps.add(new BasicNameValuePair("TicketPassengerInfoInputPanel:passengerDataView:" + i
						+ ":passengerDataView2:passengerDataInputRadio", gender));
				nvps.add(new BasicNameValuePair("TicketPassengerInfoInputPanel:passengerDataView:" + i
						+ ":passengerDataView2:passengerDataInputRadio:passengerDataIdNumber", ""));
				nvps.add(new BasicNameValuePair("TicketPassengerInfoInputPanel:passengerDataView:" + i
						+ ":passengerDataView2:passengerDataInputRadio:passengerDataPassportId", ""));
			} else {
				// loadPassenger is indexed by gIndex, not by row number.
				Passenger passenger = PassengerStore.loadPassenger(context, gIndex);
				nvps.add(new BasicNameValuePair("TicketPassengerInfoInputPanel:passengerDataView:" + i + ":passengerDataView2:passengerDataLastName",
						passenger.firstName));
				nvps.add(new BasicNameValuePair("TicketPassengerInfoInputPanel:passengerDataView:" + i
						+ ":passengerDataView2:passengerDataFirstName", passenger.lastName));
				// A passport passenger sends genderP and the passport field; any other idType
				// sends the index-1 entry and the id field.
				if (passenger.idType.equals("passport")) {
					nvps.add(new BasicNameValuePair("TicketPassengerInfoInputPanel:passengerDataView:" + i
							+ ":passengerDataView2:passengerDataInputRadio", genderP));
					nvps.add(new BasicNameValuePair("TicketPassengerInfoInputPanel:passengerDataView:" + i
							+ ":passengerDataView2:passengerDataInputRadio:passengerDataPassportId", passenger.idNumber));
				} else {
					nvps.add(new BasicNameValuePair("TicketPassengerInfoInputPanel:passengerDataView:" + i
							+ ":passengerDataView2:passengerDataInputRadio", gender));
					nvps.add(new BasicNameValuePair("TicketPassengerInfoInputPanel:passengerDataView:" + i
							+ ":passengerDataView2:passengerDataInputRadio:passengerDataIdNumber", passenger.idNumber));
				}
				gIndex++;
			}
		}
		nvps.add(new BasicNameValuePair("agree", "on"));
		nvps.add(new BasicNameValuePair("SubmitButton", "完成訂位"));

		// Posted to baseUrl with no extra headers and without resetting the cookie store.
		return HttpHelper.postForm(baseUrl, null, nvps);
	}

	/**
	 * The date is appended to the timetable URL path as given.
	 */
	public static String fetchDailyTimeTable(String date) {
		return HttpHelper.fetchText(THSRC_TIMETABLE_URL + date);
	}

	/**
	 * Concatenates span texts from odd positions, starting at count+1 and stepping by 2, for count
	 * - count/2 entries. For example, count 4 runs i = 2 and 3 and reads positions 5 and 7.
	 */
	public static String extractSpanText(String page, int count) {
		String seats = "";
		List<String> values = AppUtils.findAllMatches(page, "<span><span>([^<]+)</span></span>");
		if (values.size() != 0) {
			for (int i = count / 2, g = count + 1; i < count; i++) {
				seats += values.get(g);
				g += 2;
			}
		}
		return seats;
	}
	
	/**
	 * When half is set, count is halved first; then count entries are read from positions 1, 3, 5
	 * and so on. For example, count 4 with half set reads positions 1 and 3.
	 */
	public static String extractSpanTextHalf(String page, int count, boolean half) {
		if (half) count = count/2;
		String seats = "";
		List<String> values = AppUtils.findAllMatches(page, "<span><span>([^<]+)</span></span>");
		if (values.size() != 0) {
			for (int i = 0, g = i + 1; i < count; i++) {
				seats += values.get(g);
				g += 2;
			}
		}
		return seats;
	}

	/**
	 * idType "id" sends the fixed radio7 value with the rocId field; any other type sends radio9
	 * with passportId.
	 */
	public static String postHistoryForm(String postUrl, TicketRecord ticketRecord) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("HistoryForm:hf:0", ""));
		if (ticketRecord.idType.equals("id")) {
			nvps.add(new BasicNameValuePair("idInputRadio", "radio7"));
			nvps.add(new BasicNameValuePair("idInputRadio:rocId", ticketRecord.idNumber));
		} else {
			nvps.add(new BasicNameValuePair("idInputRadio", "radio9"));
			nvps.add(new BasicNameValuePair("idInputRadio:passportId", ticketRecord.idNumber));
		}
		nvps.add(new BasicNameValuePair("orderId", ticketRecord.computerCodeHsr));
		nvps.add(new BasicNameValuePair("SubmitButton", "登入查詢"));
		return HttpHelper.postForm(postUrl, null, nvps);
	}

	/**
	 * Ticket rows 0 to 3 carry the adult, child, disabled and senior counts, each followed by its
	 * row's letter, so 2 adults send "2F".
	 */
	public static String postBookingSearchForm(String postUrl, BookingParams params) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("BookingS1From:hf:0", ""));
		nvps.add(new BasicNameValuePair("selectStartStation", String.valueOf(params.startStationNum)));
		nvps.add(new BasicNameValuePair("selectDestinationStation", String.valueOf(params.endStationNum)));
		nvps.add(new BasicNameValuePair("trainCon:trainRadioGroup", params.carType));
		nvps.add(new BasicNameValuePair("bookingMethod", "radio20"));
		nvps.add(new BasicNameValuePair("toTimeInputField", params.goDate));
		nvps.add(new BasicNameValuePair("toTimeTable", ""));
		nvps.add(new BasicNameValuePair("toTrainIDInputField", params.goTrainId));
		// The return checkbox is sent only when selectGoOrCome is set, but the return date and
		// train fields are always sent.
		if (params.selectGoOrCome) {
			nvps.add(new BasicNameValuePair("backTimeCheckBox", "on"));
		}
		nvps.add(new BasicNameValuePair("backTimeInputField", params.comeDate));
		nvps.add(new BasicNameValuePair("backTimeTable", ""));
		nvps.add(new BasicNameValuePair("backTrainIDInputField", params.comeTrainId));
		nvps.add(new BasicNameValuePair("ticketPanel:rows:0:ticketAmount", params.ticketAdult + "F"));
		nvps.add(new BasicNameValuePair("ticketPanel:rows:1:ticketAmount", params.ticketChild + "H"));
		nvps.add(new BasicNameValuePair("ticketPanel:rows:2:ticketAmount", params.ticketDisabled + "W"));
		nvps.add(new BasicNameValuePair("ticketPanel:rows:3:ticketAmount", params.ticketSenior + "E"));
		nvps.add(new BasicNameValuePair("homeCaptcha:securityCode", params.verificationCode));
		nvps.add(new BasicNameValuePair("SubmitButton", "開始查詢"));
		return HttpHelper.postForm(postUrl, null, nvps);
	}

	/**
	 * Searches one adult ticket ("1F") on the chosen date and hour, and uses the same date for the
	 * return fields.
	 */
	public static String postQuickSearchForm(String postUrl, SearchQuery params) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("BookingS1From:hf:0", ""));
		nvps.add(new BasicNameValuePair("selectStartStation", String.valueOf(params.startStationNum)));
		nvps.add(new BasicNameValuePair("selectDestinationStation", String.valueOf(params.endStationNum)));
		nvps.add(new BasicNameValuePair("trainCon:trainRadioGroup", "0"));
		nvps.add(new BasicNameValuePair("bookingMethod", "radio18"));
		nvps.add(new BasicNameValuePair("toTimeInputField", params.selectDate));
		nvps.add(new BasicNameValuePair("toTimeTable", toTimeTableCode(params.selectTime)));
		nvps.add(new BasicNameValuePair("toTrainIDInputField", ""));
		nvps.add(new BasicNameValuePair("backTimeInputField", params.selectDate));
		nvps.add(new BasicNameValuePair("backTimeTable", ""));
		nvps.add(new BasicNameValuePair("backTrainIDInputField", ""));
		nvps.add(new BasicNameValuePair("ticketPanel:rows:0:ticketAmount", "1F"));
		nvps.add(new BasicNameValuePair("ticketPanel:rows:1:ticketAmount", "0H"));
		nvps.add(new BasicNameValuePair("ticketPanel:rows:2:ticketAmount", "0W"));
		nvps.add(new BasicNameValuePair("ticketPanel:rows:3:ticketAmount", "0E"));
		nvps.add(new BasicNameValuePair("homeCaptcha:securityCode", params.verCodeSearch));
		nvps.add(new BasicNameValuePair("SubmitButton", "開始查詢"));
		return HttpHelper.postForm(postUrl, null, nvps);
	}

	// Pick the radio value for the id or passport option from the page
	public static String parseIdRadioValue(String page, String idType) {
		// The entry at index 1 serves "id" and the entry at index 3 serves any other type; the
		// result is "" when no radio is found.
		List<String> values = AppUtils.findAllMatches(page, "idInputRadio\"\\svalue=\"([^\"]+)\"");
		String id = "";
		if (values.size() != 0) {
			if (idType.equals("id")) {
				id = values.get(1);
			} else {
				id = values.get(3);
			}
		}
		return id;
	}

	// When searching outbound train is selected, parse the details regarding the
	// outbound train
	public static BookingParams parseOutboundTrain(String page, BookingParams params) {

		// The pattern reads the timetable row whose span ids end in 0 and has seven groups;
		// positions 1 to 6 are copied into params.
		List<String> values = AppUtils
				.findAllMatches(
						page,
						"<td><span>([^<]+)</span></td>\\s+<td><span id=\"setTrainCode0\">([^<]+)</span></td>\\s+<td><span>([^<]+)</span></td>\\s+<td><span>([^<]+)</span></td>\\s+<td><span id=\"setTrainDeparture0\">([^<]+)</span></td>\\s+<td><span id=\"setTrainArrival0\">([^<]+)</span></td>\\s+<td><span id=\"setTrainPrice0\" price=\"([^>]+)\">[^>]+</span></td>");
		// When no row matches, params comes back unchanged; either way the same object that was
		// passed in is changed and returned.
		if (values.size() != 0) {
			params.goDate = values.get(1);
			params.goTrainId = values.get(2);
			params.outboundDate = values.get(3);
			params.outboundDuration = values.get(4);
			params.goTime = values.get(5);
			params.goArrivalTime = values.get(6);
		}

		return params;
	}

	public static String fetchImintPageAlt() {
		return HttpHelper.fetchText(IMINT_URL);
	}

	// Ensure that there is no error in the page and extract post url form
	public static String getPostUrlIfNoError(String page) {
		String postUrl = "";
		// Any error text makes the result "", so "" means either an error page or a page without a
		// form action.
		String errorMsg = getErrorMessages(page);
		if (errorMsg.equals("")) {
			postUrl = getFormUrl(page);
		}
		return postUrl;
	}

	// When booking return train is selected, parse the details regarding the
	// return train
	public static BookingParams parseReturnTrain(String page, BookingParams params) {

		// The same row pattern as parseOutboundTrain, but with span ids ending in 1; it fills the
		// come fields.
		List<String> values = AppUtils
				.findAllMatches(
						page,
						"<td><span>([^<]+)</span></td>\\s+<td><span id=\"setTrainCode1\">([^<]+)</span></td>\\s+<td><span>([^<]+)</span></td>\\s+<td><span>([^<]+)</span></td>\\s+<td><span id=\"setTrainDeparture1\">([^<]+)</span></td>\\s+<td><span id=\"setTrainArrival1\">([^<]+)</span></td>\\s+<td><span id=\"setTrainPrice1\" price=\"([^>]+)\">[^>]+</span></td>");
		if (values.size() != 0) {
			params.comeDate = values.get(1);
			params.comeTrainId = values.get(2);
			params.comeTime = values.get(5);
			params.comeArrivalTime = values.get(6);
		}
		return params;
	}

	// Return the history post url by parsing the page simulating history button
	// click
	public static String getHistoryPostUrl() {
		// The page is fetched with the shared cookie store, and an error page yields "".
		String page = HttpHelper.fetchText(THSRC_HISTORY_URL);
		String errorMsg = getErrorMessages(page);
		String postUrl = "";
		if (errorMsg.equals("")) {
			postUrl = getFormUrl(page);
		}
		return postUrl;
	}

	public static String getCaptchaUrl(String page) {
		// The relative src is put after the site host; getCaptchaImageUrl uses the same pattern.
		List<String> values = AppUtils.findAllMatches(page, "<img\\sid=\"BookingS1Form_homeCaptcha_passCode\".+src=\"([^\"]+)\">");
		if (values.size() != 0) {
			return THSRC_SUBMIT_URL + values.get(1);
		}
		return "";
	}

	// Get URL to view later trains by parsing the page
	public static String getLaterTrainUrl(String page) {
		// Takes the first quoted argument of the laterTrainLink onclick handler, puts the host
		// before it and adds a fixed random parameter.
		List<String> values = AppUtils.findAllMatches(page, "laterTrainLink\"\\sonclick=[^(]+\\('([^']+)'");
		if (values.size() != 0) {
			return THSRC_SUBMIT_URL + values.get(1) + "&random=0.2270448895610273";
		}
		return "";
	}

	/**
	 * Fetches any URL by GET with the shared cookies and returns "" on failure.
	 */
	public static String fetchPage(String url) {
		return HttpHelper.fetchText(url);
	}

	// Map a full hour to the booking site's time table code
	public static String toTimeTableCode(String time) {
		// Only 00:00 and the whole hours from 06:00 to 23:00 are mapped; for example, "13:00"
		// gives "100P". Any other string, such as "03:00", falls back to the 00:00 code.
		String timeTable = "1201A";
		if (time.equals("00:00"))
			timeTable = "1201A";
		else if (time.equals("06:00"))
			timeTable = "600A";
		else if (time.equals("07:00"))
			timeTable = "700A";
		else if (time.equals("08:00"))
			timeTable = "800A";
		else if (time.equals("09:00"))
			timeTable = "900A";
		else if (time.equals("10:00"))
			timeTable = "1000A";
		else if (time.equals("11:00"))
			timeTable = "1100A";
		else if (time.equals("12:00"))
			timeTable = "1200N";
		else if (time.equals("13:00"))
			timeTable = "100P";
		else if (time.equals("14:00"))
			timeTable = "200P";
		else if (time.equals("15:00"))
			timeTable = "300P";
		else if (time.equals("16:00"))
			timeTable = "400P";
		else if (time.equals("17:00"))
			timeTable = "500P";
		else if (time.equals("18:00"))
			timeTable = "600P";
		else if (time.equals("19:00"))
			timeTable = "700P";
		else if (time.equals("20:00"))
			timeTable = "800P";
		else if (time.equals("21:00"))
			timeTable = "900P";
		else if (time.equals("22:00"))
			timeTable = "1000P";
		else if (time.equals("23:00"))
			timeTable = "1100P";

		return timeTable;
	}

	// Extract any error messages from the page
	public static String getErrorMessages(String page) {
		String error = "";
		// Messages are joined with no separator, reading positions 1, 3, 5 and so on; callers
		// treat "" as no error.
		List<String> values = AppUtils.findAllMatches(page, "<span class=\"feedbackPanelERROR\">([^<]+)");
		if (values.size() != 0) {
			for (int i = 0, g = i + 1; i < values.size(); i += 2, g += 2) {
				error += values.get(g);
			}
		}
		return error;
	}

	// Get POST url when already on a booking page
	public static String getFormUrl(String page) {
		// getFormUrl and getFormUrlFallback both delegate to extractFormActionUrl.
		return extractFormActionUrl(page);
	}

	// Get CAPTCHA url from the page
	public static String getCaptchaImageUrl(String page) {
		List<String> values = AppUtils.findAllMatches(page, "<img\\sid=\"BookingS1Form_homeCaptcha_passCode\".+src=\"([^\"]+)\">");
		if (values.size() != 0) {
			return THSRC_SUBMIT_URL + values.get(1);
		}
		return "";
	}

	// Extract the total price of ticket from the page
	public static String getTotalPrice(String page) {
		List<String> values = AppUtils.findAllMatches(page, "<span\\sid=\"TotalPrice\">([^<]+)</span></td>");
		if (values.size() != 0) {
			return values.get(1);
		}
		return "";
	}

	public static String getFormUrlFallback(String page) {
		return extractFormActionUrl(page);
	}

	public static String getComputerCode(String page) {
		// Only the entry at position 1 is used, even when several content_key cells match.
		List<String> values = AppUtils.findAllMatches(page, "<td\\swidth=\"35%\"\\sclass=\"content_key\"><span>([^<]+)</span></td>");
		if (values.size() != 0) {
			return values.get(1);
		}
		return "";
	}

	public static String getTotalPriceValue(String page) {
		List<String> values = AppUtils.findAllMatches(page, "<span\\sid=\"setTrainTotalPriceValue\">([^<]+)");
		if (values.size() != 0) {
			return values.get(1);
		}
		return "";
	}

	public static String getPaymentDeadline(String page) {
		List<String> values = AppUtils.findAllMatches(page, "付款期限：</span><span>([^<]+)</span><span>");
		if (values.size() != 0) {
			return values.get(1);
		}
		return "";
	}

	public static String getCarriageNumber(String page) {
		List<String> values = AppUtils.findAllMatches(page, "車廂：</strong><[^>]+>([^<]+)</span>");
		if (values.size() != 0) {
			return values.get(1);
		}
		return "";
	}

	/**
	 * The ticket count getters return "0" rather than "" when the label is missing, so callers get
	 * a number string either way.
	 */
	public static String getAdultTicketCount(String page) {
		List<String> values = AppUtils.findAllMatches(page, "全票\\s([^<]+)</span>\\s張");
		if (values.size() != 0) {
			return values.get(1);
		}
		return "0";
	}

	public static String getChildTicketCount(String page) {
		List<String> values = AppUtils.findAllMatches(page, "孩童票\\s([^<]+)</span>\\s張");
		if (values.size() != 0) {
			return values.get(1);
		}
		return "0";
	}

	public static String getElderlyTicketCount(String page) {
		List<String> values = AppUtils.findAllMatches(page, "敬老票\\s([^<]+)</span>\\s張");
		if (values.size() != 0) {
			return values.get(1);
		}
		return "0";
	}

	public static String getDisabledTicketCount(String page) {
		List<String> values = AppUtils.findAllMatches(page, "愛心票\\s([^<]+)</span>\\s張");
		if (values.size() != 0) {
			return values.get(1);
		}
		return "0";
	}

	public static String getHistoryDetailsUrl(String page) {
		// Returns "" when the page has no HistoryDetailsForm.
		List<String> values = AppUtils.findAllMatches(page, "<form id=\"HistoryDetailsForm\" action=\"([^\"]+)\"");
		if (values.size() != 0) {
			return THSRC_SUBMIT_URL + values.get(1);
		}
		return "";
	}

	public static String postCancelSeatsForm(String postUrl) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// Only the hidden field and the cancel button are posted; the form itself names no
		// booking.
		nvps.add(new BasicNameValuePair("HistoryDetailsForm:hf:0", ""));
		nvps.add(new BasicNameValuePair("TicketProcessButtonPanel:CancelSeatsButton", "取消訂位"));
		return HttpHelper.postForm(postUrl, null, nvps);
	}

	public static String getCancelFormUrl(String page) {
		List<String> values = AppUtils.findAllMatches(page, "<form id=\"HistoryDetailsCancelForm\" action=\"([^\"]+)\"");
		if (values.size() != 0) {
			return THSRC_SUBMIT_URL + values.get(1);
		}
		return "";
	}

	public static String postConfirmCancelForm(String postUrl) {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("HistoryDetaislCancelForm:hf:0", ""));
		nvps.add(new BasicNameValuePair("agree", "on"));
		nvps.add(new BasicNameValuePair("SubmitButton", "確定"));
		return HttpHelper.postForm(postUrl, null, nvps);
	}

	private static String extractFormActionUrl(String page) {
		// [^a]+ matches only a form tag whose text before action has no letter a, and the entry at
		// position 1 is used. For example, <form id="f" method="post" action="/x"> gives
		// THSRC_SUBMIT_URL + "/x".
		List<String> values = AppUtils.findAllMatches(page, "<form [^a]+action=\"([^\"]+)\"");
		String formUrl = "";
		if (values.size() != 0) {
			formUrl = THSRC_SUBMIT_URL + values.get(1);
		}

		Log.d("RailTimeline3", "hsrSearchSetp1_GetPostUrl: " + formUrl);

		return formUrl;
	}
}
