/*
 * Input-only counterpart of CommentDialog: a dialog with a text box and send button but no list.
 * The builder keeps the send listener until create() inflates the layout, finds both views and
 * binds the listeners; getContent and showKeyboard work only after that.
 */
package com.melnelix.englishxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melnelix.englishxiu.R;

public class CommentShowDialog extends Dialog{

    public CommentShowDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class CommentShowDialogBuilder {

        private Context context;
        private int layoutRes = R.layout.dialog_comment_show;
        /**
         * Public, so code outside the package can reach the input box once create() has assigned
         * it.
         */
        public EditText inputEdit;
        TextView sendView;
        private View.OnClickListener sendClickListener;

        /**
         * A null listener leaves the send view without a click handler.
         */
        public CommentShowDialogBuilder setSendClickListener(View.OnClickListener sendClickListener) {
            this.sendClickListener = sendClickListener;
            return this;
        }

        public CommentShowDialogBuilder(final Context context) {
            this.context = context;
        }

        public String getContent() {
            return inputEdit.getText().toString();
        }

        /**
         * Create the custom dialog
         */
        public CommentShowDialog create() {
            final CommentShowDialog dialog = new CommentShowDialog(context, R.style.Comment_Dialog);
            dialog.setCanceledOnTouchOutside(true);
            View view = View.inflate(context, layoutRes, null);

            inputEdit = (EditText) view.findViewById(R.id.et);
            sendView = (TextView) view.findViewById(R.id.tv_send);

            // Must follow the findViewById calls, since bindListeners uses inputEdit and sendView.
            bindListeners();

            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
		
		private void bindListeners() {
            inputEdit.addTextChangedListener(new CommentShowTextWatcher(this));
            sendView.setOnClickListener(sendClickListener);
        }

        public void showKeyboard() {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state: hidden becomes shown and shown becomes
			// hidden, so two calls close it again.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
