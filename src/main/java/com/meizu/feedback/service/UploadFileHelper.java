/*
 * Manages timestamped log folders under the app's external cache directory. createCacheDir makes a
 * folder named after the current time, and checkCacheDir later picks one pending entry in that
 * directory. When it picks a folder, it zips it, deletes the original and records the path without
 * the ".zip" suffix in the UploadFileInfo. getCacheDir supplies the base path to both, and that
 * path is the empty string when external cache storage is unavailable.
 */
package com.meizu.feedback.service;

import android.content.Context;
import android.text.format.Time;

import com.meizu.feedback.feedback.entity.fck.UploadFileInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.io.File;
import java.util.ArrayList;

import app.file.FileUtils2;

public class UploadFileHelper {
    private static final String TAG = "UploadFileHelper";
    private Context context;
    public UploadFileHelper(Context context){
        this.context=context;
    }

    /**
     * Returns true after handling the first qualifying entry in listing order. A file counts only
     * if its path ends in "zip". A directory is compressed to "<dir>.zip". Returns false when
     * nothing qualifies.
     */
    public boolean checkCacheDir(UploadFileInfo info){
        FeedbackCommonUtils.logInfo(TAG,"checkCacheDir");

        String cacheDir = getCacheDir();
        File[] files = new File(cacheDir).listFiles();
        // listFiles gives null when the path is not a readable directory, including when
        // getCacheDir returned an empty string.
        if (files == null){
            FeedbackCommonUtils.logInfo(TAG,"checkCacheDir  files = "+files);
            return false;
        }
        for (File file : files) {
            if (file.isFile()) {
                String logPath;
                if (file.getPath().substring(file.getPath().length() - 3).equals("zip")){
                    FeedbackCommonUtils.logInfo(TAG,"start uploadLogFile");
                    // Strips the extension, so ".../cache/A.zip" is recorded as ".../cache/A".
                    // That is the same form a directory's path takes below.
                    logPath = file.getPath().substring(0,file.getPath().lastIndexOf("."));

                    FeedbackCommonUtils.logInfo(TAG,"LogPathByTime : "+logPath);

                    info.setLogPathByTime(logPath);

                    return true;
                }
                continue;
            }
            if(file.isDirectory()){
                String logPath = file.getPath();
                info.setLogPathByTime(logPath);

                FeedbackCommonUtils.logInfo(TAG,"LogPathByTime : "+logPath);

                zipDirectory(logPath);

                // The folder is removed only after its zip exists, so a later call finds the zip
                // instead of re-zipping.
                deleteRecursively(logPath);

                return true;
            }
        }
        return false;
    }

    protected String createCacheDir()
    {
        Time time = new Time();
        time.setToNow();
        // The pattern is "20", then the two-digit year, month and day, an underscore, then hour,
        // minute and second.
        String s1 = time.format("20%y%m%d_%H%M%S");
        String path = getCacheDir()+"/"+s1;
        File dir = new File(path);
        // Returns null only when the folder is absent and mkdir fails; mkdir does not create a
        // missing cache parent.
        if(!dir.exists() && !dir.mkdir()){
            FeedbackCommonUtils.logInfo(TAG,path+" can't be created");
            return null;
        }

        FeedbackCommonUtils.logInfo(TAG,path+" has be created");
        return path;
    }

    protected void zipDirectory(String logPath){
        FileUtils2.compressFile(new File(logPath),new File(logPath+".zip"));
    }

    /**
     * Takes the same extension-less path that zipDirectory and checkCacheDir use.
     */
    protected void deleteZip(String logPath){
        new File(logPath+".zip").delete();
    }

    /**
     * Children are emptied depth-first because File.delete cannot remove a non-empty directory.
     */
    protected void deleteRecursively(String logPathByDir){
        File dir = new File(logPathByDir);
        dir.mkdirs();
        if (dir.isDirectory()){
            File[] children = dir.listFiles();
            if (children!=null){
                for (int i=0;i<children.length;i++){
                    if (children[i].isDirectory())
                    {
                        deleteRecursively(children[i].getAbsolutePath());
                    }
                    else
                    {
                        children[i].delete();
                    }
                }
            }

        }
        dir.delete();
    }

    protected void setImageInfo(UploadFileInfo info,ArrayList<String> arr){
        if (arr==null){
            info.setImageSize(0);
        }
        else{
            info.setImageSize(arr.size());
        }

        // A null list yields size 0, yet null is still passed on as the path list.
        info.setImagePath(arr);
    }

    protected String getCacheDir() {
        String ret = "";
        File f = context.getExternalCacheDir();
        if (f != null) {
            ret = f.toString();
        }
        return ret;
    }
}
