/*
 * Holds the ad SDK identifiers, the preferences file name, the key for the saved count, and the
 * number of taps between ads.
 */
package br.com.quavomex.contator;

public class Constants {

    public static String ADCOLONY_APP_ID = "ADCOLONY_APP_ID";
    public static String ADCOLONY_ZONE_ID = "ADCOLONY_ZONE_ID";
    public static String STARTAPP_ID = "STARTAPP_APP_ID";
    public static String PREFS = "apcpont";
    public static String PREFS_OLD_NUMBER = "oldnumber";
    public static int RUNS_LIMIT = 20;
}
