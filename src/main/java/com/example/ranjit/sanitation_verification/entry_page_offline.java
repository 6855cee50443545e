/*
 * Records one offline sanitation verification for a beneficiary into a local SQLite database.
 * onCreate opens a writable handle from dbclass, binds every view and fills the panchayat spinner.
 * Selection listeners then cascade downward, each refilling the next spinner (village, habitation,
 * beneficiary) from Sanitation_Family_Table. Radio buttons show or hide form sections and discard
 * captured photos, while the two camera buttons set img_flag so onActivityResult knows which photo
 * came back. Save runs validate, then save_record_in_sqlite inserts one row into
 * Sanitation_Data_Capture and opens show_data_for_confirmation_offline on success; the shared db
 * handle is closed in onDestroy.
 */
package com.example.ranjit.sanitation_verification;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

public class entry_page_offline extends AppCompatActivity {

    Spinner cmb_gp,cmb_vill,cmb_hab,cmb_ben_nm,cmb_relation,cmb_id_list;
    /**
     * Opened once in onCreate and used by every query and the insert in this activity, then closed
     * in onDestroy, so nothing may touch it after the activity is destroyed.
     */
    SQLiteDatabase db;
    /**
     * Marks which camera button launched the capture: 1 for the ID card, 2 for the toilet, 0
     * before any press. Both launches use request code 0, so this flag is the only way
     * onActivityResult can tell them apart.
     */
    int img_flag=0;
    TextView lbl_ben_fnm,lbl_dist,lbl_block;

    LinearLayout lin_toilet_yes1,lin_toilet_no1,lin_relation_other,lin_id_other,lin_other_toilet,lin_toilet_type;

