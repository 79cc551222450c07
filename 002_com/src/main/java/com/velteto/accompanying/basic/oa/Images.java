package com.velteto.accompanying.basic.oa;

import java.util.List;

/**
 * 网页 downloadImgs 传来的图片：url 下载，或 type 不为空时 data 为 base64（data:image/png;base64,...）
 */
public class Images {
    public List<Image> files;

    public static class Image {
        public String url;
        public String type;
        public String data;
    }
}
