/*
 * Calls onLoadMore when a RecyclerView using a LinearLayoutManager scrolls within five items of
 * the end, then waits until the item count grows before it fires again.
 */
package com.dornenix.read.prefs;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

	private int previousTotal = 0;
	private boolean loading = true;

	@Override
	public void onScrolled(RecyclerView view, int dx, int dy) {
		super.onScrolled(view, dx, dy);

		int visibleItemCount = view.getChildCount();
		int totalItemCount = view.getLayoutManager().getItemCount();
		int firstVisibleItem = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();

		if (loading) {
			if (totalItemCount > previousTotal) {
				loading = false;
				previousTotal = totalItemCount;
			}
		}
		// For example, 40 items, 10 on screen and first visible 26 give 30 ≤ 31, so more items
		// load.
		if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 5)) {
			onLoadMore();
			loading = true;
		}
	}

	public abstract void onLoadMore();


}
