package com.talratra.guang.convert;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class Convert {
    public static String convertId(String a0) { return null; }
    public static Object encode(String a0) { return null; }
    public static String decode(String a0) { return null; }
}
