/*
 * Flattens an ordered map of titled adapters into one list. Each section takes one header position
 * followed by its adapter's items. getItem, getItemViewType and getView all walk the sections,
 * subtracting each section's size until the position falls inside one. Sections keep the
 * LinkedHashMap's insertion order, and adding an existing header again replaces that section's
 * adapter in place.
 */
package com.teldavan.mobile365.utility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows several adapters one after another, each below a header row with its title.
 */
public class SeparatedListAdapter extends BaseAdapter {
	/**
	 * Header rows use view type 0, and section item types are shifted above it in getItemViewType.
	 */
	private static final int TYPE_HEADER = 0;
	private final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	private final Context context;

	public SeparatedListAdapter(Context context) {
		this.context = context;
	}

	public void addSection(String header, Adapter adapter) {
		// A new section moves every later position, so observers are told to query again.
		sections.put(header, adapter);
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		for (Map.Entry<String, Adapter> section : sections.entrySet()) {
			// A section spans its items plus one header row. Example: sections of 2 and 3 items
			// give 0 header A, 1-2 A's items, 3 header B, 4-6 B's items; position 4 passes A
			// (4-3=1) and lands on B's item 0.
			int size = section.getValue().getCount() + 1;
			if (position == 0) {
				return section.getKey();
			}
			if (position < size) {
				return section.getValue().getItem(position - 1);
			}
			position -= size;
		}
		// Reached only when the position lies past the last section.
		return null;
	}

	public int getCount() {
		int total = 0;
		for (Adapter adapter : sections.values()) {
			total += adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// One type for headers plus every type each section declares, so getItemViewType values
		// stay below this count.
		int total = 1;
		for (Adapter adapter : sections.values()) {
			total += adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Each section's types get their own offset so equal type numbers in two adapters never
		// share recycled views; e.g. a first adapter with 2 types maps to 1-2, and the next starts
		// at 3.
		int type = 1;
		for (Adapter adapter : sections.values()) {
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return TYPE_HEADER;
			}
			if (position < size) {
				return type + adapter.getItemViewType(position - 1);
			}
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers can't be clicked or selected.
		return getItemViewType(position) != TYPE_HEADER;
	}

	public long getItemId(int position) {
		// Ids are positions, so they shift when sections are added.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		for (Map.Entry<String, Adapter> section : sections.entrySet()) {
			int size = section.getValue().getCount() + 1;
			if (position == 0) {
				// A recycled view is reused only if it is a TextView; the header type keeps item
				// views out of header slots.
				TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
				header.setText(section.getKey());
				return header;
			}
			if (position < size) {
				// convertView was recycled for this position's shifted type, so the section's
				// adapter receives a view of its own kind.
				return section.getValue().getView(position - 1, convertView, parent);
			}
			position -= size;
		}
		return null;
	}
}
