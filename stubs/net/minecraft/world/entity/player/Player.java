// Stand-in for the game's Player: a living entity with a game profile, an inventory, open menus,
// experience and abilities. Messages it is shown are printed as "[name] text" and kept in a list.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    /** Everything this player was told (stand-in only), in order; see {@link #messages()}. */
    private final List<String> messages = new ArrayList<>();

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        this.inventoryMenu = new InventoryMenu(inventory, this);
        this.containerMenu = inventoryMenu;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    // ----- messages (stand-in: printed and kept for tests) -----

    /** Prints "[name] text" (action bar: "[name] (action bar) text") and keeps the line without the name. */
    public void displayClientMessage(Component message, boolean actionBar) {
        record((actionBar ? "(action bar) " : "") + message.getString());
    }

    @Override
    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    /** Prints and keeps one line the player was shown, e.g. "(title) Level up!". */
    public void record(String line) {
        messages.add(line);
        System.out.println("[" + gameProfile.getName() + "] " + line);
    }

    /** What this player was told, oldest first: chat lines as they read, others with "(action bar) ", "(title) " or "(subtitle) " in front. */
    public List<String> messages() {
        return Collections.unmodifiableList(messages);
    }

    public void clearMessages() {
        messages.clear();
    }

    /** Keeps the messages of the player this one replaces (respawn), without printing them again. */
    protected void copyMessagesFrom(Player old) {
        messages.addAll(old.messages);
    }

    // ----- hands and equipment (from the inventory) -----

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.get(slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.armor.set(slot.getIndex(), stack);
            default -> { }
        }
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * Throws a stack out as an item entity at the player's position (added to the level); null for
     * an empty stack.
     */
    public ItemEntity drop(ItemStack stack, boolean dropAround) {
        return drop(stack, dropAround, false);
    }

    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity entity = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack.copy());
        entity.setPickUpDelay(40);
        if (level() != null) level().addFreshEntity(entity);
        return entity;
    }

    // ----- experience -----

    /** Adds (or removes) whole levels; posts PlayerXpEvent.LevelChange before the change. */
    public void giveExperienceLevels(int levels) {
        PlayerXpEvent.LevelChange event = NeoForge.EVENT_BUS.post(new PlayerXpEvent.LevelChange(this, levels));
        if (event.isCanceled()) return;
        experienceLevel += event.getLevels();
        if (experienceLevel < 0) {
            experienceLevel = 0;
        }
    }

    // ----- death -----

    /** A player drops everything it carries when it dies, and stays until it respawns. */
    @Override
    protected void dropAllDeathLoot(List<ItemEntity> drops) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.removeItemNoUpdate(i);
            if (!stack.isEmpty()) drops.add(new ItemEntity(level(), getX(), getY(), getZ(), stack));
        }
    }

    @Override
    protected void onDeathRemoval() {
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (abilities.invulnerable) return false;
        return super.hurt(source, amount);
    }

    @Override
    public String toString() {
        return "Player[" + gameProfile.getName() + "]";
    }
}
