/*
 * Checks the feedback screen for worker 1001. Blank input is refused with a toast and nothing is
 * stored. Longer input is cut to 120 characters, with the counter showing it. Sent text reaches
 * the backend trimmed, and the screen then closes.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.LoginStatusHandler;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private Backend backend;
    private FeedbackActivity activity;
    private EditText input;

    @Before
    public void setUp() {
        backend = Backstage.start();
        LoginStatusHandler.login(RuntimeEnvironment.getApplication(), "1001");
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        input = (EditText) activity.findViewById(R.id.et_content_feedback);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void blankTextIsRefusedLongTextCappedAndTheSentTextKept() {
        // Input of spaces only counts as blank.
        input.setText("   ");
        activity.findViewById(R.id.btn_commit_feedback).performClick();
        assertEquals("先写点建议再提交吧", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.copies("feedbacks", "workerId", "1001").isEmpty());

        // Builds 150 copies of one character; the field keeps only the first 120.
        input.setText(new String(new char[150]).replace('\0', '好'));
        assertEquals(120, input.length());
        assertEquals("120/120", ((TextView) activity.findViewById(R.id.feedback_textLength)).getText().toString());

        // The surrounding spaces must be stripped before the text is stored.
        input.setText("  希望多派附近的单  ");
        activity.findViewById(R.id.btn_commit_feedback).performClick();
        // The screen finishes only after the server has answered.
        Backstage.await(() -> activity.isFinishing());
        assertEquals("反馈提交成功，感谢您的建议", ShadowToast.getTextOfLatestToast());
        assertEquals("希望多派附近的单", backend.copies("feedbacks", "workerId", "1001").get(0).get("content").getAsString());
    }
}
