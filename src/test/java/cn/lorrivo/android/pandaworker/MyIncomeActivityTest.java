package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static cn.lorrivo.android.pandaworker.Backstage.text;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import app.util.LoginStatusHandler;
import backend.Backend;
import cn.lorrivo.android.pandaworker.custom.LoadMoreAdapter;
import cn.lorrivo.android.pandaworker.custom.XRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = Backstage.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void showsThisMonthsIncomeAndTheRecordsOfTwoMonths() {
        LoginStatusHandler.login(RuntimeEnvironment.getApplication(), "1001");
        View screen = Robolectric.buildActivity(MyIncomeActivity.class).setup().get().getWindow().getDecorView();
        final XRecyclerView list = (XRecyclerView) screen.findViewById(R.id.my_income_recyclerView);
        Backstage.await(() -> ((LoadMoreAdapter.HeaderFooterAdapter) list.getAdapter()).getDataCount() > 0);
        assertEquals(LocalDate.now().getMonthValue() + "月收入(元)", text(screen, R.id.my_income_dateView));
        assertEquals("1800", text(screen, R.id.my_income_remainMoney));

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        String[] rows = {"本月收入", "-500", "+1800", "上月收入", "+1600"};
        int[] ids = {R.id.item_withdraw_month_month, R.id.item_withdraw_stream_stream};
        for (int i = 0; i < rows.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i], text(row, ids[rows[i].endsWith("收入") ? 0 : 1]));
        }
    }

}
