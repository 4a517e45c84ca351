/*
 * Filename filter used for its side effect on the fragment. It accepts an entry of the drafts
 * directory only when DraftsBoxDao has a record under that name and the entry holds at least one
 * file. On acceptance it appends the stored entity to the fragment's drafts list.
 */
package com.melnelix.englishxiu.show.dub;

import com.melnelix.englishxiu.show.db.DraftsBoxDao;
import com.melnelix.englishxiu.show.model.DraftsBoxEntity;

import java.io.File;
import java.io.FilenameFilter;

class DraftsFileFilter implements FilenameFilter {
    final DraftsBoxFragment fragment;

    DraftsFileFilter(DraftsBoxFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean accept(File dir, String filename) {
        //草稿箱的草稿信息是否存在
        boolean hasDraft = DraftsBoxDao.getInstance(fragment.getActivity()).hasDraft(filename);
        //该草稿箱文件夹还有没有内容
        int count = new File(dir, filename).list().length;

        // Example: a folder "d1" that has a record and holds two files is added; one with a record
        // but no files, or with files but no record, is skipped.
        boolean isAccept = hasDraft && count>0 ? true: false;
        if(isAccept) {
            DraftsBoxEntity entity = DraftsBoxDao.getInstance(fragment.getActivity()).getDraft(filename);
            fragment.drafts.add(entity);
        }
        return isAccept;
    }
}
