/*
 * Checks that DraftDbHelper saves, lists, updates and clears drafts, using real image files
 * written to the cache directory. image and draft build the entities, and contents reduces a list
 * to its texts so that order can be asserted. The first test checks that saved images are copied
 * into a per-draft folder and served through a content URI, and that clearing a draft removes its
 * image rows too. The second checks filtering by type, newest-first order, and that an update
 * replaces the stored image list.
 */
package app.draft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.meizu.feedback.feedback.entity.fck.DraftInfo;
import com.meizu.feedback.feedback.entity.fck.ImageInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback drafts kept in the draft box, stored through the LitePal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DraftDbHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DraftDbHelper helper = new DraftDbHelper();

    /**
     * The file's bytes are its own name, so a copy can later be compared against the name to prove
     * its content came through intact.
     */
    private ImageInfo image(String name, String createTime) throws Exception {
        File file = new File(context.getCacheDir(), name);
        Files.write(file.toPath(), name.getBytes("UTF-8"));
        ImageInfo info = new ImageInfo();
        info.setType(ImageInfo.TYPE_IMAGE);
        info.setName(name);
        info.setNameWithPath(file.getPath());
        info.setUri(Uri.fromFile(file).toString());
        info.setCreateTime(createTime);
        info.setImageUpdateTime(createTime);
        return info;
    }

    /**
     * The images go into a mutable list, unlike the fixed-size list that Arrays.asList returns.
     */
    private DraftInfo draft(int type, String content, String time, ImageInfo... images) {
        DraftInfo draft = new DraftInfo();
        draft.setType(type);
        draft.setContent(content);
        draft.setCreateTime(time);
        draft.setDraftUpdateTime(time);
        draft.setImageInfos(new ArrayList<>(Arrays.asList(images)));
        return draft;
    }

    private static List<String> contents(List<DraftInfo> drafts) {
        List<String> list = new ArrayList<>();
        for (DraftInfo d : drafts) list.add(d.getContent());
        return list;
    }

    @Test
    public void savesListsAndClearsADraftWithTwoImages() throws Exception {
        // Both the draft and its images carry the time "1000", the name of the folder the copies
        // are expected in.
        helper.saveDraft(draft(1, "screen flickers", "1000", image("one.jpg", "1000"), image("two.png", "1000")));

        List<DraftInfo> drafts = helper.getDraftsByType(1);
        assertEquals(Arrays.asList("screen flickers"), contents(drafts));
        List<ImageInfo> images = drafts.get(0).getImageInfos();
        assertEquals(2, images.size());
        for (ImageInfo image : images) {
            // Each image is copied into the app's own folder for this draft and shared from there.
            File copy = new File(image.getNameWithPath());
            assertEquals(new File(ImageInfo.LOCAL_IMAGE_FOLDER, "1000"), copy.getParentFile());
            assertArrayEquals(image.getName().getBytes("UTF-8"), Files.readAllBytes(copy.toPath()));
            assertTrue(image.getUri().startsWith("content://" + ImageInfo.LOCAL_IMAGE_AUTHORITY + "/"));
        }

        helper.clearDraft(drafts.get(0));
        assertEquals(0, helper.getDraftsByType(1).size());
        // Clearing a draft also deletes its image rows, not only the draft row.
        assertEquals(0, DataSupport.findAll(ImageInfo.class).size());
    }

    @Test
    public void listsOneTypeNewestFirstAndUpdatesReplaceTheImages() throws Exception {
        DraftInfo older = draft(1, "older", "100", image("old.jpg", "100"));
        helper.saveDraft(older);
        // This draft has no images, so saving with an empty image list is covered too.
        helper.saveDraft(draft(1, "newer", "200"));
        helper.saveDraft(draft(2, "other type", "300"));

        // Only type 1 is listed, newest first: "200" before "100".
        assertEquals(Arrays.asList("newer", "older"), contents(helper.getDraftsByType(1)));
        assertEquals(2, DraftDbHelper.countDraftsByType(1));

        older.setContent("older, edited");
        older.setImageInfos(new ArrayList<>(Arrays.asList(image("replacement.jpg", null))));
        helper.updateDraft(older);

        // Index 1 is still the older draft, because updating it leaves its create time "100"
        // unchanged.
        DraftInfo stored = (DraftInfo) helper.getDraftsByType(1).get(1);
        assertEquals("older, edited", stored.getContent());
        assertEquals(1, stored.getImageInfos().size());
        assertEquals("replacement.jpg", stored.getImageInfos().get(0).getName());
        // Updating a type 1 draft leaves the type 2 draft in place.
        assertEquals(1, helper.getDraftsByType(2).size());
    }
}
