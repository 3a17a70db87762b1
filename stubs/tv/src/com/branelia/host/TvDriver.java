/*
 * Stand-in for the TV device (host side only): runs inside a Robolectric sandbox, starts the
 * app's launcher activity, starts the activities and services that the app asks for, passes
 * remote-control keys to the top window, lets time pass, and reads or draws the screen.
 * Used by TvHost (keys from standard input) and by the tests.
 */
package com.branelia.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

public class TvDriver {
    public static final int WIDTH = 1920, HEIGHT = 1080;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for other apps of the device (installer, browser, ...), in the order sent. */
    public final List<Intent> outside = new ArrayList<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private View focusedWindow;
    /** Each surface callback told of its surface, with the view whose surface it is. */
    private final Map<android.view.SurfaceHolder.Callback, android.view.SurfaceView> surfaceTold = new java.util.WeakHashMap<>();
    private int step;
    /** Where the display draws the frames between shots, and the windows it draws. */
    private static Bitmap frameBuffer;
    private static final Map<View, Boolean> framed = new java.util.WeakHashMap<>();
    /** The driver in use, whose top activity owns the windows that keys and reads go to. */
    private static TvDriver current;
    /** The window manager that the last launch found (Robolectric's reset between tests makes a new one). */
    private static android.view.WindowManagerGlobal lastGlobal;

    /** Media the device plays: every source prepares at once and lasts ten seconds. */
    public static void registerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** Starts the launcher activity, as the TV's launcher does after the Application. */
    public TvDriver launch() {
        current = this;
        forgetOldLayouts();
        registerMedia();
        // The display draws a frame as its clock moves (waitMs), never ahead of it: an endless animation takes no time.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // A TV has no touch screen: its windows are never in touch mode.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        pump();
        return this;
    }

    /**
     * Between tests Robolectric empties the main queue, and with it the barrier of each pending layout
     * of the earlier tests' windows, which stay open; those windows forget that layout, so that closing
     * one later (a late answer dismisses its dialog) removes no barrier that is gone.
     */
    private static void forgetOldLayouts() {
        android.view.WindowManagerGlobal g = android.view.WindowManagerGlobal.getInstance();
        if (lastGlobal != null && lastGlobal != g) {
            for (android.view.ViewRootImpl root : TvDriver.<android.view.ViewRootImpl>windowList(lastGlobal, "mRoots")) {
                root.mTraversalScheduled = false;
            }
        }
        lastGlobal = g;
    }

    /** One of a window manager's lists: "mViews" (its windows' root views) or "mRoots" (their ViewRootImpls). */
    @SuppressWarnings("unchecked")
    private static <T> List<T> windowList(Object global, String name) {
        return (List<T>) field(global, global.getClass(), name);
    }

