// Stand-in for Minecraft's item; a plain Item is what an empty hand holds (air).
package net.minecraft.world.item;

public class Item {
}
