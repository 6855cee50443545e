/*
 * Registers a new user account on the server. The district spinner is filled from the server on
 * start. The block spinner is enabled and filled only while the CRP option is checked and a real
 * district is selected, and it is cleared otherwise. Save runs validate, then sends an insert into
 * user_table through a background task. When the server replies "1", confirming the dialog opens
 * the login page and empties the local family, capture and user tables, leaving a single default
 * user_table row.
 */
package com.example.ranjit.sanitation_verification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class signup_page extends AppCompatActivity {
    EditText txt_unm,txt_mob,txt_pwd,txt_cpwd;
    TextView lbl_dist,lbl_block;
    RadioButton rdo_dpm,rdo_crp;
    Button btn_save,btn_cancel;
    /**
     * Local database opened in onCreate and closed in onDestroy; here it is used only to clear
     * local tables after a successful signup.
     */
    SQLiteDatabase db;
    Spinner cmb_dist,cmb_block;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_page);

        getSupportActionBar().setTitle("Signup Page");

        dbclass dbc=new dbclass(this);
        db=dbc.getWritableDatabase();

        cmb_dist=findViewById(R.id.cmb_user_regs_dist);
        cmb_block=findViewById(R.id.cmb_user_regs_block);
        txt_unm=findViewById(R.id.txt_user_regs_nm);
        txt_mob=findViewById(R.id.txt_user_regs_uid);
        txt_pwd=findViewById(R.id.txt_user_regs_pass1);
        txt_cpwd=findViewById(R.id.txt_user_regs_pass2);
        rdo_dpm=findViewById(R.id.rdo_signup_page_district_user);
        rdo_crp=findViewById(R.id.rdo_signup_page_crp_user);

        btn_save=findViewById(R.id.btn_user_regs_regs);
        btn_cancel=findViewById(R.id.btn_user_regs_cancel);

        // Block selection starts disabled; only checking the CRP option enables it.
        cmb_block.setEnabled(false);

        String qry="select distinct District from Sanitation_Family_Table order by District";
        myclass_add_item_in_dist m1=new myclass_add_item_in_dist();
        m1.execute(qry);

        rdo_dpm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    // A DPM user has no block, so any block list already loaded is dropped.
                    cmb_block.setAdapter(null);
                }
            }
        });
        rdo_crp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                cmb_block.setEnabled(isChecked);
                // Position 0 is the placeholder entry, so blocks are fetched only for a real
                // district. If CRP is checked before a district is picked, the list stays empty
                // until the district listener loads it.
                if (isChecked && cmb_dist.getSelectedItemPosition()>0){
                String dist_nm=cmb_dist.getSelectedItem().toString();
                String block_qry="select distinct BLOCK from Sanitation_Family_Table where district='"+dist_nm+"' order by block";
                myclass_add_item_in_block m1=new myclass_add_item_in_block();
                m1.execute(block_qry);}
                else {
                        cmb_block.setAdapter(null);
                    }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate())
                {
                    // DPM users are saved with an empty block and type "dpm"; only a checked CRP
                    // option switches to the selected block and "crp".
                    String block="";
                    String utype="dpm";
                    if (rdo_crp.isChecked())
                    {
                        // validate has already rejected the placeholder block when CRP is checked,
                        // so a real block name is read here.
                        block=cmb_block.getSelectedItem().toString();
                        utype="crp";
                    }
                    // single quotes are doubled so typed values cannot break out of the SQL literals
                    String qry="insert into user_table(user_id,Name,password,District,Block,utype,active,device_id) values('"+txt_mob.getText().toString().replace("'","''")+"','"+
                            txt_unm.getText().toString().replace("'","''")+"','"+txt_pwd.getText().toString().replace("'","''")+"','"+
                            String.valueOf(cmb_dist.getSelectedItem()).replace("'","''")+"','"+
                            block.replace("'","''")+"','"+
                            utype+"'"+
                            ",0"+",'"+Utility.getDeviceUniqueID(signup_page.this)+"'"+")";

                    // The new user is stored with active set to 0 and tied to this device's id. A
                    // fresh task is created for each save because an AsyncTask instance can run
                    // only once.
                    myclass_save_signup_data m1=new myclass_save_signup_data();
                    m1.execute(qry);
                }
            }
        });
    }
    public boolean validate()
    {
        boolean flag=true;
        String msg="";
        // The district and block checks form one chain and the text-field checks another, so two
        // failures can both set msg, and the later one overwrites the earlier. Example: no
        // district plus an empty name shows only "Please type user name.", but flag is false
        // either way.
        if (cmb_dist.getSelectedItemPosition()==0)
        {
            msg="Please Select any District.";
            flag=false;
        }
        else if (cmb_block.getSelectedItemPosition()==0 && rdo_crp.isChecked())
        {
            msg="Please Select any Block.";
            flag=false;
        }
        if (txt_unm.getText().toString().trim().length()==0)
        {
            msg="Please type user name.";
            flag=false;
        }
        else if (txt_mob.getText().toString().trim().length()==0)
        {
            msg="Please Give Mobile Number.";
            flag=false;
        }
        else if (txt_pwd.getText().toString().trim().length()==0 || txt_cpwd.getText().toString().trim().length()==0)
        {
            msg="Please give any password and confirm password.";
            flag=false;
        }
        else if (!(txt_pwd.getText().toString().equals(txt_cpwd.getText().toString())))
        {
            msg="Password and confirm password does not matched";
            flag=false;
        }
        if (msg.length()>0)
        {
            Utility.msgdlg(signup_page.this,"Jeevika",msg).show();
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }
    class myclass_add_item_in_dist extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        /**
         * Each task instance builds its own list, so reloading a spinner never accumulates entries
         * from an earlier load.
         */
        ArrayList<String> al=new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(signup_page.this,"ProgressDialog","Save Activate Users, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            String[] arr=res.split(":::");
            if ((arr.length)>=1)
            {
                // The placeholder takes position 0, which validate and the listeners treat as no
                // selection.
                al.add(0,"---SELECT DISTRICT---");
                for (String str:arr)
                {
                    al.add(str);
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(signup_page.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_dist.setAdapter(da);

                // The listener is attached only once the adapter is set. It reloads blocks for
                // each newly chosen district while CRP is checked and clears the block list
                // otherwise.
                cmb_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos=cmb_dist.getSelectedItemPosition();
                        // Both a real district and the CRP option are required before blocks are
                        // requested.
                        if (pos>0 && rdo_crp.isChecked()) {
                            String dist_nm = cmb_dist.getSelectedItem().toString();
                            String block_qry = "select distinct BLOCK from Sanitation_Family_Table where district='" + dist_nm + "' order by block";
                            myclass_add_item_in_block m1 = new myclass_add_item_in_block();
                            m1.execute(block_qry);
                        }
                        else
                            cmb_block.setAdapter(null);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }
    }
    class myclass_save_signup_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(signup_page.this,"ProgressDialog","Save Data, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // save_record_sql reports success as the string "1"; any other reply is treated as a
            // duplicate or failed save.
            if (res.equals("1"))
            {
                AlertDialog.Builder bldr=Utility.msgdlg(signup_page.this,"JEEViKA","Successfully user created.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The login page is started and this activity finished first, and the
                        // local tables are then emptied in the same click handler.
                        Intent p1=new Intent(signup_page.this,login_page.class);
                        startActivity(p1);
                        finish();

                        // All local family, capture and user rows are removed. user_table is then
                        // reseeded with one row whose sl is 1 and whose active and logined flags
                        // are 0.
                        db.delete("Sanitation_Family_Table",null,null);
                        db.delete("Sanitation_Data_Capture",null,null);
                        db.delete("user_table",null,null);
                        db.execSQL("insert into user_table(sl,active,logined) values('1','0','0')");


                    }
                });
                bldr.show();
            }
            else
            {
                Utility.msgdlg(signup_page.this,"Jeevika","Data Not Saved Either already saved or Internet Problem.").show();
            }
        }
    }
    class myclass_add_item_in_block extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(signup_page.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // An empty reply still splits into one empty element, which becomes a blank entry
            // after the placeholder. The raw reply is shown in the else branch only when splitting
            // yields no elements at all.
            String[] arr=res.split(":::");
            if ((arr.length)>=1)
            {
                // The block placeholder also sits at position 0, matching the check in validate.
                al.add(0,"---SELECT BLOCK---");
                for (String str:arr)
                {
                    al.add(str);
                }
                ArrayAdapter<String> da=new ArrayAdapter<String>(signup_page.this,android.R.layout.simple_spinner_item,al);
                da.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
                cmb_block.setAdapter(da);

                cmb_block.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        int pos=cmb_block.getSelectedItemPosition();
                        if (pos>0) {
                            String block_nm = cmb_block.getSelectedItem().toString();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
            else
            {
                Utility.msgdlg(signup_page.this,"Jeevika",res).show();
            }
        }
    }
}
