/*
 * Checks the dashboard screen, menu_selection_page, against server data. It covers the entry total
 * and toilet-use shares, the delete-user row shown only for one ANDROID_ID, password reset only
 * for a phone registered on the server, and where the login image leads.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.View;

import org.junit.Test;

public class DashboardTest extends AppTest {

    @Test
    public void totalsComeFromTheServerRows() throws Exception {
        server("insert into Sanitation_Data_Capture(Beneficiary_ID,Family_Used_Toilet) values(?,?),(?,?),(?,?)",
                "PT0001", "Yes", "PT0002", "Yes", "GY0001", "No");
        menu_selection_page d = open(menu_selection_page.class);
        assertEquals("Total Entry : 3 (18.75%)", text(d, R.id.btn_menu_selection_page_show_state_report));
        // Two of the three server rows answer "Yes", giving 2/3 = 66.67%, and the one "No" gives
        // 1/3 = 33.33%.
        assertEquals("2(66.67%)", text(d, R.id.btn_menu_selection_page_show_used_toilet));
        assertEquals("1(33.33%)", text(d, R.id.btn_menu_selection_page_show_not_used_toilet));
        assertEquals(View.GONE, d.findViewById(R.id.lin_menu_selection_page_del_user).getVisibility());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9e050e3f72264258");
        // The dashboard is opened again so that it is built with the new ANDROID_ID.
        d = open(menu_selection_page.class);
        assertEquals(View.VISIBLE, d.findViewById(R.id.lin_menu_selection_page_del_user).getVisibility());
    }

    @Test
    public void resetPasswordOnlyForARegisteredDevice() throws Exception {
        menu_selection_page d = open(menu_selection_page.class);
        click(d, R.id.btn_menu_selection_page_reset_pwd);
        assertEquals("आपका मोबाइल रजिस्टर्ड नहीं है।", message());
        ok();
        user("9876543210", "pw", "crp", 1);
        click(d, R.id.btn_menu_selection_page_reset_pwd);
        assertEquals("आपका पासवर्ड रिसेट हो गया है ।", message());
        assertEquals("p", server("select password from user_table"));
    }

    @Test
    public void loginImageRoutesByRegistration() throws Exception {
        menu_selection_page d = open(menu_selection_page.class);
        click(d, R.id.img_menu_page_login);
        // No server user has this device yet, so the login image leads to sign-up.
        next(d, signup_page.class);
        user("9876543210", "pw", "crp", 1);
        d = open(menu_selection_page.class);
        click(d, R.id.img_menu_page_login);
        next(d, login_page.class);
        // Relies on the phone's user_table already having the row with sl '1'. Marking that row as
        // logged in with this user's details makes the login image skip the login page.
        new dbclass(app).getWritableDatabase().execSQL("update user_table set user_id=?,District=?,Block=?,utype=?,active='1',logined='1' where sl='1'",
                new Object[] {"9876543210", "Patna", "Danapur", "crp"});
        d = open(menu_selection_page.class);
        click(d, R.id.img_menu_page_login);
        next(d, after_login_menu_page.class);
    }
}
