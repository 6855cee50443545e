/*
 * Shows a district-level report listing each block, panchayat and village with how many distinct
 * beneficiaries have captured sanitation data. onCreate builds one SQL query from the logged-in
 * user's district (narrowed to their block for "crp" users) and hands it to an AsyncTask, which
 * runs it off the UI thread and passes the text reply to disp_all. disp_all splits the reply into
 * rows on ":::" and columns on "__", backs the list with LstViewAdapter, and wires row taps to
 * open show_report_vill for the tapped village.
 */
package com.example.ranjit.sanitation_verification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class show_report_dist extends AppCompatActivity
{
    ListView lstview;
    String[] arr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_report_dist);

        getSupportActionBar().setTitle("Report Page");

        lstview=findViewById(R.id.lst_show_report_dist_lv1);

        // single quotes are doubled so the values stay inside their SQL literals
        String dist_nm=String.valueOf(user_info.dist_nm).replace("'","''");
        String block_nm=String.valueOf(user_info.block_nm).replace("'","''");

        // Joining user_table repeats each data row once per user row in the district, so
        // count(distinct) is what keeps the total per beneficiary; e.g. 2 users and 3 captures of
        // one beneficiary give 6 joined rows but a count of 1.
        String qry="select t2.Block,t2.Panchayat,t2.Village, count(distinct t1.Beneficiary_ID) from Sanitation_Data_Capture t1,Sanitation_Family_Table t2,user_table t3 where t1.Beneficiary_ID=t2.Beneficiary_id and t3.District='" + dist_nm + "' and t2.District=t3.District Group by t2.Block,t2.Panchayat,t2.Village order by t2.Block,t2.Panchayat,t2.Village";
        // The match ignores case, so "CRP" also takes this branch, which adds the user's block to
        // the district filter; other user types see every block in the district.
        if(user_info.utype.equalsIgnoreCase("crp"))
        {
            qry="select t2.Block,t2.Panchayat,t2.Village, count(distinct t1.Beneficiary_ID) from Sanitation_Data_Capture t1,Sanitation_Family_Table t2,user_table t3 where t1.Beneficiary_ID=t2.Beneficiary_id and t3.District='" + dist_nm + "' and t2.District=t3.District and t2.Block=t3.Block and t3.Block='"+block_nm+"' Group by t2.Block,t2.Panchayat,t2.Village order by t2.Block,t2.Panchayat,t2.Village";
        }
        // The query is run in the background because it goes over the network through
        // Connectivity; results reach the list in onPostExecute.
        myclass_show_all_data m1=new myclass_show_all_data();
        m1.execute(qry);


    }

    class myclass_show_all_data extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params)
        {
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            // Shown on the UI thread before doInBackground starts and dismissed at the end of
            // onPostExecute in both branches.
            pd=ProgressDialog.show(show_report_dist.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s)
        {
            // A reply with at least one "__" column separator counts as data; e.g. "B1__P1__V1__5"
            // splits into 4 parts and is listed, while a reply with no separator splits into 1
            // part and shows a no-data message instead.
            if(s.split("__").length>1)
            {
                disp_all(s);
            }
            else
            {
                Utility.msgdlg(show_report_dist.this,"Jeevika","कोई डाटा नहीं मिला ।").show();
            }
            pd.dismiss();
        }

    }


    public void disp_all(String res)
    {

        ArrayList<String> al = new ArrayList<String>();


        // Each ":::"-separated piece is one result row holding Block, Panchayat, Village and
        // count, in the query's select order.
        final String arr[]=res.split(":::");
        if(arr.length>=1)
        {
            for(String str:arr)
            {
                al.add(str);
            }

            // The adapter receives this same array, so a tapped position i indexes the same row
            // that getView drew.
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_show_report_dist,R.id.txt_template_show_report_dist_block,arr);
            lstview.setAdapter(adapter);

            lstview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {

                    // Without a limit, split drops trailing empty fields, so a row whose last
                    // columns are empty has fewer than 4 parts and the tap is ignored.
                    String arr1[]=arr[i].split("__");
                    if(arr1.length==4)
                    {


                        String block=arr1[0];
                        String panch=arr1[1];
                        String vill=arr1[2];

                        // The extra keys "block", "panchayat" and "village" must match the names
                        // show_report_vill reads with getStringExtra.
                        Intent p1=new Intent(show_report_dist.this,show_report_vill.class);
                        p1.putExtra("block",block);
                        p1.putExtra("panchayat",panch);
                        p1.putExtra("village",vill);
                        startActivity(p1);


                    }
                }
            });


        }
        else
        {
            lstview.setAdapter(null);

        }


    }






    /**
     * Renders one "__"-delimited row string into four TextViews; the text-view id passed to super
     * is unused for display because getView fills the row itself.
     */
    class LstViewAdapter extends ArrayAdapter<String>
    {

        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;


        public LstViewAdapter(Context context,
                              int vg, int id, final String[] item_list)
        {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView = convertView;
            // A new row is inflated only when the list has no recycled view; its ViewHolder is
            // stored as the tag so reused rows skip the findViewById lookups.
            if (rowView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.txt_block = rowView.findViewById(R.id.txt_template_show_report_dist_block);
                viewHolder.txt_panch = rowView.findViewById(R.id.txt_template_show_report_dist_panchayat);
                viewHolder.txt_vill = rowView.findViewById(R.id.txt_template_show_report_dist_vill);
                viewHolder.txt_tot_entry = rowView.findViewById(R.id.txt_template_show_report_dist_tot_entry);
                rowView.setTag(viewHolder);
            }

            // Assumes at least 4 parts; items[3] is the distinct beneficiary count from the query.
            String items[]=item_list[position].split("__");

            final ViewHolder holder = (ViewHolder) rowView.getTag();

            holder.txt_block.setText(items[0]);
            holder.txt_panch.setText(items[1]);
            holder.txt_vill.setText(items[2]);
            holder.txt_tot_entry.setText(items[3]);

            return rowView;

        }

        class ViewHolder
        {
            public TextView txt_block;
            public TextView txt_panch;
            public TextView txt_vill;
            public TextView txt_tot_entry;
        }


    }

}
