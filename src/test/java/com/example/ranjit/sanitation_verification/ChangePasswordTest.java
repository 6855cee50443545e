/*
 * Changes a crp user's password. A confirmation that differs is refused with a message, a matching
 * one updates user_table on the server, and dismissing the success message returns to login_page.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChangePasswordTest extends AppTest {

    @Test
    public void changesThePasswordOnTheServer() throws Exception {
        user("9876543210", "pw", "crp", 1);
        login("crp", "Danapur");
        change_password c = open(change_password.class);
        ((EditText) c.findViewById(R.id.txt_change_password_old_pass)).setText("pw");
        ((EditText) c.findViewById(R.id.txt_change_password_pass1)).setText("new1");
        EditText confirm = c.findViewById(R.id.txt_change_password_pass2);
        confirm.setText("new2");
        click(c, R.id.btn_change_password_login);
        assertEquals("Password and Confirm Password does not matched", message());
        // Dismissing the first message is needed, so that the next message() waits for the second
        // box instead of reading the first.
        ok();
        confirm.setText("new1");
        click(c, R.id.btn_change_password_login);
        assertEquals("Successfully Changed Password.", message());
        // user() made the only row in user_table, so the query needs no filter.
        assertEquals("new1", server("select password from user_table"));
        List<String> shown = new ArrayList<>();
        // All shown dialogs except progress dialogs, in the order they were shown, must be exactly
        // these two messages, so no other message box appeared.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (!(d instanceof ProgressDialog)) shown.add("" + shadowOf((AlertDialog) d).getMessage());
        assertEquals(List.of("Password and Confirm Password does not matched", "Successfully Changed Password."), shown);
        ok();
        next(c, login_page.class);
    }
}
