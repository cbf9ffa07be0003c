/*
 * Maps page indexes to three fragments, with the count taken from the titles. The third page is a
 * nested fragment that builds a WebView in code rather than inflating a layout.
 */
package com.teldevan.qdd.adapter.lazy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldevan.qdd.constant.Constant;
import com.teldevan.qdd.ui.fragment.home.AboutUsFragment;
import com.teldevan.qdd.ui.fragment.home.InformationFragment;

import java.util.ArrayList;

/**
 * SafeActivity's pages: 0 disclosure list, 1 about-us list, 2 the safety page
 * (Constant.SAFE_ABOUT_SAFETY) shown in place.
 */
public class SafeLazyAdapter extends LazyFragmentPagerAdapter {

    private ArrayList<String> mTitles;

    public SafeLazyAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new InformationFragment();
        } else if (position == 1) {
            return new AboutUsFragment();
        }
        // Every position from 2 up gets a SafetyFragment.
        return new SafetyFragment();
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * The "安全保障" page: the H5 page the home init answer names as about_safety.
     */
    public static class SafetyFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A new WebView is created each time the fragment's view is created.
            WebView webView = new WebView(getActivity());
            webView.getSettings().setJavaScriptEnabled(true);
            // With a plain WebViewClient, links that are followed open inside this WebView instead
            // of being handed to a browser.
            webView.setWebViewClient(new WebViewClient());
            // When the constant is empty, the page stays blank. The URL is read only here, so a
            // later change to it is seen only after the view is rebuilt.
            if (!TextUtils.isEmpty(Constant.SAFE_ABOUT_SAFETY)) {
                webView.loadUrl(Constant.SAFE_ABOUT_SAFETY);
            }
            return webView;
        }
    }
}
