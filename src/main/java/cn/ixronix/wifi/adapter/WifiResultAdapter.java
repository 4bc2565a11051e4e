/*
 * Shows devices found on the network in a RecyclerView, one styled card per device.
 * onBindViewHolder chooses elevation, label, colors, level text and icon from the bean's danger
 * level and local flag. It then fills host name, IPv4, MAC and vendor name, and makes both the
 * vendor text and the search text open a web search for that vendor. The list is shared with the
 * caller, and addAll and clear edit it and notify RecyclerView.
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

import java.util.ArrayList;
import java.util.List;

public class WifiResultAdapter extends RecyclerView.Adapter<WifiResultAdapter.ViewHolder> {

    private List<ScanDeviceAnalyzeRespBean> dataList = new ArrayList<>();
    private Activity activity;

    /**
     * Keeps the caller's list itself, so both sides share the rows. The raw type means a wrong
     * element type fails only at bind time.
     */
    public WifiResultAdapter(Activity activity, List dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView can add the card view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_result, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.itemRoot_ConstraintLayout = view.findViewById(R.id.itemRoot_ConstraintLayout);
        holder.item_ConstraintLayout = view.findViewById(R.id.item_ConstraintLayout);
        holder.icon_imageView = view.findViewById(R.id.icon_imageView);
        holder.lable_textView = view.findViewById(R.id.lable_textView);
        holder.level_textView = view.findViewById(R.id.level_textView);
        holder.hostname_textView = view.findViewById(R.id.hostname_textView);
        holder.ip_textView = view.findViewById(R.id.ip_textView);
        holder.mac_textView = view.findViewById(R.id.mac_textView);
        holder.company_textView = view.findViewById(R.id.company_textView);
        holder.search_textView = view.findViewById(R.id.search_textView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScanDeviceAnalyzeRespBean scanDeviceAnalyzeRespBean = dataList.get(position);

        // Elevation, brand label, colors, level text and icon all depend on a non-empty danger
        // level; without one a recycled row is put back to the look that the layout first shows.
        if (!StringUtil.isEmpty(scanDeviceAnalyzeRespBean.getDangerLevel())) {
            // setElevation takes pixels, so the 15 goes through DimenUtil.dp2px first.
            holder.item_ConstraintLayout.setElevation(DimenUtil.dp2px(activity, 15));

            if (!StringUtil.isEmpty(scanDeviceAnalyzeRespBean.getBrandName())) {
                // A name over 16 characters is cut to its first 15: a 20-character name shows 15
                // characters, while one of exactly 16 shows whole.
                if (scanDeviceAnalyzeRespBean.getBrandName().length() > 16) {
                    holder.lable_textView.setText(scanDeviceAnalyzeRespBean.getBrandName().substring(0, 15));
                } else {
                    holder.lable_textView.setText(scanDeviceAnalyzeRespBean.getBrandName());
                }
            } else {
                holder.lable_textView.setText("未知厂商");
            }

            // The local flag takes precedence over the danger level: this device gets the primary
            // color, the safe icon and a fixed level text whatever its level is.
            if (scanDeviceAnalyzeRespBean.isLocal()) {
                holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                holder.level_textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                holder.level_textView.setText("本机");
                holder.icon_imageView.setImageResource(R.drawable.ic_safe_normal_48dp);
            } else {
                // Each of the four known levels takes its level text from getSlogon, and "unknown"
                // is styled like "danger". Any other non-empty level sets only elevation and label
                // text, so colors, level text and icon stay as the reused row had them.
                if ("normal".equals(scanDeviceAnalyzeRespBean.getDangerLevel())) {
                    holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    holder.level_textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    holder.level_textView.setText(scanDeviceAnalyzeRespBean.getSlogon());
                    holder.icon_imageView.setImageResource(R.drawable.ic_safe_normal_48dp);
                } else if ("warn".equals(scanDeviceAnalyzeRespBean.getDangerLevel())) {
                    holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent1));
                    holder.level_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent1));
                    holder.level_textView.setText(scanDeviceAnalyzeRespBean.getSlogon());
                    holder.icon_imageView.setImageResource(R.drawable.ic_warn_48dp);
                } else if ("danger".equals(scanDeviceAnalyzeRespBean.getDangerLevel())) {
                    holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent6));
                    holder.level_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent6));
                    holder.level_textView.setText(scanDeviceAnalyzeRespBean.getSlogon());
                    holder.icon_imageView.setImageResource(R.drawable.ic_danger_48dp);
                } else if ("unknown".equals(scanDeviceAnalyzeRespBean.getDangerLevel())) {
                    holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent6));
                    holder.level_textView.setTextColor(activity.getResources().getColor(R.color.colorAccent6));
                    holder.level_textView.setText(scanDeviceAnalyzeRespBean.getSlogon());
                    holder.icon_imageView.setImageResource(R.drawable.ic_danger_48dp);
                }
            }
        } else {
            holder.item_ConstraintLayout.setElevation(0);
            holder.lable_textView.setText("未知厂商");
            holder.lable_textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.level_textView.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
            holder.level_textView.setText("");
            holder.icon_imageView.setImageResource(R.drawable.ic_safe_normal_48dp);
        }

        // These are set without an empty check, and TextView shows a null value as empty text.
        holder.hostname_textView.setText(scanDeviceAnalyzeRespBean.getHostName());
        holder.ip_textView.setText(scanDeviceAnalyzeRespBean.getIpv4());
        holder.mac_textView.setText(scanDeviceAnalyzeRespBean.getMacAddress());
        // Kept in a local so both listeners below search for the vendor of the row bound at that
        // moment.
        String macCompany = scanDeviceAnalyzeRespBean.getMacCompany();
        holder.company_textView.setText(macCompany);

        // A tap on the search text does the same as a tap on the vendor text below. With an empty
        // vendor name, neither tap does anything.
        holder.search_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(macCompany)) {
                    // Uri.encode escapes the name for the query string, e.g. "Acme Ltd" becomes
                    // "Acme%20Ltd". ACTION_VIEW then hands the search URL to whichever app handles
                    // it.
                    Uri uri = Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(macCompany));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                }
            }
        });

        holder.company_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtil.isEmpty(macCompany)) {
                    Uri uri = Uri.parse("https://www.baidu.com/s?wd=" + Uri.encode(macCompany));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(List<ScanDeviceAnalyzeRespBean> list) {
        // New rows start at the old size: 12 rows plus 6 new ones reports positions 12 to 17 as
        // inserted. An empty list reports nothing.
        int position = dataList.size();
        if (dataList.addAll(list)) {
            notifyItemRangeInserted(position, list.size());
        }

    }

    public void clear() {
        // With the whole list emptied, the full data set is reported changed.
        dataList.clear();
        notifyDataSetChanged();
    }


    /**
     * Holds the card's child views, found once in onCreateViewHolder and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemRoot_ConstraintLayout;
        ConstraintLayout item_ConstraintLayout;
        ImageView icon_imageView;
        TextView lable_textView;
        TextView level_textView;
        TextView hostname_textView;
        TextView ip_textView;
        TextView mac_textView;
        TextView company_textView;
        TextView search_textView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
