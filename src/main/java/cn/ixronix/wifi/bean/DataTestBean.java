/*
 * Supplies fixed sample lists and random hex color strings. Each DataTestBean carries either a
 * drawable resource id or an image address, plus a title and a view type number; each constructor
 * sets one source and leaves the other null. The static factories build a fresh list on every
 * call, so a caller can change the list it gets without affecting later calls. Two factories build
 * device beans of other classes from the same placeholder values, and the risk level is the main
 * value that changes between entries.
 */
package cn.ixronix.wifi.bean;

import cn.ixronix.wifi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DataTestBean {

    /**
     * Leaves imageUrl null, so code reading an entry has to check which of the two source fields
     * is set.
     */
    public DataTestBean(Integer imageRes, String title, int viewType) {
        this.imageRes = imageRes;
        this.title = title;
        this.viewType = viewType;
    }

    /**
     * Leaves imageRes null, and because it is a boxed Integer, unboxing it would throw
     * NullPointerException.
     */
    public DataTestBean(String imageUrl, String title, int viewType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.viewType = viewType;
    }

    public Integer imageRes;
    public String imageUrl;
    public String title;
    public int viewType;

    public static List<DataTestBean> getTestData() {
        List<DataTestBean> list = new ArrayList<>();
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "相信自己,你努力的样子真的很美", 1));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "极致简约,梦幻小屋", 3));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "超级卖梦人", 3));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "夏季新搭配", 1));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "绝美风格搭配", 1));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "微微一笑 很倾城", 3));
        return list;
    }

    public static List<DataTestBean> getTestData2() {
        List<DataTestBean> list = new ArrayList<>();
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "听风.赏雨", 3));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "迪丽热巴.迪力木拉提", 1));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "爱美.人间有之", 3));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "洋洋洋.气质篇", 1));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "生活的态度", 3));
        return list;
    }

    /**
     * Only the first entry is built from an address string, with view type 2; the remaining five
     * use the drawable and view type 1.
     */
    public static List<DataTestBean> getTestDataVideo() {
        List<DataTestBean> list = new ArrayList<>();
        list.add(new DataTestBean("http://vfx.mtime.cn/Video/2019/03/09/mp4/190309153658147087.mp4", "第一个放视频", 2));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "听风.赏雨", 1));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "迪丽热巴.迪力木拉提", 1));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "爱美.人间有之", 1));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "洋洋洋.气质篇", 1));
        list.add(new DataTestBean(R.drawable.ic_undraw_loving_it_y27c, "生活的态度", 1));
        return list;
    }


    /**
     * Every entry has a null title and view type 1, so anything that shows title must accept null.
     */
    public static List<DataTestBean> getTestData3() {
        List<DataTestBean> list = new ArrayList<>();
        list.add(new DataTestBean("https://img.zcool.cn/community/013de756fb63036ac7257948747896.jpg", null, 1));
        list.add(new DataTestBean("https://img.zcool.cn/community/01639a56fb62ff6ac725794891960d.jpg", null, 1));
        list.add(new DataTestBean("https://img.zcool.cn/community/01270156fb62fd6ac72579485aa893.jpg", null, 1));
        list.add(new DataTestBean("https://img.zcool.cn/community/01233056fb62fe32f875a9447400e1.jpg", null, 1));
        list.add(new DataTestBean("https://img.zcool.cn/community/016a2256fb63006ac7257948f83349.jpg", null, 1));
        return list;
    }


    /**
     * Four entries that match in every value except the risk level, which runs through normal,
     * warn, danger and unknown; all four share the same description text.
     */
    public static List<WifiDeviceRespBean> getRecordListRespBean() {
        List<WifiDeviceRespBean> list = new ArrayList<>();
        list.add(new WifiDeviceRespBean("huawei P30", "192.168.5.144",
                "24:A5:6F:78:AC:66", "华为深圳科技有校内公司", true, "", "华为手机P30","normal","正常"));
        list.add(new WifiDeviceRespBean("huawei P30", "192.168.5.144",
                "24:A5:6F:78:AC:66", "华为深圳科技有校内公司", true, "", "华为手机P30","warn","正常"));
        list.add(new WifiDeviceRespBean("huawei P30", "192.168.5.144",
                "24:A5:6F:78:AC:66", "华为深圳科技有校内公司", true, "", "华为手机P30","danger","正常"));
        list.add(new WifiDeviceRespBean("huawei P30", "192.168.5.144",
                "24:A5:6F:78:AC:66", "华为深圳科技有校内公司", true, "", "华为手机P30","unknown","正常"));

        return list;
    }


    /**
     * Uses the same four levels as the list above, and the distance text also differs per entry,
     * for example 19m for the warn entry.
     */
    public static List<BluetoothDeviceRespBean> getBluetoothRecordListRespBean() {
        List<BluetoothDeviceRespBean> list = new ArrayList<>();
        list.add(new BluetoothDeviceRespBean("huawei P30", "1m",
                "24:A5:6F:78:AC:66", "华为深圳科技有校内公司", true, "", "华为手机P30","normal","正常"));
        list.add(new BluetoothDeviceRespBean("huawei P30", "19m",
                "24:A5:6F:78:AC:66", "华为深圳科技有校内公司", true, "", "华为手机P30","warn","正常"));
        list.add(new BluetoothDeviceRespBean("huawei P30", "16m",
                "24:A5:6F:78:AC:66", "华为深圳科技有校内公司", true, "", "华为手机P30","danger","正常"));
        list.add(new BluetoothDeviceRespBean("huawei P30", "192m",
                "24:A5:6F:78:AC:66", "华为深圳科技有校内公司", true, "", "华为手机P30","unknown","正常"));

        return list;
    }

    /**
     * Calls getRandColor size times; a size of zero or less skips the loop and returns an empty
     * list.
     */
    public static List<String> getColors(int size) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            list.add(getRandColor());
        }
        return list;
    }

    /**
     * 获得随机颜色
     */

    public static String getRandColor() {
        // A new Random on each call, so the colors are independent and cannot be repeated from a
        // seed.
        Random random = new Random();
        String r, g, b;
        String color = "";
        // nextInt(256) yields 0 to 255, so each channel fits in at most two hex digits.
        r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        b = Integer.toHexString(random.nextInt(256)).toUpperCase();
        // toHexString drops leading zeros, so values below 16 give one digit and get a 0 prefix.
        // For example, 10 becomes "A" and then "0A", so with g=255 and b=0 the result is
        // "#0AFF00".
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        color = "#" + r + g + b;
        return color;
    }

}
