package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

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
        ok();
        confirm.setText("new1");
        click(c, R.id.btn_change_password_login);
        waitFor(() -> dialog() != null && !message().startsWith("update"));
        assertEquals("Successfully Changed Password.", message());
        assertEquals("new1", server("select password from user_table"));
        ok();
        next(c, login_page.class);
    }
}
