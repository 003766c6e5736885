/*
 * Keeps a stack of fragment and AppState pairs alongside the activity's FragmentManager back
 * stack, so the state behind each screen can be looked up and returned to. push adds one pair and
 * one back-stack entry, and each pop, which the other navigation methods call in loops, removes
 * one of each. mCurrentState tracks the top pair's state. pop clears the activity's cached
 * group-view and product-category fragments when those leave. MainCore.sActivity must exist before
 * construction.
 */
package com.raldavel.core;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import com.chivee.raldavel.R;
import com.raldavel.login.LoginFragment;
import com.raldavel.settings.MerchantFragment;
import com.raldavel.util.ServerUtility;

import java.util.Iterator;
import java.util.Stack;

public class FragmentStack {

	public  class FragmentMap {
		public Fragment mFragment;
		public AppState mState;
		
		public FragmentMap(Fragment f, AppState s) {
			mFragment = f;
			mState = s;
				
		}
	}
	
	public class BackStatus {
		public Fragment mFragment;
		public AppState mState;
		public boolean mIsLanding;
		
		public void setBackStatus(Fragment f, AppState s, boolean isLanding) {
			mFragment = f;
			mState = s;
			mIsLanding = isLanding;
		}
	}
	
	AppState mCurrentState = null;
	Stack<FragmentMap> stack = new Stack<FragmentMap>();
	FragmentManager mFragmentManager = null;
	
	
	public FragmentStack() {
		mFragmentManager = MainCore.sActivity.getFragmentManager();
	}
	
	/**
	 * Every push adds exactly one FragmentManager back-stack entry, keeping its depth equal to the
	 * stack size so each pop undoes one transaction.
	 */
	public void push(Fragment f, AppState state) {
		FragmentMap item = new FragmentMap(f, state);
		mCurrentState = state;
		stack.push(item);
		dump();
		mFragmentManager.beginTransaction().replace(R.id.content_frame, f).addToBackStack(null).commit();
	}
	
	AppState getTopState() {
		if (stack.isEmpty()) {
			return null;
		}
		FragmentMap item = stack.peek();
		return item.mState;
	}
	
	/**
	 * Returns null on an empty stack. mCurrentState becomes the new top state, or null once the
	 * stack empties.
	 */
	public  FragmentMap pop(boolean beImmediate) {
		if (stack.empty()) {
			return null;  // Empty Stack
		}
		FragmentMap ret = stack.pop();
		
		mCurrentState = getTopState();
		
		if (ret != null) {
			switch (ret.mState) {
			case GROUP_VIEW :
				MainCore.sActivity.groupViewFragment = null;
				break;
			case PRODUCT_CATEGORIES :
				MainCore.sActivity.productCategoryFragment = null;
				break;
			default :
				break;
			}
		}
		
		// Immediate mode also gives the activity the new display and primary state and pops
		// synchronously, ignoring any exception; otherwise the FragmentManager pop is only
		// scheduled.
		if (beImmediate == true) {
			if (mCurrentState != null) {
				MainCore.sActivity.setAppDisplayState(mCurrentState);
				MainCore.sActivity.setAppPrimaryState(mCurrentState);
			}
			try {
				mFragmentManager.popBackStackImmediate();
			} catch (Exception excp) {
				//do nothing
			}
		} else {
			mFragmentManager.popBackStack();
		}
		return ret;
	}
	/**
	 * Requires a non-null mCurrentState, because a switch on a null enum throws
	 * NullPointerException. LOGIN and MERCHANT count as landing pages only while the user is not
	 * logged in.
	 */
	boolean isLandingPage() {
		switch (mCurrentState) {
			case GROUP_VIEW :
				if (ServerUtility.showGroupInLandingPage()) {
					return true;
				}
				break;
			case PRODUCT_CATEGORIES :
				if (ServerUtility.isProductCatInLandingPage()) {
					return true;
				}
				break;
			case NEAR_BY_STORES :
				if (ServerUtility.isStoresInLandingPage()) {
					return true;
				}
				break;
			case PRODUCTS_ALL:
				if (ServerUtility.isProductsInLandingPage()) {
					return true;
				}
				break;
			case STORES_MAP_VIEW:
				if (ServerUtility.isStoresMapInLandingPage()) {
					return true;
				}
				break;
			case LOGIN :
				if (ServerUtility.isCustLoginInLandingPage() && !LoginFragment.isLoggedIn) {
					return true;
				}
				break;
			case MERCHANT :
				if (ServerUtility.isSalesLoginInLandingPage() && !MerchantFragment.isIsLoggedIn()) {
					return true;
				}
				break;
			default :
				break;
		}
		return false;
	}
	public Fragment popTo(AppState state) {
		if (stack.isEmpty()) {
			return null;
		}
		FragmentMap item = stack.peek();
		if (item == null) {
			return null;
		}
		
		// If the state is not on the stack, this loop pops everything; peek on the empty stack
		// then throws, the error is logged and shown, and null is returned.
		while (item != null && item.mState != state) {
		    pop(false);
		    try {
		    		item = stack.peek();
		    } catch (Exception excp) {
		    		Log.e("FragmentStack", "Can't peek, some error; Empty Stack");
		    		Toast.makeText(MainCore.sActivity.getApplicationContext(), "Internal Error: " + state + ", Please Report", Toast.LENGTH_LONG).show();
		    		item = null;
		    		break;
		    }
		} 
		if (item == null) {
			return null;
		}
		return item.mFragment;
	}
	
