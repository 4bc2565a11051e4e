/*
 * Data holder for one VIP payment option that is priced by a number of uses. Totals, per-use
 * averages and the description are display strings. The natural ordering, used for sorting, looks
 * only at numCount.
 */
package cn.ixronix.wifi.bean;

public class VipPayWayNumberBean implements Comparable<VipPayWayNumberBean> {

    private int numCount;
    private String moneyTotal;
    private String moneyAverage;
    private String desrction;

    public int getNumCount() {
        return numCount;
    }

    public void setNumCount(int numCount) {
        this.numCount = numCount;
    }

    public String getMoneyTotal() {
        return moneyTotal;
    }

    public void setMoneyTotal(String moneyTotal) {
        this.moneyTotal = moneyTotal;
    }

    public String getMoneyAverage() {
        return moneyAverage;
    }

    public void setMoneyAverage(String moneyAverage) {
        this.moneyAverage = moneyAverage;
    }

    public String getDesrction() {
        return desrction;
    }

    public void setDesrction(String desrction) {
        this.desrction = desrction;
    }

    /**
     * Ascending by numCount, so 10 against 5 returns 1; money fields are not compared, so equal
     * counts give 0 and a sorted set would treat the two options as duplicates.
     */
    @Override
    public int compareTo(VipPayWayNumberBean o) {
        if (this.numCount > o.getNumCount()) {
            return 1;
        } else if (this.numCount < o.getNumCount()) {
            return -1;
        }
        return 0;
    }
}
