// Stand-in for the game client: loads the mod as Forge does, then runs its command-line words in order.
package standin.client;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.platform.Window;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.EntityKillByGunEvent;
import com.tacz.guns.client.event.RenderCrosshairEvent;
import com.tacz.guns.item.GunItem;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Client {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final Path GAME_DIR = Path.of("run");

    private final Window window = new Window(1920, 1080, 2.0);
    private final EventBus bus = new EventBus();
    private final LocalPlayer player = new LocalPlayer(1);
    private final ClientLevel level = new ClientLevel(player, new LivingEntity(2), new LivingEntity(3), new LivingEntity(4));
    private final ClientPacketListener connection = new ClientPacketListener(level);
    private int frames;

    private Client() {
    }

    public static void run(Path mod, List<String> words) throws Exception {
        Client client = new Client();
        client.load(mod);
        client.execute(words.iterator());
    }

    private void load(Path mod) throws Exception {
        String expectedId;
        try (Reader reader = Files.newBufferedReader(mod.resolve("META-INF/mods.toml"))) {
            List<Config> mods = new TomlParser().parse(reader).get("mods");
            // Only the first mod listed in mods.toml is read; Forge loads every entry in the file.
            expectedId = mods.get(0).get("modId");
        }

        String modClass = null;
        String modId = null;
        List<String> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(mod)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    // Subscribers are matched by side only; Forge also checks the annotation's
                    // modid against the mod and picks the bus it names.
                    if (annotation.desc.equals(MOD)) {
                        modClass = node.name.replace('/', '.');
                        modId = (String) value(annotation, "value");
                    } else if (annotation.desc.equals(SUBSCRIBER) && onClient(annotation)) {
                        subscribers.add(node.name.replace('/', '.'));
                    }
                }
            }
        }
        if (modClass == null || !expectedId.equals(modId)) {
            throw new IllegalArgumentException("no @Mod class with the modId " + expectedId + " of mods.toml");
        }

        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91074_ = player;
        minecraft.f_91073_ = level;
        ClassLoader loader = Client.class.getClassLoader();
        Class.forName(modClass, true, loader).getConstructor().newInstance();
        for (ModConfig config : ModLoadingContext.get().configs) {
            config.spec().load(GAME_DIR.resolve("config").resolve(config.fileName(modId)));
        }
        for (String subscriber : subscribers) {
            bus.register(Class.forName(subscriber, true, loader));
        }
        // TaCZ's own client subscriber, registered as TaCZ's mod would have it.
        bus.register(RenderCrosshairEvent.class);
    }

    private static Object value(AnnotationNode annotation, String name) {
        List<Object> values = annotation.values == null ? List.of() : annotation.values;
        for (int i = 0; i + 1 < values.size(); i += 2) {
            if (values.get(i).equals(name)) {
                return values.get(i + 1);
            }
        }
        return null;
    }

    /** Subscribers name their sides as enum values; with none named they subscribe on both. */
    private static boolean onClient(AnnotationNode annotation) {
        Object sides = value(annotation, "value");
        return sides == null || ((List<?>) sides).stream().anyMatch(side -> ((String[]) side)[1].equals("CLIENT"));
    }

    private void execute(Iterator<String> words) throws Exception {
        while (words.hasNext()) {
            String word = words.next();
            switch (word) {
                case "gun" -> player.mainHand = new ItemStack(new GunItem());
                case "empty" -> player.mainHand = new ItemStack(new Item());
                case "hit", "headshot" -> bus.post(new EntityHurtByGunEvent.Post(
                        entity(words, word), player, word.equals("headshot"), LogicalSide.CLIENT));
                case "kill", "headshot-kill" -> bus.post(new EntityKillByGunEvent(
                        entity(words, word), player, word.equals("headshot-kill"), LogicalSide.CLIENT));
                case "damage" -> connection.handleDamageEvent(new ClientboundDamageEventPacket(
                        entity(words, word).m_19879_(), player.m_19879_(), player.m_19879_()));
                case "wait" -> Thread.sleep(number(words, word));
                case "frame" -> frame();
                default -> throw new IllegalArgumentException("unknown word: " + word);
            }
        }
    }

    private LivingEntity entity(Iterator<String> words, String word) {
        int id = number(words, word);
        if (!(level.m_6815_(id) instanceof LivingEntity entity)) {
            throw new IllegalArgumentException("unknown entity id: " + id);
        }
        return entity;
    }

    private static int number(Iterator<String> words, String word) {
        String text = words.hasNext() ? words.next() : "";
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(word + " needs a number, not '" + text + "'");
        }
    }

    /** The crosshair layer of one GUI frame; the vanilla crosshair is drawn unless the event is canceled. */
    private void frame() throws ReflectiveOperationException {
        Frame.begin();
        GuiGraphics graphics = new GuiGraphics();
        RenderGuiOverlayEvent.Pre event = new RenderGuiOverlayEvent.Pre(window, graphics, VanillaGuiOverlay.CROSSHAIR.type());
        bus.post(event);
        // The crosshair is drawn whenever the event is not canceled; the game also skips it
        // outside first-person view.
        if (!event.isCanceled()) {
            graphics.m_280163_(new ResourceLocation("minecraft", "textures/gui/icons.png"),
                    (window.m_85445_() - 15) / 2, (window.m_85446_() - 15) / 2, 0.0F, 0.0F, 15, 15, 256, 256);
        }
        // No Post overlay event follows the drawing, unlike Forge, which posts one after the
        // overlay.
        Frame.print(++frames);
    }
}
