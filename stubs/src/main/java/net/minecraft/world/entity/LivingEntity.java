// Stand-in for Minecraft's living entity: only its main-hand item.
package net.minecraft.world.entity;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LivingEntity extends Entity {
    public ItemStack mainHand = new ItemStack(new Item());

    public LivingEntity(int id) {
        super(id);
    }

    public ItemStack m_21205_() {
        return mainHand;
    }
}
