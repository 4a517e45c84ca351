/*
 * Lists strings as single-text rows for a dialog's list; a null list gives no rows.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnelix.englishxiu.R;

import java.util.ArrayList;

public class ExitDialogAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> items;
    private int layoutId = R.layout.item_dub_exit_dialog;

    public ExitDialogAdapter(Context context2, ArrayList<String> items) {
        this.context = context2;
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public long getItemId(int pos) {
        return (long) pos;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so rows are never
        // recycled and the TextView is looked up each time.
        convertView = View.inflate(context, layoutId, null);
        ((TextView) convertView.findViewById(R.id.tv)).setText(items.get(pos));
        return convertView;
    }
}
