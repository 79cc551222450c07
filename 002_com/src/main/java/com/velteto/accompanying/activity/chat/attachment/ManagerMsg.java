/*
 * Manager message received through custom attachments, with its images stored as one
 * semicolon-separated string. getImages rebuilds imageObjList from that string on each call.
 * toJson writes name, content and images into an unquoted, brace-wrapped text.
 */
package com.velteto.accompanying.activity.chat.attachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ManagerMsg implements Serializable{
    public int _id;
    public int live_id;
    public String chatroom_id;
    public String dj_name;
    public String name;
    public String create_time;
    public String content;
    /**
     * Defaults to empty, so getImages returns imageObjList unchanged until images is set.
     */
    public String images = "";
    public List<ImageObj> imageObjList = new ArrayList<>();
    public String ext1;
    public String ext2;

    /**
     * Clears and refills the same imageObjList object whenever images is non-empty, so a list
     * returned earlier changes too. "a.jpg;b.jpg;" gives two entries, because split drops trailing
     * empty strings. A null or empty images value returns the list as it was.
     */
    public List<ImageObj> getImages() {
        if (images != null && !images.isEmpty()) {
            imageObjList.clear();
            String[] imgs = images.split(";");
            for (String img : imgs) {
                ImageObj obj = new ImageObj();
                obj.remUrl = img;
                imageObjList.add(obj);
            }
        }
        return imageObjList;
    }

    public boolean isSending = false;//是否正在发送

    /**
     * Values are not quoted: name "x", content "y" and empty images give
     * {name:x,content:y,images:}.
     */
    public String toJson() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{");
        stringBuffer.append("name:" + name);
        stringBuffer.append(",content:" + content);
        stringBuffer.append(",images:" + images);
        stringBuffer.append("}");
        return stringBuffer.toString();
    }

    @Override
    public String toString() {
        return "ManagerMsg{" +
                "_id=" + _id +
                ", live_id=" + live_id +
                ", chatroom_id='" + chatroom_id + '\'' +
                ", dj_name='" + dj_name + '\'' +
                ", name='" + name + '\'' +
                ", create_time='" + create_time + '\'' +
                ", content='" + content + '\'' +
                ", images='" + images + '\'' +
                ", ext1='" + ext1 + '\'' +
                ", ext2='" + ext2 + '\'' +
                '}';
    }
}
