/*
 * Checks the contact path under Robolectric. Clicking the contact view on the login screen starts
 * About. Clicking the phone view there starts a VIEW intent whose data is a tel: URI for the
 * service number.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About (issue 7, job 14): the contact screen from the login page dials the service phone. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void theLoginPageOpensTheContactScreenWhichDials() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_contact).performClick();
        // The intent LoginActivity started is handed to About's build, so About receives it as its
        // launch intent.
        About about = Robolectric.buildActivity(About.class, shadowOf(login).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.about_phone).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
    }
}
