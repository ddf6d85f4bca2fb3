package com.peldeto.change.Addapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peldeto.change.Fragments.FragmentBankDetail;
import com.peldeto.change.Fragments.FragmentTransactionHistory;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public ViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the history tab; getCount keeps positions to 0 and 1.
        if (position == 0) {
            return new FragmentBankDetail();
        }

        return new FragmentTransactionHistory();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Bank Detail";
        }

        return "Transaction History";
    }
}
