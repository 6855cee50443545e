/*
 * Covers the offline confirmation screen, which shows one saved Sanitation_Data_Capture row chosen
 * by its ben_id extra. Confirming saves the entry and opens the next screen: sync_data_to_server
 * when five rows are waiting and Wi-Fi is strong, otherwise entry_page_offline. Deleting removes
 * the row and closes the screen.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class ConfirmationTest extends AppTest {

    show_data_for_confirmation_offline confirmation(String ben, int photo) {
        show_data_for_confirmation_offline c = open(show_data_for_confirmation_offline.class,
                new Intent(app, show_data_for_confirmation_offline.class).putExtra("ben_id", ben));
        // The given photo view must show the 8-pixel png() image that row() stored: the toilet
        // view for a "Yes" row and the ID-card view for a "No" row.
        assertEquals(8, ((BitmapDrawable) ((ImageView) c.findViewById(photo)).getDrawable()).getBitmap().getWidth());
        return c;
    }

    @Test
    public void showsTheSavedRowAndConfirmOpensTheNextEntry() {
        EntryOfflineTest.menu();
        EntryOfflineTest.row("PT0001", "Yes", "0");
        show_data_for_confirmation_offline c = confirmation("PT0001", R.id.img_show_confirmation_offline_image_toilet);
        // The beneficiary and husband names come from the family table that the menu downloaded;
        // the replyer and the answer come from the saved row.
        assertEquals("Sunita Devi Ramesh Paswan Mahesh Ram Yes", text(c, R.id.lbl_show_confirmation_offline_beneficiary_name) + " "
                + text(c, R.id.lbl_show_confirmation_offline_husband) + " " + text(c, R.id.lbl_show_confirmation_offline_replyer_nm)
                + " " + text(c, R.id.lbl_show_confirmation_offline_family_used_toilet));
        // A "Yes" row has no ID-card photo, so that section is hidden.
        assertEquals(View.GONE, c.findViewById(R.id.lin_show_data_confirmation_offline_id_card_image).getVisibility());
        click(c, R.id.btn_show_confirmation_offline_confirm);
        assertEquals("Successfully Saved Data.", message());
        ok();
        next(c, entry_page_offline.class);
    }

    @Test
    public void fiveWaitingRowsOpenTheSyncOnAGoodNetworkElseTheNextEntryAndDeleteRemovesTheRow() {
        EntryOfflineTest.menu();
        for (int i = 1; i <= 5; i++) EntryOfflineTest.row("PT000" + i, "No", "0");
        show_data_for_confirmation_offline c = confirmation("PT0005", R.id.img_show_confirmation_offline_image_id_card);
        click(c, R.id.btn_show_confirmation_offline_confirm);
        message();
        ok();
        // The started screen is read from the application's queue here, not through next.
        assertEquals(sync_data_to_server.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Only the signal changes here: the same five rows are still waiting, yet confirm now
        // leads to a different screen.
        wifi(-127);
        c = confirmation("PT0005", R.id.img_show_confirmation_offline_image_id_card);
        click(c, R.id.btn_show_confirmation_offline_confirm);
        message();
        ok();
        assertEquals(entry_page_offline.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        c = confirmation("PT0005", R.id.img_show_confirmation_offline_image_id_card);
        click(c, R.id.btn_show_confirmation_offline_delete);
        assertTrue(c.isFinishing());
        assertEquals("4", local("select count(*) from Sanitation_Data_Capture"));
    }
}
