/*
 * An ImageView that plays a frame animation while something loads. prepareAnimation must run
 * before playAnimation or stopAnimation, because it sets the image and keeps the AnimationDrawable
 * they use. Playing shows the view and stopping hides it.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melnelix.englishxiu.R;

public class LoadingAnimationImageView extends ImageView{
    private int animationResource = R.drawable.animation_loading;
    /**
     * Each instance holds its own drawable, set by its latest prepareAnimation call.
     */
    private AnimationDrawable animationDrawable;

    public LoadingAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The new resource takes effect only at the next prepareAnimation call.
     */
    public void setAnimationResource(int resId) {
        animationResource = resId;
    }

    public void prepareAnimation() {
        // The resource must inflate to an AnimationDrawable, such as an animation-list, or the
        // cast below throws.
        setImageResource(animationResource);
        animationDrawable = (AnimationDrawable) getDrawable();
    }

    public void playAnimation() {
        setVisibility(VISIBLE);
        animationDrawable.start();
    }

    public void stopAnimation() {
        animationDrawable.stop();
        setVisibility(GONE);
    }
}
