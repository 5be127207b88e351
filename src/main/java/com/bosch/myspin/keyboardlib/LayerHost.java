/*
 * Follows the resumed activity through the application's lifecycle callbacks and offers its decor
 * view as the only capture layer, moving the registered draw listeners onto each new window. A
 * connection is driven from outside by transformWindows, whose first call loads the client
 * config's lock screen settings, dismisses the keyguard and shows the connected screen, and whose
 * every call resizes and transforms the current window; restoreWindows undoes this and rearms the
 * first-call steps. activityLayer is volatile and each method copies it to a local first, so one
 * call works on a single layer even while a callback replaces it.
 */
package com.bosch.myspin.keyboardlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The windows of the app that are captured for the head unit: the window of the resumed activity, drawn in the app's
 * own pixels. It creates the capturers of the {@link ScreenCaptureManager} over them: the activity capturer, which
 * draws these windows on the main thread whenever they draw, and the presentation capturer on a virtual display.
 * While they are captured, the windows are transformed for the head unit (its screen's size, the lock screen; on
 * connect the keyguard is dismissed for the last resumed activity as configured), and the phone shows the connected screen of the service's client config over them.
 */
public class LayerHost implements ScreenCaptureManager.CapturerFactory, Application.ActivityLifecycleCallbacks {

    private final Context context;
    /**
     * Listeners are kept here as well as on the current decor view so they can be moved to each
     * newly resumed window; the copy-on-write list lets the loops run while another call adds one.
     */
    private final List<ViewTreeObserver.OnDrawListener> drawListeners = new CopyOnWriteArrayList<>();
    private volatile CaptureLayer activityLayer;
    private final AppOverLockScreenFeature overLockScreen = new AppOverLockScreenFeature();
    private final WindowTransformer transformer = new WindowTransformer(new ResizeWindowTransformation(),
            new OverLockWindowTransformation(overLockScreen));
    /**
     * The window of the resumed activity, null once it pauses; transform and restore act only on
     * this window.
     */
    private Window window;
    /**
     * True from the first transformWindows until restoreWindows; it limits the connect steps to
     * one run and makes windows that resume meanwhile transformed too.
     */
    private boolean transforming;
    /**
     * Non-null only while the overlay is added to the window manager.
     */
    private SwipeableOverlay connectedScreen;
    /**
     * Kept so that text sent before the screen exists is shown once it is created.
     */
    private String connectedScreenText;

    public LayerHost(Application application) {
        context = application;
        // no lock screen settings until the service's client config comes; meanwhile it keeps the resumed activity
        overLockScreen.initialize(null);
        application.registerActivityLifecycleCallbacks(this);
    }

    List<CaptureLayer> getLayers() {
        CaptureLayer layer = activityLayer;
        // Gives at most one layer, and an empty list while no activity is resumed.
        return layer != null ? Collections.singletonList(layer) : Collections.<CaptureLayer>emptyList();
    }

    /**
     * @return the layer drawn over the frame in head-unit pixels; this app draws none
     */
    CaptureLayer getOverlayLayer() {
        return null;
    }

    void addOnDrawListener(ViewTreeObserver.OnDrawListener listener) {
        drawListeners.add(listener);
        CaptureLayer layer = activityLayer;
        // A listener added while a window is resumed goes onto it at once; otherwise
        // onActivityResumed attaches it later from the list.
        if (layer != null) {
            layer.getView().getViewTreeObserver().addOnDrawListener(listener);
        }
    }

    /**
     * The captured windows lay out at the size of the head unit's screen in the app's pixels and take the lock screen
     * settings of the service's client config.
     */
    public void transformWindows(Bundle clientConfig, int width, int height) {
        if (!transforming) {
            overLockScreen.initialize(clientConfig);
            // first the keyguard goes for the last resumed activity, as configured; the window flags follow
            if (overLockScreen.getLastActivity() != null) {
                overLockScreen.dismissKeyguard(overLockScreen.getLastActivity());
            }
            transforming = true;
            showConnectedScreen(clientConfig);
        }
        // Runs on every call, not just the first, so a later size change still reaches the
        // transformer.
        transformer.onSizeChanged(width, height);
        // With no resumed window the transform waits; onActivityResumed applies it because
        // transforming is already set.
        if (window != null) {
            transformer.transform(window);
        }
    }

    /**
     * @return the class name of the last resumed activity, null while none was resumed
     */
    public String getResumedActivityName() {
        Activity activity = overLockScreen.getLastActivity();
        return activity != null ? activity.getClass().getName() : null;
    }

    /**
     * Hands a touch of the head unit to the captured window; the service gives it in the window's pixels, at the
     * capture's scale.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        CaptureLayer layer = activityLayer;
        if (layer != null) {
            layer.getView().dispatchTouchEvent(event);
        }
    }

    public void restoreWindows() {
        if (window != null) {
            transformer.restore(window);
        }
        // Cleared after the window is restored, so the next transformWindows runs the connect
        // steps again.
        transforming = false;
        // Null drops the client config's lock screen settings, the same state the constructor sets
        // up.
        overLockScreen.initialize(null);
        closeConnectedScreen();
    }

    /**
     * The text that the service sends for the connected screen, shown as its subtitle.
     */
    public void setConnectedScreenText(String text) {
        connectedScreenText = text;
        // Updates a screen already shown; otherwise the stored text is used when it is created.
        if (connectedScreen != null) {
            connectedScreen.setMessage(text);
        }
    }

