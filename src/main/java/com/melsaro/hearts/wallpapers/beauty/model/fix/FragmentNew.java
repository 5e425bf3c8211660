/*
 * Lists wallpapers in ascending _id order, oldest first, with an ad placement ID set by
 * newInstance.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.content.Context;

public class FragmentNew extends FragmentBase
{
	public static FragmentNew newInstance()
	{
		FragmentNew fragmentNew = new FragmentNew();
		fragmentNew.setFacebookBannerID("YOUR_FACEBOOK_PLACEMENT_ID");
		return fragmentNew;
	}
	@Override
	public void onAttach(Context activity)
	{
		orderBy="_id";
		orderRule="ASC";
		super.onAttach(activity);
		// FragmentFeature starts the same sync when this flag is false.
		if (MyDatas.IS_FIRSTLOGIN_NEW)
		{
			syncTagsTask(0, myThumbsGridAdapter);
		}
	}
	
}
