/*
 * Carries the account's state: identity, account status, login type, paid flag and the permission
 * map. It can be passed between Android components as a Parcelable. The permission map is built
 * lazily through Permission.initPermission unless it is set directly. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, or every later field is read
 * wrong. Static helpers turn a login type into a label and log the user's fields.
 */
package tw.net.galtedor.v10.login.define;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.domain.model.Device;
import tw.net.galtedor.v10.login.domain.model.GivenAccount;
import tw.net.galtedor.v10.login.domain.model.MomoGivenInfo;
import tw.net.galtedor.v10.login.domain.model.UserLoginInfo;

public class User implements Parcelable {

    /**
     * Permission and PermissionDefine compare accountStatus to these strings with equals, and
     * EXPIRED is the one that trims features and leads to the pay screen.
     */
    public static final String ACCOUNT_STATUS_EXPERIENCE = "EXPERIENCE";
    public static final String ACCOUNT_STATUS_PAYING = "PAYING";
    public static final String ACCOUNT_STATUS_EXPIRED = "EXPIRED";
    public static final String ACCOUNT_STATUS_WAIT_FOR_VERIFY = "WAIT_FOR_VERIFY";
    public static final String ACCOUNT_STATUS_SPECIAL = "SPECIAL";

    public int auth = (-1);  // 登入驗證狀態
    public String userID = null;
    public String username = null;
    public String secretCodeMD5 = null;
    public String uid;
    public String expiry = "0";
    public String expiryMessage = null;
    public String sid = null;
    public String drmExpiry = null;
    public String timeStamp = null;
    public boolean autoRenewal = false;   //自動續訂
    public String payMessage = "";     //訊息通知訊息
    public String email = "";
    public String accountStatus = null;
    public String authMsisdn = "";  //綁定手機號碼
    public int leftTimes;
    public String accountSource;    //帳號來源
    public String orderProdId; //付費商品Id

    public ArrayList<Device> deviceList = new ArrayList<>();
    public boolean losslessAvailable = false; //音質偏好

    public boolean isLogin = false;
    /**
     * -1 equals LOGIN_TYPE_NONE, so a new User falls to the no-login permission set.
     */
    public int loginType = (-1);
    public boolean isPaid = false;
    /**
     * Stays null until setMapPermissions is called or getMapPermissions builds the default.
     */
    public Map<String, Boolean> mapPermissions;
    public UserLoginInfo loginInfo = null;
    public MomoGivenInfo momoInfo = null;

    public Map<String, Boolean> getMapPermissions() {

        // With no map set, the default is built from a new User rather than from this one. Its
        // loginType is -1, so the result is the forNoLogin set whatever this user's fields hold.
        // The map is then kept, so later calls return the same instance.
        if (mapPermissions == null) {
            mapPermissions = Permission.initPermission(new User());
        }
        return mapPermissions;
    }

    public static void log(User user) {

        L.i("user.loginType : " + User.getLoginTypeString(user.loginType));
        L.i("user.auth : " + user.auth);
        L.i("user.userID : " + user.userID);
        L.i("user.username : " + user.username);
        L.d("user.uid : " + user.uid);
        L.i("user.drmExpiry : " + user.drmExpiry);
        L.d("user.expiry : " + user.expiry);
        L.i("user.isPaid : " + user.isPaid);
        L.i("user.isAutoRenewal : " + user.autoRenewal);
        L.d("user.email : " + user.email);
        L.i("user.accountStatus : " + user.accountStatus);
        L.d("user.authMsisdn : " + user.authMsisdn);
        L.d("user.leftTimes : " + user.leftTimes);
        L.i("user.accountSource : " + user.accountSource);
        L.d("user.orderProdId : " + user.orderProdId);
        L.i("user.isLosslessAvailable : " + user.losslessAvailable);

        // The momo details are logged only when momoInfo is present, and each account's uid is
        // logged at the i level.
        if (user.momoInfo != null) {
            L.i("user redirect momo = " + user.momoInfo.getRedirectMOMO());
            L.i("momo login url = " + user.momoInfo.getLoginURL());
            L.i("momo redirect url = " + user.momoInfo.getRedirectURL());

            List<GivenAccount.MomoAccount> accounts = user.momoInfo.getList();
            if (accounts != null) {
                for (GivenAccount.MomoAccount account : accounts) {
                    L.i("momo account.uid = " + account.getUid());
                    L.d(account.toString());
                }
            }
        } else {
            L.i("momo info is null");
        }
    }

