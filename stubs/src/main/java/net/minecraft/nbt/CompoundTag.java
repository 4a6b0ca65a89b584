// Stand-in for Minecraft's CompoundTag: named values; a missing or mistyped value reads as empty.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
    private final HashMap<String, Object> values = new HashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putFloat(String key, float value) { values.put(key, value); }
    public void putUUID(String key, UUID value) { values.put(key, value); }
    public String getString(String key) { return values.get(key) instanceof String value ? value : ""; }
    public int getInt(String key) { return values.get(key) instanceof Integer value ? value : 0; }
    /**
     * Only a stored double counts here; Minecraft converts any numeric tag, so putInt then
     * getDouble gives 0 here.
     */
    public double getDouble(String key) { return values.get(key) instanceof Double value ? value : 0; }
    public float getFloat(String key) { return values.get(key) instanceof Float value ? value : 0; }
    public UUID getUUID(String key) { return (UUID) values.get(key); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag value ? value : new CompoundTag(); }
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag value ? value : new ListTag(); }
}
