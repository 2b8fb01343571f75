/*
 * Per position, the section type places and shows the pinned header, and bindHeader fills in its
 * content.
 */
package com.DORSATO.android.view;

import android.view.View;

/**
 * Adapter of a PinnedHeaderListView: tells what the pinned header shows for a position and binds
 * it.
 */
public interface PinnedSectionAdapter {
	// 0: nothing to show, 1: ordinary row, 2: last row of its section
	int getSectionType(int position);

	void bindHeader(View header, int position);
}
