/*
 * Help screen that lists six tutorial images, teach_01 through teach_06, in a fixed order, one per
 * row. Each image's drawable id is shown in R.id.image_teach through the single "teach" key.
 * onCreate sets the layout, attaches a NavigationBar to the navigation button, then finds the list
 * view and fills it.
 */
package com.pririria.app.RailTimeline.Menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.pririria.analytics.Tracker;
import com.pririria.app.RailTimeline.R;
import com.pririria.app.RailTimeline.util.SearchHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UseDes extends Activity {

	private ListView listView;
	private SearchHelper adapter;
	private String[] keys = { "teach" };
	private int[] viewIds = { R.id.image_teach };

	private List items = new ArrayList();

	/**
	 * Needs listView to be set first. Each call appends six more rows to items and replaces the
	 * adapter.
	 */
	private void populateItems() {
		HashMap item1 = new HashMap();
		HashMap item2 = new HashMap();
		HashMap item3 = new HashMap();
		HashMap item4 = new HashMap();
		HashMap item5 = new HashMap();
		HashMap item6 = new HashMap();
		item1.put("teach", R.drawable.teach_01);
		items.add(item1);
		item2.put("teach", R.drawable.teach_02);
		items.add(item2);
		item3.put("teach", R.drawable.teach_03);
		items.add(item3);
		item4.put("teach", R.drawable.teach_04);
		items.add(item4);
		item5.put("teach", R.drawable.teach_05);
		items.add(item5);
		item6.put("teach", R.drawable.teach_06);
		items.add(item6);
		adapter = new SearchHelper(this, items, R.layout.use_des_item, keys,
				viewIds);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.use_des);
		new NavigationBar(this, 8).bindToButton(R.id.ImageButton_Navigation);
		listView = (ListView) findViewById(R.id.listView_teach);
		populateItems();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onStop, so page tracking covers each period in which the screen is visible.
		Tracker.getInstance().startTrackPage2(this, this.getClass().getName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Tracker.getInstance().stopTrackPage2(this, this.getClass().getName());
	}

}
