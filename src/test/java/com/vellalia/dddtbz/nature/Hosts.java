package com.vellalia.dddtbz.nature;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.vellalia.dddtbz.AppHost;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static com.vellalia.dddtbz.AppHost.find;
import static com.vellalia.dddtbz.AppHost.waitFor;

/** Hosts the part's tabs as MainActivity does (a fragment in an activity) and waits for the backend stand-in. */
final class Hosts {
    /** Shown: laid out on screen. Not shown: created and resumed but never laid out (item binding reads hidden colours). */
    static ActivityController<FragmentActivity> host(Fragment tab, boolean shown) {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        if (shown) c.setup(); else c.create().start().resume();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }


    /** Taps the list's item at position once laid out; returns the class of the page it started. */
    static String tap(RecyclerView list, int position) throws InterruptedException {
        waitFor("item laid out", () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return started();
    }

    static String started() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }


}
