/*
 * Tests the store verification page from the feedback form that starts it to the state the form
 * reads afterwards. The page's script is not run. Instead the test checks that the page source
 * calls the bridge, then makes the same calls on the bridge object directly. Results are read from
 * the javascript: URLs the bridge loads into the WebView. The page picks a picture through a faked
 * content resolver cursor, uploads it to a local server and sets the store state. A second form
 * then shows the store's feedback template.
 */
package com.meizu.feedback.feedback.activity.storeauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.meizu.feedback.R;
import com.meizu.feedback.feedback.activity.fck.FckSubmitActivity;
import com.meizu.feedback.hybrid.JsAndroidBridge;
import com.meizu.feedback.utils.FeedbackConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import feedback.auth.MzAccountAuthHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;

/**
 * The store verification page: the feedback form starts it (StoreAuthActivity.start, the entry the
 * code gives), the page picks a picture, uploads it to the stand-in server and sets the store-auth
 * state, which the feedback form then reads. A WebView runs no script here, so the page's calls go
 * to the bridge object it calls, androidJs.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreAuthActivityTest {
    /**
     * A new server is made for each test; it is stopped and its URL property cleared afterwards.
     */
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(StandInServer.loadData());
        System.setProperty(FeedbackConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.listen(0));
        // Adds alice's account but caches no token; openFeedbackForm waits until the token becomes
        // cached after the form opens.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("alice", "basic"));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(FeedbackConfig.BACKEND_PROPERTY);
    }

    /**
     * Runs the main looper without moving its clock, 200 rounds of 25 ms at most (about five
     * seconds). Unlike FeedbackWalk.waitFor, it fails the test itself if the condition never
     * holds.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    private static FckSubmitActivity openFeedbackForm() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FckSubmitActivity.class)
                .putExtra("category_id", 12).putExtra("label_title", "Battery").putExtra("type", 2);
        // The form is built directly with its category extras, skipping the category picker.
        FckSubmitActivity form = Robolectric.buildActivity(FckSubmitActivity.class, intent).setup().get();
        waitUntil(() -> "token-alice".equals(MzAccountAuthHelper.getCachedToken()));
        return form;
    }

    @Test
    public void thePageVerifiesTheStoreAndTheFeedbackFormThenUsesTheStoreTemplate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String html;
        try (InputStream in = app.getAssets().open("index.html")) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The script never runs here, so the test checks the page source for each bridge call the
        // test makes below; a missing call is named in the failure.
        for (String call : new String[]{"androidJs.selectPicture(", "androidJs.doAndroidAction(", "\"uploadImage\"", "\"setAuthState\""}) {
            assertTrue(call, html.contains(call));
        }

        FckSubmitActivity form = openFeedbackForm();
        // start records its intent on the form, and the page is then built from that intent.
        StoreAuthActivity.start(form);
        ActivityController<StoreAuthActivity> controller =
                Robolectric.buildActivity(StoreAuthActivity.class, shadowOf(form).getNextStartedActivity()).setup();
        StoreAuthActivity page = controller.get();
        // The WebView is the container's first child.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_view_container)).getChildAt(0);
        assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
        // The bridge is the object registered under the name androidJs that the page script uses.
        JsAndroidBridge bridge = (JsAndroidBridge) shadowOf(web).getJavascriptInterface("androidJs");

        // The gallery hands back a picture of the store.
        bridge.selectPicture("{picChangeCb: 'onPictureChanged', picLoadCb: 'onPictureLoading', selectCount: 1}");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(app.getFilesDir(), "store.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.parse("content://gallery.example/images/7");
        // Every column resolves to index 0 and returns the picture's path, so whichever column the
        // page reads gives the file.
        shadowOf(page.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return picture.getPath(); }
            @Override public void close() { }
        });
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The picked picture is reported back through the onPictureChanged callback named in the
        // options.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onPictureChanged("));

        bridge.doAndroidAction("uploadImage", "{callback: 'onUploaded', verify_id: 'S-100'}");
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onUploaded("));
        // The upload reply passed to onUploaded must carry code 200 from the server.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"code\":200"));
        bridge.doAndroidAction("setAuthState", "{state: 1, reason: 0, store: 'Main Street'}");
        shadowOf(Looper.getMainLooper()).idle();
        // The page is taken through pause, stop and destroy before a new form opens and reads the
        // stored state.
        controller.pause().stop().destroy();

        // The feedback form opened again treats the user as a verified store: back on the
        // feedback type, its box holds the store's feedback template.
        FckSubmitActivity again = openFeedbackForm();
        // Switching to consult and back to feedback makes the form fill its content box for the
        // feedback type.
        again.findViewById(R.id.qa_type_consult).performClick();
        again.findViewById(R.id.qa_type_feedback).performClick();
        assertEquals(app.getString(R.string.fck_feedback_template),
                ((EditText) again.findViewById(R.id.content_edit)).getText().toString());
    }
}
