/*
 * Finds the app's entry activity through the package manager instead of naming it, builds it, then
 * walks its content view depth-first. Each visible view is printed on one line with its class, its
 * resource entry name and its text, indented two spaces deeper per level.
 */
package com.alsavex.videodownloaderhd;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the app's start under Robolectric (see README). With the stand-ins for the server
 * and the store up, it opens the launcher activity, as the phone's launcher would, and prints what
 * its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.startServer();
        Host.startStore();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity gives null when the manifest has no MAIN/LAUNCHER activity for this
        // package, and the next line would then throw NullPointerException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> home = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the layout is attached
        // before it is printed.
        Activity activity = Robolectric.buildActivity(home, launch).setup().get();
        System.out.println("Screen of " + home.getSimpleName() + ":");
        // android.R.id.content is the frame that holds the activity's own layout, so the window
        // decor is left out.
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // For example, a TextView with id appName showing Foo prints as TextView appName "Foo"; a
        // view with no id prints no name.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
