/*
 * Builds short promotional lines for an ad's app from its ADModel and turns raw download counts
 * into compact text. buildAdPromoTexts reads the app info once, adds optional lines only when
 * their field has a value, then adds two fixed lines; it uses the private formatCount for the
 * download figure.
 */
package com.vivo.adsdk.ads.immersive.utlis;

import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AdTextUtils {

    /**
     * Returns an empty list when the model or its app info is null. Otherwise the list holds two
     * to six entries in this order: slogan, score, download count, app name, then the two constant
     * lines, which are added whatever the other fields hold.
     */
    public static List<String> buildAdPromoTexts(ADModel adModel) {
        List<String> promoTexts = new ArrayList<>();
        if(adModel != null) {
            ADAppInfo appInfo = adModel.getAppInfo();
            if(appInfo != null){

                if (!TextUtils.isEmpty(appInfo.getPromoteSlogan())) {
                    promoTexts.add(appInfo.getPromoteSlogan());
                }

                // A score of exactly zero counts as absent, so no score line is added.
                if (appInfo.getScore() != 0f) {
                    String scoreText = String.format("热门应用评分%s", appInfo.getScore());
                    promoTexts.add(scoreText);
                }

                if (!TextUtils.isEmpty(appInfo.getDownloadCount())) {
                    String downloadCount = formatCount(appInfo.getDownloadCount());
                    String downloadCountText = String.format("累积下载%s", downloadCount);
                    promoTexts.add(downloadCountText);
                }

                if(!TextUtils.isEmpty(appInfo.getName())){
                    String appName = appInfo.getName();
                    String promoText = String.format("赶紧一起下载%s吧", appName);
                    promoTexts.add(promoText);
                }

                String promoText = "宝藏应用，可别错过";
                promoTexts.add(promoText);

                promoText = "OMG，这也太好用了吧";
                promoTexts.add(promoText);
            }
        }
        return promoTexts;
    }

    /**
     * Scales a numeric count string into units of ten thousand or a hundred million, with two
     * decimals rounded half up, and adds the matching unit suffix; text that does not parse as a
     * number comes back unchanged. For "123456" the value is 12.35 ten-thousands, and 12.35 /
     * 10000 rounds to 0.00, so the result is "12.35万".
     */
    private static String formatCount(String countNum){

        try {
            BigDecimal countValue = new BigDecimal(countNum);
            BigDecimal base1 = new BigDecimal(1);
            BigDecimal base10000 = new BigDecimal(10000);
            // Rounding happens before the comparison, so 9995 becomes 1.00 and is shown as "1.00万"
            // rather than as a plain count.
            BigDecimal tenThousands = countValue.divide(base10000, 2, BigDecimal.ROUND_HALF_UP);
            if (tenThousands.compareTo(base1) >= 0) {
                BigDecimal hundredMillions = tenThousands.divide(base10000, 2, BigDecimal.ROUND_HALF_UP);
                if (hundredMillions.compareTo(base1) >= 0) {
                    countNum = hundredMillions + "亿";
                } else {
                    countNum = tenThousands + "万";
                }
            } else {
                // Below ten thousand the parsed value is printed as it is, so "5000" becomes
                // "5000次".
                countNum = countValue + "次";
            }
        }catch (NumberFormatException e){
            return countNum;
        }

        return countNum;
    }

}
