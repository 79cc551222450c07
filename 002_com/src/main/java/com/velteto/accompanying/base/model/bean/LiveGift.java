/*
 * Serializable list of GiftBean plus user_point. Serializing it requires GiftBean to be
 * Serializable too.
 */
package com.velteto.accompanying.base.model.bean;

import com.velteto.accompanying.base.model.livebean.GiftBean;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveGift implements Serializable {
    public ArrayList<GiftBean> gift;
    public int user_point;
}
