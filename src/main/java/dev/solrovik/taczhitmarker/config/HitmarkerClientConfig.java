/*
 * Builds one Forge client config spec in a static initializer and exposes each entry as a public
 * static handle whose get() returns the currently loaded value. Entries are defined in order on a
 * single builder. Each push opens a named section until the matching pop, so keys nest under
 * general, customcrosshair, timing, hitmarker and animations. The animation, skin and headshotSkin
 * entries are defined before any push and sit at the top level. SPEC is built last, so it contains
 * every entry defined above it.
 */
package dev.solrovik.taczhitmarker.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class HitmarkerClientConfig {

    /**
     * Assigned only at the end of the static block; Forge rejects reads of the handles below until
     * this spec has been registered and loaded.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Each handle is assigned once in the static block and is then used both as the config key and
     * as the reader of its value.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_HITMARKER;
    public static final ForgeConfigSpec.BooleanValue ENABLE_TACZ_HITMARKER;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_TACZ_GUN_IN_MAIN_HAND;
    public static final ForgeConfigSpec.EnumValue<HitmarkerAnimation> ANIMATION;
    public static final ForgeConfigSpec.EnumValue<HitmarkerSkin> SKIN;
    public static final ForgeConfigSpec.EnumValue<HeadshotSkin> HEADSHOT_SKIN;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_CROSSHAIR;
    public static final ForgeConfigSpec.BooleanValue ENABLE_TACZ_CROSSHAIR;
    public static final ForgeConfigSpec.BooleanValue AUTO_SCALE_CROSSHAIR;
    public static final ForgeConfigSpec.EnumValue<CrosshairStyle> CROSSHAIR_STYLE;
    public static final ForgeConfigSpec.DoubleValue CROSSHAIR_SCALE;

    /**
     * Durations in milliseconds for hit, headshot, kill and headshot kill. All four have a minimum
     * of 80. The two kill entries allow up to 1200 rather than 1000.
     */
    public static final ForgeConfigSpec.IntValue HIT_DURATION_MS;
    public static final ForgeConfigSpec.IntValue HEADSHOT_DURATION_MS;
    public static final ForgeConfigSpec.IntValue KILL_DURATION_MS;
    public static final ForgeConfigSpec.IntValue HEADSHOT_KILL_DURATION_MS;

    public static final ForgeConfigSpec.DoubleValue ARM_LENGTH;
    public static final ForgeConfigSpec.DoubleValue LINE_THICKNESS;
    public static final ForgeConfigSpec.DoubleValue MAX_ALPHA;
    public static final ForgeConfigSpec.DoubleValue CENTER_GAP;
    public static final ForgeConfigSpec.DoubleValue CENTER_Y_OFFSET;
    public static final ForgeConfigSpec.DoubleValue ANIMATION_STRENGTH;
    public static final ForgeConfigSpec.DoubleValue ANIMATION_SPEED;

    static {
        // The builder keeps a stack of section names, and the push and pop calls below edit that
        // stack.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // No section has been pushed yet, so these three enum keys are written at the root of the
        // file.
        ANIMATION = builder
                .comment("Animation used by the built-in CODM hitmarker.", "Allowed values: NONE, POP, EXPAND, CONTRACT, PULSE.")
                .defineEnum("animation", HitmarkerAnimation.POP);

        // The values listed in the comment match the constants of HitmarkerSkin; defineEnum takes
        // the enum class from the default value.
        SKIN = builder
                .comment("Visual style used by the custom hitmarker.", "Allowed values: DEFAULT, FADE.")
                .defineEnum("skin", HitmarkerSkin.DEFAULT);

        HEADSHOT_SKIN = builder
                .comment("Visual style used for headshot and headshot-kill hitmarkers.", "Allowed values: DEFAULT, DOUBLE_BAR.")
                .defineEnum("headshotSkin", HeadshotSkin.DEFAULT);

        // Every push must be matched by a pop before the next section begins, or later keys would
        // nest inside this section.
        builder.push("general");
        ENABLE_CUSTOM_HITMARKER = builder
                .comment("Enable this mod's custom hitmarker renderer.")
                .define("enableCustomHitmarker", true);
        ENABLE_TACZ_HITMARKER = builder
                .comment("Enable TACZ's original hitmarker renderer.")
                .define("enableTaczHitmarker", false);
        REQUIRE_TACZ_GUN_IN_MAIN_HAND = builder
                .comment("Only render while the local player is holding a TACZ gun in the main hand.")
                .define("requireTaczGunInMainHand", true);
        builder.pop();

        builder.push("customcrosshair");
        ENABLE_CUSTOM_CROSSHAIR = builder
                .comment("Enable this mod's custom crosshair renderer.")
                .define("enableCustomCrosshair", true);
        ENABLE_TACZ_CROSSHAIR = builder
                .comment("Enable TACZ's original crosshair renderer.")
                .define("enableTaczCrosshair", false);
        CROSSHAIR_STYLE = builder
                .comment("Custom crosshair image.")
                .defineEnum("style", CrosshairStyle.CROSSHAIR_1);
        AUTO_SCALE_CROSSHAIR = builder
                .comment("Scale the crosshair automatically relative to a 1080p reference height.")
                .define("autoScale", true);
        CROSSHAIR_SCALE = builder
                .comment("Manual crosshair scale multiplier, applied after automatic scaling.")
                .defineInRange("scale", 1.0D, 0.25D, 8.0D);
        builder.pop();

        builder.push("timing");
        // These entries call no comment(), so the config file carries no description for them,
        // only the range that defineInRange records.
        HIT_DURATION_MS = builder.defineInRange("hitDurationMs", 250, 80, 1000);
        HEADSHOT_DURATION_MS = builder.defineInRange("headshotDurationMs", 250, 80, 1000);
        KILL_DURATION_MS = builder.defineInRange("killDurationMs", 300, 80, 1200);
        HEADSHOT_KILL_DURATION_MS = builder.defineInRange("headshotKillDurationMs", 350, 80, 1200);
        builder.pop();

        builder.push("hitmarker");
        ARM_LENGTH = builder
                .comment("Length of each diagonal hitmarker arm in GUI pixels.")
                .defineInRange("length", 5.0D, 1.0D, 64.0D);
        LINE_THICKNESS = builder
                .comment("Thickness of each hitmarker arm in GUI pixels.")
                .defineInRange("thickness", 0.75D, 0.25D, 10.0D);
        MAX_ALPHA = builder
                .comment("Maximum opacity of the hitmarker.")
                .defineInRange("alpha", 1.0D, 0.0D, 1.0D);
        CENTER_GAP = builder
                .comment("Distance between the screen center and the beginning of each arm, in GUI pixels.")
                .defineInRange("centerGap", 3.5D, 0.0D, 64.0D);
        CENTER_Y_OFFSET = builder
                .comment("Vertical offset from screen center in GUI pixels. Positive values move it downward.")
                .defineInRange("centerYOffset", 0.0D, -256.0D, 256.0D);
        builder.pop();

        builder.push("animations");
        ANIMATION_STRENGTH = builder
                .comment("Intensity of the selected animation. 0 disables its movement.")
                .defineInRange("strength", 1.0D, 0.0D, 3.0D);
        ANIMATION_SPEED = builder
                .comment("Speed multiplier for oscillating animations such as PULSE.")
                .defineInRange("speed", 1.0D, 0.25D, 4.0D);
        builder.pop();

        // Building must come after every define call, because entries defined later would not be
        // part of SPEC.
        SPEC = builder.build();
    }

    private HitmarkerClientConfig() {
    }
}
