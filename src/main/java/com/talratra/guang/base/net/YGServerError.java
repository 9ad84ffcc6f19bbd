package com.talratra.guang.base.net;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class YGServerError {
    public int errorCode;
    public void setErrorCode(int v) { errorCode = v; }
    public String message;
    public void setMessage(String v) { message = v; }
}
