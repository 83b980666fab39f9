/*
 * Supplies four fixed pages to a view pager from a support FragmentManager.
 */
package com.dalnonor.sgccservice.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalnonor.sgccservice.fragment.ServiceChargeFragment;
import com.dalnonor.sgccservice.fragment.ServiceDoneFragment;
import com.dalnonor.sgccservice.fragment.ServiceElcFragment;
import com.dalnonor.sgccservice.fragment.ServiceRullFragment;

public class SupportFragmentAdapter extends FragmentPagerAdapter
{

	public SupportFragmentAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int position)
	{
		// Position 0 gives ServiceRullFragment, 1 gives ServiceElcFragment, 2 gives
		// ServiceDoneFragment, and any other position, in practice 3, gives ServiceChargeFragment;
		// each call builds a new instance.
		return position==0?new ServiceRullFragment():(position==1?new ServiceElcFragment():(position==2?new ServiceDoneFragment():new ServiceChargeFragment()));
	}

	@Override
	public int getCount()
	{
		return 4;
	}
}
