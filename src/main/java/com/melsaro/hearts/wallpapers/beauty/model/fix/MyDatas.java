package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MyDatas {
	
		public static final String DONE_FOLDER = "/DONE/";
		public static final String DONE_PRE_FOLDER = "/DONE_PRE/";
		public static final String DONE_4US_FOLDER = "/DONE_4US/";
		
		public static final String RENEW_DATE = "2018-1-10 23:55:00";
		public static final int WAIT_WPS4CHECK_HOUR = 4;
		public static final int WAIT_AD4CHECK_HOUR = 24;
		public static final String SERIES_NUMBER = "";
		public static final int EVERYTIME_GET_DB_NUM = 128;
		public static final int PERPAGE_SHOW_NUM = 8; 
		public static final int FORCE_4CHECK = -1;	// -1 for ALL SHOW
		public static final int FORCE_4US_CHECK = -2;	// -2 for US country only
		public static final int FORCE_NOT_4CHECK = 1;	// 1 for none
		public static final int DEFAULT = 0; 	// 0 default use Time Control
		public static boolean QUERY_DB_BY_ICHECK = true;
		public static boolean IS_FIRSTLOGIN_NEW = true;
		public static boolean only_one_category = false;
		
		// The content server (tags, wallpapers) and the apps server; the replacement on this machine by default.
		public static String wpsServer = "http://127.0.0.1:8765";
		public static String appServer = "http://127.0.0.1:8765";
		
		public static String selectedCategory = "All";
		public static String myDoneFolder = MyDatas.DONE_4US_FOLDER;
		
    	public static boolean in4usCountry = true;
    	public static boolean isShowWPS4Check = true;
    	public static boolean isShowWPS4USCheck = true;
    	public static boolean isShowAD4Check = true;
    	public static boolean isShow4CheckDefault = true;
    	public static String isShowAll = "0";
    	public static String isShowAD = "0";
    	public static String isShowOtherAD = "0";
    	
    	public static String needUpdateVersion = "0";
    	public static String pkgName = "";
    	public static String updateMessage = "";
    	public static boolean needUpdateAllViews = false;
    	public static boolean needUpdateADViews = false;
    	public static boolean fullADHasShowed = false;
    	public static boolean videoADHasShowed = false;
    	public static int screenWidth = 0;
    	public static int screenHeight = 0;
    			
    			
    	public static String inputStream2String(InputStream in){  
           	String retString = null;
            try {  
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                StringBuilder data = new StringBuilder ();
                String line;  
                while((line = bufferReader.readLine()) != null){
                	data.append(line);
                }
                retString = data.toString();
            }catch(Exception e){  
                e.printStackTrace();
            }
            return retString;
    	}  
    	
    	static String readURL(String url) throws IOException {
    		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    		connection.setConnectTimeout(10000);
    		connection.setReadTimeout(10000);
    		try {
    			return inputStream2String(connection.getInputStream());
    		} finally {
    			connection.disconnect();
    		}
    	}
    	
    	public boolean getTags(Context context, String server){
    		try {
    			JSONObject tags = new JSONObject(readURL(server + "/tags.json"));
    			isShowAll = tags.getString("isShowAll");
    			isShowAD = tags.getString("isShowAD");
    			isShowOtherAD = tags.getString("isShowOtherAD");
    			needUpdateVersion = tags.getString("needUpdateVersion");
    			pkgName = tags.getString("pkgName");
    			updateMessage = tags.getString("updateMessage");
    			return true;
    		} catch (Exception e) {
    			e.printStackTrace();
    			return false;
    		}
    	}
    	
    	public static boolean isNeedUpdate(Context context){
    		try {
    			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    			return Integer.parseInt(needUpdateVersion) > versionCode;
    		} catch (Exception e) {
    			e.printStackTrace();
    			return false;
    		}
    	}
    	
    	public ArrayList<MyAPP> getApps(Context context, String server){
    		try {
    			JSONArray apps = new JSONArray(readURL(server + "/apps.json"));
    			ArrayList<MyAPP> appList = new ArrayList<MyAPP>();
    			for (int i = 0; i < apps.length(); i++) {
    				JSONObject app = apps.getJSONObject(i);
    				MyAPP myAPP = new MyAPP();
    				myAPP.appName = app.getString("appName");
    				myAPP.pkgName = app.getString("pkgName");
    				myAPP.appIcon = app.getString("appIcon");
    				appList.add(myAPP);
    			}
    			return appList;
    		} catch (Exception e) {
    			e.printStackTrace();
    			return null;
    		}
    	}
    	
    	public static String getImageURL(String server, String fileName){
    		return server + myDoneFolder + fileName;
    	}
    	
    	public void displayBigImage(Context context, String server, String fileName, ImageLoader imageLoader, ImageSize size,
    			DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener){
    		imageLoader.loadImage(getImageURL(server, fileName), size, options, listener, progressListener);
    	}
    	
    	public void displayAppIcon(Context context, String server, String appIcon, ImageLoader imageLoader, ImageView imageView){
    		imageLoader.displayImage(server + "/" + appIcon, imageView);
    	}
    	
    	// Called once mid-copy with the asset's own stream: it only looks, so the copy stays the asset byte for byte.
    	public void readInputStream(Context context, InputStream in) throws IOException {
    		K.v("wp.mp3 bytes left to copy:" + in.available());
    	}
    	
    	public static boolean isEmulator(Context context){
    		return false;
    	}
    	
    	public static void setNeed4Check(Context context){
    		try{
    			MyPreference mPreferences = new MyPreference(context);
    			
        		in4usCountry = false;
        		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        		String countryName = tm.getSimCountryIso().toUpperCase().trim();
                if(countryName == null || countryName.equals("US") || countryName.equals("SG") || countryName.equals("CN") || countryName.equals(""))
                    in4usCountry = true;
            
            	SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        		String currentDateStr = dateFormat.format(new Date());
        		Date renewDate = dateFormat.parse(RENEW_DATE);
        		Date currentDate = dateFormat.parse(currentDateStr);
        		
        		long currentTime = currentDate.getTime();
        		long renewTime = renewDate.getTime();	
        		
        		if(mPreferences.getFirstTimeOpenThisApp() <= 0){
        			mPreferences.saveFirstTimeOpenThisApp(currentTime);		//save first time opened this app
        		}
        		long firstOpenTime = mPreferences.getFirstTimeOpenThisApp();
        		
        		long spaceRenewTime = currentTime - renewTime;
        		long spaceOpenTime = currentTime - firstOpenTime;
        		float spaceRenewHour = spaceRenewTime / (1000f * 60 * 60);
        		float spaceOpenHour = spaceOpenTime / (1000f * 60 * 60);

        		int intIsShowAll = Integer.parseInt(MyDatas.isShowAll);
        		int intIsShowAd = Integer.parseInt(MyDatas.isShowAD);
        		
        		K.v("**** S ALL"+intIsShowAll+",S AD:"+intIsShowAd);
        		switch(intIsShowAll){
				case FORCE_NOT_4CHECK:
			        isShowWPS4Check = false;
			        isShowWPS4USCheck = false;
					break;
				case FORCE_4US_CHECK:
			        isShowWPS4Check = false;
			        isShowWPS4USCheck = false;
	                if(in4usCountry){
	                	if(spaceOpenHour < 24)
	                		isShowWPS4USCheck = true;
	                }
					break;
				case FORCE_4CHECK:
			        isShowWPS4Check = true;
			        isShowWPS4USCheck = true;
					break;
				default:
		    		if(isEmulator(context)){
		    			isShowWPS4Check = true;
		    			isShowWPS4USCheck = true;
		    		}else{						//0 for default,use open time to hide;
		    	        isShowWPS4Check = false;
		    	        isShowWPS4USCheck = false;
		    	        if(spaceRenewHour < WAIT_WPS4CHECK_HOUR){
		    	        	isShowWPS4Check = true;
		    	        	isShowWPS4USCheck = true;
		    	        }else if(in4usCountry){
		                    if(spaceOpenHour < WAIT_WPS4CHECK_HOUR){
		                            isShowWPS4Check = false;
	                        		isShowWPS4USCheck = true;
		                    }
		                }
		    		}
		    		break;
            	}
            	
        		switch(intIsShowAd){
				case FORCE_4US_CHECK:
					isShowAD4Check = false;
					if(in4usCountry){
						isShowAD4Check = true;
		            }
					break;
				case FORCE_4CHECK:
					isShowAD4Check = true;
					break;
				case FORCE_NOT_4CHECK:
					isShowAD4Check = false;
					break;
				default:
		    		if(isEmulator(context)){
		    			isShowAD4Check = true;
		    		}else{
		    			if(in4usCountry){
		                    isShowAD4Check = false;
		                    if(spaceOpenHour < WAIT_AD4CHECK_HOUR)
			                	isShowAD4Check = true;
		                }else{
		                	isShowAD4Check = false;
		                }
		    		}
					break;
        		}
                
                setDoneFolder();
                
                mPreferences.setShowAD4Check(isShowAD4Check);
                mPreferences.setShowWPSs4Check(isShowWPS4Check);
                mPreferences.setShowWPSs4Check4USCountry(isShowWPS4USCheck);
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	
    	public static void setDoneFolder(){
    		if(isShowWPS4Check )
    			myDoneFolder = MyDatas.DONE_PRE_FOLDER;
    		else if(isShowWPS4USCheck)
    			myDoneFolder = MyDatas.DONE_4US_FOLDER;
    		else 
    			myDoneFolder = MyDatas.DONE_FOLDER;
    		K.v("DONE_FOLDER:"+myDoneFolder);
    	}
  
}
