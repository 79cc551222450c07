/*
 * A draw item that can be passed in an Android Parcel. writeToParcel flattens eight ints and then
 * four strings, and CREATOR rebuilds an item through the protected Parcel constructor, which reads
 * the same sequence back.
 */
package com.velteto.accompanying.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LuckDrawItem implements Parcelable {

    /**
     * Android reads this static CREATOR to unparcel single items and arrays. newArray returns a
     * null-filled array of the requested size.
     */
    public static final Creator<LuckDrawItem> CREATOR = new Creator<LuckDrawItem>() {
        @Override
        public LuckDrawItem createFromParcel(Parcel in) {
            return new LuckDrawItem(in);
        }

        @Override
        public LuckDrawItem[] newArray(int size) {
            return new LuckDrawItem[size];
        }
    };
    public int idx;
    public int item_id;
    public int luckDrawNum;
    public int item_num;
    public int item_prob;
    public int item_type;
    public int ll_id;
    public int lli_id;
    public String img_url;
    public String item_name;
    public String luckdraw_name;
    public String luckdraw_item_name;

    /**
     * The read order must mirror writeToParcel, not the declaration order: luckDrawNum is read
     * second, before item_id. Parcels hold no field names, so any mismatch shifts every later
     * value.
     */
    protected LuckDrawItem(Parcel in) {
        idx = in.readInt();
        luckDrawNum = in.readInt();
        item_id = in.readInt();
        item_num = in.readInt();
        item_prob = in.readInt();
        item_type = in.readInt();
        ll_id = in.readInt();
        lli_id = in.readInt();
        img_url = in.readString();
        item_name = in.readString();
        luckdraw_name = in.readString();
        luckdraw_item_name = in.readString();
    }

    /**
     * Debug text only. luckDrawNum, luckdraw_name and luckdraw_item_name are left out.
     */
    @Override
    public String toString() {
        return "LuckDrawItem{" +
                "idx=" + idx +
                ", item_id=" + item_id +
                ", item_num=" + item_num +
                ", item_prob=" + item_prob +
                ", item_type=" + item_type +
                ", ll_id=" + ll_id +
                ", lli_id=" + lli_id +
                ", img_url='" + img_url + '\'' +
                ", item_name='" + item_name + '\'' +
                '}';
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(idx);
        parcel.writeInt(luckDrawNum);
        parcel.writeInt(item_id);
        parcel.writeInt(item_num);
        parcel.writeInt(item_prob);
        parcel.writeInt(item_type);
        parcel.writeInt(ll_id);
        parcel.writeInt(lli_id);
        parcel.writeString(img_url);
        parcel.writeString(item_name);
        parcel.writeString(luckdraw_name);
        parcel.writeString(luckdraw_item_name);
    }
}
