/*
 * Banner adapter for a carousel of learning slides, each showing a drawable, an HTML-formatted
 * title and an HTML-formatted description. addContext must be called before the banner creates its
 * first page, because onCreateHolder inflates from mContext rather than from the parent, and
 * LayoutInflater.from fails on a null context.
 */
package cn.ixronix.wifi.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.bean.BannerDataBean;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerLearnAdapter extends BannerAdapter<BannerDataBean, BannerLearnAdapter.BannerViewHolder> {
    //构造方法中传入数据源
    public List<BannerDataBean> mDatas;
    public Context mContext;
    public BannerLearnAdapter(List<BannerDataBean> mDatas) {
        super(mDatas);
    }
    public void addContext(Context context){
        mContext = context;
    }

    //创建ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Uses the stored context, so addContext must already have been called; the parent only
        // supplies layout parameters, and attachToRoot is false because the pager attaches the
        // page itself.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.item_learnbanner, parent, false);
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(itemView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerDataBean data, int position, int size) {
        //绑定数据
        holder.learn_imageView.setImageResource(data.imagResId);
        // Html.fromHtml turns tags in title and desr into styled text; strings without tags show
        // as they are.
        holder.title_textview.setText(Html.fromHtml(data.title));
        holder.desrc_textview.setText(Html.fromHtml(data.desr));


    }

    /**
     * Looks up the three views once for each created page, so onBindView only has to set their
     * values.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        TextView desrc_textview,title_textview;
        ImageView learn_imageView;
        public BannerViewHolder(View itemView) {
            super(itemView);
            learn_imageView = itemView.findViewById(R.id.learn_imageView);
            title_textview = itemView.findViewById(R.id.title_textview);
            desrc_textview = itemView.findViewById(R.id.desrc_textview);
        }
    }
}
