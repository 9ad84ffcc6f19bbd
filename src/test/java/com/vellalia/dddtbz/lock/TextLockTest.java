/*
 * Tests the text lock: the cell-text dialog, the two-step pattern, the secret question, the
 * forgotten-password path, the permission prompt and the service's overlay. Most tests open
 * TextLockResetAct the way the app launches it, drive TextLockerView with synthetic strokes, and
 * then idle the main looper for two seconds so that posted and delayed work runs. Popups are found
 * in either the activity window or the latest dialog. State held by TextLockManager and
 * CellFactory singletons is read back directly.
 */
package com.vellalia.dddtbz.lock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.lock.TextLockManager;
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct;
import com.dalritro.pipi.wallpaper.lock.TextLockService;
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog;
import com.dalritro.pipi.wallpaper.textlock.utils.CellFactory;
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode;
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState;
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView;
import com.vellalia.dddtbz.AppHost;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import unnamed.DialogBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TextLockTest {

    @Before
    public void host() throws Exception {
        AppHost.prepare();
    }

    private static void idle() {
        // Advances the main looper clock by two seconds, running delayed tasks such as popup
        // animations as well as posted ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** A view with this id in the activity's window or in the latest dialog window (XPopup hosts popups in either). */
    private static <T extends View> T find(Activity activity, int id) {
        T v = activity.getWindow().getDecorView().findViewById(id);
        Dialog d = ShadowDialog.getLatestDialog();
        if (v == null && d != null && d.isShowing()) v = d.getWindow().getDecorView().findViewById(id);
        return v;
    }

    private static TextLockResetAct openReset() {
        // as TextLockParameterView's unlock setting opens it, from an activity
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The launcher is called from a real activity, and the intent it starts is then used to
        // build the reset activity, so that activity gets the same extras.
        TextLockResetAct.Launcher.start(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(TextLockResetAct.class, started).setup().get();
    }

    /** A finger stroke through the given cells; the first frame (drawn before any hit) lays out the 3x3 cells. */
    private static void stroke(TextLockerView view, boolean firstFrame, int... cells) {
        // A view that was never laid out is given 900 by 900 pixels, which makes each cell 300
        // pixels when there is no padding.
        if (view.getWidth() == 0) view.layout(0, 0, 900, 900);
        // Drawing once onto an off-screen bitmap lays out the cells before any touch is tested
        // against them.
        if (firstFrame) view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        float cw = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float ch = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cells are numbered row by row; with no padding, cell 4 is column 1, row 1, so x =
            // 300 × 1.5 = 450 and y = 450, and cell 5 is at (750, 450).
            float x = view.getPaddingLeft() + cw * (cells[i] % 3 + 0.5f);
            float y = view.getPaddingTop() + ch * (cells[i] / 3 + 0.5f);
            // The first cell is a DOWN and later cells are MOVEs; every event shares time t, and
            // an UP at the last point ends the stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 1) view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    @Test
    public void cellTextIsChosenInDialogAndEmptyTextRefused() {
        TextLockResetAct activity = openReset();
        TextLockerView lock = activity.findViewById(R.id.textLockView);
        assertEquals(LockViewMode.INPUT_TEXT, lock.getCurMode());
        // A single tap on the centre cell, with a first frame drawn.
        stroke(lock, true, 4);
        EditText edit = find(activity, com.dalritro.pipi.wallpaper.textlock.R.id.edtLockDialog);
        assertNotNull("EditText4LockDialog opened by a tap on a cell", edit);
        View ok = find(activity, com.dalritro.pipi.wallpaper.textlock.R.id.tvLockDialog);

        edit.setText("  ");
        ok.performClick();
        idle();
        // Blank text leaves cell 4's text at "5"; the cell texts shown start from 1.
        assertEquals("empty text refused", "5", CellFactory.INSTANCE.getCellTexts().get(4));

        edit.setText("Love");
        ok.performClick();
        idle();
        // Only the first character of "Love" is stored for the cell.
        assertEquals("one character kept for the cell", "L", CellFactory.INSTANCE.getCellTexts().get(4));
    }

    @Test
    public void patternNeedsTwoPointsAndTheSameSecondDrawing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextLockerView lock = new TextLockerView(activity);
        lock.setEnableAutoClean(false); // detached view: its timed reset would not run; the next stroke clears the hits
        List<LockViewState> states = new ArrayList<>();
        // Every state the view reports is collected; the listener returns Unit because it is a
        // Kotlin function type.
        lock.setLockViewStateChangeListener(s -> { states.add(s); return Unit.INSTANCE; });
        lock.setMode(LockViewMode.DRAW_LINE);

        stroke(lock, true, 0);
        // A stroke over one cell reports no state at all.
        assertTrue("a single point is not a pattern", states.isEmpty());
        stroke(lock, false, 0, 1, 2);
        assertEquals(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, states.get(0));
        // The second drawing uses the middle row instead of the top row, so it must be reported as
        // an error while the mode stays DRAW_LINE.
        stroke(lock, false, 3, 4, 5);
        assertEquals(LockViewState.ERROR_DRAW_LINE_FOR_SECOND, states.get(1));
        assertEquals(LockViewMode.DRAW_LINE, lock.getCurMode());
    }

    @Test
    public void secretQuestionIsSavedAndEmptyAnswerRefused() {
        TextLockResetAct host = openReset();
        List<Integer> done = new ArrayList<>();
        // The callback records the value it is given, so an empty list means the dialog did not
        // accept the answer.
        PwdProtectDialog dialog = new PwdProtectDialog(host, i -> { done.add(i); return Unit.INSTANCE; });
        new DialogBuilder.Builder(host).setDialog(dialog).show();
        idle();
        EditText answer = dialog.findViewById(R.id.answer);
        View confirm = dialog.findViewById(R.id.confirm);

        answer.setText(" ");
        confirm.performClick();
        assertTrue("empty answer refused", done.isEmpty());

        answer.setText("Ma ry");
        confirm.performClick();
        // The callback runs once with 1, and the answer is stored as "Mary" with the inner space
        // gone.
        assertEquals(List.of(1), done);
        assertEquals("Mary", TextLockManager.INSTANCE.getLockedPage());
    }

    @Test
    public void forgottenPasswordWithWrongAnswerDoesNotReset() {
        TextLockResetAct activity = openReset();
        activity.findViewById(R.id.tvNextSet).performClick();
        idle();
        EditText answer = find(activity, R.id.answer);
        assertNotNull("PwdForgetDialog opened", answer);
        answer.setText("nobody");
        find(activity, R.id.confirm).performClick();
        idle();
        TextLockerView lock = activity.findViewById(R.id.textLockView);
        assertEquals("still on the text panel", LockViewMode.INPUT_TEXT, lock.getCurMode());
        // A wrong answer keeps the activity at stage 0.
        assertEquals(0, activity.getStage());
    }

    @Test
    public void settingTheLockAsksForItsPermissions() {
        TextLockResetAct activity = openReset();
        // The lock is set with an empty bean and a callback that does nothing; the test expects
        // the permission dialog instead of the lock.
        TextLockManager.INSTANCE.setTextLock(activity, new WallPaperBean(0), () -> Unit.INSTANCE);
        idle();
        TextView overlay = find(activity, R.id.tvFloatPermission);
        assertNotNull("Permission4TextLockDialog shown without overlay/accessibility", overlay);
        assertNotNull(find(activity, R.id.tvAdPermission));
        overlay.performClick();
        idle();
        // The permission request is started from the application context, so it is read from the
        // application's shadow and not the activity's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("overlay permission is requested", next);
    }

    @Test
    public void lockOverlayGoesWithTheService() {
        ServiceController<TextLockService> service = Robolectric.buildService(TextLockService.class).create();
        // Binding is called directly on the created service, and the binder is cast to the
        // service's own type to reach showLockView.
        TextLockService.TextLockBinder binder = (TextLockService.TextLockBinder) service.get().onBind(new Intent());
        binder.showLockView();
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
        // showLockView adds exactly one view to the service's window manager; destroying the
        // service must remove it.
        assertEquals(1, windows.getViews().size());
        service.destroy();
        assertEquals("the overlay would stay over the screen", 0, windows.getViews().size());
    }
}
