/*
 * Lists every beneficiary entered from one device, identified by the "device_id" and "unm" intent
 * extras. onCreate builds an SQL join of the family and capture tables and passes it to
 * myclass_show_all_data, which sends it through Connectivity.get_records_sql on a background
 * thread. The reply is one string in which rows are split by ":::" and fields by "__".
 * onPostExecute passes it to disp_all only when the first row has more than one field; disp_all
 * then binds the rows to LstViewAdapter, one six-field line per list item.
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
import android.widget.TextView;

import java.util.ArrayList;

public class show_entry_report_of_user extends AppCompatActivity{
    ListView lstview;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_entry_report_of_user);
        ActionBar ab= getSupportActionBar();
        ab.setTitle("aapke dwara entry kiya gya data");
        lstview= findViewById(R.id.lst_show_entry_report_of_user_lv1);
        String device_id=getIntent().getStringExtra("device_id");
        String unm=getIntent().getStringExtra("unm");
        // Replaces the title set above with one that names the user from the "unm" extra.
        ab.setTitle(unm+" के द्वारा सुरक्षित किया गया डाटा");

        // The selected columns fix the field order that getView reads: Panchayat, Village,
        // Habitation, Beneficiary_ID, Beneficiary_Name and Husband_Name at indices 0 to 5.
        String qry="select t1.Panchayat,t1.Village,t1.Habitation,t1.Beneficiary_ID,t1.Beneficiary_Name,t1.Husband_Name from Sanitation_Family_Table t1, Sanitation_Data_Capture t2 where t2.device_ID='" +device_id+"' and t1.Beneficiary_ID=t2.Beneficiary_ID order by t1.panchayat,village,Habitation,Beneficiary_Name";
        myclass_show_all_data m1=new myclass_show_all_data();
        m1.execute(qry);

    }

    public void disp_all(String res) {
        ArrayList<String> al=new ArrayList<String>();
        // rows are separated by ":::", fields within a row by "__"
        String[] arr=res.split(":::");
        if(arr.length>=1) {
            for (String str : arr)
                al.add(str);
            // The adapter is given the raw row array; each row is split into fields only when
            // getView draws it.
            LstViewAdapter adapter1 = new LstViewAdapter(this, R.layout.template_show_entry_report_of_user, R.id.txt_template_show_entry_report_of_user_ben_id, arr);
            lstview.setAdapter(adapter1);
            lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });
        }
        else
        {
            lstview.setAdapter(null);
        }
    }
    /**
     * Draws each raw row string into a recycled row view. Row positions match the indices of
     * item_list.
     */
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

            public TextView txt_panch,txt_vill,txt_hab,txt_bene_id,txt_nm, txt_hus;

        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // A new row view is inflated and its holder built only when no recycled view is
            // offered; a reused view keeps its holder in its tag.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);

                ViewHolder viewHolder = new ViewHolder();

                viewHolder.txt_panch = rowView
                        .findViewById(R.id.txt_template_show_entry_report_of_user_panch);
                viewHolder.txt_vill = rowView
                        .findViewById(R.id.txt_template_show_entry_report_of_user_ben_village);
                viewHolder.txt_hab = rowView.findViewById(R.id.txt_template_show_entry_report_of_user_ben_habitation);
                viewHolder.txt_bene_id = rowView.findViewById(R.id.txt_template_show_entry_report_of_user_ben_id);
                viewHolder.txt_nm = rowView
                        .findViewById(R.id.txt_template_show_entry_report_of_user_ben_nm);
                viewHolder.txt_hus = rowView
                        .findViewById(R.id.txt_template_show_entry_report_of_user_ben_hus_nm);
                rowView.setTag(viewHolder);
            }

            // The -1 limit keeps trailing empty fields. For example, "P__V__H__101__Asha__" still
            // gives 6 items with an empty last item, so items[5] exists when Husband_Name is
            // blank.
            String[] items=item_list[position].split("__", -1);

            final ViewHolder holder = (ViewHolder) rowView.getTag();


            holder.txt_panch.setText(items[0]);
            holder.txt_vill.setText(items[1]);
            holder.txt_hab.setText(items[2]);
            holder.txt_bene_id.setText(items[3]);
            holder.txt_nm.setText(items[4]);
            holder.txt_hus.setText(items[5]);

            return rowView;
        }
    }
    /**
     * Runs the query off the UI thread and shows a progress dialog from onPreExecute until
     * onPostExecute finishes.
     */
    class myclass_show_all_data extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            // The query text itself is sent, and the reply comes back in the ":::" / "__" string
            // form.
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(show_entry_report_of_user.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {

            String[] arr1 = s.split(":::");

            if (arr1.length >= 1) {
                // Example: a reply starting "P1__V1__..." splits into several fields and is shown.
                // An empty reply or a plain message has no "__", gives a single field, and leads
                // to the no-data dialog.
                if (arr1[0].split("__").length > 1) {

                    disp_all(s);

                } else {
                    Utility.msgdlg(show_entry_report_of_user.this, "Jeevika", "कोई डाटा नहीं मिला ।").show();
                }

            } else {
                Utility.msgdlg(show_entry_report_of_user.this, "Jeevika", "कोई डाटा नहीं मिला ।").show();
            }

            // The progress dialog is dismissed on both paths, after the list or the message has
            // been shown.
            pd.dismiss();
        }
    }
}
