/*
 * Changes the logged-in user's password on the server. The user id comes from user_info.user_id,
 * validate checks the three fields, and the save button builds an update that matches both the
 * user id and the old password. myclass_change_password sends that update through
 * Connectivity.save_record_sql off the UI thread. A result of "1" counts as success and, after OK,
 * opens login_page; any other result shows one message that covers both a wrong old password and a
 * network failure.
 */
package com.example.ranjit.sanitation_verification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class change_password extends AppCompatActivity {

    Button btn_close, btn_save;
    TextView lbl_user_id;
    EditText txt_old_pass, txt_new_pass1, txt_new_pass2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        getSupportActionBar().setTitle("Change Password Page");
        lbl_user_id = findViewById(R.id.lbl_change_password_user_id);
        txt_old_pass = findViewById(R.id.txt_change_password_old_pass);
        txt_new_pass1 = findViewById(R.id.txt_change_password_pass1);
        txt_new_pass2 = findViewById(R.id.txt_change_password_pass2);
        btn_close = findViewById(R.id.btn_change_password_close);
        btn_save = findViewById(R.id.btn_change_password_login);
        // This label supplies the user_id in the update's where clause, so it has to be filled
        // before save is pressed.
        lbl_user_id.setText(user_info.user_id);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless validate passes; it shows its own message when it fails.
                if (validate()) {
                    // single quotes are doubled so typed text stays inside the SQL literals
                    String qry = "update user_table set password='" + txt_new_pass1.getText().toString().replace("'", "''") + "' where user_id='" + lbl_user_id.getText() + "' and password='" + txt_old_pass.getText().toString().replace("'", "''") + "'";
                    myclass_change_password m1=new myclass_change_password();
                    m1.execute(qry);
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Back opens the menu and finishes this screen instead of returning to whatever started it.
     */
    @Override
    public void onBackPressed() {
        Intent p1 = new Intent(this, after_login_menu_page.class);
        startActivity(p1);
        finish();
    }

    /**
     * The checks stop at the first rule that fails, so one message is shown. The empty checks trim
     * the text, so spaces alone count as empty, but the match check compares the raw text, so " a"
     * and "a" do not match.
     */
    public boolean validate() {
        String msg = "";
        boolean flag = true;
        if (txt_old_pass.getText().toString().trim().length() == 0) {
            flag = false;
            msg = "Must input old password.";
        } else if (txt_new_pass1.getText().toString().trim().length() == 0) {
            flag = false;
            msg = "Must input New password.";
        } else if (txt_new_pass2.getText().toString().trim().length() == 0) {
            flag = false;
            msg = "Must input Confirm password.";
        } else if (!(txt_new_pass1.getText().toString().equals(txt_new_pass2.getText().toString()))) {
            flag = false;
            msg = "Password and Confirm Password does not matched";
        }
        if (flag == false) {
            Utility.msgdlg(this, "Jeevika", msg).show();
        }
        return flag;
    }

    class myclass_change_password extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread because the network call cannot run on the UI thread.
            String res = Connectivity.save_record_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(change_password.this, "ProgressDialog", "Update Data, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // Only the exact string "1" counts as success.
            if (res.equals("1")) {
                AlertDialog.Builder bldr = Utility.msgdlg(change_password.this, "JEEViKA", "Successfully Changed Password.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // After a successful change the user is sent to log in again with the new
                        // password.
                        Intent p1 = new Intent(change_password.this, login_page.class);
                        startActivity(p1);
                        finish();
                    }
                });
                bldr.show();
            } else {
                Utility.msgdlg(change_password.this, "Jeevika", "Password does not updated due to old password is incorrect or internet problem.").show();
            }
        }
    }
}
