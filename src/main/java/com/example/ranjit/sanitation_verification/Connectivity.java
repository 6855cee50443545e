/*
 * Sends SQL text to a SOAP web service and returns the reply as a single string. Every public call
 * builds a SOAP 1.1 request whose only property "qry" carries the query, posts it to URL with the
 * SOAPAction of one service method, and converts the primitive reply with toString. Calls run on
 * whatever thread invokes them, so each first relaxes the StrictMode policy for that thread. The
 * two checks at the end reuse the same path: one tests whether the service answers at all, the
 * other compares the newest version row with Utility.ver.
 */
package com.example.ranjit.sanitation_verification;

import android.os.StrictMode;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Connectivity {
   /**
    * Read once at class load from the system property sanitation.url, falling back to the built-in
    * endpoint; it is public, static and not final, so it can be reassigned, and every later call
    * uses the new value because each method builds its transport from it.
    */
   public static String URL=System.getProperty("sanitation.url","http://203.0.113.10/Sanitation_coverage/webservice.asmx");
    /**
     * Namespace placed on each request element; every SOAP_ACTION string below starts with this
     * same value, so changing one means changing the other.
     */
    public static String NAMESPACE="http://sanitation.example/";
    /**
     * Returns the service reply for a many-record query on the Oracle side; any exception, such as
     * a network failure or a reply that is not a SoapPrimitive, leaves the result as "", and a
     * null reply gives "Null Response".
     */
    public static String get_records_orcl(String qry)
    {

        ArrayList<String> al=new ArrayList<String>();
        final String SOAP_ACTION="http://sanitation.example/get_all_records_orcl";
        final String METHOD_NAME="get_all_records_orcl";
        String res="";

        // On API levels above GINGERBREAD, network I/O on the main thread raises an exception;
        // permitting everything for the current thread lets callers invoke this directly from UI
        // code.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
        {StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
           StrictMode.setThreadPolicy(policy);}

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry",qry);
        SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER110);
        // dotNet makes ksoap2 write the request in the layout that .NET web services read.
        env.dotNet=true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans=new HttpTransportSE(URL);
        try
        {
            trans.call(SOAP_ACTION,env);
            // The cast assumes the service returns a simple value; a complex reply throws
            // ClassCastException, which ends in the catch below.
            SoapPrimitive response=(SoapPrimitive)env.getResponse();
            if (response==null)res="Null Response";
            else
            {
                res=response.toString();

            }


        }

        catch (Exception e){}
          return res;

    }
  /**
   * Same path as get_records_orcl against the SQL-side method; after_login_menu_page splits this
   * reply on ":::" into rows and "__" into fields, so "" or "Null Response" yields no rows there.
   */
  public static String get_records_sql(String qry)
    {
        ArrayList<String> al=new ArrayList<String>();
        final String SOAP_ACTION="http://sanitation.example/get_all_records_sql";
        final String METHOD_NAME="get_all_records_sql";
        String res="";

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
        {StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);}

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry",qry);
        SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER110);
        env.dotNet=true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans=new HttpTransportSE(URL);
        try
        {
            trans.call(SOAP_ACTION,env);
            SoapPrimitive response=(SoapPrimitive)env.getResponse();
            if (response==null)res="Null Response";
            else
            {
                res=response.toString();

            }


        }

        catch (Exception e){}
        return res;

    }

    /**
     * Unlike the record readers, a failure returns the exception's toString instead of "", so an
     * error comes back as text naming the exception and its message.
     */
    public static String save_record_sql(String qry)
    {

        final String SOAP_ACTION="http://sanitation.example/save_record_sql";
        final String METHOD_NAME="save_record_sql";
        String res="";

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry",qry);

        SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER110);
        env.dotNet=true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans=new HttpTransportSE(URL);
        try
        {
            trans.call(SOAP_ACTION,env);
            SoapPrimitive response=(SoapPrimitive)env.getResponse();
            if (response==null)res="Null Response";
            else
            {
                res=response.toString();

            }


        }

        catch (Exception ex)
        {
            res=""+ex;
        }
        return res;

    }
    /**
     * Single-value reader for the Oracle side; any failure gives "", a null reply "Null Response".
     */
    public static String find_one_record_orcl(String qry)
    {
        String res="";
        final String SOAP_ACTION="http://sanitation.example/get_one_record_orcl";
        final String METHOD_NAME="get_one_record_orcl";

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
        {StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);}

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry",qry);
        SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER110);
        env.dotNet=true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans=new HttpTransportSE(URL);
        try
        {
            trans.call(SOAP_ACTION,env);
            SoapPrimitive response=(SoapPrimitive)env.getResponse();
            if (response==null)res="Null Response";
            else
            {
                res=response.toString();

            }


        }

        catch (Exception e){}

        return res;


    }
    /**
     * Single-value reader for the SQL side, also used by check_update_version; any failure gives
     * "", a null reply "Null Response".
     */
    public static String find_one_record_sql(String qry)
    {
        String res="";
        final String SOAP_ACTION="http://sanitation.example/get_one_record_sql";
        final String METHOD_NAME="get_one_record_sql";

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
        {StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);}

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry",qry);
        SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER110);
        env.dotNet=true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans=new HttpTransportSE(URL);
        try
        {
            trans.call(SOAP_ACTION,env);
            SoapPrimitive response=(SoapPrimitive)env.getResponse();
            if (response==null)res="Null Response";
            else
            {
                res=response.toString();

            }


        }

        catch (Exception e){}

        return res;


    }
    /**
     * Row readers report failures the same way as save_record_sql, returning the exception text
     * rather than "".
     */
    public static String get_one_row_orcl(String qry)
    {
        final String SOAP_ACTION="http://sanitation.example/get_one_row_orcl";
        final String METHOD_NAME="get_one_row_orcl";
        String res="";

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry",qry);

        SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER110);
        env.dotNet=true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans=new HttpTransportSE(URL);
        try
        {
            trans.call(SOAP_ACTION,env);
            SoapPrimitive response=(SoapPrimitive)env.getResponse();
            if (response==null)res="Null Response";
            else
            {
                res=response.toString();

            }


        }

        catch (Exception ex)
        {
            res=""+ex;
        }
        return  res;


    }
    public static String get_one_row_sql(String qry)
    {
        final String SOAP_ACTION="http://sanitation.example/get_one_row_sql";
        final String METHOD_NAME="get_one_row_sql";
        String res="";

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("qry",qry);

        SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER110);
        env.dotNet=true;
        env.setOutputSoapObject(request);
        HttpTransportSE trans=new HttpTransportSE(URL);
        try
        {
            trans.call(SOAP_ACTION,env);
            SoapPrimitive response=(SoapPrimitive)env.getResponse();
            if (response==null)res="Null Response";
            else
            {
                res=response.toString();

            }


        }

        catch (Exception ex)
        {
            res=""+ex;
        }
        return  res;


    }



    // 0 = call failed, 1 = server answered, 2 = server answered with an empty response
    public static int check_db_connectivity()
    {
        // Status is assigned only after trans.call returns, so a timeout, unreachable host or
        // server fault leaves it at 0.
        int status=0;
        try
        {
            final String SOAP_ACTION="http://sanitation.example/get_one_record_sql";
            final String METHOD_NAME="get_one_record_sql";

            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
            {StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);}

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            // The count itself is never read; only whether a reply arrives decides the status.
            String qry="select count(*) 'cnt' from vo_hns_user_table";
            request.addProperty("qry",qry);
            SoapSerializationEnvelope env=new SoapSerializationEnvelope(SoapEnvelope.VER110);
            env.dotNet=true;
            env.setOutputSoapObject(request);
            HttpTransportSE trans=new HttpTransportSE(URL);

                trans.call(SOAP_ACTION,env);
                SoapPrimitive response=(SoapPrimitive)env.getResponse();
                if (response==null)status=2;
                else
                {
                    status=1;
                }
        }
        catch (Exception e){}
        return status;

    }

    /**
     * Returns true only when the newest vo_hns_version row by release_date equals Utility.ver
     * ignoring case, e.g. a reply "VER 1.3" against "ver 1.3" is true; a failed call returns "",
     * which does not match, so the result is false.
     */
    public static boolean check_update_version()
   {
       String qry="select top 1 ver from vo_hns_version order by release_date desc";
       String res=find_one_record_sql(qry);

       if(res.equalsIgnoreCase(Utility.ver))return true;
         else return  false;

   }


}
