// Stand-in for the mod launcher: boots Mixin with the mod's configs, then starts the stand-in client
// in a class loader that applies the mixins as classes load.
package standin.launch;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.util.IConsumer;

public final class Launch {
    /** The class path and the mod: where every class and resource is read from. */
    static ClassLoader resources;
    static TransformingClassLoader loader;
    static IConsumer<MixinEnvironment.Phase> phaseConsumer;

    private Launch() {
    }

    public static void main(String[] args) throws Throwable {
        if (args.length == 0) {
            System.err.println("usage: Launch <mod jar or classes folder> [command ...]");
            System.exit(2);
        }
        Path mod = Path.of(args[0]).toAbsolutePath();
        Path root = Files.isDirectory(mod) ? mod : FileSystems.newFileSystem(mod).getPath("/");
        resources = new URLClassLoader(new URL[] {mod.toUri().toURL()}, Launch.class.getClassLoader());
        loader = new TransformingClassLoader(resources);

        MixinBootstrap.init();
        try (InputStream in = Files.newInputStream(root.resolve("META-INF/MANIFEST.MF"))) {
            String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
            for (String config : configs == null ? new String[0] : configs.split(",")) {
                Mixins.addConfiguration(config.trim());
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        loader.transformer = ((StandInMixinService) MixinService.getService()).transformerFactory().createTransformer();

        Thread.currentThread().setContextClassLoader(loader);
        try {
            loader.loadClass("standin.client.Client").getMethod("run", Path.class, List.class)
                    .invoke(null, root, List.of(args).subList(1, args.length));
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IllegalArgumentException error) {
                System.err.println("error: " + error.getMessage());
                System.exit(2);
            }
            throw e.getCause();
        }
    }
}
