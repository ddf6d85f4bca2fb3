/*
 * Stand-in for the Amazon ads SDK (not served by any registry), a plain ad stand-in that serves
 * no ad: every load fails with NO_FILL.
 */
package com.amazon.device.ads;

public class AdTargetingOptions {
}
