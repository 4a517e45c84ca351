/*
 * A Builder inflates the result layout into a MessageDialog, sets the button text or hides the
 * button, attaches the positive listener to the FrameLayout fl through PositiveClickListener and
 * sets the optional icon. create does not show the dialog; the caller shows the returned one.
 */
package com.melnelix.englishxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;

public class MessageDialog extends Dialog{

	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder{
		private Context context;
		private String positiveText;
		DialogInterface.OnClickListener positiveListener;
		/**
		 * 0 means no icon, and create leaves the layout's image as inflated.
		 */
		private int iconRes = 0;
		private int layoutRes = R.layout.dialog_listen_result;
		private FrameLayout clickArea;
		
		public Builder(Context context){
			this.context = context;
		}
		
		public Builder setIconRes(int resid){
			this.iconRes = resid;
			return this;
		}
		
		public Builder setPositiveButton(String msg,DialogInterface.OnClickListener listener){
			this.positiveText = msg;
			this.positiveListener = listener;
			return this;
		}
		
		public MessageDialog create(){
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Uses R.style.Dialog, a different resource from R.style.dialog used by the loading
			// dialogs.
			MessageDialog dialog = new MessageDialog(context,R.style.Dialog);
			View layout = inflater.inflate(layoutRes, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			// set the confirm button
			if (positiveText != null) {
				((TextView) layout.findViewById(R.id.tv_positiveButton)).setText(positiveText);
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			
			// The click target is the whole fl frame, not the button view; without a listener no
			// click handler is set. The dialog doesn't dismiss itself on click, so the listener
			// must.
			if(positiveListener != null){
				clickArea = (FrameLayout)layout.findViewById(R.id.fl);
				clickArea.setOnClickListener(new PositiveClickListener(this, dialog));
			}
			if(iconRes != 0){
				((ImageView)layout.findViewById(R.id.iv)).setImageResource(iconRes);
			}
			
			dialog.setContentView(layout);
			return dialog;
		}
 	}
}
