/*
 * Shows one captured beneficiary record for final review. The ID from the "ben_id" extra is put in
 * a label, and every query reads it from there. myclass_show_data loads one joined row, fills six
 * labels and decodes a Base64 image. Refresh runs the same load again. Delete, and "No" on back,
 * remove the capture row through myclass_delete_data, which returns to entry_page on success.
 * Confirm, and "Yes" on back, only go to entry_page without any server call.
 */
package com.example.ranjit.sanitation_verification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class show_data_for_confirmation extends AppCompatActivity {
    TextView lbl_ben_id,lbl_ben_nm,lbl_hus_nm,lbl_existing_on_ground,lbl_toilet_exist,lbl_toilet_functional,lbl_address;
    ImageView img1;
    Button btn_refresh,btn_del,btn_confirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_data_for_confirmation);

        lbl_ben_id=findViewById(R.id.lbl_show_data_for_confirmation_ben_id);
        lbl_ben_nm=findViewById(R.id.lbl_show_data_for_confirmation_ben_nm);
        lbl_hus_nm=findViewById(R.id.lbl_show_data_for_confirmation_ben_fnm);
        lbl_existing_on_ground=findViewById(R.id.lbl_show_data_for_confirmation_existing_on_ground);
        lbl_toilet_exist=findViewById(R.id.lbl_show_data_for_confirmation_toilet_existing);
        lbl_toilet_functional=findViewById(R.id.lbl_show_data_for_confirmation_toilet_functional);
        lbl_address=findViewById(R.id.lbl_show_data_for_confirmation_address);

        btn_refresh=findViewById(R.id.btn_show_data_for_confirmation_refresh);
        btn_del=findViewById(R.id.btn_show_data_for_confirmation_delete);
        btn_confirm=findViewById(R.id.btn_show_data_for_confirmation_confirm);

        img1=findViewById(R.id.img_show_data_for_confirmation_image1);

        // The starting intent must carry extras with "ben_id", because getExtras() returns null
        // when there are none.
        String ben_id=getIntent().getExtras().getString("ben_id");
        lbl_ben_id.setText(ben_id);

        // quotes in the beneficiary id are doubled so they cannot end the SQL literal
        String qry="select t1.Beneficiary_name,t1.husband_name,t2.existing_on_ground,t2.toilet_existing,t2.toilet_functional,t2.complete_address,t2.toilet_image from Beneficiary_table t1,Beneficiary_data_capture t2 where t1.Beneficiary_id=t2.Beneficiary_id and t1.Beneficiary_id='"+lbl_ben_id.getText().toString().replace("'","''")+"'";
        myclass_show_data m1=new myclass_show_data();
        m1.execute(qry);

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reruns the same lookup as onCreate, taking the ID from the label.
                String qry="select t1.Beneficiary_name,t1.husband_name,t2.existing_on_ground,t2.toilet_existing,t2.toilet_functional,t2.complete_address,t2.toilet_image from Beneficiary_table t1,Beneficiary_data_capture t2 where t1.Beneficiary_id=t2.Beneficiary_id and t1.Beneficiary_id='"+lbl_ben_id.getText().toString().replace("'","''")+"'";
                myclass_show_data m1=new myclass_show_data();
                m1.execute(qry);

            }
        });

        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the capture row is deleted. The Beneficiary_table row stays.
                String qry="delete from Beneficiary_data_capture where Beneficiary_id='"+lbl_ben_id.getText().toString().replace("'","''")+"'";
                myclass_delete_data m1=new myclass_delete_data();
                m1.execute(qry);
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming makes no server call. OK opens entry_page and closes this screen so
                // that back does not return here.
                AlertDialog.Builder bldr=Utility.msgdlg(show_data_for_confirmation.this,"JEEViKA","Finally Saved Data.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent p1=new Intent(show_data_for_confirmation.this,entry_page.class);
                        startActivity(p1);
                        finish();
                    }
                });

                bldr.show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder bldr=Utility.msgdlg(show_data_for_confirmation.this,"JEEViKA","Are You Sure! You want to Finally Saved Data ?");
        bldr.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent p1=new Intent(show_data_for_confirmation.this,entry_page.class);
                startActivity(p1);
                finish();
            }
        });
        bldr.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Answering "No" deletes the captured data for this beneficiary, the same as the
                // delete button.
                String qry="delete from Beneficiary_data_capture where Beneficiary_id='"+lbl_ben_id.getText().toString().replace("'","''")+"'";
                myclass_delete_data m1=new myclass_delete_data();
                m1.execute(qry);
            }
        });

        bldr.show();
    }

    public Bitmap decodeBase64(String input)
    {
        // Base64.DEFAULT expects standard Base64 and throws IllegalArgumentException on malformed
        // input. If the bytes are not an image, decodeByteArray returns null, and the ImageView is
        // left empty.
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    class myclass_show_data extends AsyncTask<String,String,String> {
        ProgressDialog pd;
        ArrayList<String> al=new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {

            publishProgress("Please Wait...");
            String res=Connectivity.get_one_row_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            // The dialog stays up until onPostExecute dismisses it, which happens on both the
            // success path and the error path.
            pd=ProgressDialog.show(show_data_for_confirmation.this,"ProgressDialog","Save Activate Users, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();

            // String.split drops trailing empty strings, so an empty image column leaves six parts
            // and goes to the error message. A "__" inside any field also changes the count.
            String[] arr=res.split("__");
            if(arr.length==7){
                lbl_ben_nm.setText(arr[0]);
                lbl_hus_nm.setText(arr[1]);
                lbl_existing_on_ground.setText(arr[2]);
                lbl_toilet_exist.setText(arr[3]);
                lbl_toilet_functional.setText(arr[4]);
                lbl_address.setText(arr[5]);

                Bitmap bm=decodeBase64(arr[6]);
                img1.setImageBitmap(bm);
            }else Utility.msgdlg(show_data_for_confirmation.this,"Jeevika","Record does fetch due to net problem").show();
        }
    }

    class myclass_delete_data extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.save_record_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_data_for_confirmation.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String res) {
            pd.dismiss();
            // save_record_sql must reply exactly "1" for the delete to count. Any other reply
            // keeps the user on this screen with an error message.
            if(res.equals("1")){
                AlertDialog.Builder bldr=Utility.msgdlg(show_data_for_confirmation.this,"JEEViKA","Successfully Deleted Data.");
                bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Intent p1=new Intent(show_data_for_confirmation.this,entry_page.class);
                        startActivity(p1);
                        finish();
                    }
                });

                bldr.show();
            }
            else Utility.msgdlg(show_data_for_confirmation.this,"Jeevika","Data Not Deleted Either not saved or Internet Problem.").show();
        }
    }
}
