/*
 * Describes one beauty or makeup item and carries it between Android components as a Parcelable.
 * writeToParcel flattens every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. BeautyTabInfo relies on this to rebuild its
 * children. The public constructor fills only the fields that describe a local item, so download,
 * icon and server fields keep their Java defaults.
 */
package com.velteto.accompanying.base.model.livebean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:美妆实体类
 */
public class BeautyInfo implements Parcelable {
    public long item_id;//下载id
    public int item_type;//下载类型
    public String item_icon_normal;//正常状态的icon
    public String item_icon_select;//选中状态的icon
    public boolean isSelected; //是否选中
    public int progress;//进度
    public boolean isloading;
    public boolean isloadError;
    public String android_url;//安卓地址
    public String c_time;
    public String cover;//封面
    public String ios_url;//ios地址
    public int lse_id;
    public String name;
    public int sort;
    public int type;
    public int status;//状态 -1为正在下，0为删除， 1为未下载，2为已下载可以替换，3为已应用
    public String item_material_path;

    public int item_level;
    public String item_name;
    public String item_pic_url;
    public String item_material_url;

    /**
     * Sets eight fields only. item_id, progress and the other ints stay 0, the loading flags stay
     * false, and the url, icon and time strings stay null until assigned.
     */
    public BeautyInfo(int item_level, String name, String item_name, String item_pic_url, String item_material_url,
                      String item_material_path, boolean isSelected, int status) {
        this.item_level = item_level;
        this.name = name;
        this.item_name = item_name;
        this.item_pic_url = item_pic_url;
        this.item_material_url = item_material_url;
        this.item_material_path = item_material_path;
        this.isSelected = isSelected;
        this.status = status;
    }

    /**
     * Must read each value in exactly the order writeToParcel wrote it, which differs from
     * declaration order. Reading one value out of step shifts every later field, so a new field
     * must go at matching positions in both methods.
     */
    protected BeautyInfo(Parcel in) {
        item_id = in.readLong();
        item_type = in.readInt();
        item_level = in.readInt();
        item_name = in.readString();
        item_pic_url = in.readString();
        item_material_url = in.readString();
        item_material_path = in.readString();
        item_icon_normal = in.readString();
        item_icon_select = in.readString();
        // Booleans travel as single bytes, and any nonzero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        isSelected = in.readByte() != 0;
        progress = in.readInt();
        isloading = in.readByte() != 0;
        isloadError = in.readByte() != 0;
        android_url = in.readString();
        c_time = in.readString();
        cover = in.readString();
        ios_url = in.readString();
        lse_id = in.readInt();
        name = in.readString();
        sort = in.readInt();
        type = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(item_id);
        dest.writeInt(item_type);
        dest.writeInt(item_level);
        dest.writeString(item_name);
        dest.writeString(item_pic_url);
        dest.writeString(item_material_url);
        dest.writeString(item_material_path);
        dest.writeString(item_icon_normal);
        dest.writeString(item_icon_select);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeInt(progress);
        dest.writeByte((byte) (isloading ? 1 : 0));
        dest.writeByte((byte) (isloadError ? 1 : 0));
        dest.writeString(android_url);
        dest.writeString(c_time);
        dest.writeString(cover);
        dest.writeString(ios_url);
        dest.writeInt(lse_id);
        dest.writeString(name);
        dest.writeInt(sort);
        dest.writeInt(type);
        dest.writeInt(status);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to unparcel the class, and BeautyTabInfo also
     * hands it to createTypedArrayList.
     */
    public static final Creator<BeautyInfo> CREATOR = new Creator<BeautyInfo>() {
        @Override
        public BeautyInfo createFromParcel(Parcel in) {
            return new BeautyInfo(in);
        }

        @Override
        public BeautyInfo[] newArray(int size) {
            return new BeautyInfo[size];
        }
    };
}
