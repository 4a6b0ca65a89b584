// Stand-in host: the launcher. It does the game's part: loads the mods on the class path, starts a server and runs lines.
package launcher;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Pair;
import dev.ftb.mods.ftbchunks.net.PlayerVisibilityPacket;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.*;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.*;
import net.neoforged.neoforge.event.server.*;

public final class Launcher {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<ServerPlayer, ClientPacketListener> clients = new HashMap<>();
    private final MinecraftServer server;
    private ServerPlayer current;

    private Launcher(Path folder) throws Exception {
        FMLPaths.loadAbsolutePaths(folder);
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modBus = BusBuilder.builder().build();
        List<ModContainer> mods = new ArrayList<>();
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) mods.addAll(loadMods(toml, modBus));
        // Only this mod-bus event is posted; NeoForge's setup events such as FMLCommonSetupEvent
        // never fire here.
        modBus.post(new RegisterTicketControllersEvent());
        mods.forEach(ModContainer::loadConfigs);
        // Only two levels exist, so the_end, which a vanilla server also creates, cannot be
        // resolved here.
        server = new MinecraftServer(folder.resolve("world"), List.of(Level.OVERWORLD, Level.NETHER));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        login("Dev", 4);
    }

    /** Starts the game on a folder: config in config/, the world in world/. */
    public static Launcher start(Path folder) throws Exception { return new Launcher(folder); }

    public MinecraftServer server() { return server; }

    /** Constructs the @Mod classes under the root holding this mods.toml and registers its @EventBusSubscriber classes. */
    private static List<ModContainer> loadMods(URL toml, IEventBus modBus) throws Exception {
        URI uri = toml.toURI();
        if (uri.getScheme().equals("jar")) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) {}
        Path root = Path.of(uri).getParent().getParent();
        List<String> mixinPackages = new ArrayList<>();
        for (String config : MixinAgent.mixinConfigs(toml))
            try (Reader json = new InputStreamReader(ClassLoader.getSystemResourceAsStream(config), StandardCharsets.UTF_8)) {
                mixinPackages.add(new JsonParser().parse(json).getAsJsonObject().get("package").getAsString() + ".");
            }
        List<ModContainer> mods = new ArrayList<>();
        List<String> classes;
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.map(file -> root.relativize(file).toString().replace('/', '.').replace('\\', '.')).filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6)).filter(name -> mixinPackages.stream().noneMatch(name::startsWith)).toList();
        }
        for (String name : classes) {
            Class<?> type = Class.forName(name, false, ClassLoader.getSystemClassLoader());
            if (type.isAnnotationPresent(Mod.class)) {
                ModContainer container = new ModContainer(type.getAnnotation(Mod.class).value());
                // Needs exactly an (IEventBus, ModContainer) constructor, where NeoForge also
                // accepts other mixes of those and Dist.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                mods.add(container);
            }
            // Every @EventBusSubscriber class goes on the game bus, ignoring the bus and Dist the
            // annotation names, which NeoForge honours.
            if (type.isAnnotationPresent(EventBusSubscriber.class)) NeoForge.EVENT_BUS.register(type);
        }
        return mods;
    }

    /** Runs one line and returns what it printed. */
    public String run(String line) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            execute(line);
        } catch (Exception exception) {
            System.out.println("Error: " + exception);
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private void execute(String line) throws Exception {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "console" -> command(line.substring(8), new CommandSourceStack(server, server.getLevel(Level.OVERWORLD), new Vec3(0, 0, 0), new Vec2(0, 0), 4, null));
            case "suggest" -> System.out.println(dispatcher.getCompletionSuggestions(line.substring(9), current.createCommandSourceStack()));
            case "login" -> login(words[1], Integer.parseInt(words[2]));
            case "move" -> current.teleportTo(words.length > 6 ? level(words[6]) : current.serverLevel(), Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    Double.parseDouble(words[3]), Float.parseFloat(words[4]), Float.parseFloat(words[5]));
            case "sneak" -> current.setShiftKeyDown(words[1].equals("on"));
            case "use" -> System.out.println("Interaction: " + NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(current, player(words[1]))).getCancellationResult());
            case "menu" -> menu();
            case "slot" -> slot(words);
            case "players" -> players();
            case "world" -> world();
            case "tick" -> { for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) server.tickServer(); }
            case "mob" -> mob(words[1]);
            case "ftb" -> PlayerVisibilityPacket.syncToPlayers(levelPlayers().toList());
            case "stop" -> { NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server)); server.stopServer(); System.out.println("Server stopped"); }
            default -> {
                if (line.startsWith("/")) command(line, current.createCommandSourceStack());
                else System.out.println("Unknown line: " + line);
            }
        }
    }

    private void command(String line, CommandSourceStack source) {
        try {
            dispatcher.execute(line.substring(1), source);
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.literal(exception.getMessage()));
        }
    }

    private ServerLevel level(String dimension) { return server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension))); }

    /** Every server player in a level, stand-ins included. */
    private Stream<ServerPlayer> levelPlayers() { return server.getAllLevels().stream().flatMap(level -> level.players().stream()); }

    private Player player(String name) {
        return levelPlayers().filter(player -> player.getGameProfile().getName().equals(name))
                .findFirst().orElseThrow(() -> new NoSuchElementException("No player named " + name));
    }

    private void login(String name, int permissionLevel) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            player = new ServerPlayer(server, server.getLevel(Level.OVERWORLD), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
            player.permissionLevel = permissionLevel;
            ClientPacketListener client = new ClientPacketListener(name);
            clients.put(player, client);
            player.connection = new ServerGamePacketListenerImpl(client);
            player.absMoveTo(0.5, 64, 0.5, 0, 0);
            player.connection.send(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(server.getPlayerList().getPlayers()));
            server.getPlayerList().getPlayers().add(player);
            server.getPlayerList().broadcastAll(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(List.of(player)));
            player.serverLevel().addNewPlayer(player);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        }
        current = player;
    }

    private void menu() {
        if (current.containerMenu == null) {
            System.out.println("No menu open");
            return;
        }
        System.out.println("Menu: " + current.menuTitle.getString());
        for (Slot slot : current.containerMenu.slots) if (!slot.getItem().isEmpty()) System.out.println("  slot " + slot.index + ": " + slot.getItem());
        if (current.containerMenu instanceof HopperMenu) {
            HopperMenu clientMenu = new HopperMenu(current.containerMenu.containerId, current.getInventory());
            new HopperScreen(clientMenu, current.getInventory(), current.menuTitle);
            for (int i = 0; i < 5; i++) {
                Pair<ResourceLocation, ResourceLocation> icon = clientMenu.slots.get(i).getNoItemIcon();
                System.out.println("  icon " + i + ": " + (icon == null ? "none" : icon.second()));
            }
        }
    }

    private void slot(String[] words) {
        Slot slot = current.containerMenu.slots.get(Integer.parseInt(words[1]));
        if (words.length > 3) slot.set(new ItemStack(ResourceLocation.parse(words[2]), Integer.parseInt(words[3])));
        else System.out.println("Took " + slot.remove(slot.getItem().getCount()));
    }

    private void players() {
        for (ClientboundPlayerInfoUpdatePacket.Entry entry : clients.get(current).getOnlinePlayers()) {
            PlayerSkin skin = new AbstractClientPlayer(null, entry.profile()).getSkin();
            System.out.println(entry.profile().getName() + (entry.listed() ? " listed" : " unlisted") + " skin " + skin.texture() + " " + skin.model());
        }
    }

    private void world() {
        for (Entity entity : current.serverLevel().getAllEntities()) {
            String name = entity instanceof Player player ? player.getClass().getSimpleName() + " " + player.getGameProfile().getName()
                    : entity instanceof ItemEntity item ? "Item " + item.getItem() : entity.getClass().getSimpleName();
            System.out.printf(Locale.ROOT, "%s at %.2f %.2f %.2f rot %.1f %.1f in %s tickCount %d%n", name, entity.getX(), entity.getY(), entity.getZ(),
                    entity.getYRot(), entity.getXRot(), current.serverLevel().dimension().location(), entity.tickCount);
        }
        for (ServerLevel level : server.getAllLevels())
            System.out.println("Forced chunks in " + level.dimension().location() + ": " + level.forcedChunks.stream().map(ticket -> ticket.split(" ")[2] + "," + ticket.split(" ")[3]).distinct().count());
    }

    private void mob(String name) {
        Player target = player(name);
        Mob zombie = new Mob(target.level());
        zombie.absMoveTo(target.getX() + 1, target.getY(), target.getZ(), 0, 0);
        zombie.setTarget(target);
        System.out.println("Zombie target: " + (zombie.getTarget() instanceof Player player ? player.getGameProfile().getName() : "none"));
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = start(Path.of(args.length > 0 ? args[0] : "run"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.equals("stop")) System.out.print("> " + line + "\n" + launcher.run(line));
        System.out.print("> stop\n" + launcher.run("stop"));
    }
}
