/*
 * Checks home_page's report button. With a weak signal it still opens the dashboard, which then
 * shows "No Internet". Without a GPS fix it opens nothing. When the server's version row differs
 * from the app's, it shows the server's message instead.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;

import org.junit.Test;

public class HomePageTest extends AppTest {

    @Test
    public void slowNetworkOpensTheDashboardAndNoFixOpensNothing() {
        wifi(-127);
        home_page home = open(home_page.class);
        assertEquals("Home Page", home.getSupportActionBar().getTitle());
        click(home, R.id.btn_home_page_show_report);
        menu_selection_page dashboard = next(home, menu_selection_page.class);
        assertEquals("No Internet", text(dashboard, R.id.btn_menu_selection_page_show_state_report));

        gps(null);
        home = open(home_page.class);
        click(home, R.id.btn_home_page_show_report);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void sameVersionOnTheServerOpensTheDashboard() {
        // With the server's version_table left unchanged, the versions match.
        home_page home = open(home_page.class);
        click(home, R.id.btn_home_page_show_report);
        next(home, menu_selection_page.class);
    }

    @Test
    public void anotherVersionShowsTheServersMessage() throws Exception {
        // The msg column is the text the app shows for a version it does not match.
        server("update version_table set ver='ver 1.4', msg='Please update'");
        home_page home = open(home_page.class);
        click(home, R.id.btn_home_page_show_report);
        assertEquals("Please update", message());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
