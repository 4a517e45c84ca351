/*
 * Orders DownFile objects by name with String.compareTo, so sorting is lexicographic and
 * case-sensitive. For example, "Lesson10" sorts before "Lesson2", and upper-case letters sort
 * before lower-case. The raw Comparator casts both arguments, so anything that is not a DownFile
 * throws ClassCastException.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import com.melnelix.englishxiu.personalCenter.model.DownFile;

import java.util.Comparator;

/**
 * 按文件名排序
 */
class DownFileNameComparator implements Comparator {
    final CourseVideoActivity activity;


    DownFileNameComparator(CourseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object down1, Object down2) {
        DownFile downFile1 = (DownFile) down1;
        DownFile downFile2 = (DownFile) down2;
        return compareByName(downFile1, downFile2);
    }

    public int compareByName(DownFile downFile1, DownFile downFile2) {
        return downFile1.getName().compareTo(downFile2.getName());
    }

    @Override
    public boolean equals(Object arg0) {
        return false;
    }
}
