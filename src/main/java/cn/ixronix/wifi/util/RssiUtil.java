package cn.ixronix.wifi.util;

/**
 * 由蓝牙信号强度估算距离（对数距离路径损耗模型）。
 */
public class RssiUtil {

    /** 距离 1 米时的信号强度绝对值 */
    private static final double A_VALUE = 59;
    /** 环境衰减因子 */
    private static final double N_VALUE = 2.0;

    /**
     * @param rssi 信号强度（dBm，负数）
     * @return 距离（米）
     */
    public static float getDistance(int rssi) {
        int iRssi = Math.abs(rssi);
        double power = (iRssi - A_VALUE) / (10 * N_VALUE);
        return (float) Math.pow(10, power);
    }
}
