/*
 * Draws a section header over the top of the list. It takes the header's content and placement
 * from a PinnedSectionAdapter. onMeasure measures the header against the list's own specs, and
 * onLayout sets it at the top and calls updatePinnedHeader. updatePinnedHeader asks the adapter
 * for the first visible position's section type, which decides whether the header shows and how
 * far it moves up. dispatchDraw then draws it after the rows, so it covers them.
 */
package com.DORSATO.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that draws the section header of its first visible row over its top. The header
 * view is not a child of the list: the list measures, lays out and draws it itself.
 */
public class PinnedHeaderListView extends ListView {
	private PinnedSectionAdapter adapter;
	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException for any adapter that does not implement
		// PinnedSectionAdapter. A null adapter stays null, and updatePinnedHeader then returns at
		// once.
		this.adapter = (PinnedSectionAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is measured only here, so binding new content later does not change its
			// size.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			updatePinnedHeader(getFirstVisiblePosition());
		}
	}

	/**
	 * Binds the header to the section of firstVisiblePosition. On the last row of a section the
	 * header is pushed up by as much as that row's bottom is above the header's height.
	 */
	public void updatePinnedHeader(int firstVisiblePosition) {
		if (headerView == null || adapter == null) {
			return;
		}
		int type = adapter.getSectionType(firstVisiblePosition);
		// When updatePinnedHeader returns early, headerVisible keeps its last value.
		headerVisible = type != 0;
		if (!headerVisible) {
			return;
		}
		int y = 0;
		View firstRow = getChildAt(0);
		if (type == 2 && firstRow != null && firstRow.getBottom() < headerHeight) {
			// Example: with a header of 40 px and a row bottom at 25, y is -15, so the header
			// spans -15 to 25 and its bottom meets the row's bottom.
			y = firstRow.getBottom() - headerHeight;
		}
		adapter.bindHeader(headerView, firstVisiblePosition);
		headerView.layout(0, y, headerWidth, y + headerHeight);
		// The header is not a child of the list, so changing its layout does not redraw the list
		// by itself.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// This runs after super.dispatchDraw, so the header is painted over the rows.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
