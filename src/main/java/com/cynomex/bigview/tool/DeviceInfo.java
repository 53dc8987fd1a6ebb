/*
 * Builds a device identifier by SHA-1 hashing the Android ID, falling back to the fixed text
 * "emulator" when no ID is available or the build looks like a generic emulator.
 */
package com.cynomex.bigview.tool;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {
	
	private byte widget;
	
	public static String getEncodedDeviceId(Context context) {
		String deviceId = null;
		
		String uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		if (uid == null || isEmulator()) {
			uid = "emulator";
			deviceId = sha1(uid);
		} else {
			deviceId = sha1(uid);
		}

		if (deviceId != null) {
				return deviceId;
		}

		return null;
	}
	
	// Used for hashing of the ANDROID ID
	private static String sha1(String txt) {
		String sha = null;
        try {
            if (txt != null && txt.length() > 0) {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(txt.getBytes());
                // The 20-byte digest is read as a positive BigInteger and printed after the prefix
                // as 40 hex digits, zero-padded on the left.
                sha = String.format("and://%040x", new BigInteger(1, md.digest()));
            }
        } catch (NoSuchAlgorithmException err) {
        	sha = txt.substring(0, 40);
        }
		return sha;
    }
	
	// Detects a generic emulator build
	public static boolean isEmulator() {
		// All three build fields must match; a device that reports only some of these values
		// counts as real.
		return Build.BOARD.equals("unknown")
			&& Build.DEVICE.equals("generic") && Build.BRAND.equals("generic");
	}

}
