package dev.solrovik.taczhitmarker;

import dev.solrovik.taczhitmarker.config.HitmarkerClientConfig;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Entry point for TACZ Hitmarker.
 *
 * <p>TACZ is accessed through reflection rather than a compile-time dependency. Hits from TACZ events
 * render a crosshair hit marker, and a generic client-side damage packet hook covers other player damage.</p>
 */
@Mod(TaczHitmarker.MOD_ID)
public final class TaczHitmarker {
    public static final String MOD_ID = "tacz_hitmarker";

    /**
     * Registers the client config spec; the config values read elsewhere come from this spec once
     * it is loaded.
     */
    public TaczHitmarker() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, HitmarkerClientConfig.SPEC);
    }
}
