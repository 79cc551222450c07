/*
 * Describes one live stream entry: ids, status and mode codes, cover url, counts, title and start
 * time. Most fields are private behind plain getters and setters that store values as given, so
 * the codes listed on each field are not checked here. im_group_id, is_anchor and
 * short_videos_status are public and have no accessors, and ptime has accessors but no
 * description.
 */
package com.velteto.accompanying.base.model.livebean;

public class LiveItem {
    /**
     * Public and read or written directly, since no getter or setter exists for it.
     */
    public String im_group_id;
    /**
     * 第一级分类，0：音频直播  1：字幕直播
     */
    private int level1_type;
    /**
     * 第二级分类，（预留）
     */
    private int level2_type;
    /**
     * 直播表id
     */
    private int live_id;
    /**
     * 直播状态：1直播中，2预告 3直播结束直接进入录播
     */
    private int live_status;
    /**
     * 直播模式 1：实时直播（带手动、自动结束） 2：预录直播 3：预录一对一 4：商汇直播，5：商汇直播带红包  6：商汇直播自动结束 7：商汇直播带红包自动结束 10:1对1直播
     */
    private int model_type;
    /**
     * 活动表id
     */
    private int info_id;
    /**
     * 开播播放地址
     */
    private String img_url;
    /**
     * 浏览数量
     */
    private int browse_count;
    /**
     * 是否有视频
     */
    private int is_video;
    /**
     * 直播间标题
     */
    private String title;
    /**
     * 文字直播模式 0=图文，1=视频，参考LiveModel
     */
    private int webcast_model;
    /**
     * 累计浏览量
     */
    private int view_num;
    /**
     * 开播时间
     */
    private String start_time;
    /**
     * 开播提示文字
     */
    private String start_time_text;
    private String ptime;
    /**
     * Held as a String rather than as a boolean or an int.
     */
    public String is_anchor;

    //短视频状态  0=开启    1=禁止
    public int short_videos_status;

    /**
     * browse_count and view_num are separate fields with separate accessors, so setting one leaves
     * the other unchanged.
     */
    public int getBrowse_count() {
        return browse_count;
    }

    public void setBrowse_count(int browse_count) {
        this.browse_count = browse_count;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public int getIs_video() {
        return is_video;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public int getLevel1_type() {
        return level1_type;
    }

    public void setLevel1_type(int level1_type) {
        this.level1_type = level1_type;
    }

    public int getLevel2_type() {
        return level2_type;
    }

    public void setLevel2_type(int level2_type) {
        this.level2_type = level2_type;
    }

    public int getLive_id() {
        return live_id;
    }

    public void setLive_id(int live_id) {
        this.live_id = live_id;
    }

    /**
     * Accepts any int. A value outside 1 to 3, including the default 0 of an unset item, comes
     * back unchanged.
     */
    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public int getModel_type() {
        return model_type;
    }

    /**
     * As with live_status, mode codes such as 10 are stored as given, with no mapping.
     */
    public void setModel_type(int model_type) {
        this.model_type = model_type;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time_text() {
        return start_time_text;
    }

    public void setStart_time_text(String start_time_text) {
        this.start_time_text = start_time_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    /**
     * Returns 0 when never set, which matches the listed text-and-image mode.
     */
    public int getWebcast_model() {
        return webcast_model;
    }

    public void setWebcast_model(int webcast_model) {
        this.webcast_model = webcast_model;
    }
}
