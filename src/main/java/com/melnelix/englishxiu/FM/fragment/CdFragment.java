/*
 * Shows the rotating CD cover and the title of the current radio item, and forwards taps on the
 * cover or the read-full-text link to a listener. The views are inflated once in onCreate, so the
 * setters can update them directly once they exist. Values set earlier are stored and applied by
 * bindData when the fragment is shown. The isPlaying flag decides whether the rotation animation
 * runs, and the static play source read from FMPlayService decides how the cover path is loaded.
 */
package com.melnelix.englishxiu.FM.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.melnelix.englishxiu.FM.service.FMPlayService;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.AppUtils;

public class CdFragment extends Fragment implements View.OnClickListener {

    private View view;
    private SelectableRoundedImageView coverView;   //CD图片
    private TextView titleView; //CD标题
    private TextView fullTextView; //查看全文内容
    /**
     * Kept so that bindData can apply a cover that was set before the fragment was shown.
     */
    private String coverPath;
    private Animation rotateAnimation;
    private String title;
    /**
     * Read in setupAnimation, so a fragment marked as playing starts rotating as soon as its view
     * is created.
     */
    private boolean isPlaying;
    private CdClickListener clickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated here, not in onCreateView, so the setters can find the views once onCreate has
        // run.
        view = View.inflate(getActivity(), R.layout.fragment_cd_layout, null);
        initViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setupAnimation();
        bindData();
        return view;
    }

    private void setupAnimation(){
        // The animation is loaded for each onCreateView. fillAfter keeps the cover at its last
        // angle after the animation ends instead of snapping back.
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_fm_cd_rotate);
        rotateAnimation.setFillAfter(true);
        // A linear interpolator keeps the rotation at an even speed, so each loop does not slow at
        // its start and end.
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        if (isPlaying){
            startRotation();
        }
    }

    private void startRotation(){
        // The null-animation check stops a call during playback from restarting the spin at its
        // starting angle.
        if (coverView != null && coverView.getAnimation() == null){
            coverView.startAnimation(rotateAnimation);
        }
    }

    private void stopRotation(){
        if (coverView != null){
            coverView.clearAnimation();
        }
    }

    private void initViews() {
        coverView = (SelectableRoundedImageView) view.findViewById(R.id.iv_cd);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        fullTextView = (TextView) view.findViewById(R.id.tv_read_fulltext);
        fullTextView.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }

    private void bindData() {
        if (coverPath != null && !"".equals(coverPath)) {
            if (FMPlayService.getPlaySource() == 0) {
                AppUtils.displayImageNoLoading(coverView, coverPath, true);
            } else if (FMPlayService.getPlaySource() == 1) {
                AppUtils.displayImageNoLoading(coverView, "file://" + coverPath, true);
            }
        }
        // Null or empty titles are skipped, so the layout's existing text stays.
        if (title != null && !"".equals(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 设置当前是否正在播放
     * @param isPlaying
     */
    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        if (this.isPlaying){
            startRotation();
        } else {
            stopRotation();
        }
    }

    /**
     * clearAnimation removes the current animation, so the guard in startRotation passes and the
     * spin starts again from its starting angle.
     */
    public void resetRotation(){
        stopRotation();
        startRotation();
    }

    /**
     * 设置是否正在播放的标识，UI上不需要设置
     * @param isPlaying
     */
    public void setPlayingSilently(boolean isPlaying){
        // Only stores the flag. The animation is left alone until setupAnimation or setPlaying
        // reads the flag again.
        this.isPlaying = isPlaying;
    }

    /**
     * 设置cd的背景图片
     * @param coverPath 图片的路径
     */
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
        if (coverView != null){
            // Uses the same source rule as bindData. Before onCreate has run, the path is only
            // stored.
            if (FMPlayService.getPlaySource() == 0){
                AppUtils.displayImageNoLoading(coverView, coverPath, true);
            } else if (FMPlayService.getPlaySource() == 1){
                AppUtils.displayImageNoLoading(coverView, "file://"+coverPath, true);
            }
        }
    }

    /**
     * 设置标题
     * @param title 标题的内容
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cover case has no break and falls through, so both views fire the same
            // onCdClicked callback.
            case R.id.iv_cd:
                // 点击CD
            case R.id.tv_read_fulltext:
                // 点击阅读全文
                if (clickListener != null) {
                    clickListener.onCdClicked();
                }
                break;
        }
    }

    /**
     * May stay null, in which case clicks do nothing.
     */
    public void setClickListener(CdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 监听CD和阅读全文的点击事件
     */
    public interface CdClickListener {

        void onCdClicked();
    }
}
