/*
 * Resolves a host name through HTTP DNS by posting a signed JSON query to each configured server
 * in turn and parsing the reply into a HostCacheEntry. lookupAddresses first requires a non-empty
 * server list and secret key, then calls resolve. resolve loops over the servers, builds each URL
 * with buildRequestUrl, sends the query with queryServer and stops at the first entry that has
 * IPs. Outcomes are recorded on the DnsEventReporter passed through every step. One OkHttpClient,
 * built lazily, is shared by all instances.
 */
package net.selrenix;

import android.text.TextUtils;

import app.network.dns.DnsCacheParser;
import app.network.dns.DnsResultCode;
import app.network.dns.DnsSignature;
import app.network.dns.HostCacheEntry;
import app.network.dns.HostParser;
import app.network.dns.HttpDnsConfig;
import app.network.dns.HttpDnsSigner;

import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;

import network.capture.DnsEventReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import util.EmptyBody;

import util.AppExecutor;
import support.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsResolver
{

    /**
     * Static, so it is built once on the first query and then reused by every resolver.
     */
    private static OkHttpClient client = null;

    public HttpDnsResolver()
    {
    }

    /**
     * The prefix follows the HTTPS switch and is also recorded on the reporter; the URL is prefix
     * + s + "/index", so server s gives the prefix, then s, then "/index".
     */
    private String buildRequestUrl(String s, String s1, DnsEventReporter dnseventreporter)
    {
        String prefix;
        if (HttpDnsConfig.getInstance().isHttpsEnabled())
        {
            dnseventreporter.setUrlPrefix(DnsResultCode.HTTPS_PREFIX);
            prefix = DnsResultCode.HTTPS_PREFIX;
        } else
        {
            dnseventreporter.setUrlPrefix(DnsResultCode.HTTP_PREFIX);
            prefix = DnsResultCode.HTTP_PREFIX;
        }
        return (new StringBuilder()).append(prefix).append(s).append("/index").toString();
    }

    /**
     * True only when the configured list is non-empty and contains the host exactly; a null or
     * empty list rejects every host.
     */
    private boolean isAllowedHost(String s)
    {
        ArrayList arraylist = HttpDnsConfig.getInstance().getDnsServerList();
        return arraylist != null && arraylist.size() > 0 ? arraylist.contains(s) : false;
    }

    /**
     * Returns "" without sending anything when signing fails or there is no context; any failure
     * while building or sending the request is wrapped in IOException for resolve to record. s2 is
     * sent as the Host header, and "httpdns.example" is used when EmptyBody reports it empty.
     */
    private String queryServer(String s, String s1, String s2, DnsEventReporter dnseventreporter)
        throws IOException
    {
        DnsSignature signature = HttpDnsSigner.sign(HttpDnsConfig.getInstance().getSecretKey(), s1);
        if (signature == null)
        {
            Logger.warn("VivoHttpDns", "sign failed");
            return "";
        }
        if (AppExecutor.getContext() == null)
        {
            return "";
        }
        if (EmptyBody.isEmpty(s2))
        {
            s2 = "httpdns.example";
        }
        if (client == null)
        {
            client = (new OkHttpClient.Builder()).j(3L, TimeUnit.SECONDS).t(3L, TimeUnit.SECONDS).hostnameVerifier(new HostnameVerifier() {

                public boolean verify(String s3, SSLSession sslsession)
                {
                    // A TLS host passes only if it is one of the configured DNS servers and the
                    // platform's default verifier also accepts the session.
                    return isAllowedHost(s3) && HttpsURLConnection.getDefaultHostnameVerifier().verify(s3, sslsession);
                }
            }
).build();
        }
        try
        {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("query", 4);
            jsonobject.put("host", s1);
            jsonobject.put("timestamp", signature.getTimestamp());
            jsonobject.put("sign", signature.getSign());
            jsonobject.put("from", AppExecutor.getContext().getPackageName());
            RequestBody requestbody = RequestBody.create(MediaType.d("application/json"), jsonobject.toString());
            Request request = (new Request.Builder()).l(s).a("Accept-Language", "zh-CN,zh;q=0.9").a("Host", s2).g(requestbody).build();
            Response response = client.newCall(request).execute();
            dnseventreporter.setResponseCode(response.m());
            return response.k().w();
        }
        catch (Exception exception)
        {
            throw new IOException(exception);
        }
    }

    /**
     * Returns null as soon as the loop reaches a server equal to the requested host, so servers
     * earlier in the list will already have been queried. An IOException or JSONException from one
     * server is recorded, and the loop moves on to the next server.
     */
    public synchronized HostCacheEntry resolve(String s, DnsEventReporter dnseventreporter)
    {
        HostParser hostparser = new DnsCacheParser();
        ArrayList arraylist = HttpDnsConfig.getInstance().getDnsServerList();
        HostCacheEntry result = null;
        HostCacheEntry hostcacheentry = null;
        if (arraylist != null && arraylist.size() > 0)
        {
            // Example with servers A and B: if A throws, the result code is set to IO_ERROR; if B
            // then yields an entry with IPs, the code becomes SUCCESS, the loop breaks and B's
            // entry is used.
            for (String s1 : (ArrayList<String>) arraylist)
            {
                try
                {
                    if (TextUtils.equals(s, s1))
                    {
                        Logger.info("VivoHttpDns", "can not use http dns because the request domain equals to http dns server");
                        return null;
                    }
                    dnseventreporter.setServerHost(s1);
                    hostcacheentry = hostparser.parse(queryServer(buildRequestUrl(s1, s, dnseventreporter), s, s1, dnseventreporter));
                    if (hostcacheentry == null)
                    {
                        dnseventreporter.setResultCode(DnsResultCode.EMPTY_RESULT);
                    }
                    if (hostcacheentry != null && !hostcacheentry.hasNoIps())
                    {
                        dnseventreporter.setResultCode(DnsResultCode.SUCCESS);
                        break;
                    }
                }
                catch (IOException ioexception)
                {
                    Logger.error("VivoHttpDns", ioexception);
                    dnseventreporter.setResultCode(DnsResultCode.IO_ERROR);
                }
                catch (JSONException jsonexception)
                {
                    Logger.error("VivoHttpDns", jsonexception);
                    dnseventreporter.setResultCode(DnsResultCode.JSON_ERROR);
                }
            }
        }
        // hostcacheentry holds the last parse result. An entry with no IPs is turned into null
        // with EMPTY_RESULT; otherwise it is returned as is, which is null when no server produced
        // an entry.
        if (hostcacheentry != null && hostcacheentry.hasNoIps())
        {
            dnseventreporter.setResultCode(DnsResultCode.EMPTY_RESULT);
            Logger.warn("VivoHttpDns", "http dns result ip is empty");
        } else
        {
            result = hostcacheentry;
        }
        return result;
    }

    public String[] lookupAddresses(String s, DnsEventReporter dnseventreporter)
    {
        if (HttpDnsConfig.getInstance().getDnsServerList().size() == 0 || HttpDnsConfig.getInstance().getSecretKey().isEmpty())
        {
            dnseventreporter.setResultCode(DnsResultCode.NO_CONFIG);
            return null;
        }
        HostCacheEntry hostcacheentry = resolve(s, dnseventreporter);
        if (hostcacheentry == null || hostcacheentry.hasNoIps())
        {
            return null;
        } else
        {
            return hostcacheentry.getIps();
        }
    }


}
