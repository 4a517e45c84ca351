/*
 * Builds a themed dialog from a fixed layout. The nested Builder collects the title, message,
 * button texts, listeners and a cancelable flag. create() inflates the layout, fills in or hides
 * each part, and returns a new CustomDialog. Button clicks go through NegativeClickListener and
 * PositiveClickListener2. These hold the Builder and read its listener fields when clicked, not
 * when the dialog is built. Each create() call inflates a fresh layout and makes a fresh dialog.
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
 * 自定义对话框控件
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String positiveText;
		private String negativeText;
		/**
		 * These have package access because NegativeClickListener and PositiveClickListener2 read
		 * them directly from the Builder.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		private View contentView;
		/**
		 * create() casts and uses the views with ids title, positiveButton, negativeButton,
		 * message and content from this layout, so any layout assigned here needs all of them.
		 */
		private int layoutId = R.layout.dialog_normal_layout;
		/**
		 * Passed to Dialog.setCancelable when create() runs; it defaults to true.
		 */
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveText,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveText;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeText,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeText;
			this.negativeListener = listener;
			return this;
		}

		public Builder setCancelable(boolean flag) {
			this.cancelable = flag;
			return this;
		}

		/**
		 * A null button text hides that button. If both message and contentView are set, only the
		 * message is shown. contentView replaces the children of the content container only when
		 * message is null.
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final CustomDialog dialog = new CustomDialog(context,
					R.style.Dialog);
			// Inflating with a null root drops the layout root's own LayoutParams, so the params
			// given to addContentView below set MATCH_PARENT width and WRAP_CONTENT height.
			View layout = inflater.inflate(layoutId, null);

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.title)).setText(title);
			// 设置正确按钮
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);

				// If a button has text but a null listener, it stays visible but gets no click
				// handler here.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new PositiveClickListener2(this,
									dialog));
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}

			// 设置取消按钮
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);
				// This follows the same rule as the positive button: the wrapper is installed only
				// when a listener exists at create() time.
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new NegativeClickListener(this,
									dialog));
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}

			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content)).addView(
						contentView, new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
			}
			dialog.setCancelable(cancelable);
			// This runs after every child view has been filled in or hidden, so the dialog shows
			// the finished layout.
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
