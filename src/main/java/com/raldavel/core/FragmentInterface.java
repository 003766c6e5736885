/*
 * Contract for back-press handling plus title and subtitle text.
 */
package com.raldavel.core;

public interface FragmentInterface {
	boolean onBackPressed();
    	String  getTitle();
    	String  getSubTitle();
}
