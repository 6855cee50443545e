/*
 * Checks the after-login menu. For a crp user, opening it copies the block's beneficiary rows from
 * the server into the phone's table. For a dpm user, the new-entry button is refused with a
 * message and starts no screen.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class AfterLoginMenuTest extends AppTest {

    @Test
    public void crpUserDownloadsTheBlocksBeneficiaries() throws Exception {
        // A null husband name on the server has to arrive on the phone as an empty string, which
        // the last assertion checks.
        server("update Sanitation_Family_Table set Husband_Name=null where Beneficiary_Id=?", "PT0003");
        login("crp", "Danapur");
        open(after_login_menu_page.class);
        String rows = server("select count(*) from Sanitation_Family_Table where District=? and Block=?", "Patna", "Danapur");
        // The server count is read before the wait, so the lambda compares against a fixed number
        // while the download runs in the background.
        waitFor(() -> rows.equals(local("select count(*) from Sanitation_Family_Table")));
        assertEquals("", local("select Husband_Name from Sanitation_Family_Table where Beneficiary_Id=?", "PT0003"));
    }

    @Test
    public void crpUserOfABlockWithOneBeneficiaryDownloadsIt() throws Exception {
        server("delete from Sanitation_Family_Table where Block=? and Beneficiary_Id<>?", "Danapur", "PT0004");
        login("crp", "Danapur");
        open(after_login_menu_page.class);
        waitFor(() -> "PT0004".equals(local("select group_concat(Beneficiary_Id) from Sanitation_Family_Table")));
    }

    @Test
    public void dpmUserCannotOpenTheEntry() {
        login("dpm", "");
        after_login_menu_page m = open(after_login_menu_page.class);
        click(m, R.id.btn_after_login_menu_page_new_entry);
        assertEquals("आप CRP Level User नहीं हें।", message());
        assertNull(shadowOf(m).getNextStartedActivity());
    }
}
