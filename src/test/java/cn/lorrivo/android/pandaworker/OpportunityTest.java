/*
 * Tests opportunities for worker 1002, who is logged in during setUp: the list, adding one through
 * the form, its details, and filling the form from an installer's order. The add test walks the
 * screens by hand. It builds each next activity from the intent the previous one started and
 * passes the form's result back to the list with receiveResult, which makes the list load again.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.lorrivo.android.pandaworker.Backstage.row;
import static cn.lorrivo.android.pandaworker.Backstage.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.LoginStatusHandler;
import backend.Backend;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;
import cn.lorrivo.android.pandaworker.ver2.act.AddNewOpportunityActivity;
import cn.lorrivo.android.pandaworker.ver2.act.OpportunityActivity;
import cn.lorrivo.android.pandaworker.ver2.act.OpportunityDetailsActivity;

/** Opportunities (issue 7, job 13): the worker's list, the details, adding one. */
@RunWith(RobolectricTestRunner.class)
public class OpportunityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backstage.start();
        LoginStatusHandler.login(RuntimeEnvironment.getApplication(), "1002");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aNewOpportunityNeedsAllFourFieldsThenLeadsTheListAndShowsItsDetails() {
        OpportunityActivity list = Robolectric.buildActivity(OpportunityActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.opportunity_recyclerView);
        // Two opportunity rows plus the load-more footer make three items, and a page shorter than
        // a full one marks all data loaded.
        Backstage.await(() -> rows.getAdapter().getItemCount() == 3); // two rows and the load-more footer
        assertTrue(((XRecyclerView) rows).isAllDataLoaded()); // a short page is the last
        list.findViewById(R.id.opportunity_addBtn).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        AddNewOpportunityActivity form = Robolectric.buildActivity(AddNewOpportunityActivity.class, add).setup().get();
        type(form, R.id.add_new_opportunity_nameView, "韩先生");
        type(form, R.id.add_new_opportunity_phoneView, "13900000031");
        type(form, R.id.add_new_opportunity_addrView, "成都市郫都区犀浦镇");
        form.findViewById(R.id.add_new_opportunity_addBtn).performClick();
        // With only three of the four fields filled, the form refuses and stays open.
        assertFalse(form.isFinishing());

        type(form, R.id.add_new_opportunity_detailsView, "厨房想换热水器");
        form.findViewById(R.id.add_new_opportunity_addBtn).performClick();
        // Once the details are typed as well, the form saves and finishes, and the new opportunity
        // is stored with orderId "0".
        Backstage.await(form::isFinishing);
        assertEquals("0", backend.copies("opportunities", "userCalled", "韩先生").get(0).get("orderId").getAsString());
        // Handing the form's result back makes the list load again; the new opportunity comes
        // first, making four items.
        shadowOf(list).receiveResult(add, shadowOf(form).getResultCode(), null);
        Backstage.await(() -> rows.getAdapter().getItemCount() == 4);
        View first = row(rows, 0);
        assertEquals("韩先生", text(first, R.id.item_opportunity_nameView));
        first.performClick();
        // The details screen, opened with the intent the row tap started, shows the details that
        // were typed.
        Activity details = Robolectric.buildActivity(OpportunityDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("厨房想换热水器", text(details.getWindow().getDecorView(), R.id.opportunity_details_detailsView));
    }

    @Test
    public void anInstallersOrderFillsInTheCustomer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView orders = (ListView) main.findViewById(R.id.list_view_unfinished_order);
        // At least two orders are needed, because the test uses row 1.
        Backstage.await(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1);
        // getView with a null convertView builds a fresh row view rather than using one on screen;
        // its opportunity button opens the form with the customer from that order already filled
        // in.
        orders.getAdapter().getView(1, null, orders).findViewById(R.id.item_order_installer_opportunityView).performClick();
        Activity form = Robolectric.buildActivity(AddNewOpportunityActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("郑女士", text(form.getWindow().getDecorView(), R.id.add_new_opportunity_nameView));
    }
}
