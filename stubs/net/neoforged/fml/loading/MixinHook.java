// Stand-in for NeoForge (net.neoforged.fml), not the mod's code: applies mods' mixins as classes load.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;

import net.bytebuddy.agent.ByteBuddyAgent;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Installs the Mixin transformer for every class loaded from now on. It must run before any
 * target class loads: a class loaded earlier keeps its original code. It names no game class.
 */
public final class MixinHook {
    private static boolean installed;

    private MixinHook() {}

    public static synchronized void install(String... configs) {
        if (installed) return;
        installed = true;
        MixinBootstrap.init();
        for (String config : configs) Mixins.addConfiguration(config);
        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || redefined != null || className == null) return null;
                try {
                    String name = className.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM drops what a transformer throws, so it is printed here.
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
