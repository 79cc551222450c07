/*
 * Groups beauty items under one tab: a label, an int type and a list of BeautyInfo children,
 * parcelled with the children first. The only constructor takes a Parcel, so apart from the
 * setters the object is built through CREATOR.
 */
package com.velteto.accompanying.base.model.livebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BeautyTabInfo implements Parcelable {
    private ArrayList<BeautyInfo> children;
    private String label;
    private int type;

    protected BeautyTabInfo(Parcel in) {
        // Rebuilds each child through BeautyInfo.CREATOR. A list written as null comes back as
        // null, not as an empty list.
        children = in.createTypedArrayList(BeautyInfo.CREATOR);
        label = in.readString();
        type = in.readInt();
    }

    public static final Creator<BeautyTabInfo> CREATOR = new Creator<BeautyTabInfo>() {
        @Override
        public BeautyTabInfo createFromParcel(Parcel in) {
            return new BeautyTabInfo(in);
        }

        @Override
        public BeautyTabInfo[] newArray(int size) {
            return new BeautyTabInfo[size];
        }
    };

    public void setChildren(ArrayList<BeautyInfo> children) {
        this.children = children;
    }

    public ArrayList<BeautyInfo> getChildren() {
        return children;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each child is flattened by BeautyInfo.writeToParcel. The order children, label, type
        // must match the constructor.
        dest.writeTypedList(children);
        dest.writeString(label);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
