// Stand-in for FML's ModContainer: a mod and the configs it registered.
package net.neoforged.fml;

import java.util.*;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<String, ModConfigSpec> configs = new LinkedHashMap<>();

    public ModContainer(String modId) { this.modId = modId; }
    /**
     * type is ignored; NeoForge keeps server configs per world, not in the config folder.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) { configs.put(fileName, spec); }
    public void loadConfigs() { configs.forEach((fileName, spec) -> spec.load(FMLPaths.CONFIGDIR.get().resolve(fileName))); }
}
