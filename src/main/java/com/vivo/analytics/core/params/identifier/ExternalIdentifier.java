package com.vivo.analytics.core.params.identifier;

import com.vivo.analytics.PublicApi;

/**
 * 提供给宿主的唯一ID Provider类。
 */
@PublicApi
public abstract class ExternalIdentifier {

    /**
     * 使用所有可以获取到的id(msa生成、自己生成)。
     */
    public static final int TYPE_IDENTIFIER_ALL = 2;

    /**
     * 使用msa生成的id。
     */
    public static final int TYPE_IDENTIFIER_MSA = 1;

    /**
     * 唯一ID 类型标志位, 默认为{@link #TYPE_IDENTIFIER_ALL}。
     *
     * @return 标识位
     */
    public int getIdentifierType() {
        // Subclasses override this to return TYPE_IDENTIFIER_MSA, which IdentifierUtils then
        // withholds during private tracking.
        return TYPE_IDENTIFIER_ALL;
    }

    /**
     * 宿主提供的 AAID。
     *
     * @return aaid
     */
    public String getAAID() {
        // All getters default to null. Hosts override only the ids they can supply.
        return null;
    }

    /**
     * 宿主提供的 EMMC id。
     *
     * @return emmcId
     */
    public String getEmmc_id() {
        return null;
    }

    /**
     * 宿主提供的 GUID。
     *
     * @return guid
     */
    public String getGUID() {
        return null;
    }

    /**
     * IMEI 输出。
     *
     * @return imei
     */
    public String getImei() {
        return null;
    }

    /**
     * 宿主提供的 OAID。
     *
     * @return oaid
     */
    public String getOAID() {
        return null;
    }

    /**
     * 宿主提供的 UDID。
     *
     * @return udid
     */
    public String getUDID() {
        return null;
    }

    /**
     * 宿主提供的 VAID。
     *
     * @return vaid
     */
    public String getVAID() {
        return null;
    }
}
