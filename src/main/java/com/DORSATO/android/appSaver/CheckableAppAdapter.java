/*
 * List adapter that draws each InstalledApp with its icon, label, size and a checkbox that mirrors
 * its checked flag. It looks up the child views on every call instead of caching them. The
 * checkbox is bound from app.checked, so each row reflects the selection state held on the app
 * objects themselves.
 */
package com.DORSATO.android.appSaver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class CheckableAppAdapter extends ArrayAdapter {
    private static DecimalFormat sizeFormat;

    static {
        sizeFormat = new DecimalFormat("###.##");
    }
    private ArrayList items;
    private int layoutId;
    private LayoutInflater inflater;

    public CheckableAppAdapter(Context context, ArrayList apps) {
        super(context, R.layout.app_item, apps);
        layoutId = R.layout.app_item;
        items = apps;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = inflater.inflate(layoutId, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iconImageView);
        TextView nameText = (TextView) view.findViewById(R.id.nameTextView);
        TextView sizeText = (TextView) view.findViewById(R.id.sizeTextView);
        String sizeStr = "";
        // A position past the end of the list returns the row unbound, either as freshly inflated
        // or as recycled.
        if (position < items.size()) {
            InstalledApp app = (InstalledApp) items.get(position);
            imageView.setImageDrawable(app.icon);
            nameText.setText(app.label);
            // Same size rule as the other adapters: 1,536 bytes reads "1.5 Kb" and 2,097,152 bytes
            // reads "2 Mb".
            double sizeInKb = app.size / 1024.0;
            if (sizeInKb >= 1000.0D)
                sizeStr = sizeFormat.format(sizeInKb / 1024.0D) + " Mb";
            else
                sizeStr = sizeFormat.format(sizeInKb) + " Kb";
            sizeText.setText(sizeStr);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.mCheckBox);
            checkBox.setVisibility(View.VISIBLE);
            // The box is made visible but not clickable, so it only displays app.checked and does
            // not toggle itself when tapped.
            checkBox.setClickable(false);
            checkBox.setChecked(app.checked);
        }
        return view;
    }
}
