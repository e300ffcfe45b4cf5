/*
 * Empty package-private class that declares no fields or methods.
 */
package com.evmerel.appstore.sdk.download;

class ReservedStub
{
}
