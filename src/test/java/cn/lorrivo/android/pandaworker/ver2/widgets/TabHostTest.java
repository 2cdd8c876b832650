/*
 * Checks under Robolectric that TabHost marks the text and image views of only the last tab set as
 * selected, and that setTab throws for the indices -1 and 4.
 */
package cn.lorrivo.android.pandaworker.ver2.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.lorrivo.android.pandaworker.R;

@RunWith(RobolectricTestRunner.class)
public class TabHostTest {

    @Test
    public void selectsOneTabAtATime() {
        TabHost host = new TabHost(RuntimeEnvironment.getApplication());
        host.setTab(1);
        host.setTab(2);
        // Setting tab 2 after tab 1 must clear both of tab 1's views.
        assertFalse(host.findViewById(R.id.tab_host_tv_1).isSelected());
        assertFalse(host.findViewById(R.id.tab_host_iv_1).isSelected());
        assertTrue(host.findViewById(R.id.tab_host_tv_2).isSelected());
        assertTrue(host.findViewById(R.id.tab_host_iv_2).isSelected());
    }

    @Test
    public void refusesAnIndexOutsideTheTabs() {
        TabHost host = new TabHost(RuntimeEnvironment.getApplication());
        // Any RuntimeException counts as a refusal, but the AssertionError from fail is an Error,
        // not a RuntimeException, so it escapes the catch and fails the test.
        for (int tab : new int[]{-1, 4}) {
            try {
                host.setTab(tab);
                fail("tab " + tab);
            } catch (RuntimeException expected) {
            }
        }
    }
}
