/*
 * Drives the signup screen end to end: a district user is refused until a district is chosen, then
 * registered, and the test checks the row the server received and the local user table after
 * leaving for the login page.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;

public class SignupTest extends AppTest {

    @Test
    public void signupInsertsAnInactiveUserAndClearsThePhone() throws Exception {
        // A local user row with sl '2' is seeded first, so the last two counts show that it is
        // gone and one row with sl '1' is left.
        new dbclass(app).getWritableDatabase().execSQL("insert into user_table(sl,user_id) values('2',?)", new Object[] {"old"});
        signup_page s = open(signup_page.class);
        Spinner dist = s.findViewById(R.id.cmb_user_regs_dist);
        // The district list can only be selected from once its adapter exists, so wait for it
        // first.
        waitFor(() -> dist.getAdapter() != null);
        int[] ids = {R.id.txt_user_regs_nm, R.id.txt_user_regs_uid, R.id.txt_user_regs_pass1, R.id.txt_user_regs_pass2};
        String[] values = {"Sita Devi", "9876543210", "pw", "pw"};
        for (int i = 0; i < ids.length; i++) ((EditText) s.findViewById(ids[i])).setText(values[i]);
        click(s, R.id.rdo_signup_page_district_user);
        click(s, R.id.btn_user_regs_regs);
        assertEquals("Please Select any District.", message());
        ok();
        // Index 2 is expected to be Patna; idling the main looper lets the selection reach the
        // spinner before it is read back.
        dist.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Patna", dist.getSelectedItem());
        click(s, R.id.btn_user_regs_regs);
        assertEquals("Successfully user created.", message());
        // The server row should hold the chosen district, utype dpm for a district user, active 0
        // for a new account, and this device's id, joined by '__'.
        assertEquals("Patna__dpm__0__" + DEVICE, server("select District||'__'||utype||'__'||active||'__'||device_id from user_table where user_id=?", "9876543210"));
        ok();
        next(s, login_page.class);
        assertEquals("1", local("select count(*) from user_table where sl='1'"));
        assertEquals("1", local("select count(*) from user_table"));
    }
}
