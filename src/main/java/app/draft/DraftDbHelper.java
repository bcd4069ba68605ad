/*
 * Stores feedback drafts and their images through DataSupport, keyed by the draft's create time.
 * Every image row carries its draft's createtime, so reads, deletes and updates all match on that
 * column. Lookups by type load every draft and filter in memory. getDraftsByType attaches each
 * draft's images, sorts newest update first, then keeps the requested type. saveDraft inserts a
 * new draft with its images, while updateDraft rewrites a stored draft in place and replaces its
 * image rows.
 */
package app.draft;

import com.meizu.feedback.feedback.entity.fck.DraftInfo;
import com.meizu.feedback.feedback.entity.fck.ImageInfo;
import com.meizu.feedback.utils.FeedbackCommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DraftDbHelper extends drafts.DraftHelper {

    /**
     * Counts by loading all drafts and matching getType in memory; with no drafts the result is 0.
     */
    public static int countDraftsByType(int type) {
        FeedbackCommonUtils.logInfo("DraftDbHelper", "getDraftNum type =" + type);
        List<DraftInfo> list = DataSupport.findAll(DraftInfo.class);
        List<DraftInfo> tempDraftList = new ArrayList<>();
        for (DraftInfo draftInfo : list) {
            if (draftInfo.getType() == type) {
                tempDraftList.add(draftInfo);
            }
        }
        return tempDraftList.size();
    }

    @Override
    public void clearDraft(DraftInfo draftInfo) {
        if (draftInfo == null) {
            return;
        }
        FeedbackCommonUtils.logInfo("DraftDbHelper", "clearDraft");
        // The draft row and then its image rows are deleted by the same create time, so any other
        // draft that shares that value is removed too.
        DataSupport.deleteAll(DraftInfo.class, new String[]{
                "createtime = ?",
                draftInfo.getCreateTime()
        });
        DataSupport.deleteAll(ImageInfo.class, new String[]{
                "createtime = ?",
                draftInfo.getCreateTime()
        });
    }

    @Override
    public List getDraftsByType(int type) {
        // 获取草稿箱数据
        List<DraftInfo> list = DataSupport.findAll(DraftInfo.class);
        List<DraftInfo> listDraftInfos = new ArrayList<>();
        // 加载每条草稿对应的图片信息
        if (null != list && list.size() > 0) {
            for (DraftInfo draftInfo : list) {
                // Images are found by the draft's create time and set on the draft before sorting,
                // so the list moves with its draft.
                List<ImageInfo> listImage = DataSupport.where(new String[]{
                        "createtime = ?",
                        draftInfo.getCreateTime()
                }).find(ImageInfo.class);
                draftInfo.setImageInfos(listImage);
            }
        }
        //时间排序
        if (null != list) {
            // Sorts newest first by update time parsed as a long, so each getDraftUpdateTime must
            // hold a numeric string. Example: "200" against "100" compares as -1, so "200" comes
            // first.
            Collections.sort(list, new Comparator<DraftInfo>() {
                @Override
                public int compare(DraftInfo lInfo, DraftInfo rInfo) {
                    long ltime = Long.valueOf(lInfo.getDraftUpdateTime());
                    long rtime = Long.valueOf(rInfo.getDraftUpdateTime());
                    FeedbackCommonUtils.logInfo("DraftDbHelper", "ltime = " + ltime + "  rtime = " + rtime);
                    if (ltime > rtime) {
                        return -1;
                    } else if (ltime == rtime) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
        FeedbackCommonUtils.logDebug("DraftDbHelper", "GetDb draftInfos = " + list);
        if (null != list) {
            // Filtering after the sort keeps that order, so the result is the requested type
            // newest first; an empty table gives an empty list.
            for (DraftInfo draftInfo : list) {
                if (draftInfo.getType() == type) {
                    listDraftInfos.add(draftInfo);
                }
            }
        }
        FeedbackCommonUtils.logDebug("DraftDbHelper", "GetDb draftInfosByType = " + listDraftInfos);
        return listDraftInfos;
    }

    @Override
    public void saveDraft(DraftInfo draftInfo) {
        FeedbackCommonUtils.logInfo("DraftDbHelper", "saveDraft");
        // The draft is saved before its images, and getImageInfos must return a list because its
        // size is read directly.
        draftInfo.save();
        List<ImageInfo> imageInfo = draftInfo.getImageInfos();
        FeedbackCommonUtils.logInfo("DraftDbHelper", "imageInfo size =" + imageInfo.size());
        if (imageInfo.size() > 0) {
            for (ImageInfo info : imageInfo) {
                // Each picture is copied to local storage before its row is saved with saveThrows,
                // which raises an exception on a failed save.
                info.saveImageToLocal();
                info.saveThrows();
            }
        }
    }

    @Override
    public void updateDraft(DraftInfo draftInfo) {
        FeedbackCommonUtils.logInfo("DraftDbHelper", "updateDraft draftInfo =" + draftInfo);
        // Updates every draft row whose createtime equals this draft's, so the create time has to
        // stay unchanged across edits.
        draftInfo.updateAll("createtime = ?", draftInfo.getCreateTime());

        // Old image rows are deleted before the new list is saved; without this an edited draft
        // would gain its images a second time.
        DataSupport.deleteAll(ImageInfo.class, new String[]{
                "createtime = ?",
                draftInfo.getCreateTime()
        });
        List<ImageInfo> imageInfo = draftInfo.getImageInfos();
        FeedbackCommonUtils.logInfo("DraftDbHelper", "imageInfo size = " + imageInfo.size());
        if (imageInfo.size() > 0) {
            for (ImageInfo info : imageInfo) {
                // Each image takes the draft's create time so the read and delete queries above
                // find it again.
                info.setCreateTime(draftInfo.getCreateTime());
                info.saveImageToLocal();
                info.save();
            }
        }
    }

}
