/*
 * Gathers device, build, locale and network facts for the SDK through static helpers. Many values
 * are read once and kept in static fields (model, device, fingerprint, SDK level, operator flags,
 * service handles), so later calls return the first result for the life of the process. System
 * properties are read by reflection on android.os.SystemProperties, logging failures and falling
 * back to an empty string or 0. Operator checks run getSimOperatorCode, then parseMnc, then an MNC
 * test. Network checks read the active NetworkInfo from the connectivity service.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

public class DeviceUtils {

    /**
     * Filled lazily by initConnectivityManager from the application context and then reused by
     * isNetworkConnected, isWifiNetwork and isMobileNetwork.
     */
    private static ConnectivityManager connectivityManager = null;
    /**
     * Filled by initTelephonyManager. It stays null while no non-null context has been given, so
     * getSimOperatorCode returns "" until then.
     */
    private static TelephonyManager telephonyManager;
    /**
     * Null until getSdkVersion first runs, then holds the parsed level or the fallback 3.
     */
    private static Integer sdkVersion = null;

    /**
     * Codes returned by getNetworkGeneration and passed through by getNetworkStatus.
     */
    public static final int NETWORK_UNKNOWN = 0;
    public static final int NETWORK_2G = 1;
    public static final int NETWORK_3G = 2;
    public static final int NETWORK_4G = 3;


    /**
     * MNC codes: CMCC 0, 2, 7; UNICOM 1; CTC 3.
     */
    private static Boolean isCmcc = null;

    /**
     * Like isCmcc, null means not yet computed. The first computed answer is kept, even a false
     * one from a missing SIM code.
     */
    private static Boolean isUnicom = null;

    private static Boolean isTelecom = null;

    /**
     * Built once by getDeviceFingerprint. Shares the device value with isLithiumDevice through the
     * device field.
     */
    private static String fingerprint = null;

    private static String model = null;

    private static String manufacturer = null;

    private static String device = null;
    private static boolean isReady = false;
    private static boolean isChecked = false;

    private DeviceUtils() {
    }

    /**
     * Get an int from {@link android.os.SystemProperties} by reflection. If it fails, return 0.
     *
     * @param key key
     * @return value in {@link android.os.SystemProperties}, 0 if failed
     */
    public static int getSystemPropertyInt(String key) {
        // The same 0 is passed to getInt as its default, so a missing key and a failed call both
        // yield 0.
        int val = 0;
        try {
            // The static method is invoked with a null receiver. Any reflection or cast failure
            // lands in the catch below.
            val = (Integer) Class.forName("android.os.SystemProperties").getMethod("getInt", String.class, int.class)
                    .invoke(null, key, val);
        } catch (Exception e) {
            Log.w("", e);
        }
        return val;
    }

    /**
     * Get the public key of the first signature of a package.
     *
     * @param packageName package name
     * @return public key string, null if failed
     */
    private static String getPackageSignature(Context context, String packageName) {
        try {
            Signature[] sigs = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is used. An empty or null array throws here and is caught
            // below, giving null.
            Signature sig = sigs[0];
            byte[] certBytes = sig.toByteArray();
            return parseCertificatePublicKey(certBytes);
        } catch (Exception e) {
            Log.w("", "", e);
            return null;
        }
    }

    /**
     * Parse an X.509 certificate and return its public key as string.
     *
     * @param cert certificate bytes
     * @return public key string, null if failed
     */
    private static String parseCertificatePublicKey(byte[] cert) {

        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            InputStream input = new ByteArrayInputStream(cert);
            X509Certificate x509 = (X509Certificate) certFactory.generateCertificate(input);
            // The result is the key object's toString text, not an encoded key.
            return x509.getPublicKey().toString();
        } catch (CertificateException e) {
            Log.w("", "", e);
            return null;
        }
    }

    /**
     * Init and check {@link #telephonyManager}.
     *
     * @param context context
     */
    public static void initTelephonyManager(Context context) {
        if (context == null) {
            return;
        }
        // The service is looked up once. Its application context keeps the cached handle from
        // holding an Activity.
        if (telephonyManager == null) {
            try {
                telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(
                        Context.TELEPHONY_SERVICE);

            } catch (Exception e) {
                Log.w("", "", e);
            }
        }
    }

    /**
     * Check if current OS is Ophone.
     *
     * @return if current OS is Ophone
     */
    public static boolean isOphoneSystem() {
        String platformVersion = getSystemProperty("apps.setting.platformversion");
        if (platformVersion == null) {
            return false;
        } else {
            // Case-insensitive substring match. The empty string returned on a failed read
            // contains no "ophone", so it gives false.
            if (platformVersion.toLowerCase(Locale.US).indexOf("ophone") > -1) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static String getDeviceFingerprint() {
        // Only the first call builds the string. Example: manufacturer, model, display id, sdk and
        // device joined as "m|model|id|23|dev", with no trailing separator after the device.
        if (fingerprint == null) {
            StringBuffer sb = new StringBuffer();
            sb.append(getSystemProperty("ro.product.manufacturer")).append("|")
                    .append(getDeviceModel()).append("|")
                    .append(getSystemProperty("ro.build.display.id")).append("|")
                    .append(getSystemProperty("ro.build.version.sdk")).append("|");
            // Fills the shared device field if isLithiumDevice has not done so already.
            if (device == null) {
                device = getSystemProperty("ro.product.device");
            }
            sb.append(device);
            fingerprint = sb.toString();
        }
        return fingerprint;
    }

    /**
     * Get {@link android.os.SystemProperties} by reflect.
     *
     * @param key key
     * @return empty string will be return if failed
     */
    public static String getSystemProperty(String key) {
        String val = "";
        try {
            // SystemProperties.get(key) returns an empty string for unset keys, so "" can mean
            // either unset or failed.
            val = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            Log.w("", "", e);
        }
        return val;
    }

    public static boolean isWapNetwork(Context context) {

        // The APN must equal one of these names exactly, which is case-sensitive. isCtwapNetwork
        // instead uses a substring test.
        String[] wapApns = {"cmwap", "uniwap", "3gwap"};
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Only Wi-Fi is excluded here. Any other active type, including WiMAX, has its extra info
        // compared to the list.
        if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            String apn = networkInfo.getExtraInfo();
            if (TextUtils.isEmpty(apn)) {
                return false;
            }
            for (int i = 0; i < wapApns.length; i++) {
                String wapstr = wapApns[i];
                if (wapstr.equals(apn)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Parse the MNC from an operator code.
     *
     * @param sSimOperator operator code (MCC + MNC)
     * @return MNC, -1 if failed
     */
    private static int parseMnc(String sSimOperator) {
        if (TextUtils.isEmpty(sSimOperator)) {
            return -1;
        }
        // Fewer than 5 characters cannot hold a 3-digit MCC plus a 2-digit MNC.
        if (sSimOperator.length() < 5) {
            return -1;
        }

        int ret = -1;
        int mncLen = 0;
        // Length picks the MNC width. "46001" has length 5, so the last 2 characters "01" give 1.
        // "310260" has length 6, so the last 3 give 260.
        if (sSimOperator.length() > 5) {
            mncLen = 3;
        } else {
            mncLen = 2;
        }
        try {
            // Non-digit tails throw and are swallowed, leaving -1.
            ret = Integer.parseInt(sSimOperator.substring(sSimOperator.length() - mncLen));
        } catch (Exception e) {
        }

        return ret;
    }

    public static String getDeviceModel() {

        if (model == null) {

            try {
                // The VM-level errors are caught as well as exceptions, so a broken Build class
                // still falls through to the property read below.
                model = Build.MODEL;
            } catch (Exception e) {
                Log.w("", "", e);
            } catch (NoClassDefFoundError e) {
                Log.e("", "", e);
            } catch (NoSuchFieldError e) {
                Log.e("", "", e);
            } catch (NoSuchMethodError e) {
                Log.e("", "", e);
            }

            // If Build.MODEL is empty or unreadable, the model is read from ro.product.model. The
            // result is cached even when that is empty too.
            if (TextUtils.isEmpty(model)) {
                model = getSystemProperty("ro.product.model");
            }
        }
        return model;
    }

    public static boolean isCtwapNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            String apn = networkInfo.getExtraInfo();
            if (TextUtils.isEmpty(apn)) {
                return false;
            }
            // Substring match, so any APN containing "ctwap" counts.
            if (apn.indexOf("ctwap") > -1) {
                return true;
            }
        }
        return false;
    }

    public static String getManufacturer() {
        // Unlike the null-checked caches, an empty value is re-read on each call until the
        // property returns text.
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = getSystemProperty("ro.product.manufacturer");
        }
        return manufacturer;
    }

    /**
     * Get sim operator code, falls back to the network operator code.
     *
     * @param context context
     * @return Can be empty string if failed.
     */
    public static String getSimOperatorCode(Context context) {
        initTelephonyManager(context);
        if (telephonyManager == null) {
            return "";
        }
        String code = "";
        try {
            // The SIM's operator code is tried first. An empty result falls back to the registered
            // network's code, so a device without a SIM can still report an operator.
            code = telephonyManager.getSimOperator();
            if (TextUtils.isEmpty(code)) {
                code = telephonyManager.getNetworkOperator();
            }
        } catch (Exception e) {
            Log.w("", "", e);
        }
        return code;

    }

    public static String getOperatorName(Context context) {
        // Checks run in a fixed order: CMCC, then Unicom, then Telecom. Each check caches its own
        // answer on first use.
        if (context == null) return null;

        if (DeviceUtils.isCmccOperator(context))
            return "cmcc";
        if (DeviceUtils.isUnicomOperator(context))
            return "unicom";
        if (DeviceUtils.isTelecomOperator(context))
            return "telecom";
        return "unknown";
    }

    public static boolean isLithiumDevice() {
        if (device == null) {
            device = getSystemProperty("ro.product.device");
        }
        // Constant-first equals, so a null device gives false rather than throwing.
        return "lithium".equals(device);
    }

    public static boolean isSpecialModel() {
        // Called only to fill the model field. An empty model is treated as special.
        getDeviceModel();
        if (TextUtils.isEmpty(model))
            return true;
        return (model.equalsIgnoreCase("XT532") || model.equalsIgnoreCase("ME722") || model.equalsIgnoreCase("HTC Desire S"));
    }

    public static boolean isCmccOperator(Context context) {
        if (isCmcc == null) {
            String sSimOperator = getSimOperatorCode(context);
            int mnc = parseMnc(sSimOperator);
            // MNC 0, 2 and 7 count as CMCC. A parse failure (-1) gives false, and that false is
            // cached.
            isCmcc = (mnc == 0 || 2 == mnc || 7 == mnc);
        }
        return isCmcc;

    }

    /**
     * get sdk version, will try get from {@link android.os.SystemProperties}.
     *
     * @return sdk version if failed, return 3
     */
    public static int getSdkVersion() {
        if (sdkVersion == null) {
            String sysVersion = getSystemProperty("ro.build.version.sdk");
            // An unparseable value such as "" throws in parseInt, and the catch also falls back to
            // 3.
            if (sysVersion == null) {
                sdkVersion = 3;
            } else {
                try {
                    sdkVersion = Integer.parseInt(sysVersion);
                } catch (Exception e) {
                    Log.w("", "", e);
                    sdkVersion = 3;
                }
            }
        }
        return sdkVersion;
    }

    public static boolean isUnicomOperator(Context context) {
        if (isUnicom == null) {
            String sSimOperator = getSimOperatorCode(context);
            int mnc = parseMnc(sSimOperator);
            // Only MNC 1 maps to Unicom.
            isUnicom = (1 == mnc);
        }
        return isUnicom;

    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isTelecomOperator(Context context) {
        if (isTelecom == null) {
            String sSimOperator = getSimOperatorCode(context);
            int mnc = parseMnc(sSimOperator);
            // Only MNC 3 maps to Telecom.
            isTelecom = (3 == mnc);
        }
        return isTelecom;
    }

    /**
     * Check whether the MIUI version name is V8.
     *
     * @return true if the MIUI version name is V8
     */
    public static boolean isMiui() {
        String miuiVersion = DeviceUtils.getSystemProperty("ro.miui.ui.version.name");
        // Only the exact name "V8", ignoring case, returns true. Other version names and a failed
        // read give false.
        if ("V8".equalsIgnoreCase(miuiVersion)) {
            return true;
        }
        return false;
    }

    private static void initConnectivityManager(Context context) {
        if (connectivityManager == null) {
            // The context is dereferenced without a null check, so callers must pass a non-null
            // one.
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context
                    .CONNECTIVITY_SERVICE);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        initConnectivityManager(context);
        // Any active network counts as connected, whatever its reported connection state.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    public static String getSystemLocale() {
        if (Locale.getDefault() != null)
            return Locale.getDefault().toString();
        else
            return "";
    }

    public static boolean isWifiNetwork(Context context) {
        initConnectivityManager(context);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        // WiMAX is grouped with Wi-Fi. isMobileNetwork is its exact complement whenever a network
        // is active.
        return networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || networkInfo.getType() == ConnectivityManager.TYPE_WIMAX;
    }

    public static boolean isMobileNetwork(Context context) {
        initConnectivityManager(context);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.getType() != ConnectivityManager.TYPE_WIFI
                && networkInfo.getType() != ConnectivityManager.TYPE_WIMAX;
    }

    public static boolean isMainThread(Context context) {
        // True when called on the thread that owns the application's main looper.
        return (Thread.currentThread() == context.getMainLooper().getThread());
    }

    /**
     * Return general class of network type: 2G, 3G, 4G or unknown.
     */
    public static int getNetworkGeneration(Context context) {
        // A fresh telephony service is used here, not the cached field. Unlisted or newer type
        // codes fall to NETWORK_UNKNOWN.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_LTE:  // 13
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 5
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 6
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // 12
            case TelephonyManager.NETWORK_TYPE_HSPA: // 10
            case TelephonyManager.NETWORK_TYPE_HSPAP: //15
            case TelephonyManager.NETWORK_TYPE_HSDPA: // 8
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 9
            case TelephonyManager.NETWORK_TYPE_UMTS: // 3
            case TelephonyManager.NETWORK_TYPE_EHRPD: // 14
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_GPRS: // 1
            case TelephonyManager.NETWORK_TYPE_IDEN: // 11
            case TelephonyManager.NETWORK_TYPE_EDGE: // 2
            case TelephonyManager.NETWORK_TYPE_CDMA: // 4
            case TelephonyManager.NETWORK_TYPE_1xRTT: // 7
                return NETWORK_2G;
            default:
                return NETWORK_UNKNOWN;
        }
    }

    public static boolean isChineseLocale(Context context) {
        String lan = context.getResources().getConfiguration().locale.getLanguage();
        if (lan == null) {
            // A null language counts as a match. Otherwise the check is a suffix test on the
            // language code, such as "zh".
            return true;
        }
        return lan.endsWith("zh");
    }

    public static boolean isEnglishLocale(Context context) {
        String lan = context.getResources().getConfiguration().locale.getLanguage();
        if (lan == null) {
            return true;
        }
        return lan.endsWith("en");
    }

    public static float getFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }

    public static int getNetworkStatus(Context context) {
        // Result codes: 0 when nothing is active, -1 for Wi-Fi or WiMAX, otherwise 1 to 3 from
        // getNetworkGeneration. An unknown mobile type also gives 0.
        int type = 0;
        if (isNetworkConnected(context)) {
            if (isWifiNetwork(context)) {
                type = -1;
            } else {
                type = getNetworkGeneration(context);
            }
        }
        return type;
    }

    public static boolean canAutoStart(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        Integer mode = null;
        try {
            int opNum = 10008;
            // The op number checked depends on the SDK level: 10008 from M upward, 50 below it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                opNum = 50;
            }
            Method method = ops.getClass().getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
            // checkOpNoThrow is reached by reflection. A missing method, an invoke failure or a
            // null result that fails unboxing all go to the catch, giving false.
            mode = (Integer) method.invoke(ops, new Object[]{opNum, context.getApplicationInfo().uid,
                    context.getPackageName()});
            SdkLogger.log("SystemConfig", "canAutoStart: " + (mode == AppOpsManager.MODE_ALLOWED));
            return (mode == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            Log.e("", "not support", e);
            SdkLogger.log("SystemConfig", "canAutoStart: false");
            return false;
        }
    }
}
