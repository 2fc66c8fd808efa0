/*
 * Drives LoginActivity under Robolectric against a StandInServer that is started before each test
 * and stopped after it. Each test types a user name and password into the two fields and clicks
 * the login button. The checks read the LoginData preferences, the last alert and the next started
 * activity. A good login stores the login flag, the mandal id, the mandal name and the user name,
 * then opens ApplicationHistoryActivity. A wrong password shows an alert and leaves the activity
 * open, and an empty field is refused before anything is started.
 */
package in.obvidex.polampilusthundi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets a new server on its own free port, so no users' or meetings' state
        // carries over between tests.
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private LoginActivity login(String userName, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled and clicked.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username_et)).setText(userName);
        ((EditText) activity.findViewById(R.id.password_et)).setText(password);
        activity.findViewById(R.id.login_bt).performClick();
        return activity;
    }

    @Test
    public void goodLoginKeepsTheMandalAndOpensTheMeetingList() throws Exception {
        LoginActivity activity = login("mao501", "field501");
        // The login answer arrives asynchronously, so the test pumps the main looper until the
        // activity finishes itself.
        TestSupport.waitFor(activity::isFinishing);

        SharedPreferences prefs = TestSupport.loginData(activity);
        assertTrue(prefs.getBoolean("loginstatus", false));
        assertEquals("501", prefs.getString("Mandal", null));
        assertEquals("Kothapeta", prefs.getString("MandalName", null));
        assertEquals("mao501", prefs.getString("username", null));
        assertEquals(ApplicationHistoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logged in already: the start goes straight on to the list.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No click is made here. This second activity finishes during setup only because the
        // preferences written by the first login are still in the same application.
        assertTrue(again.isFinishing());
        assertEquals(ApplicationHistoryActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = login("mao501", "field502");
        // A failed login shows an alert instead of finishing the activity. Waiting on the alert
        // text also covers the network round trip.
        TestSupport.waitFor(() -> TestSupport.alertMessage().startsWith("Invalid User Name or Password"));
        assertFalse(TestSupport.loginData(activity).getBoolean("loginstatus", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldAsksForBothAndSendsNothing() throws Exception {
        LoginActivity activity = login("mao501", "");
        // This is read straight after the click with no looper pumping, so the empty-field alert
        // comes from the click itself.
        assertEquals("Please enter Username and Password.", TestSupport.alertMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
