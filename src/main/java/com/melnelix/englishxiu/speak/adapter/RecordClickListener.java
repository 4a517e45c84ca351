/*
 * Record button handler for one statement. It makes sure the folder under RECORD_DIR exists, then
 * shows the popup menu if a recording already exists, or the options dialog if it does not.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.view.View;

import com.melnelix.englishxiu.utils.AppUtils;

import java.io.File;

class RecordClickListener
        implements View.OnClickListener
{
    final TopicAdapter adapter;
    final String folder;
    final String fileName;
    final int position;

    RecordClickListener(TopicAdapter adapter, String folder, String fileName, int position)
    {
        this.adapter = adapter;
        this.folder = folder;
        this.fileName = fileName;
        this.position = position;
    }

    public void onClick(View view)
    {
        File folderFile = new File(AppUtils.RECORD_DIR + this.folder);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        // For example, folder 7 and file name 12 give RECORD_DIR + "7/12_record.mp3".
        File recordFile = new File(AppUtils.RECORD_DIR + this.folder + "/" + this.fileName + "_record.mp3");
        String recordPath = recordFile.getAbsolutePath();
        if (recordFile.exists()) {
            adapter.showPopupMenu(view, recordPath, this.position);
        } else {
            adapter.showOptionsDialog(recordPath);
        }
    }
}
