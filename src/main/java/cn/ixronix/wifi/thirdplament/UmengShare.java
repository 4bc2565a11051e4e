/*
 * Opens the Umeng share board for a web link, offering only the two WEIXIN targets on a white
 * board with no title or indicator. The link card carries the title and description, plus a
 * thumbnail when an image URL is given. The listener reports success, cancel and failure to the
 * user with toasts.
 */
package cn.ixronix.wifi.thirdplament;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ixronix.wifi.R;
import cn.ixronix.wifi.util.ToastUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class UmengShare {


    public static void showShare(final Activity activity, String title, String content, String url, String imgurl) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setIndicatorVisibility(false);
        config.setShareboardBackgroundColor(activity.getResources().getColor(R.color.white_ffffff));
        ShareAction share = new ShareAction(activity);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        //标题
        if (!TextUtils.isEmpty(imgurl)) {
            web.setThumb(new UMImage(activity, imgurl));
        }
        //缩略图
        web.setDescription(content);//描述
        share.withMedia(web);
        // The display list limits the board to just these two platforms.
        share.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                // The not-installed case gets its own toast and returns early. A null throwable or
                // message throws here, is caught, and falls through to the checks below.
                try {
                    if (throwable.getMessage().contains("没有安装应用")) {
                        ToastUtil.toastShow(activity, "没有安装应用");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null throwable reaches the generic failure toast instead of reading a message.
                if (throwable != null) {
                    Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(activity, " 取消分享", Toast.LENGTH_SHORT).show();
            }
        }).open(config);
    }
}
