// Stand-in for FML's paths: the game folder and its config folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;
    private Path absolute;

    FMLPaths(String relative) { this.relative = relative; }
    public static void loadAbsolutePaths(Path root) { for (FMLPaths path : values()) path.absolute = root.resolve(path.relative).toAbsolutePath().normalize(); }
    public Path get() { return absolute; }
}
