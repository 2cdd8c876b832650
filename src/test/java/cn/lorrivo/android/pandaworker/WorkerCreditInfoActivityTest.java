/*
 * Opens the worker's credit screen from the main screen's drawer for user 1002 and checks the
 * total score of 72 with the label shown for it. The test first waits until the main screen's
 * container holds a fragment, then taps the drawer's rating layout and builds the credit screen
 * from the intent that tap started.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.LoginStatusHandler;
import backend.Backend;
import cn.lorrivo.android.pandaworker.ver2.act.WorkerCreditInfoActivity;

/** Credit (issue 7, job 12): the drawer's rating opens the credit of the installer on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkerCreditInfoActivityTest {

    @Test
    public void theDrawerOpensTheTotalScoreWithItsLabel() {
        Backend backend = Backstage.start();
        LoginStatusHandler.login(RuntimeEnvironment.getApplication(), "1002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer tap is made only once the main fragment is in place.
        Backstage.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_container_fragment) != null);
        main.findViewById(R.id.drawer_left_ratingLayout).performClick();
        WorkerCreditInfoActivity credit = Robolectric.buildActivity(WorkerCreditInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Read right after setup with no await, so the score must already be on screen when setup
        // returns.
        assertEquals("72", ((TextView) credit.findViewById(R.id.worker_credit_scoreView)).getText().toString());
        assertEquals("信用良好", ((TextView) credit.findViewById(R.id.worker_credit_creditTextView)).getText().toString());
        backend.stop();
    }
}
