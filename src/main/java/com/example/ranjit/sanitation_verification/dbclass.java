/*
 * Creates the local SQLite database at version 1 with three tables: the beneficiary family list,
 * the captured survey answers keyed by Beneficiary_ID, and a user table that starts with a single
 * seeded row. The other screens share this schema: the capture and family tables are joined to
 * list unsynced records, and login_page writes the signed-in user into the seeded row.
 */
package com.example.ranjit.sanitation_verification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class dbclass extends SQLiteOpenHelper {
    public dbclass(Context cntx) {
        super(cntx, "SANITATION_VERIFICATION", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Beneficiary_Id here and Beneficiary_ID in the capture table join as the same column
        // name, because SQLite column names ignore case.
        db.execSQL("create table Sanitation_Family_Table(sl_no text,District text,Block text," +
                "Panchayat text,Village text, Habitation text,Beneficiary_Id text primary Key," +
                "Beneficiary_Name text,Husband_Name text)");
        // Sync_Data is filtered on '0' to find records not yet sent. Photos are stored inline as
        // blobs next to the text answers.
        db.execSQL("create table Sanitation_Data_Capture(Beneficiary_ID text primary key," +
                "Replyer_Name text,Replyer_Relation text,Replyer_Other_Relation text," +
                "Replyer_Gender text,Replyer_Mobile text," +
                "Replyer_ID_Card text,Replyer_Other_ID text,Replyer_ID_No text," +
                "Family_Used_Toilet text,Toilet_To_Go text,Toilet_To_Go_Other text," +
                "Male_Member text,Female_Member text,Child_Member text," +
                "Toilet_Types text,Toilet_Other_Types text,Water_Available text," +
                "Toilet_Image blob,ID_Card_Image blob,Remarks text,Lat_value text," +
                "Long_Value text,Address text,Entry_Date text,Entry_By text,device_ID text,Sync_Data text,Update_record text)");

        db.execSQL("create table user_table(sl text primary key,user_id text,Name text,password text,District text,Block text,utype text,device_id text,active text,logined text)");
        // login_page updates the row "sl=1"; without this seeded row that update would match
        // nothing.
        db.execSQL("insert into user_table(sl,user_id,active,logined) values('1','','0','0')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
