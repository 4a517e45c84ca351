/*
 * Builds a dialog with a title, a progress bar and a percentage text. Setters called before create
 * only store their values, and create then applies them to the inflated views. After create the
 * builder keeps those views, so setTitle and setPercent update the shown dialog directly.
 * setProgress stores nothing and has no effect until create has run. The negative button calls
 * back through ProgressButtonListener.
 */
package com.melnelix.englishxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnelix.englishxiu.R;

/**
 * 带进度条和百分比显示的对话框
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ProgressDialogBuilder {
        private Context context;
        private String title;
        private ProgressBar progressBar;
        /**
         * setProgress values are read against this range of 0 to 100.
         */
        private int maxProgress = 100;
        private TextView percentView;
        private LinearLayout loadLayout,finishLayout;
        private TextView titleView;
        private String percentText;
        private String negativeText;
        DialogInterface.OnClickListener negativeListener;

        public ProgressDialogBuilder(Context context) {
            this.context = context;
        }

        public ProgressDialogBuilder setTitle(String title) {
            if (titleView != null) {
                titleView.setText(title);
            } else {
                this.title = title;
            }
            return this;
        }

        /**
         * Ignored before create, since progressBar is still null and the value is not remembered.
         */
        public void setProgress(int current) {
            if (progressBar != null) {
                progressBar.setProgress(current);
            }
        }

        public ProgressDialogBuilder setPercent(String percent) {
            if (percentView != null) {
                percentView.setText(percent);
            } else {
                this.percentText = percent;
            }
            return this;
        }

        /**
         * Both values are read only by create, so this call has no effect on a dialog already
         * built.
         */
        public ProgressDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        public ProgressDialog create(){
            ProgressDialog dialog = new ProgressDialog(context, R.style.Dialog);
            // Touches outside the dialog do not close it.
            dialog.setCanceledOnTouchOutside(false);
            View layout = View.inflate(context, R.layout.progress_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A second create rebinds these fields to the newer dialog, so later setters affect
            // only that one.
            titleView = (TextView)layout.findViewById(R.id.tv_title);
            titleView.setText(title);

            progressBar = (ProgressBar) layout.findViewById(R.id.load_progress_bar);
            progressBar.setMax(maxProgress);
            percentView = (TextView)layout.findViewById(R.id.tv_percent);
            percentView.setText(percentText);

            loadLayout = (LinearLayout) layout.findViewById(R.id.ll_load);
            finishLayout = (LinearLayout) layout.findViewById(R.id.ll_finish);

            // The button keeps the layout's default text when negativeText is null. It gets a
            // click handler only when a listener was also given.
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new ProgressButtonListener(this, dialog));
                }
            }

            return dialog;
        }
    }
}
