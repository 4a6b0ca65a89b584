// Stand-in for Minecraft's client-side player: its skin is the default skin for its profile.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AbstractClientPlayer extends Player {
    private static final String[] DEFAULT_SKINS = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    public AbstractClientPlayer(Level level, GameProfile profile) { super(level, profile); }

    public PlayerSkin getSkin() {
        // Only the nine wide default skins here; Minecraft also picks slim ones.
        String name = DEFAULT_SKINS[Math.floorMod(getUUID().hashCode(), DEFAULT_SKINS.length)];
        return new PlayerSkin(ResourceLocation.parse("textures/entity/player/wide/" + name + ".png"), null, null, null, PlayerSkin.Model.WIDE, false);
    }
}
