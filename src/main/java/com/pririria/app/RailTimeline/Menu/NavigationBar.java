/*
 * Moves an activity's screen into a drawer layout whose left drawer lists the app's pages, using
 * PAGES to map each row to the activity it opens. The constructor marks the current page's row,
 * bindToButton lets a button open the drawer, and tapping another row starts that page with a
 * fade.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pririria.app.RailTimeline.Hsr.HsrOffSearchSelect;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.RailTimeline;
import com.pririria.app.RailTimeline.Train.TrainOffSearchSelect;
import com.pririria.app.RailTimeline.Train.TrainSearchTicket1;
import com.pririria.app.RailTimeline.model.SearchQuery;
import com.pririria.app.RailTimeline.util.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The side menu: the activity's screen is put in a drawer layout whose left drawer lists the
 * app's pages. The bound button opens it, the page at the given index is marked, and picking
 * another page starts it.
 */
public class NavigationBar implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Row i of the menu starts PAGES[i], so this array must list activities in the same order as
	 * R.array.navigation_pages. A longer string array would index past the end.
	 */
	private static final Class[] PAGES = { RailTimeline.class, SettingMenu.class, Record.class, TicketMan.class,
			PassengerList.class, Service.class, TrainOffSearchSelect.class, HsrOffSearchSelect.class, UseDes.class,
			QA.class, TrainSearchTicket1.class };

	final Activity activity;
	/**
	 * The current screen's row: it is shown checked, and tapping it only closes the drawer.
	 */
	final int index;
	public final DrawerLayout drawer;

	/**
	 * Must run after the activity's setContentView, since it moves the first child of the content
	 * frame into the drawer.
	 */
	public NavigationBar(Activity activity, int index) {
		this.activity = activity;
		this.index = index;
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Only this first child is moved; any other children of the content frame stay outside the
		// drawer.
		View screen = content.getChildAt(0);
		content.removeView(screen);
		drawer = new DrawerLayout(activity);
		// DrawerLayout takes its first child as the main content and a child with a gravity as a
		// drawer, so the screen is added before the menu.
		drawer.addView(screen, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ListView menu = new ListView(activity);
		menu.setBackgroundColor(Color.WHITE);
		menu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		menu.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1,
				activity.getResources().getStringArray(R.array.navigation_pages)));
		menu.setItemChecked(index, true);
		menu.setOnItemClickListener(this);
		// The drawer is 240 dp converted to pixels, so a density of 2.0 gives 480 px.
		drawer.addView(menu, new DrawerLayout.LayoutParams((int) (240 * activity.getResources().getDisplayMetrics().density),
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
		content.addView(drawer);
	}

	public void bindToButton(int buttonId) {
		activity.findViewById(buttonId).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		drawer.openDrawer(Gravity.LEFT);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		drawer.closeDrawer(Gravity.LEFT);
		if (position != index) {
			Intent intent = new Intent(activity, PAGES[position]);
			if (position == 0) {
				// The home page opens with CLEAR_TOP, so an instance already in the task comes
				// back with the activities above it closed instead of another one being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			} else if (PAGES[position] == TrainSearchTicket1.class) {
				// The seat search starts from the last searched stations, today, this hour.
				SearchQuery query = new SearchQuery();
				query.startStation = AppSettings.getStartStationName(activity);
				query.endStation = AppSettings.getEndStationName(activity);
				query.selectDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
				// HH:00 keeps the current hour and zeroes the minutes, so 14:37 becomes "14:00".
				query.selectTime = new SimpleDateFormat("HH:00").format(new Date());
				Bundle extras = new Bundle();
				query.writeToBundle(extras);
				intent.putExtras(extras);
			}
			activity.startActivity(intent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
