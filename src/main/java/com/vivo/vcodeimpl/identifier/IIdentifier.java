package com.vivo.vcodeimpl.identifier;

/**
 * The device identifiers the app hands the analytics tracker at its start; each may be null when
 * the app has none or may not give it.
 */
public interface IIdentifier {
    String getSN();

    String getAaid();

    String getGaid();

    String getOaid();

    String getVaid();

    String getDid();

    String getGuid();

    String getEmmcid();

    String getAsid();
}
