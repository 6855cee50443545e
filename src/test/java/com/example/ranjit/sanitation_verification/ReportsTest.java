/*
 * Checks the report screens against server entries added before each test: three from DEVICE and
 * two from dev2, one of them in Gaya, with a dpm user signed in. The district, village and
 * single-beneficiary reports narrow down to one entry and its photo. The state and block reports
 * count entries per district and per block. The user report counts entries per user and block,
 * then lists one device's entries. Each list screen leads to the next through pick.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ReportsTest extends AppTest {

    @Before
    public void entries() throws Exception {
        // PT0009 is the only entry with a photo, stored as Base64 text.
        entry("PT0009", "Yes", Base64.encodeToString(png(), Base64.DEFAULT), DEVICE);
        entry("PT0004", "No", "", DEVICE);
        entry("PT0006", "No", "", DEVICE);
        entry("PT0002", "Yes", "", "dev2");
        entry("GY0001", "No", "", "dev2");
        user("9000000001", "p", "dpm", 1);
        // A second user registered for dev2 gives that device's entries a name in the user report.
        server("insert into user_table(user_id,Name,District,device_id) values(?,?,?,?)", "9000000002", "Ravi Kumar", "Patna", "dev2");
        login("dpm", "");
    }

    void entry(String ben, String used, String photo, String device) throws Exception {
        // The leading null fills the first column and the 28 arguments fill the rest in table
        // order. The 10th holds the toilet answer; the 18th "Yes" and the 21st "Good" show up as
        // the water and remarks fields; the 19th is the photo, the 26th the entry-by name and the
        // 27th the device.
        server("insert into Sanitation_Data_Capture values(null" + ",?".repeat(28) + ")", ben, "Ram", "", "", "", "", "", "", "",
                used, "", "", "", "", "", "", "", "Yes", photo, "", "Good", "", "", "", "", "Sita Devi", device, "");
    }

    @Test
    public void districtReportLeadsToAVillageAndOneBeneficiaryWithItsPhoto() {
        after_login_menu_page menu = open(after_login_menu_page.class);
        click(menu, R.id.btn_after_login_menu_page_show_report);
        show_report_dist dist = next(menu, show_report_dist.class);
        // Each of the four Patna entries gives one village with a count of 1; GY0001, counted
        // under Gaya in the state report, is not listed.
        assertEquals(List.of("Danapur|Kothwan|Kothwan|1|", "Danapur|Sadikpur|Sadikpur|1|", "Phulwari|Gonpura|Gonpura|1|",
                "Phulwari|Parsa|Bhusaula|1|"), rows(dist, R.id.lst_show_report_dist_lv1));
        // Row 3 is Phulwari, Parsa, Bhusaula, where PT0009 is the only entry.
        show_report_vill vill = pick(dist, R.id.lst_show_report_dist_lv1, 3, show_report_vill.class);
        assertEquals("Phulwari->Parsa->Bhusaula", text(vill, R.id.lbl_show_report_vill_nm));
        assertEquals(List.of("PT0009|Main Tola|Pushpa Kumari|Mukesh Chaudhary|"), rows(vill, R.id.lst_show_report_vill_lv1));
        show_report_single_beneficiary one = pick(vill, R.id.lst_show_report_vill_lv1, 0, show_report_single_beneficiary.class);
        // The beneficiary's details load in the background, and a filled entry-by label marks the
        // end of the load.
        waitFor(() -> !text(one, R.id.lbl_show_report_single_ben_entry_by).isEmpty());
        assertEquals("Pushpa Kumari|Ram|Yes|Yes|Good", String.join("|", text(one, R.id.lbl_show_report_single_ben_name),
                text(one, R.id.lbl_show_report_single_ben_replyer_nm), text(one, R.id.lbl_show_report_single_ben_family_used_toilet),
                text(one, R.id.lbl_show_report_single_ben_water_avl), text(one, R.id.lbl_show_report_single_ben_remarks)));
        assertEquals(8, ((BitmapDrawable) ((ImageView) one.findViewById(R.id.img_show_report_single_ben_image_toilet)).getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, one.findViewById(R.id.lin_show_report_single_ben_toilet_image).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.lin_show_report_single_ben_id_image).getVisibility());

        // A "No" entry without a photo shows the ID-card section instead of the toilet section.
        Activity no = open(show_report_single_beneficiary.class, new Intent().putExtra("ben_id", "PT0004"));
        waitFor(() -> !text(no, R.id.lbl_show_report_single_ben_entry_by).isEmpty());
        assertEquals(View.GONE, no.findViewById(R.id.lin_show_report_single_ben_toilet_image).getVisibility());
        assertEquals(View.VISIBLE, no.findViewById(R.id.lin_show_report_single_ben_id_image).getVisibility());
    }

    @Test
    public void stateReportListsDistrictsThenTheBlocksOfOne() {
        menu_selection_page dashboard = open(menu_selection_page.class);
        click(dashboard, R.id.btn_menu_selection_page_show_state_report);
        show_state_level_report state = next(dashboard, show_state_level_report.class);
        // The percentage is the fourth field divided by the third: Patna 4/9 = 44.44 and Gaya 1/7
        // = 14.29, where 4 and 1 are the entries made in each district.
        assertEquals(List.of("Gaya|1|7|1|14.29|", "Patna|2|9|4|44.44|"), rows(state, R.id.lst_show_state_level_report_lv1));
        show_block_level_report blocks = pick(state, R.id.lst_show_state_level_report_lv1, 1, show_block_level_report.class);
        assertEquals("Patna", blocks.getSupportActionBar().getTitle());
        // The same rule applies per block: Danapur 2/5 = 40.0 and Phulwari 2/4 = 50.0.
        assertEquals(List.of("Danapur|2|5|2|40.0|", "Phulwari|2|4|2|50.0|"), rows(blocks, R.id.lst_show_block_level_report_lv1));
        ListView lv = blocks.findViewById(R.id.lst_show_block_level_report_lv1);
        // scroll leaves Phulwari as the only laid-out child, so the click below reaches a real row
        // view at position 1.
        View phulwari = scroll(lv, 1);
        assertEquals("Phulwari|2|4|2|50.0|", texts(phulwari));
        lv.performItemClick(phulwari, 1, 1);
    }

    @Test
    public void aBeneficiaryWithoutAHusbandNameIsListed() throws Exception {
        server("update Sanitation_Family_Table set Husband_Name=null where Beneficiary_Id=?", "PT0009");
        show_report_vill vill = open(show_report_vill.class, new Intent(app, show_report_vill.class)
                .putExtra("block", "Phulwari").putExtra("panchayat", "Parsa").putExtra("village", "Bhusaula"));
        // A null husband name gives an empty last field rather than dropping the row.
        assertEquals(List.of("PT0009|Main Tola|Pushpa Kumari||"), rows(vill, R.id.lst_show_report_vill_lv1));
        pick(vill, R.id.lst_show_report_vill_lv1, 0, show_report_single_beneficiary.class);
        Activity entries = open(show_entry_report_of_user.class, new Intent(app, show_entry_report_of_user.class).putExtra("device_id", DEVICE));
        // The second of DEVICE's three entries is the PT0009 one, and its husband field is empty
        // here too.
        assertEquals("Parsa|Bhusaula|Main Tola|PT0009|Pushpa Kumari||", rows(entries, R.id.lst_show_entry_report_of_user_lv1).get(1));
    }

    @Test
    public void userReportListsEntryCountsThenTheEntriesOfOneUser() {
        after_login_menu_page menu = open(after_login_menu_page.class);
        click(menu, R.id.btn_after_login_menu_page_show_user_report);
        show_report_all_user users = next(menu, show_report_all_user.class);
        // Entries are counted per block and user, so DEVICE's user appears twice: once for
        // Danapur's one entry and once for Phulwari's two.
        assertEquals(List.of("Danapur|Ravi Kumar|1|", "Danapur|Sita Devi|1|", "Phulwari|Sita Devi|2|"),
                rows(users, R.id.lst_show_report_all_user_lv1));
        // Row 1 is DEVICE's Danapur line, yet the next screen lists all three of that device's
        // entries, not only the Danapur one.
        show_entry_report_of_user entries = pick(users, R.id.lst_show_report_all_user_lv1, 1, show_entry_report_of_user.class);
        assertEquals(List.of("Gonpura|Gonpura|Uttari Tola|PT0006|Kiran Devi|Dinesh Singh|",
                "Parsa|Bhusaula|Main Tola|PT0009|Pushpa Kumari|Mukesh Chaudhary|", "Sadikpur|Sadikpur|Main Tola|PT0004|Meena Devi|Rajesh Kumar|"),
                rows(entries, R.id.lst_show_entry_report_of_user_lv1));
    }

    @Test
    public void oneVillageIsListedAndNoEntriesGiveTheNoDataMessage() throws Exception {
        // Only PT0004, in Sadikpur, is left, so the crp report has a single village row.
        server("delete from Sanitation_Data_Capture where Beneficiary_ID<>?", "PT0004");
        login("crp", "Danapur");
        after_login_menu_page crp = open(after_login_menu_page.class);
        click(crp, R.id.btn_after_login_menu_page_show_report);
        assertEquals(List.of("Danapur|Sadikpur|Sadikpur|1|"), rows(next(crp, show_report_dist.class), R.id.lst_show_report_dist_lv1));

        // With no entries left, the state, block and user reports each show the no-data message.
        server("delete from Sanitation_Data_Capture");
        menu_selection_page dashboard = open(menu_selection_page.class);
        click(dashboard, R.id.btn_menu_selection_page_show_state_report);
        next(dashboard, show_state_level_report.class);
        assertEquals("कोई डाटा नहीं मिला ।", message());
        ok();
        open(show_block_level_report.class, new Intent(app, show_block_level_report.class).putExtra("dist", "Patna"));
        assertEquals("कोई डाटा नहीं मिला ।", message());
        ok();
        login("dpm", "");
        after_login_menu_page dpm = open(after_login_menu_page.class);
        click(dpm, R.id.btn_after_login_menu_page_show_user_report);
        next(dpm, show_report_all_user.class);
        assertEquals("कोई डाटा नहीं मिला ।", message());
    }

    static <T extends Activity> T pick(Activity from, int list, int row, Class<T> screen) {
        // Clicks the row through the list's shadow, then waits for the screen that the click
        // starts.
        shadowOf((ListView) from.findViewById(list)).performItemClick(row);
        return next(from, screen);
    }
}
