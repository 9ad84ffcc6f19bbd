package com.talratra.guang.pack.view.media;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class MediaViewLayout {
}
