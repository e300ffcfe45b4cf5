package displayutil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import screeninfo.ScreenSize;

/**
 * A screen's aspect ratio as "N:9", N the long side over the short side times 9 to one decimal
 * (no decimal when it is whole): 2340 x 1080 gives "19.5:9", 1920 x 1080 "16:9"; "0:0" for a size
 * with a zero side.
 */
public class RatioCalculator {
    private final ScreenSize size;

    public RatioCalculator(ScreenSize size) {
        this.size = size;
    }

    public String calculate() {
        int longSide = Math.max(size.getWidth(), size.getHeight());
        int shortSide = Math.min(size.getWidth(), size.getHeight());
        if (shortSide <= 0) {
            return "0:0";
        }
        BigDecimal n = BigDecimal.valueOf(longSide * 9L).divide(BigDecimal.valueOf(shortSide), 1, RoundingMode.HALF_UP);
        return n.stripTrailingZeros().toPlainString() + ":9";
    }
}
