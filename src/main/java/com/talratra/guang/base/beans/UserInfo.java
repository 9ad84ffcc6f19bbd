package com.talratra.guang.base.beans;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class UserInfo {
    public String currentCity;
    public String getCurrentCity() { return currentCity; }
    public String currentIp;
    public String getCurrentIp() { return currentIp; }
    public Object userId;
    public Object getUserId() { return userId; }
}
