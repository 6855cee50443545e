/*
 * Shows, for one district taken from the "district" extra, how many entries each user made,
 * grouped by block and device. The SQL is run on the server through Connectivity.get_records_sql
 * inside myclass_show_all_data. The reply is split into rows by ":::" and fields by "__". Tapping
 * a row opens show_entry_report_of_user with that row's device id and user name, so the two
 * screens form a summary-to-detail path.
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

public class show_report_all_user extends AppCompatActivity {
    ListView lstview;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_report_all_user);
        lstview= findViewById(R.id.lst_show_report_all_user_lv1);

        String district=getIntent().getStringExtra("district");
        // Fields come back as Block, device_ID, Name and Total Entries at indices 0 to 3. Index 1
        // is not displayed, but the click handler uses it.
        String qry="select t2.Block,t3.device_ID, Name,count(t3.Beneficiary_ID)'Total Entries' from user_table t1,Sanitation_Family_Table t2, Sanitation_Data_Capture t3 where t1.device_id=t3.device_ID and t2.Beneficiary_ID=t3.Beneficiary_ID and t2.District='"+district+"' group by t2.Block,t3.device_ID, t1.Name order by t2.Block,t1.Name";
        myclass_show_all_data m1=new myclass_show_all_data();
        m1.execute(qry);
    }
    public void disp_all(String res) {
        ArrayList<String> al=new ArrayList<String>();
        // rows are separated by ":::", fields (block, device id, user name, total) by "__"
        final String[] arr=res.split(":::");
        if(arr.length>=1) {
            for (String str : arr)
                al.add(str);
            LstViewAdapter adapter1 = new LstViewAdapter(this, R.layout.template_show_report_all_user, R.id.txt_template_show_report_all_user_block, arr);
            lstview.setAdapter(adapter1);
            lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position i indexes arr directly, because the adapter shows arr in the
                    // same order. For example, "B1__dev7__Ram__12" sends the device id "dev7" and
                    // the name "Ram".
                    String dev_id=arr[i].split("__")[1];
                    String unm=arr[i].split("__")[2];
                    Intent p1=new Intent(show_report_all_user.this,show_entry_report_of_user.class);
                    p1.putExtra("device_id",dev_id);
                    p1.putExtra("unm",unm);
                    startActivity(p1);
                }
            });
        }
        else
        {
            lstview.setAdapter(null);
        }
    }
    class LstViewAdapter extends ArrayAdapter<String> {
        Context context;
        int groupid;
        ArrayList<String> desc;
        String[] item_list;

        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {

            super(context, vg, id, item_list);
            this.context = context;
            this.groupid = vg;
            this.item_list = item_list;
        }
        class ViewHolder {

            public TextView txt_block,txt_panch,txt_user, txt_tot_entry;

        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                ViewHolder viewHolder = new ViewHolder();

                viewHolder.txt_block = rowView
                        .findViewById(R.id.txt_template_show_report_all_user_block);
                viewHolder.txt_user = rowView
                        .findViewById(R.id.txt_template_show_report_all_user_user_nm);
                viewHolder.txt_tot_entry = rowView.findViewById(R.id.txt_template_show_report_all_user_tot_entry);

                rowView.setTag(viewHolder);
            }

            // Without a limit, trailing empty fields are dropped, so every row must carry a
            // non-empty total to reach items[3].
            String[] items=item_list[position].split("__");

            final ViewHolder holder = (ViewHolder) rowView.getTag();


            holder.txt_block.setText(items[0]);

            holder.txt_user.setText(items[2]);
            holder.txt_tot_entry.setText(items[3]);

            return rowView;
        }
    }
    class myclass_show_all_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_report_all_user.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {

            // The test checks the whole reply for a "__" separator rather than just the first row.
            // "B1__dev7__Ram__12" passes, while an empty reply splits into one part and shows the
            // no-data dialog.
            if (s.split("__").length>1) {

                disp_all(s);
            } else {
                Utility.msgdlg(show_report_all_user.this, "Jeevika", "कोई डाटा नहीं मिला ।").show();
            }

            pd.dismiss();
        }
    }
}
