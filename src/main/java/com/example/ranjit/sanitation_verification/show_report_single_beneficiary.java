/*
 * Shows every captured detail of one beneficiary, including a toilet photo or an ID-card photo.
 * onCreate reads the beneficiary id from the launching intent, binds all labels and images, and
 * starts an AsyncTask that fetches the single joined row of family and capture data. onPostExecute
 * splits that row on "__" and fills each label by fixed column position, so the layout of the
 * select list and of the capture table decides which index lands in which label. decodeBase64
 * turns the two image columns into bitmaps, and the toilet-usage answer decides which image
 * section is shown.
 */
package com.example.ranjit.sanitation_verification;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class show_report_single_beneficiary extends AppCompatActivity {

    TextView lbl_dist,lbl_block,lbl_panchayat,lbl_vill,lbl_habitation,lbl_ben_nm,lbl_ben_hus_nm,lbl_replyer_nm,lbl_replyer_rel,lbl_other_rel,lbl_gender,lbl_mob,lbl_id_card,lbl_other_id_card,lbl_id_card_no,lbl_family_used_toilet,lbl_self_community,lbl_other_toilet,lbl_male_member,lbl_female_member,lbl_child_member,lbl_toilet_types,lbl_other_type_toilet,lbl_water_avl,lbl_remarks,lbl_lat,lbl_long,lbl_address,lbl_entry_date,lbl_entry_by;
    ImageView img_toilet,img_id;
    LinearLayout lin_toilet,lin_idcard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.show_report_single_beneficiary);

        getSupportActionBar().setTitle("Report Page");

        // "ben_id" is the extra key set by show_report_vill when a beneficiary row is tapped.
        String ben_id=getIntent().getExtras().getString("ben_id");

        lbl_dist=findViewById(R.id.lbl_show_report_single_ben_dist);
        lbl_block=findViewById(R.id.lbl_show_report_single_ben_block);
        lbl_panchayat=findViewById(R.id.lbl_show_report_single_ben_panchayat);
        lbl_vill=findViewById(R.id.lbl_show_report_single_ben_vill);
        lbl_habitation=findViewById(R.id.lbl_show_report_single_ben_habitation);
        lbl_ben_nm=findViewById(R.id.lbl_show_report_single_ben_name);
        lbl_ben_hus_nm=findViewById(R.id.lbl_show_report_single_ben_husband);
        lbl_replyer_nm=findViewById(R.id.lbl_show_report_single_ben_replyer_nm);
        lbl_replyer_rel=findViewById(R.id.lbl_show_report_single_ben_replyer_relation);
        lbl_other_rel=findViewById(R.id.lbl_show_report_single_ben_other_relation);
        lbl_gender=findViewById(R.id.lbl_show_report_single_ben_replyer_gender);
        lbl_mob=findViewById(R.id.lbl_show_report_single_ben_replyer_mob);
        lbl_id_card=findViewById(R.id.lbl_show_report_single_ben_id_card);
        lbl_other_id_card=findViewById(R.id.lbl_show_report_single_ben_other_id_card);
        lbl_id_card_no=findViewById(R.id.lbl_show_report_single_ben_id_card_no);
        lbl_family_used_toilet=findViewById(R.id.lbl_show_report_single_ben_family_used_toilet);
        lbl_self_community=findViewById(R.id.lbl_show_report_single_ben_self_community_toilet);
        lbl_other_toilet=findViewById(R.id.lbl_show_report_single_ben_other_toilet);
        lbl_male_member=findViewById(R.id.lbl_show_report_single_ben_male_member);
        lbl_female_member=findViewById(R.id.lbl_show_report_single_ben_female_member);
        lbl_child_member=findViewById(R.id.lbl_show_report_single_ben_child_member);
        lbl_toilet_types=findViewById(R.id.lbl_show_report_single_ben_toilet_types);
        lbl_other_type_toilet=findViewById(R.id.lbl_show_report_single_ben_other_type_toilet);
        lbl_water_avl=findViewById(R.id.lbl_show_report_single_ben_water_avl);
        lbl_remarks=findViewById(R.id.lbl_show_report_single_ben_remarks);
        lbl_lat=findViewById(R.id.lbl_show_report_single_ben_lat);
        lbl_long=findViewById(R.id.lbl_show_report_single_ben_long);
        lbl_address=findViewById(R.id.lbl_show_report_single_ben_address);
        lbl_entry_date=findViewById(R.id.lbl_show_report_single_ben_entry_date);
        lbl_entry_by=findViewById(R.id.lbl_show_report_single_ben_entry_by);

        img_id=findViewById(R.id.img_show_report_single_ben_image_id_card);
        img_toilet=findViewById(R.id.img_show_report_single_ben_image_toilet);

        // These containers wrap the two images and are toggled in onPostExecute so that just one
        // image section is visible.
        lin_toilet=findViewById(R.id.lin_show_report_single_ben_toilet_image);
        lin_idcard=findViewById(R.id.lin_show_report_single_ben_id_image);

        // single quotes are doubled so the id stays inside its SQL literal
        String qry="select t2.Beneficiary_id,t2.District,t2.Block,t2.Panchayat,t2.Village,t2.Habitation,t2.Beneficiary_Name,t2.Husband_Name,t1.* from Sanitation_Data_Capture t1,Sanitation_Family_Table t2 where t1.Beneficiary_ID=t2.Beneficiary_id and t2.Beneficiary_id='"+String.valueOf(ben_id).replace("'","''")+"'";
        myclass_show_data m1=new myclass_show_data();
        m1.execute(qry);

    }

    class myclass_show_data extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params)
        {
            // A single row is expected because the query filters on one Beneficiary_id.
            String res = Connectivity.get_one_row_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            // Dismissed at the end of onPostExecute whether or not the row was long enough to
            // display.
            pd=ProgressDialog.show(show_report_single_beneficiary.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {

            // empty fields become " " so split keeps their positions
            String arr[]= s.replace("____","__ __").split("__");

            // Indices follow the select list: 0 to 7 are the eight named family columns (id,
            // District, Block, Panchayat, Village, Habitation, Name, Husband), and t1.* starts at
            // index 8. At least 35 parts are needed because index 34 is read; a shorter reply
            // leaves every label empty and shows no message.
            if (arr.length>34)
            {
                lbl_dist.setText(arr[1]);
                lbl_block.setText(arr[2]);
                lbl_panchayat.setText(arr[3]);
                lbl_vill.setText(arr[4]);
                lbl_habitation.setText(arr[5]);
                lbl_ben_nm.setText(arr[6]);
                lbl_ben_hus_nm.setText(arr[7]);
                // Indices 8 and 9, the first two capture-table columns, are not displayed, and
                // neither is index 0, the id.
                lbl_replyer_nm.setText(arr[10]);
                lbl_replyer_rel.setText(arr[11]);
                lbl_other_rel.setText(arr[12]);
                lbl_gender.setText(arr[13]);
                lbl_mob.setText(arr[14]);
                lbl_id_card.setText(arr[15]);
                lbl_other_id_card.setText(arr[16]);
                lbl_id_card_no.setText(arr[17]);
                lbl_family_used_toilet.setText(arr[18]);
                lbl_self_community.setText(arr[19]);
                lbl_other_toilet.setText(arr[20]);
                lbl_male_member.setText(arr[21]);
                lbl_female_member.setText(arr[22]);
                lbl_child_member.setText(arr[23]);
                lbl_toilet_types.setText(arr[24]);
                lbl_other_type_toilet.setText(arr[25]);
                lbl_water_avl.setText(arr[26]);
                // Indices 27 and 28 are skipped here because they hold the base64 toilet and
                // ID-card images decoded below.
                lbl_remarks.setText(arr[29]);
                lbl_lat.setText(arr[30]);
                lbl_long.setText(arr[31]);
                lbl_address.setText(arr[32]);
                lbl_entry_date.setText(arr[33]);
                lbl_entry_by.setText(arr[34]);

                // Both images are decoded even though one of their sections is then hidden.
                Bitmap bm_toilet = decodeBase64(arr[27]);
                img_toilet.setImageBitmap(bm_toilet);
                Bitmap bm_id = decodeBase64(arr[28]);
                img_id.setImageBitmap(bm_id);

                // Both sections are hidden first so the branch below leaves exactly one visible.
                lin_idcard.setVisibility(View.GONE);
                lin_toilet.setVisibility(View.GONE);

                // A case-insensitive "yes" in the family-used-toilet column (index 18) selects the
                // toilet photo; any other value, including blank, selects the ID-card photo.
                if(arr[18].equalsIgnoreCase("yes")) //only toilet image
                {
                    lin_toilet.setVisibility(View.VISIBLE);
                }
                else //only id card image
                {
                    lin_idcard.setVisibility(View.VISIBLE);
                }




            }
            pd.dismiss();
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and
     * BitmapFactory.decodeByteArray returns null when the bytes are not a supported image, which
     * leaves the ImageView blank.
     */
    public Bitmap decodeBase64(String input)
    {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

}
