/*
 * Receives the outcome of one service request and forwards it as a Bundle to the ITsmCallback
 * stored in the addon's collection for this result type, under the request id as a string. onError
 * wraps the error code and description. onResult decodes the Base64 "result" string into a Parcel
 * and reads the Parcelable class that the result type selects. Both then remove the stored
 * callback and, once no callback remains for the type, set addon.Z[resultType] to 0, in that
 * order: deliver, remove, check for emptiness.
 */
package com.unionpay.tsmservice;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.unionpay.tsmservice.result.AcquireSeAppListResult;
import com.unionpay.tsmservice.result.AddCardResult;
import com.unionpay.tsmservice.result.CheckSSamsungPayResult;
import com.unionpay.tsmservice.result.EncryptDataResult;
import com.unionpay.tsmservice.result.GetCardInfoBySpayResult;
import com.unionpay.tsmservice.result.GetEncryptDataResult;
import com.unionpay.tsmservice.result.GetSeAppListResult;
import com.unionpay.tsmservice.result.GetSeIdResult;
import com.unionpay.tsmservice.result.InitResult;
import com.unionpay.tsmservice.result.MessageDetailsResult;
import com.unionpay.tsmservice.result.OnlinePaymentVerifyResult;
import com.unionpay.tsmservice.result.OpenChannelResult;
import com.unionpay.tsmservice.result.SendApduResult;
import com.unionpay.tsmservice.result.SendCustomDataResult;
import com.unionpay.tsmservice.result.TransactionDetailsResult;
import com.unionpay.tsmservice.result.UniteResult;
import com.unionpay.tsmservice.result.VendorPayStatusResult;

final class ServiceResultCallback extends ITsmCallback.Stub {
    final UPTsmAddon addon;
    /**
     * The callback is looked up by String.valueOf(requestId), so request 7 is stored under the key
     * "7".
     */
    private int requestId;
    /**
     * resultType picks the callback collection in the addon and the Parcelable class read in
     * onResult, and it also indexes addon.Z.
     */
    private int resultType;

    ServiceResultCallback(UPTsmAddon uPTsmAddon, int resultType, int requestId) {
        this.addon = uPTsmAddon;
        this.resultType = resultType;
        this.requestId = requestId;
    }

    @Override
    public final void onError(String errorCode, String errorDesc) {
        Bundle bundle = new Bundle();
        bundle.putString("errorCode", errorCode);
        bundle.putString("errorDesc", errorDesc);
        // The lookup has to run while the entry is still stored, so delivery comes before removal.
        UPTsmAddon.access$6900((ITsmCallback) UPTsmAddon.access$6400(this.addon, this.resultType).get(String.valueOf(this.requestId)), bundle);
        UPTsmAddon.access$6400(this.addon, this.resultType).remove(String.valueOf(this.requestId));
        // The type's slot in addon.Z is cleared only after the last pending request of this type
        // has been answered.
        if (UPTsmAddon.access$6400(this.addon, this.resultType).isEmpty()) {
            this.addon.Z[this.resultType] = 0;
        }
    }

