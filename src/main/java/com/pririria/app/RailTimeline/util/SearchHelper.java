package com.pririria.app.RailTimeline.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List adapter for the result screens: each row is a map, and keys[i] names the value that goes
 * into the view with id viewIds[i]. A String (or any other value) is set as a TextView's text, an
 * Integer as an ImageView's image resource or another view's visibility, null clears an image,
 * and a View.OnClickListener becomes the view's click listener. A RowActionListener, when set, may bind a value first.
 */
public class SearchHelper extends BaseAdapter implements Filterable {
	List<Map<String, Object>> items;
	ArrayList<Map<String, Object>> allItems;
	final String[] keys;
	final int[] columns;
	private final LayoutInflater inflater;
	private final int layoutId;
	private RowActionListener rowActionListener;
	private ResultFilter filter;

	@SuppressWarnings("unchecked")
	public SearchHelper(Context context, List<? extends Map<String, ?>> items, int layoutId, String[] keys,
			int[] viewIds) {
		this.items = (List<Map<String, Object>>) (List<?>) items;
		this.layoutId = layoutId;
		this.keys = keys;
		this.columns = viewIds;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setRowActionListener(RowActionListener listener) {
		rowActionListener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(layoutId, parent, false);
		Map<String, Object> item = items.get(position);
		for (int i = 0; i < columns.length; i++) {
			View view = row.findViewById(columns[i]);
			if (view != null) {
				bindView(view, item.get(keys[i]));
			}
		}
		return row;
	}

	private void bindView(View view, Object data) {
		String text = data == null ? "" : data.toString();
		if (rowActionListener != null && rowActionListener.onRowAction(view, data, text)) {
			return;
		}
		if (data instanceof View.OnClickListener) {
			view.setOnClickListener((View.OnClickListener) data);
		} else if (view instanceof TextView) {
			((TextView) view).setText(text);
		} else if (view instanceof ImageView) {
			if (data instanceof Integer) {
				((ImageView) view).setImageResource((Integer) data);
			} else {
				((ImageView) view).setImageDrawable(null);
			}
		} else if (data instanceof Integer) {
			view.setVisibility((Integer) data);
		}
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ResultFilter(this);
		}
		return filter;
	}
}
