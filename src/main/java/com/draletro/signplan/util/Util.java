/*
 * Static helpers that read the app's version code and manifest meta-data, the Android ID and a
 * local IPv4 address, format month names and dates, and colour the status bar. Failed lookups give
 * 0 or an empty string rather than throwing; getEngMon is the exception and throws on a month
 * outside 1..12.
 */
package com.draletro.signplan.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.draletro.signplan.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

public class Util {

    /**
     * Twelve names at indexes 0..11, read through getEngMon with a 1-based month.
     */
    private static final String[] ENG_MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
            "Aug", "Sep", "Oct", "Nov", "Dec"};

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 marks a failed lookup, not a real version.
            return 0;
        }
    }

    /** A meta-data value of the application's manifest entry, or "" when it is not there. */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Checks both a missing meta-data bundle and a missing key; a numeric entry is turned
            // into text, so 123 comes back as "123".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings may give null, which is mapped to "" so callers never get null.
        return id == null ? "" : id;
    }

    public static String getTDChannel(Context context) {
        // Goes through getAppMetaData, so a missing TD_CHANNEL_ID yields "".
        return getAppMetaData(context, "TD_CHANNEL_ID");
    }

    /** The first IPv4 address of this device that is not a loopback one, or "" without one. */
    public static String getLocalIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and that
            // order decides which address is returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a SocketException while listing interfaces, falls through to
            // "".
            e.printStackTrace();
        }
        return "";
    }

    /** month 1..12 to "Jan".."Dec". */
    public static String getEngMon(int month) {
        // month 1 reads index 0, "Jan"; 0 or 13 throws ArrayIndexOutOfBoundsException, and a
        // 0-based CalendarDay month needs +1 first.
        return ENG_MONTHS[month - 1];
    }

    public static String getDateStrMd(long time) {
        // Zero-padded in the default locale and time zone, e.g. "03月07日"; a new formatter is made
        // on each call.
        return new SimpleDateFormat("MM月dd日").format(new Date(time));
    }

    public static void setStatusBarColor(Activity activity) {
        setStatusBarColor(activity, R.color.main);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a resource id, resolved to a colour through ContextCompat before it is
        // applied to the window.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
