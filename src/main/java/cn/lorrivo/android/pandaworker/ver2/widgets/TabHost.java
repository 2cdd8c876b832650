/*
 * Shows a bar of four tabs inflated from the tab_host layout, each made of an icon, a title and a
 * clickable container. A click is passed to the listener as the tab index. setTab() separately
 * marks one tab's icon and title as selected and clears the previous one, so a click alone does
 * not change which tab is selected.
 */
package cn.lorrivo.android.pandaworker.ver2.widgets;

import common.ResourceUtils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorrivo.android.pandaworker.R;

public class TabHost extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * Sets the array sizes and the loop bound; the layout needs ids numbered 0 to TAB_COUNT - 1
     * for each of the three view kinds.
     */
    private static final int TAB_COUNT = 4;

    private ImageView[] tabImages;
    private TextView[] tabTitles;
    private View[] tabContainers;

    /**
     * -1 means no tab is selected yet, and setTab() then has nothing to clear.
     */
    private int currentTab = -1;

    private OnTabClickListener tabClickListener;

    public TabHost(Context context) {
        super(context);
        initViews(context);
    }

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TabHost(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Every constructor calls this, so the arrays are filled before any other method runs.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        //init outer view
        View view = inflater.inflate(R.layout.tab_host, this);
        //init tab views
        tabImages = new ImageView[TAB_COUNT];
        tabTitles = new TextView[TAB_COUNT];
        tabContainers = new View[TAB_COUNT];
        for (int i = 0; i < TAB_COUNT; i++) {
            // Each view is looked up by the resource name built from i. For example, i = 2 looks
            // up tab_host_iv_2, tab_host_tv_2 and tab_host_2.
            tabImages[i] = view.findViewById(ResourceUtils.getId(context,
                    String.format("tab_host_iv_%d", i)));
            tabTitles[i] = view.findViewById(ResourceUtils.getId(context,
                    String.format("tab_host_tv_%d", i)));
            tabContainers[i] = view.findViewById(ResourceUtils.getId(context,
                    String.format("tab_host_%d", i)));

            // A final copy of i, so each listener keeps its own index instead of reading the loop
            // variable.
            final int index = i;
            tabContainers[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so setting it after
                    // construction still works, and a click with no listener set does nothing.
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(index);
                    }
                }
            });
        }

    }

    public void setTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public void setTab(int tab) {
        // Rejects any index outside 0 to 3 before the arrays are touched.
        if (tab < 0 || tab >= TAB_COUNT) {
            throw new RuntimeException("index value out of bounds");
        }

        // Selecting the current tab again does nothing.
        if (tab != currentTab) {
            tabTitles[tab].setSelected(true);
            tabImages[tab].setSelected(true);
            // Clears the previous tab only after the new one is selected, and only if one was
            // selected before.
            if (currentTab != -1) {
                tabTitles[currentTab].setSelected(false);
                tabImages[currentTab].setSelected(false);
            }
            currentTab = tab;
        }
    }
}
