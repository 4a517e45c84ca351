/*
 * Builds a titled dialog that lists strings through ExitDialogAdapter and forwards item clicks to
 * a listener the caller supplies. The Builder keeps the ListView from its latest create() call. A
 * listener passed after create() is attached straight to that list, while one passed before is
 * stored and attached during create().
 */
package com.melnelix.englishxiu.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.show.adapter.ExitDialogAdapter;

import java.util.ArrayList;

public class ListDialog extends Dialog{
	

	public ListDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder{
		private String title;
		private ArrayList<String> items;
		private AdapterView.OnItemClickListener itemClickListener;
		private int layoutId = R.layout.dialog_dub_exit;
		private Context context;
		/**
		 * This is null until create() runs; after that it refers to the list of the most recently
		 * created dialog.
		 */
		private ListView listView; 
		
		public Builder(Context context) {
			this.context=context;
		}
		
		public Builder setTitle(String title){
			this.title = title;
			return this;
		}
		
		public Builder setItems(ArrayList<String> items){
			this.items = items;
			return this;
		}
		
		/**
		 * A null listener is ignored, so this call never clears a listener stored earlier.
		 */
		public Builder setOnItemClickListener(AdapterView.OnItemClickListener listener){
			if(listener!=null&&listView!=null){
				this.itemClickListener = listener;
				listView.setOnItemClickListener(listener);
			}else if(listener!=null&&listView==null){
				this.itemClickListener = listener;
			}
			return this;
			
		}
		
		public ListDialog create(){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
			final ListDialog dialog = new ListDialog(context,R.style.Dialog);
			View layout = inflater.inflate(layoutId, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.tv)).setText(title);
			// The dialog_dub_exit layout must hold a TextView with id tv and a ListView with id
			// lsv.
			listView = (ListView) layout.findViewById(R.id.lsv);
			
			// With null items the list gets neither an adapter nor a click listener; an empty list
			// still gets both.
			if(items != null){
				ExitDialogAdapter adapter = new ExitDialogAdapter(context, items);
				listView.setAdapter(adapter);
				// The stored listener may still be null here, which leaves the list without click
				// handling.
				listView.setOnItemClickListener(itemClickListener);
			}
			
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
