/*
 * Gates entry to menu_selection_page. The button does nothing unless a location fix exists. With a
 * network and either a wifi value above -80 or a 3G/4G mobile connection, it first compares the
 * app version with the server's version_table in the background. Otherwise it opens the menu
 * straight away without the check.
 */
package com.example.ranjit.sanitation_verification;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class home_page extends AppCompatActivity {

    Button btn_show;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        getSupportActionBar().setTitle("Home Page");
        btn_show = findViewById(R.id.btn_home_page_show_report);

        btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double ltv = Utility.getLat(home_page.this);
                double lnv = Utility.getLong(home_page.this);
                // A latitude and longitude that are both 0 mean no fix, and the click is then
                // ignored with no message.
                if (ltv != 0 || lnv != 0) {
                    if (Utility.check_network_Available(home_page.this)) {
                        // Example: a wifi value of -70 runs the version check, while -90 on a 2G
                        // connection skips it and opens the menu.
                        if (Utility.get_wifi_net_speed(home_page.this)>-80 || Utility.get_internet_type_mobile(home_page.this).equals("4G") || Utility.get_internet_type_mobile(home_page.this).equals("3G")) {
                            String ver_qry="Select * from version_table";
                            myclass_check_version m1=new myclass_check_version();
                            m1.execute(ver_qry);
                        }else{
                            Intent p1 = new Intent(home_page.this, menu_selection_page.class);
                            startActivity(p1);
                        }
                    }else{
                        Intent p1 = new Intent(home_page.this, menu_selection_page.class);
                        startActivity(p1);
                    }
                }
            }
        });
    }

    class myclass_check_version extends AsyncTask<String, String, String> {
        ProgressDialog pd;int r;
        @Override
        protected String doInBackground(String... params) {
            publishProgress("Please Wait...");
            String res = Connectivity.get_one_row_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(home_page.this, "ProgressDialog", " Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // The row is expected as "version__message", for example "2.1__Please update". If
            // arr[0] equals Utility.ver the menu opens; otherwise arr[1] is shown.
            String[] arr = res.split("__");
            if (arr.length == 2) {

                if (arr[0].equalsIgnoreCase(Utility.ver)) {

                    Intent p1 = new Intent(home_page.this, menu_selection_page.class);
                    startActivity(p1);

                } else {
                    Utility.msgdlg(home_page.this,"Jeevika",arr[1]).show();
                }
            }else{
                // Any result not in two "__" parts, such as an error text, is shown as it is.
                Utility.msgdlg(home_page.this,"Jeevika",res).show();
            }

        }
        
    }
}
