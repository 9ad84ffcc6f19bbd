/*
 * Holds the outcome of a reward in public fields with matching getters: type, amount, extra data,
 * error code and error message.
 */
package unnamed;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.os.Bundle;
import android.app.*;
import android.view.*;
import com.talratra.guang.adcore.ad.data.*;
import com.talratra.guang.adcore.ad.loader.*;
import com.talratra.guang.adcore.ad.loader.config.*;
import com.talratra.guang.adcore.global.*;
import com.talratra.guang.base.beans.*;
import com.talratra.guang.base.net.*;

public class RewardResult {
    public Object rewardType;
    public Object getRewardType() { return rewardType; }
    public Object rewardAmount;
    public Object getRewardAmount() { return rewardAmount; }
    public Object rewardExtra;
    public Object getRewardExtra() { return rewardExtra; }
    public int errorCode;
    public int getErrorCode() { return errorCode; }
    public String errorMessage;
    public String getErrorMessage() { return errorMessage; }
    /**
     * The Bundle is not read, so this constructor leaves errorCode at 0 and the other fields null,
     * the same as the no-argument constructor.
     */
    public RewardResult(Bundle a0) { }
    public RewardResult() { }
}
