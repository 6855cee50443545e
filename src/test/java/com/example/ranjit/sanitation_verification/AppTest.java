/*
 * Base for the screen tests. Before each test it starts a StandInServer on a new SQLite file at
 * the port of Connectivity.URL, sets ANDROID_ID to DEVICE, grants location permission and sets a
 * GPS fix and a strong Wi-Fi signal; after the test it stops the server. Tests drive screens with
 * open, click, next and ok, and wait for background work with waitFor, which keeps the main looper
 * running. server and local read the server's file and the phone's database directly, and login
 * and user set who is signed in and who is registered.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import webservice.StandInServer;

/**
 * Runs the app as a phone would: this device's ANDROID_ID, a GPS fix, a good Wi-Fi signal, and the
 * web service stand-in answering at Connectivity.URL on a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * user stores this value as device_id, so once user has run the app finds this phone
     * registered.
     */
    static final String DEVICE = "5d41402abc4b2a76";
    Application app;
    StandInServer server;
    String db;

    @Before
    public void phone() throws Exception {
        // Deleting the temp file leaves only a path that no other test uses, with no database file
        // behind it.
        File file = File.createTempFile("sanitation", ".db");
        file.delete();
        file.deleteOnExit();
        db = file.getPath();
        server = StandInServer.start(new URL(Connectivity.URL).getPort(), db);
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        // Without this permission GpsTracker catches a SecurityException and finds no position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // This latitude comes back as Lat_value 25.61 in the offline entries the app saves.
        fix.setLatitude(25.61);
        fix.setLongitude(85.14);
        gps(fix);
        wifi(-55);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void gps(Location fix) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    void wifi(int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(rssi);
        ShadowWifiManager wm = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        wm.setConnectionInfo(info);
        wm.setScanResults(new ArrayList<>());
    }

    /** Lets the main looper run until the condition holds (AsyncTasks run on real threads). */
    static void waitFor(BooleanSupplier condition) {
        // The limit is ten seconds. Each pass first runs the queued main-thread work, such as a
        // finished AsyncTask's result handler, and only then tests the condition.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits for the app's message box (not a progress dialog) and gives its text. */
    static String message() {
        waitFor(() -> dialog() != null);
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so it has to be filtered out. A dismissed dialog
        // counts as none, so after ok() the next message() waits for a new dialog instead of
        // rereading the old one.
        return d == null || d instanceof ProgressDialog || !d.isShowing() ? null : d;
    }

    static void ok() {
        // A dialog must be showing, otherwise dialog() is null. Idling afterwards lets the
        // button's handler finish, for example by starting the next screen.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits for the screen that the given one opens, and opens it as the app asked. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Peeking leaves the intent in the queue, and the get below then removes it, so each
        // started screen is taken only once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Reusing the app's own intent keeps its extras, such as ben_id.
        return open(screen, intent);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main thread before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        return ((TextView) v).getText().toString();
    }

    /** The texts of a list's rows, each row's fields followed by "|". */
    static List<String> rows(Activity a, int id) {
        ListView lv = a.findViewById(id);
        waitFor(() -> lv.getAdapter() != null);
        // populateItems turns the adapter's rows into child views, and only child views are read
        // below.
        shadowOf(lv).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) rows.add(texts(lv.getChildAt(i)));
        return rows;
    }

    /** Lays a list out one row high, scrolled to the given row, as after the user scrolled there. */
    static View scroll(ListView lv, int row) {
        lv.setSelection(row);
        // A MeasureSpec of zero means unspecified size. A layout one pixel high leaves room for
        // the selected row alone, which becomes child 0.
        lv.measure(0, 0);
        lv.layout(0, 0, 100, 1);
        return lv.getChildAt(0);
    }

    static String texts(View v) {
        // Any TextView, buttons and edit boxes included, ends the descent with its text followed
        // by "|", and other leaf views add nothing; a report row, for example, gives
        // "Phulwari|2|4|2|50.0|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** A small photo as the camera gives it, as PNG bytes. */
    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored. Tests recognise this image by its
        // width of 8 and its byte length.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
        return out.toByteArray();
    }

    /** The first field of the first row (null for none) of a query on the server's database. */
    String server(String sql, Object... args) throws SQLException {
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) st.setObject(i + 1, args[i]);
            // execute() returns false for a statement without results, so an update or delete
            // returns its row count as text, for example "2".
            if (!st.execute()) return "" + st.getUpdateCount();
            ResultSet rs = st.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The first field of the first row (null for none) of a query on the phone's own database. */
    String local(String sql, String... args) {
        try (Cursor rs = new dbclass(app).getWritableDatabase().rawQuery(sql, args)) {
            return rs.moveToFirst() ? rs.getString(0) : null;
        }
    }

    /** A logged-in user of Patna, as login_page sets it. */
    static void login(String utype, String block) {
        // Sets the static fields directly, without going through login_page or the server; phone()
        // never resets them.
        user_info.user_id = "9876543210";
        user_info.user_nm = "Sita Devi";
        user_info.dist_nm = "Patna";
        user_info.block_nm = block;
        user_info.utype = utype;
        user_info.active = 1;
    }

    /** A user on the server, registered from this device. */
    void user(String id, String password, String utype, int active) throws SQLException {
        // active is sent as text, and device_id DEVICE ties the user to this phone.
        server("insert into user_table(user_id,Name,password,District,Block,utype,active,device_id) values(?,?,?,?,?,?,?,?)",
                id, "Sita Devi", password, "Patna", "Danapur", utype, "" + active, DEVICE);
    }
}
