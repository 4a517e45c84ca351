/*
 * Builds a recording dialog with a volume meter and a button whose touch listener drives the
 * recording. Before create, setVolume and setTouchListener store their values for create to apply.
 * Afterwards they go straight to the views, so the meter can be updated while the dialog shows.
 */
package com.melnelix.englishxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melnelix.englishxiu.R;

/**
 * 带音量显示和录音按钮的对话框
 */
public class VolumeDialog extends Dialog{

    public VolumeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class VolumeDialogBuilder {
        private String message;
        private VolumeProgressView volumeView;
        private Button confirmButton;
        private View.OnTouchListener touchListener;
        private int volume;
        private Context context;
        private boolean cancelable = true;


        public VolumeDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Called repeatedly while recording to move the meter. Before create, only the last value
         * is kept.
         */
        public void setVolume(int progress) {
            if (volumeView == null) {
                this.volume = progress;
            } else {
                volumeView.setVolume(progress);
            }
        }
        /**
         * Before create the text is only stored. After create it replaces the button's text
         * directly.
         */
        public VolumeDialogBuilder setMessage(String message) {
            if (confirmButton != null) {
                confirmButton.setText(message);
            } else {
                this.message = message;
            }
            return this;
        }

        public VolumeDialogBuilder setTouchListener(View.OnTouchListener listener) {
            if (confirmButton == null) {
                this.touchListener = listener;
            } else {
                confirmButton.setOnTouchListener(listener);
            }
            return this;
        }

        /**
         * Each call builds a new dialog and rebinds the builder's view fields to it, so later
         * setters reach only the newest dialog.
         */
        public VolumeDialog create() {
            VolumeDialog dialog = new VolumeDialog(context, R.style.Dialog);
            View layout = View.inflate(context, R.layout.dialog_record, null);

            volumeView = (VolumeProgressView) layout.findViewById(R.id.vpv);
            confirmButton = (Button) layout.findViewById(R.id.bt_record);
            // A null listener leaves the button without touch handling.
            confirmButton.setOnTouchListener(touchListener);

            volumeView.setVolume(volume);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
