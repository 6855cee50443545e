/*
 * Lists every user of the signed-in user's district with an active checkbox and writes the chosen
 * flags back to the server. onCreate starts a background query whose reply feeds disp_all. That
 * reply holds records separated by ':::', each with four '__'-separated fields: name, block,
 * user_id and active. Checkbox clicks rewrite the adapter's string for that row, and save_records
 * later reads those strings and sends one update task per user.
 */
package com.example.ranjit.sanitation_verification;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class user_permission extends AppCompatActivity {

    Button btn_save;
    ListView lstview;
    String[] arr;
    /**
     * Reset by save_records and raised by each update task whose server reply is "1".
     */
    int cnt=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_permission);
        getSupportActionBar().setTitle("Activate/Deactivate User");

        lstview=findViewById(R.id.lst_users_activate_permission_lv1);
        btn_save=findViewById(R.id.btn_users_activate_permission_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_records();
            }
        });

        // The district comes from user_info.dist_nm, so it must be set before this screen opens;
        // the query goes to the server, not the local database.
        String qry="select Name,block,user_id,active from user_table where District='"+esc(user_info.dist_nm)+"'  order by Name";
        myclass_show_all_users m1=new myclass_show_all_users();
        m1.execute(qry);
    }

    // Doubles single quotes so a value can be placed inside a SQL string literal
    static String esc(String val)
    {
        return val==null?null:val.replace("'","''");
    }

    void save_records()
    {
        cnt=0;
        // every user of the list, not only the rows laid out on screen
        for(int i=0;i<lstview.getCount();i++)
        {
            // Reads the adapter's string, which carries the latest checkbox state. For an item
            // N__B__U__0, items[2] is the user_id U used as the update key and items[3] is the
            // flag 0.
            String[] items=lstview.getItemAtPosition(i).toString().split("__");

            String mob=items[2];
            int active=0;
            // Any flag other than "1" is saved as 0.
            if(items[3].equals("1"))
                active=1;

            String qry="update user_table set active='"+active+"' where user_id='"+esc(mob)+"'";
            myclass_save_activate m1=new myclass_save_activate();
            // Each user gets its own task and progress dialog; the loop does not wait for them, so
            // the toast appears as soon as they are queued.
            m1.execute(qry);
        }
        Toast.makeText(this,"Successfully Activated/Deactivated. ",Toast.LENGTH_LONG).show();

    }
    public void disp_all(String res)
    {
        ArrayList<String> al=new ArrayList<>();
        // Records are split on ':::'; the backslash before the colon has no effect in the pattern.
        String[] arr=res.split("\\:::");
        // A reply with no '__' at all holds no record, so the list is cleared.
        if(res.split("__").length>1) {
            for (String str : arr) {

                al.add(str);

            }
            // The adapter keeps arr itself, so its checkbox edits are what save_records later
            // reads through getItemAtPosition.
            LstViewAdapter adapter=new LstViewAdapter(this,R.layout.template_user_permission,R.id.txt_template_users_activate_permission_mob,arr);
            lstview.setAdapter(adapter);
        }
        else
        lstview.setAdapter(null);
    }

    class LstViewAdapter  extends ArrayAdapter<String>
    {
        int groupid;
        ArrayList<String> desc;
        Context context;
        String[] item_list;
        public LstViewAdapter(Context context, int vg, int id, String[] item_list) {
            super(context, vg, id, item_list);
            this.context = context;
            this.groupid = vg;
            this.item_list = item_list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView=convertView;
            // A recycled row already carries its ViewHolder, so views are looked up only when a
            // new row is inflated.
            if(rowView==null)
            {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView=inflater.inflate(groupid,parent,false);
                ViewHolder viewHolder=new ViewHolder();

                viewHolder.txt_nm=rowView.findViewById(R.id.txt_template_users_activate_permission_nm);

                viewHolder.txt_block=rowView.findViewById(R.id.txt_template_users_activate_permission_block);


                viewHolder.txt_mob=rowView.findViewById(R.id.txt_template_users_activate_permission_mob);

                viewHolder.chk_active=rowView.findViewById(R.id.chk_template_users_activate_permission_active);
                rowView.setTag(viewHolder);
            }

            String[] items=item_list[position].split("__");
            ViewHolder holder=(ViewHolder)rowView.getTag();

            holder.txt_nm.setText(items[0]);
            holder.txt_block.setText(items[1]);
            holder.txt_mob.setText(items[2]);
            // The checkbox is set from the stored string on every bind, since a reused row may
            // still show another user's state.
            holder.chk_active.setChecked(items[3].equals("1"));
            // A fresh listener on every bind makes the click write to the position now shown, not
            // the one the row first held.
            holder.chk_active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the list keeps the toggle: this row view is reused for other users when the list scrolls
                    item_list[position]=items[0]+"__"+items[1]+"__"+items[2]+"__"+(((CheckBox)v).isChecked()?"1":"0");
                }
            });

            return  rowView;

        }
        class ViewHolder
        {
            public TextView txt_nm;

            public  TextView txt_block;
            public CheckBox chk_active;
            public TextView txt_mob;


        }
    }
    class myclass_show_all_users extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {

            // Returns the server's raw reply text, which disp_all parses on the main thread.
            String res=Connectivity.get_records_sql(params[0]);
            return res;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_permission.this,"ProgressDialog","Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {

            disp_all(s);
            pd.dismiss();
        }
    }
    class myclass_save_activate extends AsyncTask<String,String,String>
    {
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... params) {
            String res=Connectivity.save_record_sql(params[0]);
            // Only a reply of exactly "1" counts toward cnt.
            if(res.equals("1"))
                cnt++;


            return null;
        }

        @Override
        protected void onPreExecute() {
            pd=ProgressDialog.show(user_permission.this,"ProgressDialog","Saving Activate/Deactivate Users, Wait for a few Seconds");
        }

        @Override
        protected void onPostExecute(String s) {

            pd.dismiss();
        }
    }
}
