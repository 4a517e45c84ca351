/*
 * Builds a loading dialog from the dialog_dub_mix_loading layout. Builder collects an optional
 * message and an optional progress text. create() inflates the layout, binds the tv and
 * tv_progress views, applies whatever text was already set, and returns a LoadingDialog with the
 * R.style.Dialog theme. The builder keeps references to the bound views, so setters called after
 * create() update the live dialog.
 */
package com.melnelix.englishxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnelix.englishxiu.R;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String message;
		private TextView messageView;
		private int layoutRes;
		
		private TextView progressView;
		private String progressText;

		/**
		 * progressText starts as null, so tv_progress keeps the visibility defined in the layout
		 * unless setProgressText runs before create().
		 */
		public Builder(Context context) {
			this.context = context;
			this.layoutRes = R.layout.dialog_dub_mix_loading;
			this.progressText = null;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public LoadingDialog.Builder setMessage(String message) {
			// A null message is ignored, so any earlier message stays. messageView is non-null
			// only after create(); before that the text is only stored.
			if(message!=null){
				this.message = message;
				if (messageView != null) {
					messageView.setText(message);
				}
			}
			
			return this;
		}

		/**
		 * Set the Dialog progress text from String
		 * 
		 * @param text
		 * @return
		 */
		public LoadingDialog.Builder setProgressText(String text) {
			// Unlike create(), this only changes the text and never touches visibility. A progress
			// view that the layout hides stays hidden if its first text arrives after create().
			if(text!=null){
				this.progressText = text;
				if (progressView != null) {
					progressView.setText(text);
				}
			}

			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public LoadingDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final LoadingDialog dialog = new LoadingDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(this.layoutRes, null);
			
			messageView = (TextView) layout.findViewById(R.id.tv);
			progressView = (TextView) layout.findViewById(R.id.tv_progress);
			
			// Without a message, tv shows whatever text the layout defines.
			if (this.message != null) {
				messageView.setText(this.message);
			}
			// Only a non-null progress text makes tv_progress visible.
			if (this.progressText != null) {
				progressView.setVisibility(View.VISIBLE);
				progressView.setText(this.progressText);
			}
			
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setContentView(layout);

			return dialog;
		}
	}

}
