package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.app.Activity;

/**
 * Gallery page ordered by downloads, most first; currentFragment 3 identifies it to the base class.
 */
public class Fragment_Downloads extends Fragment_Gallery_Base {

    /**
     * Set in onAttach because onCreateView and onActivityCreated, which run later, read both
     * fields.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        orderBy = "downloads";
        currentFragment = 3;
    }

}
