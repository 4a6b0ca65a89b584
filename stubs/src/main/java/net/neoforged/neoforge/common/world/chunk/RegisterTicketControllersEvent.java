// Stand-in for NeoForge's RegisterTicketControllersEvent; each new event starts a new registration round.
package net.neoforged.neoforge.common.world.chunk;

import net.neoforged.bus.api.Event;

public class RegisterTicketControllersEvent extends Event {
    public RegisterTicketControllersEvent() { TicketController.REGISTERED.clear(); }
    public void register(TicketController controller) { TicketController.REGISTERED.add(controller); }
}
