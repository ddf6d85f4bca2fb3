/*
 * Supplies the three tabs of the admin user profile pager, each a new fragment with a matching
 * title. Positions 0 and 2 are tested directly, and every other position falls through to
 * transaction history.
 */
package com.peldeto.change.Addapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peldeto.change.Fragments.FragmentAdsHistory;
import com.peldeto.change.Fragments.FragmentBankDetail;
import com.peldeto.change.Fragments.FragmentTransactionHistory;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public ViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position, so a new
     * instance per call is expected.
     */
    @Override
    public Fragment getItem(int position) {
        // Position 0 is the bank detail, 1 the transaction history and 2 the ads history.
        if (position == 0) {
            return new FragmentBankDetail();
        }
        if (position == 2) {
            return new FragmentAdsHistory();
        }

        return new FragmentTransactionHistory();
    }

    @Override
    public int getCount() {
        // Must stay in step with the branches in getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Bank Detail";
        }
        if (position == 2) {
            return "Ads History";
        }

        return "Transaction History";
    }
}
