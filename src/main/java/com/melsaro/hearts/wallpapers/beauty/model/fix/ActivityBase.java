/*
 * Base activity that the app's screens build on. It records screen size and derives thumbnail and
 * large-image zoom values into static fields that other code reads. It also loads settings and the
 * local database file, tracks sessions with Umeng analytics and asks for one full-screen ad per
 * process. Background threads send requests to the remote server through native methods, either
 * pulling new wallpaper records into the local database or reporting downloads and favourites.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityBase extends AppCompatActivity {
    /**
     * These static sizes are shared by every activity; they hold these defaults until
     * getScreenInfo replaces them with real display values.
     */
    public static int screenWidthPIX=320;//px
    public static int screenHeightPIX=480;

    public static int thumbWidthPIX=160;//px
    public static int thumbHeightPIX=120;

    public static int bigDefaultWidthPIX=1280;//px
    public static int bigDefaultHeightPIX=1000;

    /**
     * Zoom factor for large images, derived in getScreenInfo from the ratio of the default large
     * size to the screen.
     */
    public static float bigScale=1.0f;

	 public static final int REQUEST_CODE_TO_IMAGE = 1;//请求图片代码
	 public static final int RESULT_CODE_SET_FAVORITE = 2;//返回设置收藏代码


/**
 * Multiplies by display density, and the added 0.5 rounds positive results to the nearest pixel,
 * e.g. 135dp at density 1.5 gives 202.5 + 0.5, which becomes 203.
 */
public static int dip2px(Context context, float dpValue) {
    float scale = context.getResources().getDisplayMetrics().density;  //设备密度
    return (int) (dpValue * scale + 0.5f);
}

public static int px2dip(Context context, float pxValue) {
    float scale = context.getResources().getDisplayMetrics().density;  //设备密度
    return (int) (pxValue / scale + 0.5f);
}

/**
 * Must run before thumbWidthPIX, thumbHeightPIX or bigScale are read, because it overwrites these
 * statics for the whole process.
 */