    public void setMapPermissions(Map<String, Boolean> mapPermissions) {
        this.mapPermissions = mapPermissions;
    }

    public boolean isAutoRenewal() {
        return autoRenewal;
    }

    public void setAutoRenewal(boolean autoRenewal) {
        this.autoRenewal = autoRenewal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields such as expiryMessage, deviceList, mapPermissions, loginInfo and momoInfo are not
        // written. A copy read back has them at their initial values, and its map is rebuilt by
        // getMapPermissions.
        dest.writeInt(this.auth);
        dest.writeString(this.userID);
        dest.writeString(this.username);
        dest.writeString(this.secretCodeMD5);
        dest.writeString(this.uid);
        dest.writeString(this.expiry);
        dest.writeString(this.sid);
        dest.writeString(this.drmExpiry);
        dest.writeString(this.timeStamp);
        // A boolean is stored as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.autoRenewal ? 1 : 0));
        dest.writeString(this.payMessage);
        dest.writeString(this.email);
        dest.writeString(this.accountStatus);
        dest.writeString(this.authMsisdn);
        dest.writeInt(this.leftTimes);
        dest.writeString(this.accountSource);
        dest.writeString(this.orderProdId);

        //音質偏好
        dest.writeByte((byte) (this.losslessAvailable ? 1 : 0));

        //不爲空的屬性
        dest.writeByte((byte) (this.isLogin ? 1 : 0));
        dest.writeInt(this.loginType);
        dest.writeByte((byte) (this.isPaid ? 1 : 0));
    }

    public User() {
    }

    public User(Parcel in) {
        // Reads in exactly the order writeToParcel writes. Inserting or moving a field on one side
        // alone shifts every value after it.
        this.auth = in.readInt();
        this.userID = in.readString();
        this.username = in.readString();
        this.secretCodeMD5 = in.readString();
        this.uid = in.readString();
        this.expiry = in.readString();
        this.sid = in.readString();
        this.drmExpiry = in.readString();
        this.timeStamp = in.readString();
        // Any non-zero byte reads back as true.
        this.autoRenewal = in.readByte() != 0;
        this.payMessage = in.readString();
        this.email = in.readString();
        this.accountStatus = in.readString();
        this.authMsisdn = in.readString();
        this.leftTimes = in.readInt();
        this.accountSource = in.readString();
        this.orderProdId = in.readString();

        // 音質偏好
        this.losslessAvailable = in.readByte() != 0;

        // 不為空的屬性
        this.isLogin = in.readByte() != 0;
        this.loginType = in.readInt();
        this.isPaid = in.readByte() != 0;
    }

    /**
     * Android uses this CREATOR to rebuild a User and User arrays from a Parcel.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public static String getLoginTypeString(int loginType) {
        // An int matching no case returns the empty string, so log lines show a blank label for
        // it.
        String type = "";
        switch (loginType) {
            case LoginDefine.LOGIN_TYPE_NONE:
                type = "LOGIN_TYPE_NONE";
                break;
            case LoginDefine.LOGIN_TYPE_MYMUSIC:
                type = "LOGIN_TYPE_MYMUSIC";
                break;
            case LoginDefine.LOGIN_TYPE_TWM:
                type = "LOGIN_TYPE_TWM";
                break;
            case LoginDefine.LOGIN_TYPE_FACEBOOK:
                type = "LOGIN_TYPE_FACEBOOK";
                break;
            case LoginDefine.LOGIN_TYPE_TRIAL:
                type = "LOGIN_TYPE_TRIAL";
                break;
            case LoginDefine.LOGIN_TYPE_TWM_QUERY_IP:
                type = "LOGIN_TYPE_TWM_QUERY_IP";
                break;
            case LoginDefine.LOGIN_TYPE_OFFLINE:
                type = "LOGIN_TYPE_OFFLINE";
                break;

        }
        return type;
    }

    public UserLoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(UserLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public MomoGivenInfo getMomoInfo() {
        return momoInfo;
    }

    public void setMomoInfo(MomoGivenInfo momoInfo) {
        this.momoInfo = momoInfo;
    }

    public boolean isLosslessAvailable() {
        return losslessAvailable;
    }

    public void setLosslessAvailable(boolean losslessAvailable) {
        this.losslessAvailable = losslessAvailable;
    }
}
