/*
 * Shows the dashboard that a user starts from. onCreate opens the local SQLite database into db,
 * shows the delete-user row only on one fixed device, and, when the network check passes, asks the
 * server for counts to label the three report buttons. Tapping the login image sends this device's
 * ID to the server in myclass_find_user_regestered_or_not. Its onPostExecute then either calls
 * check_user_regestered, which routes by the first row of the local user_table, or opens the
 * signup page. The reset-password, state-report and delete-user buttons each act on their own when
 * tapped.
 */
package com.example.ranjit.sanitation_verification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.text.DecimalFormat;

public class menu_selection_page extends AppCompatActivity {

    Button btn_reset_pwd;
    Button btn_state_report;
    Button btn_toilet_used;
    Button btn_toilet_not_used;
    ImageView img_login;
    LinearLayout lin_del_user;
    Button btn_del_user;
    /**
     * Opened in onCreate and later read by check_user_regestered and the async task, so neither
     * may run before onCreate.
     */
    SQLiteDatabase db;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_selection_page);

        ActionBar ab= getSupportActionBar();
        ab.setTitle("Dashboard");

        dbclass dbc=new dbclass(this);
        db=dbc.getWritableDatabase();

        lin_del_user=findViewById(R.id.lin_menu_selection_page_del_user) ;
        // The device ID is compared without regard to case. On every other device the row is set
        // to GONE, so it takes up no space in the layout.
        if(Utility.getDeviceUniqueID(this).equalsIgnoreCase("9e050e3f72264258")){lin_del_user.setVisibility(View.VISIBLE);}else{lin_del_user.setVisibility(View.GONE);}
        btn_reset_pwd=findViewById(R.id.btn_menu_selection_page_reset_pwd);
        btn_state_report=findViewById(R.id.btn_menu_selection_page_show_state_report);
        btn_toilet_used=findViewById(R.id.btn_menu_selection_page_show_used_toilet);
        btn_toilet_not_used=findViewById(R.id.btn_menu_selection_page_show_not_used_toilet);
        btn_del_user=findViewById(R.id.btn_menu_selection_page_del_user);

        img_login=findViewById(R.id.img_menu_page_login);
        img_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String device_id=Utility.getDeviceUniqueID(menu_selection_page.this);
                // The server is asked for the user_id stored against this device. Only whether the
                // reply is empty is used later.
                String qry="Select user_id from user_table where device_id='"+device_id+"'";
                myclass_find_user_regestered_or_not m1=new myclass_find_user_regestered_or_not();
                // Running the lookup through the AsyncTask keeps the server call off the UI
                // thread. The reply arrives in onPostExecute.
                m1.execute(qry);
            }
        });

        // The network counts as usable only when it is available and either the wifi reading is
        // above -80 or the mobile type is exactly "4G" or "3G". Otherwise all three buttons show
        // "No Internet". The server calls inside this block run directly in onCreate, so the
        // screen waits for them.
        if(Utility.check_network_Available(this) && (Utility.get_wifi_net_speed(this)>-80 || Utility.get_internet_type_mobile(this).equals("4G") || Utility.get_internet_type_mobile(this).equals("3G")))   {
            String qry_state_report_cnt="select count(*) from Sanitation_Data_Capture";
            String res1=Connectivity.find_one_record_sql(qry_state_report_cnt);

            // The server divides the number of capture rows by the number of family rows and
            // rounds to two places. For example, 250 captures against 1000 families gives 25.0,
            // shown as "Total Entry : 250 (25.0%)".
            String qry_per="select round(cast( (select count(*) from Sanitation_Data_Capture t1) as float)*100/ cast(count(*) as float),2) 'per' from Sanitation_Family_Table t2";
            String res2=Connectivity.find_one_record_sql(qry_per);

            btn_state_report.setText("Total Entry : "+res1+" ("+res2+"%)");

            String qry_used_toilet="select count(*) from Sanitation_Data_Capture where Family_used_toilet='yes' ";
            String qry_not_used_toilet="select count(*) from Sanitation_Data_Capture where Family_used_toilet='no' ";
            String used=Connectivity.find_one_record_sql(qry_used_toilet);
            String not_used=Connectivity.find_one_record_sql(qry_not_used_toilet);

            try {
                float r1=Float.parseFloat(res1);
                float r2=Float.parseFloat(used);
                float r3=Float.parseFloat(not_used);

                // The r1>0 guard gives 0 instead of dividing by zero. Example: 200 entries, 150
                // used and 50 not used give 75.0 and 25.0.
                float p1=r1>0?(r2*100)/r1:0;
                float p2=r1>0?(r3*100)/r1:0;
                // Create a rounding DecimalFormat
                DecimalFormat df = new DecimalFormat("##.##");
                String t1=df.format(p1);
                String t2=df.format(p2);

                btn_toilet_used.setText(used+"("+t1+"%)");
                btn_toilet_not_used.setText(not_used+"("+t2+"%)");
            } catch (NumberFormatException e) {
                // the server gave no number
                btn_toilet_used.setText("No Internet");
                btn_toilet_not_used.setText("No Internet");
            }

        }else{
            btn_state_report.setText("No Internet");
            btn_toilet_used.setText("No Internet");
            btn_toilet_not_used.setText("No Internet");
        }


        btn_reset_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every server row for this device gets the same password value. save_record_sql
                // is called on the UI thread. A reply of exactly "1" is taken as success, and any
                // other reply shows the not-registered message.
                String qry="update user_table set password='p' where device_id='"+Utility.getDeviceUniqueID(menu_selection_page.this)+"'";
                String res1=Connectivity.save_record_sql(qry);
                if(res1.equals("1")){
                    Utility.msgdlg(menu_selection_page.this,"Jeevika","आपका पासवर्ड रिसेट हो गया है ।").show();
                }else{
                    Utility.msgdlg(menu_selection_page.this,"Jeevika","आपका मोबाइल रजिस्टर्ड नहीं है।").show();
                }
            }
        });

        btn_state_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same network rule as in onCreate is checked again at tap time, so a change
                // in the connection since the screen loaded is taken into account.
                if(Utility.check_network_Available(menu_selection_page.this) && (Utility.get_wifi_net_speed(menu_selection_page.this)>-80 || Utility.get_internet_type_mobile(menu_selection_page.this).equals("4G") || Utility.get_internet_type_mobile(menu_selection_page.this).equals("3G")))   {
                    Intent p1=new Intent(menu_selection_page.this,show_state_level_report.class);
                    startActivity(p1);
                }else{
                    Utility.msgdlg(menu_selection_page.this,"Jeevika","आपके मोबाइल में नेट नहीं है अथवा नेट बहुत ज्यादा धीमी गति से चल रहा है।").show();

                }
            }
        });

        btn_del_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent p1=new Intent(menu_selection_page.this,delete_user_page.class);
                startActivity(p1);
            }
        });



    }

    /**
     * Only the first row of the local user_table is used. If the table is empty, nothing happens
     * and the dashboard stays open.
     */
    public void check_user_regestered(){
        String user_id="",Name="",District="",Block="",utype="",device_id="",active="";
        Cursor rs=db.rawQuery("select * from user_table",null);
        if(rs.moveToFirst()){

            String sl=rs.getString(rs.getColumnIndex("sl"));
            user_id=rs.getString(rs.getColumnIndex("user_id"));
            Name=rs.getString(rs.getColumnIndex("Name"));
            District=rs.getString(rs.getColumnIndex("District"));
            Block=rs.getString(rs.getColumnIndex("Block"));
            utype=rs.getString(rs.getColumnIndex("utype"));
            device_id=rs.getString(rs.getColumnIndex("device_id"));
            active=rs.getString(rs.getColumnIndex("active"));
            String logined=rs.getString(rs.getColumnIndex("logined"));


            // A user who is logged out ("0") or inactive ("0") is sent to the login page instead
            // of the menu.
            if(logined.equals("0")||active.equals("0")){
                Intent p1=new Intent(this,login_page.class);
                startActivity(p1);
                finish();

            }else {
                // These static user_info fields carry the signed-in user to the following screens.
                user_info.user_id=user_id;
                user_info.dist_nm=District;
                user_info.utype=utype;
                user_info.user_nm=Name;
                // block_nm is set only for "crp" users. Other user types keep whatever block_nm
                // already held.
                if(utype.equals("crp")){
                    user_info.block_nm=Block;
                }

                Intent p1=new Intent(menu_selection_page.this,after_login_menu_page.class);
                startActivity(p1);
                finish();
            }
        }
        // finish() does not return from this method, so the cursor is still closed after the
        // navigation above.
        rs.close();



    }

    class myclass_find_user_regestered_or_not extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        String msg="";

        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.find_one_record_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(menu_selection_page.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // The progress dialog is dismissed first, before either branch opens another screen.
            pd.dismiss();
            // A non-empty reply means the server knows this device, so the local row decides the
            // route. An empty reply falls back on the local table alone.
            if(s.length()>0){
                check_user_regestered();
            }else{
                Cursor rs=db.rawQuery("select * from user_table",null);
                if(rs.moveToFirst()){
                    // Prefixing "" turns a null user_id into the text "null", which has length 4.
                    // So a null ID fails the length check and goes to signup, just as a short ID
                    // does.
                    String user_id=""+rs.getString(rs.getColumnIndex("user_id"));
                    // Only an ID longer than four characters counts as a registered local user.
                    if(user_id.length()>4)
                    check_user_regestered();
                    else{
                        Intent p1=new Intent(menu_selection_page.this,signup_page.class);
                        startActivity(p1);
                        finish();

                    }
                }else{
                    Intent p1=new Intent(menu_selection_page.this,signup_page.class);
                    startActivity(p1);
                    finish();

                }
                rs.close();
            }
        }
    }
}
