/*
 * Filters ad events against a per-day set of recorded keys. setConfig enables the filter only when
 * it gets a non-empty id list. After that, onRecordEvent adds an ad id to sentRecords when the
 * code is 20001 and the tag matches, and removes the id otherwise. shouldSend returns 5 with
 * triggerPercent chance when the event name is found in that set, and 0 in every other case. Both
 * paths call resetDailyIfNeeded first, so the set is emptied when the day changes.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class DailyLimitedSender implements SendFilter {

    private final int targetType = 20001;
    private final String expectedTag = StringDecoder.decode("");


    private List<String> allowedIds;
    private Set<String> sentRecords = new HashSet<>();
    private boolean enabled = false;
    private int triggerPercent;

    /**
     * -1 means no day has been seen yet, so the first call only records the day and clears
     * nothing.
     */
    private int currentDay = -1;

    private void resetDailyIfNeeded() {
        long startTime1 = System.currentTimeMillis();
        // Only the day of the month is compared, so a move from the 3rd to the 4th clears the set.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        if (currentDay == -1) {
            currentDay = today;
        } else if (currentDay != today) {
            sentRecords.clear();
            currentDay = today;
        }
        long endTime1 = System.currentTimeMillis() - startTime1;
        if(endTime1>1731050036825L){
            System.out.println(endTime1+"");
        }
    }

    /**
     * Returns its input unchanged, so stored keys and lookups use the raw strings.
     */
    private String normalizeKey(String originKey) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime>1731050036825L){
            System.out.println(endTime+"");
        }
        return originKey;
    }

    @Override
    public int shouldSend(String eventName, String adId, String extra,
                          boolean isHistoric, boolean isSearchRelated) {
        long startTime1 = System.currentTimeMillis();
        // Until setConfig receives a non-empty list, every call returns 0.
        if (!enabled) {
            long endTime1 = System.currentTimeMillis() - startTime1;
            if(endTime1>1731050036825L){
                System.out.println(endTime1+"");
            }
            return 0;
        }
        if (!StringDecoder.decode("").equals(adId)) {
            long endTime2 = System.currentTimeMillis() - startTime1;
            if(endTime2>1731050036825L){
                System.out.println(endTime2+"");
            }
            return 0;
        }
        if (isHistoric || isSearchRelated) {
            long endTime3 = System.currentTimeMillis() - startTime1;
            if(endTime3>1731050036825L){
                System.out.println(endTime3+"");
            }
            return 0;
        }
        // extra must be one of the configured ids; an empty extra or a null list also gives 0.
        if (TextUtils.isEmpty(extra) || allowedIds == null || !allowedIds.contains(extra)) {
            long endTime4 = System.currentTimeMillis() - startTime1;
            if(endTime4>1731050036825L){
                System.out.println(endTime4+"");
            }
            return 0;
        }
        // Reset happens before the lookup so that records from an earlier day cannot match.
        resetDailyIfNeeded();
        String key = normalizeKey(eventName);
        // The lookup uses eventName, while onRecordEvent stores ad ids, so only an event name
        // equal to a recorded id matches.
        if (sentRecords.contains(key)) {
            // nextInt(100) yields 0 to 99. With triggerPercent 30, values 0 to 29 return 5, so the
            // chance is 30 in 100; 0 never triggers, and 100 or more always does.
            int random = new Random().nextInt(100);
            if (random < triggerPercent) {
                AdLogger.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + eventName);
                long endTime5 = System.currentTimeMillis() - startTime1;
                if(endTime5>1731050036825L){
                    System.out.println(endTime5+"");
                }
                return 5;
            } else {
                AdLogger.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + eventName);
            }
        }
        long endTime6 = System.currentTimeMillis() - startTime1;
        if(endTime6>1731050036825L){
            System.out.println(endTime6+"");
        }
        return 0;
    }

    // 设置触发概率与允许的 id 列表
    public void setConfig(int percent, List<String> ids) {
        long startTime = System.currentTimeMillis();
        this.triggerPercent = percent;
        this.allowedIds = ids;
        // The list is kept by reference, so later changes by the caller affect the contains
        // checks.
        this.enabled = ids != null && !ids.isEmpty();
        String debugMessage = StringDecoder.decode("")
                + percent
                + StringDecoder.decode("") + (ids != null ? ids.toString() : StringDecoder.decode(""))
                + StringDecoder.decode("") + (enabled ? StringDecoder.decode("") : StringDecoder.decode("")) + StringDecoder.decode("");
        AdLogger.log(StringDecoder.decode(""), debugMessage);
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime>1731050036825L){
            System.out.println(endTime+"");
        }
    }


    /**
     * Ignores its arguments; only the timing check runs.
     */
    @Override
    public void onEventCallback(String eventName, String adId, String eventDesc) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime>1731050036825L){
            System.out.println(endTime+"");
        }
        
    }

    @Override
    public void onRecordEvent(String eventName, String adId, String eventDesc,
                              int EVENT_CODE, String sendDesc) {
        long startTime = System.currentTimeMillis();
        if (!enabled) {
            long endTime = System.currentTimeMillis() - startTime;
            if(endTime>1731050036825L){
                System.out.println(endTime+"");
            }
            return;
        }
        // Events whose description differs from a fixed decoded string are ignored before any day
        // reset.
        if (!StringDecoder.decode("").equals(eventDesc)) {
            long endTime = System.currentTimeMillis() - startTime;
            if(endTime>1731050036825L){
                System.out.println(endTime+"");
            }
            return;
        }
        resetDailyIfNeeded();
        // Any other code or tag removes the id, so a later non-matching record cancels an earlier
        // match.
        if (EVENT_CODE == targetType && expectedTag.equals(sendDesc)) {
            // add returns false for an id already present, so this line is logged only on first
            // insertion.
            if (sentRecords.add(normalizeKey(adId))) {
                AdLogger.log(StringDecoder.decode(""),
                        StringDecoder.decode("") + adId + "   " + eventName);
            }
        } else {
            if (sentRecords.remove(normalizeKey(adId))) {
                AdLogger.log(StringDecoder.decode(""),
                        StringDecoder.decode(""
                        ) + adId + "   " +
                                eventName + EVENT_CODE + "  " + sendDesc);
            }
        }
        long endTime = System.currentTimeMillis() - startTime;
        if(endTime>1731050036825L){
            System.out.println(endTime+"");
        }
    }

}
