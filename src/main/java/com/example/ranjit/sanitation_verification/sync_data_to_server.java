/*
 * Uploads every locally captured sanitation record not yet marked as synced to the remote server,
 * then refreshes the user's active flag and opens the next screen. onCreate opens the local
 * database and starts a background task, whose doInBackground calls save_data. save_data reads
 * each row with Sync_Data '0' and turns its one stored photo into Base64 text. It then builds an
 * insert statement, sends it through Connectivity, and sets Sync_Data to '1' when the server takes
 * or already holds the record. A progress dialog covers the upload, and a message dialog follows
 * whose OK button re-reads the active flag and routes the user.
 */
package com.example.ranjit.sanitation_verification;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class sync_data_to_server extends AppCompatActivity {

    /**
     * Writable local database, opened in onCreate; save_data and the OK handler both read it, so
     * it must be assigned before the task starts.
     */
    SQLiteDatabase db;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_data_to_server);
        getSupportActionBar().setTitle("Up Sync. Data");

        dbclass dbc=new dbclass(this);
        db=dbc.getWritableDatabase();

        // Started only after db is set, because doInBackground reaches it through save_data.
        myclass_save_data_to_server m1=new myclass_save_data_to_server();
        m1.execute();
    }

    // Doubles single quotes so a value can be placed inside a SQL string literal
    static String esc(String val)
    {
        // Example: O'Neil becomes O''Neil. A null stays null, and once concatenated between quotes
        // it turns into the text null.
        return val==null?null:val.replace("'","''");
    }

    public String save_data()
    {
        // Only rows with Sync_Data '0' are picked; a row is set to '1' below once the server has
        // it, so a later run skips it.
        String qry_reg_card="select * from Sanitation_Data_Capture t1 where Sync_Data='0' ";
        Cursor rs=db.rawQuery(qry_reg_card,null);
        // r counts only rows the server reported inserting; rows found already present are marked
        // synced but not counted.
        int r=0;

        while(rs.moveToNext())
        {

            String ben_id=rs.getString(rs.getColumnIndex("Beneficiary_ID"));
            String replyer_nm=rs.getString(rs.getColumnIndex("Replyer_Name"));
            String replyer_rel=rs.getString(rs.getColumnIndex("Replyer_Relation"));
            String other_rel=rs.getString(rs.getColumnIndex("Replyer_Other_Relation"));
            String gender=rs.getString(rs.getColumnIndex("Replyer_Gender"));
            String mob=rs.getString(rs.getColumnIndex("Replyer_Mobile"));
            String id_card=rs.getString(rs.getColumnIndex("Replyer_ID_Card"));
            String other_id_card=rs.getString(rs.getColumnIndex("Replyer_Other_ID"));
            String id_card_no=rs.getString(rs.getColumnIndex("Replyer_ID_No"));
            String family_used_toilet=rs.getString(rs.getColumnIndex("Family_Used_Toilet"));

            String self_community=rs.getString(rs.getColumnIndex("Toilet_To_Go"));
            String other_toilet=rs.getString(rs.getColumnIndex("Toilet_To_Go_Other"));
            String male_member=rs.getString(rs.getColumnIndex("Male_Member"));
            String female_member=rs.getString(rs.getColumnIndex("Female_Member"));
            String child_member=rs.getString(rs.getColumnIndex("Child_Member"));
            String toilet_types=rs.getString(rs.getColumnIndex("Toilet_Types"));
            String other_type_toilet=rs.getString(rs.getColumnIndex("Toilet_Other_Types"));
            String water_avl=rs.getString(rs.getColumnIndex("Water_Available"));
            String remarks=rs.getString(rs.getColumnIndex("Remarks"));
            String lat_val=rs.getString(rs.getColumnIndex("Lat_value"));
            String long_val=rs.getString(rs.getColumnIndex("Long_Value"));

            String address=rs.getString(rs.getColumnIndex("Address"));

            String entry_date=rs.getString(rs.getColumnIndex("Entry_Date"));
            String entry_by=rs.getString(rs.getColumnIndex("Entry_By"));

            String dev_id=rs.getString(rs.getColumnIndex("device_ID"));

            // Both image strings start empty and only one gets filled, so the other is sent as an
            // empty literal.
            String img_data_toilet="";
            String img_data_id_card="";
            // A 'Yes' answer sends the toilet photo; any other answer sends the ID card photo
            // instead.
            if(family_used_toilet.equals("Yes")) {
                byte[] img_in_byte_toilet = rs.getBlob(rs.getColumnIndex("Toilet_Image"));
                // The stored bytes are decoded to a bitmap and re-encoded as PNG text by
                // encodeTobase64.
                Bitmap bmp_toilet = BitmapFactory.decodeByteArray(img_in_byte_toilet, 0, img_in_byte_toilet.length);
                 img_data_toilet = encodeTobase64(bmp_toilet);
            }
                else
                {
                    byte[] img_in_byte_id = rs.getBlob(rs.getColumnIndex("ID_Card_Image"));
                    Bitmap bmp_id = BitmapFactory.decodeByteArray(img_in_byte_id, 0, img_in_byte_id.length);
                     img_data_id_card = encodeTobase64(bmp_id);
                }

                // The statement is built as text for the server, with every value wrapped in
                // single quotes and run through esc, except the two Base64 images, whose alphabet
                // has no single quote; SYSDATETIME() is left unquoted so the server fills
                // upload_data_date itself.
                String qry = "insert into Sanitation_Data_Capture(Beneficiary_ID ," +
                        "Replyer_Name," +
                        "Replyer_Relation," +
                        "Replyer_Other_Relation," +
                        "Replyer_Gender," +
                        "Replyer_Mobile ," +
                        "Replyer_ID_Card," +
                        "Replyer_Other_ID ," +
                        "Replyer_ID_No ," +
                        "Family_Used_Toilet," +
                        "Toilet_To_Go," +
                        "Toilet_To_Go_Other ," +
                        "Male_Member ," +
                        "Female_Member," +
                        "Child_Member ," +
                        "Toilet_Types ," +
                        "Toilet_Other_Types ," +
                        "Water_Available ," +
                        "Toilet_Image , " +
                        "ID_Card_Image ," +
                        "Remarks ," +
                        "Lat_value ," +
                        "Long_Value ," +
                        "Address , " +
                        "Entry_Date ," +
                        "Entry_By ," +
                        "device_ID,upload_data_date) " +
                        "values(" +
                        "'" + esc(ben_id) + "'," +
                        "'" + esc(replyer_nm) + "'," +
                        "'" + esc(replyer_rel) + "'," +
                        "'" + esc(other_rel) + "'," +
                        "'" + esc(gender) + "'," +
                        "'" + esc(mob) + "'," +
                        "'" + esc(id_card) + "'," +
                        "'" + esc(other_id_card) + "'," +
                        "'" + esc(id_card_no) + "'," +
                        "'" + esc(family_used_toilet) + "'," +
                        "'" + esc(self_community) + "'," +
                        "'" + esc(other_toilet) + "'," +
                        "'" + esc(male_member) + "'," +
                        "'" + esc(female_member) + "'," +
                        "'" + esc(child_member) + "'," +
                        "'" + esc(toilet_types) + "'," +
                        "'" + esc(other_type_toilet) + "'," +
                        "'" + esc(water_avl) + "'," +
                        "'" + img_data_toilet + "'," +
                        "'" + img_data_id_card + "'," +
                        "'" + esc(remarks) + "'," +
                        "'" + esc(lat_val) + "'," +
                        "'" + esc(long_val) + "'," +
                        "'" + esc(address) + "'," +
                        "'" + esc(entry_date) + "'," +
                        "'" + esc(entry_by) + "'," +
                        "'" + esc(dev_id) + "',SYSDATETIME())";
                // The reply comes back as a string and is parsed as a count below.
                String res = Connectivity.save_record_sql(qry);

                try {
                    // A non-numeric reply throws here and falls to the empty catch, leaving the
                    // row at '0' for the next run.
                    int t = Integer.parseInt(res);
                    if (t > 0) {

                        r++;
                        ContentValues cv = new ContentValues();
                        cv.put("Sync_Data", "1");
                        // The local row is matched by Beneficiary_ID, so every local row with that
                        // ID is marked, not only the one just sent.
                        db.update("Sanitation_Data_Capture", cv, "Beneficiary_ID=?", new String[]{ben_id});
                    } else {
                    // Record may already exist on the server; mark it synced then
                    String ts = Connectivity.find_one_record_sql("select count(*) from Sanitation_Data_Capture where Beneficiary_ID='" + esc(ben_id) + "'");
                    // A count above zero means the server already holds this beneficiary, so the
                    // local row is marked synced without raising r; a zero count leaves it at '0'.
                    if (Integer.parseInt(ts) > 0) {

                        ContentValues cv = new ContentValues();
                        cv.put("Sync_Data", "1");
                        db.update("Sanitation_Data_Capture", cv, "Beneficiary_ID=?", new String[]{ben_id});
                    }
                }
                }catch (Exception e){}

        }
        rs.close();
        // Returns the count as text, e.g. three inserted rows give "3"; doInBackground compares it
        // with "0".
        return r+"";
    }
    /**
     * PNG is lossless, so the quality argument 90 has no effect, and Base64.DEFAULT output wraps
     * lines every 76 characters.
     */
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 90, baos);
        String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        return imageEncoded;

    }

    /**
     * Runs save_data off the main thread: onPreExecute shows the dialog, doInBackground uploads,
     * and onPostExecute reports, in that order.
     */
    class myclass_save_data_to_server extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=save_data();
            // "0" picks the Hindi message that nothing was waiting to be sent; any other count is
            // placed into the message naming how many beneficiaries went up.
            if(res.equals("0"))
                return ("आपके मोबईल का कोई भी डाटा सर्वर पर भेजने के लिये नहीं है।");
            else
                return ("आपके मोबईल से "+res+" लाभार्थी का डाटा सर्वर पर भेजा गया ।");

        }
        @Override
        protected void onPreExecute ()
        {
            // Shown on the main thread before the upload starts and dismissed in onPostExecute.
            pd=ProgressDialog.show(sync_data_to_server.this,"ProgressDialog","लाभार्थी के डाटा को सर्वर पर भेजा जा रहा है कुछ देर प्रतीक्षा करें ।");
        }

        @Override
        protected void onPostExecute(String res) {
            // Runs save_data once more. Rows already marked by the background pass no longer match
            // Sync_Data '0', so only rows still left are tried, and the returned count is not
            // used.
            save_data();
            pd.dismiss();
            AlertDialog.Builder bldr=Utility.msgdlg(sync_data_to_server.this,"JEEViKA",res);
            bldr.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // On OK, the server's active flag for this device is fetched and copied into
                    // the local user_table row with sl=1.
                    String qry_user="select active from user_table where device_id='"+esc(Utility.getDeviceUniqueID(sync_data_to_server.this))+"'";
                    String active= Connectivity.find_one_record_sql(qry_user);
                    ContentValues cv=new ContentValues();
                    cv.put("active",active);
                    db.update("user_table",cv,"sl=1",null);
                    // An active value of "0" sends the user back to the login page and any other
                    // value opens the menu; finish removes this screen either way.
                    if(active.equals("0"))
                    {
                        Intent p1 = new Intent(sync_data_to_server.this, login_page.class);
                        startActivity(p1);
                    }
                    else
                    {
                        Intent p1 = new Intent(sync_data_to_server.this, after_login_menu_page.class);
                        startActivity(p1);
                    }
                    finish();

                }
            });
            bldr.show();

        }
    }

}
