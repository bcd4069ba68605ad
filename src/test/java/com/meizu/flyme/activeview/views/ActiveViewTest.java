/*
 * Tests ActiveView as the app uses it, against a JDK HttpServer on a free port that serves a zip
 * package (data.json plus bg.png) and a bare PNG. Each test attaches ActiveViews sized 600 by 400
 * whose update listener records "action:result" strings. waitFor then pumps the main looper until
 * "7:1" appears, the report each test waits for before inspecting the laid-out page.
 * packageRequests counts downloads of the zip, which shows whether several loads of the same URL
 * share one fetch.
 */
package com.meizu.flyme.activeview.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.feedback.feedback.entity.banner.BannerInfo;
import com.meizu.flyme.activeview.utils.CacheUtils;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import feedback.adapter.BannerAdapter;
import flyme.support.v4.view.BannerItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * ActiveView as the app uses it: updateResource with a package URL (topic pages) or an image URL
 * (banners), served here over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveViewTest {
    /** A 300 x 200 design page: a background image and a title that fades out in 300 ms. */
    private static final String DESCRIPTION = "{\"version\": \"2.1.0\", \"content\": {\"pages\": [{"
            + "\"style\": {\"width\": \"300\", \"height\": \"200\", \"backgroundColor\": \"#ffffff\"},"
            + "\"elements\": ["
            + "{\"id\": \"bg\", \"type\": \"image\", \"url\": \"bg.png\", \"rect\": [\"0\", \"0\", \"300\", \"200\"]},"
            + "{\"id\": \"title\", \"type\": \"text\", \"rect\": [\"20\", \"10\", \"200\", \"40\"],"
            + " \"textAttrs\": {\"text\": \"Hello\", \"textSize\": \"20\"},"
            + " \"animations\": [{\"duration\": 300, \"opacity\": 0}]}"
            + "]}]}}";

    /**
     * Created fresh in setUp and stopped in tearDown for every test.
     */
    private HttpServer server;
    /**
     * Counts only zip requests, so the test can check that the package URL was fetched once.
     */
    private final AtomicInteger packageRequests = new AtomicInteger();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Built once per test; the same PNG bytes are served directly and also packed into the zip
        // as bg.png.
        final byte[] png = png();
        final byte[] zip = zip(png);
        // Port 0 picks a free port, and url reads it back; backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/topic.zip", exchange -> {
            packageRequests.incrementAndGet();
            send(exchange, zip);
        });
        server.createContext("/banner.png", exchange -> send(exchange, png));
        server.start();
        // A plain Activity is enough to host the views under test.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void packageUrlIsDownloadedExtractedAndLaidOutScaledToTheView() {
        List<String> updates = new CopyOnWriteArrayList<>();
        ActiveView view = show(updates);
        view.updateResource(url("/topic.zip"));

        // The update listener reports from the main looper, so the wait must keep idling it.
        waitFor(() -> updates.contains("7:1"));
        FrameLayout page = (FrameLayout) view.getChildAt(0);
        assertEquals(View.VISIBLE, page.getVisibility());
        // The page holds the two design elements, the image and the text.
        assertEquals(2, page.getChildCount());
        // The view is 600 wide and the page 300, so every design length doubles.
        ImageView background = (ImageView) view.getItemViewById("bg");
        // The design width of 300 doubles to 600.
        assertEquals(600, background.getLayoutParams().width);
        assertNotNull(background.getDrawable());
        TextView title = (TextView) view.getItemViewById("title");
        assertEquals("Hello", title.getText().toString());
        // The title's x of 20 doubles to a translation of 40.
        assertEquals(40f, title.getTranslationX(), 0.01f);
        // The fourth rect value, 40, doubles to a height of 80.
        assertEquals(80, title.getLayoutParams().height);
        // The cache maps the URL to the extracted folder, and that folder holds the unzipped
        // data.json.
        String folder = CacheUtils.getInstance(activity).getSharePreferenceValue(url("/topic.zip"));
        assertTrue(new File(folder, "data.json").exists());

        // The animation started by itself and fades the title out; starting it again (a topic
        // page being selected) plays it from the beginning.
        waitFor(() -> title.getAlpha() == 0f);
        // Restarting the animation resets the title to fully opaque at once, before it fades
        // again.
        view.startAnimation();
        assertEquals(1f, title.getAlpha(), 0.01f);
        waitFor(() -> title.getAlpha() == 0f);
    }

    @Test
    public void packageUrlIsFetchedOnceForViewsLoadingItTogetherAndLater() {
        List<String> first = new CopyOnWriteArrayList<>();
        List<String> second = new CopyOnWriteArrayList<>();
        FrameLayout pages = new FrameLayout(activity);
        activity.setContentView(pages);
        ActiveView one = add(pages, first);
        ActiveView two = add(pages, second);
        // Both views start loading the same URL before either has finished.
        one.updateResource(url("/topic.zip"));
        two.updateResource(url("/topic.zip"));
        waitFor(() -> first.contains("7:1") && second.contains("7:1"));
        assertNotNull(two.getItemViewById("title"));

        // Later the extracted folder is read again instead of the URL.
        List<String> third = new CopyOnWriteArrayList<>();
        // A third view, added after the first load is done, loads the same URL.
        ActiveView later = add(pages, third);
        later.updateResource(url("/topic.zip"));
        waitFor(() -> third.contains("7:1"));
        assertNotNull(later.getItemViewById("title"));
        // Three loads and one request: the two concurrent loads shared one fetch, and the later
        // load read the extracted folder.
        assertEquals(1, packageRequests.get());
    }

    @Test
    public void bannerImageIsShownAndBecomesTheItemShadow() {
        BannerInfo banner = new BannerInfo();
        banner.setImageUrl(url("/banner.png"));
        BannerAdapter adapter = new BannerAdapter(activity, Collections.singletonList(banner));
        // The result is cast to BannerItemView and used as the page's content.
        BannerItemView item = (BannerItemView) adapter.a(0);
        activity.setContentView(item, new ViewGroup.LayoutParams(600, 400));

        // A BitmapDrawable background is set once the image has been decoded, and the test waits
        // for it.
        waitFor(() -> item.getBackground() instanceof BitmapDrawable);
        // The item's first child is the ActiveView, and that view's first child is the image.
        ActiveView view = (ActiveView) item.getChildAt(0);
        ImageView image = (ImageView) view.getChildAt(0);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
    }

    private ActiveView show(List<String> updates) {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        return add(root, updates);
    }

    private ActiveView add(ViewGroup parent, List<String> updates) {
        ActiveView view = new ActiveView(activity);
        view.setOnUpdateListener((act, result, msg) -> updates.add(act + ":" + result));
        parent.addView(view, new ViewGroup.LayoutParams(600, 400));
        return view;
    }

    /** Downloads and decoding run on other threads; their results arrive on the main looper. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 300 rounds of 20 ms of looper time and 10 ms of real sleep each. Unlike the
        // screen tests' waitUntil, this one asserts at the end, so a timeout fails right here.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure, so waitFor can be called without a
                // throws clause.
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws IOException {
        // The length is fixed in advance from body.length, so the body must be written in full.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] png() throws IOException {
        // A blank 30 by 20 ARGB image; only its being a valid PNG matters here.
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_ARGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] zip(byte[] png) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // The entry names must match the file names the description uses: data.json and the
            // bg.png that the "bg" element loads.
            zip.putNextEntry(new ZipEntry("data.json"));
            zip.write(DESCRIPTION.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("bg.png"));
            zip.write(png);
        }
        return out.toByteArray();
    }
}
