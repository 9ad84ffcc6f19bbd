package com.talratra.guang.pack.view;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class RoundImageView {
    public boolean autoCircle;
    public void setAutoCircle(boolean v) { autoCircle = v; }
    public int cusCorner;
    public void setCusCorner(int v) { cusCorner = v; }
    public void setCusCorner(int a0, int a1, int a2, int a3) { }
    public RoundImageView(Context a0) { }
    public RoundImageView() { }
}
