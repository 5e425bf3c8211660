/*
 * Lists wallpapers in the gallery base's paging, sorted by the filename column, and starts the
 * Chartboost SDK each time its view is created.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

public class Fragment_New extends Fragment_Gallery_Base {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Sets fields of the base class when the fragment attaches, before any view or data setup
        // runs.
        orderBy = "filename";
        currentFragment = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The SDK is started, given the inherited delegate and told of onCreate, all before the
        // base class builds the view.
        Chartboost.startWithAppId(getActivity(), "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(delegate);
        Chartboost.onCreate(getActivity());

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
