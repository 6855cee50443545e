/*
 * Shows one locally stored survey record so the surveyor can confirm or discard it. The record is
 * read from the local SQLite database by joining the capture and family tables on the beneficiary
 * id passed in the launching intent. onCreate opens the writable database into the db field, binds
 * every label, fills them through show_data, and then wires the two buttons. Confirm shows a
 * dialog whose OK button goes either to the sync screen or back to entry, depending on the
 * unsynced row count and the network. Delete removes the capture rows for the id and closes the
 * screen. The database handle is shared by show_data and both handlers, and onDestroy closes it.
 */
package com.example.ranjit.sanitation_verification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one label per captured field and two image panels, of which show_data makes only one
 * visible.
 */
public class show_data_for_confirmation_offline extends AppCompatActivity {
    LinearLayout lin_idcard_image,lin_toilet_image;
    TextView lbl_dist,lbl_block,lbl_panchayat,lbl_vill,lbl_habitation,lbl_ben_nm,lbl_ben_hus_nm,lbl_replyer_nm,lbl_replyer_rel,lbl_gender,lbl_mob,lbl_id_card,lbl_other_id_card,lbl_id_card_no,lbl_family_used_toilet,lbl_self_community,lbl_other_toilet,lbl_male_member,lbl_female_member,lbl_child_member,lbl_toilet_types,lbl_water_avl,lbl_remarks,lbl_other_type_toilet,lbl_other_rel;
    Button btn_final_save,btn_del;
    ImageView img_id,img_toilet;
    /**
     * Opened in onCreate and closed in onDestroy, so the button handlers and show_data may use it
     * only while the activity is alive.
     */
    SQLiteDatabase db;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_data_for_confirmation_offline);
        getSupportActionBar().setTitle("Confirmation Entry");
        dbclass dbc=new dbclass(this);
        db=dbc.getWritableDatabase();
        // The intent must carry extras, or getExtras() returns null and this line throws; the
        // value is final so the delete handler can capture it.
        final String ben_id=getIntent().getExtras().getString("ben_id");

        lin_idcard_image= findViewById(R.id.lin_show_data_confirmation_offline_id_card_image);
        lin_toilet_image= findViewById(R.id.lin_show_data_confirmation_offline_toilet_image);
        lbl_dist= findViewById(R.id.lbl_show_confirmation_offline_dist);
        lbl_block= findViewById(R.id.lbl_show_confirmation_offline_block);
        lbl_panchayat= findViewById(R.id.lbl_show_confirmation_offline_panchayat);
        lbl_vill= findViewById(R.id.lbl_show_confirmation_offline_vill);
        lbl_habitation= findViewById(R.id.lbl_show_confirmation_offline_habitation);
        lbl_ben_nm= findViewById(R.id.lbl_show_confirmation_offline_beneficiary_name);
        lbl_ben_hus_nm= findViewById(R.id.lbl_show_confirmation_offline_husband);
        lbl_replyer_nm= findViewById(R.id.lbl_show_confirmation_offline_replyer_nm);
        lbl_replyer_rel= findViewById(R.id.lbl_show_confirmation_offline_replyer_relation);
        lbl_other_rel= findViewById(R.id.lbl_show_confirmation_offline_other_relation);
        lbl_gender= findViewById(R.id.lbl_show_confirmation_offline_replyer_gender);
        lbl_mob= findViewById(R.id.lbl_show_confirmation_offline_replyer_mob);
        lbl_id_card= findViewById(R.id.lbl_show_confirmation_offline_id_card);
        lbl_other_id_card= findViewById(R.id.lbl_show_confirmation_offline_other_id_card);
        lbl_id_card_no= findViewById(R.id.lbl_show_confirmation_offline_id_card_no);
        lbl_family_used_toilet= findViewById(R.id.lbl_show_confirmation_offline_family_used_toilet);
        lbl_self_community= findViewById(R.id.lbl_show_confirmation_offline_self_community_toilet);
        lbl_other_toilet= findViewById(R.id.lbl_show_confirmation_offline_other_toilet);
        lbl_male_member= findViewById(R.id.lbl_show_confirmation_offline_male_member);
        lbl_female_member= findViewById(R.id.lbl_show_confirmation_offline_female_member);
        lbl_child_member= findViewById(R.id.lbl_show_confirmation_offline_child_member);
        lbl_toilet_types= findViewById(R.id.lbl_show_confirmation_offline_toilet_types);
        lbl_other_type_toilet= findViewById(R.id.lbl_show_confirmation_offline_other_type_toilet);
        lbl_water_avl= findViewById(R.id.lbl_show_confirmation_offline_water_avl);
        lbl_remarks= findViewById(R.id.lbl_show_confirmation_offline_remarks);
        img_id= findViewById(R.id.img_show_confirmation_offline_image_id_card);
        img_toilet= findViewById(R.id.img_show_confirmation_offline_image_toilet);
        btn_final_save= findViewById(R.id.btn_show_confirmation_offline_confirm);
        btn_del= findViewById(R.id.btn_show_confirmation_offline_delete);
        // Must run after every findViewById above, because show_data writes straight into these
        // label and image fields.
        show_data(ben_id);
        btn_final_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is written to the database in this handler; only the dialog's OK button
                // acts, and it decides which screen comes next.
                AlertDialog.Builder bldr= Utility.msgdlg(show_data_for_confirmation_offline.this,"JEEViKA","Successfully Saved Data.");
                bldr.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // with 5 or more unsynced entries and a good connection, go to sync; otherwise continue entry
                                int tot_entry=0;
                                // count(*) always yields one row, returned here as text and parsed
                                // to an int.
                                Cursor rs=db.rawQuery("select count(*) from Sanitation_Data_Capture where Sync_Data='0'",null);
                                if(rs.moveToNext()){
                                    tot_entry=Integer.parseInt(rs.getString(0));

                                    // Example: with 4 unsynced rows this block is skipped and the
                                    // entry page opens. With 5 rows, a network and a wifi value of
                                    // -70, the sync screen opens.
                                    if (tot_entry>=5) {
                                        if (Utility.check_network_Available(show_data_for_confirmation_offline.this)) {
                                            // The link counts as good when this value is greater
                                            // than -80 (for example -65), or else when the mobile
                                            // type is exactly "4G" or "3G". A value of -90 on 2G
                                            // fails the test.
                                            int wifi_net_speed = Utility.get_wifi_net_speed(show_data_for_confirmation_offline.this);
                                            if ((wifi_net_speed > -80) || (Utility.get_internet_type_mobile(show_data_for_confirmation_offline.this).equals("4G") || (Utility.get_internet_type_mobile(show_data_for_confirmation_offline.this).equals("3G")))) {
                                                Intent p1=new Intent(show_data_for_confirmation_offline.this,sync_data_to_server.class);
                                                startActivity(p1);
                                                finish();
                                            }
                                        }
                                    }
                                    // finish() in the sync branch makes isFinishing() true, so the
                                    // entry page is not also started. In every other case (fewer
                                    // than 5 rows, no network, weak link) control falls through to
                                    // here.
                                    if(!isFinishing())
                                    {
                                        Intent p1=new Intent(show_data_for_confirmation_offline.this,entry_page_offline.class);
                                        startActivity(p1);
                                        finish();
                                    }
                                }
                                else
                                {
                                    // Reached only when the count query returns no row, and it
                                    // behaves the same as the fall-through case.
                                    Intent p1=new Intent(show_data_for_confirmation_offline.this,entry_page_offline.class);
                                    startActivity(p1);
                                    finish();
                                }
                                // finish() does not stop this method, so the cursor is still
                                // closed after the navigation calls.
                                rs.close();
                            }
                        });
                bldr.show();
            }
        });
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Deletes only from Sanitation_Data_Capture; the matching Sanitation_Family_Table
              // row is left in place. finish() then returns to whichever activity started this
              // one.
              db.delete("Sanitation_Data_Capture","Beneficiary_ID=?",new String[]{String.valueOf(ben_id)});
                finish();
            }
        });
    }
    /**
     * Only the first joined row is used. If no row matches, the cursor is empty and the labels
     * keep their layout defaults. Columns are looked up by name, so the join must expose each name
     * below.
     */
    public void show_data(String ben_id){
        Cursor rs=db.rawQuery("select * from Sanitation_Data_Capture t1,Sanitation_Family_Table t2 where t1.Beneficiary_Id=t2.Beneficiary_Id and t2.Beneficiary_Id=?",new String[]{String.valueOf(ben_id)});
        if(rs.moveToFirst()) {
            lbl_dist.setText(rs.getString(rs.getColumnIndex("District")));
            lbl_block.setText(rs.getString(rs.getColumnIndex("Block")));
            lbl_panchayat.setText(rs.getString(rs.getColumnIndex("Panchayat")));
            lbl_vill.setText(rs.getString(rs.getColumnIndex("Village")));
            lbl_habitation.setText(rs.getString(rs.getColumnIndex("Habitation")));
            lbl_ben_nm.setText(rs.getString(rs.getColumnIndex("Beneficiary_Name")));
            lbl_ben_hus_nm.setText(rs.getString(rs.getColumnIndex("Husband_Name")));
            lbl_replyer_nm.setText(rs.getString(rs.getColumnIndex("Replyer_Name")));
            lbl_replyer_rel.setText(rs.getString(rs.getColumnIndex("Replyer_Relation")));
            lbl_other_rel.setText(rs.getString(rs.getColumnIndex("Replyer_Other_Relation")));
            lbl_gender.setText(rs.getString(rs.getColumnIndex("Replyer_Gender")));
            lbl_mob.setText(rs.getString(rs.getColumnIndex("Replyer_Mobile")));
            lbl_id_card.setText(rs.getString(rs.getColumnIndex("Replyer_ID_Card")));
            lbl_other_id_card.setText(rs.getString(rs.getColumnIndex("Replyer_Other_ID")));
            lbl_id_card_no.setText(rs.getString(rs.getColumnIndex("Replyer_ID_No")));
            lbl_family_used_toilet.setText(rs.getString(rs.getColumnIndex("Family_Used_Toilet")));
            lbl_self_community.setText(rs.getString(rs.getColumnIndex("Toilet_To_Go")));
            lbl_other_toilet.setText(rs.getString(rs.getColumnIndex("Toilet_To_Go_Other")));
            lbl_male_member.setText(rs.getString(rs.getColumnIndex("Male_Member")));
            lbl_female_member.setText(rs.getString(rs.getColumnIndex("Female_Member")));
            lbl_child_member.setText(rs.getString(rs.getColumnIndex("Child_Member")));
            lbl_toilet_types.setText(rs.getString(rs.getColumnIndex("Toilet_Types")));
            lbl_other_type_toilet.setText(rs.getString(rs.getColumnIndex("Toilet_Other_Types")));
            lbl_water_avl.setText(rs.getString(rs.getColumnIndex("Water_Available")));
            lbl_remarks.setText(rs.getString(rs.getColumnIndex("Remarks")));
            String rest_data = rs.getString(rs.getColumnIndex("Lat_value")) + ":";
            rest_data += rs.getString(rs.getColumnIndex("Long_Value")) + ":";
            rest_data += rs.getString(rs.getColumnIndex("Address")) + ":";
            rest_data += rs.getString(rs.getColumnIndex("Entry_Date")) + ":";
            rest_data += rs.getString(rs.getColumnIndex("Entry_By")) + ":";
            rest_data += rs.getString(rs.getColumnIndex("device_ID")) + ":";

            rest_data += rs.getString(rs.getColumnIndex("Sync_Data")) + ":";
            // The comparison is exact and case-sensitive: only "Yes" shows the toilet photo, and
            // any other value, including an empty label, shows the ID card photo instead.
            // BitmapFactory returns null for bytes it cannot decode, which leaves the ImageView
            // blank.
            if(lbl_family_used_toilet.getText().toString().equals("Yes")) {
                byte[] img_in_byte_toilet = rs.getBlob(rs.getColumnIndex("Toilet_Image"));
                Bitmap bmp_toilet = BitmapFactory.decodeByteArray(img_in_byte_toilet, 0, img_in_byte_toilet.length);
                img_toilet.setImageBitmap(bmp_toilet);
                lin_toilet_image.setVisibility(LinearLayout.VISIBLE);
                lin_idcard_image.setVisibility(LinearLayout.GONE);
            }
            else
            {
                byte[] img_in_byte_id = rs.getBlob(rs.getColumnIndex("ID_Card_Image"));
                Bitmap bmp_id = BitmapFactory.decodeByteArray(img_in_byte_id, 0, img_in_byte_id.length);
                img_id.setImageBitmap(bmp_id);
                lin_toilet_image.setVisibility(LinearLayout.GONE);
                lin_idcard_image.setVisibility(LinearLayout.VISIBLE);
            }
        }
        // Closed whether or not a row was found.
        rs.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle opened in onCreate, after which the button handlers must not run.
        db.close();
    }
}
