package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class AfterLoginMenuTest extends AppTest {

    static void login(String utype, String block) {
        user_info.user_id = "9876543210";
        user_info.user_nm = "Sita Devi";
        user_info.dist_nm = "Patna";
        user_info.block_nm = block;
        user_info.utype = utype;
        user_info.active = 1;
    }

    @Test
    public void crpUserDownloadsTheBlocksBeneficiaries() throws Exception {
        login("crp", "Danapur");
        open(after_login_menu_page.class);
        String rows = server("select count(*) from Sanitation_Family_Table where District=? and Block=?", "Patna", "Danapur");
        waitFor(() -> rows.equals(local("select count(*) from Sanitation_Family_Table")));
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
