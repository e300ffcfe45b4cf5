/*
 * Builds one desensitization rule from one config entry: the entry key picks the rule type, and
 * its value picks the algorithm the rule is given. An empty or unrecognised algorithm name falls
 * back to RemoveHost. An unrecognised key yields null, so DesenManager drops that entry.
 */
package com.vivo.vcodeimpl.desen;

import android.text.TextUtils;

import com.vivo.vcodecommon.logcat.LogUtil;

import algorithm.DesensitizeHost;
import algorithm.FixedMaskHost;
import algorithm.HmacSha256Host;
import algorithm.MaskHost;
import algorithm.RemoveHost;

import rule.AddressRule;
import vcode.desen.rule.BankCardRule;
import vcode.desen.rule.EmailRule;
import rule.IdCardRule;
import rule.NameRule;
import rule.PhoneNumRule;
import rule.SalaryRule;
import vcode.desen.rule.SensitiveRule;
import rule.UrlRule;

/**
 * 实体工厂
 */
public class EntityFactory {
    private EntityFactory() {

    }

    private static class EntityFactoryHolder {
        private final static EntityFactory INSTANCE = new EntityFactory();
    }

    public static EntityFactory getInstance() {
        return EntityFactoryHolder.INSTANCE;
    }

    /**
     * The algorithm is built before the key is matched, so an unknown key still creates a host
     * that is then discarded. Note that the config key "creditCard" maps to BankCardRule.
     */
    public SensitiveRule createEntity(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        SensitiveRule entity = null;
        DesensitizeHost algorithm = createAlgorithm(key, defaultValue);
        switch (key) {
            case "idCard":
                entity = new IdCardRule(algorithm);
                break;
            case "phoneNum":
                entity = new PhoneNumRule(algorithm);
                break;
            case "email":
                entity = new EmailRule(algorithm);
                break;
            case "creditCard":
                entity = new BankCardRule(algorithm);
                break;
            case "url":
                entity = new UrlRule(algorithm);
                break;
            case "address":
                entity = new AddressRule(algorithm);
                break;
            case "salary":
                entity = new SalaryRule(algorithm);
                break;
            case "name":
                entity = new NameRule(algorithm);
                break;
            default:
                // no match
                LogUtil.i(DesenManager.TAG, "no match entity");
                break;
        }
        return entity;
    }

    /**
     * Only "fixedMask" passes the entity key to its host; the other hosts are built without
     * arguments. For example ("name", "mask") gives MaskHost, and ("name", "shuffle") falls to the
     * default and gives RemoveHost.
     */
    private DesensitizeHost createAlgorithm(String key, String defaultAlgorithm) {
        if (TextUtils.isEmpty(defaultAlgorithm)) {
            return new RemoveHost();
        }
        DesensitizeHost algorithm = null;
        switch (defaultAlgorithm) {
            case "remove":
                algorithm = new RemoveHost();
                break;
            case "mask":
                algorithm = new MaskHost();
                break;
            case "fixedMask":
                algorithm = new FixedMaskHost(key);
                break;
            case "hmacSha256":
                algorithm = new HmacSha256Host();
                break;
            default:
                algorithm = new RemoveHost();
                break;
        }
        return algorithm;
    }

}
