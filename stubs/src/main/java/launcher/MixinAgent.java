// Stand-in host: Mixin bootstrap for the launcher (Java agent, Mixin service and global property map).
package launcher;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.*;
import java.lang.instrument.*;
import java.util.*;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.logging.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

/**
 * Starts Mixin inside a Java agent: premain boots Mixin, adds every config named under [[mixins]]
 * in each neoforge.mods.toml on the system class path, then steps the environment through INIT and
 * DEFAULT by reflection. When Mixin offers its internals, Service stores the transformer in the
 * static field, and the installed ClassFileTransformer passes each class from a non-bootstrap
 * loader through it. A null or unchanged result leaves the class as loaded. Properties backs
 * Mixin's global properties with a plain map.
 */
public final class MixinAgent {
    static IMixinTransformer transformer;

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (var url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml")))
            for (String config : mixinConfigs(url)) Mixins.addConfiguration(config);
        var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        for (Phase phase : new Phase[] {Phase.INIT, Phase.DEFAULT}) gotoPhase.invoke(null, phase);
        inst.addTransformer(new ClassFileTransformer() {
            @Override public byte[] transform(ClassLoader loader, String name, Class<?> c, java.security.ProtectionDomain d, byte[] bytes) {
                if (loader == null || name == null) return null;
                try { byte[] out = transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes); return out == bytes ? null : out; }
                catch (Throwable t) { t.printStackTrace(); return null; }
            }
        });
    }

    /** The mixin config names listed under [[mixins]] in a neoforge.mods.toml. */
    static List<String> mixinConfigs(java.net.URL modsToml) {
        return new TomlParser().parse(modsToml).<List<UnmodifiableConfig>>getOrElse("mixins", List.of()).stream().map(m -> m.<String>get("config")).toList();
    }

    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        public Service() throws ReflectiveOperationException { var side = MixinServiceAbstract.class.getDeclaredField("sideName"); side.setAccessible(true); side.set(this, "CLIENT"); }
        @Override public void offer(IMixinInternal internal) { if (internal instanceof IMixinTransformerFactory f) transformer = f.createTransformer(); super.offer(internal); }
        @Override protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }
        @Override public String getName() { return "StandIn"; }
        @Override public boolean isValid() { return true; }
        @Override public IClassProvider getClassProvider() { return this; }
        @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
        @Override public ITransformerProvider getTransformerProvider() { return null; }
        @Override public IClassTracker getClassTracker() { return null; }
        @Override public IMixinAuditTrail getAuditTrail() { return null; }
        @Override public Collection<String> getPlatformAgents() { return List.of(); }
        @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
        @Override public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }
        @Override public java.net.URL[] getClassPath() { return new java.net.URL[0]; }
        @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
        @Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException { return Class.forName(name, init, ClassLoader.getSystemClassLoader()); }
        @Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }
        @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
        @Override public ClassNode getClassNode(String name, boolean run) throws ClassNotFoundException, IOException { return getClassNode(name, run, 0); }
        @Override public ClassNode getClassNode(String name, boolean run, int flags) throws ClassNotFoundException, IOException {
            InputStream in = getResourceAsStream(name.replace('.', '/') + ".class");
            if (in == null) throw new ClassNotFoundException(name);
            try (in) { ClassNode node = new ClassNode(); new ClassReader(in).accept(node, flags); return node; }
        }
    }

    public static final class Properties extends HashMap<IPropertyKey, Object> implements IGlobalPropertyService {
        record Key(String name) implements IPropertyKey {}
        @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
        @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key) { return (T) get(key); }
        @Override public void setProperty(IPropertyKey key, Object value) { put(key, value); }
        @Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key, T orElse) { return (T) getOrDefault(key, orElse); }
        @Override public String getPropertyString(IPropertyKey key, String orElse) { return String.valueOf(getOrDefault(key, orElse)); }
    }
}
