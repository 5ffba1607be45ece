package app.solritro.dialogs;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;

import de.torrorex.FallDetectorService;
import de.torrorex.GPSBodyGuardActivity;
import de.torrorex.SplashActivity;
import de.torrorex.helper.FlashlightManager;
import de.torrorex.helper.MyIntro;
import de.torrorex.itracing2.dashboard.DashboardActivity;

import net.grandcentrix.tray.AppPreferences;

import org.junit.internal.runners.MethodRoadie;

/**
 * Deferred task. The type picks the action, and target must have the type that case casts to.
 */
public final class DelayedTaskRunnable implements Runnable {
    public final Object target;
    public final int type;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                Log.d("Delay", "Delay Ended**********");
                Log.d("Updating flag", "run: ");
                ((FallDetectorService) this.target).fallFlag = 'N';
                return;
            }
            case 1: {
                GPSBodyGuardActivity activity = (GPSBodyGuardActivity) this.target;
                Context baseContext = activity.getBaseContext();
                // A missing preference counts as a first start, so the intro opens.
                activity.isFirstStart = new AppPreferences(baseContext).getBoolean("firstStart", true);
                if (activity.isFirstStart) {
                    activity.startActivity(new Intent(activity, MyIntro.class));
                }
                return;
            }
            case 2: {
                SplashActivity splashActivity = (SplashActivity) this.target;
                splashActivity.startActivity(new Intent(splashActivity, GPSBodyGuardActivity.class));
                // Finishing the splash keeps back navigation from returning to it.
                splashActivity.finish();
                return;
            }
            case 3:
                // Blocks the running thread until blinking becomes false. The flag is only checked
                // between full cycles, so stopping can lag by a whole pattern.
                while (true) {
                    FlashlightManager flashlightManager = (FlashlightManager) this.target;
                    if (!flashlightManager.blinking) {
                        return;
                    }
                    // SOS in Morse code followed by a pause
                    for (int i = 0; i < 13; i++) {
                        // 13 symbols. A dot is 200 ms on and a dash 750 ms on, each followed by
                        // 400 ms off, and the four spaces give a 1600 ms pause. One cycle is about
                        // 8650 ms.
                        char symbol = "\u00b7\u00b7\u00b7\u2212\u2212\u2212\u00b7\u00b7\u00b7    ".charAt(i);
                        if (symbol == '\u00b7') {
                            try {
                                flashlightManager.turnFlashlightOn();
                                Thread.sleep(200L);
                                flashlightManager.turnFlashlightOff();
                            } catch (CameraAccessException | InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else if (symbol == '\u2212') {
                            try {
                                flashlightManager.turnFlashlightOn();
                                Thread.sleep(750L);
                                flashlightManager.turnFlashlightOff();
                            } catch (CameraAccessException | InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            Thread.sleep(400L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            case 4:
                ((ViewDragHelper) this.target).k(0);
                return;
            case 5:
                ((DashboardActivity) this.target).dialog.show();
                return;
            case 6: {
                // peek the drawer at the dragged edge
                androidx.drawerlayout.widget.b_2 callback = (androidx.drawerlayout.widget.b_2) this.target;
                int edgeSize = callback.b.getEdgeSize();
                int gravity = callback.a;
                // Gravity 3 is Gravity.LEFT, and 5 below is Gravity.RIGHT.
                boolean leftEdge = gravity == 3;
                DrawerLayout drawerLayout = callback.d;
                View drawerView;
                int targetLeft;
                if (leftEdge) {
                    drawerView = drawerLayout.c(3);
                    // Leaves edgeSize pixels of the drawer visible. For example, drawer width 300
                    // and edge 20 give -280; for a right drawer, parent width 500 gives 480.
                    targetLeft = (drawerView != null ? -drawerView.getWidth() : 0) + edgeSize;
                } else {
                    drawerView = drawerLayout.c(5);
                    targetLeft = drawerLayout.getWidth() - edgeSize;
                }
                // Slides only when the drawer is hidden further than the peek position and its
                // lock mode is 0, unlocked.
                if (drawerView != null
                        && (leftEdge && drawerView.getLeft() < targetLeft || !leftEdge && drawerView.getLeft() > targetLeft)
                        && drawerLayout.getDrawerLockMode(drawerView) == 0) {
                    DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
                    callback.b.smoothSlideViewTo(drawerView, targetLeft, drawerView.getTop());
                    layoutParams.b = true;
                    drawerLayout.invalidate();
                    // Peeking one drawer closes the opposite one.
                    View otherDrawer = drawerLayout.c(gravity == 3 ? 5 : 3);
                    if (otherDrawer != null) {
                        drawerLayout.closeDrawer(otherDrawer);
                    }
                    if (!drawerLayout.s) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Action 3 is ACTION_CANCEL and is sent to every child so none keeps
                        // handling the current touch. This is skipped while s is true, and s is
                        // set afterwards.
                        MotionEvent event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0F, 0.0F, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(event);
                        }
                        event.recycle();
                        drawerLayout.s = true;
                    }
                }
                return;
            }
            case 7: {
                RadialPickerLayout pickerLayout = (RadialPickerLayout) this.target;
                pickerLayout.n.setAmOrPmPressed(pickerLayout.v);
                pickerLayout.n.invalidate();
                return;
            }
            default:
                ((MethodRoadie) this.target).runTestMethod();
                return;
        }
    }

    public DelayedTaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
