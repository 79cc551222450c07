/*
 * Parcelable carrier for a push jump's target: action, page and video addresses, share flag,
 * title, description, image, chat room id and live id. writeToParcel and the Parcel constructor
 * must handle the nine strings in exactly the same order, because Parcel data carries no field
 * names. Adding a field means changing both methods together. CREATOR lets Android rebuild
 * instances from a Parcel.
 */
package com.velteto.accompanying.activity.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送监听
 */
public class JumpData implements Parcelable {

    public String action;
    public String url;
    public String video_url;
    public String needShare;
    public String title;
    public String description;
    public String imageUrl;
    public String chatroom_id;
    public String live_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.url);
        dest.writeString(this.video_url);
        dest.writeString(this.needShare);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
        dest.writeString(this.chatroom_id);
        dest.writeString(this.live_id);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; swapping two lines would silently swap
     * their values.
     */
    protected JumpData(Parcel in) {
        this.action = in.readString();
        this.url = in.readString();
        this.video_url = in.readString();
        this.needShare = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
        this.chatroom_id = in.readString();
        this.live_id = in.readString();
    }

    public static final Parcelable.Creator<JumpData> CREATOR = new Parcelable.Creator<JumpData>() {
        @Override
        public JumpData createFromParcel(Parcel source) {
            return new JumpData(source);
        }

        @Override
        public JumpData[] newArray(int size) {
            return new JumpData[size];
        }
    };
}
