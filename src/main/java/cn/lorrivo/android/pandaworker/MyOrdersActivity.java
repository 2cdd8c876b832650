/*
 * Shows the current user's orders on two swipeable pages, unfinished first and finished second,
 * with a tab title above each. onCreate reads the start page from the intent and the role from
 * UserPrefs before building views, because the role decides the fragment class: role 1 gets
 * BuilderOrdersFragment, and any other role gets InstallerOrdersFragment. Tabs and pages follow
 * each other in both directions through updateTabs. Order counts arrive as OrderCountEvent over
 * EventBus, which the activity registers for in onCreate and unregisters from in onDestroy.
 */
package cn.lorrivo.android.pandaworker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.util.UserPrefs;

import cn.lorrivo.android.pandaworker.fragment.BuilderOrdersFragment;
import cn.lorrivo.android.pandaworker.fragment.InstallerOrdersFragment;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyOrdersActivity extends BaseActivity implements View.OnClickListener, Serializable {
    private static final String TAG = "MyOrdersActivity";
    /**
     * Argument key put into each page fragment: true for page 0 (unfinished) and false for page 1
     * (finished).
     */
    public static final String EXTRA_IS_UNFINISHED = "KEY_IS_UNFINISHED";
    public static final String EXTRA_VIEWPAGER_POSITION = "VIEWPAGER_POSITION";

    private ViewPager viewPager;
    private TextView titleTab1, titleTab2;
    private TextView unfinishedCountView, finishedCountView;
    /**
     * Stays -1 until onCreate reads the role, which happens before initViews.
     */
    private int role = -1;

    private int initialPosition;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Position 0 opens unfinished orders and 1 opens finished; without the extra the activity
     * opens page 0.
     */
    public static void start(Activity activity, int position) {
        Intent intent = new Intent(activity, MyOrdersActivity.class);
        intent.putExtra(EXTRA_VIEWPAGER_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_orders);
        EventBus.getDefault().register(this);

        readIntent();
        initStatusBar();
        role = UserPrefs.getRole(this);
        initViews();
        // Runs after the page listener is attached, so a start position of 1 fires onPageSelected
        // and updates the tabs; position 0 keeps the tab state set in initViews.
        selectInitialPage();
    }

    private void readIntent() {
        initialPosition = getIntent().getIntExtra(EXTRA_VIEWPAGER_POSITION, 0);
    }

    private void selectInitialPage() {
        // ViewPager clamps a position outside 0–1 to the nearest page.
        viewPager.setCurrentItem(initialPosition);
    }

    private void initViews() {
        viewPager = findViewById(R.id.my_orders_viewPager);
        findViewById(R.id.my_orders_img_back).setOnClickListener(this);
        titleTab1 = findViewById(R.id.my_orders_title1);
        titleTab2 = findViewById(R.id.my_orders_title2);
        unfinishedCountView = findViewById(R.id.my_orders_unfinishedInstallOrdersNum);
        finishedCountView = findViewById(R.id.my_orders_finishedInstallOrdersNum);

        titleTab1.setOnClickListener(this);
        titleTab2.setOnClickListener(this);
        // Matches page 0, the default; other start pages correct it through onPageSelected.
        titleTab1.setSelected(true);

        if (role == 1) {
            Bundle unfinishedArgs = new Bundle();
            unfinishedArgs.putBoolean(EXTRA_IS_UNFINISHED, true);
            BuilderOrdersFragment unfinishedFragment = new BuilderOrdersFragment();
            unfinishedFragment.setArguments(unfinishedArgs);
            fragments.add(unfinishedFragment);

            Bundle finishedArgs = new Bundle();
            finishedArgs.putBoolean(EXTRA_IS_UNFINISHED, false);
            BuilderOrdersFragment finishedFragment = new BuilderOrdersFragment();
            finishedFragment.setArguments(finishedArgs);
            fragments.add(finishedFragment);
        } else {
            Bundle unfinishedArgs = new Bundle();
            unfinishedArgs.putBoolean(EXTRA_IS_UNFINISHED, true);
            InstallerOrdersFragment unfinishedFragment = new InstallerOrdersFragment();
            unfinishedFragment.setArguments(unfinishedArgs);
            fragments.add(unfinishedFragment);

            Bundle finishedArgs = new Bundle();
            finishedArgs.putBoolean(EXTRA_IS_UNFINISHED, false);
            InstallerOrdersFragment finishedFragment = new InstallerOrdersFragment();
            finishedFragment.setArguments(finishedArgs);
            fragments.add(finishedFragment);
        }

        // getCount is fixed at 2 to match the two fragments added above, and getItem hands out
        // those prebuilt instances by position.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return 2;
            }
        };
        viewPager.setAdapter(adapter);
        // Swipes reach the tabs through this listener; tab clicks go the other way in onClick.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_orders_img_back:

                finish();
                break;

            case R.id.my_orders_title1:
                // Updates the tab state at once. If the page actually changes, onPageSelected
                // calls updateTabs again with the same value, which changes nothing further.
                updateTabs(0);
                viewPager.setCurrentItem(0);
                break;

            case R.id.my_orders_title2:
                updateTabs(1);
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    /**
     * Any position other than 0 selects the second tab. Selected state is set on both the title
     * and the count label of each tab.
     */
    private void updateTabs(int position) {
        if (position == 0) {
            titleTab1.setSelected(true);
            titleTab2.setSelected(false);
            unfinishedCountView.setSelected(true);
            finishedCountView.setSelected(false);
        } else {
            titleTab1.setSelected(false);
            titleTab2.setSelected(true);
            unfinishedCountView.setSelected(false);
            finishedCountView.setSelected(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onInstallOrdersNumKnown(OrderCountEvent countEvent) {
        if (countEvent.isFinished()) {
            finishedCountView.setText(String.format("(%d)", countEvent.getCount()));
            finishedCountView.setVisibility(View.VISIBLE);
        } else {
            unfinishedCountView.setText(String.format("(%d)", countEvent.getCount()));
            unfinishedCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Immutable payload for onInstallOrdersNumKnown: the order count and whether it belongs to the
     * finished page.
     */
    public static class OrderCountEvent {
        private int count;
        private boolean finished;

        public OrderCountEvent(int count, boolean finished) {
            this.count = count;
            this.finished = finished;
        }

        public int getCount() {
            return count;
        }

        public boolean isFinished() {
            return finished;
        }

    }

}
