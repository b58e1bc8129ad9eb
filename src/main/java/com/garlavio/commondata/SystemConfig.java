/*
 * Holds app-wide settings and server-supplied data in one shared instance that is created when the
 * class loads and is reached through getInstance or the public static field. Other code stores
 * values through setters or the public fields and reads them back later. The getters for the
 * lyric-card colours and the share hashtag return fixed defaults when the stored value is null or
 * empty. getDeviceId and getSoftwareVersion both read from appContext, so setAppContext must run
 * first, and each caches its result in a private field. Apart from getInstance, nothing here is
 * synchronized, so the fields are plain shared state.
 */
package com.garlavio.commondata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.limiting.model.Limiting;
import tw.net.galtedor.v10.object.CategoryItem;
import tw.net.galtedor.v10.object.ServiceAlertMessage;
import tw.net.galtedor.v10.object.dynamicpush.DynamicPush;
import tw.net.galtedor.v10.object.video.VideoUnit;

public class SystemConfig {
    /**
     * Built once when the class loads, so getInstance returns this same object. The field is
     * public and non-final, so a direct assignment replaces what getInstance returns.
     */
    public static SystemConfig instance = new SystemConfig();
    public static synchronized SystemConfig getInstance() {

        return instance;
    }
    public String cmd;
    /**
     * Null until getSoftwareVersion succeeds. A failed lookup leaves it null, so the next call
     * tries again.
     */
    private String softwareVersion = null;
    /**
     * Must be set before getDeviceId or getSoftwareVersion runs. The public field and
     * setAppContext write the same reference.
     */
    public Context appContext;
    /**
     * Stays null until setApiLimiting runs. getApiLimiting handles the null case.
     */
    private Limiting apiLimiting;

    public boolean appInit = false;
    public int screenMinWide;

    /**
     * These lists and the timestamp start null, and nothing in this class fills them, so callers
     * must handle null until the matching setter has run.
     */
    public ArrayList<CategoryItem> mainCategoryList = null;
    public ArrayList<CategoryItem> editorCategoryList = null;
    public SparseArray<String> mainCategorySparseArray;
    public List<String> walkThroughUrlList = null;
    public List<String> walkThroughPayUrlList = null;
    public String walkThroughTimestamp = null;

    public ServiceAlertMessage serviceAlertMessage = null;

    public boolean getProperties = false;
    public ArrayList<DynamicPush> dynamicPushes;

    public HashMap<String, Integer> kpiMap = null;

    // For Share Lyric
    public boolean shareLyric = true;
    /**
     * getShareHashTag and the three lyric-card colour getters return fixed defaults when these
     * fields are null or empty. The URL, logo and footer-text getters return the stored value
     * unchanged, including null.
     */
    public String shareHashTag;
    public String lyricCardBackgroundUrl = null;
    public String lyricCardBackgroundColor = null;
    public String lyricCardTextColor = null;
    public String lyricCardFooterLogoUrl = null;
    public String lyricCardFooterString = null;
    public String lyricCardFooterColor = null;

    public boolean changePictureInCoolCard = false;
    public boolean showAdAfterLaunch = false;
    public ArrayList<VideoUnit> videoUnits;
    public boolean contactReminded = false;

    private String deviceId = "0000000000000000"; // all zeros means the id has not been read yet

    /**
     * Returns the stored Limiting. When none is set, it logs a warning and builds a new one from
     * the fixed arguments shown. That fallback is not stored, so every call before setApiLimiting
     * repeats the warning and creates another object.
     */
    public Limiting getApiLimiting() {
        Limiting limiting = apiLimiting;
        if(limiting == null) {
            L.w("limiting was not init");
            limiting = new Limiting("目前大型活動進行中，請稍後再試","video","",null);
        }
        return limiting;
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        L.p();
        // Reads ANDROID_ID only while deviceId still holds its initial value. Once a non-empty id
        // has been stored, later calls return it without touching appContext.
        if("0000000000000000".equals(deviceId)){
            L.p();
            try {
                // A null appContext throws here. The catch below logs it, and the method returns
                // the initial value and retries on the next call.
                String tmpIMEI = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                // A null or empty result leaves deviceId unchanged, so the lookup is repeated next
                // time.
                if(!TextUtils.isEmpty(tmpIMEI)){
                    deviceId = tmpIMEI;
                }
            } catch (Exception e) {
                L.e(e);
            }
        }
        L.d("deviceId = " + deviceId);
        return deviceId;
    }

    public String getSoftwareVersion() {
        // Looks up versionName for the installed package once and caches it. Only
        // NameNotFoundException is caught, so a null appContext surfaces as a
        // NullPointerException.
        if (softwareVersion == null) {
            try {
                PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                softwareVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // On failure softwareVersion stays null, this call returns null, and the next call
                // retries the lookup.
                L.e(e);
            }
        }
        return softwareVersion;
    }

