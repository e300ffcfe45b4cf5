/*
 * Holds one spring's parameters in three forms: Rebound tension and friction, stiffness and
 * damping ratio, and After Effects frequency and decay. Most static factories take one form and
 * fill the others through the converter classes. fromOrigamiTensionAndFriction and
 * fromBouncinessAndSpeed set only tension and friction, leaving the other fields at 0.
 */
package com.vivo.ic.rebound.springkit.rebound;

import com.vivo.ic.rebound.springkit.utils.converter.AfterEffectValueConversion;
import com.vivo.ic.rebound.springkit.utils.converter.BouncyConversion;
import com.vivo.ic.rebound.springkit.utils.converter.GoogleValueConversion;
import com.vivo.ic.rebound.springkit.utils.converter.OrigamiValueConverter;
import com.vivo.ic.rebound.springkit.utils.converter.ReboundValueConversion;

/**
 * 弹簧"基础配置"
 * 在Origami中，"弹簧"的配置共有两种：简化配置（Origami PopAnimation）和基础配置（Rebound）
 * <p>
 */
public class SpringConfig {
    /**
     * "基础配置"属性
     */
    // 张力（Rebound)或弹簧运动的频率
    public double tension;
    // 摩擦力（Rebound)或弹簧的阻尼率
    public double friction;

    /**
     * "基础配置"属性
     * 类Origami"基础配置"属性
     */
    // 劲度系数（类Origami)或弹簧运动的频率
    public double stiffness;
    // 阻力系数（类Origami)或弹簧的阻尼率
    public double damping;

    /**
     * "基础配置"属性
     * AfterEffects属性
     */
    public double freq;
    public double decay;

    // 默认Rebound"基础配置"
    public static SpringConfig defaultConfig = new SpringConfig(176, 26);

    /**
     * 构造"基础配置"
     *
     * @param tension  张力（Rebound)或弹簧运动的频率
     * @param friction 摩擦力（Rebound)或弹簧的阻尼率
     */
    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    /**
     * The flag value is ignored; an int third argument only selects this overload, while a float
     * selects the next one, which sets freq and decay instead.
     */
    public SpringConfig(double stiffness, double damping, int flag) {
        this.stiffness = stiffness;
        this.damping = damping;
    }
    public SpringConfig(double freq, double decay, float flag) {
        this.freq = freq;
        this.decay = decay;
    }
    public static SpringConfig fromAfterEffectFreqAndDecay(double freq, double decay){
        SpringConfig config = new SpringConfig(freq, decay, 1.0f);
        // Stiffness and damping ratio are derived first because the tension and friction
        // conversions below read them from config.
        config.stiffness = GoogleValueConversion.stiffnessFromAfterEffect(freq, decay);
        config.damping = GoogleValueConversion.dampingRatioFromAfterEffect(decay);
        config.tension= ReboundValueConversion.tensionFromStiffness( config.stiffness);
        config.friction = ReboundValueConversion.frictionFromDampingRatio(config.damping, config.stiffness);
        return config;
    }

    /**
     * 构造"简化配置"
     *
     * @param bounciness 弹跳度
     * @param speed      弹簧初始速度
     */
    public static SpringConfig fromBouncinessAndSpeed(double bounciness, double speed) {
        // Bounciness and speed become Origami-scale tension and friction, which the next call
        // converts to Rebound values.
        BouncyConversion bouncyConversion = new BouncyConversion(speed, bounciness);
        return fromOrigamiTensionAndFriction(
                bouncyConversion.getBouncyTension(),
                bouncyConversion.getBouncyFriction());
    }

    public static SpringConfig fromGoogleDampingRatioAndStiffness(double dampingRatio, double stiffness){
        // Stiffness is passed first with int 1 to hit the stiffness/damping constructor, so the
        // order is reversed from this method's arguments.
        SpringConfig config = new SpringConfig(stiffness, dampingRatio,1);
        // Decay must be computed before freq, because freq is derived from it.
        config.decay= AfterEffectValueConversion.decayFromGoogle(config.stiffness, config.damping);
        config.freq=AfterEffectValueConversion.freqFromGoogle(config.stiffness, config.decay);
        config.tension= ReboundValueConversion.tensionFromStiffness(config.stiffness);
        config.friction=ReboundValueConversion.frictionFromDampingRatio(config.damping, config.stiffness);
        return config;
    }
    /**
     * 构造"基础配置"
     *
     * @param tension  张力（Orgamii)或劲度系数（类Origami）
     * @param friction 摩擦力（Orgamii)或阻尼系数（类Origami）
     */
    public static SpringConfig fromOrigamiTensionAndFriction(double tension, double friction) {
        return new SpringConfig(
                OrigamiValueConverter.tensionFromOrigamiValue(tension),
                OrigamiValueConverter.frictionFromOrigamiValue(friction));
    }

    public static SpringConfig fromReboundTensionAndFriction(double tension, double friction){
        SpringConfig config =  new SpringConfig(tension, friction);
        // The given Rebound pair is kept as is; stiffness and damping ratio are converted from it,
        // and then they feed decay and frequency, in that order.
        config.stiffness=GoogleValueConversion.stiffnessFromRebound(tension);
        config.damping=GoogleValueConversion.dampingRatioFromRebound(tension,friction);
        config.decay= AfterEffectValueConversion.decayFromGoogle(config.stiffness, config.damping);
        config.freq=AfterEffectValueConversion.freqFromGoogle(config.stiffness, config.decay);
        return config;
    }

    /**
     * 返回"基础配置"数值字符串
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        // freq and decay are not included in the text.
        return "tension,friction=[" + tension + "," + friction + "]"
                + "stiffness,damping=[" + stiffness + "," + damping + "]";
    }
}
