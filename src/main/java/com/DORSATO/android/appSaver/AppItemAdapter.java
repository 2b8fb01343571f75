/*
 * List adapter that shows each InstalledApp as a row with its icon, label and size. It reuses
 * inflated rows through a view holder kept in the row's tag.
 */
package com.DORSATO.android.appSaver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class AppItemAdapter extends ArrayAdapter {
	private static DecimalFormat sizeFormat = new DecimalFormat("###.##");
	private ArrayList<InstalledApp> items;
	private LayoutInflater inflater;
	private int layoutId;
	
	public AppItemAdapter(Context context, ArrayList<InstalledApp> items) { 	
		super(context, R.layout.app_item, items);
		layoutId = R.layout.app_item;
		this.items = items;
		inflater = (LayoutInflater)context.
		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public final View getView(int position, View view, ViewGroup viewGroup) {
		AppViewHolder holder;
		// A fresh row looks up its three child views once and stores them as its tag. Recycled
		// rows read them back, so the tag must be an AppViewHolder.
		if (view == null) {
			view = inflater.inflate(layoutId, null);
			holder = new AppViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.iconImageView);
			holder.name = (TextView) view.findViewById(R.id.nameTextView);
			holder.size = (TextView) view.findViewById(R.id.sizeTextView);
			view.setTag(holder);
		} else {
			holder = (AppViewHolder) view.getTag();
		}
		InstalledApp app = items.get(position);
		holder.icon.setImageDrawable(app.icon);
		holder.name.setText(app.label);
		// Bytes become KB, and from 1000 KB up the value is divided by 1024 again and shown in Mb,
		// with at most two decimals. Example: 2,097,152 bytes is 2048 KB, shown "2 Mb"; 1,536
		// bytes shows "1.5 Kb".
		double size = app.size / 1024.0;
        String str = "";
        if (size >= 1000)
            str = sizeFormat.format(size / 1024)+" Mb";
        else
            str = sizeFormat.format(size)+" Kb";
        holder.size.setText(str);
		return view;
	}
}
