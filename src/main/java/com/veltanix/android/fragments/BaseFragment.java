/*
 * Gives fragments short access to helpers owned by their host activity: each method casts
 * getActivity() to BaseActivity and forwards its arguments, returning whatever the activity
 * returns, so no state is kept here. Every call needs the fragment attached to a BaseActivity;
 * when detached, getActivity() is null and the call throws NullPointerException, and any other
 * host class throws ClassCastException.
 */
package com.veltanix.android.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.veltanix.android.activity.BaseActivity;
import com.veltanix.android.widget.LoadingIndicator;

public class BaseFragment extends Fragment {

	
	/*
	##################################################
		HELPERS
	##################################################
	 */
	
	public Toolbar getToolbar() {
		return ((BaseActivity) getActivity()).getToolbar();
	}
	
	public SharedPreferences getSharedPreferences() {
		return ((BaseActivity) getActivity()).getSharedPreferences();
	}
	
	public boolean isNetworkOn(Context context){
		return ((BaseActivity) getActivity()).isNetworkOn(context);
	}
	
	/**
	 * Both overloads pass the show flag through; the second also hands the activity an ImageView
	 * label to toggle along with the indicator, and the boolean result is the activity's own.
	 */
	public boolean setLoadingIndicator(LoadingIndicator indicator, boolean show){
		return ((BaseActivity) getActivity()).setLoadingIndicator(indicator, show);
	}
	
	public boolean setLoadingIndicator(LoadingIndicator indicator,  ImageView label, boolean show){
		return ((BaseActivity) getActivity()).setLoadingIndicator(indicator, label, show);
	}
	
	public void showSnackbar(View view, String message, boolean isSuccess) {
		((BaseActivity) getActivity()).showSnackbar(view, message, isSuccess);
	}
	
	public void showSnackbar(View view, int message, boolean isSuccess) {
		((BaseActivity) getActivity()).showSnackbar(view, message, isSuccess);
	}
	
	public void showToast(Context context, String message, boolean isError) {
		((BaseActivity) getActivity()).showToast(context, message, isError);
	}
	
	public void showToast(Context context, int message, boolean isError) {
		((BaseActivity) getActivity()).showToast(context, message, isError);
	}
	
	public void changeFragment(int id_content, Fragment fragment) {
		((BaseActivity) getActivity()).changeFragment(id_content, fragment);
	}
	
	public void addFragment(int id_content, Fragment fragment) {
		((BaseActivity) getActivity()).addFragment(id_content, fragment);
	}
	
	public void removeFragment(int id_content) {
		((BaseActivity) getActivity()).removeFragment(id_content);
	}

	/**
	 * The flag lives on the host activity, so a value set by one fragment is read by every other
	 * fragment attached to that same activity.
	 */
	public boolean isLastActivities() { return ((BaseActivity) getActivity()).isLastActivities(); }

	public void setIsLastActivities(boolean isLast) {
		((BaseActivity) getActivity()).setIsLastActivities(isLast);
	}
}
