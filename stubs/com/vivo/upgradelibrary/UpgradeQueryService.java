package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * Stand-in for the phone maker's upgrade service: the upgrade library's query chain (its request
 * managers and chains) and the upgrade server's address are not in the first commit, and no
 * upgrade server answers on this machine. A query is answered as the server answers a package with
 * no newer version: a success without data (stat 200, as NormalRequestApp maps "retcode 0" with no
 * "data"), so nothing is to be updated.
 */
public final class UpgradeQueryService {

    private UpgradeQueryService() {
    }

    public static AppUpdateInfo query(String pkgName, int flag) {
        AppUpdateInfo info = new QueryResult();
        info.setPkgName(pkgName);
        info.stat = 200;
        info.needUpdate = false;
        info.userMode = (flag & UpgradeConfigure.FLAG_USER_MODE) == UpgradeConfigure.FLAG_USER_MODE;
        info.modeFlag = flag;
        return info;
    }

    private static final class QueryResult extends AppUpdateInfo {
        @Override
        public AppUpdateInfo newInstance() {
            return new QueryResult();
        }
    }
}
