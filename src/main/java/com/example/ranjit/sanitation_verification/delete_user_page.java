/*
 * Looks up and deletes a user row in the server's user table by user id. Search runs a select
 * through Connectivity.get_one_row_sql and shows the raw result text. Delete runs only when the
 * typed code matches a fixed string, then shows the raw result of Connectivity.save_record_sql.
 * Both calls are made directly inside the click handlers.
 */
package com.example.ranjit.sanitation_verification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class delete_user_page extends AppCompatActivity {

    Button btn_srch, btn_del;
    TextView lbl_user_details;
    EditText txt_user_id, txt_del_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_user_page);
        getSupportActionBar().setTitle("Delete User");
        lbl_user_details = findViewById(R.id.lbl_delete_user_page_user_details);
        txt_user_id = findViewById(R.id.txt_delete_user_page_user_id);
        txt_del_code = findViewById(R.id.txt_delete_user_page_del_code);
        btn_srch = findViewById(R.id.btn_delete_user_page_srch);
        btn_del = findViewById(R.id.btn_delete_user_page_del);
        btn_srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Single quotes in the typed id are doubled so it stays inside the SQL literal.
                String qry = "select * from user_table where user_id='" + txt_user_id.getText().toString().replace("'", "''") + "'";
                String res = Connectivity.get_one_row_sql(qry);
                // Whatever text the call returns, whether a row or an error, is shown as it is.
                lbl_user_details.setText(res);
            }
        });
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the code does not match, only a dialog is shown and no delete is sent.
                if (txt_del_code.getText().toString().equalsIgnoreCase("1921")) {
                    String qry = "delete from user_table where user_id='" + txt_user_id.getText().toString().replace("'", "''") + "'";
                    String res = Connectivity.save_record_sql(qry);
                    // Shows the raw return value of save_record_sql with no success check.
                    lbl_user_details.setText(res);
                } else {
                    Utility.msgdlg(delete_user_page.this, "Jeevika", "Type right delete code").show();
                }
            }
        });
    }
}
