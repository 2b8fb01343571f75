/*
 * Adapter for the activity's apps list that groups rows into three sections by install location:
 * Phone, SDcard, then Only. Each section has its own hint text, header drawable and row color,
 * kept in parallel arrays indexed by section. Section lookups read activity.apps directly, and
 * headers fall on section starts only when that list is ordered by location, as AppInfo's
 * comparator orders it. getView shows an inline header on each section's first row, while
 * bindHeader and onScroll drive a PinnedHeaderListView's floating header.
 */
package com.DORSATO.android.appSaver;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.DORSATO.android.view.PinnedHeaderListView;
import com.DORSATO.android.view.PinnedSectionAdapter;

import java.util.ArrayList;

final class SectionedAppAdapter extends ArrayAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedSectionAdapter {
    private int backgrounds[];
    private int colors[];
    private String hints[];
    private LayoutInflater inflater;
    private int layoutId;
    /**
     * Sections in display order. System is absent, so getSectionForPosition maps System apps to
     * section 0.
     */
    private StorageLocation[] sections = {StorageLocation.Phone, StorageLocation.SDcard, StorageLocation.Only};
    final App2SD activity;

    // 0: nothing to show, 1: ordinary row, 2: last row of its section
    public final int getSectionType(int position) {
        if (getCount() == 0 || position < 0)
            return 0;
        // Finds where the next section starts; the row just before it is the last row of its
        // section. Example with locations [Phone, Phone, SDcard, Only]: position 1 is in section 0
        // and section 1 starts at 2, so it returns 2, while position 0 returns 1. For the last
        // section the lookup is clamped back to that same section, so its rows get 1.
        int firstPosition = getPositionForSection(getSectionForPosition(position) + 1);
        if (firstPosition == -1 || position != firstPosition - 1)
            return 1;
        else
            return 2;
    }

    public SectionedAppAdapter(App2SD activity, Context context, ArrayList apps) {
        super(context, R.layout.list_item, apps);
        this.activity = activity;
        hints = new String[]{activity.getString(R.string.app2SD_hint), activity.getString(R.string.app2Phone_hint), activity.getString(R.string.app_hint)};
        backgrounds = new int[]{R.drawable.t_bg, R.drawable.t_bg_b, R.drawable.t_bg_g};
        colors = new int[]{Color.parseColor("#cde294"), Color.parseColor("#aaccff"), Color.parseColor("#cccccc")};
        layoutId = R.layout.list_item;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final void bindHeader(View view, int position) {
        TextView hint = (TextView) view.findViewById(R.id.tvHint);
        // The section index picks from the parallel arrays, so a System app takes the Phone
        // styling.
        int sectionIndex = getSectionForPosition(position);
        view.setBackgroundResource(backgrounds[sectionIndex]);
        hint.setText(hints[sectionIndex]);
    }

    /**
     * Returns the first index with that section's location. A section <= 0 gives 0 without
     * scanning, one past the end is clamped to the last section, and one with no apps gives 0.
     */
    public final int getPositionForSection(int section) {
        if (section <= 0) {
            return 0;
        } else {
            if (section >= sections.length)
                section = sections.length - 1;
            StorageLocation storageLocation = sections[section];
            for (int index = 0; index < activity.apps.size(); index++)
                if (((AppInfo) activity.apps.get(index)).installLocation == storageLocation) {
                    return index;
                }

            return 0;
        }
    }

    /**
     * Throws if position is outside apps. Locations not in sections map to 0.
     */
    public final int getSectionForPosition(int position) {
        StorageLocation installLocation = ((AppInfo) activity.apps.get(position)).installLocation;
        for (int section = 0; section < sections.length; section++) {
            if (installLocation == sections[section]) {
                return section;
            }
        }
        return 0;
    }

    /**
     * Returns the internal StorageLocation array itself, not a copy.
     */
    public final Object[] getSections() {
        return sections;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        SectionViewHolder viewHolder = null;
        if (row == null) {
            row = inflater.inflate(layoutId, null);
            viewHolder = new SectionViewHolder(this);
            viewHolder.icon = (ImageView) row.findViewById(R.id.iconImageView);
            viewHolder.title = (TextView) row.findViewById(R.id.titleTextView);
            viewHolder.size = (TextView) row.findViewById(R.id.sizeTextView);
            row.setTag(viewHolder);
        } else {
            viewHolder = (SectionViewHolder) row.getTag();
        }
        // Reads activity.apps by position, the same list that the section lookups scan.
        AppInfo appInfo = (AppInfo) activity.apps.get(position);
        viewHolder.icon.setImageDrawable(appInfo.icon);
        viewHolder.title.setText(appInfo.label);
        // Converts bytes to KB, and from 1000 KB up to Mb by a second division by 1024, formatted
        // with App2SD.sizeFormat.
        double sizeInKb = appInfo.size / 1024.0;
        String sizeStr;
        if (sizeInKb >= 1000.0)
            sizeStr = App2SD.sizeFormat.format(sizeInKb / 1024.0) + " Mb";
        else
            sizeStr = App2SD.sizeFormat.format(sizeInKb) + " Kb";
        viewHolder.size.setText(sizeStr);

        View header = row.findViewById(R.id.headerLLayout);
        TextView hint = (TextView) row.findViewById(R.id.tvHint);
        int sectionIndex = getSectionForPosition(position);
        // The inline header shows only on a section's first row. It is hidden otherwise, because a
        // recycled row may still have it visible.
        if (getPositionForSection(sectionIndex) == position) {
            hint.setText(hints[sectionIndex]);
            header.setVisibility(View.VISIBLE);
            header.setBackgroundResource(backgrounds[sectionIndex]);
        } else {
            header.setVisibility(View.GONE);
        }
        // The row tint is set on every bind, so a recycled row drops its previous section's color.
        row.setBackgroundColor(colors[sectionIndex]);

        return row;
    }

    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView receives the first visible position to update its floating
        // header; other lists ignore scrolling.
        if (absListView instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) absListView).updatePinnedHeader(firstVisibleItem);
        }
    }

    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
