/*
 * Two-button message dialog built from a fixed layout. The builder stores the message and each
 * button's text and listener; create() inflates the layout, fills in the message and wires each
 * button through PositiveButtonListener or NegativeButtonListener. These call the stored listener
 * with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and no button dismisses the dialog on
 * its own, so each listener must close it.
 */
package com.melnelix.englishxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.R;

public class MessageDialog2 extends Dialog {

    public MessageDialog2(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects settings only; nothing is inflated until create(), so the setters may be called in
     * any order before it.
     */
    public static class MessageDialogBuilder {
        private Context context;
        private String message;
        private View customView;
        private String positiveText;
        private String negativeText;
        /**
         * Any layout used here must keep the ids positiveButton, negativeButton, tv_message and
         * content that create() looks up.
         */
        private int layoutRes = R.layout.dialog_updata;
        private boolean cancelable = true;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        public MessageDialogBuilder(final Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Null text hides the button in create(); text with a null listener shows a button that
         * does nothing when tapped.
         */
        public MessageDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public MessageDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public MessageDialog2 create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final MessageDialog2 dialog = new MessageDialog2(context, R.style.Dialog);

            View view = inflater.inflate(layoutRes, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // For each button: if text is set, the label is applied and, when a listener exists,
            // the click is wired; with no text the button is GONE, so its space collapses.
            if (positiveText != null) {
                ((TextView) view.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    ((TextView) view.findViewById(R.id.positiveButton))
                            .setOnClickListener(new PositiveButtonListener(this, dialog));
                }
            } else {
                view.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }

            if (negativeText != null) {
                ((TextView) view.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) view.findViewById(R.id.negativeButton))
                            .setOnClickListener(new NegativeButtonListener(this, dialog));
                }
            } else {
                view.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // A non-null message wins; otherwise a custom view, if present, replaces the content
            // area's children.
            if (message != null) {
                ((TextView) view.findViewById(R.id.tv_message)).setText(message);
            } else if (customView != null) {
                ((LinearLayout) view.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) view.findViewById(R.id.content)).addView(customView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }

            dialog.setCancelable(cancelable);
            dialog.setContentView(view);

            return dialog;

        }

    }
}
