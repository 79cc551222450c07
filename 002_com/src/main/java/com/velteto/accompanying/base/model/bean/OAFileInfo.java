/*
 * A file entry with a row id, a download URL and a file type, plus six AK-prefixed string fields.
 */
package com.velteto.accompanying.base.model.bean;

public class OAFileInfo {

    public int rowId;
    public String downloadURL;
    public String fileType;

    public String AK03;
    public String AK04;
    public String AK05;
    public String AK06;
    public String AK08;

    public String AK09;
}
