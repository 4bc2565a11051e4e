/*
 * Shows message notifications in a RecyclerView and acts on taps. onCreateViewHolder inflates one
 * row and caches its child views in a ViewHolder. onBindViewHolder fills them from the
 * MessageRespBean at that position (avatar, title, abstract, date and unread badge) and installs a
 * click listener. A tap either opens the detail screen or, for link messages, opens the address in
 * the app or in another app and then posts a mark-read request through reqMessageMarkRead. The
 * caller and the adapter share one list, and addAll and clear tell RecyclerView which rows
 * changed.
 */
package cn.ixronix.wifi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.bean.MarkReadReqBean;
import cn.ixronix.wifi.bean.MessageRespBean;
import cn.ixronix.wifi.http.HttpUtil;
import cn.ixronix.wifi.http.RequestCallBack;
import cn.ixronix.wifi.ui.MessageDetailActivity;
import cn.ixronix.wifi.ui.WebViewActivity;
import cn.ixronix.wifi.util.ApiConstantParam;
import cn.ixronix.wifi.util.StringUtil;
import cn.ixronix.wifi.view.RoundRecImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    /**
     * Every row is read from this list by position, and getItemCount returns its size.
     */
    private List<MessageRespBean> dataList = new ArrayList<>();
    private Activity activity;

    /**
     * Keeps the given list itself, not a copy, so the empty initializer list is dropped and caller
     * and adapter share one list. A caller that changes it directly must send its own notify call.
     * The raw List type is not checked, so a list holding other element types fails only when a
     * row is bound.
     */
    public MessageAdapter(Activity activity, List dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // and leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meesage_notify, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // Child views are looked up once per holder here, so binding a recycled row needs no
        // further findViewById calls.
        holder.item_ConstraintLayout = view.findViewById(R.id.item_ConstraintLayout);

        holder.persion_imageView = view.findViewById(R.id.persion_imageView);
        holder.unread_textView = view.findViewById(R.id.unread_textView);
        holder.title_textView = view.findViewById(R.id.title_textView);
        holder.abstract_textView = view.findViewById(R.id.abstract_textView);
        holder.date_textView = view.findViewById(R.id.date_textView);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageRespBean messageRespBean = dataList.get(position);

        // The avatar is loaded only when a head picture address is present; without one the row
        // shows the default picture. Glide.with(activity) ties the request to the activity's
        // lifecycle, and the bitmap goes into this holder's image view when it arrives, unless the
        // holder has been bound to another row by then.
        if (!StringUtil.isEmpty(messageRespBean.getSendAdminHeadpic())) {
            Glide.with(activity).asBitmap().load(messageRespBean.getSendAdminHeadpic()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (holder.getAdapterPosition() != position) {
                        return;
                    }
                    holder.persion_imageView.setImageBitmap(resource);
                    holder.persion_imageView.buildDrawingCache();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } else {
            holder.persion_imageView.setImageResource(R.drawable.ic_launcher);
        }

        // Title, abstract and date are each set from the bean when it has a non-empty value for
        // them; an empty one shows the layout's first text.
        if (!StringUtil.isEmpty(messageRespBean.getTitleDesrc())) {
            holder.title_textView.setText(messageRespBean.getTitleDesrc());
        } else {
            holder.title_textView.setText("消息");
        }

        if (!StringUtil.isEmpty(messageRespBean.getAbstractDesrc())) {
            holder.abstract_textView.setText(messageRespBean.getAbstractDesrc());
        } else {
            holder.abstract_textView.setText("");
        }

        if (!StringUtil.isEmpty(messageRespBean.getCreateTime())) {
            holder.date_textView.setText(messageRespBean.getCreateTime());
        } else {
            holder.date_textView.setText("");
        }

        // A null read flag leaves the badge with whatever visibility the reused row had last.
        if (messageRespBean.getReadFlag() != null) {
            switch (messageRespBean.getReadFlag()) {
                case READ:
                    holder.unread_textView.setVisibility(View.GONE);
                    break;
                case UNREAD:
                    holder.unread_textView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        // Each bind replaces the previous listener with one that captures this row's bean, so a
        // recycled view acts on the message it now shows.
        holder.item_ConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null click target, or one the switch does not list, makes the tap do nothing.
                if (messageRespBean.getClickGo() != null) {
                    switch (messageRespBean.getClickGo()) {
                        case DETAL:
                            // The detail screen receives the id and title as the extras
                            // "messageId" and "title". No mark-read request is sent on this path.
                            Intent intent = new Intent(activity, MessageDetailActivity.class);
                            intent.putExtra("messageId", messageRespBean.getId());
                            intent.putExtra("title", messageRespBean.getTitleDesrc());
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                            break;
                        case URL:
                            // A link message needs both a URL type and a non-empty address;
                            // without them nothing opens and nothing is marked read.
                            if (messageRespBean.getUrlType() != null && !StringUtil.isEmpty(messageRespBean.getUrlAddress())) {
                                switch (messageRespBean.getUrlType()) {
                                    case IN:
                                        // IN opens the address in the app's own WebViewActivity,
                                        // passing the title as "mytitle" and the address as
                                        // "bundleData".
                                        Intent intent1 = new Intent(activity, WebViewActivity.class);
                                        intent1.putExtra("mytitle", messageRespBean.getTitleDesrc());
                                        intent1.putExtra("bundleData", messageRespBean.getUrlAddress());
                                        activity.startActivity(intent1);
                                        activity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                                        break;
                                    case OUT:
                                        // OUT hands the parsed address to whichever app handles
                                        // ACTION_VIEW for that URI.
                                        Uri uri = Uri.parse(messageRespBean.getUrlAddress());
                                        Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                                        activity.startActivity(intent2);
                                        activity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                                        break;
                                    default:
                                        break;
                                }

                                // The request is sent after the switch, so every URL type that
                                // reaches it, including one matching no case, is marked read. It
                                // does not wait for the opened screen.
                                reqMessageMarkRead(messageRespBean.getId());
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(List<MessageRespBean> list) {
        // New rows start at the old size. With 10 rows and 5 added, positions 10 to 14 are
        // reported as inserted. An empty list makes addAll return false, so nothing is reported.
        int position = dataList.size();
        if (dataList.addAll(list)) {
            notifyItemRangeInserted(position, list.size());
        }

    }

    public void clear() {
        dataList.clear();
        // Every row is gone, so the whole data set is reported changed rather than a range.
        notifyDataSetChanged();
    }


    /**
     * Posts the message id to the mark-read endpoint. The success callback ignores the response,
     * so nothing in the adapter, including the row's badge, changes here.
     */
    private void reqMessageMarkRead(Integer messageId) {
        MarkReadReqBean markReadReqBean = new MarkReadReqBean();
        markReadReqBean.setMessageId(messageId);

        HttpUtil httpUtil = new HttpUtil(activity, ApiConstantParam.Message_MarkRead, markReadReqBean,true);
        httpUtil.sendPost(new RequestCallBack<String>(activity, httpUtil) {
            @Override
            public void onMySuccess(String response) {
            }
        });

    }

    /**
     * The child view fields are filled by onCreateViewHolder, not by this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout item_ConstraintLayout;
        RoundRecImageView persion_imageView;
        TextView unread_textView;
        TextView title_textView;
        TextView abstract_textView;
        TextView date_textView; //times

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


}
