/*
 * Checks the paging rule of EndlessScrollListener on a plain RecyclerView of 100 fixed-height rows
 * in a plain Activity. onLoadMore must fire once when the last row comes into view, not while the
 * user scrolls around the end before the item count grows, and again at the new end. After each
 * jump, scrollTo lays the list out by hand at 1080 by 1000 so the layout manager knows which rows
 * show, then idles the looper.
 */
package com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnedex.scenerypictures.nature.landscape.lakes.mountains.flowers.beach.sunset.background.hd.utils.EndlessScrollListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {
    /**
     * Read by the adapter's getItemCount; raising it in the middle of the test plays the part of a
     * page arriving.
     */
    private int rows = 100;
    /**
     * Incremented by onLoadMore, so the assertions count requests.
     */
    private int loads = 0;

    @Test
    public void asksForMoreOnceWhenTheLastRowShowsAndNotFromTheMiddle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // Rows are 100 px in a 1000 px list, so about ten show at once: position 50 is
                // mid-list and 99 brings the last row into view.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        list.addOnScrollListener(new EndlessScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                loads++;
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 1000));
        scrollTo(list, 0);
        scrollTo(list, 50);
        assertEquals(0, loads);
        scrollTo(list, 99);
        assertEquals(1, loads);
        scrollTo(list, 98);
        scrollTo(list, 99);
        assertEquals("no second request before the page arrives", 1, loads);
        // Only after the count grows to 150 may the listener ask again; position 120 is still
        // short of the new end, so no request is expected there.
        rows = 150;
        list.getAdapter().notifyDataSetChanged();
        scrollTo(list, 120);
        assertEquals(1, loads);
        scrollTo(list, 149);
        assertEquals(2, loads);
    }

    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // scrollToPosition only records a target; measuring and laying out applies it, so the
        // visible rows change and the listener is called.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
