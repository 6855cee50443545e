/*
 * Lists survey records saved on the device that have not been synced yet. onCreate joins the
 * family table with the capture table for rows whose Sync_Data is '0'. It packs each row's six
 * columns into one string, joined by "__" and ended by ":::", and passes it to disp_all. disp_all
 * splits the string into one entry per row and hands the array to LstViewAdapter, whose getView
 * splits each entry on "__" again to fill six TextViews. If the query finds nothing, a message
 * dialog is shown and no adapter is set.
 */
package com.example.ranjit.sanitation_verification;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class available_data_in_mobile extends AppCompatActivity {
    /**
     * Opened in onCreate and used only for the one query there.
     */
    SQLiteDatabase db;
    ListView lstview;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.available_data_in_mobile);
        getSupportActionBar().setTitle("Show Data In Your Mobile");
        dbclass dbc=new dbclass(this);
        db=dbc.getWritableDatabase();
        lstview=findViewById(R.id.lst_avl_data_in_mob_list);
        // The inner join lists only beneficiaries that have both a family row and a capture row,
        // and only capture rows still marked '0' in Sync_Data.
        String qry="select Panchayat,Village,Habitation,t1.Beneficiary_Id,Beneficiary_Name,Husband_Name from Sanitation_Family_Table t1," +
                "Sanitation_Data_Capture t2 where t1.Beneficiary_ID=t2.Beneficiary_ID and t2.Sync_Data='0'";
        Cursor rs=db.rawQuery(qry,null);
        String res="";
        // getCount is checked first so an empty result shows the dialog instead of an empty list.
        if(rs.getCount()>0) {
            while (rs.moveToNext()){
                // Example: a row (P, V, H, 101, N, M) appends "P__V__H__101__N__M:::"; a NULL
                // column becomes the text "null" through string concatenation.
                res+=rs.getString(0)+"__"+rs.getString(1)+"__"+rs.getString(2)+"__"+rs.getString(3)+"__"+rs.getString(4)+"__"+rs.getString(5)+":::";
            }
            disp_all(res);
        }else{
            Utility.msgdlg(this,"","आपके मोबाइल में कोई डाटा नहीं है।").show();
        }
        rs.close();
    }

    public void disp_all(String res) {
        ArrayList<String > al=new ArrayList<>();
        // split drops trailing empty strings, so the final ":::" adds no blank entry: "A:::B:::"
        // gives two elements, and ":::" alone gives none.
        String[]arr=res.split(":::");
        if(arr.length>=1){

            for(String str:arr){
                al.add(str);
            }
            // The adapter gets the split array, so row positions follow the query's row order.
            LstViewAdapter adapter = new LstViewAdapter(this, R.layout.template_available_data_in_mobile  , R.id.txt_template_avl_data_mob_ben_id   , arr);
            lstview.setAdapter(adapter);
        }else{
            lstview.setAdapter(null);
        }

    }

    /**
     * Binds one "__"-joined entry per row to the six text views of the row template passed as vg.
     */
    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        String[]item_list;
        ArrayList<String >desc;
        int groupid;
        public LstViewAdapter(Context context, int vg, int id, String[]item_list){
            super(context,vg, id, item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView=convertView;
            // A row view is inflated only when the list has none to recycle; its ViewHolder is
            // stored in the tag so the six lookups happen once per view.
            if(rowView==null) {
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid, parent, false);
                ViewHolder viewHolder=new ViewHolder();
                viewHolder.txt_panch=rowView.findViewById(R.id.txt_template_avl_data_mob_pan_nm);
                viewHolder.txt_vill=rowView.findViewById(R.id.txt_template_avl_data_mob_vill);
                viewHolder.txt_hab=rowView.findViewById(R.id.txt_template_avl_data_mob_hab);
                viewHolder.txt_ben_id=rowView.findViewById(R.id.txt_template_avl_data_mob_ben_id);
                viewHolder.txt_ben_nm=rowView.findViewById(R.id.txt_template_avl_data_mob_ben_nm);
                viewHolder.txt_hus_nm=rowView.findViewById(R.id.txt_template_avl_data_mob_hus_nm);
                rowView.setTag(viewHolder);
            }

            // keep trailing empty fields so all six columns are present
            String[]items=item_list[position].split("__", -1);
            ViewHolder holder=(ViewHolder)rowView.getTag();
            // Indexes 0 to 5 follow the column order of the select in onCreate, so that query and
            // these lines must change together.
            holder.txt_panch.setText( items[0] );
            holder.txt_vill.setText( items[1] );
            holder.txt_hab.setText( items[2] );
            holder.txt_ben_id.setText( items[3] );
            holder.txt_ben_nm.setText( items[4] );
            holder.txt_hus_nm.setText( items[5] );
            return rowView;
        }

        /**
         * Caches the row's text views so a recycled row is refilled without searching the layout
         * again.
         */
        class ViewHolder {
            public TextView txt_panch;
            public TextView txt_vill;
            public TextView txt_hab;
            public TextView txt_ben_id;
            public TextView txt_ben_nm;
            public TextView txt_hus_nm;
        }

    }
}
