// Stand-in for Forge's event priorities, highest first: only those the code names.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL,
    LOWEST
}
