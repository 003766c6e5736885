/*
 * Declares the app's entry activity, which adds nothing to MainCore.
 */
package com.raldavel;

import com.raldavel.core.MainCore;

public class MainActivity extends MainCore {
}