    /**
     * Covers the phone's screen, over the lock screen as configured, with the connected screen of the client config;
     * a closable one goes when it is swiped away.
     */
    private void showConnectedScreen(Bundle clientConfig) {
        // The same key names both the nested bundle and the parcelable read from it below.
        Bundle screen = clientConfig != null ? clientConfig.getBundle("com.bosch.myspin.KEY_CONNECTED_WINDOW_CONFIGURATION") : null;
        // the screen covers other apps too, which the user allows in the setup
        if (screen == null || !Settings.canDrawOverlays(context)) {
            return;
        }
        // Without this class loader, unparceling the configuration could not find its class.
        screen.setClassLoader(ConnectedScreenConfiguration.class.getClassLoader());
        connectedScreen = new SwipeableOverlay(context);
        connectedScreen.configure(screen.<ConnectedScreenConfiguration>getParcelable("com.bosch.myspin.KEY_CONNECTED_WINDOW_CONFIGURATION"),
                connectedScreenText, new SwipeableOverlay.SwipeCallback() {
                    @Override
                    public void onTouchedDown() {
                    }

                    @Override
                    public void onTouchRejected() {
                    }

                    @Override
                    public void onSwipedAway() {
                        // A swipe removes the overlay through the same path as restoreWindows, so
                        // a later restore finds nothing to remove.
                        closeConnectedScreen();
                    }

                    @Override
                    public void onSwipedBack() {
                    }
                }, Typeface.DEFAULT);
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(connectedScreen,
                new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, overLockScreen.getAppOverLockScreenFlags(),
                        PixelFormat.TRANSLUCENT));
        // These follow addView so the overlay is attached before it is shown and locked;
        // closeConnectedScreen calls stopLock to undo startLock.
        connectedScreen.updateOrientation();
        connectedScreen.showOverlay();
        connectedScreen.startLock();
    }

    private void closeConnectedScreen() {
        // The null check makes a second call, e.g. restoreWindows after a swipe, do nothing.
        if (connectedScreen != null) {
            connectedScreen.stopLock();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(connectedScreen);
            connectedScreen = null;
        }
    }

    @Override
    public ViewCapturer createActivityCapturer(CanvasSurface canvasSurface) {
        // the capturer of an earlier connection stops listening
        CaptureLayer layer = activityLayer;
        for (ViewTreeObserver.OnDrawListener listener : drawListeners) {
            if (layer != null) {
                layer.getView().getViewTreeObserver().removeOnDrawListener(listener);
            }
        }
        // Emptying the list means listeners of an earlier capturer are never attached to later
        // windows.
        drawListeners.clear();
        // The capturer gets this host, through which it can reach getLayers and addOnDrawListener,
        // and a handler on the main thread.
        return new ViewCapturer(canvasSurface, this, new Handler(Looper.getMainLooper()));
    }

    @Override
    public VirtualDisplayCapturer createPresentationCapturer(CanvasSurface canvasSurface) {
        // The factories let the capturer make its ImageReader and virtual display while this host
        // supplies the context; the display manager comes from the application context.
        return new VirtualDisplayCapturer(canvasSurface, new VirtualDisplayCapturer.ImageReaderFactory() {
            @Override
            public ImageReader createImageReader(int width, int height, int format, int maxImages) {
                return ImageReader.newInstance(width, height, format, maxImages);
            }
        }, new VirtualDisplayCapturer.VirtualDisplayFactory() {
            @Override
            public VirtualDisplay createVirtualDisplay(String name, int width, int height, int density, Surface surface, int flags) {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                return displayManager.createVirtualDisplay(name, width, height, density, surface, flags);
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces window and activityLayer, so only the latest resumed activity is
        // captured and transformed.
        window = activity.getWindow();
        overLockScreen.onActivityResumed(activity);
        final View decorView = window.getDecorView();
        // A window resuming during a connection gets the head unit's size and lock screen flags
        // straight away.
        if (transforming) {
            transformer.transform(window);
        }
        activityLayer = new CaptureLayer() {
            @Override
            public View getView() {
                return decorView;
            }

            @Override
            public boolean isScaled() {
                return false;
            }
        };
        // Listeners already registered move onto the new decor view.
        for (ViewTreeObserver.OnDrawListener listener : drawListeners) {
            decorView.getViewTreeObserver().addOnDrawListener(listener);
        }
        // the new window is captured as soon as it draws
        decorView.invalidate();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Comparing windows keeps a pause of some other activity from clearing the current one.
        if (activity.getWindow() == window) {
            // Restore runs here even while no connection is active.
            transformer.restore(window);
            window = null;
        }
        CaptureLayer layer = activityLayer;
        // Only the pausing activity's layer is dropped; its listeners leave its view but stay in
        // drawListeners for the next resume.
        if (layer != null && layer.getView() == activity.getWindow().getDecorView()) {
            for (ViewTreeObserver.OnDrawListener listener : drawListeners) {
                layer.getView().getViewTreeObserver().removeOnDrawListener(listener);
            }
            activityLayer = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
