/*
 * Menu screen shown after login that shows the user and location, downloads family records for the
 * user's district and block into the local SQLite table, and routes to the entry, password, sync,
 * permission and report screens. onCreate opens the writable database kept in db, starts
 * myclass_down_synch_data, which fetches rows through Connectivity.get_records_sql on a background
 * thread and inserts them in onPostExecute, and fills button and title counts from local tables.
 * Entry and user activation depend on user_info.utype, and the sync screen opens only when the
 * network check passes.
 */
package com.example.ranjit.sanitation_verification;

import android.app.ProgressDialog;
import android.content.ContentValues;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class after_login_menu_page extends AppCompatActivity {
    TextView lbl_ulevel,lbl_cur_loc;
    Button btn_entry,btn_change_pwd,btn_sync,btn_activate_user,btn_show_reports,btn_avl_data_mob,btn_user_report;
    /**
     * Shared by onCreate's count queries and the download task's inserts, which run on the main
     * thread in onPostExecute.
     */
    SQLiteDatabase db;
       @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_login_menu_page);
        ActionBar ab=getSupportActionBar();
        ab.setTitle("Menu Selection");
        dbclass dbc=new dbclass(this);
        db=dbc.getWritableDatabase();
        lbl_ulevel=findViewById(R.id.lbl_after_login_menu_page_ulevel);
        lbl_cur_loc=findViewById(R.id.lbl_after_login_menu_page_cur_loc);
        btn_entry=findViewById(R.id.btn_after_login_menu_page_new_entry);
        btn_change_pwd=findViewById(R.id.btn_after_login_menu_page_change_password);
        btn_sync=findViewById(R.id.btn_after_login_menu_page_sync_data);
        btn_activate_user=findViewById(R.id.btn_after_login_menu_page_activate_user);
        btn_show_reports=findViewById(R.id.btn_after_login_menu_page_show_report);
        btn_user_report=findViewById(R.id.btn_after_login_menu_page_show_user_report);
        btn_avl_data_mob=findViewById(R.id.btn_after_login_menu_page_show_avl_data_mob);

       lbl_ulevel.setText(user_info.user_nm);
        // The address lookup runs on the main thread and may raise the location permission prompt;
        // an empty label means no address was found.
        lbl_cur_loc.setText(Utility.getCurrentLocation(this));

       // The selected column order matches the nine fields onPostExecute reads by position, sl_no
       // first and Husband_Name last.
       String qry="select sl_no,District,Block,Panchayat,Village, Habitation,Beneficiary_Id,Beneficiary_Name,Husband_Name from Sanitation_Family_Table where District='"+user_info.dist_nm+"' and Block='"+user_info.block_nm+"'" ;
       myclass_down_synch_data m1=new myclass_down_synch_data();
       // execute returns at once, so the counts below are read before any downloaded row is
       // inserted.
       m1.execute(qry);

           // Rows with Sync_Data '0' are local captures not yet sent; their count prefixes the
           // sync button label and fills the view-data button text.
           Cursor rs = db.rawQuery("select count(*) from Sanitation_Data_Capture where Sync_Data='0'", null);
            if(rs.moveToNext())
            {

                String r = rs.getString(0);

                if(r.equalsIgnoreCase("0"))
                {
                    btn_sync.setText("(" + r + ") " + btn_sync.getText());
                } else
                 btn_sync.setText("(" + r + ") " + btn_sync.getText());

                btn_avl_data_mob.setText("आपने मोबाइल का "+r+" डाटा देखें जो सर्वर पर नहीं गया है");
            }
            rs.close();
        Cursor rs1 = db.rawQuery("select count(*) from Sanitation_Family_Table", null);
        if(rs1.moveToNext())
        {
            String r = rs1.getString(0);
            // This count excludes rows the download adds later, since it is taken before
            // onPostExecute runs.
            ab.setTitle("Menu Selection   : (" + r + ")");
        }
        rs1.close();


        btn_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user_info.utype.equalsIgnoreCase("crp")) {
                    Intent p1 = new Intent(after_login_menu_page.this, entry_page_offline.class);
                    startActivity(p1);
                } else {
                    Utility.msgdlg(after_login_menu_page.this, "Jeevika", "आप CRP Level User नहीं हें।").show();
                }
            }
            });
        btn_change_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent p1=new Intent(after_login_menu_page.this,change_password.class);
                startActivity(p1);
                // Finishing removes the menu from the back stack, unlike the entry, report and
                // activation buttons.
                finish();
            }
        });
        btn_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sync is refused when offline, or when the Wi-Fi RSSI is at or below -80 dBm and
                // the mobile type is neither 4G nor 3G; e.g. RSSI -85 on WIFI is refused, while
                // -85 with a 4G connection proceeds.
                if (!Utility.check_network_Available(after_login_menu_page.this) || (Utility.get_wifi_net_speed(after_login_menu_page.this) <= -80 && !Utility.get_internet_type_mobile(after_login_menu_page.this).equals("4G") && !Utility.get_internet_type_mobile(after_login_menu_page.this).equals("3G"))) {
                    Utility.msgdlg(after_login_menu_page.this, "Jeevika", "आपके मोबाईल में नेट नहीं है अथवा नेट बहुत ज्यादा धीमी गति से चल रहा है।").show();

                } else
                {
                    Intent p1=new Intent(after_login_menu_page.this,sync_data_to_server.class);
                    startActivity(p1);
                    finish();
                }

            }
        });
       btn_activate_user.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(user_info.utype.equalsIgnoreCase("dpm"))
               {
                   Intent p1=new Intent(after_login_menu_page.this,user_permission.class);
                   startActivity(p1);
               }
               else
               {
                   Utility.msgdlg(after_login_menu_page.this,"Jeevika","आप District Level User नहीं हें").show();
               }
           }
       });
        btn_show_reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent p1=new Intent(after_login_menu_page.this,show_report_dist.class);
                startActivity(p1);
            }
       });
        btn_user_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CRP users see their own entries, keyed by device id and user name; everyone else
                // gets the all-user report for their district.
                if(user_info.utype.equalsIgnoreCase("crp"))
                {
                    String dev_id = Utility.getDeviceUniqueID(after_login_menu_page.this);
                    String unm =user_info.user_nm ;
                    Intent p1 = new Intent(after_login_menu_page.this, show_entry_report_of_user.class);
                    p1.putExtra("device_id",dev_id);
                    p1.putExtra("unm",unm);
                    startActivity(p1);
                }
                else
                {
                    String district =user_info.dist_nm ;
                    Intent p1 = new Intent(after_login_menu_page.this, show_report_all_user.class);
                    p1.putExtra("district",district);
                    startActivity(p1);
                }

            }
        });

       btn_avl_data_mob.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

              Intent p1=new Intent(after_login_menu_page.this,available_data_in_mobile.class);
              startActivity(p1);

           }
       });
    }


    class myclass_down_synch_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<String>();

        @Override
        protected String doInBackground(String... params)
        {
            String qry=params[0];
            publishProgress("Please Wait...");
            // This runs off the main thread; failures come back as "" or "Null Response", which
            // onPostExecute turns into zero inserts.
            String res = Connectivity.get_records_sql(qry);

            return res;
        }

        @Override
        protected void onPreExecute() {
        // The dialog stays up until onPostExecute dismisses it, covering the whole download.
        pd=ProgressDialog.show(after_login_menu_page.this,"ProgressDialog","Synching Data,Please Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
        pd.dismiss();
            String data[]=res.split(":::");
            long cnt=0;
            // Inserts happen only when "__" occurs somewhere in the reply, so "", "Null Response"
            // or any reply without that separator inserts nothing.
            if(res.split("__").length>1){
                for(String s: data)
                {

                 // Limit -1 keeps trailing empty fields, so "1__D__B__P__V__H__ID__N__" still
                 // gives nine entries with an empty Husband_Name; each row needs at least nine
                 // fields, and any beyond the ninth are ignored.
                 String arr[]=s.split("__", -1);
                    ContentValues cv=new ContentValues();

                    cv.put("sl_no",arr[0]);
                    cv.put("District",arr[1]);
                    cv.put("Block",arr[2]);
                    cv.put("Panchayat",arr[3]);
                    cv.put("Village",arr[4]);
                    cv.put("Habitation",arr[5]);
                    cv.put("Beneficiary_Id",arr[6]);
                    cv.put("Beneficiary_Name",arr[7]);
                    cv.put("Husband_Name",arr[8]);

                    // insert returns -1 on failure, so cnt counts only rows actually stored, and
                    // the toast reports that number.
                    if(db.insert("Sanitation_Family_Table",null,cv)>0) cnt++;

                }

            }
            if(cnt>0)
            {
                Toast.makeText(after_login_menu_page.this, "Total  Downsync Data Is :"+cnt, Toast.LENGTH_LONG).show();
            }

        }
    }

}
