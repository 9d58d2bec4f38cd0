// Stand-in for the game's ItemStack: an item, a count and its data components (the item's defaults
// plus what was set on the stack), with its codecs for data files and payloads.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Decoder;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Encoder;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Holds an item, a count and a full component map copied from the item's defaults, and derives the
 * patch against those defaults for its codecs; unlike the game, which keeps a patched component
 * map, this stub stores every component in one plain map.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);

    /** The components that differ from the item's defaults: "id" = value, "!id" = removed. */
    private static final Codec<Map<DataComponentType<?>, Optional<Object>>> PATCH_CODEC = Codec.of(
            new Encoder<Map<DataComponentType<?>, Optional<Object>>>() {
                @Override
                public <T> DataResult<T> encode(Map<DataComponentType<?>, Optional<Object>> patch, DynamicOps<T> ops, T prefix) {
                    Map<T, T> out = new LinkedHashMap<>();
                    for (Map.Entry<DataComponentType<?>, Optional<Object>> e : patch.entrySet()) {
                        ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(e.getKey());
                        Codec<Object> codec = codecOf(e.getKey());
                        if (id == null || codec == null) continue; // transient components are not saved
                        if (e.getValue().isEmpty()) {
                            out.put(ops.createString("!" + id), ops.emptyMap());
                            continue;
                        }
                        DataResult<T> value = codec.encodeStart(ops, e.getValue().get());
                        if (value.result().isEmpty()) return DataResult.error(() -> "Cannot save component " + id);
                        out.put(ops.createString(id.toString()), value.result().get());
                    }
                    return DataResult.success(ops.createMap(out));
                }
            },
            new Decoder<Map<DataComponentType<?>, Optional<Object>>>() {
                @Override
                public <T> DataResult<Pair<Map<DataComponentType<?>, Optional<Object>>, T>> decode(DynamicOps<T> ops, T input) {
                    return ops.getMapValues(input).flatMap(entries -> {
                        Map<DataComponentType<?>, Optional<Object>> patch = new LinkedHashMap<>();
                        for (Pair<T, T> entry : (Iterable<Pair<T, T>>) entries::iterator) {
                            String key = ops.getStringValue(entry.getFirst()).result().orElse("");
                            boolean removed = key.startsWith("!");
                            ResourceLocation id = ResourceLocation.tryParse(removed ? key.substring(1) : key);
                            DataComponentType<?> type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
                            if (type == null) return DataResult.error(() -> "Unknown component: " + key);
                            if (removed) {
                                patch.put(type, Optional.empty());
                                continue;
                            }
                            Codec<Object> codec = codecOf(type);
                            if (codec == null) return DataResult.error(() -> "Component cannot be read: " + key);
                            DataResult<Object> value = codec.parse(ops, entry.getSecond());
                            if (value.result().isEmpty()) return DataResult.error(() -> "Bad value for component " + key);
                            patch.put(type, Optional.of(value.result().get()));
                        }
                        return DataResult.success(Pair.of(patch, input));
                    });
                }
            });

    /** One non-empty stack: {"id": ..., "count": n, "components": {...}}. */
    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            PATCH_CODEC.optionalFieldOf("components", Map.of()).forGetter(ItemStack::patch)
    ).apply(instance, ItemStack::fromPatch));

    /** A stack of one: {"id": ..., "components": {...}}. */
    public static final Codec<ItemStack> SINGLE_ITEM_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("id").forGetter(ItemStack::getItem),
            PATCH_CODEC.optionalFieldOf("components", Map.of()).forGetter(ItemStack::patch)
    ).apply(instance, (item, patch) -> fromPatch(item, 1, patch)));

    /** A non-empty stack on the wire; writing an empty stack fails, as in the game. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
                write(buf, stack);
            },
            buf -> {
                ItemStack stack = read(buf);
                if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
                return stack;
            });

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, (Map<DataComponentType<?>, Object>) null);
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        if (components != null) {
            this.components = new LinkedHashMap<>(components);
        } else {
            this.components = item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(item.defaultComponents());
        }
    }


    private static ItemStack fromPatch(Item item, int count, Map<DataComponentType<?>, Optional<Object>> patch) {
        ItemStack stack = new ItemStack(item, count);
        patch.forEach((type, value) -> {
            if (value.isPresent()) stack.components.put(type, value.get());
            else stack.components.remove(type);
        });
        return stack;
    }

    /** What differs from the item's default components (empty Optional = a removed default). */
    private Map<DataComponentType<?>, Optional<Object>> patch() {
        Map<DataComponentType<?>, Optional<Object>> patch = new LinkedHashMap<>();
        Map<DataComponentType<?>, Object> defaults = item == null ? Map.of() : item.defaultComponents();
        components.forEach((type, value) -> {
            if (!Objects.equals(defaults.get(type), value)) patch.put(type, Optional.of(value));
        });
        defaults.keySet().forEach(type -> {
            if (!components.containsKey(type)) patch.put(type, Optional.empty());
        });
        return patch;
    }

    @SuppressWarnings("unchecked")
    private static Codec<Object> codecOf(DataComponentType<?> type) {
        return (Codec<Object>) (Codec<?>) type.codec();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static StreamCodec<RegistryFriendlyByteBuf, Object> streamCodecOf(DataComponentType<?> type) {
        return (StreamCodec) type.streamCodec();
    }

    private static void write(RegistryFriendlyByteBuf buf, ItemStack stack) {
        if (stack.isEmpty()) {
            buf.writeVarInt(0);
            return;
        }
        // Unlike the game, which sends the item and each component type as a numeric registry id,
        // this stub writes them as names, so its bytes differ from the game's.
        buf.writeVarInt(stack.count);
        buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(stack.item));
        Map<DataComponentType<?>, Optional<Object>> patch = stack.patch();
        List<DataComponentType<?>> added = new ArrayList<>();
        List<DataComponentType<?>> removed = new ArrayList<>();
        patch.forEach((type, value) -> {
            // components that are not sent to clients stay on the server side of the copy
            if (type.streamCodec() == null || BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type) == null) return;
            (value.isPresent() ? added : removed).add(type);
        });
        buf.writeVarInt(added.size());
        for (DataComponentType<?> type : added) {
            buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
            streamCodecOf(type).encode(buf, patch.get(type).get());
        }
        buf.writeVarInt(removed.size());
        for (DataComponentType<?> type : removed) {
            buf.writeResourceLocation(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
        }
    }

    private static ItemStack read(RegistryFriendlyByteBuf buf) {
        int count = buf.readVarInt();
        if (count <= 0) return EMPTY;
        Item item = BuiltInRegistries.ITEM.get(buf.readResourceLocation());
        ItemStack stack = new ItemStack(item, count);
        int added = buf.readVarInt();
        for (int i = 0; i < added; i++) {
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(buf.readResourceLocation());
            stack.components.put(type, streamCodecOf(type).decode(buf));
        }
        int removed = buf.readVarInt();
        for (int i = 0; i < removed; i++) {
            stack.components.remove(BuiltInRegistries.DATA_COMPONENT_TYPE.get(buf.readResourceLocation()));
        }
        return stack;
    }

    // ----- item and count -----

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /** Takes up to {@code amount} items off this stack into a new stack. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack result = copyWithCount(taken);
        shrink(taken);
        return result;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components);
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public int getMaxStackSize() {
        // Reads the item's default size, where the game reads the stack's MAX_STACK_SIZE
        // component, so a per-stack size has no effect in this stub.
        return getItem().getDefaultMaxStackSize();
    }

    public boolean isStackable() {
        // The game also refuses stacking for a damaged damageable stack; this stub checks only the
        // size.
        return getMaxStackSize() > 1;
    }

    public Rarity getRarity() {
        // Comes from the item only; the game reads the stack's RARITY component and raises the
        // rarity of enchanted stacks.
        return getItem().getRarity();
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag);
    }

    // ----- components -----

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) {
        return get(type.get());
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    public <T> T getOrDefault(Supplier<? extends DataComponentType<? extends T>> type, T fallback) {
        return getOrDefault(type.get(), fallback);
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    /** Sets a component (null removes it) and returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (item == null) return null; // the shared empty stack holds nothing
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public <T> T set(Supplier<? extends DataComponentType<? super T>> type, T value) {
        return set(type.get(), value);
    }

    // ----- comparison -----

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    /** Same item, components and count. */
    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // ----- text -----

    public Component getHoverName() {
        // Always the item's name, where the game first uses the stack's CUSTOM_NAME and ITEM_NAME
        // components.
        return getItem().getName(this);
    }

    /**
     * The tooltip lines as the client shows them: the name, what the item adds, then what
     * ItemTooltipEvent handlers add (the event is posted here, as NeoForge does).
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // The game also adds lines such as lore, enchantments and advanced details; this stub
        // keeps only the name, the item's lines and what the event adds.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName().copy().withStyle(getRarity().color()));
        getItem().appendHoverText(this, context, lines, flag);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag));
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
