/*
 * Serializable carrier of an fp string, origin fields and a Serializable TestSkinInfo. Its three
 * constructors set nothing, fp only, or fp and origin, and leave the other fields null.
 */
package com.velteto.accompanying.base.model.bean;

import java.io.Serializable;

public class SkinScreenInfo implements Serializable {

    public String fp;
    public TestSkinInfo data;
    public String originID;
    public String origin;

    public SkinScreenInfo() {
    }

    public SkinScreenInfo(String fp) {
        this.fp = fp;
    }

    public SkinScreenInfo(String fp, String origin) {
        this.fp = fp;
        this.origin = origin;
    }
}
