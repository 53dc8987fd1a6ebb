/*
 * Filters the adapter's row maps by a typed prefix: performFiltering builds the matching list, and
 * publishResults swaps it into adapter.items and notifies the adapter. The full list is copied
 * into adapter.allItems on the first filter call, so every later filter starts from the unfiltered
 * rows, and clearing the prefix restores them all.
 */
package com.pririria.app.RailTimeline.util;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ResultFilter extends Filter{
	final SearchHelper adapter;
	ResultFilter(SearchHelper adapter){
		this.adapter = adapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();

		if(adapter.allItems == null)
			adapter.allItems = new ArrayList<Map<String,Object>>(adapter.items);

		if (prefix == null || prefix.length() == 0) {
			ArrayList<Map<String,Object>> list = adapter.allItems;
			results.values = list;
			results.count = list.size();
		}
		else {
			// Matching is case-insensitive and applies to each space-separated word, so the prefix
			// "tai" keeps a row whose value is "New Taipei".
			String prefixString = prefix.toString().toLowerCase();

			ArrayList<Map<String,Object>> listValues = adapter.allItems;
			int count = listValues.size();

			ArrayList<Map<String,Object>> newValues = new ArrayList<Map<String,Object>>(count);
			Map<String,Object> item = null;
			for (int i = 0; i < count; i++) {
				item = listValues.get(i);
				if (item != null) {

					// Columns are checked in order and a row is added once, at its first matching
					// word. keys needs at least as many entries as columns.
					int colSize = adapter.columns.length;
					for(int j=0;j<colSize;j++){

						String val = (String) item.get(adapter.keys[j]);
						String [] vals = val.split(" ");
						boolean matched = false;
						for(String word : vals){
							if(word.toLowerCase().startsWith(prefixString)){
								newValues.add(item);
								matched = true;
								break;
							}
						}
						if(matched) break;
					}		

				}
			}

			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.items = (List<Map<String,Object>>) results.values;
		// An empty result invalidates the view rather than just refreshing it.
		if (results.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}
}
