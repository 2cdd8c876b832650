package cn.lorrivo.android.pandaworker.ver2.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import app.util.LoginStatusHandler;
import app.util.VolleyHandler;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorrivo.android.pandaworker.BaseActivity;
import cn.lorrivo.android.pandaworker.MsgCenterActivity;
import cn.lorrivo.android.pandaworker.R;
import cn.lorrivo.android.pandaworker.bean.NewNoticeNum;
import cn.lorrivo.android.pandaworker.custom.XViewPager;
import cn.lorrivo.android.pandaworker.receiver.PushReceiver;
import cn.lorrivo.android.pandaworker.ver2.fragments.Tab0Fragment;
import cn.lorrivo.android.pandaworker.ver2.fragments.Tab1OrderHallFragment;
import cn.lorrivo.android.pandaworker.ver2.fragments.Tab2FindWorkersFragment;
import cn.lorrivo.android.pandaworker.ver2.fragments.Tab3MineFragment;
import cn.lorrivo.android.pandaworker.ver2.widgets.TabHost;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.android.volley.Request;

public class TeamLeaderActivity extends BaseActivity {
    private static final String TAG = TeamLeaderActivity.class.getSimpleName();

    @BindView(R.id.team_leader_viewPager)                           XViewPager viewPager;
    @BindView(R.id.team_leader_tabHost)                             TabHost tabHost;
    @BindView(R.id.img_red_spot)                                     View msgRedDot;

    private Fragment[] fragments = new Fragment[4];


    ////////////////////////////////////////////////////////////
    ////////  Life Cycles
    ////////////////////////////////////////////////////////////

    public static void start(Context context) {
        context.startActivity(new Intent(context, TeamLeaderActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_leader);
        ButterKnife.bind(this);
        setTitleText("首页");
        setupViewPager();
        setupTabHost();
        EventBus.getDefault().register(this);
    }

    private void setupViewPager() {
        initMainHeader();
        tabHost.setTab(0);
        viewPager.setPagingEnabled(false);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setEnabled(false); // no scroll
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        if (fragments[0] == null) {
                            fragments[0] = new Tab0Fragment();
                        }
                        break;
                    case 1:
                        if (fragments[1] == null) {
                            fragments[1] = new Tab1OrderHallFragment();
                        }
                        break;
                    case 2:
                        if (fragments[2] == null) {
                            fragments[2] = new Tab2FindWorkersFragment();
                        }
                        break;
                    case 3:
                        if (fragments[3] == null) {
                            fragments[3] = new Tab3MineFragment();
                        }
                        break;
                }
                return fragments[position];
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabHost.setTab(position);

                switch (position) {
                    case 0:
                        setTitleText("首页");
                        initTitleBar();
                        break;
                    case 1:
                        setTitleText("订单大厅");
                        initTitleBar();
                        break;
                    case 2: {
                        int selected;
                        try {
                            selected = ((Tab2FindWorkersFragment) fragments[2]).getSelectedPage() < 0 ? 0 : -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                            selected = 0;
                        }
                        initTitleBar();
                        setHeaderSwitch("供应信息", "需求信息", new BaseActivity.OnHeaderSwitchListener() {
                            @Override
                            public void onSwitch(int index) {
                                EventBus.getDefault().post(new Tab2FindWorkersFragment.PageChangeEvent(index));
                            }
                        }, selected);
                        break;
                    }
                    case 3:
                        setTitleText("");
                        hideHeader();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNewNoticeNum();
    }

    private void loadNewNoticeNum() {
        VolleyHandler.request(this, TAG, "https://api.example/newNoticeNum",
                new String[] {"workerId",},
                new Object[] {LoginStatusHandler.getWorkerId(this),},
                NewNoticeNum.class, Request.Method.GET,
                new VolleyHandler.ResponseCallback<NewNoticeNum>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(NewNoticeNum response) {
                        if (response.isOK()) {
                            if (response.getData() > 0) {
                                msgRedDot.setVisibility(View.VISIBLE);
                            } else {
                                msgRedDot.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
    }

    private void setupTabHost() {
        tabHost.setTabClickListener(new TabHost.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                viewPager.setCurrentItem(position, false);
                tabHost.setTab(position);
            }
        });
        findViewById(R.id.header_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgCenterActivity.start(TeamLeaderActivity.this);
            }
        });
    }

    /**
     * The hall's order details are started by this activity (TeamLeaderHallOrderDetailsActivity.start),
     * so their result reaches the hall tab only from here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments[1] != null) {
            fragments[1].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() != 0) {
                viewPager.setCurrentItem(0);
            } else {
                moveTaskToBack(true);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerUnreadSpot(MsgCenterActivity.RefreshEvent event) {
        if (event.getRefresh() && msgRedDot != null) {
            msgRedDot.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void handlePush(PushReceiver.PushMessageEvent event) {
        if (msgRedDot != null) {
            msgRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
