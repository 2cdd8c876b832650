/*
 * Shows the team leader's orders on three pages, each a TeamOrdersFragment told which order type
 * to list, with a row of tabs above them. onCreate binds the views, sets up the toolbar and
 * installs the pager adapter, then links pager and tabs both ways. Swiping fires onPageSelected,
 * which calls selectTab. Tapping a tab layout moves the pager, which in turn selects that tab.
 * selectTab is the only code that changes which label is selected and which underline is visible.
 */
package cn.lorrivo.android.pandaworker.ver2.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XViewPager;
import cn.lorrivo.android.pandaworker.ver2.fragments.TeamOrdersFragment;

// 团队订单列表界面

public class TeamLeaderOrdersListActivity extends BaseActivity{

    private static final String TAG=TeamLeaderOrdersListActivity.class.getSimpleName();

    @BindView(R.id.team_orders_waitView)View waitView;
    @BindView(R.id.team_orders_waitLine)View waitLine;
    @BindView(R.id.team_orders_waitLayout)View waitLayout;
    @BindView(R.id.team_orders_ingView)View ingView;
    @BindView(R.id.team_orders_ingLine)View ingLine;
    @BindView(R.id.team_orders_ingLayout)View ingLayout;
    @BindView(R.id.team_orders_doneView)View doneView;
    @BindView(R.id.team_orders_doneLine)View doneLine;
    @BindView(R.id.team_orders_doneLayout)View doneLayout;
    @BindView(R.id.team_orders_viewPager)XViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_orders);
        ButterKnife.bind(this);

        setTitleText("我的订单");
        initBackButton();
        initStatusBar();

        setupPager();
        setupTabListeners();
        // The first page shows at start without an onPageSelected, so its tab is marked here.
        selectTab(0);
    }

    private void setupPager() {

        // With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 are
        // both within two. Switching tabs therefore never destroys a page's views.
        viewpager.setOffscreenPageLimit(2);

        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
        // that position yet, so each page's arguments are set once.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page order fixes the meaning of each tab: 0 lists all orders (wait tab), 1
                // pending (ing tab) and 2 completed (done tab).
                int type=0;
                switch(position){
                    case 0:
                        type=TeamOrdersFragment.TYPE_ALL;
                        break;
                    case 1:
                        type=TeamOrdersFragment.TYPE_PENDING;
                        break;
                    case 2:
                        type=TeamOrdersFragment.TYPE_COMPLETED;

                }

                Fragment fragment=new TeamOrdersFragment();
                Bundle args=new Bundle();
                // Passing the type through the arguments bundle, not a constructor, keeps it when
                // the system recreates the fragment.
                args.putInt(TeamOrdersFragment.ARG_ORDER_TYPE,type);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // Must match the three cases in getItem and the three tab layouts.
                return 3;
            }
        });
    }

    private void setupTabListeners() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.team_orders_waitLayout:
                        // false switches pages without the scroll animation. The pager's
                        // onPageSelected then updates the tabs, so this handler doesn't call
                        // selectTab itself.
                        viewpager.setCurrentItem(0, false);
                        break;
                    case R.id.team_orders_ingLayout:
                        viewpager.setCurrentItem(1, false);
                        break;
                    case R.id.team_orders_doneLayout:
                        viewpager.setCurrentItem(2, false);
                        break;
                }
            }
        };

        waitLayout.setOnClickListener(listener);
        ingLayout.setOnClickListener(listener);
        doneLayout.setOnClickListener(listener);
    }

    private void selectTab(int index) {

        // Every tab is cleared first and then only the chosen one is set, so exactly one tab is
        // highlighted for index 0 to 2. Any other index leaves all three cleared.
        waitView.setSelected(false);
        waitLine.setVisibility(View.INVISIBLE);

        ingView.setSelected(false);
        ingLine.setVisibility(View.INVISIBLE);

        doneView.setSelected(false);
        doneLine.setVisibility(View.INVISIBLE);

        switch (index) {
            case 0:
                waitView.setSelected(true);
                waitLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                ingView.setSelected(true);
                ingLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                doneView.setSelected(true);
                doneLine.setVisibility(View.VISIBLE);
                break;
        }
    }
}
