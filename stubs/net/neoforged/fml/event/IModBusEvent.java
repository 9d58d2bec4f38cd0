// Stand-in for the loader's marker of events that belong on a mod's own event bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