    @Override
    public final void onResult(Bundle bundle) {
        // For an unknown result type the incoming bundle is forwarded unchanged
        Bundle response = bundle;
        int type = this.resultType;
        // reply is the rebuilt response, and it always starts with the incoming errorCode, which
        // may be null.
        Bundle reply = new Bundle();
        Parcel parcel = Parcel.obtain();
        String errorCode = bundle.getString("errorCode");
        String encodedResult = bundle.getString("result");
        reply.putString("errorCode", errorCode);
        boolean readable = true;
        // A null or empty result string skips decoding and leaves readable true, so the switch
        // below still reads from the empty parcel.
        if (!TextUtils.isEmpty(encodedResult)) {
            // The string is first passed through addon.c, and the returned text is Base64-decoded
            // with the default flags (0).
            byte[] data = Base64.decode(this.addon.c(encodedResult), 0);
            // The decoded bytes are copied into the parcel and the position is rewound to 0,
            // because readParcelable reads from the current position.
            if (data != null && data.length != 0) {
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
            }
            // A non-empty result string that yields no bytes replaces the error code with "010035"
            // and sends a reply with no result, skipping the typed read.
            if (parcel.dataSize() == 0) {
                reply.putString("errorCode", "010035");
                response = reply;
                readable = false;
            }
        }
        if (readable) {
            Parcelable parcelable = null;
            boolean knownType = true;
            // Each known type maps to one result class, read with that class's loader so the
            // parceled class can be resolved. Types 36 and 41 both read VendorPayStatusResult.
            switch (type) {
                case 0:
                    parcelable = (InitResult) parcel.readParcelable(InitResult.class.getClassLoader());
                    break;
                case 3:
                    parcelable = (GetSeAppListResult) parcel.readParcelable(GetSeAppListResult.class.getClassLoader());
                    break;
                case 12:
                    parcelable = (GetSeIdResult) parcel.readParcelable(GetSeIdResult.class.getClassLoader());
                    break;
                case 20:
                    parcelable = (OpenChannelResult) parcel.readParcelable(OpenChannelResult.class.getClassLoader());
                    break;
                case 22:
                    parcelable = (SendApduResult) parcel.readParcelable(SendApduResult.class.getClassLoader());
                    break;
                case 23:
                    parcelable = (EncryptDataResult) parcel.readParcelable(EncryptDataResult.class.getClassLoader());
                    break;
                case 28:
                    parcelable = (GetCardInfoBySpayResult) parcel.readParcelable(GetCardInfoBySpayResult.class.getClassLoader());
                    break;
                case 29:
                    parcelable = (CheckSSamsungPayResult) parcel.readParcelable(CheckSSamsungPayResult.class.getClassLoader());
                    break;
                case 31:
                    parcelable = (GetEncryptDataResult) parcel.readParcelable(GetEncryptDataResult.class.getClassLoader());
                    break;
                case 36:
                    parcelable = (VendorPayStatusResult) parcel.readParcelable(VendorPayStatusResult.class.getClassLoader());
                    break;
                case 38:
                    parcelable = (AddCardResult) parcel.readParcelable(AddCardResult.class.getClassLoader());
                    break;
                case 39:
                    parcelable = (OnlinePaymentVerifyResult) parcel.readParcelable(OnlinePaymentVerifyResult.class.getClassLoader());
                    break;
                case 41:
                    parcelable = (VendorPayStatusResult) parcel.readParcelable(VendorPayStatusResult.class.getClassLoader());
                    break;
                case 42:
                    parcelable = (AcquireSeAppListResult) parcel.readParcelable(AcquireSeAppListResult.class.getClassLoader());
                    break;
                case 43:
                    parcelable = (TransactionDetailsResult) parcel.readParcelable(TransactionDetailsResult.class.getClassLoader());
                    break;
                case 44:
                    parcelable = (MessageDetailsResult) parcel.readParcelable(MessageDetailsResult.class.getClassLoader());
                    break;
                case 45:
                    parcelable = (SendCustomDataResult) parcel.readParcelable(SendCustomDataResult.class.getClassLoader());
                    break;
                case 46:
                    parcelable = (UniteResult) parcel.readParcelable(UniteResult.class.getClassLoader());
                    break;
                default:
                    knownType = false;
                    break;
            }
            // For a known type the reply holds errorCode plus the parsed object under "result";
            // for example, type 22 yields a SendApduResult.
            if (knownType) {
                reply.putParcelable("result", parcelable);
                response = reply;
            }
        }
        // The parcel goes back to the pool only after the typed object has been read out of it,
        // and before the callback runs.
        parcel.recycle();
        // Delivery, removal and the emptiness check run in the same order as in onError.
        UPTsmAddon.access$6900((ITsmCallback) UPTsmAddon.access$6400(this.addon, this.resultType).get(String.valueOf(this.requestId)), response);
        UPTsmAddon.access$6400(this.addon, this.resultType).remove(String.valueOf(this.requestId));
        if (UPTsmAddon.access$6400(this.addon, this.resultType).isEmpty()) {
            this.addon.Z[this.resultType] = 0;
        }
    }
}
