// Stand-in for the mod loader and an integrated game server with its client: loads the mod, fires
// what the loader fires, starts a server, logs a player in and runs the lines typed on standard
// input as that player. With --data <folder> it runs the data generation instead.
package launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;

public final class Launcher {
    private static IEventBus modBus;
    private static Object mod;
    private static MinecraftServer server;

    private Launcher() {}

    /**
     * Usage: {@code Launcher [--player <name>] [--op <level>]} starts the game and reads lines;
     * {@code Launcher --data <folder>} writes the generated data there.
     */
    public static void main(String[] args) throws IOException {
        String name = "Dev";
        int op = 0;
        Path data = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--player" -> name = args[i + 1];
                case "--op" -> op = Integer.parseInt(args[i + 1]);
                case "--data" -> data = Paths.get(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        load();
        if (data != null) {
            GatherDataEvent.run(modBus, data);
            return;
        }
        startServer();
        ServerPlayer player = login(name, op);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("Logged in as " + name + " (operator level " + op + "). Type /commands, click <label>, use, close, key <name>; end with Ctrl-D.");
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                run(player, line.strip());
            }
        }
    }

    /** Finds the mod, registers its subscribers, constructs it and fires the loader's mod-bus events. */
    public static synchronized void load() {
        if (mod != null) {
            return;
        }
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        List<Class<?>> classes = projectClasses();
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class on the class path"));
        String modId = modClass.getAnnotation(Mod.class).value();
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)) {
                subscribe(type);
            }
        }
        ModContainer container = new ModContainer(modId, modId);
        ModList.get().add(container);
        try {
            mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("The mod failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The mod has no (IEventBus, ModContainer) constructor", e);
        }
        for (var registry : BuiltInRegistries.allRegistries()) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterClientTooltipComponentFactoriesEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new FMLCommonSetupEvent());
    }

    /** Starts a new server with an overworld: data packs, commands, then the starting events. */
    public static MinecraftServer startServer() {
        load();
        FTBTeamsAPI.api().getManager().clear();
        FTBChunksAPI.api().getManager().clear();
        server = new MinecraftServer();
        server.reloadResources();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes());
        VillagerTrades.postTradesEvents();
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    public static MinecraftServer server() {
        return server;
    }

    /** Logs a player in; the first one on a server is the player of this launcher's client. */
    public static ServerPlayer login(String name, int operatorLevel) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(), name,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        player.setPermissionLevel(operatorLevel);
        if (server.getPlayerList().getPlayers().isEmpty()) {
            Minecraft.getInstance().setScreen(null);
            Minecraft.getInstance().player = player;
        }
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /**
     * Runs one typed line as the player, then ticks: {@code /command}, {@code click <label>} on
     * the open screen, {@code use} to right-click the held item, {@code close} to close the screen,
     * {@code key <name>} to press a key binding (such as {@code key skills}).
     */
    public static void run(ServerPlayer player, String line) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(source(player), line);
        } else if (line.startsWith("click ")) {
            if (!Minecraft.getInstance().clickButton(line.substring(6).strip())) {
                System.out.println("No button labelled '" + line.substring(6).strip() + "' on the screen");
            }
        } else if (line.equals("use")) {
            use(player, InteractionHand.MAIN_HAND);
        } else if (line.equals("close")) {
            Minecraft.getInstance().closeScreen();
        } else if (line.startsWith("key ")) {
            KeyMapping key = KeyMapping.find(line.substring(4).strip());
            if (key == null) {
                System.out.println("No key named '" + line.substring(4).strip() + "'");
            } else {
                key.press();
            }
        } else {
            System.out.println("Unknown line: type /<command>, click <label>, use, close or key <name>");
        }
        tick();
    }

    /** The command source of a player, as the game makes it for what the player types. */
    public static CommandSourceStack source(ServerPlayer player) {
        return new CommandSourceStack(server, player, 0, false);
    }

    /** Right-clicks with the item in the hand, as the game does for a use in the air. */
    public static void use(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled() || stack.isEmpty()) {
            return;
        }
        InteractionResultHolder<ItemStack> result = stack.getItem().use(player.level(), player, hand);
        player.setItemInHand(hand, result.getObject());
    }

    /** One tick of the server, of each player, and of the client. */
    public static void tick() {
        server.tickServer();
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) {
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Posts an event on the game bus and returns it. */
    public static <T extends Event> T post(T event) {
        return NeoForge.EVENT_BUS.post(event);
    }

    private static void subscribe(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                continue;
            }
            method.setAccessible(true);
            addListener(method, annotation, method.getParameterTypes()[0].asSubclass(Event.class));
        }
    }

    private static <T extends Event> void addListener(Method method, SubscribeEvent annotation, Class<T> eventType) {
        IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
        Consumer<T> call = event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException runtime) {
                    throw runtime;
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        };
        bus.addListener(annotation.priority(), annotation.receiveCanceled(), eventType, call);
    }

    /** Every class in the class path's folders (the build's own output), loaded without running it. */
    private static List<Class<?>> projectClasses() {
        List<Class<?>> classes = new ArrayList<>();
        try {
            for (URL url : Collections.list(Launcher.class.getClassLoader().getResources(""))) {
                if (!url.getProtocol().equals("file")) {
                    continue;
                }
                Path root = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                        name = name.substring(0, name.length() - ".class".length());
                        if (!name.contains("$") && !name.equals("module-info")) {
                            classes.add(Class.forName(name, false, Launcher.class.getClassLoader()));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan the class path", e);
        }
        return classes;
    }
}
