/*
 * Fills an AdapterView with one row per BluetoothDevice, showing its name, address, type and bond
 * state as text. getView reuses a passed-in row when it gets one. It keeps that row's child views
 * in a ViewHolder stored as the view's tag, so they are found only when the row is first inflated.
 */
package cn.ixronix.wifi.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.util.StringUtil;

import java.util.List;

public class MyAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<BluetoothDevice> mBluelist;

    public MyAdapter(Context context, List<BluetoothDevice> list) {
        mBluelist = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mBluelist.size();
    }

    @Override
    public Object getItem(int position) {
        return mBluelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they do not stay with a device when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout_ attributes on the item layout's root
            // are not applied.
            convertView = layoutInflater.inflate(R.layout.item_device_list, null);
            viewHolder.deviceName = convertView.findViewById(R.id.device_name);
            viewHolder.deviceAddress = convertView.findViewById(R.id.device_address);
            viewHolder.deviceType = convertView.findViewById(R.id.device_type);
            viewHolder.deviceState = convertView.findViewById(R.id.device_state);
            // The tag carries the holder with the view, so a recycled convertView takes the else
            // branch and skips the lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BluetoothDevice bluetoothDevice = mBluelist.get(position);
        String name = bluetoothDevice.getName();
        // A device with a null or empty name shows a fixed fallback label.
        viewHolder.deviceName.setText(StringUtil.isEmpty(name)?"未知设备":name);
        String address = bluetoothDevice.getAddress();
        viewHolder.deviceAddress.setText(address);
        // A type matching none of the four constants below sets no text, so a reused row keeps the
        // type text it showed before.
        int type = bluetoothDevice.getType();
        //蓝牙设备类型，分为BREDR、BLE、DUAL、UNKNOWN
        if (type == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
            viewHolder.deviceType.setText("未知类型");
        } else if (type == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            viewHolder.deviceType.setText("传统蓝牙");
        } else if (type == BluetoothDevice.DEVICE_TYPE_LE) {
            viewHolder.deviceType.setText("低功耗蓝牙");
        } else if (type == BluetoothDevice.DEVICE_TYPE_DUAL) {
            viewHolder.deviceType.setText("双模蓝牙");
        }
        // Likewise, a bond state other than the three checked leaves the previous row's state text
        // in place.
        int bondState = bluetoothDevice.getBondState();
        if (bondState == BluetoothDevice.BOND_NONE) {
            viewHolder.deviceState.setText("未匹配");
        } else if (bondState == BluetoothDevice.BOND_BONDING) {
            viewHolder.deviceState.setText("绑定中");
        } else if (bondState == BluetoothDevice.BOND_BONDED) {
            viewHolder.deviceState.setText("已绑定");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView deviceName;
        TextView deviceAddress;
        TextView deviceType;
        TextView deviceState;
    }
}
