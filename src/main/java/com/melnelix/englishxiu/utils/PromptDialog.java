/*
 * Builds a one-button prompt dialog from values stored by chainable setters; nothing is shown
 * until create inflates the layout and applies them. Unlike the progress dialog builder, these
 * setters only store values, so calls after create do not change a dialog already built. The
 * single negative button is hidden when no text was given, and it forwards clicks through
 * PromptButtonListener.
 */
package com.melnelix.englishxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.R;

/**
 * 只有一个按钮的提示对话框
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class PromptDialogBuilder{
        private String title, message;
        private String negativeText;
        DialogInterface.OnClickListener negativeListener;
        private Context context;
        private View customView;

        public PromptDialogBuilder(Context context) {
            this.context = context;
        }

        public PromptDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public PromptDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PromptDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current values, so one builder can produce
         * several dialogs.
         */
        public PromptDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final PromptDialog dialog = new PromptDialog(context, R.style.Dialog);
            // The title is applied unconditionally, so a null title shows as empty. The message
            // replaces the body text only when it is set.
            View layout = inflater.inflate(R.layout.register_login_prompt_layout2, null);
            // The layout fills the width of the dialog window and wraps its content height.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // set the cancel button
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                // Text without a listener leaves the button visible, but with no click handler
                // from this builder.
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new PromptButtonListener(this, dialog));
                }
            } else {
                // GONE removes the button from the layout, so it takes no space.
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(message);
            } else if (customView != null) {
                // if no message set
                // add the contentView to the dialog body
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(
                        customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
