/*
 * Runs the pay and unlock helpers with little or no UI. FreeVipHelper's unlock and play records
 * are checked after a backend sync. PayManager's product fetch feeds its detain flow, and its
 * failure callback must fire when no backend address is set. Callbacks arrive after real HTTP, so
 * each step waits with GrantVipTest.await, which runs the main looper.
 */
package com.vellalia.dddtbz.vip;

import static com.vellalia.dddtbz.vip.GrantVipTest.await;
import static com.vellalia.dddtbz.vip.GrantVipTest.awaitPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dalritro.pipi.wallpaper.act.DeskAct;
import com.dalritro.pipi.wallpaper.base.PayManager;
import com.dalritro.pipi.wallpaper.base.bean.BeanType;
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper;

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import unnamed.PayArgs;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UnlockAndRenewalTest {

    @Before
    public void host() throws Exception {
        GrantVipTest.prepare();
    }

    @Test
    public void unlockRecordsSyncWithBackendAndStayLockedWithoutPayment() {
        // bean.getExecId() is the key used for markUnlocked and isPlayAllowed below.
        WallPaperBean bean = new WallPaperBean(0);
        bean.setId(4711);
        bean.setBeanType(BeanType.WALLPAPER_STATIC);
        AtomicBoolean synced = new AtomicBoolean();
        // Kotlin function types that return Unit are met with Java lambdas returning
        // kotlin.Unit.INSTANCE.
        FreeVipHelper.INSTANCE.syncUnlocks(() -> { synced.set(true); return kotlin.Unit.INSTANCE; });
        await(synced::get);
        assertTrue(synced.get());
        // After the sync alone, with no payment and no mark, the bean is neither unlocked nor
        // allowed to play.
        assertFalse(FreeVipHelper.INSTANCE.isExecUnlocked(bean));
        assertFalse(FreeVipHelper.INSTANCE.isPlayAllowed(bean.getExecId()));

        // Marking by exec id and bean type is enough for isExecUnlocked to turn true at once, with
        // no wait.
        FreeVipHelper.INSTANCE.markUnlocked(bean.getExecId(), bean.getBeanType());
        assertTrue(FreeVipHelper.INSTANCE.isExecUnlocked(bean));

        // The ad unlock count is the threshold, inclusive: if it were 3, recording 2 plays keeps
        // 4712 blocked and recording 3 allows it.
        FreeVipHelper.INSTANCE.recordPlay("4712", FreeVipHelper.INSTANCE.getAdUnlockCount() - 1);
        assertFalse(FreeVipHelper.INSTANCE.isPlayAllowed("4712"));
        FreeVipHelper.INSTANCE.recordPlay("4712", FreeVipHelper.INSTANCE.getAdUnlockCount());
        assertTrue(FreeVipHelper.INSTANCE.isPlayAllowed("4712"));
    }

    @Test
    public void autoRenewalStateFromBackendLeadsToDetainDialog() {
        // DeskAct serves only as the host activity that the detain dialog attaches to.
        DeskAct act = Robolectric.buildActivity(DeskAct.class).setup().get();
        AtomicReference<VipProductBean> product = new AtomicReference<>();
        PayManager.INSTANCE.fetchProducts(() -> kotlin.Unit.INSTANCE, list -> { product.set(list.get(0)); return kotlin.Unit.INSTANCE; });
        await(() -> product.get() != null);
        // The state callback is ignored; the test checks only that detainUser raises
        // PayFailedDetainDialog for the first fetched product.
        PayManager.INSTANCE.detainUser(new PayArgs(act, product.get()), state -> kotlin.Unit.INSTANCE);
        assertNotNull(awaitPopup(act, PayFailedDetainDialog.class));
    }

    @Test
    public void failedProductRequestCallsFailBranch() {
        AtomicReference<String> result = new AtomicReference<>();
        // clearProperty returns the previous address, and the finally block restores it so later
        // tests reach the backend again.
        String base = System.clearProperty(backend.StubServer.BASE_PROPERTY);
        try {
            PayManager.INSTANCE.fetchProducts(() -> { result.set("fail"); return kotlin.Unit.INSTANCE; },
                    list -> { result.set("ok"); return kotlin.Unit.INSTANCE; });
            await(() -> result.get() != null);
        } finally {
            System.setProperty(backend.StubServer.BASE_PROPERTY, base);
        }
        // With no address the request fails, so only the fail lambda may have run.
        assertEquals("fail", result.get());
    }
}
