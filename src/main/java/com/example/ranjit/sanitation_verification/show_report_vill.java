/*
 * Lists the beneficiaries with captured sanitation data in one village of the user's district,
 * chosen on the district report. onCreate reads block, panchayat and village from the intent,
 * shows them as a path heading, and starts an AsyncTask that queries matching beneficiaries. The
 * reply is split into rows on ":::" and columns on "__", drawn by LstViewAdapter, and a tapped row
 * opens show_report_single_beneficiary for that beneficiary's id.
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

public class show_report_vill extends AppCompatActivity
{
    String[] arr;
    TextView lbl_vill_nm;

    ListView lstview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_report_vill);

        getSupportActionBar().setTitle("Report Page");

        lstview=findViewById(R.id.lst_show_report_vill_lv1);

        lbl_vill_nm=findViewById(R.id.lbl_show_report_vill_nm);

        // These keys match the extras put by show_report_dist; a missing extra comes back null and
        // String.valueOf turns it into the text "null" in the query.
        String block=getIntent().getStringExtra("block");
        String panch=getIntent().getStringExtra("panchayat");
        String vill=getIntent().getStringExtra("village");

        // Displays the selection as a path, e.g. "B1->P1->V1".
        lbl_vill_nm.setText(block+"->"+panch+"->"+vill);


        // single quotes are doubled so the values stay inside their SQL literals
        String qry="select t2.Beneficiary_id,t2.Habitation,t2.Beneficiary_Name,t2.Husband_Name from Sanitation_Data_Capture t1,Sanitation_Family_Table t2 where t1.Beneficiary_id=t2.Beneficiary_id and t2.District='"+String.valueOf(user_info.dist_nm).replace("'","''")+"' and t2.Block='"+String.valueOf(block).replace("'","''")+"' and t2.Panchayat='"+String.valueOf(panch).replace("'","''")+"' and t2.Village='"+String.valueOf(vill).replace("'","''")+"'";
        // The district is not passed in the intent; it is taken from user_info.dist_nm inside the
        // query above.
        myclass_show_all_data m1=new myclass_show_all_data();
        m1.execute(qry);

    }

    class myclass_show_all_data extends AsyncTask<String, String, String>
    {
        ProgressDialog pd;

        @Override
        protected String doInBackground(String... params)
        {
            // Run off the UI thread; the reply goes to onPostExecute as one string.
            String res = Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute()
        {
            pd=ProgressDialog.show(show_report_vill.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s)
        {
            // A reply containing at least one "__" separator is listed; e.g. "101__H1__Asha__Ravi"
            // splits into 4 parts, while a reply with no separator gives 1 part and a no-data
            // message.
            if(s.split("__").length>1)
            {
                disp_all(s);
            }
            else
            {
                Utility.msgdlg(show_report_vill.this,"Jeevika","कोई डाटा नहीं मिला ।").show();
            }
            pd.dismiss();
        }

    }


    public void disp_all(String res)
    {

        ArrayList<String> al = new ArrayList<String>();


        // Each ":::"-separated row holds Beneficiary_id, Habitation, Beneficiary_Name and
        // Husband_Name, in the select order.
        final String arr[]=res.split(":::");
        if(arr.length>=1)
        {
            for(String str:arr)
            {
                al.add(str);
            }

            // The adapter receives this same array, so position i in the click handler names the
            // row that was drawn.
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_show_report_vill,R.id.txt_template_show_report_vill_ben_id,arr);
            lstview.setAdapter(adapter);

            lstview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {

                    // The -1 limit keeps trailing empty fields, so a row with an empty husband
                    // name such as "101__H1__Asha__" still has 4 parts and opens the detail page.
                    String arr1[]=arr[i].split("__", -1);
                    if(arr1.length==4)
                    {


                        String ben_id=arr1[0];

                        // "ben_id" is the key show_report_single_beneficiary reads from its
                        // extras.
                        Intent p1=new Intent(show_report_vill.this,show_report_single_beneficiary.class);
                        p1.putExtra("ben_id",ben_id);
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
     * Fills the four row TextViews from one "__"-delimited string; the view holder kept in the
     * row's tag spares recycled rows from repeated findViewById calls.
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
            if (rowView == null)
            {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(groupid, parent, false);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.txt_ben_id = rowView.findViewById(R.id.txt_template_show_report_vill_ben_id);
                viewHolder.txt_hab = rowView.findViewById(R.id.txt_template_show_report_vill_habitation);
                viewHolder.txt_nm = rowView.findViewById(R.id.txt_template_show_report_vill_ben_nm);
                viewHolder.txt_hus = rowView.findViewById(R.id.txt_template_show_report_vill_hus_nm);

                rowView.setTag(viewHolder);
            }

            // With -1, empty trailing columns become empty strings instead of being dropped, so
            // items[3] exists for every row that has three separators.
            String items[]=item_list[position].split("__", -1);

            final ViewHolder holder = (ViewHolder) rowView.getTag();
            
            holder.txt_ben_id.setText(items[0]);
            holder.txt_hab.setText(items[1]);
            holder.txt_nm.setText(items[2]);
            holder.txt_hus.setText(items[3]);

            return rowView;

        }

        class ViewHolder
        {
            public TextView txt_ben_id;
            public TextView txt_hab;
            public TextView txt_nm;
            public TextView txt_hus;

        }


    }

}
