/*
 * Bundles one LuckDraw, its list of LuckDrawItem entries, an is_start int and a count.
 */
package com.velteto.accompanying.base.model.bean;

import java.util.ArrayList;

public class LuckDrawInfo {
    public int is_start;
    public LuckDraw luckDraw;
    public ArrayList<LuckDrawItem> luckDraw_item;
    public int luckDraw_num;
}
