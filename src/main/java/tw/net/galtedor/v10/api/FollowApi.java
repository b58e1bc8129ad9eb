/*
 * Builds GET URLs for the follow endpoints and hands them to VolleyRequest.stringRequest, which
 * reports through the caller's ApiCallback. Each method reads device settings from SystemConfig
 * and the current user from UserManager, then appends cmd, version, gid and ts, a user key and the
 * target parameters. checkFollowStatus queries one singer. followDJV2 and stopFollowV2 send the
 * same parameters to different paths. Each call passes the endpoint path again as the last
 * argument to stringRequest.
 */
package tw.net.galtedor.v10.api;

import android.content.Context;
import android.net.Uri;

import com.garlavio.commondata.SystemConfig;

import tw.net.galtedor.core.api.ApiURL;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;

public class FollowApi {

    public static void checkFollowStatus(Context context, String singerID, final VolleyRequest.ApiCallback callback)
    {
        SystemConfig config = SystemConfig.getInstance();
        // The user's timeStamp and username are read without a null check, so a user must be
        // present in UserManager before any method here is called.
        User user = UserManager.getUser();

        Uri.Builder uriBuilder = Uri.parse(ApiURL.BASE_URL + "uxapi/checkFollowStatus").buildUpon();
        // This endpoint takes the user under "uname" (U_NAME), unlike the two below, which use
        // "username".
        uriBuilder.appendQueryParameter(ApiDefine.CMD, config.getCMD())
                  .appendQueryParameter(ApiDefine.VERSION, config.getSoftwareVersion())
                  .appendQueryParameter(ApiDefine.G_ID, config.getDeviceId())
                  .appendQueryParameter(ApiDefine.TIME_STAMP, user.timeStamp)
                  .appendQueryParameter(ApiDefine.U_NAME, user.username)
                  .appendQueryParameter("singerid", singerID);

        // The methods below pass uriBuilder.toString() instead; on Android that yields the same
        // string as build().toString().
        String url = uriBuilder.build().toString();

        L.d(url);

        VolleyRequest.stringRequest(context,
                                    url,
                                    callback,
                                    "uxapi/checkFollowStatus");
    }

	/**
	 * djID goes out as "targetid" and type is passed through unchanged. Query values are
	 * percent-encoded by appendQueryParameter.
	 */
	public static void followDJV2(Context context, String djID, String type, final VolleyRequest.ApiCallback callback)
	{
        SystemConfig config = SystemConfig.getInstance();
        User user = UserManager.getUser();

        Uri.Builder uriBuilder = Uri.parse(ApiURL.BASE_URL + "apiMember/followDJV2").buildUpon();
        uriBuilder.appendQueryParameter(ApiDefine.CMD, config.getCMD())
                  .appendQueryParameter(ApiDefine.VERSION, config.getSoftwareVersion())
                  .appendQueryParameter(ApiDefine.G_ID, config.getDeviceId())
                  .appendQueryParameter(ApiDefine.TIME_STAMP, user.timeStamp)
                  .appendQueryParameter(ApiDefine.USER_NAME, user.username)
                  .appendQueryParameter("targetid", djID)
                  .appendQueryParameter("type", type);

        VolleyRequest.stringRequest(context,
                                    uriBuilder.toString(),
                                    callback,
                                    "apiMember/followDJV2");
    }

    /**
     * The parameters are identical to followDJV2; only the path differs, so the server tells
     * follow from unfollow by the path alone.
     */
    public static void stopFollowV2(Context context, String djID, String type, final VolleyRequest.ApiCallback callback)
    {
        SystemConfig config = SystemConfig.getInstance();
        User user = UserManager.getUser();

        Uri.Builder uriBuilder = Uri.parse(ApiURL.BASE_URL + "apiMember/stopFollowV2").buildUpon();
        uriBuilder.appendQueryParameter(ApiDefine.CMD, config.getCMD())
                  .appendQueryParameter(ApiDefine.VERSION, config.getSoftwareVersion())
                  .appendQueryParameter(ApiDefine.G_ID, config.getDeviceId())
                  .appendQueryParameter(ApiDefine.TIME_STAMP, user.timeStamp)
                  .appendQueryParameter(ApiDefine.USER_NAME, user.username)
                  .appendQueryParameter("targetid", djID)
                  .appendQueryParameter("type", type);

        VolleyRequest.stringRequest(context,
                                    uriBuilder.toString(),
                                    callback,
                                    "apiMember/stopFollowV2");
    }
}
