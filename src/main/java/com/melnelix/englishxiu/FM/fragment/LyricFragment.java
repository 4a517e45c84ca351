/*
 * Shows the text and title of the playing radio item. The views are inflated in onCreate, so the
 * setters can write to them directly. Values set before the view is created are stored and applied
 * in onCreateView through bindText.
 */
package com.melnelix.englishxiu.FM.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnelix.englishxiu.R;

/**
 * 播放时歌词的页面
 */
public class LyricFragment extends Fragment {

    private View view;
    private TextView contentView; //电台内容
    private TextView titleView; //歌词标题
    private String content;
    private String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here means the text views exist as soon as onCreate returns, before
        // onCreateView.
        view = View.inflate(getActivity(), R.layout.fragment_lyric_layout, null);
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Applies any content or title that was set before the view was requested.
        bindText();
        return view;
    }

    /**
     * 设置歌词/电台内容
     */
    private void bindText() {
        // Null or empty strings are skipped here, so the layout's own text remains.
        if (content != null && !"".equals(content)) {
            contentView.setText(content);
        }
        if (title != null && !"".equals(title)) {
            titleView.setText(title);
        }
    }

    private void initViews() {
        contentView = (TextView) view.findViewById(R.id.tv_content);
        titleView = (TextView) view.findViewById(R.id.tv_title);
    }

    /**
     * 设置歌词/电台内容的内容
     * @param mContent 内容
     */
    public void setContent(String mContent) {
        // Unlike bindText, this writes the value even when it is empty, which clears the view.
        this.content = mContent;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    /**
     * 设置标题
     * @param mTitle 标题的内容
     */
    public void setTitle(String mTitle) {
        this.title = mTitle;
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
