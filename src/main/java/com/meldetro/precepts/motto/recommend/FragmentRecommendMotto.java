/*
 * Fragment whose whole screen is the inflated recommended-motto layout.
 */
package com.meldetro.precepts.motto.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldetro.precepts.R;
import com.meldetro.precepts.ui.basic.BasicFragment;

public class FragmentRecommendMotto extends BasicFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment machinery adds it.
        return inflater.inflate(R.layout.fragment_recommend_motto, container, false);
    }
}
