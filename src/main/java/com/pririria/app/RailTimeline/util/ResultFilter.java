package com.pririria.app.RailTimeline.util;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ResultFilter extends Filter{
	final SearchHelper adapter;
	ResultFilter(SearchHelper helper){
		adapter = helper;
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
			String prefixString = prefix.toString().toLowerCase();

			ArrayList<Map<String,Object>> listValues = adapter.allItems;
			int count = listValues.size();

			ArrayList<Map<String,Object>> newValues = new ArrayList<Map<String,Object>>(count);
			Map<String,Object> mi = null;
			for (int i = 0; i < count; i++) {
				mi = listValues.get(i);
				if (mi != null) {

					int colSize = adapter.columns.length;
					for(int j=0;j<colSize;j++){

						String val = (String) mi.get(adapter.keys[j]);
						String [] vals = val.split(" ");
						boolean flag = false;
						for(String s : vals){
							if(s.toLowerCase().startsWith(prefixString)){
								newValues.add(mi);
								flag = true;
								break;
							}
						}
						if(flag) break;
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
		if (results.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}
}
