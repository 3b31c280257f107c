package com.calnelor.platform.common;

/**
 * Screen details of a device with a cut-out; PlatformSdk.getScreenInfo gives none.
 */
public class SpecialScreen {
}
