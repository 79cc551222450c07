/*
 * Serializable end-of-live summary: like count, total time text and comment count.
 */
package com.velteto.accompanying.base.model.livebean;

import java.io.Serializable;

public class LiveEndMsgInfo implements Serializable {
    public int likeNum;//点赞
    public String totalTime;//时间
    public int comment;//评论数量
}
