/*
 * Runs a cascading selection form for verifying one beneficiary's sanitation entry, plus camera
 * capture and input checks. Each spinner level runs a query on a background task through
 * Connectivity, then fills the next spinner: panchayat, then village, then habitation, then
 * beneficiary, and finally the beneficiary's husband name shown in a label. Every list task
 * installs its spinner's listener only after its data arrives, so the chain can't move ahead of
 * the data. Camera results come back through onActivityResult, which uses img_flag to pick the
 * slot for the picture. validate reads the spinners, the radio buttons and those bitmaps in a
 * fixed order before the save button continues.
 */
package com.example.ranjit.sanitation_verification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class entry_page extends AppCompatActivity {

    /**
     * These spinners form a chain: a choice at one level starts a query whose rows fill the next
     * spinner, and every filled list keeps a placeholder at position 0.
     */
    Spinner cmb_gp,cmb_vill,cmb_hab,cmb_ben_nm,cmb_relation,cmb_id_list;
    TextView lbl_ben_fnm,lbl_dist,lbl_block;
    ImageView img_id,img_toilet;
    Button btn_img_id, btn_img_toilet, btn_save;
    RadioButton rdo_toilet_use_yes,rdo_toilet_use_no,rdo_self_toilet,rdo_community_toilet,rdo_other_toilet;
    /**
     * Panels that the radio buttons and the relation and ID spinners show or hide; onCreate hides
     * them first, so each one appears only after its matching choice.
     */
    LinearLayout lin_toilet_yes1,lin_toilet_no1,lin_relation_other,lin_id_other,lin_other_toilet,lin_toilet_type;

    /**
     * Camera pictures that validate checks; at most one is non-null at a time, because each new
     * capture and each change of the toilet-use answer clears both.
     */
    Bitmap bm_id,bm_toilet;
    /**
     * Tells onActivityResult which picture a pending capture is for: 1 for the ID card, 2 for the
     * toilet. While it is still 0, a returned image is dropped.
     */
    int img_flag=0;

    // Escapes single quotes so a value can be placed inside a quoted SQL literal
    static String sql_str(String s)
    {
        // Example: O'Neil becomes O''Neil; a null input is returned unchanged.
        return s == null ? null : s.replace("'", "''");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry_page);

        getSupportActionBar().setTitle("Verify Sanitation Entry");

        cmb_gp=findViewById(R.id.cmb_entry_page_panchayat);
        cmb_vill=findViewById(R.id.cmb_entry_page_village);
        cmb_hab=findViewById(R.id.cmb_entry_page_habitation);
        cmb_ben_nm=findViewById(R.id.cmb_entry_page_beneficary_nm);
        cmb_relation=findViewById(R.id.cmb_entry_page_relation_list);
        cmb_id_list=findViewById(R.id.cmb_entry_page_id_list);


        lbl_ben_fnm=findViewById(R.id.lbl_entry_page_fat_nm);
        lbl_dist=findViewById(R.id.lbl_entry_page_dist);
        lbl_block=findViewById(R.id.lbl_entry_page_block);

        lin_toilet_yes1= findViewById(R.id.lin_entry_page_toilet_yes1);
        lin_toilet_no1= findViewById(R.id.lin_entry_page_toilet_no1);
        lin_relation_other= findViewById(R.id.lin_entry_page_relation_other);
        lin_id_other=findViewById(R.id.lin_entry_page_id_other);
        lin_other_toilet=findViewById(R.id.lin_entry_page_other_toilet);
        lin_toilet_type=findViewById(R.id.lin_entry_page_toilet_types);

        // District and block come from user_info and also limit every query below, so all lists
        // stay within the user's own block.
        lbl_dist.setText(user_info.dist_nm);
        lbl_block.setText(user_info.block_nm);

        img_id=findViewById(R.id.img_entry_page_image_id_card);
        img_toilet=findViewById(R.id.img_entry_page_image_toilet);

        btn_img_id=findViewById(R.id.btn_entry_page_take_image_id_card);
        btn_img_toilet=findViewById(R.id.btn_entry_page_take_image_toilets);

        rdo_toilet_use_yes=findViewById(R.id.rdo_entry_page_toilet_use_yes);
        rdo_toilet_use_no=findViewById(R.id.rdo_entry_page_toilet_use_no);

        rdo_self_toilet=findViewById(R.id.rdo_entry_page_self_toilet);
        rdo_community_toilet=findViewById(R.id.rdo_entry_page_community_toilet);
        rdo_other_toilet=findViewById(R.id.rdo_entry_page_other_toilet);

        btn_save=findViewById(R.id.btn_entry_page_save);


        // First link of the chain: distinct panchayats for this block. Its task then installs the
        // cmb_gp listener that starts the village lookup.
        String panchayat_qry="select distinct Panchayat from Sanitation_Family_Table where district='"+sql_str(user_info.dist_nm)+"' and Block='"+sql_str(user_info.block_nm)+"' order by Panchayat";
        myclass_add_item_in_panchayat m1=new myclass_add_item_in_panchayat();
        m1.execute(panchayat_qry);
        // validate calls Utility.getLat again and refuses to go on while it returns 0.
        Utility.getLat(entry_page.this);
        Utility.getLong(entry_page.this);

        // The toilet panels stay hidden until one of the toilet-use answers is chosen.
        lin_toilet_yes1.setVisibility(View.GONE);
        lin_toilet_no1.setVisibility(View.GONE);
        lin_other_toilet.setVisibility(View.GONE);
        lin_other_toilet.setVisibility(View.GONE);

        rdo_other_toilet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hiding first and then showing only when checked keeps the panel in step with the
                // button in both directions.
                lin_other_toilet.setVisibility(View.GONE);
                if(isChecked){
                    lin_other_toilet.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_img_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both camera buttons use request code 0, so this flag is the only thing that
                // separates their results; it must be set before the camera starts.
                img_flag=1;

                    Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cam, 0);

            }
        });

        btn_img_toilet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_flag=2;

                    Intent cam = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cam, 0);

            }
        });

        lin_relation_other.setVisibility(View.GONE);
        cmb_relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only position 13 of the relation list shows the extra panel; every other
                // position, including the placeholder, hides it again.
                lin_relation_other.setVisibility(View.GONE);
                if(i==13)
                {
                    lin_relation_other.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        lin_id_other.setVisibility(View.GONE);


        cmb_id_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Same pattern as the relation list: only position 7 of the ID list shows the
                // extra panel.
                lin_id_other.setVisibility(View.GONE);
                if(i==7)
                {
                    lin_id_other.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validate shows its own dialog when it fails, so nothing more is needed on the
                // false path.
                if (validate())
                {
                    Utility.getLat(entry_page.this);
                    Utility.getLong(entry_page.this);
                    Utility.getCurrentLocation(entry_page.this);
                    Utility.getDeviceUniqueID(entry_page.this);

                    // Beneficiary entries are formatted as "id:name"
                    String ben_id= cmb_ben_nm.getSelectedItem().toString().split(":")[0];

                    // Reached only after every check in validate has passed.
                    Utility.msgdlg(entry_page.this,"Jeevika","आपका डाटा सुरक्षित हो गया है").show();

                }
            }
        });

        rdo_toilet_use_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Either answer throws away both pictures, so a photo taken under one answer can't
                // pass validate under the other. Yes needs the toilet photo, and no needs the ID
                // card photo.
                bm_toilet=null;
                bm_id=null;
                img_id.setImageBitmap(null);
                img_toilet.setImageBitmap(null);

                if(isChecked)
                {
                    lin_toilet_yes1.setVisibility(View.VISIBLE);
                    lin_toilet_no1.setVisibility(View.GONE);

                }
            }
        });

        rdo_toilet_use_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bm_id=null;
                bm_toilet=null;
                img_id.setImageBitmap(null);
                img_toilet.setImageBitmap(null);

                if(isChecked)
                {
                    lin_toilet_yes1.setVisibility(View.GONE);
                    lin_toilet_no1.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera returns no data when the capture is cancelled
        if (data == null || data.getExtras() == null)
        {
            return;
        }
        // The "data" extra holds the small bitmap the camera app returns when no output file is
        // given.
        Bitmap bm_temp = (Bitmap) data.getExtras().get("data");
        // Both slots are cleared before the new picture is stored. For example, taking the toilet
        // photo after the ID photo leaves bm_id null, so only the latest picture survives.
        bm_toilet=null;
        bm_id=null;
        img_id.setImageBitmap(null);
        img_toilet.setImageBitmap(null);

        if(img_flag==1)
        {
            bm_id = bm_temp;
            img_id.setImageBitmap(bm_id);
        }
        else if(img_flag==2)
        {
            bm_toilet = bm_temp;
            img_toilet.setImageBitmap(bm_toilet);
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. A position of 0 is the
     * placeholder, and a spinner with no adapter returns -1, so a test of <=0 catches both cases.
     */
    boolean validate()
    {
        boolean result=true;
        String msg="";

        if(cmb_gp.getSelectedItemPosition()<=0 )
        {
            msg="पहले पंचायत को चुनें";
            result=false;
        }
        else if(cmb_vill.getSelectedItemPosition()<=0 )
        {
            msg="पहले गांव को चुनें";
            result=false;
        }
        else if(Utility.getLat(entry_page.this)==0 )
        {
            msg="अपने मोबाईल के GPS को On करें";
            result=false;
        }
        else if(cmb_hab.getSelectedItemPosition()<=0 )
        {
            msg="पहले निवास स्थान को चुनें";
            result=false;
        }
        else if(cmb_ben_nm.getSelectedItemPosition()<=0 )
        {
            msg="पहले लाभार्थी के नाम को चुनें";
            result=false;
        }
        else if(rdo_toilet_use_yes.isChecked() && bm_toilet==null)
        {
            msg="पहले शौचालय का फोटो खीचें";
            result=false;
        }
        else if(rdo_toilet_use_no.isChecked() && bm_id==null)
        {
            msg="पहले आइडी कार्ड का फोटो खींचें";
            result=false;
        }
        else if(!rdo_toilet_use_yes.isChecked() && !rdo_toilet_use_no.isChecked() )
        {
            msg="परिवार शौचालय का उपयोग करते हें,पहले हां या ना को चुनें";
            result=false;
        }

        // One dialog per failed attempt, holding the message of the first failed check.
        if (!result)
        {
            Utility.msgdlg(entry_page.this,"Jeevika",msg).show();
        }

        return result;
    }

    /**
     * Compresses to PNG and then to Base64. PNG is lossless, so the quality value of 90 has no
     * effect. Base64.DEFAULT adds line breaks into the output.
     */
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 90, baos);//PNG and Quality
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b,Base64.DEFAULT);

        return imageEncoded;
    }

    public Bitmap decodeBase64(String input)
    {
        // The reverse of encodeTobase64. BitmapFactory.decodeByteArray returns null when the bytes
        // are not an image it can decode.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }



    /**
     * Produces exactly newWidth by newHeight and stretches each axis on its own, scaling about the
     * centre. Example: a 200x100 source to 100x100 gives ratioX 0.5, ratioY 1 and centre (50,50).
     * The source is drawn at (-50,0), and scaling x about 50 maps -50 to 0 and 150 to 100, so the
     * result fills the target exactly.
     */
    public  Bitmap BITMAP_RESIZER(Bitmap bitmap,int newWidth,int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // Width and height are halved with integer division, so an odd width such as 201 is taken
        // as 100.
        canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;

    }

    /**
     * Scales from the top-left corner and keeps the source's pixel config. Example: 400x300 to
     * 200x150 gives a ratio of 0.5 on both axes, so the drawn image covers the target from (0,0).
     */
    public  Bitmap createScaledBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(
                newWidth, newHeight, bitmap.getConfig());
        float ratioX = newWidth / (float) bitmap.getWidth();
        float ratioY = newHeight / (float) bitmap.getHeight();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, 0, 0);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return scaledBitmap;
    }

    /**
     * Pattern shared by the list tasks: a progress dialog before the query, the query on a worker
     * thread, and the spinner filled on the UI thread.
     */
    class myclass_add_item_in_panchayat extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            // No onProgressUpdate is overridden, so this call shows nothing; the dialog opened in
            // onPreExecute is what the user sees.
            publishProgress("Please Wait...");
            String res= Connectivity.get_records_sql(params[0]);
            return res;


        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(entry_page.this,
                    "ProgressDialog", "Please Wait...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Connectivity.get_records_sql joins rows with ":::", so each piece becomes one
            // spinner entry.
            String [] arr = res.split(":::");

            // String.split always returns at least one element for a non-null string, so this
            // block runs for any reply. An empty reply gives the placeholder plus one blank entry.
            if (arr.length>=1)
            {
                // The placeholder at index 0 is why the listeners act only when pos>0 and why
                // validate rejects any position <=0.
                al.add(0,"---SELECT GRAM PANCHAYAT---");
                for(String str:arr)
                {
                    al.add(str);
                }
                ArrayAdapter<String> da= new ArrayAdapter<String>(entry_page.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_gp.setAdapter(da);

                cmb_gp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Clears the lower levels so habitations and beneficiaries from the
                        // previous panchayat can't stay selected. The village list is replaced
                        // when its own task finishes.
                        cmb_hab.setAdapter(null);
                        cmb_ben_nm.setAdapter(null);
                        lbl_ben_fnm.setText("");
                        int pos=cmb_gp.getSelectedItemPosition();
                        // Setting an adapter makes the spinner report position 0 as selected; this
                        // guard stops a query for the placeholder.
                        if(pos>0)
                        {
                            String gp=cmb_gp.getSelectedItem().toString();
                            String vill_qry="select distinct village from Sanitation_Family_Table where district='"+sql_str(user_info.dist_nm)+"' and Block='"+sql_str(user_info.block_nm)+"' and Panchayat='"+sql_str(gp)+"' order by village";
                            myclass_add_item_in_village m1=new myclass_add_item_in_village();
                            m1.execute(vill_qry);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }


        }
    }

   class myclass_add_item_in_village extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res= Connectivity.get_records_sql(params[0]);
            return res;


        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(entry_page.this,
                    "ProgressDialog", "Please Wait...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String [] arr = res.split(":::");

            if (arr.length>=1)
            {
                // Same placeholder rule as the panchayat list: position 0 here means no village
                // chosen.
                al.add(0,"---SELECT VILLAGE---");
                for(String str:arr)
                {
                    al.add(str);
                }
                ArrayAdapter<String> da= new ArrayAdapter<String>(entry_page.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_vill.setAdapter(da);

                cmb_vill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // A new village clears the beneficiary list and the husband name; the
                        // habitation list is replaced when its query returns.
                        cmb_ben_nm.setAdapter(null);
                        lbl_ben_fnm.setText("");
                        int pos=cmb_vill.getSelectedItemPosition();
                        if(pos>0)
                        {
                            String gp=cmb_gp.getSelectedItem().toString();
                            String vill=cmb_vill.getSelectedItem().toString();
                            String hab_qry="select distinct habitation from Sanitation_Family_Table where district='"+sql_str(user_info.dist_nm)+"' and Block='"+sql_str(user_info.block_nm)+"' and Panchayat='"+sql_str(gp)+"' and village='"+sql_str(vill)+"' order by habitation";
                            myclass_add_item_in_habitation m1=new myclass_add_item_in_habitation();
                            m1.execute(hab_qry);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }


        }
    }

    class myclass_add_item_in_habitation extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res= Connectivity.get_records_sql(params[0]);
            return res;


        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(entry_page.this,
                    "ProgressDialog", "Please Wait...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String [] arr = res.split(":::");

            if (arr.length>=1)
            {
                al.add(0,"---SELECT HABITATION---");
                for(String str:arr)
                {
                    al.add(str);
                }
                ArrayAdapter<String> da= new ArrayAdapter<String>(entry_page.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_hab.setAdapter(da);

                cmb_hab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                        // Only the label is cleared here; the beneficiary list is replaced when
                        // the new query finishes.
                        lbl_ben_fnm.setText("");
                        int pos=cmb_hab.getSelectedItemPosition();
                        if (pos>0)
                        {
                            String gp=cmb_gp.getSelectedItem().toString();
                            String vill=cmb_vill.getSelectedItem().toString();
                            String hab=cmb_hab.getSelectedItem().toString();

                            // Joins the id and the name with ':' in SQL, so each entry reads
                            // "id:name", the form the later split(":")[0] calls rely on.
                            String ben_nm_qry="select Beneficiary_id+':'+Beneficiary_name from Sanitation_Family_Table where district='"+sql_str(user_info.dist_nm)+"' and Block='"+sql_str(user_info.block_nm)+"' and Panchayat='"+sql_str(gp)+"' and village='"+sql_str(vill)+"' and habitation='"+sql_str(hab)+"' order by Beneficiary_name";
                            myclass_add_item_in_beneficary m1=new myclass_add_item_in_beneficary();
                            m1.execute(ben_nm_qry);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }


        }
    }

    class myclass_add_item_in_beneficary extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res= Connectivity.get_records_sql(params[0]);
            return res;


        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(entry_page.this,
                    "ProgressDialog", "Please Wait...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String [] arr = res.split(":::");

            if (arr.length>=1)
            {
                al.add(0,"---SELECT BENEFICARY NAME---");
                for(String str:arr)
                {
                    al.add(str);
                }
                ArrayAdapter<String> da= new ArrayAdapter<String>(entry_page.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_ben_nm.setAdapter(da);

                cmb_ben_nm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        lbl_ben_fnm.setText("");
                        int pos=cmb_ben_nm.getSelectedItemPosition();
                        if(pos>0)
                        {
                            // Index 0 is the id even when the name itself holds a colon, because
                            // only the first piece is used.
                            String ben_id=cmb_ben_nm.getSelectedItem().toString().split(":")[0];

                            String ben_fnm_qry="select husband_name from Sanitation_Family_Table where Beneficiary_id='"+sql_str(ben_id)+"'";
                            myclass_find_beneficary_data m1=new myclass_find_beneficary_data();
                            m1.execute(ben_fnm_qry);

                            // onPostExecute of the task runs later on the UI thread, so this clear
                            // can't wipe out the husband name it sets.
                            lbl_ben_fnm.setText("");
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }


        }
    }

    class myclass_find_beneficary_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            // get_one_row_sql returns a single value, and onPostExecute shows it as it is.
            String res= Connectivity.get_one_row_sql(params[0]);
            return res;


        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(entry_page.this,
                    "ProgressDialog", "Please Wait...");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            // Whatever comes back, including an empty string, replaces the label text.
            lbl_ben_fnm.setText(res);

        }
    }

    /**
     * Sends one SQL statement through Connectivity.save_record_sql and expects the reply "1" on
     * success.
     */
    class myclass_save_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params) {

            String res= Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(entry_page.this,
                    "ProgressDialog", "Save Data, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Any other reply, including an empty one, is treated as not saved, and the form stays
            // open.
            if(res.equals("1"))
            {
                AlertDialog.Builder bldr = Utility.msgdlg(entry_page.this, "JEEViKA", "Successfully Saved Data.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent p1 = new Intent(entry_page.this, show_data_for_confirmation.class);
                        // The id is read from the current spinner selection when OK is pressed and
                        // passed on as the "ben_id" extra. finish then removes this screen, so
                        // Back doesn't return to the filled form.
                        String ben_id = cmb_ben_nm.getSelectedItem().toString().split(":")[0];
                        p1.putExtra("ben_id", ben_id);
                        startActivity(p1);
                        finish();
                    }
                });
                bldr.show();

            }
            else
            {

                Utility.msgdlg(entry_page.this,"Jeevika","Data Not Saved Either already saved or Internet Problem.").show();

            }
        }
    }

}
