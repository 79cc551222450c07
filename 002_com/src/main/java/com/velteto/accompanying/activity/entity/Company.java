package com.velteto.accompanying.activity.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店地址（旧版地图页），字段同 base.model.bean.Company
 */
public class Company extends com.velteto.accompanying.base.model.bean.Company implements Parcelable {

    public Company() {
    }

    protected Company(Parcel in) {
        parent_company = in.readString();
        region = in.readString();
        address = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        email = in.readString();
        phone = in.readString();
        fax = in.readString();
        zip_code = in.readString();
        address_id = in.readInt();
        img_url = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parent_company);
        dest.writeString(region);
        dest.writeString(address);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(fax);
        dest.writeString(zip_code);
        dest.writeInt(address_id);
        dest.writeString(img_url);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel in) {
            return new Company(in);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };
}
