/*
 * Reads the current Wi-Fi connection from WifiManager and ConnectivityManager: the IP address, the
 * subnet prefix and host count, the MAC, the SSID, the link speed, the RSSI and the
 * enabled/connected state. Instance methods use the application context passed in. The one static
 * method uses a static copy of that context, so it only works after a Wireless has been
 * constructed. Wi-Fi addresses arrive as ints with the first octet in the low byte and are turned
 * into InetAddress through toInetAddress.
 */
package cn.ixronix.wifi.wifiwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

/**
 * @description: 当前wifi连接信息，所有值都取自系统报告的wifi连接（WifiManager / ConnectivityManager）
 */
public class Wireless {

    /**
     * 子网掩码取不到（DhcpInfo.netmask 为0）时使用的前缀长度：按 /24 网段处理
     */
    private static final int DEFAULT_SUBNET_PREFIX = 24;

    /**
     * Set by every constructor call. Until the first call it stays null, and
     * getInternalMobileIpAddress then fails with NoWifiManagerException.
     */
    private static Context appContext;//供静态方法使用的 Application Context
    private final Context context;

    public Wireless(Context context) {
        // Keeping the application context means this object never holds on to an Activity.
        this.context = context.getApplicationContext();
        appContext = this.context;
    }

    /**
     * 本机在wifi中的ip地址（如 192.168.1.5）
     *
     * @throws SocketException wifi连接没有ipv4地址
     */
    public static String getInternalMobileIpAddress() throws NoWifiManagerException, UnknownHostException, SocketException {
        WifiInfo info = getWifiManager(appContext).getConnectionInfo();
        // getIpAddress() returns 0 when the connection has no IPv4 address.
        if (info == null || info.getIpAddress() == 0) {
            throw new SocketException("wifi has no ipv4 address");
        }
        return toInetAddress(info.getIpAddress()).getHostAddress();
    }

    /**
     * 本机wifi ip地址
     *
     * @param type Integer.class：按网络字节序（高位为第一段）的整数；String.class：点分文本
     * @throws UnknownHostException wifi连接没有ipv4地址
     */
    @SuppressWarnings("unchecked")
    public <T> T getInternalWifiIpAddress(Class<T> type) throws UnknownHostException, NoWifiManagerException {
        WifiInfo info = getWifiManager().getConnectionInfo();
        if (info == null || info.getIpAddress() == 0) {
            throw new UnknownHostException("wifi has no ipv4 address");
        }
        InetAddress address = toInetAddress(info.getIpAddress());
        // Only String.class gives text. Any other type argument gets an Integer, so a mismatched T
        // fails with a ClassCastException at the caller.
        if (type == String.class) {
            return (T) address.getHostAddress();
        }
        return (T) Integer.valueOf(ByteBuffer.wrap(address.getAddress()).getInt());
    }

    /**
     * 子网前缀长度：DHCP 子网掩码中1的个数
     */
    public int getInternalWifiSubnet() throws NoWifiManagerException {
        DhcpInfo dhcpInfo = getWifiManager().getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.netmask == 0) {
            return DEFAULT_SUBNET_PREFIX;
        }
        return Integer.bitCount(dhcpInfo.netmask);
    }

    /**
     * 子网内可用主机数（去掉网络地址和广播地址；/31、/32 全部可用）
     */
    public int getNumberOfHostsInWifiSubnet() throws NoWifiManagerException {
        int hostBits = 32 - getInternalWifiSubnet();
        long count = 1L << hostBits;
        // /24 gives 2^8 - 2 = 254 hosts. /31 gives 2 and /32 gives 1, because such small blocks
        // have no network or broadcast address to remove. The shift uses a long so /0 does not
        // overflow.
        return (int) (hostBits <= 1 ? count : count - 2);
    }

    /**
     * 本机wifi MAC地址（系统报告的值，Android 6 以上通常为 02:00:00:00:00:00）
     *
     * @throws NoWifiInterface 取不到wifi连接信息
     */
    public String getMacAddress() throws NoWifiManagerException, NoWifiInterface {
        WifiInfo info = getWifiManager().getConnectionInfo();
        if (info == null || info.getMacAddress() == null) {
            throw new NoWifiInterface();
        }
        return info.getMacAddress();
    }

    /**
     * wifi名称（去掉系统加的引号）
     */
    public String getSSID() throws NoWifiManagerException {
        WifiInfo info = getWifiManager().getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The system wraps a UTF-8 SSID in double quotes. The length check keeps a single lone
        // quote character from being treated as a quoted pair.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * 连接速度 Mbps
     */
    public int getLinkSpeed() throws NoWifiManagerException {
        WifiInfo info = getWifiManager().getConnectionInfo();
        // Reports 0 when there is no connection info.
        return info == null ? 0 : info.getLinkSpeed();
    }

    /**
     * 信号强度 RSSI(dBm)
     */
    public int getSignalStrength() throws NoWifiManagerException {
        WifiInfo info = getWifiManager().getConnectionInfo();
        // -200 dBm marks missing connection info. It lies below any real RSSI.
        return info == null ? -200 : info.getRssi();
    }

    /**
     * wifi是否打开
     */
    public boolean isEnabled() throws NoWifiManagerException {
        return getWifiManager().isWifiEnabled();
    }

    /**
     * 是否已连接wifi
     */
    @SuppressWarnings("deprecation")
    public boolean isConnectedWifi() throws NoConnectivityManagerException {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            throw new NoConnectivityManagerException();
        }
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo, for example on a device without Wi-Fi, counts as not connected.
        return info != null && info.isConnected();
    }

    private WifiManager getWifiManager() throws NoWifiManagerException {
        return getWifiManager(context);
    }

    private static WifiManager getWifiManager(Context context) throws NoWifiManagerException {
        // A null context is reported the same way as a missing service.
        WifiManager manager = context == null ? null : (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            throw new NoWifiManagerException();
        }
        return manager;
    }

    /**
     * WifiInfo/DhcpInfo 的地址低位为第一段，如 0x0101A8C0 为 192.168.1.1
     */
    private static InetAddress toInetAddress(int address) throws UnknownHostException {
        // The bytes are reversed from the int, so the low byte becomes the first octet.
        byte[] bytes = {(byte) address, (byte) (address >> 8), (byte) (address >> 16), (byte) (address >> 24)};
        return InetAddress.getByAddress(bytes);
    }

    /**
     * 取不到 WifiManager
     */
    public static class NoWifiManagerException extends Exception {
    }

    /**
     * 取不到 ConnectivityManager
     */
    public static class NoConnectivityManagerException extends Exception {
    }

    /**
     * 取不到wifi接口（没有wifi连接信息）
     */
    public static class NoWifiInterface extends Exception {
    }
}