    /** A hidden field of an Android object, declared in the class c. */
    private static Object field(Object o, Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user opens the app again from the TV's launcher: its activities end, its stored data stays. */
    public void restart() {
        for (ActivityController<? extends Activity> ac : stack) {
            ac.get().finish();
        }
        pump();
        launch();
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            ComponentName c = intent.getComponent();
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            ActivityController<? extends Activity> top = topController();
            if (top != null && !top.get().isFinishing()) {
                top.pause();
            }
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(cls, intent);
            stack.add(ac);
            ac.create();
            if (ac.get().isFinishing()) {
                // As on a device: an activity that finishes in onCreate goes straight to onDestroy.
                ac.destroy();
                stack.remove(ac);
                if (top != null && !top.get().isFinishing()) {
                    top.resume();
                }
                return;
            }
            ac.start().postCreate(null).resume().visible();
            if (top != null && !top.get().isFinishing()) {
                top.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent, e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> sc = services.get(cls);
            if (sc == null) {
                sc = Robolectric.buildService(cls, intent).create();
                services.put(cls, sc);
            }
            sc.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no service " + intent, e);
        }
    }

    /** Runs what is due on the main thread and follows activity starts, finishes and service starts. */
    public void pump() {
        for (int guard = 0; guard < 50; guard++) {
            shadowOf(Looper.getMainLooper()).idle();
            frames();
            boolean changed = surfaces() | windowFocus();
            Intent next;
            while ((next = shadowOf(app()).getNextStartedService()) != null) {
                if (next.getComponent() != null) {
                    startService(next);
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> ac = stack.get(i);
                if (ac.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    if (wasTop) {
                        ac.pause();
                    }
                    ac.stop().destroy();
                    stack.remove(i);
                    if (wasTop && !stack.isEmpty()) {
                        ActivityController<? extends Activity> under = topController();
                        if (!under.get().isFinishing()) {
                            under.restart().resume();
                        }
                    }
                    changed = true;
                }
            }
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                    start(next);
                    changed = true;
                } else {
                    outside.add(next);
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /**
     * The device's part for video: a shown SurfaceView gets its surface, as the display gives one,
     * and loses it when it leaves the screen (its window goes or another activity covers it).
     */
    private boolean surfaces() {
        boolean told = false;
        List<android.view.SurfaceView> found = new ArrayList<>();
        for (View w : windows()) {
            surfaceViews(w, found);
        }
        for (Map.Entry<android.view.SurfaceHolder.Callback, android.view.SurfaceView> e : new ArrayList<>(surfaceTold.entrySet())) {
            if (!found.contains(e.getValue())) {
                surfaceTold.remove(e.getKey());
                e.getKey().surfaceDestroyed(((ShadowSurfaceView) Shadow.extract(e.getValue())).getFakeSurfaceHolder());
                told = true;
            }
        }
        for (android.view.SurfaceView v : found) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
                if (!surfaceTold.containsKey(c)) {
                    surfaceTold.put(c, v);
                    c.surfaceCreated(holder);
                    c.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                    told = true;
                }
            }
        }
        return told;
    }

    /** The device's part for windows: the top window holds the window focus, and the one under it loses it. */
    private boolean windowFocus() {
        View top = topWindow();
        if (top == focusedWindow || top == null || top.getViewRootImpl() == null) {
            return false;
        }
        if (focusedWindow != null && focusedWindow.getViewRootImpl() != null) {
            ((ShadowViewRootImpl) Shadow.extract(focusedWindow.getViewRootImpl())).callWindowFocusChanged(false);
        }
        focusedWindow = top;
        ((ShadowViewRootImpl) Shadow.extract(top.getViewRootImpl())).callWindowFocusChanged(true);
        return true;
    }

    private static void surfaceViews(View v, List<android.view.SurfaceView> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof android.view.SurfaceView) {
            out.add((android.view.SurfaceView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                surfaceViews(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Moves the main looper's clock by ms, in steps of 20 ms, and lets at least as much real time pass (for network threads). */
    public void waitMs(long ms) {
        long start = System.currentTimeMillis();
        for (long done = 0; done < ms; ) {
            long step = Math.min(20, ms - done);
            done += step;
            long ahead = start + done - System.currentTimeMillis();
            try {
                if (ahead > 0) {
                    Thread.sleep(ahead);
                }
            } catch (InterruptedException e) {
                return;
            }
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            pump();
        }
    }

    /**
     * The display's part for frames: Robolectric's windows have no surface to draw on, so the host
     * draws each window where a TV does, in its traversal (before the next posted message runs) at
     * the frame's time, and a window found before its first frame at once. View animations so move
     * on and end, and tell their listeners, as the clock moves.
     */
    private static void frames() {
        for (View w : TvDriver.<View>windowList(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
            if (!framed.containsKey(w)) {
                framed.put(w, true);
                w.getViewTreeObserver().addOnPreDrawListener(() -> {
                    frame(w);
                    return true;
                });
                frame(w);
            }
        }
    }

    private static void frame(View w) {
        if (w.getVisibility() == View.VISIBLE
                && TvDriver.<View>windowList(android.view.WindowManagerGlobal.getInstance(), "mViews").contains(w)) {
            // Robolectric's legacy bitmap keeps a record of all drawn on it: a new one for each frame.
            if (frameBuffer == null || org.robolectric.config.ConfigurationRegistry.get(
                    org.robolectric.annotation.GraphicsMode.Mode.class) == org.robolectric.annotation.GraphicsMode.Mode.LEGACY) {
                frameBuffer = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            }
            draw(w, new Canvas(frameBuffer));
        }
    }

    /** Draws a window as the display draws a frame: its views' drawing time is the clock's time. */
    private static void draw(View w, Canvas c) {
        Object info = field(w, View.class, "mAttachInfo");
        if (info != null) {
            try {
                Field t = info.getClass().getDeclaredField("mDrawingTime");
                t.setAccessible(true);
                t.setLong(info, SystemClock.uptimeMillis());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        w.draw(c);
    }

    /** Waits up to ms (of the app's clock) for the named activity to be on top; returns whether it is. */
    public boolean waitFor(String activitySimpleName, long ms) {
        for (long t = 0; t < ms; t += 50) {
            Activity a = top();
            if (a != null && a.getClass().getSimpleName().equals(activitySimpleName)) {
                return true;
            }
            waitMs(50);
        }
        Activity a = top();
        return a != null && a.getClass().getSimpleName().equals(activitySimpleName);
    }

    private ActivityController<? extends Activity> topController() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public Activity top() {
        ActivityController<? extends Activity> ac = topController();
        return ac == null ? null : ac.get();
    }

    /** The root views of the top activity's windows, oldest first (its own, dialogs, popups). */
    public static List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = current == null ? null : current.top();
        for (View v : TvDriver.<View>windowList(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
            if (v.getVisibility() == View.VISIBLE && (top == null || ownerOf(v) == top)) {
                out.add(v);
            }
        }
        return out;
    }

    /** The activity a window belongs to: its context's, or for a DecorView its window's. */
    private static Activity ownerOf(View v) {
        Activity a = activityOf(v.getContext());
        if (a == null) {
            try {
                Field w = v.getClass().getDeclaredField("mWindow");
                w.setAccessible(true);
                Object window = w.get(v);
                if (window != null) {
                    a = activityOf(((android.view.Window) window).getContext());
                }
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return a;
    }

    private static Activity activityOf(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public static View topWindow() {
        List<View> w = windows();
        return w.isEmpty() ? null : w.get(w.size() - 1);
    }

    /** One remote key: down and up to the top window; unhandled arrows move the focus as a TV does. */
    public void key(int code) {
        View root = topWindow();
        if (root == null) {
            return;
        }
        if (root.findFocus() == null) {
            // A TV is never in touch mode: a window with focusable views always has one focused.
            root.restoreDefaultFocus();
            pump();
        }
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0);
        boolean handled = root.dispatchKeyEvent(down);
        handled |= root.dispatchKeyEvent(up);
        int dir = direction(code);
        if (!handled && dir != 0) {
            View focused = root.findFocus();
            if (focused == null) {
                root.requestFocus(dir);
            } else {
                View next = focused.focusSearch(dir);
                if (next != null && next != focused) {
                    next.requestFocus(dir);
                }
            }
        }
        pump();
        // A person's next press comes a moment later; the app's key debouncing counts on it.
        waitMs(300);
    }

    private static int direction(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP: return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN: return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT: return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return View.FOCUS_RIGHT;
            default: return 0;
        }
    }

    /** Key names the host reads: UP DOWN LEFT RIGHT OK BACK MENU and digits. */
    public static int keyCode(String name) {
        switch (name) {
            case "UP": return KeyEvent.KEYCODE_DPAD_UP;
            case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "OK": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "BACK": return KeyEvent.KEYCODE_BACK;
            case "MENU": return KeyEvent.KEYCODE_MENU;
            default:
                if (name.length() == 1 && Character.isDigit(name.charAt(0))) {
                    return KeyEvent.KEYCODE_0 + (name.charAt(0) - '0');
                }
                return -1;
        }
    }

    /** The texts a viewer sees in all shown windows, in drawing order. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View w : windows()) {
            collect(w, out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Prints the top window's view tree with each view's bounds and visibility. */
    public static void dump(View v, String indent) {
        System.out.println(indent + describe(v) + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x"
                + v.getHeight() + "]" + (v.isShown() ? "" : " hidden") + (v.isFocusable() ? " focusable" : ""));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    public static String describe(View v) {
        if (v == null) {
            return "none";
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = "#" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "#" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + id + text;
    }

    /** The view that the app's own focus levels (TvBaseFragmentActivity.getFocusView) hold. */
    private static String appFocus(Activity a) {
        try {
            Object v = a == null ? null : a.getClass().getMethod("getFocusView").invoke(a);
            return v == null ? "" : " (app: " + describe((View) v) + ")";
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    public String status() {
        View w = topWindow();
        Activity a = top();
        return "top: " + (a == null ? "none" : a.getClass().getSimpleName())
                + "\nfocus: " + describe(w == null ? null : w.findFocus()) + appFocus(a)
                + "\ntexts: " + texts();
    }

    /** Draws all shown windows (smaller ones centred, as dialogs are) into a PNG. */
    public File shot(String name) {
        Bitmap b = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLACK);
        for (View w : windows()) {
            int save = c.save();
            int dx = w.getWidth() < WIDTH ? (WIDTH - w.getWidth()) / 2 : 0;
            int dy = w.getHeight() < HEIGHT ? (HEIGHT - w.getHeight()) / 2 : 0;
            c.translate(dx, dy);
            draw(w, c);
            c.restoreToCount(save);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /** Runs one host command: a key name, "wait MS", "start" or "shot NAME"; returns false for an unknown one. */
    public boolean command(String line) {
        String[] p = line.trim().split("\\s+");
        if (p.length == 0 || p[0].isEmpty()) {
            return true;
        }
        step++;
        if (p[0].equals("wait") && p.length > 1) {
            waitMs(Long.parseLong(p[1]));
        } else if (p[0].equals("start")) {
            restart();
        } else if (p[0].equals("dump")) {
            View w = topWindow();
            if (w != null) {
                dump(w, "");
            }
            return true;
        } else if (p[0].equals("shot") && p.length > 1) {
            shot(p[1]);
            return true;
        } else {
            int code = keyCode(p[0].toUpperCase());
            if (code < 0) {
                return false;
            }
            key(code);
        }
        shot(String.format("step-%02d", step));
        return true;
    }
}
