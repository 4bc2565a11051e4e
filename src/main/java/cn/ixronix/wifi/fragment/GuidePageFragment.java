/*
 * One guide page, chosen by a zero-based position kept in the fragment arguments. onCreateView
 * clamps that position to the known pages, then shows a circled 1-based page number plus that
 * page's title and description strings. setPosition goes through setArguments, which fails once
 * the fragment's state is saved, so call it before the fragment is added.
 */
package cn.ixronix.wifi.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.ixronix.wifi.R;

/**
 * 引导页的一页：按位置（从 0 起）显示页码、标题和说明。位置存在 arguments 里，
 * 所以页面被 FragmentStatePagerAdapter 重建后仍然知道自己是第几页。
 */
public class GuidePageFragment extends Fragment {

    private static final String ARG_POSITION = "position";
    /**
     * TITLES and DESCS are indexed by the same page, so they must keep the same length; the page
     * count comes from TITLES.
     */
    private static final int[] TITLES = {R.string.views_guide_title_1, R.string.views_guide_title_2};
    private static final int[] DESCS = {R.string.views_guide_desc_1, R.string.views_guide_desc_2};

    public void setPosition(int position) {
        // Reuses any existing Bundle so other arguments survive alongside the position.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putInt(ARG_POSITION, position);
        setArguments(args);
    }

    private int getPosition() {
        // Missing arguments or a missing key both fall back to page 0.
        return getArguments() == null ? 0 : getArguments().getInt(ARG_POSITION, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_guide_page, container, false);
        // Clamps into 0..TITLES.length-1: with two pages, position 5 shows index 1 and position -1
        // shows index 0.
        int page = Math.max(0, Math.min(getPosition(), TITLES.length - 1));

        TextView number = root.findViewById(R.id.guide_number_textView);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getResources().getColor(R.color.colorPrimary));
        number.setBackground(circle);
        // Shown 1-based, e.g. index 0 displays "1".
        number.setText(String.valueOf(page + 1));

        ((TextView) root.findViewById(R.id.guide_title_textView)).setText(TITLES[page]);
        ((TextView) root.findViewById(R.id.guide_desc_textView)).setText(DESCS[page]);
        return root;
    }
}
