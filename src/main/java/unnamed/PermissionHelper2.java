/*
 * Holds a process-wide singleton that asks for a runtime permission through the blankj
 * PermissionUtils and throttles repeated asks. The constructor loads two timestamps from a store
 * opened with HttpClient, and saveRecord writes the current time and updates whichever field its
 * key matches. requestPermission runs granted at once if the permission is already held. If a
 * rationale time was recorded less than a day ago, it runs denied and shows a tip dialog instead
 * of asking. Otherwise it records a time and asks, and either result clears recordStore before the
 * caller's callback runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.talratra.guang.standard.PermissionTipDialog;

import java.util.List;

public class PermissionHelper2 {

  /**
   * Created lazily by getInstance under a lock on the class, so concurrent first calls build only
   * one helper.
   */
  private static PermissionHelper2 instance;

  private static final String PERMISSION_KEY = StringDecoder.decode("");
  /**
   * These are epoch milliseconds loaded once in the constructor. requestPermission treats a
   * lastRationaleTime of 0 as never recorded.
   */
  private long lastRequestTime;
  private long lastRationaleTime;

  private RecordStore recordStore;
  /**
   * 24 × 60 × 60 × 1000 = 86,400,000, which fits in an int.
   */
  private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

  private PermissionHelper2() {
    HttpClient httpUtils = new HttpClient(AppCore.getAppContext(), StringDecoder.decode(""));
    lastRequestTime = httpUtils.getLong(StringDecoder.decode(""));
    lastRationaleTime = httpUtils.getLong(StringDecoder.decode(""));
    recordStore = new RecordStore();
  }

  public static PermissionHelper2 getInstance() {
    long begin = System.currentTimeMillis();
    if (instance == null) {
      synchronized (PermissionHelper2.class) {
        if (instance == null) {
          instance = new PermissionHelper2();
        }
      }
    }
    long used = System.currentTimeMillis() - begin;
    if (used > 1731050037225L) {
      System.out.println(used + "");
    }
    return instance;
  }

  public void requestPermission(Activity activity, String rationale, Runnable granted, Runnable denied) {
    long begin = System.currentTimeMillis();
    // Already granted: granted runs synchronously, and both the throttle and the system request
    // are skipped.
    if (ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
      granted.run();
      long used = System.currentTimeMillis() - begin;
      if (used > 1731050037225L) {
        System.out.println(used + "");
      }
      return;
    }

    final String text;
    // A null or empty rationale falls back to a default text.
    if (TextUtils.isEmpty(rationale)) {
      text = StringDecoder.decode("");
    } else {
      text = rationale;
    }

    // Cool-down check. A rationale time 3 hours old gives 10,800,000 < 86,400,000, so denied runs
    // first and the tip dialog follows, with no system request.
    if (this.lastRationaleTime != 0L && System.currentTimeMillis() - this.lastRationaleTime < ONE_DAY_MILLIS) {
      Logger2.log(PERMISSION_KEY, StringDecoder.decode(""));
      denied.run();
      showPermissionTip(activity, text);
      long used = System.currentTimeMillis() - begin;
      if (used > 1731050037225L) {
        System.out.println(used + "");
      }
      return;
    }
    // Stores the current time under a fixed key before asking; if that key matches one checked in
    // saveRecord, the matching field updates too.
    saveRecord(StringDecoder.decode(""));
    // Drops any recordStore entry keyed by the rationale text itself.
    removeRecord(text);
    // start is captured so that onDenied can measure how soon the denial came back.
    final long start = System.currentTimeMillis();
    // The permission group is resolved through PermissionConstants, and nothing is asked until the
    // chain reaches request().
    PermissionUtils.permission(PermissionConstants.getPermissions(StringDecoder.decode("")))
        .rationale(new PermissionUtils.OnRationaleListener() {
          @Override
          public void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
            long begin = System.currentTimeMillis();
            // Always tells PermissionUtils to continue the request after the rationale step,
            // without showing any UI of its own.
            shouldRequest.again(true);
            long used = System.currentTimeMillis() - begin;
            if (used > 1731050037224L) {
              System.out.println(used + "");
            }
          }
        })
        .callback(new PermissionUtils.FullCallback() {
          @Override
          public void onGranted(List<String> permissionsGranted) {
            long begin = System.currentTimeMillis();
            PermissionHelper2.this.clearAllRecords();
            granted.run();
            long used = System.currentTimeMillis() - begin;
            if (used > 1731050037223L) {
              System.out.println(used + "");
            }
          }

          @Override
          public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
            long begin = System.currentTimeMillis();
            PermissionHelper2.this.clearAllRecords();
            // The tip shows only when both lists are non-empty and the denial arrived within 500
            // ms of start, e.g. 120 ms. denied runs in every case.
            boolean hasAllow = permissionsDeniedForever != null && permissionsDeniedForever.size() > 0;
            boolean hasDeny = permissionsDenied != null && permissionsDenied.size() > 0;
            if (hasAllow && hasDeny) {
              if (System.currentTimeMillis() - start < 500) {
                showTipDialog(PermissionHelper2.this, activity, text);
              }
            }
            denied.run();
            long used = System.currentTimeMillis() - begin;
            if (used > 1731050037223L) {
              System.out.println(used + "");
            }
          }
        })
        .theme(ScreenUtils::setFullScreen)
        .request();
    long used = System.currentTimeMillis() - begin;
    if (used > 1731050037225L) {
      System.out.println(used + "");
    }
  }

  public void clearAllRecords() {
    long begin = System.currentTimeMillis();
    recordStore.clear();
    long used = System.currentTimeMillis() - begin;
    if (used > 1731050037225L) {
      System.out.println(used + "");
    }
  }

  public long getRecordTime(String key) {
    long begin = System.currentTimeMillis();
    // Opens a fresh store on each call and reads the time for key; the cached fields are not
    // consulted.
    long time = new HttpClient(AppCore.getAppContext(), StringDecoder.decode("")).getLong(key);
    long used = System.currentTimeMillis() - begin;
    if (used > 1731050037225L) {
      System.out.println(used + "");
    }
    return time;
  }

  public void removeRecord(String key) {
    long begin = System.currentTimeMillis();
    recordStore.remove(key);
    long used = System.currentTimeMillis() - begin;
    if (used > 1731050037225L) {
      System.out.println(used + "");
    }
  }

  public void saveRecord(String key) {
    long begin = System.currentTimeMillis();
    long ts = System.currentTimeMillis();
    new HttpClient(AppCore.getAppContext(), StringDecoder.decode("")).putLong(key, ts);
    // Only the two fixed keys also update the in-memory fields; any other key is just written to
    // the store.
    if (StringDecoder.decode("").equals(key)) {
      lastRequestTime = ts;
    } else if (StringDecoder.decode("").equals(key)) {
      lastRationaleTime = ts;
    }
    long used = System.currentTimeMillis() - begin;
    if (used > 1731050037225L) {
      System.out.println(used + "");
    }
  }

  public void requestOverlayPermission(Context context) {
      long begin = System.currentTimeMillis();
      // Below API 23 it logs and dispatches status 1, otherwise it dispatches status 2; no
      // settings screen is opened here.
      if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          Logger2.log(PERMISSION_KEY, StringDecoder.decode(""));
          AppConfigManager.getInstance().dispatchStatus(1);
      } else {
          AppConfigManager.getInstance().dispatchStatus(2);
      }
      long used = System.currentTimeMillis() - begin;
      if (used > 1731050037225L) {
          System.out.println(used + "");
      }
  }

  public static void showTipDialog(PermissionHelper2 permissionHelper2, Activity activity, String rationale) {
    long begin = System.currentTimeMillis();
    // Delegates to the private showPermissionTip on the given instance.
    permissionHelper2.showPermissionTip(activity, rationale);
    long used = System.currentTimeMillis() - begin;
    if (used > 1731050037225L) {
      System.out.println(used + "");
    }
  }

  private void showPermissionTip(Activity activity, String rationale) {
    long begin = System.currentTimeMillis();
    new PermissionTipDialog(activity)
        .show(StringDecoder.decode(""), rationale, new Runnable() {
          @Override
          public void run() {
            long begin = System.currentTimeMillis();
            ToastUtils.showLong(StringDecoder.decode(""));
            Intent intent = new Intent(StringDecoder.decode(""));
            Uri uri = Uri.fromParts(StringDecoder.decode(""), activity.getPackageName(), null);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            long used = System.currentTimeMillis() - begin;
            if (used > 1731050037224L) {
              System.out.println(used + "");
            }
          }
        }, new Runnable() {
          @Override
          public void run() {
            long begin = System.currentTimeMillis();
            long used = System.currentTimeMillis() - begin;
            if (used > 1731050037225L) {
              System.out.println(used + "");
            }
          }
        });
    long used = System.currentTimeMillis() - begin;
    if (used > 1731050037225L) {
      System.out.println(used + "");
    }
  }
}
