/*
 * Starts the app as a device would: it resolves the manifest's MAIN/LAUNCHER activity, builds it
 * in Robolectric and follows the activities it starts, up to three hops. It then prints the final
 * screen's view tree and, if asked, saves a drawing of it as a PNG. Each hop idles three seconds
 * of simulated time and builds whatever activity was started, and it stops as soon as nothing
 * explicit was started. dump walks the views depth first, printing class, id name, text,
 * visibility and bounds with two spaces of indent per level.
 */
package com.fennodor.millerapp.millerbcr.run;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Starts the app": launches the manifest's MAIN/LAUNCHER activity inside Robolectric
 * follows the screens it starts (the splash opens the home screen) and prints the view tree. Not matched by Surefire's default includes, so it
 * runs only when asked: mvn -q test -Dtest=LaunchApp   (or via AppMain, see there).
 * -Dapp.screenshot=FILE.png -Drobolectric.graphicsMode=NATIVE also draws the screen into a PNG.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ctx.getPackageName());
        // If several activities match, the first one is launched.
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        String name = found.get(0).activityInfo.name;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // Makes the intent explicit, so it names the same class that is built from it.
        main.setClassName(ctx, name);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        StringBuilder path = new StringBuilder(name);
        // Runs the work posted during the first activity's setup.
        ShadowLooper.idleMainLooper();
        // like the device, follow what the screen starts (SplashActivity opens the home screen 3 s after its splash)
        for (int hop = 0; hop < 3; hop++) {
            // Three simulated seconds cover the splash's delay before it starts the home screen.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            // Stops when nothing was started, or when the started intent has no component and so
            // cannot be built here.
            if (next == null || next.getComponent() == null) break;
            name = next.getComponent().getClassName();
            path.append(" -> ").append(name);
            // The earlier activity is left as it is; only the newest one is dumped and drawn.
            activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), next).setup().get();
            ShadowLooper.idleMainLooper();
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== started " + path);
        System.out.println("== launched " + name + " (package " + ctx.getPackageName() + ")");
        System.out.println("== title: " + activity.getTitle());
        dump(root, "");

        // The screenshot is made only when app.screenshot names a file.
        String png = System.getProperty("app.screenshot");
        if (png != null && !png.isEmpty()) {
            // The bitmap takes the decor view's laid-out size, so the view must have a non-zero
            // width and height here.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + png);
        }
    }

    private static void dump(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getName());
        if (v.getId() != View.NO_ID) {
            try {
                // Prints the resource entry name; ids that are not in the resources fall back to
                // hex.
                sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" id=0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        // Only views that are not visible are marked, with GONE told apart from INVISIBLE.
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        // Bounds are left and top within the parent, followed by width x height.
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
          .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children print after their parent, two spaces deeper.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
