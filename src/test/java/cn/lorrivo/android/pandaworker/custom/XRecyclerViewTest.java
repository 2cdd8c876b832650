/*
 * Checks that XRecyclerView asks its load-more listener only once per loading cycle: a second
 * loadMore before onLoadComplete is ignored, and the next one after it asks again.
 */
package cn.lorrivo.android.pandaworker.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {

    @Test
    public void loadsMoreOnceUntilComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = new XRecyclerView(activity);
        list.setRefreshLayout(new XSwipeRefreshLayout(activity));
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter reports three data rows with empty views; getAdapter() answers the wrapper
        // the list actually holds.
        list.setAdapter(new LoadMoreAdapter<RecyclerView.ViewHolder>(activity) {
            @Override
            public int getDataCount() {
                return 3;
            }

            @Override
            public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        }.getAdapter());
        // A one-element array so the anonymous listener can increment a count the test reads.
        final int[] requests = {0};
        list.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requests[0]++;
            }
        });

        list.loadMore();
        // Still loading, so this call does not reach the listener and the count stays 1.
        list.loadMore();
        assertEquals(1, requests[0]);
        // Ends the cycle, so the next loadMore calls the listener again and the count becomes 2.
        list.onLoadComplete();
        list.loadMore();
        assertEquals(2, requests[0]);
    }
}
