/*
 * A base fragment that holds back each subclass's initData until the fragment is first visible and
 * has its view. There are two ways in: setUserVisibleHint, when the fragment becomes visible, and
 * onResume, when it is resumed while already marked visible. The initialized flag limits initData
 * to one run until resetInitialized clears it. The class also reports page start and end to
 * TCAgent in onResume and onPause, and logs lifecycle steps.
 */
package cn.lorrivo.android.pandaworker.fragment;

import logging.Logger;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.lorrivo.android.pandaworker.BaseActivity;

import com.tendcloud.tenddata.TCAgent;

public abstract class LazyLoadFragment extends Fragment {
	private static final String TAG = "XFragment";
	private boolean initialized = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// If the view does not exist yet, nothing runs here, and onResume does the setup later.
		if (isVisibleToUser && !initialized && getView() != null) {
			initialized = true;
			Logger.info(TAG, "doInitStuff:" + getClass().getSimpleName());
			initData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info(TAG, "onResume：" + getClass().getSimpleName());
		// Covers a fragment that is visible before it resumes, since the visibility call may come
		// before its view exists.
		if (getUserVisibleHint() && !initialized) {
			initialized = true;
			Logger.info(TAG, "doInitStuff:" + getClass().getSimpleName());
			initData();
		}
      super.onResume();
      TCAgent.onPageStart(getActivity(), this.getClass().getSimpleName());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.info(TAG, "onDetach:\t" + getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.info(TAG, "onDestroyView:\t" + getClass().getSimpleName());
	}


	@Override
	public void onPause() {
      super.onPause();
      TCAgent.onPageEnd(this.getActivity(), this.getClass().getSimpleName());
		Logger.info(TAG, "onPause:\t" + getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.info(TAG, "onStop:\t" + getClass().getSimpleName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.info(TAG, "onDestroy:\t" + getClass().getSimpleName());
	}

	// Called once, the first time the fragment is visible with its view created.
	public abstract void initData();

	/**
	 * Clears the flag so the next visible or resumed moment runs initData again.
	 */
	public void resetInitialized() {
		this.initialized = false;
	}

	/**
	 * Returns null when the host is not a BaseActivity or the fragment has no activity.
	 */
	public BaseActivity getBaseActivity() {
		FragmentActivity act = getActivity();
		return act instanceof BaseActivity? (BaseActivity) act : null;
	}
}
