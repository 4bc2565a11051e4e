/*
 * Holds one banner item's drawable id, image address, title and description, all set by the
 * constructor and public for direct access.
 */
package cn.ixronix.wifi.bean;

public class BannerDataBean {

    public BannerDataBean(int imagResId, String imagUrl, String title, String desr) {
        this.imagResId = imagResId;
        this.imagUrl = imagUrl;
        this.title = title;
        this.desr = desr;
    }

    public  int imagResId;
    public  String imagUrl;
    public  String title;
    public  String desr;
}
