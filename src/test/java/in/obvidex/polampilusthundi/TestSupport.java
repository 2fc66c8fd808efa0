/*
 * Holds the steps the Robolectric tests share. startServer creates a StandInServer and publishes
 * its address through system properties. loggedIn and loginData write and read the LoginData
 * preferences that the activities check, and waitFor pumps the main looper so asynchronous answers
 * reach the UI. alertMessage, type and pickDate read and drive the views. Gallery is a content
 * provider that answers any query with a single path row.
 */
package in.obvidex.polampilusthundi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

import server.StandInServer;

/** What the tests share: the server stand-in, a logged-in officer, the pickers and waiting for answers. */
final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in on a free port of this machine and points the app's server setting at it. */
    static StandInServer startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back through port(). A null
        // upload folder keeps uploaded photos in memory only. The users file path is resolved
        // against the working directory.
        StandInServer server = new StandInServer(0, new File("stubs/users.txt"), null);
        System.setProperty("server.ip", "127.0.0.1");
        System.setProperty("server.port", String.valueOf(server.port()));
        return server;
    }

    /** Runs the main looper, where Retrofit posts its callbacks, until done or 10 s have passed. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time. A condition that never turns true fails after about
        // 10000 ms, roughly 500 polls of 20 ms plus idle time.
        long deadline = System.currentTimeMillis() + 10000;
        // The looper is idled once before the first check, so callbacks that are already queued
        // count.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer in time");
            }
            // The sleep gives the background network call time to finish, and idle then runs
            // whatever callbacks it posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The message of the alert shown last, or "" when there is none. */
    static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A missing dialog and a dialog without a message both give "", so the tests' startsWith
        // and equals calls never meet null.
        return dialog == null || shadowOf(dialog).getMessage() == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    static void loggedIn(Context context, String mandal) {
        // commit() writes synchronously, so the preferences are in place before any activity is
        // built. The user name is "mao" plus the mandal, for example mao501 for 501.
        loginData(context).edit().putBoolean("loginstatus", true)
                .putString("Mandal", mandal).putString("username", "mao" + mandal).commit();
    }

    static SharedPreferences loginData(Context context) {
        // Uses the same file name and mode that the activity's login result is read from in the
        // tests, so both sides see the same values.
        return context.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
    }

    static void type(Activity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    /** Clicks the view that opens the date picker and picks the date through the picker's listener. */
    static void pickDate(Activity activity, int viewId, int year, int month, int day) {
        // The click shows the picker. Idling the looper lets the fragment transaction run so that
        // the fragment can be found by its tag.
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The lookup uses the framework FragmentManager and the tag Datepickerdialog. If the
        // picker were shown under another tag or manager, this would give null and the next line
        // would throw NullPointerException.
        DatePickerDialog dpd = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The listener is called directly instead of tapping the calendar. Year, month and day are
        // passed unchanged, so callers must use the picker's own month numbering.
        dpd.getOnDateSetListener().onDateSet(dpd, year, month, day);
    }

    /** Stands in for the host's gallery: answers the DATA column of a picked Uri with a file path. */
    public static class Gallery extends ContentProvider {
        static final String AUTHORITY = "test.gallery";

        static Uri picture(String name) {
            // The name becomes the Uri's last path segment, which query reads back.
            return Uri.parse("content://" + AUTHORITY + "/" + name);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are whatever projection the caller asks for, but each row has exactly
            // one value. A projection of more or fewer than one column makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A picked name x.jpg answers with /sdcard/DCIM/x.jpg, whatever selection, arguments
            // or order were given.
            cursor.addRow(new Object[]{"/sdcard/DCIM/" + uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only query gives data; insert, delete and update report nothing done.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
