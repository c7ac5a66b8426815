// Stand-in for Forge's event bus: static @SubscribeEvent methods, called in priority order.
package standin.client;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

final class EventBus {
    private record Listener(Method method, SubscribeEvent subscription) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    void register(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscription = method.getAnnotation(SubscribeEvent.class);
            // Methods with other than one parameter are skipped silently; Forge's bus rejects them
            // with an exception.
            if (subscription != null && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                listeners.add(new Listener(method, subscription));
            }
        }
        listeners.sort(Comparator.comparing(listener -> listener.subscription().priority()));
    }

    /** A canceled event reaches only the listeners that receive canceled events. */
    void post(Event event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            if (listener.method().getParameterTypes()[0].isInstance(event)
                    && (!event.isCanceled() || listener.subscription().receiveCanceled())) {
                listener.method().invoke(null, event);
            }
        }
    }
}
