// Stand-in for the host's loader (NeoForge FML): an event posted on the mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
