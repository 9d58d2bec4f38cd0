// Stand-in for the game's LivingEntity: an entity with health, attributes, effects and equipment,
// that dies (firing NeoForge's death and drops events) when its health runs out.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    /** Attribute instances by attribute, created on first use at the attribute's default value. */
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = -1;
    protected boolean dead;
    /** What killed this entity last, for the drops event. */

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    // ----- attributes -----

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute.value(), a -> new AttributeInstance(attribute, instance -> {}));
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    // ----- health and death -----

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        if (health < 0) health = getMaxHealth();
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0;
    }

    /**
     * Takes damage (after LivingIncomingDamageEvent, which may change or cancel it); dies when the
     * health reaches zero. Returns whether damage was dealt.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (isRemoved() || dead || isDeadOrDying() || amount <= 0) return false;
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) return false;
        amount = event.getAmount();
        if (amount <= 0) return false;
        setHealth(getHealth() - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Dies: posts LivingDeathEvent (cancelling it keeps the entity alive), then LivingDropsEvent with
     * the drops; the drops that remain are added to the level, and the entity is removed.
     */
    public void die(DamageSource source) {
        if (dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            if (getHealth() <= 0) setHealth(1);
            return;
        }
        dead = true;
        if (getHealth() > 0) health = 0;
        List<ItemEntity> drops = new ArrayList<>();
        dropAllDeathLoot(drops);
        Collection<ItemEntity> collected = drops;
        LivingDropsEvent event = new LivingDropsEvent(this, source, collected, source != null && source.getEntity() != null);
        if (!NeoForge.EVENT_BUS.post(event).isCanceled()) {
            for (ItemEntity drop : event.getDrops()) level().addFreshEntity(drop);
        }
        onDeathRemoval();
    }

    /** What this entity drops when it dies (nothing by default: there are no loot tables). */
    protected void dropAllDeathLoot(List<ItemEntity> drops) {
    }

    /** Mobs are removed from the level when they die; players stay until they respawn. */
    protected void onDeathRemoval() {
        remove(RemovalReason.KILLED);
    }

    @Override
    public void kill() {
        hurt(DamageSource.generic(), Float.MAX_VALUE);
        if (!isRemoved() && !dead) super.kill();
    }

    // ----- effects -----

    /** Adds an effect, or updates the one already active (stronger or longer wins); returns whether anything changed. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance current = effects.get(effect);
        if (current == null) {
            effects.put(effect, instance);
            return true;
        }
        return current.update(instance);
    }

    /** Ages the entity one tick: active effects count down and the ones that ran out end. */
    @Override
    public void tick() {
        super.tick();
        effects.values().removeIf(effect -> !effect.tick());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect.value());
    }

    // ----- equipment -----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
}
