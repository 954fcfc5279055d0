/*
 * Static helpers for an Android SDK that read the app's manifest meta-data, device and build
 * properties, hashes, price conversions, network addresses, package and APK details, plus a few
 * view and phone-number utilities. The methods share no state beyond the log tag and can be called
 * in any order. getDeviceId and getAndroidId first read getMataDatasFromManifest, so manifest
 * meta-data flags decide whether those identifiers are read at all. The hex-producing hash helpers
 * share convertByteToHex. Most failures are caught and logged, so callers get an empty string,
 * null or false rather than an exception and must handle those fallbacks.
 */
package com.wa.sdk.common.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.wa.sdk.WAConstants;
import com.wa.sdk.common.bean.WAApkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WAUtil {

    /**
     * Log tag used by some of the methods below; others log under WAConstants.TAG instead.
     */
    private final static String TAG = "WAUtil";

    /**
     * Reads one meta-data entry of the calling app's own package and turns it into text with
     * String.valueOf, so a boolean true becomes "true" and an integer 5 becomes "5". Returns ""
     * when the app has no meta-data bundle, the key is absent or the package lookup fails.
     */
    public static String getMataDataFromManifest(Context context, String key) {
        try {
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;

            if (bundle == null) {
                return "";
            }
            if (bundle.containsKey(key)) {
                return String.valueOf(bundle.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG,"Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
        return "";
    }

    /**
     * Returns the raw meta-data bundle, or null both when the app declares no meta-data and when
     * the lookup fails, so callers must null-check as getDeviceId and getAndroidId do.
     */
    public static Bundle getMataDatasFromManifest(Context context) {
        try {
            ApplicationInfo applicationInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG,"Failed to load meta-data, NameNotFound: " + e.getMessage());
        }
        return null;
    }

    /**
     * Get device id(IMEI)
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        // Opt-in gate: the ENABLE_IM meta-data boolean must be present and true, otherwise an
        // empty string is returned without touching the telephony service.
        Bundle metaData = getMataDatasFromManifest(context);
        boolean isAllow =
                metaData != null && metaData.getBoolean("com.wa.sdk.interface.ENABLE_IM", false);

        if (!isAllow) {
            return "";
        }

        String deviceId = null;
        try {
            TelephonyManager tm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // API levels below 26 (O) read getDeviceId and levels 26 and up read getImei. Any
            // exception, such as a SecurityException when the phone permission isn't granted, is
            // logged and yields "".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                deviceId = tm.getDeviceId();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                deviceId = tm.getDeviceId();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deviceId = tm.getImei();
            }
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
        }

        return deviceId != null ? deviceId : "";
    }


    public static String getDeviceType() {
        // Brand and model joined by a single space, for example "BRAND MODEL".
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getDeviceName() {
        // Returns an empty string on every device.
        return "";
    }


    public static int getClientOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getClientOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getClientModel() {
        return Build.MODEL;
    }

    public static String getClientBoard() {
        return Build.BOARD;
    }

    public static String getClientDevice() {
        return Build.DEVICE;
    }

    public static String getClientBuildId() {
        return Build.ID;
    }

    public static String getClientBrand() {
        return Build.BRAND;
    }

    public static long getClientBuildTime() {

        // Build time of the system image in milliseconds since the epoch.
        return Build.TIME;
    }

    public static String getCurrentCountryCode() {


        // Uses the JVM default locale, not the resources configuration read by getCurrentLanguage.
        // The result is empty when that locale has no region.
        return Locale.getDefault().getCountry();
    }

    public static String getSimOperator(Context context) {
        String _SimOperator = "";

        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM's MCC+MNC string. Any exception is logged and leaves the initial empty
            // string as the result.
            _SimOperator = tm.getSimOperator();
        } catch (Exception e) {
            LogUtil.e(WAConstants.TAG, LogUtil.getStackTrace(e));
        }

        return _SimOperator;
    }

    /**
     * Total size of the data partition, formatted for display by Formatter, so the text depends on
     * the context's locale. The context is used only for that formatting.
     */
    public static String getStorageSize(Context context) {
        File data = Environment.getDataDirectory();
        StatFs statFs = new StatFs(data.getPath());

        long l;

        // getTotalBytes exists only from API 18. Older levels multiply block size by block count.
        // The cast to long comes before the multiply, so 4096-byte blocks times 16,000,000 blocks
        // gives 65,536,000,000 instead of overflowing an int's 2,147,483,647.
        if (Build.VERSION.SDK_INT < 18) {
            l = (long) statFs.getBlockSize() * statFs.getBlockCount();
        } else {
            try {
                l = statFs.getTotalBytes();
            } catch (NoSuchMethodError err) {
                l = (long) statFs.getBlockSize() * statFs.getBlockCount();
            }
        }
        return Formatter.formatFileSize(context, l);
    }

    public static Long getCurrentTimestamp() {
        // Unix time in whole seconds, with the millisecond remainder truncated, returned boxed as
        // Long.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * MD5 over the string's bytes in the platform default charset, so non-ASCII input hashes by
     * that charset. The output is always 32 lowercase hex characters.
     */
    public static String getMD5Hex(final String inputString) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(inputString.getBytes());
        byte[] byteData = md.digest();
        return convertByteToHex(byteData);
    }


    /**
     * Returns null when the file doesn't exist. The file is read in 16 KiB chunks, so memory use
     * stays flat for large files. IOException propagates to the caller, and the finally block
     * closes the stream either way.
     */
    public static String getFileMD5(String path) throws IOException, NoSuchAlgorithmException {

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);

            byte[] buffer = new byte[16384];
            int len;
            MessageDigest md5 = MessageDigest.getInstance("MD5");

            while ((len = fis.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            return convertByteToHex(md5.digest());
        } finally {
            if (null != fis) {
                fis.close();
            }
        }
    }


    /**
     * build hash with SHA-1
     */
    public static String getSHAWithBase64(String str) {
        // A null input gives "". The "SHA" algorithm name selects SHA-1, whose 20-byte digest
        // encodes to 28 Base64 characters. Base64.DEFAULT also appends a newline, so the result is
        // 29 characters ending in "\n", unlike getSignSHAWithMD5, which uses NO_WRAP.
        if (str == null) {
            return "";
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("SHA");
            messageDigest.update(str.getBytes());
            return Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Two-stage fingerprint: the SHA-1 of the signature bytes is Base64-encoded without line
     * breaks (28 characters), and that text is then MD5-hashed with getMD5Hex into 32 hex
     * characters. A null signature or a missing algorithm yields "".
     */
    public static String getSignSHAWithMD5(Signature signature) {
        String signatureStr = "";
        if (signature != null) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String SHAWithBase64 = Base64.encodeToString(md.digest(), Base64.NO_WRAP);

                signatureStr = getMD5Hex(SHAWithBase64);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return signatureStr;
    }

    /**
     * Micros to doller
     */
    public static float microsToDollar(long price) {
        // Shifts the decimal point six places, so 1,990,000 micros becomes 1.99. The result is
        // then narrowed to float precision.
        try {
            BigDecimal priceFloat = new BigDecimal(price);
            priceFloat = priceFloat.movePointLeft(6);
            return priceFloat.floatValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return price / 1000000f;
    }

    /**
     * Doller to Micros
     */
    public static long dollerToMicros(float price) {

        try {
            // Building the BigDecimal from String.valueOf uses the float's shortest decimal text,
            // so 1.99f becomes "1.99" and then 1,990,000. Constructing it from the float itself
            // would carry the binary expansion 1.9900000095... instead. longValue truncates any
            // fraction of a micro.
            BigDecimal priceFloat = new BigDecimal(String.valueOf(price));
            priceFloat = priceFloat.movePointRight(6);
            return priceFloat.longValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return (long) price * 1000000;
    }

    public static String getTimeZone() {

        // Pattern "Z" formats the default zone's offset at the current instant, for example
        // "+0800" or "-0500", so daylight-saving time is reflected.
        SimpleDateFormat dateFormat = new SimpleDateFormat("Z", Locale.getDefault());


        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Walks every network interface and keeps site-local addresses (private ranges such as
     * 10.x.x.x or 192.168.x.x) that are neither loopback nor link-local.
     */
    public static String getIPAddress(boolean onlyCurrent) {

        StringBuilder ipStringBuilder = new StringBuilder();

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();

                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();

                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress.isSiteLocalAddress()) {
                        String ip = inetAddress.getHostAddress();
                        if (null != ip && onlyCurrent) {
                            return ip;
                        }
                        ipStringBuilder.append(inetAddress.getHostAddress() + "\n");
                    }
                }
            }
        } catch (SocketException e) {
        }
        // A SocketException ends the walk silently, so the result holds whatever was collected
        // before it, possibly "".
        return ipStringBuilder.toString();
    }

    @SuppressLint("MissingPermission")
    public static String getMac(Context context) {

        // Returns "" when the Wi-Fi service or its connection info is unavailable. Otherwise it
        // returns whatever the platform reports as the MAC address.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (null == wifi) {
            return "";
        }
        WifiInfo wifiInfo = wifi.getConnectionInfo();

        if (null == wifiInfo) {
            return "";
        }
        return wifiInfo.getMacAddress();
    }

    private static String convertByteToHex(byte[] byteData) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteData.length; i++) {
            // Adding 0x100 forces a three-digit hex number whose leading 1 is then dropped, which
            // zero-pads each byte to two digits: byte 0x0A gives 266, then "10a", then "0a". Byte
            // -1 is masked to 255, giving 511, then "1ff", then "ff".
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }

    /**
     * Checks the permissions the app requests in its manifest, not whether they are granted at
     * runtime. A null or empty collection counts as satisfied and returns true.
     */
    public static boolean checkPermissions(Context context, Collection<String> permisions) {

        if (permisions == null || permisions.isEmpty()) {
            return true;
        }

        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Set<String> permisionSet = new TreeSet<>();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissionStrings = packageInfo.requestedPermissions;

            if (permissionStrings != null) {
                for (String permissionsString : permissionStrings) {
                    permisionSet.add(permissionsString);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return permisionSet.containsAll(permisions);
    }

    /**
     * get APK info
     *
     * @param archiveFilePath archiveFilePath
     * @return WAApkInfo
     */
    public static WAApkInfo getAPKInfo(String archiveFilePath) {
        // Parses an APK file through the platform's hidden PackageParser class using reflection.
        // The first declared constructor is used when it takes no arguments or exactly one, and
        // the one argument is the archive path. A constructor with more parameters returns null.
        try {
            Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
            Constructor[] constructors = pkgParserCls.getDeclaredConstructors();
            Constructor constructor = null;
            if (null == constructors || constructors.length < 1) {
                return null;
            }

            constructor = constructors[0];

            Class<?>[] typeArgs = constructor.getParameterTypes();
            Object instance = null;
            if (null == typeArgs || typeArgs.length < 1) {
                instance = constructor.newInstance();
            } else if (typeArgs.length == 1) {
                Object[] valueArgs =
                        {
                                archiveFilePath
                        };
                instance = constructor.newInstance(valueArgs);
            } else {
                return null;
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();

            // The first public method named parsePackage found in getDeclaredMethods is used. That
            // array's order is unspecified, so when several overloads exist, which one is picked
            // depends on the runtime.
            Method[] methods = pkgParserCls.getDeclaredMethods();

            Method method = null;

            for (Method tmpMethod : methods) {
                if (!Modifier.isPublic(tmpMethod.getModifiers())) {
                    continue;
                }
                if (!"parsePackage".equals(tmpMethod.getName())) {
                    continue;
                }
                LogUtil.e(WAConstants.TAG, "Find parsePackage method success");
                method = tmpMethod;
                break;
            }

            if (null == method) {
                LogUtil.e(WAConstants.TAG, "Find parsePackage method failed");
                return null;
            }

            Class<?>[] classArgs = method.getParameterTypes();
            Object[] paramsArgs = new Object[classArgs.length];

            // Arguments are placed by parameter type into fixed slots: (File, int flags) for the
            // two-parameter form, and (File, String path, DisplayMetrics, int flags) for the
            // four-parameter form. The flags are always GET_SIGNATURES.
            if (paramsArgs.length == 2) {
                for (int i = 0; i < classArgs.length; i++) {
                    if (File.class.getName().equals(classArgs[i].getName())) {
                        paramsArgs[0] = new File(archiveFilePath);
                    } else if (int.class.getName().equals(classArgs[i].getName())) {
                        paramsArgs[1] = PackageManager.GET_SIGNATURES;
                    }
                }

            } else if (paramsArgs.length == 4) {
                for (int i = 0; i < classArgs.length; i++) {
                    if (File.class.getName().equals(classArgs[i].getName())) {
                        paramsArgs[0] = new File(archiveFilePath);

                    } else if (String.class.getName().equals(classArgs[i].getName())) {
                        paramsArgs[1] = archiveFilePath;
                    } else if (DisplayMetrics.class.getName().equals(classArgs[i].getName())) {
                        paramsArgs[2] = displayMetrics;

                    } else if (int.class.getName().equals(classArgs[i].getName())) {
                        paramsArgs[3] = PackageManager.GET_SIGNATURES;
                    }
                }
            }

            // The parser returns a package object, or null when parsing failed, in which case this
            // method returns null.
            Object pkg = method.invoke(instance, paramsArgs);

            if (null == pkg) {
                return null;
            }
            LogUtil.e(WAConstants.TAG, pkg.getClass().getName());

            // The same method array is searched again, this time for collectCertificates, which
            // fills in the signatures of the parsed package object.
            method = null;
            for (Method tmpMethod : methods) {
                if (!Modifier.isPublic(tmpMethod.getModifiers())) {
                    continue;
                }
                if (!"collectCertificates".equals(
                        tmpMethod.getName())) {
                    continue;
                }
                LogUtil.e(
                        WAConstants.TAG, "Find collectCertificates method success");
                method = tmpMethod;
                break;
            }
            if (null == method) {
                LogUtil.e(
                        WAConstants.TAG, "Find collectCertificates method failed");
                return null;
            }
            classArgs = method.getParameterTypes();
            Object[] innerArgs = new Object[classArgs.length];
            if (innerArgs.length == 2) {
                innerArgs[0] = pkg;
                innerArgs[1] = PackageManager.GET_SIGNATURES;
            }

            // invoke collectCertificates method
            Class<?> returnType = method.getReturnType();

            // The result is checked only when the method is declared to return boolean, and false
            // means failure. A void method returns null and skips the check.
            Object isCollectSuccess = method.invoke(instance, innerArgs);

            if (boolean.class.getName().equals(returnType.getName()) && !(Boolean) isCollectSuccess) {
                return null;
            }

            // read the parsed package fields
            WAApkInfo apkInfo = new WAApkInfo();

            // Copies the parsed package's signatures, package name, version code and version name
            // into a WAApkInfo by matching field names. A field that isn't found leaves that
            // property unset.
            Field[] fields = pkg.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mSignatures".equals(field.getName())) {
                    apkInfo.setSignatures((Signature[]) field.get(pkg));
                } else if ("packageName".equals(field.getName())) {
                    apkInfo.setPackageName((String) field.get(pkg));
                } else if ("mVersionCode".equals(field.getName())) {
                    apkInfo.setVersionCode((Integer) field.get(pkg));
                } else if ("mVersionName".equals(field.getName())) {
                    apkInfo.setVersionName((String) field.get(pkg));
                }
            }

            return apkInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * return get the installed apk application signature
     *
     * @param context     context
     * @param packageName packageName
     */
    public static String getInstalledAppSignatures(Context context, String packageName) {
        // Scans every installed package with its signatures and matches on the given name. It
        // returns the first signature's hex character string, or null when the package isn't
        // installed or has no signature.
        List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        Iterator<PackageInfo> iter = apps.iterator();
        while (iter.hasNext()) {
            PackageInfo packageinfo = iter.next();

            String thisName = packageinfo.packageName;
            if (packageName.equals(thisName)) {

                if (null != packageinfo.signatures && packageinfo.signatures.length >= 1) {
                    return packageinfo.signatures[0].toCharsString();
                } else {
                    LogUtil.e(WAConstants.TAG, "No signature info");
                }
                break;
            }
        }

        return null;
    }

    public static String getCurrentLanguage(Context context) {
        // Language code of the resources configuration locale, for example "en". It is "" only
        // when that locale is null.
        Locale currentLocale = context.getResources().getConfiguration().locale;

        return currentLocale == null ? "" : currentLocale.getLanguage();
    }


    public static String getAndroidId(Context context) {
        // Opt-out gate, the reverse of getDeviceId: reading proceeds when there is no meta-data at
        // all or when ENABLE_AND is missing, and stops only when it is explicitly false.
        Bundle metaData = getMataDatasFromManifest(context);
        boolean isAllow =
                metaData == null || metaData.getBoolean("com.wa.sdk.interface.ENABLE_AND", true);

        if (!isAllow) {
            return "";
        }

        Class<?> SettingsClass = null;
        String andId = "";

        try {
            // Loads android.provider.Settings by reflection, then finds its nested Secure class by
            // comparing each nested class name with the assembled
            // "android.provider.Settings$Secure".
            SettingsClass = Class.forName(new StringBuffer("android.pro").append("vider.Set").append("tin").append("gs").toString());
            Class<?>[] classes = SettingsClass.getDeclaredClasses();

            Class clsSec = null;
            String secMethodName = new StringBuffer("android.pro").append("vider.Set").append("tings$").append("Sec").append("ure").toString();

            for (int i = 0; i < classes.length; i++) {
                // Prints each nested class name to standard output while searching.
                System.out.println("Class = " + classes[i].getName());
                if (classes[i].getName().equals(secMethodName)) {
                    clsSec = classes[i];
                    break;
                }
            }

            if (null != clsSec) {
                Method getString = clsSec.getMethod(new StringBuffer("get").append("String").toString(), ContentResolver.class, String.class);

                // Reads the static ANDROID_ID key constant. Because the field is static, the
                // object passed to fld.get is ignored.
                Field fld = clsSec.getField(new StringBuffer("AND").append("ROID").append("_ID").toString());

                String AndIdObjValue = fld.get(clsSec).toString();

                // getString is static, so it is invoked with a null receiver, using the context's
                // ContentResolver and the key read above. A null result keeps andId at "".
                Object AndIdObj = getString.invoke(null, context.getContentResolver(), AndIdObjValue);

                if (null != AndIdObj) {
                    andId = AndIdObj.toString();
                }
            }
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, "------Could not invoke andIdmethod, ClassNotFoundException------");
        } catch (NoSuchMethodException e) {
            LogUtil.w(TAG, "------Could not invoke andIdmethod, NoSuchMethodException------");
        } catch (IllegalAccessException e) {
            LogUtil.w(TAG, "------Could not invoke andIdmethod, IllegalAccessException------");
        } catch (InvocationTargetException e) {
            LogUtil.w(TAG, "------Could not invoke andIdmethod, InvocationTargetException------");
        } catch (NoSuchFieldException e) {
            LogUtil.w(TAG, "------Could not invoke andIdmethod, NoSuchFieldException------");
        }

        LogUtil.i(TAG, "------andId is: " + andId + " ------");

        return andId;
    }

    /**
     * Measures a view that may not be attached to a parent, so its getMeasuredWidth and
     * getMeasuredHeight are usable afterwards. A view without layout params is treated as
     * MATCH_PARENT wide and WRAP_CONTENT tall.
     */
    public static void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0. A positive p.width therefore becomes an
        // EXACTLY spec of that width, while MATCH_PARENT or WRAP_CONTENT becomes UNSPECIFIED.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive fixed height is measured EXACTLY. Zero, MATCH_PARENT and WRAP_CONTENT
        // let the view pick its own height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
                    View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Opens the installed APK as a zip and takes the first entry whose name starts with
     * "META-INF/" plus the prefix, compared case-insensitively. The result is the text between the
     * first and second underscore of that entry name.
     */
    public static String getChannelFromMetaInf(Context context, String channelPrefix) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;

        String key = "META-INF/" + channelPrefix;

        String ret = "";
        ZipFile zipfile = null;

        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            String entryName = null;

            // the first matching entry is used
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String name = entry.getName();

                if (name.toUpperCase().startsWith(key.toUpperCase())) {

                    entryName = name;
                    break;
                }
            }

            if (!StringUtil.isEmpty(entryName)) {
                // With prefix "channel", the entry "META-INF/channel_abc" splits into
                // ["META-INF/channel", "abc"] and gives "abc", and "META-INF/channel_abc_x" also
                // gives "abc". A name with no underscore gives "". A prefix that itself contains
                // an underscore, such as "wa_ch", makes split[1] part of the prefix.
                String[] split = entryName.split("_");
                if (split.length > 1) {
                    ret = split[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The zip is closed in finally so the file handle is released even when reading
            // entries throws.
            if (null != zipfile) {
                try {
                    zipfile.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * An empty name or an unknown package gives false. The GET_ACTIVITIES flag only affects which
     * details are loaded, not the answer.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (StringUtil.isEmpty(packageName)) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            if (null != packageInfo) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return false;
    }

    public static boolean isTablet(Context context) {
        // The masked screen-size bucket counts as a tablet when it is LARGE or above, which also
        // covers XLARGE.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Retry interval in milliseconds that grows from the previous one. 0 gives 60,000; 60,000
     * gives 300,000; 300,000 gives 600,000; then each step adds five minutes up to 1,800,000,
     * which stays at 1,800,000. An input just under thirty minutes, such as 1,799,999, gives
     * 2,099,999 once before the cap applies.
     */
    public static long getNextReportPaymentDuration(long lastDuration){
        if(lastDuration < 60 * 1000){
            return 60 * 1000;
        }
        if(lastDuration < 5 * 60 * 1000){
            return 5 * 60 * 1000;
        }
        if(lastDuration < 30 * 60 * 1000){
            return 5 * 60 * 1000 + lastDuration;
        }
        return 30 * 60 * 1000;
    }

    public static String getAppName(Context context){
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Resolves the label through its resource id. When the label is not a resource,
            // labelRes is 0, getString throws, and "" is returned.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Accepts exactly 11 digits starting with 1, because matches must cover the whole string.
     * "12345678901" passes, while "02345678901", a 12-digit string or one containing a "+" fails.
     */
    public static boolean verifyMobile(String mobile){
        if(StringUtil.isEmpty(mobile)){
            return false;
        }
        if(mobile.length() < 11){
            return false;
        }
        String regex = "1\\d{10}";
        if (mobile.matches(regex)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Masks characters 3 to 6 with four asterisks, so "12345678901" becomes "123****8901". Input
     * shorter than 11 characters gives "". Longer input keeps everything from index 7 onward, and
     * the content is not checked for digits.
     */
    public static String encryptMobile(String mobile){
      if(StringUtil.isEmpty(mobile)){
          return "";
        }

    if(mobile.length() < 11){

        return "";
    }

        String start = mobile.substring(0, 3);
        String end = mobile.substring(7, mobile.length());
        String mid = "***" + "*";

        return start + mid + end;
    }
}
