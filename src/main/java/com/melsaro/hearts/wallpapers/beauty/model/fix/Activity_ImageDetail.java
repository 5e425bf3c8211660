/*
 * Shows one wallpaper image full-screen through Universal Image Loader, and lets the user pan it
 * by dragging, zoom it in 1.5x steps, set it as the system wallpaper or save it as a JPEG in the
 * public Pictures folder. onCreate runs a fixed order: loader setup, intent data, view wiring
 * (which starts the image load), then banner ads. The load callback stores the bitmap, its
 * height/width ratio and the displayed size in fields that the zoom methods, the touch listener
 * and the buttons then read. Four banner networks refresh on self-rescheduling Handler messages;
 * each result sets a per-network flag, and setAdLayoutVisibility then keeps one network's banner
 * by a priority order chosen by MyDatas.isShowOtherAD. Chartboost interstitial and rewarded video
 * are first scheduled from onStart and rescheduled from its delegate.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.inmobi.commons.AnimationType;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Activity holding the image state, the ad views and their success flags; all callbacks below
 * mutate these fields directly.
 */
public class Activity_ImageDetail extends Activity {
	// declare views
	ImageView imageDetail;
	ProgressBar progressBar;
	TextView progressTxt;

	ImageView btnBackto;
	ImageView btnSetwallpaper;
	ImageView btnDownload;
	ImageView btnZoom, btnZoomout;

	String fileName;
	String fileTitle;
	String favorite;
	/**
	 * Current displayed size of the image view in pixels; the 480x800 start values hold only until
	 * onLoadingComplete replaces them, and the zoom steps and the pan limits read them.
	 */
	int imageWidth = 480;
	int imageHeight = 800;
	/**
	 * Net number of zoom steps; the guards in zoomIn and zoomOut keep it between -4 and 4,
	 * starting from 0.
	 */
	int zoomLevel = 0;
	/**
	 * Bitmap height divided by width, set when loading completes; until then it is 0, so a zoom
	 * before the load sets the view height to 0.
	 */
	float h2w = 0;
	MyDatas md = new MyDatas();
	LinearLayout adLayout;

	MMAdView mmAdView;
	RelativeLayout mmAdLayout;
	IMBanner imAdView;
	RelativeLayout imAdLayout;
	AdLayout amazonAdView;
	RelativeLayout amazonAdLayout;
	AdView facebookAdView;
	RelativeLayout facebookAdLayout;
	FrameLayout adSpaceLayout;
	/**
	 * adRequestSuccess is true while at least one network's last request succeeded; every failure
	 * callback recomputes it from the other three flags.
	 */
	boolean adRequestSuccess = false, adMMRequestSuccess = false;
	boolean adIMRequestSuccess = false, adAMAZONRequestSuccess = false;
	boolean adFACEBOOKRequestSuccess = false;
	/**
	 * Created with the activity on the main thread, so its messages and the ad calls they trigger
	 * run on the UI thread.
	 */
	MyHandler mHandler = new MyHandler();

	/**
	 * Loaded image; it stays null until loading completes, so set-wallpaper and download do
	 * nothing before then.
	 */
	Bitmap mBitmap;

	// declare imageloader
	ImageLoader mImageLoader;

	/**
	 * Only built when this activity is the one that initializes the shared loader; if the loader
	 * was already initialized, it stays null.
	 */
	DisplayImageOptions mImageOptions;

