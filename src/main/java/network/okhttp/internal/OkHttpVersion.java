/*
 * Returns fixed version-code and user-agent strings; neither method reads any state.
 */
package network.okhttp.internal;

public abstract class OkHttpVersion {

    public static String getVersionCode(){
        String code = "40353";
        return code;
    }
    
    public static String getUserAgent() {
        return "okhttp/${okhttp-4.3.53}";
    }
}
