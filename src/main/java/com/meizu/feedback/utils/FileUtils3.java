/*
 * File helpers: one reads a file's length from a path, and the other turns a list of image records
 * into a list of URI strings.
 */
package com.meizu.feedback.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.meizu.feedback.feedback.entity.fck.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FileUtils3 {
    public static long getFileSize(String str) {
        File file = new File(str);
        if (file.exists()) {
            return file.length();
        }
        // -1 separates a missing path from an existing empty file, whose length is 0.
        return -1L;
    }

    /**
     * Every element must be an ImageInfo. Entries with a null or empty URI are dropped, so the
     * result can be shorter than the input, and an empty input gives an empty list.
     */
    public static ArrayList toUriStrings(List list) {
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ImageInfo imageInfo = (ImageInfo) it.next();
            if (!TextUtils.isEmpty(imageInfo.getUri())) {
                Uri uri = Uri.parse(imageInfo.getUri());
                if (uri != null) {
                    arrayList.add(uri.toString());
                }
            }
        }
        return arrayList;
    }
}
