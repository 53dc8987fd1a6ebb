/*
 * Finds resources and app metadata through reflection and the package manager. getResourceIdFromR
 * loads a nested R class by name and reads a static int field, and the two category helpers fix
 * its type to layout or id. Any reflection failure is printed and gives 0. The remaining methods
 * return the host app's icon, either as a bitmap of a given size or as an id, and the app's label.
 */
package com.cynomex.bigview.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ResourceFetcher {
	
	private static final String RESOURCE_LAYOUT = "layout";
	private static final String RESOURCE_ID = "id";
	/**
	 * R$ names a nested class. For example, appending "layout" gives
	 * com.cynomex.bigviewlib.R$layout.
	 */
	private static final String RESOURCE_R_CLASS_NAME = "com.cynomex.bigviewlib.R$";
	
	private static Bitmap convertToBitmap(Drawable drawable, int width, int height) {
		// ARGB_8888 keeps alpha, so transparent icon areas stay transparent; the drawable is
		// stretched to fill width by height.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
	
	public static Bitmap getApplicationIcon(Context context, int width, int height) {
		Drawable drawable = null;
		try {
			drawable = context.getPackageManager().getApplicationIcon(context.getPackageName());
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
        
		return convertToBitmap(drawable, width, height);
	}
	
	public static int getApplicationIconId(Context context) {
		// This is the icon resource id from the manifest, which is 0 when none is set.
		return context.getApplicationInfo().icon;
	}
	
	public static String getApplicationName(Context context, String defaultValue) {
		String applicationName = null;
		PackageManager packageManager = context.getPackageManager();
		
	    try {
	    	ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
	    	// The label comes from the package manager for this app's own package; defaultValue is
	    	// used only when no label string was obtained.
	    	if (applicationInfo != null) {
	    		applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
	    	} else {
	    		applicationName = (String) context.getApplicationInfo().loadLabel(context.getPackageManager());
	    	}
	    } catch (final NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    
	    if(applicationName == null) {
	    	applicationName = defaultValue;
	    }
	    
	    return applicationName;
	}
	
	public static int getResourceIdFromCategoryID(Context context, String resourceName) {
		return getResourceIdFromR(context, RESOURCE_ID, resourceName);
	}
	
	public static int getResourceIdFromCategoryLayout(Context context, String resourceName) {
		return getResourceIdFromR(context, RESOURCE_LAYOUT, resourceName);
	}
	
	public static int getResourceIdFromR(Context context, String resourceType, String resourceName) {
		int resourceId = 0;
		
		try {
			// getField finds public fields only, and getInt(null) works because R fields are
			// static; type "id" with name "b_button_share" reads the field b_button_share of the
			// R$id class.
			resourceId = Class.forName(RESOURCE_R_CLASS_NAME + resourceType).getField(resourceName).getInt(null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		return resourceId;
	}

}
