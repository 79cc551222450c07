/*
 * Pairs a list of photos and a hint with results collected through addResult.
 */
package com.velteto.android.emalltone.model;

import com.velteto.android.emalltone.ui.photo.modle.PhotoInfo;

import java.util.List;

public class UpLoadItem {
    public List<PhotoInfo> photoInfoList;
    public String hint;

    private StringBuilder sb;

    /**
     * Creates the builder on the first call and appends a comma after every string, so adding "a"
     * then "b" gives "a,b,".
     */
    public void addResult(String string) {
        if (sb == null) sb = new StringBuilder();
        sb.append(string).append(",");
    }

    /**
     * addResult must run at least once first, since until then sb is null and this throws
     * NullPointerException.
     */
    public String getResult() {
        return sb.toString();
    }

}
