/*
 * Checks the manifest at run time by asking the PackageManager, and turns a missing permission or
 * receiver into an IllegalStateException whose message names it.
 */
package com.pririria.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks that the app's manifest holds what a library needs, and throws IllegalStateException
 * naming what is missing.
 */
public class ManifestChecker {

	public static void checkPermission(PackageManager pm, String packageName, String permission) {
		// The grant is checked for the named package rather than for the calling process, so any
		// PackageManager and package name can be passed.
		if (pm.checkPermission(permission, packageName) != PackageManager.PERMISSION_GRANTED) {
			throw new IllegalStateException(String.format("No permission '%s' added in AndroidManifest", permission));
		}
	}

	public static void checkReceiverDeclared(Context context, String className) {
		try {
			// MATCH_DISABLED_COMPONENTS lets a receiver that is declared but switched off, such as
			// one enabled only while needed, still count as declared.
			context.getPackageManager().getReceiverInfo(new ComponentName(context, className),
					PackageManager.MATCH_DISABLED_COMPONENTS);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(String.format("No receiver '%s' added in AndroidManifest", className));
		}
	}
}
