/*
 * Mirrors a compound button's checked state into the selection flag of the file at a fixed
 * position in the adapter's files list, then redraws the whole list.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.widget.CompoundButton;

import com.melnelix.englishxiu.personalCenter.model.DownFile;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FinishedAdapter adapter;
    final int position;

    CheckedChangeListener(FinishedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        adapter.files.get(position).setIsSelect(isChecked);
        adapter.notifyDataSetChanged();
    }
}
