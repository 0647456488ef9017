// Stand-in for the host (NeoForge's event bus): the base of every event.
package net.neoforged.bus.api;

public abstract class Event {
}
