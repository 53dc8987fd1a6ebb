/*
 * Shows a settings screen for one ad, built from the launching intent, where the user can block
 * that ad's campaign, block every campaign, or dismiss. onCreate finds the root layout and its
 * panel, then wires each button through findViewAndSetClickEvent. Choosing a deny option swaps the
 * panel for a confirmation view inside the same root, and cancelling swaps it back. Confirming
 * records the block, starts the feedback service, cancels the ad's notification and finishes.
 */
package com.cynomex.bigview;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.cynomex.bigview.resource.BigViewResource;

public class CynoMexBigViewSettingActivity extends Activity {
	
	/**
	 * Set to this in onCreate; the listeners use it for services, inflation and finish, so no
	 * click can be handled before onCreate runs.
	 */
	Activity activity;
	RelativeLayout settingView;
	View settingPanel;
	
	/**
	 * Kept as fields so the matching cancel case can later remove the same inflated instance it
	 * added.
	 */
	View denyThisCheckView;
	View denyAllCheckView;
	
	/**
	 * A new listener is built per button and captures resource and adObject, so this one onClick
	 * serves every button by switching on the captured resource.
	 */
	private OnClickListener buttonAction(final BigViewResource resource, final BigViewAdObject adObject) {
		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
				switch (resource) {
				case SETTING_BUTTON_DENY_THIS:
					denyThisCheckView = layoutInflater.inflate(
							BigViewResource.BIGVIEW_LAYOUT_DENY_THIS_CHECK_VIEW.id(activity), null);
					
					// The confirmation view is added before the panel is removed, and cancel does
					// the reverse, so only one of the two is shown at a time.
					settingView.addView(denyThisCheckView);
					settingView.removeView(settingPanel);
					
					findViewAndSetClickEvent(denyThisCheckView, BigViewResource.SETTING_BUTTON_DENY_THIS_CONFIRM, adObject);
					findViewAndSetClickEvent(denyThisCheckView, BigViewResource.SETTING_BUTTON_DENY_THIS_CANCEL, adObject);
					break;
				case SETTING_BUTTON_DENY_THIS_CONFIRM:
					CynoMexBigViewManager.blockCamp(activity, adObject.id);
					sendFeedBack(resource, CynoMexBigViewActionService.BigViewFeedBack.SETTING_DENY_CAMPAIGN, adObject);
					// Cancels by getNotificationID, which is 0 when the intent carried no
					// notification id.
					cancelNoti(adObject);
					activity.finish();
					break;
				case SETTING_BUTTON_DENY_THIS_CANCEL:
					settingView.removeView(denyThisCheckView);
					settingView.addView(settingPanel);
					break;
				case SETTING_BUTTON_DENY_ALL:
					denyAllCheckView = layoutInflater.inflate(
							BigViewResource.BIGVIEW_LAYOUT_DENY_ALL_CHECK_VIEW.id(activity), null);
					
					settingView.addView(denyAllCheckView);
					settingView.removeView(settingPanel);
					
					findViewAndSetClickEvent(denyAllCheckView, BigViewResource.SETTING_BUTTON_DENY_ALL_CONFIRM, adObject);
					findViewAndSetClickEvent(denyAllCheckView, BigViewResource.SETTING_BUTTON_DENY_ALL_CANCEL, adObject);
					
					break;
				case SETTING_BUTTON_DENY_ALL_CONFIRM:
					CynoMexBigViewManager.blockAllCamp(activity);
					sendFeedBack(resource, CynoMexBigViewActionService.BigViewFeedBack.SETTING_DENY_ALL, adObject);
					cancelNoti(adObject);
					activity.finish();
					break;
				case SETTING_BUTTON_DENY_ALL_CANCEL:
					settingView.removeView(denyAllCheckView);
					settingView.addView(settingPanel);
					break;
				// Declining shows a thanks view whose OK button finishes the activity; nothing is
				// blocked or sent.
				case SETTING_BUTTON_CANCEL:
					View thanksView = layoutInflater.inflate(
							BigViewResource.BIGVIEW_LAYOUT_THANKS_VIEW.id(activity), null);
					
					findViewAndSetClickEvent(thanksView, BigViewResource.SETTING_BUTTON_THANKS_OK, adObject);
					
					settingView.removeView(settingPanel);
					settingView.addView(thanksView);
					break;
				case SETTING_BUTTON_THANKS_OK:
					activity.finish();
					break;
				default:
					break;
				}
			}
		};
		return listener;
	}
	
	final void cancelNoti(BigViewAdObject adObject) {
		NotificationManager notificationManager = (NotificationManager) activity
				.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(adObject.getNotificationID());
	}

	final View findViewAndSetClickEvent(View root, BigViewResource resource, BigViewAdObject adObject) {
		View view = null;
		// With a null root the search covers the whole content view; otherwise it stays inside
		// root, which also finds ids in an inflated view not yet added, as with the thanks view.
		if (root != null) {
			view = root.findViewById(resource.id(this));
		} else {
			view = findViewById(resource.id(this));
		}
		view.setOnClickListener(buttonAction(resource, adObject));

		return view;
	}
	
	/**
	 * Sends all ad extras, the feedback name and the resource name to CynoMexBigViewActionService.
	 */
	final void sendFeedBack(BigViewResource resource, CynoMexBigViewActionService.BigViewFeedBack feedBack, BigViewAdObject adObject) {
		final Intent actionIntent = adObject.convertToIntent(activity, CynoMexBigViewActionService.class);
		actionIntent.putExtra(CynoMexBigViewActionService.BigViewFeedBack.key(), feedBack.name());
		actionIntent.putExtra("Resource", resource.name());
		activity.startService(actionIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(BigViewResource.BIGVIEW_LAYOUT_SETTING.id(this));
		activity = this;
		
		final BigViewAdObject adObject = new BigViewAdObject(getIntent());
		
		// Both must be found before the buttons are wired, since the listeners add views to and
		// remove them from these.
		settingView = (RelativeLayout) findViewById(BigViewResource.BIGVIEW_SETIING_LAYOUT.id(this));
		settingPanel = findViewById(BigViewResource.BIGVIEW_SETIING_PANEL.id(this));
		
		findViewAndSetClickEvent(settingView, BigViewResource.SETTING_BUTTON_DENY_THIS, adObject);
		findViewAndSetClickEvent(settingView, BigViewResource.SETTING_BUTTON_DENY_ALL, adObject);
		findViewAndSetClickEvent(settingView, BigViewResource.SETTING_BUTTON_CANCEL, adObject);
	}
}
