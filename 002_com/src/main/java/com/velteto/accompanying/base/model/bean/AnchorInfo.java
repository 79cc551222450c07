/*
 * Holds an anchor's record: a nested Anchor object with string profile fields, plus integer
 * counters beside it. There are no methods, so every field is read and written directly.
 */
package com.velteto.accompanying.base.model.bean;

public class AnchorInfo {



    public Anchor anchor;

    public int like_num;
    public int is_anchor;
    public int mailang;
    public int fans_num;
    public int follow_num;
    public int points;
    public int short_video_num;


    /**
     * This nested type is package-private, so code outside this package can read the public anchor
     * field but cannot name Anchor as a type.
     */
    static class Anchor {
        public String user_id;
        public String user_name;
        public String avatar;
        public String img_url;
        public String gender;
        public String mobile;
        public String live_id;
        public String realname;
        public String id_no;
        public String is_union;
        public String status;
        public String introduction;
    }
}
