/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evmerel.appstore.sdk.install;

class InstallServerHelper {
}
