package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import cn.lorrivo.android.pandaworker.ver2.act.TeamLeaderActivity;

@RunWith(RobolectricTestRunner.class)
public class TeamLeaderActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backstage.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Takes the next intent from the activity's queue of started activities, so a second call sees
     * a later start, not the same one.
     */
    private static String nextScreen(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Searches depth first for a visible TextView whose whole text equals the given string; a
     * hidden parent hides its subtree from the search.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.header_title)).getText().toString();
    }

    /**
     * Each step waits on the backend's asynchronous reply before moving on: first the code, then
     * the login screen finishing, then the status screen finishing.
     */
    private TeamLeaderActivity logInAsLeader() {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000003");
        login.findViewById(R.id.tv_code).performClick();
        Backstage.await(() -> backend.codeFor("13800000003") != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(backend.codeFor("13800000003"));
        login.findViewById(R.id.tv_login).performClick();
        Backstage.await(login::isFinishing);
        assertEquals(CheckStatusActivity.class.getName(), nextScreen(login));
        // Robolectric does not launch the started status screen itself, so the test builds it once
        // the login intent has been checked.
        final CheckStatusActivity status = Robolectric.buildActivity(CheckStatusActivity.class).setup().get();
        Backstage.await(status::isFinishing);
        assertEquals(TeamLeaderActivity.class.getName(), nextScreen(status));
        return Robolectric.buildActivity(TeamLeaderActivity.class).setup().get();
    }

    @Test
    public void aLeaderLandsOnTheHomeTabWithTheMonthAndTheTeamOrders() {
        final TeamLeaderActivity leader = logInAsLeader();
        final View root = leader.getWindow().getDecorView();
        // The month's total and an order number both arrive asynchronously; the counts below are
        // checked only after both have appeared.
        Backstage.await(() -> shows(root, "3200") && shows(root, "SG8002"));
        assertEquals("首页", title(leader));
        // The status label and its count are expected in one text, separated by a tab.
        assertTrue(shows(root, "待开工\t1"));
        assertTrue(shows(root, "施工中\t1"));
    }

    @Test
    public void eachTabShowsItsPageAndBackReturnsHome() {
        TeamLeaderActivity leader = logInAsLeader();
        leader.findViewById(R.id.tab_host_1).performClick();
        assertEquals("订单大厅", title(leader));
        leader.findViewById(R.id.tab_host_2).performClick();
        // Only the job-seeking tab shows the left/right header switch.
        assertEquals(View.VISIBLE, leader.findViewById(R.id.header_switch).getVisibility());
        assertEquals("供应信息", ((TextView) leader.findViewById(R.id.header_switch_left)).getText().toString());
        leader.findViewById(R.id.tab_host_3).performClick();
        // The mine tab hides the whole header, and the back press below has to bring it back.
        assertEquals(View.GONE, leader.findViewById(R.id.header_root).getVisibility());
        assertTrue(leader.findViewById(R.id.tab_host_tv_3).isSelected());
        // Back from a non-home tab is expected to return to the home tab rather than close the
        // activity.
        leader.onBackPressed();
        assertEquals(View.VISIBLE, leader.findViewById(R.id.header_root).getVisibility());
        assertEquals("首页", title(leader));
        assertTrue(leader.findViewById(R.id.tab_host_tv_0).isSelected());
    }
}
