/*
 * Lists names in single-title rows from the listrow1 layout, with ArrayAdapter supplying the row
 * count and the items from namelist.
 */
package com.dorlevo.songvideos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SeriesListAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final ArrayList<String> namelist;
	private final ArrayList<String> languagelist;

	public SeriesListAdapter(Context context, ArrayList<String> namelist, ArrayList<String> languagelist) {
		super(context, R.layout.listrow1, namelist);
		this.context = context;
		this.namelist = namelist;
		this.languagelist = languagelist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a new row on every call and ignores convertView; only the title is set, so the
		// other parts of listrow1 keep their layout defaults.
		View rowView = inflater.inflate(R.layout.listrow1, parent, false);
		TextView textView = (TextView) rowView.findViewById(R.id.title);
		textView.setText(namelist.get(position));
		return rowView;
	}
}
