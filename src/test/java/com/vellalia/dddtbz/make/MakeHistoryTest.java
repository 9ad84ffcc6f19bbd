package com.vellalia.dddtbz.make;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryPictureFragment;
import com.vellalia.dddtbz.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import static com.vellalia.dddtbz.AppHost.waitFor;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MakeHistoryTest {
    @Before public void host() throws Exception { AppHost.prepare(); }

    /** The made-pictures list loads its first page; the next page's request finds no server: the footer shows the
     *  failure (a tap on it asks again) instead of loading for ever. Not laid out: item binding reads hidden colours. */
    @Test public void failedNextPageShowsTheFailedFooter() throws Exception {
        MakeHistoryPictureFragment page = new MakeHistoryPictureFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.requireView().findViewById(R.id.rcvWallpaperListFrag);
        BaseLoadMoreModule more = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule();
        waitFor("first page listed", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        System.setProperty(backend.StubServer.BASE_PROPERTY, "http://127.0.0.1:1");
        try {
            more.loadMoreToLoading();
            page.loadData(); // what the footer's load-more listener runs; the list posts it, and it is not on screen
            waitFor("next page failed", () -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        } finally {
            backend.StubServer.start();
        }
    }
}
