// Stand-in for Minecraft's Player: a profile, a 41-slot inventory and an open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    protected static final EntityDataAccessor<Byte> DATA_PLAYER_MODE_CUSTOMISATION = new EntityDataAccessor<>(17);
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, GameProfile gameProfile) { super(level); this.gameProfile = gameProfile; uuid = gameProfile.getId(); }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public void displayClientMessage(Component message, boolean actionBar) {}

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            // Always slot 0; vanilla uses the selected hotbar slot.
            case MAINHAND -> inventory.getItem(0);
            case FEET -> inventory.getItem(36);
            case LEGS -> inventory.getItem(37);
            case CHEST -> inventory.getItem(38);
            case HEAD -> inventory.getItem(39);
            case OFFHAND -> inventory.getItem(40);
            case BODY -> ItemStack.EMPTY;
        };
    }

    /**
     * Only places the stack at rest; both flags are ignored, so no throw motion, pickup delay or
     * thrower is set.
     */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX(), getEyePosition().y - 0.3, getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }
}
