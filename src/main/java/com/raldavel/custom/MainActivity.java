/*
 * Gives the custom package an activity whose whole behaviour comes from MainCore.
 */
package com.raldavel.custom;

import com.raldavel.core.MainCore;

public class MainActivity extends MainCore {	
}