	public boolean has(AppState state) {
		Iterator<FragmentMap> itr = stack.iterator();
	
		if (itr == null) {
			return false;
		}
		while (itr != null && itr.hasNext()) {
		    FragmentMap item = itr.next();
		    if (item != null) {
		    		if (item.mState == state) {
		    			return true;
		    		}
		    }
		}
		return false;
	}
	
	public boolean has() {
		if (stack != null && stack.size() != 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null when there is nothing to go back to, including when this pop removes the last
	 * pair; otherwise returns the new top with its landing flag.
	 */
	public BackStatus handleBack(boolean beImmediate) {
		BackStatus back = new BackStatus();
		
		if (mCurrentState == null || stack == null || stack.isEmpty()) {
			return null;
		}
		AppState state = mCurrentState;
		pop(beImmediate);
		
		if (stack.isEmpty()) {
			return null;
		}
		FragmentMap item = stack.peek();
		boolean isLanding = isLandingPage();
		
		back.setBackStatus(item.mFragment, item.mState, isLanding);
		return back;
	}
	
	public void dump() {
		Iterator<FragmentMap> itr = stack.iterator();
		
		if (itr == null) {
			return;
		}
		while (itr != null && itr.hasNext()) {
		    FragmentMap item = itr.next();
		    if (item != null) {
		    		Log.e("FragmentStack: ", item.mFragment.toString() + ": " + item.mState.toString());
		    }
		}	
	}
	
	public BackStatus popToLandingPage(boolean beImmediate) {
		if (stack == null || stack.isEmpty()) {
			return null;
		}
		// When the current state is already a landing page, it is reported without popping.
		if (isLandingPage()) {
			BackStatus status = new BackStatus();
			status.setBackStatus(stack.peek().mFragment, stack.peek().mState, true);
			return status;
		}
		// Each handleBack removes one pair, so the loop ends at the first landing page or when the
		// stack empties.
		while (true) {
		    BackStatus status = handleBack(beImmediate);
		    if (status == null) {   // Popped Till End
		    		return null;
		    }
		    if (status.mIsLanding == true) {
		    		return status;
		    }
		}
	}
	
	/**
	 * Pops every pair immediately and always returns null.
	 */
	public Fragment popAll() {
		if (stack == null || stack.isEmpty()) {
			return null;
		}
		while (true) {
		    BackStatus status = handleBack(true);
		    if (status == null) {   // Popped Till End
		    		return null;
		    }
		}
	}
	
	/**
	 * Works like popAll() but lets the caller choose immediate or scheduled pops.
	 */
	public Fragment popAll(boolean beImmediate) {
		if (stack == null || stack.isEmpty()) {
			return null;
		}
		while (true) {
		    BackStatus status = handleBack(beImmediate);
		    if (status == null) {   // Popped Till End
		    		return null;
		    }
		}
	}
	
	public Fragment goFirst() {
		if (stack == null || stack.isEmpty()) {
			return null;
		}
		// Pops non-immediately down to the bottom pair, whose fragment is returned.
		while (stack.size() > 1) {
		    FragmentMap item = pop(false);
		}
		FragmentMap item = stack.peek();
		return item.mFragment;
	}
}
