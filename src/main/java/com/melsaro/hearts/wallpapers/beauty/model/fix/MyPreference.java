/*
 * Stores a first-use flag, three display switches and the first-open time in the private "shared"
 * preferences file. Each switch setter compares the stored value with the new one. When they
 * differ, it copies the new value into static MyDatas fields and raises a refresh flag there, then
 * always writes the value. Unset switches fall back to MyDatas.isShow4CheckDefault. Writes use
 * commit, so they finish on the calling thread before returning.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {


    SharedPreferences mPreferences;

    Context mContext;

    /**
     * These are the keys in the preferences file. Changing one of these strings leaves values
     * saved under the old key unread.
     */
    private String firstTimeUseApp = "fistTimeUseApp";
    private String showWPSs4Check = "showWPSs4Check";
    private String showWPSs4Check4USCountry = "showWPSs4Check4USCountry";
    private String showAD4Check = "showAD4Check";
    private String onlyShowAdmobAD = "onlyShowAdmobAD";
    private String currentTime = "currentTime";
    public MyPreference(Context context) {
        mContext = context;
        // MODE_PRIVATE limits the file to this app. Every instance opens the same "shared" file,
        // so all instances see the same values.
        mPreferences = mContext.getSharedPreferences("shared", Context.MODE_PRIVATE);
    }

    public void setFirstTimeUseApp(boolean aFirstTimeUseApp){
        mPreferences.edit().putBoolean(firstTimeUseApp,aFirstTimeUseApp).commit();
    }

    public boolean isFirstTimeUseApp(){
        // Defaults to true, so it reads true until setFirstTimeUseApp(false) is stored.
        return mPreferences.getBoolean(firstTimeUseApp,true);
    }

    public void setShowWPSs4Check(boolean aShowWPSs4Check){
        // flag a refresh only when the stored value actually changes
        if((isShowWPSs4Check() || aShowWPSs4Check) && !(isShowWPSs4Check() && aShowWPSs4Check)){
            K.v("***NEED UPDATE:setShowWPSs4Check");
            // For example, stored false and new true give (false||true) && !(false&&true) = true,
            // so the flags are set. Stored true and new true give false, so nothing is flagged.
            MyDatas.needUpdateAllViews = true;
            MyDatas.isShowWPS4Check = aShowWPSs4Check;
        }
        // The value is written whether or not it changed.
        mPreferences.edit().putBoolean(showWPSs4Check,aShowWPSs4Check).commit();
    }

    public boolean isShowWPSs4Check(){
        return  mPreferences.getBoolean(showWPSs4Check,MyDatas.isShow4CheckDefault);
    }

    public void setShowWPSs4Check4USCountry(boolean aShowWPSs4Check4USCountry){
        // Logs the old and the new value before the comparison.
        K.v("***SET:" + isShowWPSs4Check4USCountry() + ",to"+aShowWPSs4Check4USCountry);
        // flag a refresh only when the stored value actually changes
        if((isShowWPSs4Check4USCountry() || aShowWPSs4Check4USCountry) && !(isShowWPSs4Check4USCountry() && aShowWPSs4Check4USCountry)){
            K.v("***NEED UPDATE:setShowWPSs4Check4USCountry");
            MyDatas.needUpdateAllViews = true;
            MyDatas.isShowWPS4USCheck = aShowWPSs4Check4USCountry;
        }
        mPreferences.edit().putBoolean(showWPSs4Check4USCountry,aShowWPSs4Check4USCountry).commit();
    }

    public boolean isShowWPSs4Check4USCountry(){
        return mPreferences.getBoolean(showWPSs4Check4USCountry,MyDatas.isShow4CheckDefault);
    }


    public void setShowAD4Check(boolean aShowAD4Check){
        // flag a refresh only when the stored value actually changes
        if((isShowAD4Check() || aShowAD4Check) && !(isShowAD4Check() && aShowAD4Check)){
            K.v("***NEED UPDATE:AD");
            // Ad changes raise their own needUpdateADViews flag, not needUpdateAllViews.
            MyDatas.needUpdateADViews = true;
            MyDatas.isShowAD4Check = aShowAD4Check;
        }
        mPreferences.edit().putBoolean(showAD4Check,aShowAD4Check).commit();
    }

    public boolean isShowAD4Check(){
        return mPreferences.getBoolean(showAD4Check,MyDatas.isShow4CheckDefault);
    }

    public void saveFirstTimeOpenThisApp(long currentTimeLong) {
        // Here any exception is caught and printed, so a failed write is dropped without reaching
        // the caller.
        try {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putLong(currentTime, currentTimeLong);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public long getFirstTimeOpenThisApp() {
        // Returns 0 when no time has been saved.
        return mPreferences.getLong(currentTime, 0);
    }
}
