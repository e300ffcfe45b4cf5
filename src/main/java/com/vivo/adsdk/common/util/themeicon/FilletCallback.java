/*
 * Package-private callback that receives an int selector and a new fillet level.
 */
package com.vivo.adsdk.common.util.themeicon;

interface FilletCallback {

    void onFilletChanged(int which, int level);
}
