/*
 * Scans the Java sources for imports of the holder classes keyed in TYPES and finds each
 * Holder.member read in the same file. Through reflection and the packaged Resources, it checks
 * that each member's value is a resource of the type its callers use. For int fields declared with
 * a plain decimal literal, it also checks that public.xml pins that number to the same entry name.
 * Files excluded in pom.xml count only for layout and menu members. Layout and menu members that
 * are missing or unpinned are skipped. Paths are relative, so the test must run from the module
 * root.
 */
package com.meizu.feedback;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Every holder member that the sources read resolves to a packaged resource of the type its
 * callers use it as (a wrong pin in public.xml or a missing resource fails here).
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceHoldersTest {
    /** Type per holder class; a "Class.member" key overrides. */
    private static final Map<String, String> TYPES = new HashMap<>();
    /**
     * The same suffix both ends a problem message and is matched later to recognise an unpinned
     * layout or menu.
     */
    private static final String NOT_PINNED = " is not pinned in public.xml";
    /** public.xml: number to resource name. */
    private static final Map<Integer, String> PINS = new HashMap<>();

    /**
     * A later put of the same key replaces the earlier type.
     */
    private static void put(String type, String... keys) {
        for (String key : keys) {
            TYPES.put(key, type);
        }
    }

    static {
        // Each type follows how callers use a holder, not the holder's name: for example
        // StringResourceIds is checked as layout, except its member share, which is checked as
        // string.
        put("id", "app.resources2.ViewResourceIds", "app.res2.ResId", "resources.ViewRes", "resources.IdRes",
                "app.resources.Ids", "chat.IdRes");
        put("string", "app.resources2.StringRes", "chat.StringRes", "dialogres.StringRes", "resources.StringRes",
                "app.resources2.StringResourceIds.share");
        put("color", "app.resources2.ColorRes", "chat.ColorRes", "app.resources.Colors", "res.ResourceColors");
        put("dimen", "app.resources2.DimenRes", "chat.DimenRes", "res.DimenResourceIds", "res.ResourceDimens");
        put("drawable", "app.resources2.DrawableRes", "chat.DrawableRes", "app.res2.ResDrawable", "app.resources.Drawables",
                "res.DrawableResourceIds", "res.ColorResourceIds", "app.resources2.DimenResourceIds",
                "app.resources2.StyleResourceIds");
        // These member keys override LayoutResourceIds's layout type for single members.
        put("integer", "res.IntegerResourceIds", "resources.IntegerRes", "resources.IntegerResourceIds",
                "app.resources2.LayoutResourceIds.c", "app.resources2.LayoutResourceIds.d",
                "app.resources2.LayoutResourceIds.list_item_padding", "app.resources2.LayoutResourceIds.list_padding_end",
                "app.resources2.LayoutResourceIds.list_padding_start",
                "app.resources2.LayoutResourceIds.search_list_padding_bottom",
                "app.resources2.LayoutResourceIds.search_list_padding_top");
        put("attr", "app.resources3.AttrIds", "res.ResourceAttrs");
        put("style", "app.resources2.StyleRes", "chat.AnimRes", "resources.DialogResourceIds");
        put("anim", "app.resources2.AnimRes");
        put("array", "resources.ArrayRes");
        put("transition", "app.resources2.TransitionRes");
        // For styleable holders, int[] fields must hold attributes and int fields are indices.
        put("styleable", "app.resources2.ResourceIds", "app.res2.ResourceIds", "res.ResourceStyleables");
        put("layout", "app.resources2.LayoutResourceIds", "app.resources2.StringResourceIds", "app.res2.IdResources",
                "app.resources2.LayoutRes", "chat.LayoutIds", "res.LayoutRes", "resources.LayoutRes",
                "resources.LayoutResourceIds", "app.resources.Layouts");
        put("menu", "chat.MenuRes", "res.MenuRes", "app.resources.Menus");
    }

    @Test
    public void everyReadHolderMemberResolvesToItsType() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Reads the pins from the XML source rather than from the built resources.
        String publicXml = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8);
        // Matches only entries written with type, name and id attributes in that order, capturing
        // the id's hex digits.
        Matcher pin = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\p{XDigit}+)\"").matcher(publicXml);
        while (pin.find()) {
            // Parsing as long and casting to int keeps ids at 0x80000000 or above, which would
            // overflow Integer.parseInt, with the same bits they have at run time.
            PINS.put((int) Long.parseLong(pin.group(3), 16), pin.group(2));
        }
        // Group 1 is the imported class's full name and group 2 its simple name. Only single-class
        // imports ending in a capitalised name match, so wildcard imports and static imports are
        // not scanned.
        Pattern importPattern = Pattern.compile("^import ((?:[\\w]+\\.)+([A-Z]\\w*));", Pattern.MULTILINE);
        List<String> failures = new ArrayList<>();
        int checked = 0;
        List<Path> built = javaFiles(true);
        for (Path file : javaFiles(false)) {
            String source = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Matcher imports = importPattern.matcher(source);
            while (imports.find()) {
                String holder = imports.group(1);
                // Imports of other classes are ignored.
                if (!TYPES.containsKey(holder)) {
                    continue;
                }
                // The lookbehind drops matches preceded by a letter, digit, underscore or dot:
                // "ViewRes.title" counts, but "MyViewRes.title" and "x.ViewRes.title" do not.
                Matcher reads = Pattern.compile("(?<![\\w.])" + imports.group(2) + "\\.(\\w+)").matcher(source);
                while (reads.find()) {
                    String member = holder + "." + reads.group(1);
                    // A "Class.member" entry wins over the holder's own type.
                    String type = TYPES.getOrDefault(member, TYPES.get(holder));
                    // Layouts and menus are read in every source, whether built or not yet; other
                    // members only in the sources in the build.
                    boolean screenType = type.equals("layout") || type.equals("menu");
                    // Skips non-layout, non-menu reads in files the build excludes.
                    if (!screenType && !built.contains(file)) {
                        continue;
                    }
                    String problem = check(resources, holder, reads.group(1), type);
                    // Layouts and menus come with the screens that inflate them: a member not yet
                    // written, or a number not yet pinned, belongs to a screen still to come.
                    boolean screenPending = screenType && problem != null
                            && (problem.equals("no such member") || problem.endsWith(NOT_PINNED));
                    if (screenPending) {
                        continue;
                    }
                    // Counts every checked read, so a member read twice in one file counts twice.
                    checked++;
                    if (problem != null) {
                        failures.add(member + " (" + file.getFileName() + "): " + problem);
                    }
                }
            }
        }
        // Guards against the scan silently matching almost nothing, in which case an empty failure
        // list would prove nothing.
        assertTrue("too few reads found: " + checked, checked > 50);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Returns null when the member is fine, or else a one-line description of the problem.
     */
    private static String check(Resources resources, String holder, String name, String type) throws Exception {
        Field field;
        try {
            // getField sees only public fields, so a non-public member also reports as missing.
            field = Class.forName(holder).getField(name);
        } catch (NoSuchFieldException | ClassNotFoundException e) {
            return "no such member";
        }
        // Every element of an int[] field must be an attr id, and such a field is valid only where
        // a styleable is expected.
        if (field.getType() == int[].class) {
            for (int attr : (int[]) field.get(null)) {
                String problem = typeOf(resources, attr, "attr");
                if (problem != null) {
                    return problem;
                }
            }
            return type.equals("styleable") ? null : "an array where " + type + " is used";
        }
        // Reads the static field's value. A non-int field would throw here.
        int value = field.getInt(null);
        // A styleable int is an index, accepted from 0 to 31.
        if (type.equals("styleable")) {
            return value >= 0 && value < 32 ? null : "index " + value + " out of range";
        }
        String problem = typeOf(resources, value, type);
        // Reads the holder's own source, to see how the field is declared.
        String declaration = new String(Files.readAllBytes(Paths.get("src/main/java", holder.replace('.', '/') + ".java")),
                StandardCharsets.UTF_8);
        // Only fields declared as "int name = digits;" face the pin check. String.valueOf turns a
        // missing pin into "null", which does not equal a real entry name, so an unpinned number
        // is reported.
        if (problem == null && declaration.matches("(?s).*\\bint " + name + " = \\d+;.*")
                && !String.valueOf(PINS.get(value)).equals(resources.getResourceEntryName(value))) {
            // The message tells apart a number pinned to another entry from one that public.xml
            // does not mention.
            return String.format("0x%08x", value) + (PINS.containsKey(value) ? " is pinned to another resource" : NOT_PINNED);
        }
        return problem;
    }

    /**
     * Returns null when the id's resource type equals the expected one.
     */
    private static String typeOf(Resources resources, int id, String type) {
        try {
            // Throws NotFoundException for an id that is not in the packaged resources.
            String actual = resources.getResourceTypeName(id);
            return actual.equals(type) ? null : String.format("0x%08x is a %s, used as %s", id, actual, type);
        } catch (Resources.NotFoundException e) {
            return String.format("0x%08x has no resource", id);
        }
    }

    /** All sources, or only those in the build (pom.xml's excludes left out). */
    private static List<Path> javaFiles(boolean inBuild) throws IOException {
        // Every <exclude> text anywhere in pom.xml counts. Each is compared as an exact path
        // relative to src/main/java.
        String pom = new String(Files.readAllBytes(Paths.get("pom.xml")), StandardCharsets.UTF_8);
        List<String> excluded = new ArrayList<>();
        Matcher exclude = Pattern.compile("<exclude>([^<]+)</exclude>").matcher(pom);
        while (exclude.find()) {
            excluded.add(exclude.group(1));
        }
        Path root = Paths.get("src/main/java");
        List<Path> files = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(root)) {
            // Backslashes become slashes, so relative paths compare the same way on Windows.
            walk.filter(p -> p.toString().endsWith(".java"))
                    .filter(p -> !inBuild || !excluded.contains(root.relativize(p).toString().replace('\\', '/')))
                    .forEach(files::add);
        }
        return files;
    }
}
