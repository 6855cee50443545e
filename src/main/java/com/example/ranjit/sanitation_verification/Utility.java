/*
 * Static helpers shared by the screens: a builder for simple OK dialogs, location lookups, device
 * and network inspection, and calendar arithmetic. The location path runs getCurrentLocation
 * through getLat and getLong, each of which requests the fine-location permission when missing and
 * then reads a GpsTracker, before Geocoder turns the coordinates into an address line. The public
 * static fields hold app-wide state; ver is the value Connectivity.check_update_version compares
 * with the server.
 */
package com.example.ranjit.sanitation_verification;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utility {
     public static boolean ismsg=false;
     public static String msg="";
   public static String ver="ver 1.3";
     public static boolean db_status=false;
     /**
      * Returns the builder rather than a dialog, so callers chain show(); the OK button has no
      * listener and just dismisses, and the title set after create() still applies because show()
      * builds a new dialog from the builder.
      */
     public  static AlertDialog.Builder msgdlg(Activity cntx, String txttitle, String msg)
    {
        AlertDialog.Builder bldr=new AlertDialog.Builder(cntx);
        bldr.setMessage(msg);
        bldr.setPositiveButton("OK",null);
        bldr.setCancelable(true);
        bldr.create();
        bldr.setTitle(txttitle);
        return bldr;

    }

    public static double getLat(Activity activity){
        double lat=0.0;
        try {
            // requestPermissions only starts the system prompt and returns at once, so a call
            // without the grant goes on to the tracker before the user answers; 101 is the request
            // code handed back to the activity's result callback.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 101);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        GpsTracker gpsTracker=new GpsTracker(activity);
        // When the tracker reports it cannot get a location, the 0.0 default is returned.
        if(gpsTracker.canGetLocation())
            lat=gpsTracker.getLatitude();

        return lat;
    }
    public static double getLong(Activity activity){
        double lon=0.0;
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        GpsTracker gpsTracker=new GpsTracker(activity);
        if(gpsTracker.canGetLocation())
            lon=gpsTracker.getLongitude();

        return lon;
    }
    public static String getCurrentLocation(Activity activity) {
        String address="";
        // Latitude and longitude come from two separate trackers, and each lookup repeats the
        // permission request if it is still missing.
        double lat=getLat(activity);
        double lon=getLong(activity);
        Geocoder geocoder=new Geocoder(activity, Locale.getDefault());
        try{
            // An empty result list makes get(0) throw; that or a geocoder I/O error ends in the
            // catch, leaving address empty.
            List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
            address =addresses.get(0).getAddressLine(0);
        }
        catch (Exception e){}


        return address;
    }


    public static String getDeviceUniqueID(Activity activity){
        // after_login_menu_page passes this ANDROID_ID value as device_id when opening the
        // per-user report.
        String device_unique_id = Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return device_unique_id;
    }
   public static String get_mobile_location(Activity cntx)
    {
        String s = "Patna";
        return s;
    }

    public static int get_wifi_net_speed(Activity cntx) {

        WifiManager wifiManager =(WifiManager)cntx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> wifiList;
        wifiList = wifiManager.getScanResults();
        for(ScanResult scanResult : wifiList){
            int level = WifiManager.calculateSignalLevel(scanResult.level, 5);
            String s =""+level;
         }

        // Returns the raw RSSI in dBm of the current Wi-Fi connection, not the 0 to 4 level
        // computed from it; the sync button treats -80 or lower as too weak.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int c = wifiInfo.getRssi();
        int level = WifiManager.calculateSignalLevel(c, 5);
            String s =""+c;
        return c;
    }

    public static String get_internet_type_mobile( Activity cntx)
     {
         String msg="";
         ConnectivityManager cm;
         NetworkInfo     info;
         cm= (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
         // Only "WIFI", "3G", "4G" or "UNKNOWN" are ever assigned; other mobile subtypes and other
         // network types return "".
         info = cm.getActiveNetworkInfo();

         if (info.getType() == ConnectivityManager.TYPE_WIFI) {msg  =  "WIFI";}
         else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
         {
         if(info.getSubtype()==TelephonyManager.NETWORK_TYPE_UMTS  || info.getSubtype()==TelephonyManager.NETWORK_TYPE_HSDPA || info.getSubtype()==TelephonyManager.NETWORK_TYPE_HSPA || info.getSubtype()==TelephonyManager.NETWORK_TYPE_HSUPA || info.getSubtype()==TelephonyManager.NETWORK_TYPE_HSPA)
         {msg="3G";}
         else if(info.getSubtype()==TelephonyManager.NETWORK_TYPE_LTE || info.getSubtype()==TelephonyManager.NETWORK_TYPE_IWLAN)
         {msg="4G";}
         // This check stands outside the chain above, so an UNKNOWN subtype replaces whatever was
         // set, while known subtypes are left as they are.
         if(info.getSubtype()==TelephonyManager.NETWORK_TYPE_UNKNOWN)msg="UNKNOWN";

         }
         return msg;

     }


    public static long total_days_till_31_march_2018()
    {
        Calendar cal_to = Calendar.getInstance();
        // Only date fields are changed, so the target keeps the current time of day and the
        // difference is close to a whole number of days.
        cal_to.set(Calendar.DAY_OF_MONTH,31);
        cal_to.set(Calendar.MONTH, 2);
        cal_to.set(Calendar.YEAR, 2018);

        Calendar cal_from = Calendar.getInstance();
        long different =cal_to.getTimeInMillis()- cal_from.getTimeInMillis();
        // Integer division drops partial days: 216,000,000 ms is 2.5 days and becomes 2; a target
        // already past gives a negative count.
        long diffDays = different / (24 * 60 * 60 * 1000);
        return  diffDays;

    }

    public static int get_current_year()
    {
        int yr=Calendar.getInstance().get(Calendar.YEAR);
         return yr;

    }
    public static int get_current_month()
    {
        // Calendar.MONTH is zero-based: January is 0 and December 11.
        int mon=Calendar.getInstance().get(Calendar.MONTH);
        return mon;

    }
    public static int get_current_days()
    {
        int days=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return days;

    }
    public static void sleep(int millis)
    {
        // Interruption or a negative argument throws inside Thread.sleep and is caught, so the
        // call simply returns early.
        try {Thread.sleep(millis);}catch (Exception e){}
    }
    public  static  boolean check_network_Available(Activity cntx)
    {
        boolean avl=false;
        ConnectivityManager   cm = (ConnectivityManager) cntx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo    ni = cm.getActiveNetworkInfo();
        // No active network (null) counts as unavailable, as does a network that exists but is not
        // connected.
        if(ni==null||!ni.isConnected())avl=false;else avl=true;
        return avl;
    }


}
