// Stand-in for a TaCZ gun item.
package com.tacz.guns.item;

import com.tacz.guns.api.item.IGun;

import net.minecraft.world.item.Item;

public class GunItem extends Item implements IGun {
}
