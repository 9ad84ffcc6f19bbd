/*
 * Names a set of ad platforms as shared static AdVersion slots, each instance carrying a numeric
 * target code and a target name readable through its getters.
 */
package com.talratra.guang.adcore.ad.loader;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class AdVersion {
    public static AdVersion CSJ;
    public static AdVersion GDT;
    public static AdVersion KuaiShou;
    public static AdVersion MOBVISTA;
    public static AdVersion BAIDU;
    public static AdVersion Sigmob;
    public static AdVersion Vloveplay;
    public static AdVersion MUSTANG;
    public static AdVersion CSJMediation;
    public static AdVersion TopOn;
    public static AdVersion Bingomobi;
    public static AdVersion OPPO;
    public static AdVersion VIVO;
    public static AdVersion TANX;
    public static AdVersion ZJ;
    public static AdVersion METEOR;
    /**
     * targetCode and targetName are public and non-final, so callers may assign them directly as
     * well as read them through the getters.
     */
    public int targetCode;
    public int getTargetCode() { return targetCode; }
    public String targetName;
    public String getTargetName() { return targetName; }
}
