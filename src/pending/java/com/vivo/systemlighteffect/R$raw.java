/*
 * Maps raw resource names to integer resource ids, one static int field per name, inside a class
 * that cannot be instantiated.
 */
package com.vivo.systemlighteffect;

/**
 * The fields are static but not final, so they are not compile-time constants: callers read the
 * current value at run time, and any assignment would change the id that every reader sees.
 */
public final class R$raw {
    /**
     * Each value must stay paired with its name; swapping two values would make one name resolve
     * to the other resource without any error.
     */
    public static int arc_board_light = 2131689472;
    public static int arc_trans_board_light = 2131689473;
    public static int background_diffusion_in = 2131689474;
    public static int base_color_plate_effect = 2131689475;
    public static int base_color_plate_frag = 2131689476;
    public static int big_island_diffuse_light = 2131689477;
    public static int bubble_ambient_light = 2131689479;
    public static int bubble_gradient_light = 2131689480;
    public static int cicle_transition_light_gradient_effect = 2131689481;
    public static int circle_gradient = 2131689482;
    public static int color_gradient_alpha = 2131689483;
    public static int edge_light_gradient_effect = 2131689492;
    public static int flow_effect = 2131689493;
    public static int flow_full = 2131689494;
    public static int flow_full_random = 2131689495;
    public static int flow_full_random_shadow = 2131689496;
    public static int flow_trial = 2131689497;
    public static int flow_trial2 = 2131689498;
    public static int flow_trial_color = 2131689499;
    public static int flow_trial_highlight = 2131689500;
    public static int fluctuate_board_light = 2131689501;
    public static int gauss_blur2_frag = 2131689502;
    public static int gauss_blur_frag = 2131689503;
    public static int gauss_blur_horizontal_effect = 2131689504;
    public static int gauss_blur_vertical_effect = 2131689505;
    public static int generating_ctrl = 2131689506;
    public static int generating_ctrl_icon = 2131689507;
    public static int global_color_mask_node_effect = 2131689508;
    public static int global_light_color_table_frag = 2131689509;
    public static int global_light_effect = 2131689510;
    public static int global_light_effect_gl = 2131689511;
    public static int global_light_inner_node_effect = 2131689512;
    public static int global_light_node_effect = 2131689513;
    public static int global_light_wave_effect_gl = 2131689514;
    public static int global_light_with_warping_effect = 2131689515;
    public static int gradient = 2131689516;
    public static int gradient_board_mask_light = 2131689517;
    public static int gradient_effect = 2131689518;
    public static int inner_stroke_highlight = 2131689519;
    public static int loading_diffusion_shader = 2131689520;
    public static int outline_gradient_effect = 2131689529;
    public static int oval_gradient = 2131689530;
    public static int panel_light_blur_effect = 2131689531;
    public static int recognition_color_diffusion_effect = 2131689532;
    public static int recognition_effect = 2131689533;
    public static int recognition_ripple2_effect = 2131689534;
    public static int recognition_ripple_effect = 2131689535;
    public static int shadow_effect = 2131689536;
    public static int small_island_diffuse_light = 2131689537;
    public static int smear_glow_gradient_effect = 2131689538;
    public static int smear_gradient_effect = 2131689539;
    public static int sprite_frame = 2131689540;
    public static int square_gradient = 2131689541;
    public static int test_particle = 2131689542;
    public static int waves_scan_light_effect = 2131689582;

    /**
     * The private constructor means no instances exist; the class serves only as a namespace for
     * the static ids.
     */
    private R$raw() {
    }
}
