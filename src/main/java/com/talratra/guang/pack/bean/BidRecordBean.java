/*
 * Holds one bid record as public fields: request time, source type, eCPM, whether it was shown,
 * and two session ids typed as Object.
 */
package com.talratra.guang.pack.bean;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class BidRecordBean {
    public int requestTime;
    public String sourceType;
    public double ecpm;
    public boolean isShowed;
    public Object sourceSessionId;
    public Object sessionId;
    public BidRecordBean(String a0, String a1, String a2, String a3, int a4, double a5, String a6, boolean a7, long a8) { }
    public BidRecordBean() { }
}
