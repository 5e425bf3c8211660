package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.app.Activity;

/**
 * Gallery page ordered by the ratings column (the catalog has no views column), highest first;
 * currentFragment 2 identifies it to the base class.
 */
public class Fragment_Views extends Fragment_Gallery_Base {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        orderBy = "ratings";
        currentFragment = 2;
    }

}
