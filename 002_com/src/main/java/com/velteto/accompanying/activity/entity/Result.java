package com.velteto.accompanying.activity.entity;

import com.velteto.accompanying.activity.chat.attachment.ManagerMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * General response wrapper: a status string and a message, plus one field for each kind of
 * payload.
 */
public class Result {

    /**
     * Shared static instance with status "0" for failed requests. Its fields are public, so a
     * change made through it affects every holder.
     */
    public static Result EXCEPTION_RESULT = new Result("0", "请求异常");

    public String status;
    public String message;
    public List<VideoDetails> VideoDetails;
    public List<LiveComment> lives;
    public DrawInfo drawInfo;
    public AndroidVersion version;
    public String is_prize;
    public String prize_name;
    public String shopContent;
    public Add resp;
    public PayInfo payInfo;
    public List<ManagerMsg> managerMsgList;
    public String totleNum;
    public ArrayList<Company> result;
    public ArrayList<LiveRecord> records;

    public Result(String status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * True only when status equals "1"; a null status throws NullPointerException.
     */
    public boolean isSucess() {
        return status.equals("1");
    }

}
