/*
 * Gives a wallpaper grid sorted by download count, highest first, with newInstance setting an ad
 * placement ID.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.content.Context;

public class FragmentHot extends FragmentBase
{

	public static FragmentHot newInstance()
	{
		FragmentHot fragmentHot = new FragmentHot();
		fragmentHot
				.setFacebookBannerID("YOUR_FACEBOOK_PLACEMENT_ID");
		return fragmentHot;
	}

	@Override
	public void onAttach(Context activity)
	{
		orderBy = "downloads";
		orderRule = "DESC";
		super.onAttach(activity);
	}
}
