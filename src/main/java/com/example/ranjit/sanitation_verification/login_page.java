/*
 * Login screen. On opening it fills the user id field by asking the server which user belongs to
 * this device id. On login it sends the typed id and password in the background. A match is copied
 * into the static user_info fields and into the local user table's seeded row, and onPostExecute
 * then shows an error, an inactive-user message, or success leading to after_login_menu_page. The
 * msg field carries failure from doInBackground to onPostExecute.
 */
package com.example.ranjit.sanitation_verification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class login_page extends AppCompatActivity {
    Button btn_close,btn_login;
    TextView txt_uid;
    EditText txt_pass;
    RadioButton rdo_dpm,rdo_crp;
    /**
     * Opened in onCreate and written from myclass_check_login's background thread.
     */
    SQLiteDatabase db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_page);
        getSupportActionBar().setTitle("Login Page");
        dbclass dbc=new dbclass(this);
        db=dbc.getWritableDatabase();
        btn_close=findViewById(R.id.btn_login_page_close);
        btn_login=findViewById(R.id.btn_login_page_login);
        txt_uid=findViewById(R.id.txt_login_page_user_id);
        txt_pass=findViewById(R.id.txt_login_page_pass);
        rdo_dpm=findViewById(R.id.rdo_login_page_block_user);
        rdo_crp=findViewById(R.id.rdo_login_page_deo_user);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs as soon as the screen is created. Both tasks use execute(), which runs AsyncTasks
        // one at a time, so a login started during this lookup waits for it to finish.
        String user_qry="Select user_id from user_table where device_id='"+ Utility.getDeviceUniqueID(this)+"'";
        myclass_find_user_by_device_id m11=new myclass_find_user_by_device_id();
        m11.execute(user_qry);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // single quotes are doubled so typed text stays inside the SQL literals
                String qry="select user_id,Name,active,district,block,utype from user_table where user_id='"+txt_uid.getText().toString().replace("'","''")+"' and password='"+txt_pass.getText().toString().replace("'","''")+"'";
                myclass_check_login m1=new myclass_check_login();
                m1.execute(qry);
            }
        });
    }
    class myclass_find_user_by_device_id extends AsyncTask<String,String ,String  > {
        ProgressDialog pd;
        String msg="";
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.find_one_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(login_page.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // The returned text fills the user id field as it is, even if it is empty.
            txt_uid.setText(s);
        }
    }

    class myclass_check_login extends AsyncTask<String,String ,String  > {
        ProgressDialog pd;
        String msg="";
        @Override
        protected String doInBackground(String... params) {
            // The row is expected as "__"-joined values in select order: user_id, Name, active,
            // district, block, utype.
            String[]arr=Connectivity.get_one_row_sql(params[0]).split("__");

            if(arr.length>1){
                user_info.user_id=arr[0];
                user_info.user_nm=arr[1];
                // The active column must be integer text, because it is parsed here.
                user_info.active=Integer.parseInt(arr[2]);
                user_info.dist_nm=arr[3];
                user_info.block_nm=arr[4];
                user_info.utype=arr[5];
                ContentValues cv=new ContentValues();
                cv.put("user_id",user_info.user_id);
                cv.put("Name",user_info.user_nm);
                cv.put("District",user_info.dist_nm);
                cv.put("Block",user_info.block_nm);
                cv.put("utype",user_info.utype);
                cv.put("active",user_info.active);
                cv.put("logined","1");
                // Writes into the seeded row sl=1 created by dbclass, so the local table keeps
                // only the latest login, marked with logined "1".
                db.update("user_table",cv,"sl=1",null);
            }else{
                msg= "Invalid Username or Password.";
            }
            // Empty on success and holds the error text on failure; onPostExecute tells them apart
            // by length.
            return msg;
        }

        @Override
        protected void onPreExecute() {
            pd= ProgressDialog.show(login_page.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            pd.dismiss();
            // Example: "" has length 0 and goes on to the active check, while "Invalid Username or
            // Password." has 29 characters and is shown as an error.
            if(s.length()>10){
                Utility.msgdlg(login_page.this,"Jeevika",s).show();
            }else{
                // Only an active value of 1 from the server row lets the user into the menu.
                if(user_info.active==1) {

                    AlertDialog.Builder bldr = Utility.msgdlg(login_page.this, "JEEViKA", "Successfully Login.");
                    bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent p1 = new Intent(login_page.this, after_login_menu_page.class);
                            startActivity(p1);
                            finish();
                        }
                    });
                    bldr.show();
                    }else{
                    Utility.msgdlg(login_page.this,"Jeevika","User is not Active, Please Contact Super Admin User").show();
                }
            }
        }
    }
}
