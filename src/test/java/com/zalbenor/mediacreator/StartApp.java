/*
 * start wraps show, printing any failure before rethrowing it so that the test still fails. show
 * resolves the launcher activity through the package manager, drives it through its lifecycle with
 * Robolectric and runs the main looper. It then prints the decor view's tree, the last permission
 * request if there is one, and the tree of each dialog still showing. print walks a view tree
 * depth first, indenting two more spaces per level, and idName turns a view's id into a resource
 * name.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test of the suite): starts the app in Robolectric as Android's launcher
 * does, from the manifest's MAIN/LAUNCHER activity under the application class, lets the main looper run,
 * and prints what the first screen shows. It runs under MediaApplication itself, whose onTerminate (called by
 * Robolectric when the start ends) exits the JVM, so it is run with JUnitCore, not through surefire.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MediaApplication.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Catching Throwable also catches errors such as a class that cannot be loaded, so every
        // failure is named in the printed output.
        try {
            show();
        } catch (Throwable e) {
            System.out.println("start failed: " + e);
            throw e;
        }
    }

    private void show() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the match to this app's own activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
        }
        // When there are several launcher activities, the first one the package manager lists is
        // started.
        String name = found.get(0).activityInfo.name;
        System.out.println("application: " + context.getClass().getName());
        System.out.println("launcher activity: " + name);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // setClassName makes the launch Intent explicit; setup drives the activity through create,
        // start and resume and makes its window visible.
        Activity activity = Robolectric.buildActivity(type, launch.setClassName(context, name)).setup().get();
        // Runs tasks posted during startup, so the printed screen shows their results.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen:");
        print(activity.getWindow().getDecorView(), "  ");
        if (shadowOf(activity).getLastRequestedPermission() != null) {
            System.out.println("permission request: " + String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        }
        // getShownDialogs also keeps dialogs that were dismissed, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : idName(view);
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        // Only a null label is left out, so a TextView with empty text still prints as "" and
        // every visible TextView is listed.
        String text = label != null ? " \"" + label + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + id + " " + view.getClass().getName() + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            // An id that names no resource throws here and is printed in hex instead, so id 42
            // prints as #2a.
            return "#" + Integer.toHexString(view.getId());
        }
    }
}
