/*
 * Opens the private shared-preferences file named by PREFERENCE_NAME and keeps its
 * SharedPreferences and one Editor in protected fields for subclasses. load() takes its context
 * from SystemConfig when none is set, and load(Activity) supplies the activity's application
 * context first.
 */
package com.garlavio.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.garlavio.commondata.SystemConfig;

import tw.net.galtedor.core.utils.L;

public class BasePreferences {
    public static final String PREFERENCE_NAME = "GARLAVIO_CURRENCY";

    protected Context myContext;
    protected SharedPreferences settings;
    protected SharedPreferences.Editor editor;

    public BasePreferences(){
        this.load();
    }

    public void load(Activity activity){
        try{
            this.myContext = activity.getApplicationContext();
            load();
        }catch (Exception e){
            L.e(e);
        }

    }

    /**
     * commit() writes synchronously; both a false result and an exception, such as a null editor
     * after a failed load, return false.
     */
    public boolean save(){
        try{
            return this.editor.commit();

        }catch (Exception e){
            L.e(e);
        }
        return false;
    }

    public void load(){
        try{
            if(this.myContext == null){
                this.myContext = SystemConfig.getInstance().getAppContext();
            }
            this.settings = this.myContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            this.editor = settings.edit();

        }catch (Exception e){
            L.e(e);
        }
    }

}
