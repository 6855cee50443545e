/*
 * Checks the screen where a district user switches other users on or off. The list must show only
 * that district's users with their current active state. Each checkbox click flips a user, and
 * Save must write the flipped values to the server, even for a row scrolled out of view. A
 * district with no users must give an empty list.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserPermissionTest extends AppTest {

    @Test
    public void listsTheDistrictsUsersAndSavesTheirToggledActiveState() throws Exception {
        user("9000000001", "p", "dpm", 1);
        user("9000000002", "p", "crp", 0);
        // This user is in Gaya, and the expected set leaves it out, so rows from another district
        // must not be listed.
        server("insert into user_table(user_id,Name,District,active) values(?,?,?,?)", "9000000003", "Ravi Kumar", "Gaya", "1");
        login("dpm", "");
        after_login_menu_page menu = open(after_login_menu_page.class);
        click(menu, R.id.btn_after_login_menu_page_activate_user);
        user_permission page = next(menu, user_permission.class);
        ListView lv = page.findViewById(R.id.lst_users_activate_permission_lv1);
        waitFor(() -> lv.getAdapter() != null);
        // populateItems makes Robolectric's ListView build its child rows, so getChildAt can reach
        // every item.
        shadowOf(lv).populateItems();
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            CheckBox active = row.findViewById(R.id.chk_template_users_activate_permission_active);
            shown.add(((TextView) row.findViewById(R.id.txt_template_users_activate_permission_mob)).getText() + "=" + active.isChecked());
            // Each click flips the box, so after saving, 9000000001 should go from 1 to 0 and
            // 9000000002 from 0 to 1.
            active.performClick();
        }
        assertEquals(Set.of("9000000001=true", "9000000002=false"), shown);
        click(page, R.id.btn_users_activate_permission_save);
        // Saving is checked by polling the server until both flipped values appear, not by reading
        // the list again.
        waitFor(() -> "0".equals(active("9000000001")) && "1".equals(active("9000000002")));
    }

    @Test
    public void aUserScrolledOutOfSightKeepsItsToggleAndNoUsersGiveAnEmptyList() throws Exception {
        // Forty users, 9000000010 to 9000000049, enough that item 39 must be scrolled to.
        for (int i = 10; i < 50; i++) user("90000000" + i, "p", "crp", 0);
        login("dpm", "");
        user_permission page = open(user_permission.class);
        ListView lv = page.findViewById(R.id.lst_users_activate_permission_lv1);
        waitFor(() -> lv.getAdapter() != null);
        View last = scroll(lv, 39);
        String id = "" + ((TextView) last.findViewById(R.id.txt_template_users_activate_permission_mob)).getText();
        last.findViewById(R.id.chk_template_users_activate_permission_active).performClick();
        // Scrolling back to the top takes the toggled item out of view before Save, so the test
        // proves its new state is kept rather than lost with its row view.
        scroll(lv, 0);
        click(page, R.id.btn_users_activate_permission_save);
        waitFor(() -> "1".equals(active(id)));

        // Nalanda has no users here, so once the progress dialog closes the list must have no
        // rows.
        user_info.dist_nm = "Nalanda";
        ListView none = open(user_permission.class).findViewById(R.id.lst_users_activate_permission_lv1);
        ProgressDialog wait = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> !wait.isShowing());
        shadowOf(none).populateItems();
        assertEquals(0, none.getChildCount());
    }

    /**
     * Rethrows the checked exception from server unchecked, so the waitFor lambdas can call it
     * directly.
     */
    String active(String id) {
        try {
            return server("select active from user_table where user_id=?", id);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
