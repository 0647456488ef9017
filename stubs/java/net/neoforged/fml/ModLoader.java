// Stand-in for the host's loader (NeoForge FML): at game start, finds the @Mod and @EventBusSubscriber classes in the
// class path entry of each META-INF/neoforge.mods.toml, constructs the mods, subscribes the listeners and lets the mods
// register their payloads.
package net.neoforged.fml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.MixinAgent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class ModLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

    public static final List<String> MOD_IDS = new ArrayList<>();

    public static synchronized void load() throws Exception {
        if (!MOD_IDS.isEmpty()) {
            return;
        }
        IEventBus modBus = new EventBus();
        for (URL toml : MixinAgent.modsTomls()) {
            for (Config mod : MixinAgent.tables(toml, "mods")) {
                MOD_IDS.add(mod.get("modId"));
            }
            List<String> mods = new ArrayList<>();
            List<String> subscribers = new ArrayList<>();
            URI uri = toml.toURI();
            Path root = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()).getPath("/") : Path.of(uri).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    ClassReader reader = new ClassReader(Files.readAllBytes(file));
                    reader.accept(new ClassVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (descriptor.equals(MOD)) {
                                mods.add(reader.getClassName().replace('/', '.'));
                            } else if (descriptor.equals(SUBSCRIBER)) {
                                subscribers.add(reader.getClassName().replace('/', '.'));
                            }
                            return null;
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
            for (String mod : mods) {
                // Only a public constructor taking the IEventBus is tried, whereas FML also
                // accepts constructors that take the mod container or the dist, which fail here.
                Class.forName(mod).getConstructor(IEventBus.class).newInstance(modBus);
            }
            for (String subscriber : subscribers) {
                // The annotation's side and mod id settings are ignored, so client-only
                // subscribers are registered on a server too.
                subscribe(Class.forName(subscriber), modBus);
            }
        }
        // This is the only event posted on the mod bus; FML's lifecycle events, such as common
        // setup, never fire here.
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> subscriber, IEventBus modBus) {
        for (Method method : subscriber.getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            bus.addListener(eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
