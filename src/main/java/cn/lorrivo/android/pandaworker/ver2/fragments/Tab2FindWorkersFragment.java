/*
 * Hosts two child list fragments in a view pager that does not swipe, so pages change only through
 * code. The fragment registers with the default EventBus in onCreate and unregisters in onDestroy.
 * While registered, a posted PageChangeEvent switches the pager without animation. initData builds
 * the pager and its adapter.
 */
package cn.lorrivo.android.pandaworker.ver2.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.custom.XViewPager;
import cn.lorrivo.android.pandaworker.fragment.LazyLoadFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Tab2FindWorkersFragment extends LazyLoadFragment {

    @BindView(R.id.tab2_fragment_viewpager)
    XViewPager viewPager;

    /**
     * Tracks the page currently shown. Both the event handler and the pager listener update it,
     * and it stays -1 until either one has fired.
     */
    private int selectedPage = -1;
    private static final String TAG = "Tab2FindWorkersFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab2_fagment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Requests still tagged with TAG are dropped when the fragment is destroyed.
        VolleyHandler.cancelRequests(getContext(), TAG);
    }

    public int getSelectedPage() {
        return this.selectedPage;
    }

    // 接收切换页面的事件
    @Subscribe
    public void handlePageChangeNotify(PageChangeEvent event) {
        // The field is set directly as well, rather than relying only on the page listener.
        selectedPage = event.getPage();
        viewPager.setCurrentItem(event.getPage(), false);
    }

    private void setupViewPager() {
        // Swiping is off, so setCurrentItem calls are the only way the page changes.
        viewPager.setPagingEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The child fragment manager keeps the two list fragments owned by this fragment. Position
        // 0 shows the work list and position 1 shows the job-wanting list.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                LazyLoadFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new Tab20WorkListFragment();
                        break;
                    case 1:
                        fragment = new Tab21JobWantingListFragment();
                        break;
                    default:

                }
                return fragment;
            }

            @Override
            public int getCount() {
                // The pager only asks getItem for positions 0 and 1.
                return 2;
            }
        });

    }

    @Override
    public void initData() {
        setupViewPager();
    }

    /**
     * Carries the index of the page to show. Any sender posts it on the default EventBus, and
     * handlePageChangeNotify receives it while this fragment is registered.
     */
    public static class PageChangeEvent {
        int page;
        public PageChangeEvent(int page) {
            this.page = page;
        }

        public int getPage() {
            return page;
        }
    }
}
