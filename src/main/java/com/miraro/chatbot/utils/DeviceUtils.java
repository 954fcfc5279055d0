/*
 * Builds JSON snapshots of the host app, the device and its environment for the chatbot SDK. It
 * reads from the ElvaServiceController and ElvaData singletons, Android system services and build
 * constants. getPhoneInfo collects the fullest set, and getPhoneDefaultInfo a smaller set that
 * needs no Context. getGameInfoPhoneInfoForWeb turns the Context-based web variant into a string
 * and falls back to the default set when that yields nothing. Each builder fills APPLICATION,
 * HARDWARE and OTHER sub-objects, adds CUSTOMDATA only when present, and creates the outer object
 * last, so a failure before that point returns null.
 */
package com.miraro.chatbot.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.facebook.device.yearclass.YearClass;
import com.miraro.chatbot.controller.ElvaServiceController;
import com.miraro.chatbot.data.ElvaData;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceUtils {

    /**
     * Returns "Unknown" when there is no ConnectivityManager or no active network, otherwise the
     * NetworkInfo type name. Callers wrap this in a SecurityException catch, so a missing
     * network-state permission only drops this one field.
     */
    private static String getNetworkType(Context context) {
        String type = "Unknown";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            final NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                type = ni.getTypeName();
            }
        }
        return type;
    }

    /**
     * Reads level and scale from the sticky battery intent and reports a whole-number percentage
     * string, for example level 45 of scale 50 gives "90%".
     */
    private static String getBatteryLevel(Intent batteryStatus) {
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Dividing by a float keeps the fraction until the int cast truncates it, so level 2 of
        // scale 3 gives 66, not 67.
        int batteryPct = (int) (100 * level / (float) scale);
        String batteryLevel = batteryPct + "%";
        return batteryLevel;
    }

    /**
     * A full battery counts as "Charging" along with an actively charging one. Any other status,
     * including a missing extra (-1), gives "Not charging".
     */
    private static String getBatteryStatus(Intent batteryStatus) {
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        String battery_status = isCharging == true ? "Charging" : "Not charging";
        return battery_status;
    }

    /**
     * Gathers every field the SDK reports. It needs the controller's manufacturer, user and device
     * info to exist already, because a null there throws inside the try, is caught, and makes the
     * method return null.
     */
    public static JSONObject getPhoneInfo(Context context) {
        JSONObject phoneInfo = null;
        JSONObject applicationInfo = new JSONObject();
        JSONObject hardwareInfo = new JSONObject();
        JSONObject otherInfo = new JSONObject();
        try {

            applicationInfo.put("Name", ElvaServiceController.getInstance().getManufacturerInfo().getHostAppName());
            applicationInfo.put("Application_Identifier", ElvaServiceController.getInstance().getManufacturerInfo().getHostPackageName());
            applicationInfo.put("Application_Version", ElvaServiceController.getInstance().getManufacturerInfo().getHostAppVersion());
            applicationInfo.put("ServerId", ElvaServiceController.getInstance().getUserInfo().getServerId());
            hardwareInfo.put("AdvertiseId", ElvaServiceController.getInstance().getDeviceInfo().getAdvertiseId());
            hardwareInfo.put("DeviceId", ElvaServiceController.getInstance().getDeviceInfo().getDeviceId());
            hardwareInfo.put("Device_Model", Build.MODEL);
            otherInfo.put("OS_Version", Build.VERSION.RELEASE);
            otherInfo.put("Platform", "android");
            otherInfo.put("Language", ElvaData.getInstance().getUserLanguage());
            otherInfo.put("SDK_Version", Constants.SDK_VERSION);
            otherInfo.put("sdkVersionDetail", Constants.SDK_VERSION_DETAIL);
            otherInfo.put("IPAddress", ABMqttUtil.netIp);
            otherInfo.put("parseRegisterId", ElvaServiceController.getInstance().getUserInfo().getParseId());
            // YearClass.get gives an estimated device year as an int, and it is stored as a
            // string.
            otherInfo.put("yearClass", Integer.toString(YearClass.get(context)));


            // DeviceToken is always written, as an empty string when the stored token is empty, so
            // consumers can rely on the key.
            if(!CommonUtils.isEmpty(ElvaServiceController.getInstance().getUserInfo().getDeviceToken()))
                otherInfo.put("DeviceToken", ElvaServiceController.getInstance().getUserInfo().getDeviceToken());
            else
                otherInfo.put("DeviceToken", "");

            // Storage figures are computed only when permissionFlag is set. Otherwise
            // Free_Space_Phone and Total_Space_Phone are absent from HARDWARE.
            if (ElvaServiceController.getInstance().permissionFlag) {
                StatFs stat_phone = new StatFs(Environment.getDataDirectory().getPath());
                double bytesAvailable_phone = 0;
                double free_phone_memory = 0;
                double total_phone_memory = 0;
                // 2^30 bytes, so the figures are binary gigabytes.
                double bytes_In_One_GB = 1073741824;

                // API 18 and later use the long block getters. Older releases use the int getters
                // and cast the block size to long so the product is computed in long arithmetic.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // bytesAvailable_phone is reused: it first holds the free bytes, then the
                    // total bytes.
                    bytesAvailable_phone = stat_phone.getAvailableBlocksLong() * stat_phone.getBlockSizeLong();
                    free_phone_memory = bytesAvailable_phone / bytes_In_One_GB;
                    // Rounds to two decimals: 12.3456 becomes 1234.56, which rounds to 1235 and
                    // gives 12.35.
                    free_phone_memory = Math.round(free_phone_memory * 100.0) / 100.0;
                    bytesAvailable_phone = stat_phone.getBlockCountLong() * stat_phone.getBlockSizeLong();
                    total_phone_memory = bytesAvailable_phone / bytes_In_One_GB;
                    total_phone_memory = Math.round(total_phone_memory * 100.0) / 100.0;


                } else {
                    bytesAvailable_phone = stat_phone.getAvailableBlocks() * (long) stat_phone.getBlockSize();
                    free_phone_memory = bytesAvailable_phone / bytes_In_One_GB;
                    free_phone_memory = Math.round(free_phone_memory * 100.0) / 100.0;
                    bytesAvailable_phone = stat_phone.getBlockCount() * (long) stat_phone.getBlockSize();
                    total_phone_memory = bytesAvailable_phone / bytes_In_One_GB;
                    total_phone_memory = Math.round(total_phone_memory * 100.0) / 100.0;
                }

                // Stored as text with a unit, for example "12.35 GB".
                hardwareInfo.put("Free_Space_Phone", free_phone_memory + " GB");
                hardwareInfo.put("Total_Space_Phone", total_phone_memory + " GB");

            }

            // Registering a null receiver for the sticky battery broadcast returns the last
            // battery intent without keeping a registration. When it is null, both battery keys
            // are left out.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryStatus != null) {

                hardwareInfo.put("Battery_Level", getBatteryLevel(batteryStatus));
                hardwareInfo.put("Battery_Status", getBatteryStatus(batteryStatus));
            }

            // Carrier and Country_Code come from telephony, and Country_Code is the SIM's ISO
            // country. Both are skipped when the service is unavailable.
            TelephonyManager telMgr = (TelephonyManager) (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            //Check null
            if (telMgr != null) {
                otherInfo.put("Carrier", telMgr.getNetworkOperatorName());
                otherInfo.put("Country_Code", telMgr.getSimCountryIso());
            }

            // This nested try keeps a SecurityException from aborting the whole snapshot, and only
            // Network_Type is lost.
            try {
                otherInfo.put("Network_Type", getNetworkType(context));
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            // The outer object is created only after the sub-objects are filled, so any earlier
            // exception leaves phoneInfo null.
            phoneInfo = new JSONObject();
            // CUSTOMDATA is added only when the stored custom data is non-null and not the empty
            // string.
            if(ElvaServiceController.getInstance().getUserInfo().getCustomData() != null && !ElvaServiceController.getInstance().getUserInfo().getCustomData().equals(""))
                phoneInfo.put("CUSTOMDATA", ElvaServiceController.getInstance().getUserInfo().getCustomData());
            phoneInfo.put("APPLICATION", applicationInfo);
            phoneInfo.put("HARDWARE", hardwareInfo);
            phoneInfo.put("OTHER", otherInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return phoneInfo;
    }


    /**
     * Builds a reduced snapshot with no Context, battery, storage, telephony or network data. Like
     * the other builders, it returns null if any lookup throws before the outer object is made.
     */
    public static JSONObject getPhoneDefaultInfo() {
        JSONObject phoneInfo = null;
        JSONObject applicationInfo = new JSONObject();
        JSONObject hardwareInfo = new JSONObject();
        JSONObject otherInfo = new JSONObject();
        try {

            applicationInfo.put("Name", ElvaServiceController.getInstance().getManufacturerInfo().getHostAppName());
            applicationInfo.put("Application_Identifier", ElvaServiceController.getInstance().getManufacturerInfo().getHostPackageName());
            applicationInfo.put("Application_Version", ElvaServiceController.getInstance().getManufacturerInfo().getHostAppVersion());
            hardwareInfo.put("Device_Model", Build.MODEL);
            otherInfo.put("Platform", "android");
            otherInfo.put("Language", ElvaData.getInstance().getUserLanguage());
            // Without telephony here, Country_Code is filled with the user language value.
            otherInfo.put("Country_Code", ElvaData.getInstance().getUserLanguage());
            otherInfo.put("SDK_Version", Constants.SDK_VERSION);
            otherInfo.put("sdkVersionDetail", Constants.SDK_VERSION_DETAIL);
            otherInfo.put("IPAddress", ABMqttUtil.netIp);
            otherInfo.put("OS_Version", Build.VERSION.RELEASE);

            phoneInfo = new JSONObject();
            if(ElvaServiceController.getInstance().getUserInfo().getCustomData() != null && !ElvaServiceController.getInstance().getUserInfo().getCustomData().equals(""))
                phoneInfo.put("CUSTOMDATA", ElvaServiceController.getInstance().getUserInfo().getCustomData());
            phoneInfo.put("APPLICATION", applicationInfo);
            phoneInfo.put("HARDWARE", hardwareInfo);
            phoneInfo.put("OTHER", otherInfo);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return phoneInfo;
    }

    /**
     * Returns null for a null context. Battery data here depends on permissionFlag. Only
     * JSONException is caught, so other runtime exceptions from the lookups reach the caller.
     */
    private static JSONObject getPhoneInfoForWeb(Context context) {
        JSONObject phoneInfo = null;
        JSONObject applicationInfo = new JSONObject();
        JSONObject hardwareInfo = new JSONObject();
        JSONObject otherInfo = new JSONObject();

        if(context != null) {
            try {

                if (ElvaServiceController.getInstance().permissionFlag) {
                    Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    if (batteryStatus != null) {
                        hardwareInfo.put("Battery_Level", getBatteryLevel(batteryStatus));
                        hardwareInfo.put("Battery_Status", getBatteryStatus(batteryStatus));
                    }
                }

                applicationInfo.put("Name", ElvaServiceController.getInstance().getManufacturerInfo().getHostAppName());
                applicationInfo.put("Application_Identifier", ElvaServiceController.getInstance().getManufacturerInfo().getHostPackageName());
                applicationInfo.put("Application_Version", ElvaServiceController.getInstance().getManufacturerInfo().getHostAppVersion());
                hardwareInfo.put("Device_Model", Build.MODEL);
                otherInfo.put("OS_Version", Build.VERSION.RELEASE);
                otherInfo.put("Platform", "android");
                otherInfo.put("Language", ElvaData.getInstance().getUserLanguage());
                // This language value is a placeholder that the SIM country ISO below replaces
                // when a TelephonyManager is available, since put overwrites the key.
                otherInfo.put("Country_Code", ElvaData.getInstance().getUserLanguage());
                otherInfo.put("SDK_Version", Constants.SDK_VERSION);
                otherInfo.put("sdkVersionDetail", Constants.SDK_VERSION_DETAIL);
                otherInfo.put("IPAddress", ABMqttUtil.netIp);
                otherInfo.put("yearClass", Integer.toString(YearClass.get(context)));

                TelephonyManager telMgr = (TelephonyManager) (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                //Check null
                if (telMgr != null) {
                    otherInfo.put("Carrier", telMgr.getNetworkOperatorName());
                    otherInfo.put("Country_Code", telMgr.getSimCountryIso());
                }

                try {
                    otherInfo.put("Network_Type", getNetworkType(context));
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

                phoneInfo = new JSONObject();
                if (ElvaServiceController.getInstance().getUserInfo().getCustomData() != null && !ElvaServiceController.getInstance().getUserInfo().getCustomData().equals(""))
                    phoneInfo.put("CUSTOMDATA", ElvaServiceController.getInstance().getUserInfo().getCustomData());
                phoneInfo.put("APPLICATION", applicationInfo);
                phoneInfo.put("HARDWARE", hardwareInfo);
                phoneInfo.put("OTHER", otherInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return phoneInfo;
    }

    /**
     * Returns the web snapshot as a JSON string. It tries the Context-based variant first and uses
     * the default variant when the first is null or empty by CommonUtils.isEmpty.
     */
    public static String getGameInfoPhoneInfoForWeb(Context context) {
        JSONObject phoneInfo = getPhoneInfoForWeb(context);

        // A null snapshot becomes "", which then triggers the fallback.
        String phoneInfoStr = phoneInfo == null ? "" : phoneInfo.toString();
        if (CommonUtils.isEmpty(phoneInfoStr)) {
            // use default phone info
            phoneInfo = getPhoneDefaultInfo();
            phoneInfoStr = phoneInfo == null ? "" : phoneInfo.toString();
            // If the fallback is empty too, the method returns "" and never null.
            if (CommonUtils.isEmpty(phoneInfoStr)) {
                phoneInfoStr = "";
            }
        }
        return phoneInfoStr;
    }


}
