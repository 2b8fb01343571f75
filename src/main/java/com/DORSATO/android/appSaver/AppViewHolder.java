/*
 * Caches one row's icon, name and size views for AppItemAdapter.
 */
package com.DORSATO.android.appSaver;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    ImageView icon;
	TextView name;
	TextView size;
}
