/*
 * ViewHolder for a carousel page whose whole item view is a single ImageView.
 */
package cn.ixronix.wifi.viewholder;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 轮播图的一页：整页就是一张图片。
 */
public class ImageHolder extends RecyclerView.ViewHolder {

    /**
     * The same object as itemView, kept with its ImageView type so no cast is needed.
     */
    public ImageView imageView;

    public ImageHolder(@NonNull ImageView view) {
        super(view);
        this.imageView = view;
    }
}
