/*
 * Keeps the data of the most recent transaction in static fields shared across the whole process,
 * with no instances. saveCupmobileContex copies six values from a package in one call. The DC data
 * and the application cryptogram also have their own setters, so they can be replaced
 * independently. The String getters return "" while a value is unset or null, whereas the
 * cryptogram getter returns null until it is set.
 */
package com.dramenia.UnionPayLib.basestructer;

/**
 * Cupmobile local transaction data
 * 
 */
public class CupmobileContex {

    private static String mLastTerminalId; // Terminal ID
    private static String mLastTransactionAmount; // Transaction amount
    private static String mLastAccountNumber1; // Account number 1
    private static String mLastICNumber; // IC chip number
    private static String mLastDCData; // DC data
    private static String mLastTransactionSubmitTime; // Transaction submit time
    private static byte[] mLastApplicationCryptogram; // Cryptogram information

    private CupmobileContex() {
    }

    /**
     * save CupMobile data
     * 
     * @param cupPackage
     */
    public static void saveCupmobileContex(CupmobileDataPackage cupPackage) {
        // Overwrites all six values, including with null, so nothing from an earlier transaction
        // survives; the cryptogram is not touched.
        mLastTerminalId = cupPackage.getTerminalId();
        mLastTransactionAmount = cupPackage.getTransactionAmount();
        mLastAccountNumber1 = cupPackage.getAccountNumber1();
        mLastICNumber = cupPackage.getICNumber();
        mLastDCData = cupPackage.getDCData();
        mLastTransactionSubmitTime = cupPackage.getTransactionSubmitTime();
    }

    public static String getLastTerminalId() {
        return (mLastTerminalId == null) ? "" : mLastTerminalId;
    }

    public static String getLastTransactionAmount() {
        return (mLastTransactionAmount == null) ? "" : mLastTransactionAmount;
    }

    public static String getLastAccountNumber1() {
        return (mLastAccountNumber1 == null) ? "" : mLastAccountNumber1;
    }

    public static String getLastICNumber() {
        return (mLastICNumber == null) ? "" : mLastICNumber;
    }

    public static String getLastDCData() {
        return (mLastDCData == null) ? "" : mLastDCData;
    }

    /**
     * Lets the DC data be replaced after a save without changing the other saved values.
     */
    public static void setLastDCData(String lastDCData) {
        mLastDCData = lastDCData;
    }

    public static String getLastTransactionSubmitTime() {
        return (mLastTransactionSubmitTime == null) ? ""
                : mLastTransactionSubmitTime;
    }

    /**
     * Returns the stored array itself, which is null until setLastApplicationCryptogram has been
     * called.
     */
    public static byte[] getLastApplicationCryptogram() {
        return mLastApplicationCryptogram;
    }

    public static void setLastApplicationCryptogram(
            byte[] lastApplicationCryptogram) {
        CupmobileContex.mLastApplicationCryptogram = lastApplicationCryptogram;
    }

}
