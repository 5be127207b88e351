/*
 * Shared helpers for tests that go through the app's real launch path and read what ends up on
 * screen. launch finds the launcher activity through the package manager and hands it to follow,
 * which keeps building each activity that the previous one started until none is started. texts
 * walks a view tree and collects the strings of the text views that are visible, and screenshot
 * renders a window into a PNG under target. The class holds no state and cannot be instantiated.
 */
package com.bosch.myspin.disconnected;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.myspin.cloudstub.CloudStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app the way Android does: Robolectric creates the manifest's Application, then the MAIN/LAUNCHER
 * activity is launched and each activity that it starts is followed until the screen stays.
 */
public final class AppStart {

    /**
     * Private, so the class is used only through its static helpers.
     */
    private AppStart() {
    }

    /** Launches the MAIN/LAUNCHER activity and returns the activity of the screen that the start reaches. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the cloud's key store (res/values/cloud.xml), which the cloud stand-in makes at its first start: the
        // app's cloud client needs it even while no cloud answers, whichever test ran first
        CloudStandIn.loadKeyStore(new File(app.getString(R.string.cloud_key_store)));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Only the first matching launcher activity is used; an empty result would throw from
        // get(0).
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // The intent is made explicit, so follow can load the activity class by the name in its
        // component.
        main.setClassName(app, launchers.get(0).activityInfo.name);
        return follow(main);
    }

    /** Starts the activity of the intent, then the ones that it starts, and returns the last. */
    static Activity follow(Intent intent) throws ClassNotFoundException {
        Activity activity = null;
        // Each pass builds one activity through its whole lifecycle, lets the main looper run
        // three seconds of posted work, then takes the next start request; no request ends the
        // chain, and the last activity built is returned.
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return activity;
    }

    /** The texts of the text views on the screen of the activity's window, in layout order. */
    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the text views on the screen in the view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown, or that has no visible area on screen, is skipped together
        // with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out, so a blank label never adds an empty string.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited depth-first in child index order, each after its parent, which
        // gives the layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since its width and height size the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the test run's working directory, and an existing file of that
        // name is overwritten.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
