/*
 * Turns the links in an HTML string into clickable text that opens WebViewActivity inside the app,
 * with the link text as the page title.
 */
package cn.ixronix.wifi.util;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import cn.ixronix.wifi.ui.WebViewActivity;

/**
 * 把 HTML 文字里的链接变成可点击的文字：点击打开 WebViewActivity。
 * href 为接口常量名（如 Html_AppUserPolicyHtml）时拼上 ApiConstantParam.BASE_URL；
 * 标题取链接文字去掉书名号（《用户协议》 -> 用户协议）。
 * TextView 需设 LinkMovementMethod 才能响应点击。
 */
public class TextHtmlUtil {

    public static CharSequence getClickableHtml(String html, final Context context) {
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // getSpans returns an array copy, so removing and adding spans inside the loop does not
        // disturb the iteration.
        for (URLSpan urlSpan : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            // start, end and flags are read before the span is removed, so the replacement covers
            // exactly the same text with the same span behaviour.
            int flags = builder.getSpanFlags(urlSpan);
            // Any href that starts with "http" (so "https" too) is used as is. Every other href is
            // appended straight to BASE_URL with no separator added.
            final String url = urlSpan.getURL().startsWith("http")
                    ? urlSpan.getURL() : ApiConstantParam.BASE_URL + urlSpan.getURL();
            final String title = builder.subSequence(start, end).toString()
                    .replace("《", "").replace("》", "");
            // Without this removal the original URLSpan would also handle the tap and open the
            // link outside the app.
            builder.removeSpan(urlSpan);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The extra keys "mytitle" and "bundleData" must match the names
                    // WebViewActivity reads.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("mytitle", title);
                    intent.putExtra("bundleData", url);
                    context.startActivity(intent);
                }
            }, start, end, flags);
        }
        return builder;
    }
}
