// Stand-in for the host's loader (NeoForge FML): a java agent that boots Mixin with the mixin configs named in each
// META-INF/neoforge.mods.toml and applies them to the game's classes as they load.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class MixinAgent implements ClassFileTransformer {
    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final List<String> GAME_PACKAGES = List.of("net/minecraft/", "renmevia/");

    // Handed over by FMLMixinService when Mixin offers its transformer factory
    static IMixinTransformer transformer;

    private final Instrumentation instrumentation;

    private MixinAgent(Instrumentation instrumentation) {
        this.instrumentation = instrumentation;
    }

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // The side is fixed to client even when a server runs, whereas FML sets it from the
        // running dist.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (URL toml : modsTomls()) {
            for (Config mixin : tables(toml, "mixins")) {
                Mixins.addConfiguration(mixin.get("config"));
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new MixinAgent(instrumentation));
    }

    public static List<URL> modsTomls() throws IOException {
        return Collections.list(ClassLoader.getSystemResources(MODS_TOML));
    }

    // The [[name]] tables of a mods.toml
    public static List<Config> tables(URL toml, String name) throws IOException {
        try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> tables = new TomlParser().parse(reader).get(name);
            return tables != null ? tables : List.of();
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        // Only classes under these two prefixes get mixins, whereas under FML a mixin may also
        // target another mod's classes.
        if (loader == null || name == null || GAME_PACKAGES.stream().noneMatch(name::startsWith)) {
            return null;
        }
        try {
            String className = name.replace('/', '.');
            byte[] mixed = transformer.transformClassBytes(className, className, bytes);
            addGeneratedClasses(mixed);
            return mixed;
        } catch (Throwable t) {
            // A class must never run without its mixins: stop the game
            System.err.println("Mixin could not transform " + name);
            t.printStackTrace();
            // The whole JVM halts at once, with no shutdown hooks, so deleteOnExit temporary jars
            // from earlier classes are left behind.
            Runtime.getRuntime().halt(1);
            return null;
        }
    }

    // Mixin renames a mixin's inner classes to live beside their target; no class path entry holds them, so they go into a jar added to it
    private void addGeneratedClasses(byte[] target) throws IOException {
        List<String> generated = new ArrayList<>();
        new ClassReader(target).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visitNestMember(String member) {
                if (ClassLoader.getSystemResource(member + ".class") == null) {
                    generated.add(member);
                }
            }
        }, ClassReader.SKIP_CODE);
        if (generated.isEmpty()) {
            return;
        }
        Path jar = Files.createTempFile("mixin-generated", ".jar");
        jar.toFile().deleteOnExit();
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            for (String member : generated) {
                out.putNextEntry(new JarEntry(member + ".class"));
                out.write(transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), member.replace('/', '.')));
            }
        }
        instrumentation.appendToSystemClassLoaderSearch(new JarFile(jar.toFile()));
    }
}