    ImageView img_id,img_toilet;
    Button btn_img_id,btn_img_toilet;
    RadioButton rdo_toilet_use_yes,rdo_toilet_use_no,rdo_replyer_male,rdo_replyer_female;
    RadioButton rdo_self_toilet,rdo_community_toilet,rdo_other_toilet;
    RadioButton rdo_septic_toilet,rdo_two_pits_toilet,rdo_other_type_toilet;
    RadioButton rdo_male_member_toilet,rdo_male_member_open,rdo_male_member_not_app;
    RadioButton rdo_female_member_toilet,rdo_female_member_open,rdo_female_member_not_app;
    RadioButton rdo_child_member_toilet,rdo_child_member_open,rdo_child_member_not_app;
    RadioButton rdo_water_yes,rdo_water_no;
    EditText txt_replyer_nm,txt_other_relation,txt_replyer_mob,txt_other_id_card,txt_id_card_no,txt_other_toilet,txt_other_types_toilet,txt_remarks;
    Button btn_save;
    /**
     * At most one of these is non-null at a time, because each capture and each toilet-use toggle
     * clears both; validate requires the one that matches the toilet-use answer.
     */
    Bitmap bm_id,bm_toilet;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry_page_offline);
        getSupportActionBar().setTitle("Verify Sanitation Entry");
        dbclass dbc =new dbclass(this);
        // The handle must exist before add_Panchayat_in_Combo below runs its query.
        db=dbc.getWritableDatabase();

        cmb_gp=findViewById(R.id.cmb_entry_page_offline_panchayat);
        cmb_vill=findViewById(R.id.cmb_entry_page_offline_village);
        cmb_hab=findViewById(R.id.cmb_entry_page_offline_habitation);
        cmb_ben_nm=findViewById(R.id.cmb_entry_page_offline_beneficary_nm);
        cmb_relation=findViewById(R.id.cmb_entry_page_offline_relation_list);
        cmb_id_list=findViewById(R.id.cmb_entry_page_offline_id_list);
        lbl_ben_fnm=findViewById(R.id.lbl_entry_page_offline_fat_nm);
        lbl_dist=findViewById(R.id.lbl_entry_page_offline_dist);
        lbl_block=findViewById(R.id.lbl_entry_page_offline_block);

        lin_toilet_yes1=findViewById(R.id.lin_entry_page_offline_toilet_yes1);
        lin_toilet_no1=findViewById(R.id.lin_entry_page_offline_toilet_no1);
        lin_relation_other=findViewById(R.id.lin_entry_page_offline_relation_other);
        lin_id_other=findViewById(R.id.lin_entry_page_offline_id_other);
        lin_other_toilet=findViewById(R.id.lin_entry_page_offline_other_toilet);
        lin_toilet_type=findViewById(R.id.lin_entry_page_offline_toilet_types);


        // Values come from static fields on user_info and are only displayed; the saved row takes
        // Entry_By from user_info.user_nm instead.
        lbl_dist.setText(user_info.dist_nm);
        lbl_block.setText(user_info.block_nm);
        img_id=findViewById(R.id.img_entry_page_offline_image_id_card);
        img_toilet=findViewById(R.id.img_entry_page_offline_image_toilet);

        btn_img_id=findViewById(R.id.btn_entry_page_offline_take_image_id_card);
        btn_img_toilet=findViewById(R.id.btn_entry_page_offline_take_image_toilets);
        rdo_toilet_use_yes=findViewById(R.id.rdo_entry_page_offline_toilet_use_yes);
        rdo_toilet_use_no=findViewById(R.id.rdo_entry_page_offline_toilet_use_no);
        rdo_replyer_male=findViewById(R.id.rdo_entry_page_offline_replyer_male);
        rdo_replyer_female=findViewById(R.id.rdo_entry_page_offline_replyer_female);
        rdo_self_toilet=findViewById(R.id.rdo_entry_page_offline_self_toilet);
        rdo_community_toilet=findViewById(R.id.rdo_entry_page_offline_community_toilet);
        rdo_other_toilet=findViewById(R.id.rdo_entry_page_offline_other_toilet);


        rdo_septic_toilet=findViewById(R.id.rdo_entry_page_offline_septic_toilet);
        rdo_two_pits_toilet=findViewById(R.id.rdo_entry_page_offline_two_pits_toilet);
        rdo_other_type_toilet=findViewById(R.id.rdo_entry_page_offline_other_type_toilet);
        rdo_male_member_toilet=findViewById(R.id.rdo_entry_page_offline_male_member_toilet);
        rdo_male_member_open=findViewById(R.id.rdo_entry_page_offline_male_member_open);
        rdo_male_member_not_app=findViewById(R.id.rdo_entry_page_offline_male_member_not_applicable);

        rdo_female_member_toilet=findViewById(R.id.rdo_entry_page_offline_female_member_toilet);
        rdo_female_member_open=findViewById(R.id.rdo_entry_page_offline_female_member_open);
        rdo_female_member_not_app=findViewById(R.id.rdo_entry_page_offline_female_member_not_applicable);

        rdo_child_member_toilet=findViewById(R.id.rdo_entry_page_offline_child_member_toilet);
        rdo_child_member_open=findViewById(R.id.rdo_entry_page_offline_child_member_open);
        rdo_child_member_not_app=findViewById(R.id.rdo_entry_page_offline_child_member_not_applicable);

        rdo_water_yes=findViewById(R.id.rdo_entry_page_offline_water_yes);
        rdo_water_no=findViewById(R.id.rdo_entry_page_offline_water_no);

        txt_replyer_nm=findViewById(R.id.txt_entry_page_offline_replyer_nm);
        txt_other_relation=findViewById(R.id.txt_entry_page_offline_other_relation);
        txt_replyer_mob=findViewById(R.id.txt_entry_page_offline_replyer_mob_no);
        txt_other_id_card=findViewById(R.id.txt_entry_page_offline_other_id_card);
        txt_id_card_no=findViewById(R.id.txt_entry_page_offline_id_card_no);
        txt_other_toilet=findViewById(R.id.txt_entry_page_offline_other_toilet);
        txt_other_types_toilet=findViewById(R.id.txt_entry_page_offline_other_types_toilet);
        txt_remarks=findViewById(R.id.txt_entry_page_offline_remarks);

        btn_save=findViewById(R.id.btn_entry_page_offline_save);

        // Loads the panchayat list, whose listener starts the chain that fills the village,
        // habitation and beneficiary spinners in turn.
        add_Panchayat_in_Combo();
        // The returned values are discarded here; validate and save_record_in_sqlite call these
        // methods again for the values they actually use.
        Utility.getLat(entry_page_offline.this);
        Utility.getLong(entry_page_offline.this);

        // The toilet sections stay hidden until one of the toilet-use radios is checked.
        lin_toilet_yes1.setVisibility(View.GONE);
        lin_toilet_no1.setVisibility(View.GONE);
        lin_other_toilet.setVisibility(View.GONE);
        lin_toilet_type.setVisibility(View.GONE);

        rdo_toilet_use_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Runs on both check and uncheck, so any change of the toilet-use answer throws
                // away both photos and the user must capture the photo the new answer requires.
                bm_toilet=bm_id=null;img_id.setImageBitmap(bm_id); img_toilet.setImageBitmap(bm_toilet);
                if(b==true)
                {
                    lin_toilet_yes1.setVisibility(View.VISIBLE);
                    lin_toilet_no1.setVisibility(View.GONE);
                }
            }
        });

        rdo_toilet_use_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                bm_id=bm_toilet=null;img_id.setImageBitmap(bm_id); img_toilet.setImageBitmap(bm_toilet);
                if(b==true)
                {
                    lin_toilet_yes1.setVisibility(View.GONE);
                    lin_toilet_no1.setVisibility(View.VISIBLE);
                }
            }
        });

        rdo_other_toilet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Hiding first and re-showing only when checked means picking self or community,
                // which unchecks this radio, hides the free-text row again.
                lin_other_toilet.setVisibility(View.GONE);
                if(b==true)
                {
                    lin_other_toilet.setVisibility(View.VISIBLE);
                }
            }
        });


        btn_img_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the flag before launching the camera so the result is stored in bm_id
                // rather than bm_toilet.
                img_flag=1;
                Intent cam=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cam,0);
            }
        });

        btn_img_toilet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_flag=2;
                Intent cam=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cam,0);
            }
        });

        lin_relation_other.setVisibility(View.GONE);
        cmb_relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                lin_relation_other.setVisibility(View.GONE);
                // Only position 13 of the relation list reveals the free-text relation row; any
                // other position hides it again.
                if(i==13)
                { lin_relation_other.setVisibility(View.VISIBLE); }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        lin_id_other.setVisibility(View.GONE);
        cmb_id_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                lin_id_other.setVisibility(View.GONE);
                // Only position 7 of the ID list reveals the free-text ID row; any other position
                // hides it again.
                if(i==7)
                {   lin_id_other.setVisibility(View.VISIBLE);   }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rdo_other_type_toilet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                lin_toilet_type.setVisibility(View.GONE);
                if(b==true){    lin_toilet_type.setVisibility(View.VISIBLE);    }
            }
        });


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(validate()==true) {

                    // Beneficiary items are built as ID:Name, so an item such as B12:Sita yields
                    // B12. validate has already rejected the header item, which contains no colon.
                    String ben_id = cmb_ben_nm.getSelectedItem().toString().split(":")[0];
                    save_record_in_sqlite(ben_id);
                }

            }
        });
    }


    public void save_record_in_sqlite(String ben_id)
    {
        // These start empty, so when the family does not use a toilet, all of the toilet columns
        // are stored as empty strings.
        String toilet_to_go="",toilet_to_go_other_name="",male_member="",female_member="",child_member="",toilet_types="",toilet_other_types="",water_available="";
        byte img_in_byte_id[]=null;
        byte img_in_byte_toilet[]=null;

        String replyer_nm = txt_replyer_nm.getText() + "";
        String mob = txt_replyer_mob.getText() + "";
        String relation = cmb_relation.getSelectedItem() + "";
        String other_relation = txt_other_relation.getText() + "";

        // Gender is Male only when the male radio is checked; otherwise, including when neither
        // radio is checked, it is Female.
        String gender = "Female";
        if (rdo_replyer_male.isChecked() == true) {
            gender = "Male";
        }
        String id_card = cmb_id_list.getSelectedItem() + "";
        String other_id_card = txt_other_id_card.getText() + "";
        String id_card_no = txt_id_card_no.getText() + "";
        // Yes only when the yes radio is checked; validate refuses to save when neither radio is
        // checked.
        String family_used_toilet = "Yes";
        if (rdo_toilet_use_yes.isChecked() == false) {
            family_used_toilet = "No";
        }

        if (rdo_toilet_use_yes.isChecked() == true)
        {
            // Falls back to Other whenever neither self nor community is checked, whether or not
            // the other radio is checked.
            toilet_to_go = "Other";
            if (rdo_self_toilet.isChecked() == true)
                toilet_to_go = "Self";
            else if (rdo_community_toilet.isChecked() == true)
                toilet_to_go = "Community";
            
            toilet_to_go_other_name = txt_other_toilet.getText() + "";

            // The chain ends with Not Applicable, so a member row left unanswered is stored as Not
            // Applicable, not as the initial Open; the female and child blocks below work the same
            // way.
            male_member = "Open";
            if(rdo_male_member_toilet.isChecked()==true)
                male_member = "Toilet";
            else if(rdo_male_member_open.isChecked()==true)
                male_member = "Open";
            else
                male_member = "Not Applicable";


            female_member = "Open";
            if(rdo_female_member_toilet.isChecked()==true)
                female_member = "Toilet";
            else if(rdo_female_member_open.isChecked()==true)
                female_member = "Open";
            else
                female_member = "Not Applicable";

            child_member="Open";
            if(rdo_child_member_toilet.isChecked()==true)
                child_member = "Toilet";
            else if(rdo_child_member_open.isChecked()==true)
                child_member = "Open";
            else
                child_member = "Not Applicable";

            // Septic or Two Pits when checked; anything else, including no choice at all, is
            // stored as Other.
            toilet_types="Other";
            if(rdo_septic_toilet.isChecked()==true)
                toilet_types = "Septic";
            else if(rdo_two_pits_toilet.isChecked()==true)
                toilet_types = "Two Pits";

            toilet_other_types = txt_other_types_toilet.getText() + "";

            // Stored as Yes only when the yes radio is checked, so an unanswered question is saved
            // as No.
            water_available = "No";
            if(rdo_water_yes.isChecked()==true)
                water_available="Yes";

        }

        String remarks = txt_remarks.getText() + "";

        // Only one photo is encoded: the toilet photo when the family uses a toilet, otherwise the
        // ID card photo. validate guarantees the matching bitmap is present, and the other image
        // column is stored as null. PNG is lossless, so the quality argument of 0 does not reduce
        // the image.
        if(rdo_toilet_use_yes.isChecked()==true)
        {
            ByteArrayOutputStream byt_stream_toilet=new ByteArrayOutputStream();
            bm_toilet.compress(Bitmap.CompressFormat.PNG,0,byt_stream_toilet);
            img_in_byte_toilet=byt_stream_toilet.toByteArray();
        }
        else
        {
            ByteArrayOutputStream byt_stream_id = new ByteArrayOutputStream();
            bm_id.compress(Bitmap.CompressFormat.PNG, 0, byt_stream_id);
            img_in_byte_id = byt_stream_id.toByteArray();
        }


        // Day, month and year come from Utility separately and are joined into a day/month/year
        // string below.
        int entry_date= Utility.get_current_days();
        int entry_mon= Utility.get_current_month();
        int entry_yr= Utility.get_current_year();


        // month is zero-based, hence the +1
        String cur_date=entry_date+ "/"+(entry_mon+1)+"/"+entry_yr;

        ContentValues cv=new ContentValues();
        cv.put("Beneficiary_ID",ben_id);
        cv.put("Replyer_Name",replyer_nm);
        // Only the part before the first hyphen is stored, so an item such as 4-Wife is saved as
        // 4; an item with no hyphen is saved whole. The ID card value below is handled the same
        // way.
        cv.put("Replyer_Relation",relation.split("-")[0]);
        cv.put("Replyer_Other_Relation",other_relation);
        cv.put("Replyer_Gender",gender);
        cv.put("Replyer_Mobile",mob);
        cv.put("Replyer_ID_Card ",id_card.split("-")[0]);
        cv.put("Replyer_Other_ID",other_id_card);
        cv.put("Replyer_ID_No",id_card_no);
        cv.put("Family_Used_Toilet",family_used_toilet);
        cv.put("Toilet_To_Go",toilet_to_go);
        cv.put("Toilet_To_Go_Other",toilet_to_go_other_name);
        cv.put("Male_Member",male_member);
        cv.put("Female_Member",female_member);
        cv.put("Child_Member",child_member);
        cv.put("Toilet_Types",toilet_types);
        cv.put("Toilet_Other_Types",toilet_other_types);
        cv.put("Water_Available",water_available);
        cv.put("Toilet_Image",img_in_byte_toilet);
        cv.put("ID_Card_Image",img_in_byte_id);
        cv.put("Remarks",remarks);
        // The location and device values are read again at save time rather than taken from the
        // calls in onCreate.
        cv.put("Lat_value",Double.valueOf(Utility.getLat(entry_page_offline.this)));
        cv.put("Long_Value",Double.valueOf(Utility.getLong(entry_page_offline.this)));
        cv.put("Address",Utility.getCurrentLocation(this));
        cv.put("Entry_Date",cur_date);
        cv.put("Entry_By",user_info.user_nm);
        cv.put("device_ID", Utility.getDeviceUniqueID(this));
        // Each new row starts with both flags set to 0.
        cv.put("Sync_Data","0");
        cv.put("Update_record","0");
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so any
        // positive value means the row was written.
        long rows=db.insert("Sanitation_Data_Capture",null,cv);

        if(rows>0){
            // On success the confirmation screen gets the beneficiary ID, and finish() closes this
            // form so Back does not return to the filled-in entry.
            Intent i = new Intent(this, show_data_for_confirmation_offline.class);
            i.putExtra("ben_id",ben_id);
            startActivity(i);
            finish();
        }
        else{

            // Any failed insert shows this Hindi message saying the beneficiary's data has already
            // been saved.
            Toast.makeText(this, "इस लाभार्थी का डाटा आप पहले ही सुरक्षित कर चुके हें|", Toast.LENGTH_LONG).show();

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // camera cancelled: nothing was returned
        if(data==null || data.getExtras()==null)
            return;

        // With ACTION_IMAGE_CAPTURE and no output file, the camera returns a small thumbnail
        // bitmap under the data extra.
        Bitmap bm;
        bm=(Bitmap) data.getExtras().get("data");
        // Both photos are cleared before the new one is stored, so capturing one kind of photo
        // discards the other.
        bm_toilet=bm_id=null;
        img_id.setImageBitmap(bm_id); img_toilet.setImageBitmap(bm_toilet);
        // If img_flag is still 0, the bitmap is dropped and both image views stay empty.
        if(img_flag==1) {
            bm_id = bm;
            img_id.setImageBitmap(bm_id);
        }
        else if(img_flag==2) {
            bm_toilet = bm;
            img_toilet.setImageBitmap(bm_toilet);
        }

    }

    boolean validate()
    {   boolean flag=true;
        String msg="";
        if(cmb_gp.getSelectedItemPosition()<=0)
        { flag=false;msg="पहले पंचायत को चुनें";  }
        else if(cmb_vill.getSelectedItemPosition()<=0)
        { flag=false;msg="पहले गांव को चुनें";  }
        else if(Utility.getLat(entry_page_offline.this)==0)
        { flag=false;msg="अपने मोबाईल के GPS को On करें";  }
        else if(cmb_hab.getSelectedItemPosition()<=0)
        { flag=false;msg="पहले निवास स्थान को चुनें";  }
        else if(cmb_ben_nm.getSelectedItemPosition()<=0)
        { flag=false;msg="पहले लाभार्थी के नाम को चुनें";  }
        else if(cmb_relation.getSelectedItemPosition()<=0)
        { flag=false;msg="पहले उत्तरदाता के Relation को चुनें";  }
        else if(txt_replyer_nm.getText().toString().trim().length()<=0)
        { flag=false;msg="पहले उत्तरदाता का नाम लिखें";  }
        else if(txt_replyer_mob.getText().toString().trim().length()<=0)
        { flag=false;msg="पहले उत्तरदाता का मोबाईल नम्बर लिखें";  }
        else if(cmb_id_list.getSelectedItemPosition()<=0)
        { flag=false;msg="पहले उत्तरदाता का पहचान पत्र को चुनें";  }
        else if(txt_id_card_no.getText().toString().trim().length()<=0)
        { flag=false;msg="पहले उत्तरदाता का पहचान पत्र की संख्या को लिखें";  }
        else if(rdo_toilet_use_yes.isChecked()==true && bm_toilet==null)
        { flag=false;msg="पहले शौचालय का फोटो खीचें";  }
        else if(rdo_toilet_use_no.isChecked()==true && bm_id==null)
        { flag=false;msg="पहले आइडी कार्ड का फोटो खींचें";  }
        else if(rdo_toilet_use_yes.isChecked()==false && rdo_toilet_use_no.isChecked()==false)
        { flag=false;msg="परिवार शौचालय का उपयोग करते हें,पहले हां या ना को चुनें";  }

        // The dialog shows only the message from the first failed check.
        if(flag==false){
            Utility.msgdlg(entry_page_offline.this,"Jeevika",msg).show();
        }
        return flag;
    }

    public void add_Panchayat_in_Combo()
    {
        // items are joined with ":::" and split back into the spinner list
        String res="---SELECT PANCHAYAT---:::";
        // Every panchayat is appended to res with a ::: separator after it, after the header item.
        Cursor rs=db.rawQuery("select distinct Panchayat from Sanitation_Family_Table order by Panchayat",null);
        while(rs.moveToNext())
        {
            res=res+rs.getString(rs.getColumnIndex("Panchayat"))+":::" ;
        }
        rs.close();
        // Dropping the final three characters removes the trailing separator before the split. For
        // example, rows A and B give ---SELECT PANCHAYAT---:::A:::B:::, which splits into the
        // header, A and B; with no rows, the list holds only the header.
        String arr[]=res.substring(0,res.length()-3).split(":::");
        ArrayAdapter<String> da=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, arr);
        cmb_gp.setAdapter(da);
        // Every panchayat selection, the header included, rebuilds the village spinner and
        // installs its listener, which continues the chain down to beneficiaries.
        cmb_gp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                add_vill_in_combo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void add_vill_in_combo()
    {
        String res="---SELECT VILLAGE---:::";
        // The selected panchayat text is bound as a query argument. When the header is selected,
        // no row matches it, so the village list holds only its own header.
        Cursor rs=db.rawQuery("select distinct Village from Sanitation_Family_Table where Panchayat=? order by Village",new String[]{String.valueOf(cmb_gp.getSelectedItem())});
        while(rs.moveToNext())
        {
            res=res+rs.getString(rs.getColumnIndex("Village"))+":::" ;
        }
        rs.close();
        String arr[]=res.substring(0,res.length()-3).split(":::");
        ArrayAdapter<String> da=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, arr);
        cmb_vill.setAdapter(da);
        cmb_vill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                add_habitation_in_combo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void add_habitation_in_combo()
    {   String res="---SELECT HABITATION---:::";
        // Filters on both the panchayat and village texts; the beneficiary query below also adds
        // habitation. A header anywhere higher in the chain therefore leaves the list with just
        // its header.
        Cursor rs=db.rawQuery("select distinct Habitation from Sanitation_Family_Table where Panchayat=? and Village=? order by Habitation",new String[]{String.valueOf(cmb_gp.getSelectedItem()),String.valueOf(cmb_vill.getSelectedItem())});
        while(rs.moveToNext())
        {
            res=res+rs.getString(rs.getColumnIndex("Habitation"))+":::" ;
        }
        rs.close();
        String arr[]=res.substring(0,res.length()-3).split(":::");
        ArrayAdapter<String> da=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, arr);
        cmb_hab.setAdapter(da);
        cmb_hab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                add_beneficiary_in_combo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void add_beneficiary_in_combo()
    {   String res="---SELECT BENEFICIARY---:::";
        // SQLite concatenation builds each item as Beneficiary_ID:Beneficiary_Name, the format
        // that the save handler and the listener below split on the colon.
        Cursor rs=db.rawQuery("select distinct Beneficiary_ID||':'||Beneficiary_Name from Sanitation_Family_Table where Panchayat=? and Village=? and Habitation=? ORDER BY Beneficiary_Name",new String[]{String.valueOf(cmb_gp.getSelectedItem()),String.valueOf(cmb_vill.getSelectedItem()),String.valueOf(cmb_hab.getSelectedItem())});
        while(rs.moveToNext())
        {
            res=res+rs.getString(0)+":::" ;
        }
        rs.close();
        String arr[]=res.substring(0,res.length()-3).split(":::");
        ArrayAdapter<String> da=new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, arr);
        cmb_ben_nm.setAdapter(da);
        cmb_ben_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only an item that splits into exactly two parts triggers a lookup. The header
                // contains no colon and gives one part, so the label is cleared.
                String bid[]=cmb_ben_nm.getSelectedItem().toString().split(":");
                if(bid.length==2)
                {
                    // The label shows Husband_Name from the first row matching the selected
                    // beneficiary ID.
                    Cursor mrs=db.rawQuery("select Husband_Name from Sanitation_Family_Table where Beneficiary_Id=?",new String[]{bid[0]});
                    mrs.moveToNext();
                    String m=mrs.getString(0);
                    mrs.close();
                    lbl_ben_fnm.setText(m);
                }
                else
                {
                    lbl_ben_fnm.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle opened in onCreate once the activity is finished with it.
        db.close();
    }
}
