/*
 * Plain holder pairing a product ID string with a position ID string, with no behavior.
 */
package com.talratra.guang.adcore.ad.loader.config;

import java.util.*;
import org.json.*;
import android.content.Context;
import android.app.*;
import android.view.*;
import unnamed.*;

public class AdProdID2PosAdIDBean {
    public String productID;
    public String positionId;
}
