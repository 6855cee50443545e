/*
 * Searches a server user by id on delete_user_page, which is reached from a dashboard opened under
 * a particular ANDROID_ID, and deletes the user only when the delete code matches.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class DeleteUserTest extends AppTest {

    @Test
    public void searchShowsTheUserAndOnlyTheRightCodeDeletesIt() throws Exception {
        user("9000000001", "p", "crp", 1);
        // With this ANDROID_ID the dashboard shows the delete-user row; with DEVICE it stays
        // hidden.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9e050e3f72264258");
        menu_selection_page dashboard = open(menu_selection_page.class);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.lin_menu_selection_page_del_user).getVisibility());
        click(dashboard, R.id.btn_menu_selection_page_del_user);
        delete_user_page page = next(dashboard, delete_user_page.class);
        ((EditText) page.findViewById(R.id.txt_delete_user_page_user_id)).setText("9000000001");
        click(page, R.id.btn_delete_user_page_srch);
        // The search shows the user_table fields joined by "__", ending with the DEVICE value that
        // user() stored.
        assertEquals("9000000001__Sita Devi__p__Patna__Danapur__crp__1__" + DEVICE, text(page, R.id.lbl_delete_user_page_user_details));

        EditText code = page.findViewById(R.id.txt_delete_user_page_del_code);
        code.setText("1234");
        click(page, R.id.btn_delete_user_page_del);
        // A wrong code leaves the server row in place.
        assertEquals("Type right delete code", message());
        ok();
        assertEquals("1", server("select count(*) from user_table"));

        code.setText("1921");
        click(page, R.id.btn_delete_user_page_del);
        // After the delete the details label holds "1" and the server table is empty.
        assertEquals("1", text(page, R.id.lbl_delete_user_page_user_details));
        assertEquals("0", server("select count(*) from user_table"));
    }
}
