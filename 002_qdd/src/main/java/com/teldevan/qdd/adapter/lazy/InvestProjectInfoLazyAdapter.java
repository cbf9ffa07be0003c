/*
 * Supplies the three project-detail tabs of an investment to a lazy pager, in one of two sets
 * chosen by flag. "1" builds the pledge-project fragments from a PledgeProjectResponse; any other
 * value builds the assure-project fragments from an AssureProjectResponse. Each constructor stores
 * only its own response, and getFragment reads the response that matches flag. The titles give the
 * page count, and getFragment puts that tab's data into the bundle before attaching it.
 */
package com.teldevan.qdd.adapter.lazy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.teldevan.qdd.object.response.AssureProjectResponse;
import com.teldevan.qdd.object.response.PledgeProjectResponse;
import com.teldevan.qdd.ui.fragment.invest.AssureProjectBondFragment;
import com.teldevan.qdd.ui.fragment.invest.AssureProjectCheckFragment;
import com.teldevan.qdd.ui.fragment.invest.AssureProjectInfoFragment;
import com.teldevan.qdd.ui.fragment.invest.PledgeProjectAboutFragment;
import com.teldevan.qdd.ui.fragment.invest.PledgeProjectInfoFragment;
import com.teldevan.qdd.ui.fragment.invest.PledgeProjectPledgeFragment;

import java.util.ArrayList;

public class InvestProjectInfoLazyAdapter extends LazyFragmentPagerAdapter {


    private ArrayList<String> mTitles;
    private String flag;
    private PledgeProjectResponse pledgeResponse;
    private AssureProjectResponse assureResponse;
    /**
     * One Bundle, created in the constructor, is handed to every fragment this adapter builds.
     * Keys put for one tab therefore remain when later tabs are built.
     */
    private Bundle mBundle;

    public InvestProjectInfoLazyAdapter(FragmentManager fm, ArrayList<String> titles, String flag, PledgeProjectResponse response) {
        super(fm);
        this.mTitles = titles;
        this.flag = flag;
        mBundle=new Bundle();
        this.pledgeResponse = response;
    }  public InvestProjectInfoLazyAdapter(FragmentManager fm, ArrayList<String> titles, String flag, AssureProjectResponse response) {
        super(fm);
        this.mTitles = titles;
        this.flag = flag;
        mBundle=new Bundle();
        this.assureResponse = response;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);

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
     * Delegates unchanged to the base lazy pager.
     */
    @Override
    public Fragment addLazyItem(ViewGroup container, int position) {
        return super.addLazyItem(container, position);
    }

    private Fragment getFragment(int position) {
        Fragment fragment = null;
        // Each case puts its data under the key its fragment reads. Position 0 of the assure set
        // adds nothing.
        if (flag.equals("1")) {
            switch (position) {
                case 0:
                    fragment = new PledgeProjectInfoFragment();
                    mBundle.putSerializable("obj", pledgeResponse.getData().getUserinfo());
                    break;
                case 1:
                    fragment = new PledgeProjectPledgeFragment();
                    mBundle.putString("remark", pledgeResponse.getData().getRemark());
                    break;
                case 2:
                    fragment = new PledgeProjectAboutFragment();
                    mBundle.putSerializable("array", pledgeResponse.getData().getMaterial());
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    fragment = new AssureProjectCheckFragment();
                    break;
                case 1:
                    fragment = new AssureProjectInfoFragment();
                    mBundle.putSerializable("infoObj", assureResponse.getData().getItem_info());
                    mBundle.putSerializable("materialObj", assureResponse.getData().getMaterial());
                    break;
                case 2:
                    fragment = new AssureProjectBondFragment();
                    mBundle.putSerializable("bondObj", assureResponse.getData().getBond_company_info());
                    break;
            }
        }
        // Positions past 2 leave fragment null, and it is returned without arguments.
        if (fragment != null) {
            fragment.setArguments(mBundle);
        }
        return fragment;
    }
}
