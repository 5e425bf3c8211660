package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.DefaultAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class MyADs {
	
	public static final String AMAZON_ID = "AMAZON_APP_KEY_PLACEHOLDER";
	public static final String INMOBI_SDK_ID = "INMOBI_ACCOUNT_ID_PLACEHOLDER";
	//fb
	public static final String FACEBOOK_AD_ID_LATEST = "FACEBOOK_BANNER_PLACEMENT_ID_PLACEHOLDER";
	public static final String FACEBOOK_AD_ID_VIEW = "FACEBOOK_BANNER_PLACEMENT_ID_PLACEHOLDER";
	public static final String FACEBOOK_AD_ID_IMAGE = "FACEBOOK_BANNER_PLACEMENT_ID_PLACEHOLDER";
	public static final String FACEBOOK_AD_ID_TOP = "FACEBOOK_BANNER_PLACEMENT_ID_PLACEHOLDER";
	public static final String FACEBOOK_BANNER_ID = "FACEBOOK_BANNER_PLACEMENT_ID_PLACEHOLDER";
	public static final String FACEBOOK_FULLAD_ID = "FACEBOOK_INTERSTITIAL_PLACEMENT_ID_PLACEHOLDER";
	
	
	public static final int FULL_AD_FAILED_FACEBOOK_REFRESH_TIME = 2 * 60 * 1000;
	public static final int FULL_AD_SUCCESS_REFRESH_TIME = 5 * 60 * 1000;
	private View mRootView;
	private Activity mActivity;
	private FrameLayout mAdLayout;	
	private FrameLayout.LayoutParams normalLayoutParams;
	private FrameLayout.LayoutParams zeroLayoutParams;
	
	private FrameLayout mAmazonLayout,mFacebookLayout;
	public AdLayout mAmazonBanner;
	public AdView mFacebookBanner;
	private String mFacebookBannerID = FACEBOOK_BANNER_ID;
	private boolean adSuccess = false;
	private boolean adFACEBOOKSuccess = false;
	private boolean adAMAZONSuccess = false;

	public MyADs(Activity aActivity) {
		mActivity = aActivity;
		mRootView = null;
	}
	
	public MyADs(Activity aActivity,View aRootView){
		mActivity = aActivity;
		mRootView = aRootView;
	}

	
	public void setFacebookBannerId(String aFacebookBannerID){
		mFacebookBannerID = aFacebookBannerID;
	}
	
	protected void initAllADs(){
		initViews();
		initAmazonBanner();
		initFacebookBanner();
	}
	
	protected void initViews(){
		int w = toPixelUnits(320);
		int h = toPixelUnits(50);
		
		normalLayoutParams = new FrameLayout.LayoutParams(w,h);
		// 1x1 keeps the ad container effectively hidden
		zeroLayoutParams = new FrameLayout.LayoutParams(1,1);
		
		if(mRootView != null){
			mAdLayout = (FrameLayout)mRootView.findViewById(R.id.ad_layout);
			mAmazonLayout = (FrameLayout)mRootView.findViewById(R.id.amazonAdLayout);
			mFacebookLayout = (FrameLayout)mRootView.findViewById(R.id.facebookAdLayout);
		}else{
			mAdLayout = (FrameLayout)mActivity.findViewById(R.id.ad_layout);
			mAmazonLayout = (FrameLayout)mActivity.findViewById(R.id.amazonAdLayout);
			mFacebookLayout = (FrameLayout)mActivity.findViewById(R.id.facebookAdLayout);
		}
		
		mAdLayout.setLayoutParams(zeroLayoutParams);
	}
	
	protected void hiddenADLayout(){
		if(mAdLayout != null)
			mAdLayout.setLayoutParams(zeroLayoutParams);
	}
	protected void showADLayout(){
		if(mAdLayout != null)
			mAdLayout.setLayoutParams(normalLayoutParams);
	}
	
	public boolean isADSuccess(){
		return adSuccess;
	}
	
	
	public void initAmazonBanner(){
		try{
			AdRegistration.enableLogging(false);
			AdRegistration.enableTesting(false);
			AdRegistration.setAppKey(AMAZON_ID);
			
			mAmazonBanner = new AdLayout(mActivity, AdSize.SIZE_320x50);
	        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	        mAmazonBanner.setLayoutParams(lp);
	        
			mAmazonLayout.addView(mAmazonBanner);
			mAmazonBanner.setListener(new AmazonAdListener());
			myADHandler.setMsgShowAmazonAd();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
//for facebook ad start
	
	public void initFacebookBanner(){
		AdSettings.addTestDevice("TEST_DEVICE_HASH_PLACEHOLDER");
		mFacebookBanner = new AdView(mActivity, mFacebookBannerID, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		mFacebookLayout.addView(mFacebookBanner);
		mFacebookBanner.setAdListener(new AdListener(){

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				adFACEBOOKSuccess = true;
				adSuccess = true;
				setAdLayoutVisibility();
				Debug.v("Facebook AD SUCCESS");
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				adFACEBOOKSuccess = false;
				if(adAMAZONSuccess)
					adSuccess = true;
				else 
					adSuccess = false;
				setAdLayoutVisibility();
				Debug.v("Facebook AD FAILED"+adError.getErrorCode()+adError.getErrorMessage());
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		
		mFacebookBanner.loadAd();
	}
	
	public void initFacebookFullAD(Context context){
		Debug.v("***init facebook FULL AD");
		if(facebookFullAd != null){
			facebookFullAd.destroy();
			facebookFullAd = null;
		}
		
		facebookFullAd = new InterstitialAd(context,FACEBOOK_FULLAD_ID);
		facebookFullAd.setAdListener(new InterstitialAdListener(){

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
				Debug.v("***FACEBOOK FULLAD SUCCESSed**");
				if(facebookFullAd != null && facebookFullAd.isAdLoaded()){
					facebookFullAd.show();
				}
					
				myADHandler.setMsgShowFacebookFulladDelayed(FULL_AD_SUCCESS_REFRESH_TIME);
				
			}

			@Override
			public void onError(Ad ad, AdError error) {
				Debug.v("***FACEBOOK FULLAD FAILED**"+error.getErrorMessage());
				myADHandler.setMsgShowFacebookFulladDelayed(FULL_AD_FAILED_FACEBOOK_REFRESH_TIME);
			}

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				Debug.v("***FACEBOOK FULLAD DISPLAY**");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				Debug.v("***FACEBOOK FULLAD DISMISS**");
				if(facebookFullAd != null){
					facebookFullAd.destroy();
					facebookFullAd = null;
				}
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		facebookFullAd.loadAd();
	}
	
	public InterstitialAd facebookFullAd;
	
//for facebook ad end

	protected void setAdLayoutVisibility(){
		if(adSuccess)
			mAdLayout.setLayoutParams(normalLayoutParams);
		int intIsShowOtherAD = Integer.parseInt(MyDatas.isShowOtherAD);
		switch(intIsShowOtherAD){
		case 0:
			if(adFACEBOOKSuccess){
    			Debug.v("***MAIN SHOW Facebook:facebook");
    			mAdLayout.bringChildToFront(mFacebookLayout);
			}else if(adAMAZONSuccess){
				Debug.v("***MAIN SHOW Facebook:amazon");
    			mAdLayout.bringChildToFront(mAmazonLayout);
			}else{
				Debug.v("***MAIN SHOW NOTHING>..........");
				mAdLayout.setLayoutParams(zeroLayoutParams);
			}
			break;
		default:
			if(adFACEBOOKSuccess){
				Debug.v("***MAIN SHOW Facebook:facebook");
				mAdLayout.bringChildToFront(mFacebookLayout);
			}else if(adAMAZONSuccess){
				Debug.v("***MAIN SHOW Facebook:amazon");
				mAdLayout.bringChildToFront(mAmazonLayout);
			}else{
				Debug.v("***MAIN SHOW NOTHING>..........");
				mAdLayout.setLayoutParams(zeroLayoutParams);
			}
			break;
		}
	}
	
	public void showFacebookFullAD(int aDelayedTime){
		myADHandler.setMsgShowFacebookFulladDelayed(aDelayedTime);
	}
	
	public void destroyADs() {
		if(myADHandler != null ){
			myADHandler.removeAmazonAd();
			myADHandler.removeMessages(MyADHandler.MSG_SHOW_FACEBOOK_FULLAD);
		}
		if(facebookFullAd != null){
			facebookFullAd.destroy();
			facebookFullAd = null;
		}
		
		if(mFacebookBanner != null){
			mFacebookBanner.destroy();
			mFacebookBanner = null;
		}
		if(mAmazonBanner != null){
			mAmazonBanner.destroy();
			mAmazonBanner = null;
		}
	}
	
	MyADHandler myADHandler = new MyADHandler();
	class MyADHandler extends Handler{
		static final int MSG_SHOW_FACEBOOK_FULLAD = 0;
		static final int MSG_SHOW_AMAZON_AD = 1;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_SHOW_AMAZON_AD:
				setMsgShowAmazonAd();
				break;
			case MSG_SHOW_FACEBOOK_FULLAD:
				initFacebookFullAD(mActivity);
				break;
			}
		}
		
		public void setMsgShowFacebookFulladDelayed(int aDelayTime){
			sendEmptyMessageDelayed(MSG_SHOW_FACEBOOK_FULLAD,aDelayTime);
		}
		
		// loads the amazon banner now and again every 15 seconds
		public void setMsgShowAmazonAd(){
			if(mAmazonBanner != null)
				mAmazonBanner.loadAd();
			sendEmptyMessageDelayed(MSG_SHOW_AMAZON_AD,15*1000);
		}
		
		public void removeAmazonAd(){
			removeMessages(MSG_SHOW_AMAZON_AD);
		}
	}
	
	
	class AmazonAdListener extends DefaultAdListener{
		@Override
		public void onAdExpanded(com.amazon.device.ads.Ad ad) {
			Debug.v("Ad expanded.");
		}

		@Override
		public void onAdCollapsed(com.amazon.device.ads.Ad ad) {
			Debug.v("Ad collapsed.");
		}
		@Override
		public void onAdLoaded(final com.amazon.device.ads.Ad ad, final AdProperties adProperties) {
			adAMAZONSuccess = true;   
			adSuccess = true;
			setAdLayoutVisibility();
			Debug.v("Amazon AD SUCCESS");
		}

		@Override
		public void onAdFailedToLoad(final com.amazon.device.ads.Ad ad, final com.amazon.device.ads.AdError error) {
			adAMAZONSuccess = false;
			if(adFACEBOOKSuccess)
				adSuccess = true;
			else
				adSuccess = false;
			setAdLayoutVisibility();
			Debug.v("Amazon AD FAILED"+error.getMessage());
		}
	}
	
	
	private int toPixelUnits(int dipUnit)
    {
        float density = mActivity.getResources().getDisplayMetrics().density;
        return Math.round(dipUnit * density);
    }

}
