/*
 * Shows a per-block report for one district. The district name arrives in the "dist" extra and
 * becomes both the title and the filter of an aggregate query. myclass_show_all_data runs that
 * query in the background. Its reply holds rows separated by ":::" and fields separated by "__".
 * When the reply has at least one field separator, disp_all passes the rows to LstViewAdapter,
 * which splits each row into five cells.
 */
package com.example.ranjit.sanitation_verification;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class show_block_level_report extends AppCompatActivity {
    ListView lstview;
    String[] arr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_block_level_report);

        ActionBar ab=getSupportActionBar();
        String dist=getIntent().getStringExtra("dist");
        ab.setTitle(dist);

        lstview=findViewById(R.id.lst_show_block_level_report_lv1);

        // quotes in the district name are doubled so they cannot end the SQL literal
        String safe_dist=(dist==null)?null:dist.replace("'","''");
        // For each block this gives the number of distinct panchayats and the total beneficiaries
        // from the family table, the number of entries from the join with captures, and entries
        // ×100 / beneficiaries rounded to two places. For example, 40 entries out of 160
        // beneficiaries gives 25.0. Because of the inner join, blocks with no captures do not
        // appear.
        String qry="select t1.Block,(select count(distinct Panchayat) from Sanitation_Family_Table t3 where t1.Block=t3.Block)'Total Panchayat', (select count(t4.Beneficiary_id) from Sanitation_Family_Table t4 where t1.Block=t4.Block)'Total Beneficiary', count(t1.Beneficiary_Id)'Total Entry', round(cast(count(t1.Beneficiary_Id) as float)*100/cast((select count(t4.Beneficiary_id) from Sanitation_Family_Table t4 where t1.Block=t4.Block) as float),2)'% Entry' from Sanitation_Family_Table t1, Sanitation_Data_Capture t2 where t1.Beneficiary_id=t2.Beneficiary_id and t1.District='"+safe_dist+"' group by Block order by Block";
        myclass_show_all_data m1=new myclass_show_all_data();
        m1.execute(qry);

    }

    public void disp_all(String res){
        ArrayList<String> al=new ArrayList<>();

        // Each ":::" piece is one block row, still holding its "__"-separated fields.
        String[] arr=res.split(":::");
        if(arr.length>=1){

            for(String str:arr){
                al.add(str);
            }
            // The array itself backs the adapter. The text-view id is handed to ArrayAdapter, but
            // getView below fills every cell itself.
            LstViewAdapter adapter =new LstViewAdapter(this,R.layout.template_show_block_level_report,R.id.txt_template_show_block_level_report_block,arr);
            lstview.setAdapter(adapter);

            lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // This assumes the row root is a TableLayout whose first row has the block
                    // TextView as its first child. A different template would throw
                    // ClassCastException here.
                    TableRow row1 = (TableRow) ((TableLayout) view).getChildAt(0);
                    TextView txt_block = (TextView)row1.getChildAt(0);

                    String block=txt_block.getText().toString();

                }
            });
        }else{
            lstview.setAdapter(null);
        }
    }

    class myclass_show_all_data extends AsyncTask<String,String,String>{
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            String res=Connectivity.get_records_sql(strings[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_block_level_report.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {
            // A reply with no "__" at all is taken as empty, and a no-data message is shown. The
            // progress dialog is dismissed on either path.
            if(s.split("__").length>1){
                disp_all(s);
            }
            else Utility.msgdlg(show_block_level_report.this,"Jeevika","कोई डाटा नहीं मिला ।").show();
            pd.dismiss();
        }
    }

    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        String[] item_list;
        ArrayList<String> desc;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            groupid = vg;
            this.item_list = item_list;


        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            // A view is inflated only when there is no recycled one. The holder stored in the tag
            // saves the five findViewById lookups each time a row is reused.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                // configure view holder
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.txt_block = rowView.findViewById(R.id.txt_template_show_block_level_report_block);
                viewHolder.txt_panch = rowView.findViewById(R.id.txt_template_show_block_level_report_panch);
                viewHolder.txt_bene = rowView.findViewById(R.id.txt_template_show_block_level_report_beneficiries);
                viewHolder.txt_tot_entry = rowView.findViewById(R.id.txt_template_show_block_level_report_entries);
                viewHolder.txt_per_entry = rowView.findViewById(R.id.txt_template_show_block_level_report_per_entries);

                rowView.setTag(viewHolder);


            }
            // Each row must have at least five fields, or the indexing throws
            // ArrayIndexOutOfBoundsException. The fields come in the query's column order: block,
            // panchayats, beneficiaries, entries, % entry.
            String[] items = item_list[position].split("__");
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.txt_block.setText(items[0]);
            holder.txt_panch.setText(items[1]);
            holder.txt_bene.setText(items[2]);
            holder.txt_tot_entry.setText(items[3]);
            holder.txt_per_entry.setText(items[4]);


            return rowView;
        }

        class ViewHolder {
            public  TextView txt_block;
            public  TextView txt_panch;
            public  TextView txt_bene;
            public  TextView txt_tot_entry;
            public  TextView txt_per_entry;

        }
    }
}
