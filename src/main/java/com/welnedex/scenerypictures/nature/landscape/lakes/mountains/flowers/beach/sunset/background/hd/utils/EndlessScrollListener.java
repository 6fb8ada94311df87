/*
 * Drives paging for a RecyclerView. On every scroll it compares the adapter item count with the
 * last visible position and calls the subclass's onLoadMore with the next page number when the end
 * is reached. The loading flag blocks a second request until the item count grows, and a shrinking
 * count resets the page to the starting index.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * With 1, loading fires once the last visible position plus 1 is at least the item count,
     * which means the final item is on screen.
     */
    private int visibleThreshold = 1;
    private int currentPage = 0;
    private int previousTotal = 0;
    /**
     * Starts true so the first scroll only records the initial item count instead of asking for
     * more.
     */
    private boolean loading = true;
    private int startingPageIndex = 0;

    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItem = this.layoutManager.findLastVisibleItemPosition();
        int totalItemCount = this.layoutManager.getItemCount();

        // A smaller count, such as a cleared list, restarts paging; at zero items loading is set
        // again so the next growth is recorded before any load.
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPageIndex;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // Example: with 20 items and last visible position 19, 20 <= 20, so onLoadMore(1, 20) runs
        // and loading stays true until the count exceeds 20.
        if (!loading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
