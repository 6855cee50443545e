/*
 * Shows a per-district summary of sanitation entries. onCreate builds one aggregate SQL query and
 * hands it to a background task. That task runs the query through Connectivity.get_records_sql and
 * passes the reply to disp_all on the UI thread. The reply is a single string in which rows are
 * separated by ":::" and the fields of a row by "__". disp_all splits it into rows for
 * LstViewAdapter, which splits each row again into five columns, and tapping a row opens the
 * block-level report for that row's district.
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

public class show_state_level_report extends AppCompatActivity {
    ListView lstview;
    String[] arr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_state_level_report);

        getSupportActionBar().setTitle("State Level Report");

        lstview=findViewById(R.id.lst_show_state_level_report_lv1);

        // For each district the query counts the distinct blocks and the beneficiaries in the
        // family table. It also counts the beneficiaries that have a matching row in the capture
        // table, and gives that count as a percentage rounded to two places. Both sides are cast
        // to float so the division is not integer division: 1 entry out of 3 beneficiaries gives
        // 33.33 rather than 33.
        String qry="select t1.District," +
                "(select count(distinct Block) from Sanitation_Family_Table t3 where t1.District=t3.District)'Total Block', " +
                "(select count(t4.Beneficiary_id) from Sanitation_Family_Table t4 where t1.District=t4.District)'Total Beneficiary', "+
                "count(t1.Beneficiary_Id)'Total Entry', " +
                "round(cast(count(t1.Beneficiary_Id) as float)*100/cast((select count(t4.Beneficiary_id) from Sanitation_Family_Table t4 where t1.District=t4.District) as float),2)'% Entry' from Sanitation_Family_Table t1, " +
                "Sanitation_Data_Capture t2 " +
                "where t1.Beneficiary_id=t2.Beneficiary_id " +
                "group by District order by District";
        myclass_show_all_data m1=new myclass_show_all_data();
        m1.execute(qry);
    }
    public void disp_all(String res)
    {
        ArrayList<String> al=new ArrayList<>();

        // arr is kept in a field because the click listener below reads it by position after this
        // method has returned.
        arr=res.split(":::");

        if ((arr.length)>=1)
        {
        for (String str:arr)
        {
            al.add(str);
        }
        LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_show_state_level_report,R.id.txt_template_show_state_level_report_dist,arr);
        lstview.setAdapter(adapter);

        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String dist="";
               // A row with only one field leaves dist empty, so tapping it does nothing.
               int len1=arr[position].split("__").length;
               if (len1>1)
               {
                   dist=arr[position].split("__")[0];
               }
               if (dist.length()>0) {
                   Intent p1 = new Intent(show_state_level_report.this, show_block_level_report.class);
                   p1.putExtra("dist", dist);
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
    class LstViewAdapter extends ArrayAdapter<String>
    {
        Context context;
        int groupid;
        ArrayList<String> desc;
        String[] item_list;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context=context;
            groupid=vg;
            this.item_list=item_list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows already carry a ViewHolder in their tag, so the five view lookups run
            // only when a row is first inflated.
            View rowView=convertView;
            if(rowView==null)
            {
                LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);

                ViewHolder viewHolder=new ViewHolder();

                viewHolder.txt_dist=rowView.findViewById(R.id.txt_template_show_state_level_report_dist);
                viewHolder.txt_block=rowView.findViewById(R.id.txt_template_show_state_level_report_block);
                viewHolder.txt_bene=rowView.findViewById(R.id.txt_template_show_state_level_report_beneficiries);
                viewHolder.txt_tot_entry=rowView.findViewById(R.id.txt_template_show_state_level_report_entries);
                viewHolder.txt_per_entry=rowView.findViewById(R.id.txt_template_show_state_level_report_per_entries);

                rowView.setTag(viewHolder);
            }
            // Each row must carry at least five "__"-separated fields in the query's column order:
            // district, blocks, beneficiaries, entries, percentage.
            String[] items=item_list[position].split("__");

            ViewHolder holder=(ViewHolder) rowView.getTag();

            holder.txt_dist.setText(items[0]);
            holder.txt_block.setText(items[1]);
            holder.txt_bene.setText(items[2]);
            holder.txt_tot_entry.setText(items[3]);
            holder.txt_per_entry.setText(items[4]);

            return rowView;
        }

        class ViewHolder
        {
            public TextView txt_dist,txt_block,txt_bene,txt_tot_entry,txt_per_entry;
        }
    }
    class myclass_show_all_data extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res= Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_state_level_report.this,"ProgressDialog","Wait for a few Seconds");

        }

        @Override
        protected void onPostExecute(String s) {
            // A reply with no "__" anywhere holds no complete row, so a no-data message is shown
            // instead of the list.
            if(s.split("__").length>1)
            {
                disp_all(s);
            }
            else
            {
                Utility.msgdlg(show_state_level_report.this,"Jeevika","कोई डाटा नहीं मिला ।").show();
            }
            pd.dismiss();
        }
    }
}