	File cacheFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or the framework rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_image_detail);

		// Runs before initView because initView starts the load with mImageLoader and
		// mImageOptions.
		initImageLoader();

		// Runs before initView, which needs fileName and the screen size read here.
		initData();
		initView();

		initOtherAD(this);
	}

	private void initData() {
		Intent mIntent = getIntent();
		// Extra keys are string resources, so the sending screen has to use the same resource
		// strings.
		fileName = mIntent.getStringExtra(getString(R.string.fileName));

		fileTitle = mIntent.getStringExtra(getString(R.string.fileTitle));
		favorite = mIntent.getStringExtra(getString(R.string.favorite_title));
		// Screen size goes into static MyDatas fields, which the load callback and the pan limits
		// read later.
		MyDatas.screenWidth = getResources().getDisplayMetrics().widthPixels;
		MyDatas.screenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	private void initView() {
		imageDetail = (ImageView) findViewById(R.id.image_detail);
		progressBar = (ProgressBar) findViewById(R.id.myprogress);
		progressTxt = (TextView) findViewById(R.id.myprogress_txt);

		btnBackto = (ImageView) findViewById(R.id.btn_backto);
		btnSetwallpaper = (ImageView) findViewById(R.id.btn_setwallpaper);
		btnDownload = (ImageView) findViewById(R.id.btn_download);
		btnZoom = (ImageView) findViewById(R.id.btn_zoom);
		btnZoomout = (ImageView) findViewById(R.id.btn_zoomout);

		btnBackto.setOnClickListener(onClickListener);
		btnSetwallpaper.setOnClickListener(onClickListener);
		btnDownload.setOnClickListener(onClickListener);
		btnZoom.setOnClickListener(onClickListener);
		btnZoomout.setOnClickListener(onClickListener);
		imageDetail.setOnTouchListener(onTouchListener);

		adLayout = (LinearLayout) findViewById(R.id.ad_content_layout);
		mmAdLayout = (RelativeLayout) findViewById(R.id.mmAdLayout);
		imAdLayout = (RelativeLayout) findViewById(R.id.imAdLayout);
		amazonAdLayout = (RelativeLayout) findViewById(R.id.amazonAdLayout);
		facebookAdLayout = (RelativeLayout) findViewById(R.id.facebookAdLayout);
		adSpaceLayout = (FrameLayout) findViewById(R.id.ad_space_bar);
		// One flag shows or hides the ad space bar and the back button together.
		if (MyDatas.isShowAD4Check) {
			adSpaceLayout.setVisibility(View.VISIBLE);
			btnBackto.setVisibility(View.VISIBLE);
		} else {
			adSpaceLayout.setVisibility(View.GONE);
			btnBackto.setVisibility(View.GONE);
		}
		// Decode target is the screen size; the real display size is computed later from the
		// loaded bitmap.
		ImageSize tSize = new ImageSize(MyDatas.screenWidth,
				MyDatas.screenHeight);
		if (md != null) {
			// Starts the image load; results come back through imageLoadingListener and progress
			// through imageLoadingProgressListener.
			md.displayBigImage(this, MyDatas.wpsServer,
					fileName, mImageLoader, tSize, mImageOptions,
					imageLoadingListener, imageLoadingProgressListener);
		}
	}

	private void zoomIn() {
		// Allows a step only from -4 to 3, so zoomLevel never exceeds 4.
		if (zoomLevel >= 4 || zoomLevel < -4)
			return;
		zoomLevel++;
		final float scale = 1.5f;
		LayoutParams lp = imageDetail.getLayoutParams();
		lp.width = (int) (imageWidth * scale);
		// Height comes from the new width times h2w rather than the old height, keeping the
		// bitmap's ratio; for example width 480 and h2w 1.5 give 720x1080.
		lp.height = (int) (imageWidth * h2w * scale);
		// Stored back so the next zoom step and the pan limits use the new size; the int casts
		// truncate, so sizes can drift by a pixel over many steps.
		imageWidth = lp.width;
		imageHeight = lp.height;
		imageDetail.setLayoutParams(lp);
	}

	private void zoomOut() {
		// Allows a step only from -3 to 4, so zoomLevel never goes below -4.
		if (zoomLevel > 4 || zoomLevel <= -4)
			return;
		zoomLevel--;
		// Inverse of zoomIn's factor, so 720x1080 with h2w 1.5 steps back to 480x720.
		final float scale = 1f / 1.5f;
		LayoutParams lp = imageDetail.getLayoutParams();
		lp.width = (int) (imageWidth * scale);
		lp.height = (int) (imageWidth * h2w * scale);
		imageWidth = lp.width;
		imageHeight = lp.height;
		imageDetail.setLayoutParams(lp);
	}

	private void initImageLoader() {
		// ImageLoader is a process-wide singleton, so it is configured only on the first call; the
		// config keeps images on disk but not in memory.
		mImageLoader = ImageLoader.getInstance();
		if (!mImageLoader.isInited()) {
			mImageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true).build();
			ImageLoaderConfiguration mImageConfig = new ImageLoaderConfiguration.Builder(
					this).defaultDisplayImageOptions(mImageOptions).build();
			mImageLoader.init(mImageConfig);
		}
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_backto:
				finish();
				break;
			case R.id.btn_setwallpaper:
				// Both image actions need the decoded bitmap and silently do nothing while it is
				// null.
				if (mBitmap != null) {
					try {
						WallpaperManager mWManager = WallpaperManager
								.getInstance(Activity_ImageDetail.this);
						// Any exception from setting the wallpaper is caught and reported with the
						// failure toast.
						mWManager.setBitmap(mBitmap);
						Toast.makeText(
								Activity_ImageDetail.this,
								getString(R.string.toast_settingwallpaper_success),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(
								Activity_ImageDetail.this,
								getString(R.string.toast_settingwallpaper_failed),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
				break;
			case R.id.btn_zoom: {
				zoomIn();
				break;
			}
			case R.id.btn_zoomout: {
				zoomOut();
				break;
			}
			case R.id.btn_download:
				if (mBitmap != null) {
					try {
						String root = Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_PICTURES).getPath();
						// Spaces become underscores and quotes are dropped before fileName and
						// ".jpg" are appended; a title "Red Rose's" with fileName "12" gives
						// "Red_Roses12.jpg". A null fileTitle throws here and ends in the failure
						// toast.
						String filename = fileTitle.replaceAll(" ", "_")
								.replaceAll("'", "").replaceAll("\"", "")
								+ fileName + ".jpg";
						File saveFile = new File(root);
						// Creates the Pictures folder if the device does not have it yet.
						if (!saveFile.exists()) {
							saveFile.mkdirs();
						}
						saveFile = new File(root, filename);
						if (!saveFile.exists()) {
							saveFile.createNewFile();
						}
						// FileOutputStream truncates any existing file, so saving the same image
						// again overwrites it.
						FileOutputStream fos = new FileOutputStream(saveFile);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						// JPEG at quality 80 whatever format the source image had.
						mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
						bos.close();

						// Media scanner broadcast makes the new file show up in gallery apps
						// without waiting for a rescan.
						Intent scanner = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(saveFile);
						scanner.setData(uri);
						sendBroadcast(scanner);

						Toast.makeText(Activity_ImageDetail.this,
								getString(R.string.toast_savewallpaper_success),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(
								Activity_ImageDetail.this,
								getString(R.string.toast_savewallpaper_failed),
								Toast.LENGTH_SHORT).show();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

			// Progress widgets are shown for the load and hidden again on completion, failure or
			// cancel.
			progressBar.setVisibility(View.VISIBLE);
			progressTxt.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			K.v("******FAILED");
			progressBar.setVisibility(View.GONE);
			progressTxt.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
			progressBar.setVisibility(View.GONE);
			progressTxt.setVisibility(View.GONE);
			
			mBitmap = bitmap;
			if (mBitmap != null) {
				int bitmapWidth = mBitmap.getWidth();
				int bitmapHeight = mBitmap.getHeight();
				// Ratio saved for the zoom steps, which recompute height from width.
				h2w = (float) bitmapHeight / bitmapWidth;
				LayoutParams lp = imageDetail.getLayoutParams();
				// Portrait screens fill the height and scale the width; otherwise, including
				// square screens, the width is filled. For a 720x1280 screen and a 1080x1920
				// bitmap, height 1280 gives width 1280*1080/1920 = 720.
				if (MyDatas.screenHeight > MyDatas.screenWidth) {
					imageHeight = MyDatas.screenHeight;
					imageWidth = imageHeight * bitmapWidth / bitmapHeight;
				} else {
					imageWidth = MyDatas.screenWidth;
					imageHeight = imageWidth * bitmapHeight / bitmapWidth;
				}
				lp.width = imageWidth;
				lp.height = imageHeight;
				// Layout params must be set before the bitmap so the view is sized from the
				// computed width and height.
				imageDetail.setLayoutParams(lp);
				imageDetail.setImageBitmap(mBitmap);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			progressBar.setVisibility(View.GONE);
			progressTxt.setVisibility(View.GONE);

		}
	};

	ImageLoadingProgressListener imageLoadingProgressListener = new ImageLoadingProgressListener() {

		@Override
		public void onProgressUpdate(String imageUri, View view, int current,
				int total) {
			// Percentage of bytes received, e.g. 250 of 1000 shows "25"; with total 0 the float
			// division gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or
			// 0.
			float progressval = ((float) current / total) * 100;
			if (progressTxt != null) {
				progressTxt.setText("" + (int) progressval);
			}
		}
	};

	/**
	 * mx/my hold the last pointer position; totalMoveX/totalMoveY hold the accumulated scroll
	 * offset used for the pan limits.
	 */
	float mx, my;
	float moveX, moveY, totalMoveX, totalMoveY;
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only records the start point; nothing scrolls on touch down.
				mx = event.getX();
				my = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float curX = event.getX();
				float curY = event.getY();
				// Offset is previous minus current, so dragging left gives a positive x and
				// scrollBy reveals more of the image's right side.
				moveX = mx - curX;
				moveY = my - curY;
				// Offset is kept strictly between 0 and imageWidth minus screenWidth; a step that
				// would leave that range is dropped whole rather than clamped. With a 1080-wide
				// image on a 720 screen the range is 0..360, so at 350 a step of 20 is ignored; an
				// image no wider than the screen never pans.
				if ((totalMoveX + moveX > 0)
						&& (totalMoveX + moveX < imageWidth - MyDatas.screenWidth)) {
					totalMoveX += moveX;
				} else
					moveX = 0;
				if ((totalMoveY + moveY > 0)
						&& (totalMoveY + moveY < imageHeight - MyDatas.screenHeight)) {
					totalMoveY += moveY;
				} else
					moveY = 0;

				imageDetail.scrollBy((int) moveX, (int) moveY);
				// Updating the reference point makes each move event scroll only by the distance
				// since the previous event.
				mx = curX;
				my = curY;
				break;
			// Applies the final segment with the same limits; mx/my are not updated because the
			// next gesture starts with ACTION_DOWN.
			case MotionEvent.ACTION_UP:
				curX = event.getX();
				curY = event.getY();
				moveX = mx - curX;
				moveY = my - curY;
				if ((totalMoveX + moveX > 0)
						&& (totalMoveX + moveX < imageWidth - MyDatas.screenWidth)) {
					totalMoveX += moveX;
				} else
					moveX = 0;
				if ((totalMoveY + moveY > 0)
						&& (totalMoveY + moveY < imageHeight - MyDatas.screenHeight)) {
					totalMoveY += moveY;
				} else
					moveY = 0;
				imageDetail.scrollBy((int) moveX, (int) moveY);
				break;
			}

			// Returning true consumes the gesture, which is what makes the view keep receiving the
			// MOVE and UP events.
			return true;
		}
	};

	public void initOtherAD(Activity activity) {
		InMobi.initialize(activity, "YOUR_INMOBI_APP_ID");
		imAdView = new IMBanner(activity,
				"YOUR_INMOBI_APP_ID",
				15);
		imAdView.setAppId("YOUR_INMOBI_APP_ID");
		// Every ad view in this method gets the same id from MMSDK.getDefaultAdId().
		imAdView.setId(MMSDK.getDefaultAdId());

		imAdView.setAnimationType(AnimationType.ROTATE_HORIZONTAL_AXIS);
		MyIMBannerListener imAdListener = new MyIMBannerListener();
		imAdView.setIMBannerListener(imAdListener);
		// Sends the first banner request now; the handler repeats it after that.
		mHandler.showIMAd();

		// Initialize the MMSDK with your application context
		MMSDK.initialize(activity);
		// optional: set your log level
		MMSDK.setLogLevel(3);
		int widthDP = 320;
		int heightDP = 50;
		// 320x50 dp converted with the display density; at density 2.0 this gives 640x100 pixels.
		int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				widthDP, getResources().getDisplayMetrics());
		int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				heightDP, getResources().getDisplayMetrics());
		final RelativeLayout.LayoutParams mmLayoutParams = new RelativeLayout.LayoutParams(
				w, h);
		// Banner is placed at the top, centered horizontally, when it is added to its container.
		mmLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mmLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Construct the MMRequest object instance, to identify the ad metadata
		// you want returned REC Ad
		MMRequest requestREC = new MMRequest();
		// Create the MMAdView
		mmAdView = new MMAdView(activity);
		mmAdView.setApid("YOUR_MM_APID");
		mmAdView.setId(MMSDK.getDefaultAdId());
		// Here is where you set your AV Canvas Height and Width
		mmAdView.setWidth(widthDP);
		mmAdView.setHeight(heightDP);

		// Associate the metadata instance with your ad view
		mmAdView.setMMRequest(requestREC);

		RequestListener listener = new RequestListener() {

			@Override
			public void requestFailed(MMAd arg0, MMException arg1) {
				// Failure clears this network's flag and keeps the overall flag true only if
				// another network still has a banner.
				adMMRequestSuccess = false;
				if (adAMAZONRequestSuccess || adFACEBOOKRequestSuccess
						|| adIMRequestSuccess)
					adRequestSuccess = true;
				else
					adRequestSuccess = false;
				mmAdLayout.removeView(mmAdView);
				setAdLayoutVisibility();
				K.v("MM AD FAILED:MM REC");
			}

			@Override
			public void requestCompleted(MMAd arg0) {
				adRequestSuccess = true;
				adMMRequestSuccess = true;
				// Clearing the container first means repeated refreshes never add the view a
				// second time.
				mmAdLayout.removeAllViews();
				mmAdLayout.addView(mmAdView, mmLayoutParams);
				setAdLayoutVisibility();
				K.v("MM AD Success:MM REC");
			}

			@Override
			public void MMAdRequestIsCaching(MMAd arg0) {
			}

			@Override
			public void MMAdOverlayLaunched(MMAd arg0) {
			}

			@Override
			public void MMAdOverlayClosed(MMAd arg0) {
			}

			@Override
			public void onSingleTap(MMAd arg0) {
			}
		};

		// Listener has to be set before showMMAd below sends the first request.
		mmAdView.setListener(listener);

		mHandler.showMMAd();

		// amazon

		AdRegistration.enableLogging(true);
		AdRegistration.enableTesting(false);
		AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
		amazonAdView = new AdLayout(activity);
		amazonAdView.setId(MMSDK.getDefaultAdId());
		// Amazon banner spans the container width and sizes its own height.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		amazonAdView.setLayoutParams(lp);
		amazonAdView.setListener(new DefaultAdListener() {
			@Override
			public void onAdLoaded(final Ad ad,
					final AdProperties adProperties) {
				adAMAZONRequestSuccess = true;
				adRequestSuccess = true;
				amazonAdLayout.removeAllViews();
				amazonAdLayout.addView(amazonAdView);
				setAdLayoutVisibility();
				K.v("Amazon AD SUCCESS");
			};

			@Override
			public void onAdFailedToLoad(final Ad ad,
					final AdError adError) {
				adAMAZONRequestSuccess = false;
				if (adMMRequestSuccess || adFACEBOOKRequestSuccess
						|| adIMRequestSuccess)
					adRequestSuccess = true;
				else
					adRequestSuccess = false;
				amazonAdLayout.removeView(amazonAdView);
				setAdLayoutVisibility();
				K.v("Amazon AD FAILED" + adError.getMessage());
			}
		});

		// Starts the Amazon refresh loop after the listener is in place.
		mHandler.showAmazonAd();

		// facebook
		facebookAdView = new AdView(activity,
				"YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_320_50);
		facebookAdView.setId(MMSDK.getDefaultAdId());
		// Facebook callbacks follow the same flag and layout pattern as the other networks.
		facebookAdView.setAdListener(new com.facebook.ads.AdListener() {

			@Override
			public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
				adFACEBOOKRequestSuccess = false;
				if (adMMRequestSuccess || adAMAZONRequestSuccess
						|| adIMRequestSuccess)
					adRequestSuccess = true;
				else
					adRequestSuccess = false;
				facebookAdLayout.removeView(facebookAdView);
				setAdLayoutVisibility();
				K.v("Facebook AD FAILED" + error.getErrorCode()
						+ error.getErrorMessage());
			}

			@Override
			public void onAdLoaded(com.facebook.ads.Ad ad) {
				adFACEBOOKRequestSuccess = true;
				adRequestSuccess = true;
				facebookAdLayout.addView(facebookAdView);
				setAdLayoutVisibility();
				K.v("Facebook AD SUCCESS");
			}

			@Override
			public void onAdClicked(com.facebook.ads.Ad ad) {

			}

		});

		mHandler.showFacebookAd();

	}

	/**
	 * InMobi callbacks update their flag and container the same way as the MM, Amazon and Facebook
	 * listeners.
	 */
	class MyIMBannerListener implements IMBannerListener {

		@Override
		public void onBannerInteraction(IMBanner arg0,
				Map<String, String> arg1) {
		}

		@Override
		public void onBannerRequestFailed(IMBanner view, IMErrorCode errorCode) {
			adIMRequestSuccess = false;
			if (adMMRequestSuccess || adAMAZONRequestSuccess
					|| adFACEBOOKRequestSuccess)
				adRequestSuccess = true;
			else
				adRequestSuccess = false;
			imAdLayout.removeView(imAdView);
			setAdLayoutVisibility();
			K.v("IIIIMMM AD FAILED" + errorCode.toString());
		}

		@Override
		public void onBannerRequestSucceeded(IMBanner view) {
			adIMRequestSuccess = true;
			adRequestSuccess = true;
			imAdLayout.addView(imAdView);
			setAdLayoutVisibility();
			K.v("IIIIMMM AD SUCCESS");
		}

		@Override
		public void onDismissBannerScreen(IMBanner arg0) {
		}

		@Override
		public void onLeaveApplication(IMBanner arg0) {
		}

		@Override
		public void onShowBannerScreen(IMBanner arg0) {
		}
	}

	/**
	 * Message codes 0 and 1 show Chartboost ads, 2 reveals adLayout, and 3 to 6 drive the banner
	 * refresh loops.
	 */
	class MyHandler extends Handler {
		final static int MSG_SHOW_FULLAD = 0;
		final static int MSG_SHOW_VIDEOAD = 1;
		final static int MSG_SHOWAD = 2;
		final static int MSG_SHOWMMAD = 3;
		final static int MSG_SHOWAMAZONAD = 4;
		final static int MSG_SHOWFACEBOOKAD = 5;
		final static int MSG_SHOWIMAD = 6;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_FULLAD:
				Chartboost.showInterstitial("Leaderboard");
				break;
			case MSG_SHOW_VIDEOAD:
				Chartboost.showRewardedVideo("Achievements");
				break;
			case MSG_SHOWAD:
				if (adLayout != null)
					adLayout.setVisibility(View.VISIBLE);
				break;
			case MSG_SHOWMMAD:
				showMMAd();
				break;
			case MSG_SHOWAMAZONAD:
				showAmazonAd();
				break;
			case MSG_SHOWFACEBOOKAD:
				showFacebookAd();
				break;
			case MSG_SHOWIMAD:
				showIMAd();
				break;
			}
		}

		/**
		 * Delay is in milliseconds; the delegate uses this to retry after 5 s or repeat after 180
		 * s.
		 */
		public void showFullADDelayed(int delay) {
			this.sendEmptyMessageDelayed(MSG_SHOW_FULLAD, delay);
		}

		public void showVideoADDelayed(int delay) {
			this.sendEmptyMessageDelayed(MSG_SHOW_VIDEOAD, delay);
		}

		/**
		 * Random delay from 500 up to just under 3500 ms, since Math.random() is below 1.
		 */
		void msg_showAd() {
			this.sendEmptyMessageDelayed(MSG_SHOWAD,
					500 + (int) (Math.random() * 3000));
		}

		/**
		 * Each show method requests an ad and then schedules itself again, so this loops every 30
		 * s until onDestroy removes the handler's messages. The refresh interval is 15 s for MM and
		 * Amazon and 30 s for InMobi and Facebook.
		 */
		void showIMAd() {
			if (imAdView != null)
				imAdView.loadBanner();
			this.sendEmptyMessageDelayed(MSG_SHOWIMAD, 30000);
		}

		void showMMAd() {
			if (mmAdView != null)
				mmAdView.getAd();
			this.sendEmptyMessageDelayed(MSG_SHOWMMAD, 15000);
		}

		void showAmazonAd() {
			if (amazonAdView != null)
				amazonAdView.loadAd();
			this.sendEmptyMessageDelayed(MSG_SHOWAMAZONAD, 15000);
		}

		void showFacebookAd() {
			if (facebookAdView != null)
				facebookAdView.loadAd();
			this.sendEmptyMessageDelayed(MSG_SHOWFACEBOOKAD, 30000);
		}
	}

	/**
	 * Keeps the container of the highest-priority network whose last request succeeded and clears
	 * the other three. With "0" the order is Facebook, MM, InMobi, Amazon; with "1" it is MM,
	 * Facebook, InMobi, Amazon. If none succeeded, all four are cleared; any other value leaves
	 * the layouts unchanged. For example, with "0" and MM and Amazon loaded, MM stays and Amazon's
	 * container is emptied. A cleared banner comes back only on that network's next successful
	 * load.
	 */
	public void setAdLayoutVisibility() {
		if ("0".equals(MyDatas.isShowOtherAD)) {
			if (adFACEBOOKRequestSuccess) {
				K.v("***MAIN SHOW Amazon:facebook");
				amazonAdLayout.removeAllViews();
				mmAdLayout.removeAllViews();
				imAdLayout.removeAllViews();
			} else if (adMMRequestSuccess) {
				K.v("***MAIN SHOW Amazon:mm");

				amazonAdLayout.removeAllViews();
				facebookAdLayout.removeAllViews();
				imAdLayout.removeAllViews();
			} else if (adIMRequestSuccess) {
				K.v("***MAIN SHOW Amazon:im");
				amazonAdLayout.removeAllViews();
				facebookAdLayout.removeAllViews();
				mmAdLayout.removeAllViews();
			} else if (adAMAZONRequestSuccess) {
				K.v("***MAIN SHOW Amazon:amazon");
				facebookAdLayout.removeAllViews();
				mmAdLayout.removeAllViews();
				imAdLayout.removeAllViews();
			} else {
				K.v("***MAIN SHOW NOTHING>..........");
				amazonAdLayout.removeAllViews();
				facebookAdLayout.removeAllViews();
				mmAdLayout.removeAllViews();
				imAdLayout.removeAllViews();
			}
		} else if ("1".equals(MyDatas.isShowOtherAD)) {
			if (adMMRequestSuccess) {
				K.v("***MAIN SHOW Amazon:mm");
				amazonAdLayout.removeAllViews();
				facebookAdLayout.removeAllViews();
				imAdLayout.removeAllViews();
			} else if (adFACEBOOKRequestSuccess) {
				K.v("***MAIN SHOW Amazon:facebook");
				amazonAdLayout.removeAllViews();
				mmAdLayout.removeAllViews();
				imAdLayout.removeAllViews();
			} else if (adIMRequestSuccess) {
				K.v("***MAIN SHOW Amazon:im");
				amazonAdLayout.removeAllViews();
				facebookAdLayout.removeAllViews();
				mmAdLayout.removeAllViews();
			} else if (adAMAZONRequestSuccess) {
				K.v("***MAIN SHOW Amazon:amazon");
				facebookAdLayout.removeAllViews();
				mmAdLayout.removeAllViews();
				imAdLayout.removeAllViews();
			} else {
				K.v("***MAIN SHOW NOTHING>..........");
				amazonAdLayout.removeAllViews();
				facebookAdLayout.removeAllViews();
				mmAdLayout.removeAllViews();
				imAdLayout.removeAllViews();
			}
		}
	}

	public ChartboostDelegate delegate = new ChartboostDelegate() {

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			K.full_msg("SHOULD DISPLAY INTERSTITIAL '"
					+ (location == null ? "null" : location));
			return true;
		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			K.full_msg("DID FAIL TO LOAD INTERSTITIAL '"
					+ (location == null ? "null" : location) + " Error: "
					+ error.name());
			// A failed interstitial is retried after 5 s; a shown one is scheduled again after 180
			// s, so the cycle continues until onDestroy clears the handler.
			mHandler.showFullADDelayed(5 * 1000);
		}

		@Override
		public void didDisplayInterstitial(String location) {
			K.full_msg("DID DISPLAY INTERSTITIAL: "
					+ (location == null ? "null" : location));
			mHandler.showFullADDelayed(180 * 1000);
		}

		@Override
		public void didFailToLoadRewardedVideo(String location,
				CBError.CBImpressionError error) {
			K.full_msg(String.format(
					"DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s",
					(location == null ? "null" : location), error.name()));
			// Rewarded video uses the same 5 s retry and 180 s repeat as the interstitial.
			mHandler.showVideoADDelayed(5 * 1000);
		}

		@Override
		public void didDisplayRewardedVideo(String location) {
			K.full_msg(String.format(
					"DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
			mHandler.showVideoADDelayed(180 * 1000);
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// Delegate is set before Chartboost.onStart so callbacks from this session reach this
		// activity.
		Chartboost.setDelegate(delegate);
		Chartboost.onStart(this);
		// show the interstitial and the rewarded video only once per app run
		if (!MyDatas.fullADHasShowed) {
			MyDatas.fullADHasShowed = true;
			mHandler.showFullADDelayed(0);
		}
		if (!MyDatas.videoADHasShowed) {
			MyDatas.videoADHasShowed = true;
			mHandler.showVideoADDelayed(60 * 1000);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Each lifecycle callback forwards to the matching Chartboost method after the super call.
		Chartboost.onStop(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Chartboost.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		Chartboost.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Be sure to call the super class.
		Chartboost.onDestroy(this);
		// Stops the self-rescheduling ad refreshes and pending ad messages.
		mHandler.removeCallbacksAndMessages(null);
		
		// Recycling frees the pixel memory, and nulling the field makes the buttons' null checks
		// skip it.
		if(mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}

		if (cacheFile != null && cacheFile.exists()) {
			cacheFile.delete();
		}

		// Requests a collection after the bitmap is released; the VM may ignore it.
		System.gc();

	}

	@Override
	public void onBackPressed() {
		// If an interstitial is on screen, close it.
		// Otherwise continue as normal.
		if (!Chartboost.onBackPressed())
			super.onBackPressed();
	}

}
