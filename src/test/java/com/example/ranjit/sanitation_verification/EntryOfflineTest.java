/*
 * Tests the offline entry page and provides helpers for other tests. menu waits for the crp
 * download, row writes a saved entry straight into the phone's table, and select, fill and photo
 * answer the form in the order its linked spinners need. The test checks each refusal before the
 * form is complete, then the stored row, then that a second entry for the same beneficiary is
 * refused.
 */
package com.example.ranjit.sanitation_verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class EntryOfflineTest extends AppTest {

    /** The after-login menu of a crp user of Patna/Danapur, once its download filled the local table. */
    static after_login_menu_page menu() {
        login("crp", "Danapur");
        after_login_menu_page menu = open(after_login_menu_page.class);
        // The first toast to appear is taken as the end of the download.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return menu;
    }

    /** A waiting local row as entry_page_offline saves it: the toilet photo for "Yes", else the ID-card photo. */
    static void row(String ben, String toilet, String sync) {
        // Arguments are passed as Object[] so the png() bytes are stored as a blob. Sync_Data "0"
        // marks a row waiting for sync and "1" a row already sent, which DataInMobileTest leaves
        // out.
        new dbclass(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("insert into Sanitation_Data_Capture(Beneficiary_ID,Replyer_Name,Family_Used_Toilet,"
                + (toilet.equals("Yes") ? "Toilet_Image" : "ID_Card_Image") + ",Entry_By,Sync_Data) values(?,?,?,?,?,?)",
                new Object[]{ben, "Mahesh Ram", toilet, png(), "Sita Devi", sync});
    }

    static void select(Activity a, int id, int i) {
        ((Spinner) a.findViewById(id)).setSelection(i);
        // Idling runs the spinner's selection listener, so a dependent spinner is filled before
        // the next select.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void fill(entry_page_offline e) {
        // The order matters: panchayat, village and habitation each narrow the next list, down to
        // the beneficiary.
        select(e, R.id.cmb_entry_page_offline_panchayat, 1);
        select(e, R.id.cmb_entry_page_offline_village, 1);
        select(e, R.id.cmb_entry_page_offline_habitation, 1);
        select(e, R.id.cmb_entry_page_offline_beneficary_nm, 1);
        // Relation index 2 is saved as "Husband", and ID-card index 1 as "Aadhaar Card".
        select(e, R.id.cmb_entry_page_offline_relation_list, 2);
        select(e, R.id.cmb_entry_page_offline_id_list, 1);
        ((EditText) e.findViewById(R.id.txt_entry_page_offline_replyer_nm)).setText("Mahesh Ram");
        ((EditText) e.findViewById(R.id.txt_entry_page_offline_replyer_mob_no)).setText("9876543210");
        ((EditText) e.findViewById(R.id.txt_entry_page_offline_id_card_no)).setText("1234");
        for (int id : new int[]{R.id.rdo_entry_page_offline_replyer_male, R.id.rdo_entry_page_offline_toilet_use_yes, R.id.rdo_entry_page_offline_self_toilet,
                R.id.rdo_entry_page_offline_child_member_open, R.id.rdo_entry_page_offline_two_pits_toilet, R.id.rdo_entry_page_offline_water_yes})
            click(e, id);
    }

    static void photo(entry_page_offline e) {
        click(e, R.id.btn_entry_page_offline_take_image_toilets);
        // Answers the camera intent the way a camera would, with RESULT_OK and an 8 by 8 bitmap in
        // the "data" extra.
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void entryFromTheMenuSavesTheAnswersAndThePhotoOnce() {
        after_login_menu_page menu = menu();
        click(menu, R.id.btn_after_login_menu_page_new_entry);
        entry_page_offline entry = next(menu, entry_page_offline.class);
        click(entry, R.id.btn_entry_page_offline_save);
        // Saving an empty form is refused with a message.
        assertEquals("पहले पंचायत को चुनें", message());
        ok();
        fill(entry);
        assertEquals("Mahesh Ram", text(entry, R.id.lbl_entry_page_offline_fat_nm));
        click(entry, R.id.btn_entry_page_offline_save);
        // With every answer given but no photo, the save is refused again.
        assertEquals("पहले शौचालय का फोटो खीचें", message());
        ok();
        photo(entry);
        click(entry, R.id.btn_entry_page_offline_save);
        // Beneficiary index 1 is PT0002, and the confirmation screen receives it as ben_id.
        assertEquals("PT0002", next(entry, show_data_for_confirmation_offline.class).getIntent().getStringExtra("ben_id"));
        // The saved row holds each form answer, Lat_value 25.61 from the AppTest fix, the user's
        // name and Sync_Data "0".
        assertEquals("PT0002|Mahesh Ram|Husband|Male|Aadhaar Card|Yes|Self|Not Applicable|Open|Two Pits|Yes|25.61|Sita Devi|0",
                local("select group_concat(Beneficiary_ID||'|'||Replyer_Name||'|'||Replyer_Relation||'|'||Replyer_Gender||'|'||Replyer_ID_Card||'|'||Family_Used_Toilet||'|'||Toilet_To_Go"
                        + "||'|'||Male_Member||'|'||Child_Member||'|'||Toilet_Types||'|'||Water_Available||'|'||Lat_value||'|'||Entry_By||'|'||Sync_Data) from Sanitation_Data_Capture where ID_Card_Image is null"));
        // The stored photo has the same length as png(), so the camera bitmap was kept as an 8 by
        // 8 PNG.
        assertEquals("" + png().length, local("select length(Toilet_Image) from Sanitation_Data_Capture"));

        entry = open(entry_page_offline.class);
        fill(entry);
        photo(entry);
        click(entry, R.id.btn_entry_page_offline_save);
        // A second save for the same beneficiary only shows a toast and opens no screen.
        assertEquals("इस लाभार्थी का डाटा आप पहले ही सुरक्षित कर चुके हें|", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }
}
