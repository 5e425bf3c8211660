/*
 * Shows wallpapers by rating, highest first, and for the "All" category adds a swipeable banner
 * with three radio tabs above the grid. Banner views are built from featureImageIDs on the UI
 * thread, and the adapter is attached later through MyActivityViewHandler's message queue.
 * currentItemId is shared: the page listener writes it as pages scroll, BannerSlideTask advances
 * it, and the handler moves the pager to it. Tapping a banner opens ActivityFeatureTheme for the
 * matching featureTitles entry, and checking a tab selects the page with the same index.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class FragmentFeature extends FragmentBase
{
	ViewPager mFeatureViewPager;
	RadioButton mRadioButtonOne;
	RadioButton mRadioButtonTwo;
	RadioButton mRadioButtonThree;
	RadioGroup mTabsRadioGroup;
	
	public ScheduledExecutorService scheduledExecutorService;

	/**
	 * Sets the ad placement ID on the new fragment before handing it out.
	 */
	public static FragmentFeature newInstance()
	{
		FragmentFeature fragmentFeature = new FragmentFeature();
		fragmentFeature
				.setFacebookBannerID("YOUR_FACEBOOK_PLACEMENT_ID");
		return fragmentFeature;
	}

	/**
	 * One banner ImageView is built per drawable ID, and its view id is the array index, which the
	 * click handler maps to featureTitles.
	 */
	int[] featureImageIDs = new int[0];

	/**
	 * Indexed by banner view id 0 to 2 and sent as the "category" extra to ActivityFeatureTheme.
	 */
	String[] featureTitles = new String[] { "asian", "christmas_theme",
			"valentine" };

	MyBannerViewPagerAdapter myBannerViewPagerAdapter = new MyBannerViewPagerAdapter();
	
	/**
	 * Backing list of the pager adapter, filled in onCreateView's posted runnable; views stay here
	 * after destroyItem and are reused.
	 */
	List<ImageView> bannerImageViews = new ArrayList<ImageView>();

	/**
	 * Shared page index: written by onPageScrolled, advanced by BannerSlideTask and applied by
	 * MSG_VIEWPAGER_CHANGE.
	 */
	int currentItemId = 0;
	/**
	 * Handler's no-argument constructor binds to the looper of the thread that creates this
	 * fragment, so its messages are handled there.
	 */
	MyActivityViewHandler myActivityViewHandler = new MyActivityViewHandler();
	
	@Override
	public void onAttach(Context activity)
	{
		orderBy = "ratings";
		orderRule = "DESC";
		super.onAttach(activity);
		// The tag sync starts here only when IS_FIRSTLOGIN_NEW is false; FragmentNew starts it
		// when the flag is true.
		if (!MyDatas.IS_FIRSTLOGIN_NEW)
		{
			syncTagsTask(0, myThumbsGridAdapter);
		}
	}

	/**
	 * Wires the grid, the prev and next buttons, the tabs and the banner pager, then stores the
	 * root in mRootView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Debug.vsp("ON CReate");
		View view = inflater.inflate(R.layout.cotent_fragment_feature,
				container, false);
		mThumbsGrid = (GridView) view.findViewById(R.id.thumbs_grid);
		mThumbsGrid.setAdapter(myThumbsGridAdapter);
		mThumbsGrid.setOnItemClickListener(myThumbsOnItemClickListener);
		mBtnPrev = (ImageView) view.findViewById(R.id.btn_prev);
		mBtnPrev.setOnClickListener(myOnClickListener);
		mBtnNext = (ImageView) view.findViewById(R.id.btn_next);
		mBtnNext.setOnClickListener(myOnClickListener);

		mRadioButtonOne = (RadioButton) view.findViewById(R.id.tab_one);
		mRadioButtonTwo = (RadioButton) view.findViewById(R.id.tab_two);
		mRadioButtonThree = (RadioButton) view.findViewById(R.id.tab_three);
		mTabsRadioGroup = (RadioGroup) view
				.findViewById(R.id.tab_feature_radioGroup);

		mFeatureViewPager = (ViewPager) view
				.findViewById(R.id.feature_viewpager);
		// Only the All category gets the banner, and isShowWPS4Check can still hide it; any other
		// category hides pager and tabs at once.
		if (fragmentCategory.equals("All"))
		{
			// Views and the banner list belong to the UI thread, so the banner is built there.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					if (MyDatas.isShowWPS4Check)
					{
						mFeatureViewPager.setVisibility(View.GONE);
						mTabsRadioGroup.setVisibility(View.GONE);
					}
					else
					{
						mFeatureViewPager.setVisibility(View.VISIBLE);
						mTabsRadioGroup.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < featureImageIDs.length; ++i)
					{
						ImageView iv = new ImageView(mContext);
						iv.setBackgroundResource(featureImageIDs[i]);
						iv.setId(i);
						bannerImageViews.add(iv);
					}
					// The adapter is set later from the handler's queue, after this runnable has
					// filled bannerImageViews.
					myActivityViewHandler.setMsgUpdateFeatureViewpager();
					mFeatureViewPager.addOnPageChangeListener(mOnPageChangeListener);
				}

			});
		}
		else
		{
			mFeatureViewPager.setVisibility(View.GONE);
			mTabsRadioGroup.setVisibility(View.GONE);
		}
		mTabsRadioGroup.setFocusable(false);
		// Tab one checks page 0, tab two page 1 and tab three page 2; other ids do nothing.
		mTabsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.tab_one:
					if (mFeatureViewPager != null)
					{
						mFeatureViewPager.setCurrentItem(0);
					}
					break;
				case R.id.tab_two:
					if (mFeatureViewPager != null)
					{
						mFeatureViewPager.setCurrentItem(1);
					}
					break;
				case R.id.tab_three:
					if (mFeatureViewPager != null)
					{
						mFeatureViewPager.setCurrentItem(2);
					}
					break;
				default:
					break;
				}
			}
		});
		
		mTabsRadioGroup.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
				case R.id.tab_one:
					Debug.v("");
					break;

				default:
					break;
				}
			}
		});
		initSearchView(view);
		mRootView = view;
		return view;
	}
	
	@Override
	protected void reloadCategory()
	{
		// After the base reload, banner visibility is rechecked with the rule onCreateView uses;
		// the null checks cover a reload before the views exist.
		super.reloadCategory();
		if (fragmentCategory.equals("All") && (!MyDatas.isShowWPS4Check))
		{
			if (mFeatureViewPager != null)
			{
				mFeatureViewPager.setVisibility(View.VISIBLE);
			}
			if (mTabsRadioGroup != null)
			{
				mTabsRadioGroup.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if (mFeatureViewPager != null)
			{
				mFeatureViewPager.setVisibility(View.GONE);
			}
			if (mTabsRadioGroup != null)
			{
				mTabsRadioGroup.setVisibility(View.GONE);
			}
		}
	}
	
	private void startPlayBanner()
	{
		Debug.v("!!Start play banner");
	}

	private void stopPlayBanner()
	{
		Debug.v("!!Stop play banner");
	}
	@Override
	public void onStop()
	{
		stopPlayBanner();
		super.onStop();
	}
	
	/**
	 * Posts pager changes as messages so they run on the UI thread, where the handler is created.
	 */
	protected class MyActivityViewHandler extends Handler
	{
		/**
		 * Message codes: 1 moves the pager to currentItemId, 2 attaches the banner adapter.
		 */
		protected static final int MSG_VIEWPAGER_CHANGE = 1;
		protected static final int MSG_UPDATE_FEATURE_VIEWPAGER = 2;

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case MSG_VIEWPAGER_CHANGE:
				mFeatureViewPager.setCurrentItem(currentItemId);
				break;
			case MSG_UPDATE_FEATURE_VIEWPAGER:
				mFeatureViewPager.setAdapter(myBannerViewPagerAdapter);
				break;
			default:
				break;
			}
		}

		public void setMsgViewpagerChange()
		{
			sendEmptyMessage(MSG_VIEWPAGER_CHANGE);
		}
		
		public void setMsgUpdateFeatureViewpager()
		{
			sendEmptyMessage(MSG_UPDATE_FEATURE_VIEWPAGER);
		}
	}
	/**
	 * Pages are the ImageViews in bannerImageViews themselves; instantiateItem returns the view it
	 * adds, so isViewFromObject can compare by identity.
	 */
	protected class MyBannerViewPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return bannerImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(bannerImageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View view = bannerImageViews.get(position);
			// The listener is set again on each instantiation; the view id, set to the array index
			// in onCreateView, picks the featureTitles entry, and ids outside 0 to 2 do nothing.
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					switch (v.getId())
					{
					case 0:
					{
						String category = featureTitles[0];
						Intent intent = new Intent(mContext,
								ActivityFeatureTheme.class);
						intent.putExtra("category", category);
						startActivity(intent);
						Debug.v("CLICK CATEGORY:" + category);
					}
						break;
					case 1:
					{
						String category = featureTitles[1];
						Intent intent = new Intent(mContext,
								ActivityFeatureTheme.class);
						intent.putExtra("category", category);
						startActivity(intent);
						Debug.v("CLICK CATEGORY:" + category);
					}
						break;
					case 2:
					{
						String category = featureTitles[2];
						Intent intent = new Intent(mContext,
								ActivityFeatureTheme.class);
						intent.putExtra("category", category);
						startActivity(intent);
						Debug.v("CLICK CATEGORY:" + category);
					}
						break;
					default:
						break;
					}
				}
			});
			container.addView(view);
			return bannerImageViews.get(position);
		}

	}
	/**
	 * Advances the banner one page with wrap-around: with 3 images, page 2 becomes (2 + 1) % 3 =
	 * 0. The pager itself moves in the handler message, so the view is changed on the handler's
	 * thread.
	 */
	protected class BannerSlideTask implements Runnable
	{

		@Override
		public void run()
		{
			synchronized (mFeatureViewPager)
			{
				Debug.v("BEGIN SLIDE");
				currentItemId = (currentItemId + 1) % featureImageIDs.length;
				myActivityViewHandler.setMsgViewpagerChange();
			}
		}
	}
	ViewPager.OnPageChangeListener mOnPageChangeListener=new ViewPager.OnPageChangeListener()
	{
		
		// False once a drag starts and true again when the pager settles.
		boolean isAutoPlay=true;
		@Override
		public void onPageSelected(int position)
		{
			// The page index doubles as the radio group's child index, so tab order must match
			// page order.
			if (mTabsRadioGroup != null)
			{
				((RadioButton) mTabsRadioGroup.getChildAt(position)).setChecked(true);
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
			// Keeps currentItemId in step with manual swipes so the next slide starts from the
			// page on screen.
			currentItemId = position;
		}
		
		@Override
		public void onPageScrollStateChanged(int state)
		{
			switch (state) {
	        case ViewPager.SCROLL_STATE_IDLE:
	        	Debug.v("0,isAutoplay"+(!isAutoPlay)+"current:"+mFeatureViewPager.getCurrentItem()+",max:"+(mFeatureViewPager.getAdapter().getCount()-1));
	        	// Wrap around at either end after a manual drag
	        	if(mFeatureViewPager.getCurrentItem()==mFeatureViewPager.getAdapter().getCount()-1&&!isAutoPlay)
	            {
	        		// isAutoPlay is still false only when the scroll went from dragging to idle
	        		// with no settling between; then the last page jumps to 0 and page 0 jumps to
	        		// the last page.
	        		mFeatureViewPager.setCurrentItem(0);
	            }
	            else if(mFeatureViewPager.getCurrentItem()==0&&!isAutoPlay)
	            {
	            	mFeatureViewPager.setCurrentItem(mFeatureViewPager.getAdapter().getCount() - 1);
	            }
	            break;
	        case ViewPager.SCROLL_STATE_DRAGGING:
	        	Debug.v("1");
	            isAutoPlay=false;
	            break;
	        case ViewPager.SCROLL_STATE_SETTLING:
	        	Debug.v("2");
	            isAutoPlay=true;
	            break;
	        }
		}
	}; 

}
