package com.pririria.app.RailTimeline.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.pririria.app.RailTimeline.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares what the screen shows: a picture of the activity's window is saved as a PNG and offered
 * to the apps that take ACTION_SEND.
 */
public class ShareHelper {

	public void share(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, activity.getTitle());
		intent.setType("text/plain");
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File file = new File(activity.getExternalCacheDir(), "share.png");
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				intent.setType("image/png");
			} catch (IOException e) {
				// Shares the text alone.
			}
		}
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
	}
}