void getScreenInfo(){
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);

    screenWidthPIX=dm.widthPixels;
    screenHeightPIX=dm.heightPixels;

    // height left for the thumbnail grid
    int gridHeightPIX=screenHeightPIX - dip2px(this,135);

    // The thumbnail grid has two columns across the full width, and four rows fit the height left
    // after 135dp is removed, e.g. 1280px tall at density 2 gives (1280 - 270) / 4 = 252px.
    thumbWidthPIX=(int)(screenWidthPIX/2f);
    thumbHeightPIX=(int)(gridHeightPIX/4f);
    //big scale
    float scaleX=(float)bigDefaultWidthPIX/(float)(screenWidthPIX);
    float scaleY=(float)bigDefaultHeightPIX/(float)(screenHeightPIX);
    // pick the zoom factor for big images from the default-size to screen ratios
    if(scaleX>=1f&&scaleY>=1f) {
        if(scaleX>scaleY){
            scaleY-=1f;
            bigScale=scaleX-scaleY;
        }else{
            scaleX-=1f;
            bigScale=scaleY-scaleX;
        }
    }else if (scaleX<1f&&scaleY<1f){
        if(scaleX<scaleY){
            bigScale=1f/scaleX;
        }else{
            bigScale=1f/scaleY;
        }
    }else {
        if(scaleX<scaleY){
            bigScale=scaleY+1f/scaleX;
        }else{
            bigScale=scaleX+1f/scaleY;
        }
    }
    Debug.v("screenWidth:"+screenWidthPIX+",screenHeight:"+screenHeightPIX);
    Debug.v("scaleX:"+scaleX+",scaleY:"+scaleY);

    bigScale+=0.1f;

    Debug.v("bigscale"+bigScale);
}

    /**
     * Opens the local database only to run readDBFile(true), then closes it right away so no
     * connection stays open.
     */
    protected void initDBFile(){
        MyDatabase mDB=new MyDatabase(this);
        mDB.readDBFile(true);
        mDB.close();
    }

    //初始化程序资源
    public void initApplicationData(Context context) {
        // Screen metrics come first, so that screen sizes are set before the preference flags are
        // copied into the shared MyDatas statics.
        getScreenInfo();
        MySharedPreferences mPreference=new MySharedPreferences(this);
        MyDatas.isShowAD4Check=mPreference.isShowAD4Check();
        MyDatas.isShowWPS4Check=mPreference.isShowWPSs4Check();
        MyDatas.isShowWPS4USCheck=mPreference.isShowWPSs4Check4USCountry();

        MyDatas.setDoneFolder();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is static, so the delayed full-screen ad is requested once per process and not
        // on every activity start.
        if(!fullFacebookADHasShowed){
            fullFacebookADHasShowed=true;
            MyADs mMyADs=new MyADs(this);
            mMyADs.showFacebookFullAD(1000*60);//1min
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Debug.v("***IM IN RESUME");
        // Umeng analytics session tracking needs onResume and onPause to be called as a pair in
        // each activity.
        MobclickAgent.onResume(this);

    }
    @Override
    protected void onPause() {
        super.onPause();
        Debug.v("***IM IN PAUSE");
        MobclickAgent.onPause(this);
    }

    public static boolean fullFacebookADHasShowed=false;



    /**
     * Sends the highest local id so the server returns only newer wallpapers. Each record is
     * inserted as it is parsed, so if an exception stops the loop, the rows added before it
     * remain. The database is closed in every case.
     */
    public void syncRemoteDBTask() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                String path="";
                MyDatabase mDB=null;
                //连接 database
                try {
                    mDB=new MyDatabase(ActivityBase.this);
                    int topid=mDB.getTopID();
                    path="db_sync_new_remote.php?topid="+topid;
                    String result=connectRDB(ActivityBase.this,path);

                    Debug.v("result+"+result);
                    //所有Wps
                    if(result!=null){
                        JSONObject j = new JSONObject(result);
                        String isSuccess=j.getString("success");
                        if(isSuccess.equals("1")) {
                            JSONArray wps=j.getJSONArray("wps");
                            for(int i=0;i<wps.length();i++){
                                JSONObject wp =wps.getJSONObject(i);
                                MyWPS mWp=new MyWPS();
                                mWp._id=wp.getInt("_id");
                                mWp.filename=wp.getString("filename");
                                mWp.title=wp.getString("title");
                                mWp.downloads=wp.getString("downloads");
                                mWp.ratings=wp.getString("ratings");
                                mWp.category=wp.getString("category");
                                Debug.v("_id"+mWp._id+",_Filename"+mWp.filename);
                                mDB.addWps(mWp);
                            }

                        }
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }finally{
                    if(mDB!=null) mDB.close();
                }
            }
        }.start();
    }

    /**
     * Runs on its own thread, because the native network call must not block the UI. The filename
     * goes into the query string unchanged, and the result is only logged.
     */
    public void setRemoteDownloadsTask(final String aFilename) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                String path="";
                String filename=aFilename;
                path="db_set_downloads.php?filename="+filename;
                String result=connectRDB(ActivityBase.this,path);
                Debug.v("Set Downloads Result:"+result);
            }
        }.start();
    }

    public void setRemoteFavoriteTask(final String aFilename) {

        new Thread() {
            @Override
            public void run() {
                super.run();
                String path="";
                String filename=aFilename;
                path="db_set_favorite.php?filename="+filename;
                String result=connectRDB(ActivityBase.this,path);
                Debug.v("Set Fav Result:"+result);
            }
        }.start();

    }


    /*Native jni*/

    //连接数据库
    public native String connectRDB(Context context,String path);

    //缩略图
    public native String connectImageThumb(Context context,SimpleDraweeView mDraweeView,String imageName);
    //大图
    public native String connectImageBig(Context context,PhotoDraweeView mPhotoView, String imageName);
    //小图
    public native String connectImageAppIcon(Context context,SimpleDraweeView mDraweeView, String imageName);
    //jsonp 接口
    public native String connectAppsJson(Context context,String path);
    public native String iyp(Context context,String path);

    // Load the native library
    static {
        // Runs when the class is first loaded. If the library is missing, an UnsatisfiedLinkError
        // is thrown, and no native method can be used.
        System.loadLibrary("test");
    }
}
