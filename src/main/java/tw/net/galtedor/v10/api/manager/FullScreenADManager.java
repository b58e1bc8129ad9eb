/*
 * Decides whether a full-screen ad should be shown and packages what it needs. getFullScreenADMap
 * asks GetFullScreenADApi for the current ad, passing device values from SystemConfig and details
 * of the logged-in user. It then compares the returned banner ID and content type with the last
 * banner ID and the link-2 click flag held in GarlavioPreferences. When the ad qualifies, it fills
 * in the image URL, the title and a click Intent built by buildAdIntent. Callers read all four
 * values under the KEY_ constants, and get the shared manager from getInstance.
 */
package tw.net.galtedor.v10.api.manager;

import android.content.Intent;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.preferences.GarlavioPreferences;

import java.util.HashMap;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.api.GetFullScreenADApi;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;

/**
 * 全螢幕廣告管理者
 *
 */
public class FullScreenADManager {
    /** log tag */
    public static final String logTag = "FullScreenADManager";

    /**
     * Created lazily by getInstance on its first call and reused afterwards.
     */
    public static FullScreenADManager instance;
    
    /** 鍵值：Result */
    public static final String KEY_RESULT = "KEY_RESULT";
    /** 鍵值：圖片的url */
    public static final String KEY_IMG_URL = "KEY_IMG_URL";
    /** 鍵值：Title */
    public static final String KEY_TITLE = "KEY_TITLE";
    /** 鍵值：AdIntent */
    public static final String KEY_AD_INTENT = "KEY_AD_INTENT";
    
    /**
     * 此為singleton的寫法
     * 
     * @return 本身的實體
     */
    public static FullScreenADManager getInstance() {
        if (instance == null) {
            instance = new FullScreenADManager();
        }
        return instance;
    }
    
    /**
     * 根據儲存於hash map的資料建立intent物件
     * 
     * @param outPutMap 查詢廣告資訊後的回傳結果
     * @return Intent
     */
    public final Intent buildAdIntent(HashMap<String, String> outPutMap) {
        L.p();
        // Each of the six ad fields is copied under a short extra name; a key missing from the map
        // is stored as a null extra, not skipped.
        Intent adIntent = new Intent();
        adIntent.putExtra("tas", outPutMap.get(GetFullScreenADApi.BANNER_ID));
        adIntent.putExtra("kid", outPutMap.get(GetFullScreenADApi.KIND_ID));
        adIntent.putExtra("loc", outPutMap.get(GetFullScreenADApi.LOCATION_ID));
        adIntent.putExtra("ply", outPutMap.get(GetFullScreenADApi.PLY));
        adIntent.putExtra("ot", outPutMap.get(GetFullScreenADApi.OT));
        adIntent.putExtra("lty", outPutMap.get(GetFullScreenADApi.LTY));
        return adIntent;
    }
    
    /**
     * 取得全螢幕廣告所顯示的內容物(圖片、標題、intent)
     * 
     * @return HashMap
     */
    public HashMap<String, Object> getFullScreenADMap() {
        L.p();
        GetFullScreenADApi api = new GetFullScreenADApi();
        boolean result = false;
        HashMap<String, String> outputMap = null;
        
        User user = UserManager.getUser();
        L.d(logTag, 
                "user accountStatus = " + user.accountStatus + ", user login type = " + user.loginType);
        String accountStatus = user.accountStatus;
        
        // Login type 3 replaces the stored account status with "TRIAL" before the request; every
        // other login type sends user.accountStatus unchanged.
        if (3 == user.loginType) { // 試用
            accountStatus = "TRIAL";
        }
        
        String imgURL = null;
        String title = null;
        Intent adIntent = null;
        
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        SystemConfig sysConfig = SystemConfig.getInstance();
        
        // A null map means no ad came back; result then stays false and the image URL, title and
        // Intent all stay null.
        outputMap = api.getFullScreenAD(sysConfig.getCMD(), sysConfig.getSoftwareVersion(), 
                sysConfig.getIMEI(), user.timeStamp, user.username, accountStatus);
        
        if (null != outputMap) { // 有回傳廣告內容
        	GarlavioPreferences garlavioPreferences = GarlavioPreferences.getInstance();
        	String bannerID = outputMap.get(GetFullScreenADApi.BANNER_ID);
            String lastBannerID = garlavioPreferences.getFullScreenAdBannerId();        	
            String cTypeString = outputMap.get(GetFullScreenADApi.CTYPE);
            L.d(logTag, "cType = " + cTypeString + ", lastBannerId = " + lastBannerID);
            
            // Type "3" is shown on every call, without checking the stored banner ID or the click
            // flag.
            if ("3".equals(cTypeString)) { // 第3型
                result = true;
                imgURL = outputMap.get(GetFullScreenADApi.IMG_URL);
                title = outputMap.get(GetFullScreenADApi.BANNER_TITLE);
                
                adIntent = buildAdIntent(outputMap);
                
            } else if ("1".equals(cTypeString)) { // 第1型
                
                /* 如果一次收到同樣的BannerID 則不處理,等待處理完當次再處理 */
                if (lastBannerID.equals(bannerID)) {
                    // 不顯示
                } else {
                    // Reached for type "1" only when the banner ID differs from the stored one;
                    // for example, stored "A" and returned "A" leave result false and every
                    // display field null.
                    result = true;
                    imgURL = outputMap.get(GetFullScreenADApi.IMG_URL);
                    title = outputMap.get(GetFullScreenADApi.BANNER_TITLE);
                    
                    adIntent = buildAdIntent(outputMap);
                }
                
            } else if ("2".equals(cTypeString)) { // 第2型
                
                // A type "2" banner with the same ID is shown again only while the link-2 click
                // flag is false; once the flag is set, the repeat is suppressed.
                if (lastBannerID.equals(bannerID)) {
                    // 如果一次收到同樣的BannerID 則不處理,等待處理完當次再處理
                    if (garlavioPreferences.isFullScreenAdLink2ActionClicked()) {
                        // 不顯示
                    } else {
                        result = true;
                        imgURL = outputMap.get(GetFullScreenADApi.IMG_URL);
                        title = outputMap.get(GetFullScreenADApi.BANNER_TITLE);
                        
                        adIntent = buildAdIntent(outputMap);
                    }
                } else {
                    result = true;
                    imgURL = outputMap.get(GetFullScreenADApi.IMG_URL);
                    title = outputMap.get(GetFullScreenADApi.BANNER_TITLE);
                    
                    adIntent = buildAdIntent(outputMap);
                    // A new type "2" banner clears the click flag, so repeats of this banner are
                    // shown until the flag is set again.
                    garlavioPreferences.setFullScreenAdLink2ActionClicked(false);
                }
            }
        }
        
        // The map always holds all four keys, even when nothing is shown; any type other than "1",
        // "2" or "3" also ends here with result false.
        resultMap.put(KEY_RESULT, result);
        //呈現在廣告上的資訊(圖片、標題)
        resultMap.put(KEY_IMG_URL, imgURL);
        resultMap.put(KEY_TITLE, title);
        //當廣告點選後，會執行的Intent   
        resultMap.put(KEY_AD_INTENT, adIntent);
        
        return resultMap;
    }
    
}
