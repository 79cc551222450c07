package com.dramenia.UnionPayLib.basestructer;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Small card summary that can travel both as a Serializable and through an Android Parcel.
 */
public class BankCardBrief implements Serializable, Parcelable {

    private static final long serialVersionUID = -8926908433622734258L;
    private int mIndex;
    private String mName;
    private String mAccountNumber;

    /**
     * 
     * @param index
     *            bankcard index
     * @param name
     *            bankcard name
     * @param accountNumber
     *            bankcard account number
     */
    public BankCardBrief(int index, String name, String accountNumber) {
        mIndex = index;
        mName = name;
        mAccountNumber = accountNumber;
    }

    /**
     * get bankcard index .
     * 
     * 
     * @return bankcard index
     */
    public int getIndex() {
        return mIndex;
    }

    /**
     * set bankcard index.
     * 
     * 
     * @param index
     *            bankcard index
     */
    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * get bankcard name.
     * 
     * 
     * @return bankcard name.
     */
    public String getName() {
        return mName;
    }

    /**
     * get account number from bankcard.
     * 
     * 
     * @return account number from bankcard.
     */
    public String getAccountNumber() {
        return mAccountNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIndex);
        dest.writeString(mName);
        dest.writeString(mAccountNumber);
    }

    public static final Parcelable.Creator<BankCardBrief> CREATOR = new Creator<BankCardBrief>() {

        @Override
        public BankCardBrief createFromParcel(Parcel in) {
            int index = in.readInt();
            String name = in.readString();
            String accountNumber = in.readString();

            return new BankCardBrief(index, name, accountNumber);
        }

        @Override
        public BankCardBrief[] newArray(int size) {
            return null;
        }
    };

}
