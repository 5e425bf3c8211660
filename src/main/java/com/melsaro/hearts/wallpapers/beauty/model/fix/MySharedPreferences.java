package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
	
	Context mContext;
	SharedPreferences mPreferences;
	
    private String firstTimeUseApp = "fistTimeUseApp";
    private String showWPSs4Check  = "showWPSs4Check";
    private String showWPSs4Check4USCountry   = "showWPSs4Check4USCountry";
    private String showAD4Check    = "showAD4Check";
    private String currentTime     = "currentTime";
	
	public MySharedPreferences(Context context){
		mContext = context;
		mPreferences = mContext.getSharedPreferences("shared",Context.MODE_PRIVATE);
	}
    

    public void setShowWPSs4Check(boolean aShowWPSs4Check){
    	K.v("OLD:"+isShowAD4Check()+",NEW:"+aShowWPSs4Check);
    	if( ( isShowWPSs4Check() || aShowWPSs4Check  ) && !( isShowWPSs4Check() && aShowWPSs4Check )){   //true false, false true
    		MyDatas.needUpdateAllViews = true;
    		MyDatas.isShowWPS4Check = aShowWPSs4Check;
    	}
    	mPreferences.edit().putBoolean(showWPSs4Check, aShowWPSs4Check).commit();
    }
    public boolean isShowWPSs4Check(){
    	return mPreferences.getBoolean(showWPSs4Check, MyDatas.isShow4CheckDefault);
    }
    
    public void setShowWPSs4Check4USCountry(boolean aShowWPSs4Check4USCountry){
    	K.v("OLD 4US:"+isShowAD4Check()+",NEW 4US:"+aShowWPSs4Check4USCountry);
    	if( ( isShowWPSs4Check4USCountry() || aShowWPSs4Check4USCountry  ) && !( isShowWPSs4Check4USCountry() && aShowWPSs4Check4USCountry )){   //true false, false true
    		MyDatas.needUpdateAllViews = true;
    		MyDatas.isShowWPS4USCheck = aShowWPSs4Check4USCountry;
    	}
    	mPreferences.edit().putBoolean(showWPSs4Check4USCountry, aShowWPSs4Check4USCountry).commit();
    }
    public boolean isShowWPSs4Check4USCountry(){
    	return mPreferences.getBoolean(showWPSs4Check4USCountry, MyDatas.isShow4CheckDefault);
    }

    
    public void setShowAD4Check(boolean aShowAD4Check){
    	if( ( isShowAD4Check() || aShowAD4Check  ) && !( isShowAD4Check() && aShowAD4Check )){   //true false, false true
    		MyDatas.isShowAD4Check = aShowAD4Check;
    	}
    	mPreferences.edit().putBoolean(showAD4Check, aShowAD4Check).commit();
    }
    public boolean isShowAD4Check(){
    	return mPreferences.getBoolean(showAD4Check, MyDatas.isShow4CheckDefault);
    }
    
    public void saveFirstTimeOpenThisApp(long currentTimeLong){
    	try{
    		SharedPreferences.Editor editor = mPreferences.edit();
    		editor.putLong(currentTime, currentTimeLong);
    		editor.commit();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    public long getFirstTimeOpenThisApp(){
    	return mPreferences.getLong(currentTime, 0);
    }

}
