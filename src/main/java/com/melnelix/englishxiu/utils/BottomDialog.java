/*
 * Bottom-anchored dialog offering take-photo, choose and cancel actions. The builder creates the
 * dialog in its constructor and stores the two action listeners. create() inflates the layout and
 * passes itself to small listener classes, which read the builder's fields when a button is
 * clicked. Set both listeners before create(): after it the setters ignore new values, and a
 * button whose listener was never set has none to call.
 */
package com.melnelix.englishxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melnelix.englishxiu.R;

public class BottomDialog extends Dialog {

    public BottomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class BottomDialogBuilder {
        private Context context;
        private int layoutRes = R.layout.dialog_bottom_key;
        DialogInterface.OnClickListener chooseListener;
        DialogInterface.OnClickListener takePhotoListener;
        private Button takePhotoButton;
        private Button chooseButton;
        BottomDialog dialog;

        /**
         * The dialog exists from construction; create() only fills it, and every click listener
         * reaches it through the dialog field.
         */
        public BottomDialogBuilder(final Context context) {
            this.context = context;
            dialog = new BottomDialog(context, R.style.BottomKeyDialog);
        }

        /**
         * Ignored once create() has run, because chooseButton is assigned there.
         */
        public BottomDialogBuilder setChooseListener(DialogInterface.OnClickListener listener) {
            if (chooseButton == null) {
                this.chooseListener = listener;
            }
            return this;
        }

        public BottomDialogBuilder setTakePhotoListener(DialogInterface.OnClickListener listener) {
            if ((chooseButton) == null) {
                this.takePhotoListener = listener;
            }
            return this;
        }

        public BottomDialog create() {
            View view = View.inflate(context, layoutRes, null);

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
            takePhotoButton = (Button) view.findViewById(R.id.bt_take_photo);
            chooseButton = (Button) view.findViewById(R.id.bt_choose);
            Button cannelButton = (Button) view.findViewById(R.id.bt_cannel);

            takePhotoButton.setOnClickListener(new TakePhotoClickListener(this));
            chooseButton.setOnClickListener(new ChooseClickListener(this));
            // Tapping the surrounding layout or cancel dismisses; both action buttons forward to
            // the stored DialogInterface listeners with BUTTON_POSITIVE.
            rl.setOnClickListener(new DismissLayoutClickListener(this));
            cannelButton.setOnClickListener(new CancelClickListener(this));

            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }


    }

}
