/*
 * Wraps the rest of the chain in a fixed sequence of fallback attempts for failed requests. Each
 * attempt goes through tryProceed, which turns an IOException into a null response and keeps the
 * exception per thread. intercept then checks step by step whether the response is still null and
 * what trace.getDnsType() and HttpDnsConfig report, sets flags on the call, and retries, switches
 * to a BackupHostProvider host or tries the ip guarantee path. A null result after all steps
 * throws the last stored IOException.
 */
package network.interceptor;

import android.text.TextUtils;

import app.network.dns.HostCacheStore;
import app.network.dns.HttpDnsConfig;

import backup.BackupHostProvider;

import com.vivo.network.okhttp3.a0_2;
import com.vivo.network.okhttp3.d_2;
import com.vivo.network.okhttp3.o_2;
import com.vivo.network.okhttp3.t_2;
import com.vivo.network.okhttp3.y_2;

import dalrelor.DalreLorStrategyManager;

import java.io.IOException;
import java.util.ArrayList;

import common.AppConfig;
import log.Logger;

/**
 * 请求失败后按 dns 类型和策略重试，必要时切换备用域名或尝试 ip 保障策略
 */
public class RetryAndChangeUrlInterceptor implements t_2 {
    /**
     * 每次失败都要上报fail
     */
    private void markDnsFailed(y_2 request) {
        // Requests without a url or with an empty host are skipped, so nothing is reported to
        // HostCacheStore for them.
        if (request == null || request.j() == null || TextUtils.isEmpty(request.j().m())) {
            return;
        }
        int type = AppConfig.getInstance().getHttpDnsType();
        HostCacheStore.getInstance().reportFailure(request.j().m(), type);
    }

    @Override
    public a0_2 intercept(a_2 chain) throws IOException {
        a0_2 response = null;
        y_2 request = chain.l();
        d_2 call = chain.call();
        o_2 trace = call.L();
        // A fresh empty IOException is stored for each intercept, so an exception left from an
        // earlier request on the same thread is not the one thrown here.
        lastFailure.set(new IOException());

        response = tryProceed(chain, request);
        // With allowRetry false, the first failure is reported and thrown at once, and none of the
        // fallback steps run.
        if (response == null && !allowRetry) {
            Logger.e("RetryAndChangeUrlInterceptor", "do not allow retry");
            markDnsFailed(request);
            throw lastFailure.get();
        }

        // Each step below calls getDnsType() again instead of keeping one value, and every step
        // requires a null response, so a later step only runs if all earlier attempts failed.
        if (response == null && trace.getDnsType() == 6) {
            Logger.e("RetryAndChangeUrlInterceptor",
                    "need try net dns due to ip direct first has failed");
            call.N(true);
            response = tryProceed(chain, request);
        }

        if (response == null && trace.getDnsType() == -1) {
            Logger.e("RetryAndChangeUrlInterceptor",
                    "need try net dns due to dns cache has failed");
            markDnsFailed(request);
            call.G(true);
            response = tryProceed(chain, request);
        }

        // This step takes the backup domain for dns type 4 or 5 under any strategy; the next step
        // does the same for type 0 only when the strategy is 0.
        if (response == null && HttpDnsConfig.getInstance().isBackupDomainEnabled() && (trace.getDnsType() == 4 || trace.getDnsType() == 5)) {
            Logger.e("RetryAndChangeUrlInterceptor",
                    "had try local dns but failed and can not use http dns, so try alternate domain");
            markDnsFailed(request);
            response = proceedWithAlternateDomain(chain, request);
            call.K(true);
        }

        if (HttpDnsConfig.getInstance().getDnsStrategy() == 0 && response == null && trace.getDnsType() == 0 && HttpDnsConfig.getInstance().isBackupDomainEnabled()) {
            Logger.e("RetryAndChangeUrlInterceptor",
                    "had try local dns but failed, so try alternate domain");
            markDnsFailed(request);
            response = proceedWithAlternateDomain(chain, request);
            call.K(true);
        }

        // Under strategy 1, a null response with type 0 gets one more tryProceed after
        // call.r(true); if the type is then 1 and backup domains are enabled, call.r(false) is set
        // before the backup host is tried.
        if (HttpDnsConfig.getInstance().getDnsStrategy() == 1) {
            if (response == null && trace.getDnsType() == 0) {
                Logger.e("RetryAndChangeUrlInterceptor",
                        "local dns success but the response is null, so try http dns");
                markDnsFailed(request);
                call.r(true);
                response = tryProceed(chain, request);
            }

            if (response == null && trace.getDnsType() == 1 && HttpDnsConfig.getInstance().isBackupDomainEnabled()) {
                Logger.e("RetryAndChangeUrlInterceptor",
                        "had try local and http dns, but still failed, try back domain");
                markDnsFailed(request);
                call.r(false);
                //访问备份域名
                response = proceedWithAlternateDomain(chain, request);
                call.K(true);
            }
        }

        // Strategy 2 mirrors strategy 1, using types 3 and 2 and call.B in place of call.r.
        if (HttpDnsConfig.getInstance().getDnsStrategy() == 2) {
            if (response == null && trace.getDnsType() == 3) {
                Logger.e("RetryAndChangeUrlInterceptor",
                        "http dns success but the response is null, so try local dns");
                markDnsFailed(request);
                call.B(true);
                response = tryProceed(chain, request);
            }

            if (response == null && trace.getDnsType() == 2 && HttpDnsConfig.getInstance().isBackupDomainEnabled()) {
                Logger.e("RetryAndChangeUrlInterceptor",
                        "had try local and http dns, but still failed, try back domain");
                markDnsFailed(request);
                call.B(false);
                //访问备份域名
                response = proceedWithAlternateDomain(chain, request);
                call.K(true);
            }
        }


        if (shouldTryIpGuaranteed(chain, request, response)) {
            Logger.e("RetryAndChangeUrlInterceptor", "had try ip guaranteed strategy");
            markDnsFailed(request);
            call.H(true);
            response = tryProceed(chain, request);
        }

        if (response == null) {
            markDnsFailed(request);
            // lastFailure holds the most recent IOException from tryProceed on this thread. If no
            // try threw, it is the empty IOException set at the start of intercept.
            throw lastFailure.get();
        }

        return response;
    }

