/*
 * Writes diagnostic log lines about ad slots, load tasks, step codes, device identity and
 * configuration, but only while AppCore reports test mode; every method returns at once otherwise.
 * Each method builds a message by joining decoded text fragments with the values it is given, then
 * passes it to AdLogger.info or AdLogger.error, choosing the level from flags or checks. The only
 * shared state is the static reportedIds set, which reportDeduplicated creates lazily so that each
 * request id is logged at most once, since nothing here clears it. reportDevice also schedules two
 * delayed checks through TaskExecutor3 that log after the caller has returned.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

/**
 * Every member is static and every method starts with the same test-mode gate, so outside test
 * mode a call does little more than that check and return.
 */
public class AdTracker {

    // Ids already reported by reportDeduplicated
    public static HashSet<String> reportedIds;

    /**
     * Builds one info line for a slot event. It holds the slot id, then the strategy id from the
     * cached PositionConfigBean if one exists, then the event text, then at most one suffix chosen
     * by the first substring test below that matches.
     */
    public static void reportSlot(final String slotId, final String event) {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        String msg = StringDecoder.decode("");
        msg += slotId + StringDecoder.decode("");

        // A slot with no cached config gives null here, and the strategy part is then left out of
        // the line instead of being printed as "null".
        PositionConfigBean bean = AdConfigCache.getPositionConfig(slotId);
        if (bean != null) {
            msg += StringDecoder.decode("") + bean.getStgId();
        }
        msg += StringDecoder.decode("") + event;

        // Because this is an else-if chain, an event that matches several substrings gets only the
        // suffix of the first test that matches, and an event that matches none gets no suffix.
        // event must not be null, since contains is called on it.
        if (event.contains(StringDecoder.decode(""))) {
            msg += StringDecoder.decode("");
        } else if (event.contains(StringDecoder.decode(""))
                || event.contains(StringDecoder.decode("")) || event.contains(StringDecoder.decode(""))) {
            msg += StringDecoder.decode("");
        } else if (event.contains(StringDecoder.decode("")) || event.contains(StringDecoder.decode(""))) {
            msg += StringDecoder.decode("");
        } else if (event.contains(StringDecoder.decode(""))) {
            msg += StringDecoder.decode("");
        }

        AdLogger.info(StringDecoder.decode(""), msg);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * Logs each request id once. The id is looked up in reportedIds and, if it is new, added
     * before logging, so a second call with the same id returns without output. A null params
     * skips the lookup and the log but still creates the set.
     */
    public static void reportDeduplicated(AdRequestParams params) {
        long startTime = System.currentTimeMillis();

        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        // Lazy creation comes after the test-mode gate, so outside test mode the set stays null.
        if (reportedIds == null) {
            reportedIds = new HashSet<>();
        }

        if (params != null) {
            String id = params.getId();
            if (reportedIds.contains(id)) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1731050037074L) System.out.println(elapsed + "");
                return;
            }

            // The id is added before the version lookup and the log call, so it counts as reported
            // even if either of those throws.
            reportedIds.add(id);

            AdVersionMapper.AdVersionInfo version = AdVersionMapper.resolveInfo(id);
            // Prefers the target name from AdVersionMapper; when the mapper returns nothing for
            // this id, falls back to the request's SDK version converted with String.valueOf.
            String rt = version != null ? version.getTargetName() : String.valueOf(params.getSdkVersion());
            AdLogger.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + id + StringDecoder.decode("") + rt);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * Logs the task id, and appends the error's code and message only when an error is given; a
     * null error gives a line with just the id.
     */
    public static void reportTask(String taskId, AdError2 error) {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        String msg = StringDecoder.decode("");
        msg += taskId + StringDecoder.decode("");

        if (error != null) {
            msg += StringDecoder.decode("") + error.getCode() + StringDecoder.decode("") + error.getMessage();
        }

        AdLogger.info(StringDecoder.decode(""), msg);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * Maps a few step numbers to a label and logs the result. Steps other than 5, 6, 7, 10, 10029
     * and 10030 keep an empty label, so their line shows only the number; for example step 7 gets
     * the third label and step 8 gets none.
     */
    public static void reportCode(int step, String msg, boolean flag, boolean error) {
        long startTime = System.currentTimeMillis();

        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        String tag = "";
        if (5 == step) {
            tag = StringDecoder.decode("");
        } else if (6 == step) {
            tag = StringDecoder.decode("");
        } else if (7 == step) {
            tag = StringDecoder.decode("");
        } else if (10 == step) {
            tag = StringDecoder.decode("");
        } else if (10029 == step) {
            tag = StringDecoder.decode("");
        } else if (10030 == step) {
            tag = StringDecoder.decode("");
        }

        // Level choice: flag wins and logs an error; otherwise error=true logs at info and both
        // false logs an error. So flag=false with error=true is the only case that goes to info,
        // even though the parameter is named error.
        if (flag) {
            AdLogger.error(StringDecoder.decode(""),
                    StringDecoder.decode("") + step + tag + StringDecoder.decode("") + msg + StringDecoder.decode(""));
        } else if (error) {
            AdLogger.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + step + tag + StringDecoder.decode("") + msg + StringDecoder.decode(""));
        } else {
            AdLogger.error(StringDecoder.decode(""),
                    StringDecoder.decode("") + step + tag + StringDecoder.decode("") + msg + StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * true writes the whole content of AppCore's log buffer into one info line; false writes a
     * fixed error line with no buffer content.
     */
    public static void reportState(boolean flag) {
        long startTime = System.currentTimeMillis();

        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        if (flag) {
            AdLogger.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + AppCore.getLogBuffer().getContent());
        } else {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * Runs several identity and configuration checks in order, each writing its own line, then
     * queues two follow-up checks. A null config stops the method before anything is logged.
     */
    public static void reportDevice(AdConfig3 config) {
        long startTime = System.currentTimeMillis();

        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }
        if (config == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        AdLogger.info(StringDecoder.decode(""),
                StringDecoder.decode(""));

        // The priority and blocked flags each pick one of two decoded fragments, and the same two
        // conditions decide the log level in the next statement.
        String identifyInfo = StringDecoder.decode("") + (config.getPriority() == 1 ? StringDecoder.decode("") : StringDecoder.decode(""))
                + StringDecoder.decode(config.isBlocked() ? "" : "");
        // Only priority 1 with blocking off counts as the good case and is logged at info; any
        // other priority, or a blocked config, is logged as an error with an extra suffix.
        if (config.getPriority() == 1 && !config.isBlocked()) {
            AdLogger.info(StringDecoder.decode(""), identifyInfo);
        } else {
            AdLogger.error(StringDecoder.decode(""), identifyInfo + StringDecoder.decode(""));
        }

        // The app key is printed next to the identifier, and an extra fragment is added only when
        // the key differs from the decoded reference value.
        String jCode = AppCore.getAppKey();
        AdLogger.info(StringDecoder.decode(""),
                StringDecoder.decode("") + config.getIdentifier()
                        + StringDecoder.decode("") + jCode + (StringDecoder.decode("").equals(jCode) ? "" : StringDecoder.decode("")));

        AdLogger.info(StringDecoder.decode(""),
                StringDecoder.decode("") + StringDecoder.decode(config.isEnabled() ? "" : ""));

        // Compare the stored device code with the one read from the device
        String iCode = AppCore.getCachedDeviceCode(AppCore.getContext());
        // iCode must not be null, since equals is called on it. A mismatch logs both codes as an
        // error; a match logs the single code at info.
        String bCode = DeviceInfo2.getUniqueId(AppCore.getContext());
        if (!iCode.equals(bCode)) {
            AdLogger.error(StringDecoder.decode(""),
                    StringDecoder.decode("") + iCode + StringDecoder.decode("") + bCode + StringDecoder.decode(""));
        } else {
            AdLogger.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + iCode);
        }

        // Runs 5000 ms later on TaskExecutor3 and logs an error only if switch 0 is still off at
        // that moment; if it is on, nothing is logged.
        TaskExecutor3.postDelayed(() -> {
            long taskStart = System.currentTimeMillis();
            if (!SwitchChecker.isSwitchOn(0)) {
                AdLogger.error(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
            long taskElapsed = System.currentTimeMillis() - taskStart;
            if (taskElapsed > 1731050037074L) System.out.println(taskElapsed + "");
        }, 5000L);

        // Runs 60000 ms later and logs an error only if AdPreloadManager is not fetching config at
        // that moment. Both tasks are queued on every call that gets this far, so repeated calls
        // queue repeated checks.
        TaskExecutor3.postDelayed(() -> {
            long taskStart = System.currentTimeMillis();
            if (!AdPreloadManager.getInstance().isConfigFetching()) {
                AdLogger.error(StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
            long taskElapsed = System.currentTimeMillis() - taskStart;
            if (taskElapsed > 1731050037074L) System.out.println(taskElapsed + "");
        }, 60000L);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * Wraps the given message between two decoded fragments in one info line; a null message is
     * joined in as the text "null".
     */
    public static void reportMessage(String message) {
        long startTime = System.currentTimeMillis();

        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        AdLogger.info(StringDecoder.decode(""),
                StringDecoder.decode("") + message + StringDecoder.decode(""));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * Logs one fixed info line; it has no parameters, so every call in test mode gives the same
     * output.
     */
    public static void reportStart() {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        AdLogger.info(StringDecoder.decode(""),
                StringDecoder.decode(""));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * Both outcomes build the same message shape; flag only chooses info for true and error for
     * false.
     */
    public static void reportFlag(String message, boolean flag) {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        if (flag) {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + message + StringDecoder.decode(""));
        } else {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + message + StringDecoder.decode(""));
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * The two parts are independent. A non-empty error string gets its own line, and
     * TextUtils.isEmpty treats both null and "" as empty. A non-null data gets a second line with
     * its code, token, session id and public extra field, so both lines, one or neither may be
     * logged.
     */
    public static void reportError(ConfigData data, String error) {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        if (!TextUtils.isEmpty(error)) {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + error);
        }

        if (data != null) {
            AdLogger.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + data.getCode() + StringDecoder.decode("") + data.getToken()
                            + StringDecoder.decode("") + data.getSessionId() + StringDecoder.decode("") + data.extra);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * The code is always logged. The source id is added only when both the loader and its ad info
     * are present, so a loader without ad info gives the same line as a null loader.
     */
    public static void reportLoader(String code, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        String info = StringDecoder.decode("") + code + StringDecoder.decode("");

        if (loader != null && loader.getAdInfo() != null) {
            info += StringDecoder.decode("") + loader.getAdInfo().getSourceId();
        }

        AdLogger.info(StringDecoder.decode(""), info);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    public static void reportLaunch(boolean flag) {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        // The error branch needs flag false and SettingsHolder not ready. Because && stops early,
        // flag true logs at info without calling SettingsHolder.getInstance at all.
        if (!flag && !SettingsHolder.getInstance().isReady()) {
            AdLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * Same shape as reportMessage: one info line wrapping the given message.
     */
    public static void reportClick(String message) {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        AdLogger.info(StringDecoder.decode(""),
                StringDecoder.decode("") + message + StringDecoder.decode(""));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }

    /**
     * Codes 183002 and 183004 add a status suffix, and any other code leaves status empty, so that
     * line carries only the code and message. For 183002 the suffix depends on whether the
     * priority in AppCore's app config is 1, read at the time of the call.
     */
    public static void reportStatus(int code, String message) {
        long startTime = System.currentTimeMillis();
        if (!AppCore.isTestMode()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1731050037074L) System.out.println(elapsed + "");
            return;
        }

        String status = "";
        switch (code) {
            case 183002:
                status = StringDecoder.decode("") +
                    (AppCore.getAppConfig().getPriority() == 1 ? StringDecoder.decode("") : StringDecoder.decode(""))
                    + StringDecoder.decode("");
                break;
            case 183004:
                status = StringDecoder.decode("");
                break;
        }

        AdLogger.info(StringDecoder.decode(""),
                StringDecoder.decode("") + code + StringDecoder.decode("") + message + status);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1731050037074L) System.out.println(elapsed + "");
    }
}
