// Stand-in for the phone maker's network capture hook (network.capture.ReportListener), which its
// okhttp build calls with a JSON report of each call; the served okhttp3 makes no such report.
package network.capture;

import org.json.JSONObject;

import okhttp3.Response;

public interface ReportListener {
    void onReportData(Response response, JSONObject json);
}
