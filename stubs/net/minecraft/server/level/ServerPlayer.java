// Stand-in for the game's ServerPlayer: the server's player, with its server, connection, operator
// level, menus (opened on the integrated client too) and the respawn copy of its data.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    /** Operator level (0 = none, 2 = commands like /give, 4 = owner); stand-in for the ops list. */
    private int permissionLevel;
    private int containerCounter;

    /** A player named {@code name} in {@code level} (stand-in constructor used by the launcher). */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, new GameProfile(uuid, name));
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    @Override
    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
    }

    // ----- menus -----

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, null);
    }

    /**
     * Opens a menu: the server menu from the provider becomes {@link #containerMenu}; the extra data
     * written into a buffer builds the client menu through the MenuType's factory, and the screen
     * registered for that type opens on the client with the provider's title.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        int id = containerCounter;
        AbstractContainerMenu serverMenu = provider.createMenu(id, getInventory(), this);
        if (serverMenu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        if (extraData != null) extraData.accept(buffer);
        openClientScreen(serverMenu, id, buffer, provider.getDisplayName());
        // Set after the screen opened, so a screen it replaced cannot close this new menu.
        containerMenu = serverMenu;
        return OptionalInt.of(id);
    }

    private void openClientScreen(AbstractContainerMenu serverMenu, int id, RegistryFriendlyByteBuf buffer,
            Component title) {
        openClientScreen(serverMenu.getType(), serverMenu, id, buffer, title);
    }

    private <M extends AbstractContainerMenu> void openClientScreen(MenuType<M> type, AbstractContainerMenu serverMenu,
            int id, RegistryFriendlyByteBuf buffer, Component title) {
        M clientMenu = type.create(id, getInventory(), buffer);
        serverMenu.setClientTwin(clientMenu);
        MenuScreens.open(type, clientMenu, getInventory(), title);
    }

    /** Closes the open menu: its removed() runs and the player's own inventory menu is open again. */
    public void closeContainer() {
        doCloseContainer();
    }

    public void doCloseContainer() {
        AbstractContainerMenu menu = containerMenu;
        containerMenu = inventoryMenu;
        if (menu != inventoryMenu) menu.removed(this);
    }

    // ----- respawn -----

    /**
     * Copies what survives from the player this one replaces (as the game does on respawn): with
     * {@code alive} (not a death) everything, the inventory and experience included; after a death
     * only the NeoForge attachments flagged copyOnDeath. The operator level, abilities and the list
     * of messages always carry over.
     */
    public void restoreFrom(ServerPlayer old, boolean alive) {
        permissionLevel = old.permissionLevel;
        getAbilities().instabuild = old.getAbilities().instabuild;
        getAbilities().invulnerable = old.getAbilities().invulnerable;
        getAbilities().mayfly = old.getAbilities().mayfly;
        copyAttachmentsFrom(old, alive);
        if (alive) {
            getInventory().replaceWith(old.getInventory());
            experienceLevel = old.experienceLevel;
            setHealth(old.getHealth());
        }
        copyMessagesFrom(old);
    }
}
