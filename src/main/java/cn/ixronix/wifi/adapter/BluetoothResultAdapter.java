/*
 * RecyclerView adapter for device scan results. Each row shows a device's brand, danger level,
 * host name, estimated distance, MAC address and MAC vendor, and colours its label, level text and
 * icon by danger level. The Activity is used to resolve colours and dp sizes, to open a web search
 * for the vendor name, and to show a toast about distance accuracy. addAll and clear change the
 * list passed to the constructor and notify the RecyclerView of what changed.
 */
package cn.ixronix.wifi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.bean.ScanDeviceAnalyzeRespBean;
import cn.ixronix.wifi.util.DimenUtil;
import cn.ixronix.wifi.util.StringUtil;
import cn.ixronix.wifi.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BluetoothResultAdapter extends RecyclerView.Adapter<BluetoothResultAdapter.ViewHolder> {

    /**
     * The empty list here is replaced by the constructor argument. That argument is a raw List, so
     * its elements must be ScanDeviceAnalyzeRespBean or binding throws ClassCastException, and a
     * null list makes getItemCount throw.
     */
    private List<ScanDeviceAnalyzeRespBean> dataList = new ArrayList<>();
    private Activity activity;


    /**
     * Its view fields are filled in onCreateViewHolder, not in this constructor, so a ViewHolder
     * built anywhere else has every view field null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemRoot_ConstraintLayout;// 父布局
        ConstraintLayout item_ConstraintLayout;// item布局
        ImageView issue_imageView;// !按钮，点击弹出距离说明提示
        ImageView icon_imageView;// 图标
        TextView lable_textView;// 标签，展示厂商
        TextView level_textView;// 危险等级
        TextView hostname_textView;// 主机名称
        TextView distance_textView;// 大约目测距离
        TextView mac_textView;// MAC地址
        TextView company_textView;// MAC地址消息
        TextView search_textView;// 传递MAC地址消息给百度搜索
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 构造方法传入
     * @param activity
     * @param dataList
     */
    public BluetoothResultAdapter(Activity activity, List dataList) {
        // The caller's list is kept by reference and not copied, so addAll and clear edit that
        // same list.
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public BluetoothResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView adds the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_bluetooth_result, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);

        // Each view is looked up once here, so binding, which runs again on every scroll, only has
        // to set values.
        viewHolder.itemRoot_ConstraintLayout = itemView.findViewById(R.id.itemRoot_ConstraintLayout);
        viewHolder.item_ConstraintLayout = itemView.findViewById(R.id.item_ConstraintLayout);
        viewHolder.issue_imageView = itemView.findViewById(R.id.issue_imageView);
        viewHolder.icon_imageView = itemView.findViewById(R.id.icon_imageView);
        viewHolder.lable_textView = itemView.findViewById(R.id.lable_textView);
        viewHolder.level_textView = itemView.findViewById(R.id.level_textView);
        viewHolder.hostname_textView = itemView.findViewById(R.id.hostname_textView);
        viewHolder.distance_textView = itemView.findViewById(R.id.distance_textView);
        viewHolder.mac_textView = itemView.findViewById(R.id.mac_textView);
        viewHolder.company_textView = itemView.findViewById(R.id.company_textView);
        viewHolder.search_textView = itemView.findViewById(R.id.search_textView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BluetoothResultAdapter.ViewHolder holder, int position) {
        // Styling runs only when a danger level is present; without one, a recycled row is put back
        // to the look that the layout first shows.
        final ScanDeviceAnalyzeRespBean scanDeviceAnalyzeRespBean = dataList.get(position);
        if(!StringUtil.isEmpty(scanDeviceAnalyzeRespBean.getDangerLevel())){
            // 是，MAC已经解析了危险等级
            holder.item_ConstraintLayout.setElevation(DimenUtil.dp2px(activity, 15));
            if(!StringUtil.isEmpty(scanDeviceAnalyzeRespBean.getBrandName())){
                // 显示设备品牌，控制避免出现多行
                if(scanDeviceAnalyzeRespBean.getBrandName().length() > 16){
                    holder.lable_textView.setText(scanDeviceAnalyzeRespBean.getBrandName().substring(0, 15));// 字符串截断
                } else {
                    holder.lable_textView.setText(scanDeviceAnalyzeRespBean.getBrandName());
                }
            } else {
                // Used when a danger level is known but the brand name counts as empty.
                holder.lable_textView.setText("未知厂商");
            }


            // MAC已经解析了危险等级
            // 实现描述信息、颜色、图标 变化逻辑
            if("normal".equals(scanDeviceAnalyzeRespBean.getDangerLevel())){
                // 安全
                holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));

                holder.level_textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                holder.level_textView.setText(scanDeviceAnalyzeRespBean.getSlogon());

                holder.icon_imageView.setImageResource(R.drawable.ic_safe_normal_48dp);
            } else if("warn".equals(scanDeviceAnalyzeRespBean.getDangerLevel())){
                // 告警
                holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent1));

                holder.level_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent1));
                holder.level_textView.setText(scanDeviceAnalyzeRespBean.getSlogon());

                holder.icon_imageView.setImageResource(R.drawable.ic_warn_48dp);
            } else if ("danger".equals(scanDeviceAnalyzeRespBean.getDangerLevel())){
                // 危险
                holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent6));

                holder.level_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent6));
                holder.level_textView.setText(scanDeviceAnalyzeRespBean.getSlogon());

                holder.icon_imageView.setImageResource(R.drawable.ic_danger_48dp);
            } else if ("unknown".equals(scanDeviceAnalyzeRespBean.getDangerLevel())) {
                // 具备危险特征，随机MAC地址
                holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent6));

                holder.level_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent6));
                holder.level_textView.setText(scanDeviceAnalyzeRespBean.getSlogon());

                holder.icon_imageView.setImageResource(R.drawable.ic_danger_48dp);
            }
        } else {
            // Resets every styled property that the branch above sets, so a row recycled from a
            // rated device loses its elevation, colour, slogan and icon.
            holder.item_ConstraintLayout.setElevation(0);
            holder.lable_textView.setText("未知厂商");
            holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.level_textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.level_textView.setText("");
            holder.icon_imageView.setImageResource(R.drawable.ic_safe_normal_48dp);
        }
        // 主机名称
        holder.hostname_textView.setText(scanDeviceAnalyzeRespBean.getHostName());
        // 大约目测距离
        if(scanDeviceAnalyzeRespBean.getDistance() != null){
            // Rounds half up to two decimals, e.g. 3.456 shows as "约3.46m". A null distance shows
            // "距离未知".
            float distanceFloat = new BigDecimal(scanDeviceAnalyzeRespBean.getDistance().floatValue()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();// 四舍五入保留两位小数
            // String.valueOf prints the rounded float without padding, so 2.5 shows as 约2.5m, not
            // 约2.50m, and 3.0 shows as 约3.0m.
            holder.distance_textView.setText("约" + String.valueOf(distanceFloat) + "m");
        } else {
            holder.distance_textView.setText("距离未知");
        }
        // MAC地址
        holder.mac_textView.setText(scanDeviceAnalyzeRespBean.getMacAddress());

        // 厂商，传递给百度搜索
        final String macCompany = scanDeviceAnalyzeRespBean.getMacCompany();
        // The vendor is captured in a final local on each bind, so a recycled row's listeners
        // search for its current vendor, not the one it showed before.
        holder.company_textView.setText(macCompany);
        // setOnClickListener replaces the listener from an earlier bind rather than adding a
        // second one.
        holder.search_textView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!StringUtil.isEmpty(macCompany)){
                    // Uri.encode escapes the vendor name for the query string, so "Apple, Inc."
                    // becomes Apple%2C%20Inc.; an empty vendor makes the click do nothing.
                    Uri uri = Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(macCompany));
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    activity.startActivity(intent);
                    // Applies these enter and exit animations to the switch into the browser.
                    activity.overridePendingTransition(R.anim.fragment_enter,R.anim.fragment_exit);
                }
            }
        });
        // Tapping the vendor text runs the same search as the search button.
        holder.company_textView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!StringUtil.isEmpty(macCompany)){
                    Uri uri = Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(macCompany));
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fragment_enter,R.anim.fragment_exit);
                }
            }
        });

        // 弹出距离说明提示
        holder.issue_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the info icon only shows a long toast saying the distance varies a lot
                // between devices and is for reference only.
                ToastUtil.toastShowLong(activity, "该距离受设备异同差异较大，仅作为参考！");
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Appends to the end and notifies just the new range. With 3 rows and 2 new items it reports 2
     * rows inserted at position 3. List.addAll returns false for an empty argument, so nothing is
     * notified then, and a null argument throws.
     */
    public void addAll(List<ScanDeviceAnalyzeRespBean> scanDeviceAnalyzeRespBeanList){
        int len = dataList.size();
        if(dataList.addAll(scanDeviceAnalyzeRespBeanList)){
            notifyItemRangeInserted(len, scanDeviceAnalyzeRespBeanList.size());
        }
    }

    /**
     * Uses notifyDataSetChanged because every row is gone; this also empties the list the caller
     * passed in.
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

}
