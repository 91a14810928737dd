/*
 * Reads device and app details from Android services: the device's Android ID, the app's version
 * code and name, and whether Wi-Fi or any network is connected. The helpers are @JvmStatic so Java
 * can call them without INSTANCE, and both version helpers log a missing package and return a
 * default instead of throwing.
 */
package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.provider.Settings
import logging.Logger

object DeviceInfo {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    @JvmStatic
    fun getVersionCode(context: Context): Int {
        try {
            return context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).versionCode
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            Logger.error(nameNotFoundException)
        }

        // Reached only after a missing package was logged, so callers get 0 in that case.
        return 0;
    }

    @JvmStatic
    fun getVersionName(context: Context): String {
        try {
            return context.packageManager.getPackageInfo(
                context.packageName,
                0
            ).versionName!!
        } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
            Logger.error(nameNotFoundException)
        }

        return "";
    }

    @JvmStatic
    fun isWifiConnected(context: Context):Boolean {
        val wifiMgr = context.applicationContext
                                .getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Wi-Fi counts as connected only when it is enabled and joined to a network; a network id
        // of -1 means it has not joined one.
        return wifiMgr.isWifiEnabled && wifiMgr.connectionInfo.networkId != -1
    }


    @JvmStatic
    fun isNetworkConnected(context: Context) : Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A network that is still connecting also counts, so this can be true before traffic
        // flows.
        return cm.activeNetworkInfo != null && cm.activeNetworkInfo!!.isConnectedOrConnecting
    }
}
