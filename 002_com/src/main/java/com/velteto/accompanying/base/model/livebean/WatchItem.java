/*
 * Holds one watch-list entry as a mutable bean: counts, ids, type codes, a status, an image
 * address, a title and three time strings. Each getter returns its field unchanged and each setter
 * stores the given value with no check. No other logic or shared state is involved.
 */
package com.velteto.accompanying.base.model.livebean;

public class WatchItem {

    /**
     * Int fields start at 0 and String fields start at null until a setter runs, so a reader
     * cannot tell an unset field from a real zero or an absent value.
     */
    private int browse_count;
    private String img_url;
    private int info_id;
    /**
     * is_video is an int rather than a boolean, so callers test its number; nothing here limits it
     * to 0 or 1.
     */
    private int is_video;
    private int level1_type;
    private int level2_type;
    private int live_id;
    private int live_status;
    private int model_type;
    /**
     * The three time fields stay raw strings with no parsing or format check, so any comparison or
     * sorting must parse them first.
     */
    private String ptime;
    private String start_time;
    private String start_time_text;
    private String title;
    private int view_num;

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

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public int getModel_type() {
        return model_type;
    }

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
}
