/*
 * Parcelable creator that rebuilds a GooglePayInfo from a Parcel through its Parcel constructor;
 * newArray returns an array whose slots are all null.
 */
package com.ralradex.paysdk.wallet;

import android.os.Parcel;
import android.os.Parcelable;

final class GooglePayInfoCreator implements Parcelable.Creator<GooglePayInfo> {
    GooglePayInfoCreator() {
    }

    public GooglePayInfo createFromParcel(Parcel source) {
        return new GooglePayInfo(source);
    }

    public GooglePayInfo[] newArray(int size) {
        return new GooglePayInfo[size];
    }
}
