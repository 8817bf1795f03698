/*
 * Finds a MAC address for the Wi-Fi interface by trying several sources in order, moving on while
 * the value is empty or equals 02:00:00:00:00:00. The interface name comes from the wifi.interface
 * property, with wlan0 as the default, and is cached in a static field. readMacFromSysfs and
 * readMacFromInterfaces both read that field, so getWifiInterfaceName has to run first. The
 * sources are the sysfs address file, the matching NetworkInterface, the interface that holds the
 * first non-loopback IPv4 address, and finally WifiManager.
 */
package com.jd.android.sdk.coreinfo.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.jd.android.sdk.coreinfo.util.FileUtils2;
import com.jd.android.sdk.coreinfo.util.ShellExecutor;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class MacAddress {
    /**
     * Wifi网络接口名称。
     */
    private static String interfaceName = "";

    /**
     * 返回MAC地址。
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";

        try {
            if (context != null) {
                if (TextUtils.isEmpty(interfaceName)) {
                    interfaceName = getWifiInterfaceName();
                }

                // 1. Read via SysFs
                if (TextUtils.isEmpty(macAddress) || "".equals("02:00:00:00:00:00")) {
                    macAddress = readMacFromSysfs();
                }

                // 2. Read from All Interfaces
                if (TextUtils.isEmpty(macAddress) || macAddress.equals("02:00:00:00:00:00")) {
                    // From here on, each source runs only while the value so far is empty or
                    // equals 02:00:00:00:00:00, which is treated as no result.
                    macAddress = readMacFromInterfaces();
                }

                // 3. Read from InetAddress
                if (TextUtils.isEmpty(macAddress) || macAddress.equals("02:00:00:00:00:00")) {
                    // This source ignores the cached name and uses whichever interface owns the
                    // first non-loopback IPv4 address, which need not be the Wi-Fi one.
                    macAddress = readMacFromInetAddress();
                }

                // 4. Read via WifiManager when both location permissions are granted
                if (TextUtils.isEmpty(macAddress) || macAddress.equals("02:00:00:00:00:00")) {
                    PackageManager pm = context.getPackageManager();
                    if (pm != null) {
                        int permissionCL = pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                                context.getPackageName());
                        int permissionFL = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                context.getPackageName());
                        // Both coarse and fine location must be granted; if either is missing, the
                        // earlier result is returned as it stands, possibly empty or
                        // 02:00:00:00:00:00.
                        if (permissionCL == PackageManager.PERMISSION_GRANTED
                                && permissionFL == PackageManager.PERMISSION_GRANTED) {
                            WifiManager wifiMng = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            if (wifiMng != null) {
                                WifiInfo wifiInfo = wifiMng.getConnectionInfo();
                                if (wifiInfo != null) {
                                    // The WifiManager value is returned without the
                                    // 02:00:00:00:00:00 test applied to the other sources.
                                    macAddress = wifiInfo.getMacAddress();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            macAddress = "";
        }

        return macAddress;
    }

    /**
     * 从sysfs读取MAC地址。
     */
    private static String readMacFromSysfs() {
        String mac = "";
        try {
            // The path is built from the cached name, for example /sys/class/net/wlan0/address
            // with the default name.
            mac = FileUtils2.readFileText("/sys/class/net/" + interfaceName + "/address", false);
        } catch (Throwable ex) {
            // unused
        }
        return mac;
    }

    /**
     * 从名称匹配的网络接口读取MAC地址。
     */
    private static String readMacFromInterfaces() {
        String macAddress = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface iface : interfaces) {
                // Names are compared ignoring case, and the loop does not stop on a match, so if
                // several interfaces match, the last one with a hardware address wins.
                if (iface.getName().equalsIgnoreCase(interfaceName)) {
                    byte[] addr = iface.getHardwareAddress();
                    if (addr != null && addr.length > 0) {
                        StringBuilder buffer = new StringBuilder();
                        for (int i = 0; i < addr.length; ++i) {
                            // Each byte becomes two upper-case hex digits plus a colon, so bytes
                            // 0x0A and 0xBC build 0A:BC:, and the colon at the end is removed
                            // afterwards.
                            buffer.append(String.format("%02X:", addr[i]));
                        }
                        if (buffer.length() > 0) {
                            buffer.deleteCharAt(buffer.length() - 1);
                        }
                        macAddress = buffer.toString();
                    }
                }
            }
        } catch (Throwable ignored) {
            // unused
        }
        return macAddress;
    }

    /**
     * 从InetAddress读取MAC地址。
     */
    private static String readMacFromInetAddress() {
        String macAddress = "";
        try {

            InetAddress ip = findLocalInetAddress();
            if (ip != null) {
                // If no interface carries the address, getByInetAddress returns null, the call on
                // it throws, and the catch returns empty.
                byte[] mac = NetworkInterface.getByInetAddress(ip).getHardwareAddress();
                if (mac != null) {
                    StringBuilder buffer = new StringBuilder();
                    for (int i = 0; i < mac.length; i++) {
                        if (i != 0) {
                            buffer.append(':');
                        }
                        // Masking with 0xFF turns negative bytes into 0-255, and a single hex
                        // digit gets a leading zero, so 0x0A becomes 0a; this output is lower
                        // case, unlike readMacFromInterfaces.
                        String str = Integer.toHexString(mac[i] & 0xFF);
                        buffer.append(str.length() == 1 ? 0 + str : str);
                    }
                    macAddress = buffer.toString();
                }
            }
        } catch (Throwable ex) {
            // unused
        }
        return macAddress;
    }

    private static InetAddress findLocalInetAddress() {
        InetAddress address = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    // first non-loopback IPv4 address
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")) {
                        // An address whose text has no colon is taken as IPv4; the inner break
                        // leaves this interface's addresses, and the null check below ends the
                        // outer loop.
                        address = inetAddress;
                        break;
                    } else {
                        address = null;
                    }
                }
                if (address != null) {
                    break;
                }
            }
        } catch (Throwable ignored) {
            // unused
        }
        return address;
    }

    /**
     * 获取无线网络接口名称。
     */
    private static String getWifiInterfaceName() {
        String ifname = "wlan0";
        try {
            // wlan0 is kept when the property output is empty or the shell call throws; otherwise
            // the output is used as it is.
            String propertyValue = ShellExecutor.run("getprop wifi.interface");
            if (!TextUtils.isEmpty(propertyValue)) {
                ifname = propertyValue;
            }
        } catch (Throwable ex) {
            // unused
        }
        return ifname;
    }
}
