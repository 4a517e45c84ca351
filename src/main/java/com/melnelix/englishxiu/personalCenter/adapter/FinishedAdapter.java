/*
 * Backs CourseVideoActivity's list of finished files. Each row shows the file name and a checkbox
 * that is visible only in check mode. Selection lives in each DownFile's isSelect flag and is
 * changed by CheckedChangeListener or by the bulk select methods. Every getView recounts the
 * selection and sets the activity's select-all text at the two extremes.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.personalCenter.activity.CourseVideoActivity;
import com.melnelix.englishxiu.personalCenter.model.DownFile;

import java.util.ArrayList;

public class FinishedAdapter extends BaseAdapter {
    private CourseVideoActivity activity;
    ArrayList<DownFile> files;
    private String checkState = "NO_CHECK";
    /**
     * A cached flag for whether every file is selected. The bulk methods set it, and
     * computeSelectState updates it whenever none or all of the files are selected.
     */
    private boolean allChecked = false;

    public FinishedAdapter(CourseVideoActivity activity, ArrayList<DownFile> files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so no state carries over from a recycled view.
        convertView = View.inflate(activity, R.layout.item_finish_adapter, null);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_finish);
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
        textView.setText(files.get(position).getName());

        if (checkState.equals("CHECK")) {
            cb.setVisibility(View.VISIBLE);
        } else if (checkState.equals("NO_CHECK")) {
            // INVISIBLE keeps the checkbox's space, so the text does not move when check mode
            // toggles.
            cb.setVisibility(View.INVISIBLE);
        }

        // The checked state is restored before the listener is attached, so restoring it does not
        // fire CheckedChangeListener.
        if (files.get(position).isSelect()) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnCheckedChangeListener(new CheckedChangeListener(this, position));

        // The text changes only when none or all of the files are selected; a partial selection
        // leaves the previous text.
        String selectState = computeSelectState();
        if (selectState.equals("ALL_NOT_CHECK")) {
            activity.setSelectAllText("全部选择");
        } else if (selectState.equals("ALL_CHECK")) {
            activity.setSelectAllText("全部取消");
        }
        return convertView;
    }

    public void enterCheckMode() {
        checkState = "CHECK";
        notifyDataSetChanged();
    }

    public void exitCheckMode() {
        checkState = "NO_CHECK";
        notifyDataSetChanged();
    }

    public boolean isCheckMode() {
        return !checkState.equals("NO_CHECK");
    }

    public void setFiles(ArrayList<DownFile> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    public ArrayList<DownFile> getFiles() {
        return files;
    }

    public void selectAll() {
        for (int i = 0; i < files.size(); i++) {
            files.get(i).setIsSelect(true);
        }
        // Selecting all also switches the list into check mode.
        checkState = "CHECK";
        allChecked = true;
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (int i =0;i<files.size();i++){
            files.get(i).setIsSelect(false);
        }
        // Deselecting all keeps check mode on, so the checkboxes stay visible.
        checkState = "CHECK";
        allChecked = false;
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return allChecked;
    }

    /**
     * Unlike deselectAll, this leaves checkState as it is.
     */
    public void clearSelection() {
        for (int i =0;i<files.size();i++){
            files.get(i).setIsSelect(false);
        }
        allChecked = false;
        notifyDataSetChanged();
    }

    /**
     * Returns "ALL_NOT_CHECK" when nothing is selected, which includes an empty list, and
     * "ALL_CHECK" when everything is. A mixed selection returns an empty string: with 3 files and
     * 1 selected, the result is empty and allChecked keeps its old value.
     */
    public String computeSelectState() {
        int selected = 0;
        int unselected = 0;
        for (int i =0;i<files.size();i++){
            if (files.get(i).isSelect()) {
                selected ++;
            } else {
                unselected ++;
            }
        }
        String resultState = "";
        if (selected == 0) {
            allChecked = false;
            resultState = "ALL_NOT_CHECK";
        } else if (unselected == 0) {
            allChecked = true;
            resultState = "ALL_CHECK";
        }
        return resultState;
    }
}
