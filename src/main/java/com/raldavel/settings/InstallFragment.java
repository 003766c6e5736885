/*
 * Shows a swipeable series of install images with a tab strip that follows the pager. A
 * page-change listener watches for the user dragging forward from the last page and then pops this
 * fragment and builds the grid layout. Page count and images come from static state in the
 * adapter, filled just before the adapter is created.
 */
package com.raldavel.settings;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chivee.raldavel.R;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;

import java.io.Serializable;

public class InstallFragment extends Fragment implements FragmentInterface, Serializable {
	View rootView = null;
	public static InstallFragment mf; 
	ViewPager mViewPager = null;
	InstallImagesPagerAdapter mInstallPagerAdapter = null;
	TabLayout mTabLayout = null;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.install_image_pager, container, false);
		
		// Must run before the adapter is used, because getCount and instantiateItem read the
		// static count and typed array it fills.
		InstallImagesPagerAdapter.setImages();
		// instantiate page adapter
		mInstallPagerAdapter = new InstallImagesPagerAdapter(MainCore.sActivity.getApplicationContext());
		mViewPager = (ViewPager) rootView.findViewById(R.id.install_pager);
		mViewPager.addOnPageChangeListener(viewPagerPageChangeListener);
		mViewPager.setAdapter(mInstallPagerAdapter);
		mTabLayout = (TabLayout) rootView.findViewById(R.id.tabDots);
		// Links the tab strip to the pager so it shows one tab per page and follows the current
		// position.
		mTabLayout.setupWithViewPager(mViewPager);
		
		return rootView;
	}

	@Override
	public String getTitle() {
		return MainCore.sActivity.getAppName();
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	/**
	 * Tracks drag state across callbacks so scrolling alone never closes the screen; only a user
	 * drag does.
	 */
	ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        // True while the user is dragging the pager.
        boolean dragging = false;
        
        @Override
        public void onPageSelected(int position) {
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // dragging forward past the last page closes the install screens
            if(dragging && positionOffsetPixels == 0){
                // Example: with 4 images, dragging on index 3 with zero offset means pulling past
                // the end, since 3+1 equals 4. With one image, any drag closes the screen. The
                // dragging flag is reset first so the pop runs once.
                if(position+1 == InstallImagesPagerAdapter.mCount || InstallImagesPagerAdapter.mCount==1 ){
                	dragging = false;
                	MainCore.sActivity.popFragment();
                	MainCore.sActivity.createGridLayout();
                }
            }
        }
        @Override
        public void onPageScrollStateChanged(int state) {
            // State 1 is ViewPager.SCROLL_STATE_DRAGGING; idle and settling both clear the flag.
            dragging = (state == 1);
        }
        
    };

	@Override
	public boolean onBackPressed() {
		return false;
	}


}
