package com.pririria.app.RailTimeline.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers shared by the screens: dialogs, network state, page matching and time arithmetic.
 */
public class AppUtils {

	/**
	 * For every match of regex in text, adds the whole match and then each group (null for a
	 * group that took no part), so group k of match m is at m * (groupCount + 1) + k.
	 */
	public static List<String> findAllMatches(String text, String regex) {
		List<String> list = new ArrayList<String>();
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			for (int i = 0; i <= matcher.groupCount(); i++) {
				list.add(matcher.group(i));
			}
		}
		return list;
	}

	/** Lower-case hex SHA-1 of the text's ISO-8859-1 bytes. */
	public static String sha1Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("ISO-8859-1"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A message with one button; an empty title shows none. */
	public static void showAlert(Context context, String title, String message, String buttonText,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(buttonText, listener);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.show();
	}

	public static void showConfirm(Context context, String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(positiveText, positive)
				.setNegativeButton(negativeText, negative).show();
	}

	/** The banner ad slot; no banner network is linked, so the container stays empty. */
	public static void showAdWhirlBanner(Activity activity, RelativeLayout container) {
	}

	public static Bitmap decodeBitmap(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static int dpToPixels(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/** Travel time between two "HH:mm" times, past midnight if the arrival is earlier. */
	public static String hoursMinutesBetween(String departure, String arrival) {
		long minutes = secondsBetweenTimes(departure, arrival) / 60;
		if (minutes < 0) {
			minutes += 24 * 60;
		}
		return (minutes / 60) + "小時" + (minutes % 60) + "分";
	}

	/** Seconds from one "yyyy/MM/dd" date to another. */
	public static long secondsBetweenDates(String from, String to) {
		return secondsBetween("yyyy/MM/dd", from, to);
	}

	/** Seconds from one "HH:mm" time to another on the same day. */
	public static long secondsBetweenTimes(String from, String to) {
		return secondsBetween("HH:mm", from, to);
	}

	private static long secondsBetween(String pattern, String from, String to) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			return (format.parse(to).getTime() - format.parse(from).getTime()) / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}
}
