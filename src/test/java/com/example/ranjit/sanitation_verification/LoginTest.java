/*
 * Logs in against user_table on the server. A wrong password and an inactive account each get
 * their own message; once the account is active, the login succeeds and opens the after-login
 * menu.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void loginChecksPasswordAndActive() throws Exception {
        user("9876543210", "pw", "crp", 0);
        login_page l = open(login_page.class);
        // The user id field is filled in the background for this registered device.
        waitFor(() -> text(l, R.id.txt_login_page_user_id).equals("9876543210"));
        EditText pass = l.findViewById(R.id.txt_login_page_pass);
        pass.setText("wrong");
        click(l, R.id.btn_login_page_login);
        assertEquals("Invalid Username or Password.", message());
        ok();
        pass.setText("pw");
        click(l, R.id.btn_login_page_login);
        assertEquals("User is not Active, Please Contact Super Admin User", message());
        ok();
        server("update user_table set active='1'");
        click(l, R.id.btn_login_page_login);
        assertEquals("Successfully Login.", message());
        ok();
        next(l, after_login_menu_page.class);
    }
}
