/*
 * Parcelable result of a user lookup whose fields are all strings. Most start as empty strings,
 * httpCode starts as the text form of HttpURLConnection.HTTP_OK and changeSrv and isAlert start as
 * null. Parceling writes every field, and toString reports all but httpCode and description.
 */
package tw.net.galtedor.v10.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.HttpURLConnection;

public class QueryUserByIPResult implements Parcelable {

    public String result = "";
    public String subid = "";
    public String desc = "";
    public String msisdn = "";
    public String uid = "";
    public String acctExists = "";
    public String isMember = "";
    /**
     * HTTP_OK is 200, so a default-built result already reports "200" as its code.
     */
    public String httpCode = String.valueOf(HttpURLConnection.HTTP_OK);
    public String description = "";
    public String changeSrv;
    public String isAlert;

    /**
     * changeSrv and isAlert are read before httpCode and description, not in declaration order;
     * this matches writeToParcel, and changing either side alone swaps values between fields.
     */
    public QueryUserByIPResult(Parcel in) {
        result = in.readString();
        subid = in.readString();
        desc = in.readString();
        msisdn = in.readString();
        uid = in.readString();
        acctExists = in.readString();
        isMember = in.readString();
        changeSrv = in.readString();
        isAlert = in.readString();
        httpCode = in.readString();
        description = in.readString();
    }

    public QueryUserByIPResult() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(subid);
        dest.writeString(desc);
        dest.writeString(msisdn);
        dest.writeString(uid);
        dest.writeString(acctExists);
        dest.writeString(isMember);
        dest.writeString(changeSrv);
        dest.writeString(isAlert);
        dest.writeString(httpCode);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<QueryUserByIPResult> CREATOR = new Parcelable.Creator<QueryUserByIPResult>() {
        public QueryUserByIPResult createFromParcel(Parcel in) {
            return new QueryUserByIPResult(in);
        }

        public QueryUserByIPResult[] newArray(int size) {
            return new QueryUserByIPResult[size];
        }
    };

    /**
     * httpCode and description are left out of this string even though they are parceled.
     */
    @Override
    public String toString() {
        return "result = " + result + " , "
                + "subid = " + subid + " , "
                + "desc = " + desc + " , "
                + "msisdn = " + msisdn + " , "
                + "uid = " + uid + " , "
                + "acctExists = " + acctExists + " , "
                + "isMember = " + isMember + " , "
                + "changeSrv = " + changeSrv + " , "
                + "isAlert = " + isAlert;
    }
}
