/*
 * Drives a libGDX ApplicationListener from a Robolectric activity. initialize sets the Gdx globals
 * and posts create and resize, onResume schedules frame, and onPause cancels it. Touches, keys and
 * postRunnable request a render, so the next frame draws even without continuous rendering.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.IntSet;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for libGDX's AndroidApplication (gdx-backend-android), which draws with OpenGL ES on a
 * device. This one runs the listener's frames on the main Looper about 16 ms apart, timed by
 * SystemClock, over a GL20 that draws nothing, and hands the activity's touches and keys to the
 * input processor.
 */
public class AndroidApplication extends Activity implements Application {
    private static int glNames;

    private static final GL20 GL = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
            new Class<?>[] {GL20.class}, (proxy, method, args) -> gl(method, args));

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;
    private final Array<Runnable> runnables = new Array<>();
    private final Array<LifecycleListener> lifecycleListeners = new Array<>();
    private final Map<String, Preferences> preferences = new HashMap<>();
    private final HeadlessFiles files = new HeadlessFiles();
    private final MockAudio audio = new MockAudio();
    private WindowGraphics graphics;
    private DeviceInput input;
    private ApplicationListener listener;
    private ApplicationLogger logger;
    private int logLevel = LOG_INFO;
    private long lastFrame;
    private boolean firstResume = true;

    /**
     * Nothing is drawn: names come from a counter, shaders compile and programs link, every other
     * query answers 0 or false.
     */
    private static Object gl(Method method, Object[] args) {
        String name = method.getName();
        if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
            ((IntBuffer) args[2]).put(0, 1);
        }
        Class<?> type = method.getReturnType();
        if (type == int.class) {
            return name.startsWith("glGen") || name.startsWith("glCreate") ? ++glNames : 0;
        }
        if (type == boolean.class) {
            return false;
        }
        return type == float.class ? 0f : null;
    }

    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        GdxNativesLoader.load();
        this.listener = listener;
        graphics = new WindowGraphics();
        graphics.setGL20(GL);
        input = new DeviceInput();
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.gl = GL;
        Gdx.gl20 = GL;
        Gdx.input = input;
        Gdx.files = files;
        // Gdx.net is not set here, unlike in libGDX's Android backend, whose initialize also sets
        // it.
        Gdx.audio = audio;
        // As on a device, create runs once the surface exists, after the activity's onCreate.
        handler.post(() -> {
            graphics.width = windowWidth();
            graphics.height = windowHeight();
            listener.create();
            listener.resize(graphics.width, graphics.height);
        });
    }

    private int windowWidth() {
        View decor = getWindow().getDecorView();
        return decor.getWidth() > 0 ? decor.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int windowHeight() {
        View decor = getWindow().getDecorView();
        return decor.getHeight() > 0 ? decor.getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * One frame: a changed window size is passed to resize, posted runnables run, then the listener
     * renders when rendering is continuous or was requested.
     */
    private void frame() {
        int width = windowWidth();
        int height = windowHeight();
        if (width != graphics.width || height != graphics.height) {
            graphics.width = width;
            graphics.height = height;
            listener.resize(width, height);
            graphics.requestRendering();
        }
        Array<Runnable> posted;
        synchronized (runnables) {
            posted = new Array<>(runnables);
            runnables.clear();
        }
        for (int n = 0; n < posted.size; n++) {
            posted.get(n).run();
        }
        if (graphics.continuous || graphics.requested) {
            graphics.requested = false;
            long now = SystemClock.uptimeMillis();
            graphics.delta = (now - lastFrame) / 1000f;
            lastFrame = now;
            graphics.incrementFrameId();
            listener.render();
        }
        handler.postDelayed(frame, 16);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            for (int n = 0; n < lifecycleListeners.size; n++) {
                lifecycleListeners.get(n).resume();
            }
            listener.resume();
        }
        firstResume = false;
        // As on a device, the surface coming back draws a frame, so the screen is laid out again.
        graphics.requestRendering();
        lastFrame = SystemClock.uptimeMillis();
        handler.postDelayed(frame, 16);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(frame);
        for (int n = 0; n < lifecycleListeners.size; n++) {
            lifecycleListeners.get(n).pause();
        }
        listener.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (int n = 0; n < lifecycleListeners.size; n++) {
            lifecycleListeners.get(n).dispose();
        }
        listener.dispose();
        super.onDestroy();
    }

    /**
     * Touches go to the input processor as libGDX touches: the pointer id, y from the top of the
     * screen as on Android.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The processor is called at once on the main thread, whereas libGDX's AndroidInput queues
        // touch events and hands them over at the start of the next frame on the render thread.
        InputProcessor processor = input.processor;
        graphics.requestRendering();
        if (processor == null) {
            return false;
        }
        int index = event.getActionIndex();
        int pointer = event.getPointerId(index);
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                processor.touchDown(x, y, pointer, Input.Buttons.LEFT);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int n = 0; n < event.getPointerCount(); n++) {
                    processor.touchDragged((int) event.getX(n), (int) event.getY(n), event.getPointerId(n));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                processor.touchUp(x, y, pointer, Input.Buttons.LEFT);
                break;
            case MotionEvent.ACTION_CANCEL:
                processor.touchCancelled(x, y, pointer, Input.Buttons.LEFT);
                break;
        }
        return true;
    }

    /**
     * libGDX key codes are Android's (Keys.BACK is KEYCODE_BACK, 4). A caught key is kept from
     * the activity, so a caught Back does not close it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        graphics.requestRendering();
        if (input.processor != null) {
            input.processor.keyDown(keyCode);
        }
        return input.isCatchKey(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (input.processor != null) {
            input.processor.keyUp(keyCode);
        }
        return input.isCatchKey(keyCode) || super.onKeyUp(keyCode, event);
    }

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public com.badlogic.gdx.Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        // Returns null in this stub, unlike libGDX's Android backend, which returns an AndroidNet.
        return null;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) {
            Log.i(tag, message);
        }
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) {
            Log.i(tag, message, exception);
        }
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) {
            Log.e(tag, message);
        }
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) {
            Log.e(tag, message, exception);
        }
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) {
            Log.d(tag, message);
        }
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) {
            Log.d(tag, message, exception);
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger logger) {
        this.logger = logger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return logger;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    /**
     * One instance per name, kept in the app's files folder.
     */
    @Override
    public Preferences getPreferences(String name) {
        // Keeps each name's preferences as a Properties XML file in getFilesDir() through
        // HeadlessPreferences, cached per name. libGDX's Android backend instead wraps the
        // activity's SharedPreferences of that name.
        return preferences.computeIfAbsent(name,
                key -> new HeadlessPreferences(files.absolute(new File(getFilesDir(), key).getPath())));
    }

    @Override
    public Clipboard getClipboard() {
        // Returns null in this stub, unlike libGDX's Android backend, which returns an
        // AndroidClipboard.
        return null;
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
        graphics.requestRendering();
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        lifecycleListeners.removeValue(listener, true);
    }

    /**
     * The window's pixel size, the rendering mode and the frame time.
     */
    private static class WindowGraphics extends MockGraphics {
        int width;
        int height;
        float delta;
        boolean continuous = true;
        boolean requested;

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public int getBackBufferWidth() {
            return width;
        }

        @Override
        public int getBackBufferHeight() {
            return height;
        }

        @Override
        public float getDeltaTime() {
            return delta;
        }

        @Override
        public void setContinuousRendering(boolean continuous) {
            this.continuous = continuous;
        }

        @Override
        public boolean isContinuousRendering() {
            return continuous;
        }

        @Override
        public void requestRendering() {
            requested = true;
        }
    }

    /**
     * Keeps the input processor and the caught keys.
     */
    private static class DeviceInput extends MockInput {
        InputProcessor processor;
        final IntSet caught = new IntSet();

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }

        @Override
        public void setCatchKey(int keycode, boolean catchKey) {
            if (catchKey) {
                caught.add(keycode);
            } else {
                caught.remove(keycode);
            }
        }

        @Override
        public boolean isCatchKey(int keycode) {
            return caught.contains(keycode);
        }
    }
}
