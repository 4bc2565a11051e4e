/*
 * Banner adapter that shows each slide's picture URL as a full-size image loaded with Glide,
 * center-cropped with rounded corners. Pages are plain ImageViews built in code, and updateData
 * replaces the banner's contents in place.
 */
package cn.ixronix.wifi.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixronix.wifi.bean.SlideBean;
import cn.ixronix.wifi.viewholder.ImageHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<SlideBean, ImageHolder>{

    private Context context;

    /**
     * The context is kept for Glide requests made in onBindView.
     */
    public ImageAdapter(List<SlideBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    /**
     * Clears and refills the base adapter's own list rather than swapping it; passing that same
     * list object would empty it before the copy, leaving no slides.
     */
    public void updateData(List<SlideBean> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // MATCH_PARENT for both width and height, which the banner's pager requires.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The view also crops to its centre, so the image stays filled until Glide delivers the
        // transformed bitmap.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, SlideBean data, int position, int size) {
        //图片加载自己实现
        Glide.with(context)
                .load(data.getPicUrl())
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(12)))
                .into(holder.imageView);
    }


}
