package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.personalCenter.model.DirInfo;
import com.melnelix.englishxiu.utils.PrefUtils;

import java.util.ArrayList;

/**
 * Fills a list with the caller's DirInfo entries. The list is held by reference and each entry
 * gets one row. A row shows the name, download count, size and a bitmap that PrefUtils looks up by
 * the entry's picture path. Row views are cached in a ViewHolder stored as the view's tag, so
 * recycled rows skip findViewById.
 */
public class DirAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<DirInfo> dirs;
    private String checkState = "NO_CHECK";

    /**
     * Delegates to getDirInfo, so both return the same entry for a position.
     */
    @Override
    public Object getItem(int position) {
        return getDirInfo(position);
    }

    public DirAdapter(Context context, ArrayList<DirInfo> dirInfos) {
        super();
        this.context = context;
        this.dirs = dirInfos;
    }

    @Override
    public int getCount() {
        // The list must not be null; the count is simply its size.
        return dirs.size();
    }

    public DirInfo getDirInfo(int position) {
        return dirs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DirInfo dirInfo = dirs.get(position);
        ViewHolder viewHolder = null;
        // Only new rows are inflated; a recycled row takes its holder from the tag set here.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_download_dir,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_course_name);
            viewHolder.downloadView = (TextView) convertView.findViewById(R.id.tv_download);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_course);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(dirInfo.getName());
        // Appending "" turns the value into a String, so setText shows it as text.
        viewHolder.downloadView.setText(dirInfo.getDownload() + "");
        viewHolder.sizeView.setText(dirInfo.getSize() + "" + "");

        // The bitmap is looked up again on every bind of the row.
        Bitmap bitmap = PrefUtils.getBitmap(dirInfo.getPicPath());
        viewHolder.imageView.setImageBitmap(bitmap);
        return convertView;
    }

    /**
     * Caches the four row views for reuse through the view tag.
     */
    private class ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView downloadView;
        private TextView sizeView;

    }
}
