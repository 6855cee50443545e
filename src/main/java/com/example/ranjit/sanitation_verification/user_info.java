/*
 * Holds the signed-in user's details in static fields shared across screens; user_permission reads
 * dist_nm to choose which users to list.
 */
package com.example.ranjit.sanitation_verification;

public class user_info {
    public static int ind=0;
    public static String user_nm;
    public static String user_id;
    public static String mob_no;
    public static String user_level;
    public static String dist_nm;
    public static String block_nm;
    public static String device_id;
    public static int active;
    public static String utype;
}
