/*
 * Checks the upload of beneficiary rows captured on the phone. Rows waiting with Sync_Data '0' are
 * sent, and a row the server already has is not counted but is still marked as sent. Photos must
 * arrive as Base64 images, and the report screen must read the uploaded row back. A second case
 * shows that a failing server insert leaves the row waiting, and that an inactive user lands on
 * the login page after sync.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;

import org.junit.Test;

public class SyncTest extends AppTest {

    @Test
    public void waitingRowsReachTheServerWithTheirPhotosAndShowInTheReport() throws Exception {
        user("crp1", "pw", "crp", 1);
        after_login_menu_page menu = EntryOfflineTest.menu();
        EntryOfflineTest.row("PT0001", "Yes", "0");
        EntryOfflineTest.row("PT0002", "No", "0");
        EntryOfflineTest.row("PT0003", "Yes", "0");
        // PT0003 already exists on the server, which is why the message counts two rows, yet all
        // three end with Sync_Data '1'.
        server("insert into Sanitation_Data_Capture(Beneficiary_ID) values(?)", "PT0003");
        click(menu, R.id.btn_after_login_menu_page_sync_data);
        sync_data_to_server sync = next(menu, sync_data_to_server.class);
        assertEquals("आपके मोबईल से 2 लाभार्थी का डाटा सर्वर पर भेजा गया ।", message());
        assertEquals("3", local("select count(*) from Sanitation_Data_Capture where Sync_Data='1'"));
        for (String[] photo : new String[][]{{"PT0001", "Toilet_Image"}, {"PT0002", "ID_Card_Image"}}) {
            // Base64.decode with flag 0 (DEFAULT) turns the stored column text back into image
            // bytes, and their width is compared with 8.
            byte[] png = Base64.decode(server("select " + photo[1] + " from Sanitation_Data_Capture where Beneficiary_ID=?", photo[0]), 0);
            assertEquals(8, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        }
        ok();
        next(sync, after_login_menu_page.class);
        // The user was created with active 1, which is why sync returned to the menu rather than
        // the login page.
        assertEquals("1", local("select active from user_table"));

        show_report_single_beneficiary report = open(show_report_single_beneficiary.class,
                new Intent(app, show_report_single_beneficiary.class).putExtra("ben_id", "PT0001"));
        waitFor(() -> !text(report, R.id.lbl_show_report_single_ben_entry_by).isEmpty());
        assertEquals("Sunita Devi Mahesh Ram Yes Sita Devi", text(report, R.id.lbl_show_report_single_ben_name) + " "
                + text(report, R.id.lbl_show_report_single_ben_replyer_nm) + " " + text(report, R.id.lbl_show_report_single_ben_family_used_toilet)
                + " " + text(report, R.id.lbl_show_report_single_ben_entry_by));
        assertEquals(8, ((BitmapDrawable) ((ImageView) report.findViewById(R.id.img_show_report_single_ben_image_toilet)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aRowTheServerCannotTakeStaysWaitingAndAnInactiveUserOpensTheLoginPage() throws Exception {
        user("crp1", "pw", "crp", 0);
        EntryOfflineTest.row("PT0001", "Yes", "0");
        // With the server table dropped every insert fails, so nothing counts as sent and the row
        // keeps Sync_Data '0'.
        server("drop table Sanitation_Data_Capture");
        sync_data_to_server sync = open(sync_data_to_server.class);
        assertEquals("आपके मोबईल का कोई भी डाटा सर्वर पर भेजने के लिये नहीं है।", message());
        assertEquals("0", local("select Sync_Data from Sanitation_Data_Capture"));
        ok();
        next(sync, login_page.class);
    }
}
