/*
 * Declares an empty public class with no state or behavior.
 */
package com.talratra.guang.base.log;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class LogConfigE {
}
