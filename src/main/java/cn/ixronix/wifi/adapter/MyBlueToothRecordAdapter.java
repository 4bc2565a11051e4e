/*
 * Lists past Bluetooth scan records in a RecyclerView. Each row shows a formatted line built from
 * the record's device number, plus its creation time. Tapping a row opens the Bluetooth result
 * screen for that record in history mode. Rows are inflated in onCreateViewHolder and filled in
 * onBindViewHolder from the ScanRecordRespBean at that position. addAll and clear edit the list
 * shared with the caller and report the change.
 */
package cn.ixronix.wifi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.bean.ScanRecordRespBean;
import cn.ixronix.wifi.ui.BluetoothSearchResultActivity;
import cn.ixronix.wifi.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyBlueToothRecordAdapter extends RecyclerView.Adapter<MyBlueToothRecordAdapter.ViewHolder> {

    private List<ScanRecordRespBean> dataList = new ArrayList<>();
    private Activity activity;

    /**
     * Stores the caller's list itself, so both sides see the same rows. Because of the raw type, a
     * list with other element types fails only when a row is bound.
     */
    public MyBlueToothRecordAdapter(Activity activity, List dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_record, parent, false);
        ViewHolder holder = new ViewHolder(view);

        holder.item_ConstraintLayout = view.findViewById(R.id.item_ConstraintLayout);
        holder.title_textView = view.findViewById(R.id.title_textView);
        holder.abstract_textView = view.findViewById(R.id.abstract_textView);
        holder.date_textView = view.findViewById(R.id.date_textView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScanRecordRespBean scanRecordRespBean = dataList.get(position);
        // The string resource is a format pattern filled with the device number. Html.fromHtml
        // then turns any markup in the result into styled text.
        String temp = String.format(activity.getString(R.string.textview_bluetooth_recordlist_content), scanRecordRespBean.getDeviceNumber());
        holder.abstract_textView.setText(Html.fromHtml(temp));

        // The date is set when non-empty; an empty one clears it.
        if (!StringUtil.isEmpty(scanRecordRespBean.getCreateTime())) {
            holder.date_textView.setText(scanRecordRespBean.getCreateTime());
        } else {
            holder.date_textView.setText("");
        }

        // Each bind installs a fresh listener that captures this row's bean, so a recycled view
        // opens the record it now shows.
        holder.item_ConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BluetoothSearchResultActivity.class);
                // The result screen gets the record id as "scanRecordId" and the literal "HISTORY"
                // as "busType".
                intent.putExtra("scanRecordId", scanRecordRespBean.getId());
                intent.putExtra("busType", "HISTORY");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(List<ScanRecordRespBean> list) {
        // New rows start at the old size: 4 rows plus 3 new ones reports positions 4 to 6 as
        // inserted. An empty list changes nothing, so nothing is reported.
        int position = dataList.size();
        if (dataList.addAll(list)) {
            notifyItemRangeInserted(position, list.size());
        }
    }

    public void clear() {
        // With every row removed, a full data set change is reported.
        dataList.clear();
        notifyDataSetChanged();
    }


    /**
     * Holds the row's child views, found once in onCreateViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout item_ConstraintLayout;
        TextView title_textView;
        TextView abstract_textView;
        TextView date_textView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
