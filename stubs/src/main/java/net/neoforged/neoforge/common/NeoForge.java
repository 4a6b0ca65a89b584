// Stand-in for NeoForge's game event bus holder; the launcher puts a new bus here for each start.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static IEventBus EVENT_BUS;
}