    /**
     * True only when the response is null, chain.call().C() is false, ip guarantee is enabled in
     * HttpDnsConfig, and DalreLorStrategyManager holds at least one address for the host; a null
     * host gives false.
     */
    private boolean shouldTryIpGuaranteed(a_2 chain, y_2 request,
                                          a0_2 tResponse) {
        if (tResponse == null
                && !chain.call().C()
                && HttpDnsConfig.getInstance().isIpGuaranteeEnabled()) {
            String host = request.j().m();
            if (host != null) {
                ArrayList<?> addresses =
                        DalreLorStrategyManager.getInstance().getAddresses(host);
                return addresses != null && !addresses.isEmpty();
            }
        }
        return false;
    }

    private a0_2 proceedWithAlternateDomain(a_2 chain, y_2 oldRequest) throws IOException {
        String backupUrl = getBackupUrl(oldRequest);
        // With no backup host, null is returned rather than sending an empty URL.
        if (TextUtils.isEmpty(backupUrl)) {
            return null;
        }

        y_2 newRequest = oldRequest.g().l(backupUrl).b();
        a0_2 tResponse = tryProceed(chain, newRequest);
        // A failure on the backup host is reported under that host; the caller's markDnsFailed has
        // already reported the original host.
        if (tResponse == null) {
            int isUseHttpDns = AppConfig.getInstance().getHttpDnsType();
            HostCacheStore.getInstance().reportFailure(newRequest.j().m(), isUseHttpDns);
            return null;
        }
        return tResponse;
    }

    /**
     * Never throws IOException: the exception is kept in lastFailure and null is returned, which
     * lets intercept chain its fallback checks on response == null.
     */
    private a0_2 tryProceed(a_2 chain, y_2 request) {
        a0_2 tResponse = null;
        try {
            tResponse = chain.b(request);
        } catch (IOException e) {
            lastFailure.set(e);
        }
        return tResponse;
    }

    /**
     * ThreadLocal, so concurrent intercept calls on different threads each see only their own last
     * failure.
     */
    private final ThreadLocal<IOException> lastFailure = new ThreadLocal<IOException>();

    public RetryAndChangeUrlInterceptor(
            boolean allowRetry
    ) {
        this.allowRetry = allowRetry;
    }

    private final boolean allowRetry;


    /**
     * 返回替换为备用域名后的 url，没有备用域名时返回 null
     */
    private String getBackupUrl(y_2 request) {
        // Returns null when BackupHostProvider has no backup host; buildAlternateUrl can still
        // return an empty string, and proceedWithAlternateDomain treats both as having no backup.
        String url = request.j().toString();
        String host = request.j().m();
        String backupHost = BackupHostProvider.getInstance().getBackupHost(host);
        if (!TextUtils.isEmpty(backupHost)) {
            return buildAlternateUrl(backupHost, url);
        }
        return null;
    }

    /**
     * 新的host信息 替换原来的host信息
     */
    private String buildAlternateUrl(String newHost, String url) {
        String retUrl = "";
        if (TextUtils.isEmpty(newHost)
                || TextUtils.isEmpty(url)
                || url.indexOf("//") == -1) {
            return retUrl;
        }
        // The split happens on the first "//" only, so the rest of the url is kept whole.
        String[] urlArray = url.split("//", 2);
        String domainNewUrl = urlArray[0] + "//";
        retUrl = domainNewUrl + newHost;
        if (urlArray.length >= 1 && urlArray[1].indexOf("/") != -1) {
            String tempUrl = urlArray[1];
            String[] newUrlArray = tempUrl.split("/");
            if (newUrlArray.length > 1) {
                for (int i = 1; i < newUrlArray.length; i++) {
                    retUrl = retUrl + "/" + newUrlArray[i];
                }
            }
        }
        return retUrl;
    }
}