    public boolean canChangePictureInCoolCard() {
        return changePictureInCoolCard;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getCMD() {
        return cmd;
    }

    public ArrayList<DynamicPush> getDynamicPushes() {
        return dynamicPushes;
    }

    public ArrayList<CategoryItem> getEditorCategoryList() {
        return editorCategoryList;
    }

    /**
     * Returns exactly what getDeviceId returns, with the same caching and logging.
     */
    @Deprecated
    public String getIMEI() {
        return getDeviceId();
    }

    public HashMap<String, Integer> getKpiMap() {
        return kpiMap;
    }

    public String getLyricCardBackgroundColor() {
        // Example: a stored null or "" gives "#FFFFFF". Any other string is returned as it is,
        // whether or not it is a valid colour.
        return TextUtils.isEmpty(lyricCardBackgroundColor) ? "#FFFFFF" : lyricCardBackgroundColor;
    }

    public String getLyricCardBackgroundUrl() {
        return lyricCardBackgroundUrl;
    }

    public String getLyricCardFooterColor() {
        return TextUtils.isEmpty(lyricCardFooterColor) ? "#4A4A4A" : lyricCardFooterColor;
    }

    public String getLyricCardFooterLogoUrl() {
        return lyricCardFooterLogoUrl;
    }

    public String getLyricCardFooterString() {
        return lyricCardFooterString;
    }

    public String getLyricCardTextColor() {
        return TextUtils.isEmpty(lyricCardTextColor) ? "#000000" : lyricCardTextColor;
    }

    public ArrayList<CategoryItem> getMainCategoryList() {
        return mainCategoryList;
    }

    public SparseArray<String> getMainCategorySparseArray() {
        return mainCategorySparseArray;
    }

    public int getScreenMinWide() {
        return screenMinWide;
    }

    public ServiceAlertMessage getServiceAlertMessage() {
        return serviceAlertMessage;
    }

    public String getShareHashTag() {
        return TextUtils.isEmpty(shareHashTag) ? "#MyMusic" : shareHashTag;
    }

    public ArrayList<VideoUnit> getVideoUnits() {
        return videoUnits;
    }

    public List<String> getWalkThroughPayUrlList() {
        return walkThroughPayUrlList;
    }

    public String getWalkThroughTimestamp() {
        return walkThroughTimestamp;
    }

    public List<String> getWalkThroughUrlList() {
        return walkThroughUrlList;
    }

    public boolean isAppInit() {
        return appInit;
    }

    public boolean isContactReminded() {
        return contactReminded;
    }

    public boolean isGetProperties() {
        return getProperties;
    }

    public boolean isShareLyric() {
        return shareLyric;
    }

    public boolean isShowAdAfterLaunch() {
        return showAdAfterLaunch;
    }

    /**
     * Passing null brings back the fallback behaviour of getApiLimiting.
     */
    public void setApiLimiting(Limiting limiting) {
        this.apiLimiting = limiting;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public void setAppInit(boolean appInit) {
        this.appInit = appInit;
    }

    public void setCMD(String cmd) {
        this.cmd = cmd;
    }

    public void setChangePictureInCoolCard(boolean changePictureInCoolCard) {
        this.changePictureInCoolCard = changePictureInCoolCard;
    }

    public void setContactReminded(boolean contactReminded) {
        this.contactReminded = contactReminded;
    }

    public void setDynamicPushes(ArrayList<DynamicPush> dynamicPushes) {
        this.dynamicPushes = dynamicPushes;
    }

    public void setEditorCategoryList(ArrayList<CategoryItem> editorCategoryList) {
        this.editorCategoryList = editorCategoryList;
    }

    public void setGetProperties(boolean getProperties) {
        this.getProperties = getProperties;
    }

    public void setKpiMap(HashMap<String, Integer> kpiMap) {
        this.kpiMap = kpiMap;
    }

    public void setLyricCardBackgroundColor(String lyricCardBackgroundColor) {
        this.lyricCardBackgroundColor = lyricCardBackgroundColor;
    }

    public void setLyricCardBackgroundUrl(String lyricCardBackgroundUrl) {
        this.lyricCardBackgroundUrl = lyricCardBackgroundUrl;
    }

    public void setLyricCardFooterColor(String lyricCardFooterColor) {
        this.lyricCardFooterColor = lyricCardFooterColor;
    }

    public void setLyricCardFooterLogoUrl(String lyricCardFooterLogoUrl) {
        this.lyricCardFooterLogoUrl = lyricCardFooterLogoUrl;
    }

    public void setLyricCardFooterString(String lyricCardFooterString) {
        this.lyricCardFooterString = lyricCardFooterString;
    }

    public void setLyricCardTextColor(String lyricCardTextColor) {
        this.lyricCardTextColor = lyricCardTextColor;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * are seen by getMainCategoryList.
     */
    public void setMainCategoryList(ArrayList<CategoryItem> mainCategoryList) {
        this.mainCategoryList = mainCategoryList;
    }

    public void setMainCategorySparseArray(SparseArray<String> mainCategorySparseArray) {
        this.mainCategorySparseArray = mainCategorySparseArray;
    }

    public void setScreenMinWide(int screenMinWide) {
        this.screenMinWide = screenMinWide;
    }

    public void setServiceAlertMessage(ServiceAlertMessage mServiceAlertMessage) {
        this.serviceAlertMessage = mServiceAlertMessage;
    }

    public void setShareHashTag(String shareHashTag) {
        this.shareHashTag = shareHashTag;
    }

    public void setShareLyric(boolean shareLyric) {
        this.shareLyric = shareLyric;
    }

    public void setShowAdAfterLaunch(boolean showAdAfterLaunch) {
        this.showAdAfterLaunch = showAdAfterLaunch;
    }

    public void setVideoUnits(ArrayList<VideoUnit> videoUnits) {
        this.videoUnits = videoUnits;
    }

    public void setWalkThroughPayUrlList(List<String> walkThroughPayUrlList) {
        this.walkThroughPayUrlList = walkThroughPayUrlList;
    }

    public void setWalkThroughTimestamp(String walkThroughTimestamp) {
        this.walkThroughTimestamp = walkThroughTimestamp;
    }

    /**
     * Like the other list setters, this keeps the reference passed in, and null is accepted.
     */
    public void setWalkThroughUrlList(List<String> walkThroughUrlList) {
        this.walkThroughUrlList = walkThroughUrlList;
    }
}
