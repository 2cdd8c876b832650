/*
 * Checks that CounterTimeView counts down from a given time, formats the remaining hours, minutes
 * and seconds as six digits, and on reaching zero calls onFinish and hides itself. Each test
 * starts the timer, then runs the main looper in real time through idleUntil until the listener
 * sets its flag.
 */
package cn.lorrivo.android.pandaworker.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CounterTimeViewTest {

    /**
     * Idles the main looper every 20 ms until the flag is set or 10000 ms pass; a timeout does not
     * fail here, so callers assert the outcome themselves.
     */
    private static void idleUntil(boolean[] done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsSixDigitsAndCountsDown() throws Exception {
        CounterTimeView view = new CounterTimeView(RuntimeEnvironment.getApplication(), null);
        final boolean[] ticked = {false};
        view.setOnCounterTimeFinishedListener(new CounterTimeView.OnCounterTimeFinishedListener() {
            @Override
            public void onTick() {
                ticked[0] = true;
            }

            @Override
            public void onFinish() {
            }
        });
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s; after one tick the view shows "010204", one
        // second less.
        view.setTimeMillis(3725000).start();
        idleUntil(ticked);
        view.stop();
        view.start();
        assertEquals("010204", view.getTime());
        view.stop();
    }

    @Test
    public void reportsFinishAfterZero() throws Exception {
        CounterTimeView view = new CounterTimeView(RuntimeEnvironment.getApplication(), null);
        final boolean[] finished = {false};
        view.setOnCounterTimeFinishedListener(new CounterTimeView.OnCounterTimeFinishedListener() {
            @Override
            public void onTick() {
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        // One second is enough for the countdown to reach zero, report finish and set the view to
        // GONE.
        view.setTime(0, 0, 1).start();
        idleUntil(finished);
        assertTrue(finished[0]);
        assertEquals(View.GONE, view.getVisibility());
    }
}
