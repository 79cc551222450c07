/*
 * Comment on a live session with its author's details; isExp starts false.
 */
package com.velteto.accompanying.activity.entity;

public class LiveComment {
    public int id;
    public int live_id;
    public int user_id;
    public String content;
    public String create_time;
    public UserInfo userInfo;
    public boolean isExp = false;

    /**
     * Non-static inner class, so each instance belongs to an enclosing LiveComment.
     */
    public class UserInfo {
        public int id;
        public String user_name;
        public String header_image;
        public int sex;

        /**
         * Builds a full image address by putting a fixed base address in front of the stored
         * header_image value.
         */
        public String getHeader_image() {
            return "http://images.example/view/" + header_image;
        }
    }
}
