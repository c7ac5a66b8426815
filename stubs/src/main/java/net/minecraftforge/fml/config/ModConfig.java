// Stand-in for Forge's mod config: a config spec and its type, which names its file.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec) {
    public enum Type {
        CLIENT
    }

    public String fileName(String modId) {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }
}
