/*
 * Caches one SectionedAppAdapter row's icon, title and size views, stored as the row's tag.
 */
package com.DORSATO.android.appSaver;

import android.widget.ImageView;
import android.widget.TextView;

final class SectionViewHolder {
    final SectionedAppAdapter adapter;
    ImageView icon;

    TextView size;
    TextView title;

    SectionViewHolder(SectionedAppAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
