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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import dev.ftb.mods.ftbchunks.FTBChunksCommands;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.FTBTeamsCommands;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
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
    private static ModContainer container;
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
        System.out.println("Logged in as " + name + " (operator level " + op + "). Type the lines the README lists (/commands, click <label>, use, ...); end with Ctrl-D.");
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                run(server.getPlayerList().getPlayer(player.getUUID()), line.startsWith("suggest /") ? line : line.strip());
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
        // The stand-in FTB mods' own commands.
        NeoForge.EVENT_BUS.addListener(FTBTeamsCommands::register);
        NeoForge.EVENT_BUS.addListener(FTBChunksCommands::register);
        container = new ModContainer(modId, displayName(modId));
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
     * {@code key <name>} to press a key binding (such as {@code key skills}); {@code rightclick <text>} and
     * {@code scroll <text> <steps>} where a text is drawn; {@code place|use|break <x> <y> <z>} for a
     * block; {@code shift <slot>} shift-clicks a slot of the open menu; {@code login <name> [level]}
     * logs in another player; {@code config <name> <value>} sets a config value;
     * {@code suggest /<partial command>} prints what the chat box would offer on Tab; {@code tooltip}
     * prints the held item's tooltip; {@code inventory} prints the filled inventory slots.
     */
    public static void run(ServerPlayer player, String line) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(source(player), line);
        } else if (line.startsWith("click ")) {
            if (!Minecraft.getInstance().clickButton(line.substring(6).strip()) && !clickText(line.substring(6).strip())) {
                System.out.println("No button or text '" + line.substring(6).strip() + "' on the screen");
            }
        } else if (line.startsWith("type ") && line.indexOf(' ', 5) > 0) {
            // type <box index or hint> <text>
            int space = line.indexOf(' ', 5);
            if (!Minecraft.getInstance().type(line.substring(5, space), line.substring(space + 1))) {
                System.out.println("No text box '" + line.substring(5, space) + "' on the screen");
            }
        } else if (line.matches("scroll .+ -?\\d+|rightclick .+")) {
            // scroll <text> <steps>: the mouse wheel where that text is drawn (positive: up); rightclick <text>
            boolean scroll = line.startsWith("scroll ");
            String text = scroll ? line.substring(7, line.lastIndexOf(' ')) : line.substring(11);
            int steps = scroll ? Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1)) : 0;
            int[] at = Minecraft.getInstance().screen == null ? null : drawnAt(text);
            if (at == null) {
                System.out.println("No text '" + text + "' on the screen");
            } else if (!scroll) {
                Minecraft.getInstance().mouseClick(at[0], at[1], 1);
            }
            for (int i = 0; at != null && i < Math.abs(steps); i++) {
                Minecraft.getInstance().mouseScroll(at[0], at[1], Integer.signum(steps));
            }
        } else if (line.matches("(place|use|break)( -?\\d+){3}")) {
            // place <x> <y> <z> puts the held block there; use <x> <y> <z> right-clicks the block there;
            // break <x> <y> <z> breaks it
            String[] part = line.split(" ");
            BlockPos pos = new BlockPos(Integer.parseInt(part[1]), Integer.parseInt(part[2]), Integer.parseInt(part[3]));
            if (part[0].equals("use")) {
                player.serverLevel().useBlock(player, pos);
            } else if (part[0].equals("break")) {
                player.serverLevel().destroyBlockBy(player, pos);
            } else if (!player.serverLevel().placeBlock(player, pos)) {
                System.out.println("Nothing placed at " + line.substring(6));
            }
        } else if (line.matches("shift \\d+")) {
            // shift <slot>: shift-clicks that slot of the open menu (the number the screen shows)
            int slot = Integer.parseInt(line.substring(6));
            if (player.containerMenu == player.inventoryMenu || slot >= player.containerMenu.slots.size()) {
                System.out.println("No slot " + slot + " in an open menu");
            } else {
                player.containerMenu.clicked(slot, 0, ClickType.QUICK_MOVE, player);
                player.containerMenu.broadcastChanges();
                Minecraft.getInstance().printScreen();
            }
        } else if (line.matches("login \\w+( \\d)?")) {
            // login <name> [level]: another player joins (this client stays the first player's)
            String[] part = line.split(" ");
            login(part[1], part.length > 2 ? Integer.parseInt(part[2]) : 0);
        } else if (line.matches("config \\S+ \\S+")) {
            String[] part = line.split(" ");
            config(part[1], part[2]);
        } else if (line.startsWith("suggest /")) {
            // suggest /<partial command>: what the chat box offers on Tab
            System.out.println("Suggestions: " + String.join(", ", suggestions(player, line.substring(9))));
        } else if (line.equals("inventory")) {
            // inventory: the player's filled slots, as the inventory screen shows them
            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                ItemStack stack = player.getInventory().getItem(slot);
                if (!stack.isEmpty()) {
                    System.out.println("  slot " + slot + ": " + stack.getCount() + " x " + stack.getHoverName().getString());
                }
            }
        } else if (line.equals("tooltip")) {
            // tooltip: the tooltip of the item in the main hand, as hovering it in the inventory shows
            Minecraft.getInstance().tooltipText(player.getMainHandItem()).forEach(text -> System.out.println("  " + text));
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
            System.out.println("Unknown line: see the launcher's lines in the README");
        }
        tick();
    }

    /** Clicks where {@code text} is drawn on the open screen (such as a row of a list), as the mouse would. */
    public static boolean clickText(String text) {
        Minecraft client = Minecraft.getInstance();
        if (client.screen == null) {
            return false;
        }
        for (String drawn : client.screenTextWithPositions().split("\n")) {
            int close = drawn.indexOf(") ");
            if (drawn.startsWith("@(") && close > 0 && drawn.substring(close + 2).equalsIgnoreCase(text)) {
                String[] at = drawn.substring(2, close).split(",");
                client.mouseClick(Integer.parseInt(at[0]) + 1, Integer.parseInt(at[1]) + 1);
                return true;
            }
        }
        return false;
    }

    /** Where {@code text} is drawn on the open screen, one pixel in, or null. */
    private static int[] drawnAt(String text) {
        for (String drawn : Minecraft.getInstance().screenTextWithPositions().split("\n")) {
            int close = drawn.indexOf(") ");
            if (drawn.startsWith("@(") && close > 0 && drawn.substring(close + 2).equalsIgnoreCase(text)) {
                String[] at = drawn.substring(2, close).split(",");
                return new int[] {Integer.parseInt(at[0]) + 1, Integer.parseInt(at[1]) + 1};
            }
        }
        return null;
    }

    /**
     * Sets a setting of the mod's config by its name (the last part of its path, or the whole
     * path), as editing the config file would: booleans, numbers, enum names, text and
     * comma-separated lists.
     */
    public static void config(String name, String text) {
        for (ModConfig config : container.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> value : ((ModConfigSpec) config.spec()).values()) {
                String path = String.join(".", value.getPath());
                if (path.equals(name) || path.endsWith("." + name)) {
                    set(value, text);
                    System.out.println("Set " + path + " to " + value.get());
                    return;
                }
            }
        }
        System.out.println("No setting named " + name);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void set(ModConfigSpec.ConfigValue value, String text) {
        Object current = value.getDefault();
        value.set(current instanceof Boolean ? Boolean.parseBoolean(text)
                : current instanceof Integer ? Integer.parseInt(text)
                : current instanceof Long ? Long.parseLong(text)
                : current instanceof Double ? Double.parseDouble(text)
                : current instanceof Enum<?> e ? Enum.valueOf(e.getDeclaringClass(), text)
                : current instanceof List<?> ? List.of(text.split(","))
                : text);
    }

    /** The completions the chat box offers for a partly typed command (without its slash). */
    public static List<String> suggestions(ServerPlayer player, String partial) {
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        return dispatcher.getCompletionSuggestions(dispatcher.parse(partial, source(player))).join()
                .getList().stream().map(Suggestion::getText).toList();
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

    /** The mod's display name from its neoforge.mods.toml, as the loader reads it. */
    private static String displayName(String modId) {
        try (var in = Launcher.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
            String toml = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("modId\\s*=\\s*\"" + modId + "\"[^\\[]*?displayName\\s*=\\s*\"([^\"]*)\"").matcher(toml);
            return name.find() ? name.group(1) : modId;
        } catch (IOException e) {
            return modId;
        }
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
