/*
 * Detects TACZ gun events and gun items and reads event properties by class and method name
 * through reflection, so nothing here refers to a TACZ type at compile time. The event checks
 * compare the exact runtime class name, so a subclass of a TACZ event does not match. Each getter
 * goes through invoke, which returns null on a null target or any reflective failure. The getter
 * then type-checks that result, giving null or false instead of throwing.
 */
package dev.solrovik.taczhitmarker.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.LogicalSide;

final class TaczReflection {

    static final String HURT_POST_EVENT = "com.tacz.guns.api.event.common.EntityHurtByGunEvent$Post";
    static final String KILL_EVENT = "com.tacz.guns.api.event.common.EntityKillByGunEvent";
    private static final String TACZ_GUN_INTERFACE = "com.tacz.guns.api.item.IGun";

    private TaczReflection() {
    }

    static boolean isTaczHurtPostEvent(Object event) {
        return event != null && HURT_POST_EVENT.equals(event.getClass().getName());
    }

    static boolean isTaczKillEvent(Object event) {
        return event != null && KILL_EVENT.equals(event.getClass().getName());
    }

    static boolean isClientLogicalSide(Object event) {
        // Enum constants are compared by reference; a missing method or null event gives null here
        // and so false.
        return invoke(event, "getLogicalSide") == LogicalSide.CLIENT;
    }

    static LivingEntity getAttacker(Object event) {
        Object value = invoke(event, "getAttacker");
        return value instanceof LivingEntity livingEntity ? livingEntity : null;
    }

    static Entity getHurtEntity(Object event) {
        Object value = invoke(event, "getHurtEntity");
        return value instanceof Entity entity ? entity : null;
    }

    static LivingEntity getKilledEntity(Object event) {
        Object value = invoke(event, "getKilledEntity");
        return value instanceof LivingEntity livingEntity ? livingEntity : null;
    }

    static boolean isHeadshot(Object event) {
        Object value = invoke(event, "isHeadShot");
        // A null result or any non-Boolean value counts as no headshot.
        return value instanceof Boolean bool && bool;
    }

    static boolean isTaczGunItem(Item item) {
        if (item == null) {
            return false;
        }

        Class<?> type = item.getClass();
        // getInterfaces lists only interfaces declared directly on a class, so each superclass is
        // checked in turn, up to but not including Object.
        while (type != null && type != Object.class) {
            if (hasInterface(type, TACZ_GUN_INTERFACE)) {
                return true;
            }
            type = type.getSuperclass();
        }
        return false;
    }

    private static boolean hasInterface(Class<?> type, String interfaceName) {
        for (Class<?> iface : type.getInterfaces()) {
            // The recursion also finds the interface through superinterfaces, for example an item
            // implementing an interface that itself extends IGun.
            if (interfaceName.equals(iface.getName()) || hasInterface(iface, interfaceName)) {
                return true;
            }
        }
        return false;
    }

    private static Object invoke(Object target, String methodName) {
        if (target == null) {
            return null;
        }

        try {
            // getMethod finds only public methods, including inherited ones, and only with no
            // parameters. An exception thrown by the called method arrives wrapped in
            // InvocationTargetException and is caught below like a missing method.
            return target.getClass().getMethod(methodName).invoke(target);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
