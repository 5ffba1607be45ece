/*
 * Runs the app as a launcher would, under HostTestRunner with native graphics on a 360×640 dp
 * xhdpi screen. start builds whichever activity an intent names, and print walks the visible view
 * trees of the activity and its showing dialogs. screenshot draws those same windows onto one
 * bitmap. The licence dialog is found by its title and confirmed before the final print and the
 * PNG.
 */
package de.torrorex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (not one of the tests): launches the manifest's launcher intent the way the
 * host does, lets the splash's 2 s pass, follows into the main screen, agrees to the licence,
 * prints the visible texts and writes start-screen.png into the build directory (target/).
 * Run: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(HostTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the phone has a camera with a torch
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        // The manifest's launcher intent names the splash; start resolves its class by name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        print("Launched " + splash.getLocalClassName(), splash);
        // Two seconds of looper time let the splash record its start of the main screen, which is
        // then built from that intent.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        print("Main screen with its dialogs", main);

        // The shown-dialog list can include dialogs already dismissed, so only those still showing
        // are matched.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The match compares the title text with the licence title resource; contentEquals is
            // used because getTitle returns a CharSequence.
            if (dialog.isShowing() && dialog instanceof AlertDialog && app.getString(R.string.dlg_licenseagree_title)
                    .contentEquals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // Lets the positive button's handlers run before the next print.
                ShadowLooper.idleMainLooper();
                System.out.println("Agreed to the licence.");
            }
        }
        print("After agreeing", main);
        // the build directory (target/ unless -Dbuild.dir says otherwise) holds test-classes/
        File testClasses = new File(StartApp.class.getClassLoader().getResource("robolectric.properties").toURI()).getParentFile();
        File png = new File(testClasses.getParentFile(), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            screenshot(main).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The activity's window and then each dialog showing over it. */
    private static List<View> windows(Activity activity) {
        // The decor view goes first so that screenshot draws dialogs on top of it.
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) windows.add(dialog.getWindow().getDecorView());
        }
        return windows;
    }

    private static void print(String heading, Activity activity) {
        System.out.println("== " + heading + " (" + activity.getLocalClassName() + ")");
        for (View window : windows(activity)) {
            System.out.println("--");
            printTexts(window);
        }
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown()) return;
        // Empty texts are skipped so the output shows only visible words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private static Bitmap screenshot(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the activity decor's size; the windows are drawn into it in list order.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows(activity)) {
            canvas.save();
            // Centres each window: a 600 px wide dialog on the 720 px wide screen (360 dp at
            // xhdpi's 2×) shifts by (720 − 600) / 2 = 60 px, while the decor itself shifts by 0.
            // save and restore undo the shift before the next window.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
