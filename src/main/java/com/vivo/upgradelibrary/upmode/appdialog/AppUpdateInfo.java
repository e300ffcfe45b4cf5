/*
 * Holds one app update response as public mutable fields: status, version, download URL, full,
 * patch and padding package sizes and hashes, dialog and silent-install flags, plus nested patch,
 * padding and silent-install configs. A parser fills these fields directly, and subclasses supply
 * newInstance. getRealSize picks which of the three package sizes applies. toString builds a
 * one-line log string whose separator is a static tag shared by every instance and by the nested
 * classes.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.bean.PushMsgInfo;

import java.util.List;

public abstract class AppUpdateInfo {
    /**
     * Patch version plus the old and new version codes; toString prints the two codes, each
     * followed by the shared tag.
     */
    public static class PatchProperty{
        public String patchVersion;
        public long newVersionCode;
        public long oldVersionCode;

        @Override
        public String toString() {
            return "[newVersionCode:"+ newVersionCode + tag +"oldVersionCode:"+ oldVersionCode + tag +"]";
        }
    }

    /**
     * Silent-install settings: condition defaults to true and both regain values to 0, while
     * insTime stays null until a parser sets it.
     */
    public static class SilentInstallConfig{
        /**
         * One install timing entry with an extra value; both are plain ints taken from the
         * response.
         */
        public static class InstallTime{
            public int insTiming;
            public int insExtra;
        }

        public boolean condition = true;
        public int regainCount = 0;
        public int regainTime = 0;
        public List<InstallTime> insTime;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(60);
            sb.append("[condition:")
            .append(condition)
            .append(tag)
            .append("regainCount:")
            .append(regainCount)
            .append(tag)
            .append("regainTime:")
            .append(regainTime)
            .append(tag);

            // A null insTime list adds nothing, so the output ends after regainTime. An empty list
            // prints just the parentheses, and a null entry prints null for both of its values.
            if (insTime != null) {
                sb.append("(");
                for (InstallTime it : insTime) {
                    sb.append("insTime:")
                            .append(it == null ? null : it.insTiming)
                            .append(tag)
                            .append("insExtra:")
                            .append(it == null ? null : it.insExtra)
                            .append(tag);
                }
                sb.append(")");
            }
            return sb.append("]").toString();
        }
    }

    /**
     * Padding size and hash values held as longs; toString lists all three, each followed by the
     * shared tag.
     */
    public static class PaddingProperty{
        public long paddingSize;
        public long paddingSha256;
        public long patchSha256;

        @Override
        public String toString() {
            return "[paddingSize:"+ paddingSize +tag +"paddingSha256:"+ paddingSha256 +tag +"patchSha256:"+ patchSha256 +tag +"]";
        }
    }

    /**
     * Defaults to a comma and a space and is read by every toString in this class and its nested
     * classes.
     */
    protected static String tag = ", ";
    /**
     * Starts at -1; the parser in NormalRequestApp replaces it with 200, 210 or 300 rather than
     * the raw server code.
     */
    public int stat = -1;
    public String msg = null;
    public String filename = null;
    public int vercode = 0;
    public String vername = null;
    public String durl = null;
    public String patch = null;
    /**
     * size, patchSize and paddingSize start at -1 and are the three candidates that getRealSize
     * chooses from.
     */
    public int size = -1;
    public int patchSize = -1;
    public int level = -1;
    /**
     * The parser stores the received level in both originalLevel and level.
     */
    public int originalLevel = -1;
    public String description = null;
    public PatchProperty patchProperties = null;
    public PaddingProperty paddingProperty = null;
    /**
     * A non-empty padding string makes getRealSize report paddingSize.
     */
    public String padding ;
    public int paddingSize = -1;
    public String paddingSha256;
    public boolean needUpdate = false;
    public boolean willShowDialog = false;
    public boolean haveToasted = false;
    public boolean userMode = false;
    public int modeFlag = 0;
    public PushMsgInfo mPushUpdateInfo;
    public boolean isSlient = false;
    public int appstoreUpdate;
    public int allowSiUpdate = 0;
    public boolean isInstallOptimal;
    public int showSilentGuide;
    public int showAppstoreGuide;
    public int directDownload = 0;
    public int silentUpgradeNetConfig = 0;
    public int silentDownUpgradeReason;
    public SilentInstallConfig sic;
    public long truncateTime = -1;
    public long requestTime = -1;
    public long silentCurrentDownTime;
    public long silentDownloadTime;
    public String redirectUrl;
    private String pkgName;
    /**
     * Named md5 but read and written through getSha256 and setSha256, and the parser stores
     * apkSha256 here; patchMd5 likewise backs the patch hash accessors.
     */
    public String md5 = null;
    public String patchMd5 = null;
    protected String th_param;
    protected boolean isJumpToStore;


    public AppUpdateInfo() {
    }

    /**
     * Assigns the static separator, so it changes the output of every AppUpdateInfo and nested
     * config, not only this object; every other field keeps its default.
     */
    public AppUpdateInfo(String tag) {
        AppUpdateInfo.tag = tag;
    }

    /**
     * Sets only the status; every other field keeps its default.
     */
    public AppUpdateInfo(int status) {
        this.stat = status;
    }

    /**
     * Subclasses return a new object of their own type.
     */
    public abstract AppUpdateInfo newInstance();

    public String getPkgName() {
        return pkgName;
    }

    /**
     * A non-empty padding wins over a non-empty patch, which wins over the full apk. For example,
     * with padding empty, patch set, patchSize 1200 and size 9000, the result is 1200. With
     * padding set, paddingSize is returned even if it is still -1.
     */
    public long getRealSize(){
        return !TextUtils.isEmpty(padding)?paddingSize:!TextUtils.isEmpty(patch)?patchSize:size;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getSha256(){
        return md5;
    }

    public void setSha256(String sha256){
        this.md5 = sha256 ;
    }

    public String getPatchSha256() {
        return patchMd5;
    }

    /**
     * Null when no patch properties are attached.
     */
    public String getPatchVersion(){
        return patchProperties!=null?patchProperties.patchVersion:null;
    }

    public void setPatchSha256(String patchSha256){
        this.patchMd5 = patchSha256;
    }

    /**
     * Prints each listed field followed by the shared tag. md5 and patchMd5 go through the hash
     * getters, and the nested objects use their own toString, or print null when absent.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(200);
        sb.append("[")
            .append("stat:")
            .append(stat)
            .append(tag)

            .append("msg:")
            .append(msg)
            .append(tag)

            .append("filename:")
            .append(filename)
            .append(tag)

            .append("vercode:")
            .append(vercode)
            .append(tag)

            .append("vername:")
            .append(vername)
            .append(tag)

            .append("durl:")
            .append(durl)
            .append(tag)

            .append("patch:")
            .append(patch)
            .append(tag)

            .append("patchProperties:")
            .append(patchProperties)
            .append(tag)

            .append("paddingProperties:")
            .append(paddingProperty)
            .append(tag)

            .append("size:")
            .append(size)
            .append(tag)

            .append("md5:")
            .append(getSha256())
            .append(tag)

            .append("patchSize:")
            .append(patchSize)
            .append(tag)

            .append("patchMd5:")
            .append(getPatchSha256())
            .append(tag)

            .append("level:")
            .append(level)
            .append(tag)

            .append("description:")
            .append(description)
            .append(tag)

            .append("isSlient:")
            .append(isSlient)
            .append(tag)

            .append("isInstallOptimal:")
            .append(isInstallOptimal)
            .append(tag)

            .append("appstoreUpdate:")
            .append(appstoreUpdate)
            .append(tag)

            .append("isJumpToStore:")
            .append(isJumpToStore)
            .append(tag)

            .append("th_param:")
            .append(th_param)
            .append(tag)

            .append("showSilentGuide:")
            .append(showSilentGuide)
            .append(tag);

        sb.append("sic:");

        sb.append(sic==null?null:sic.toString())
            .append(tag);

        sb.append("]");
        return sb.toString();
    }

    /**
     * Subclasses cannot override this getter; the flag is written only through setJumpToStore.
     */
    public final boolean isJumpToStore() {
        return isJumpToStore;
    }

    public void setJumpToStore(boolean isJump) {
        this.isJumpToStore = isJump;
    }

    public final String getThParam() {
        return th_param;
    }

    public void setThParam(String th_param) {
        this.th_param = th_param;
    }
}
