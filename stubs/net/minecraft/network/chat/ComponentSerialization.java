// Stand-in for the game's ComponentSerialization: components as JSON-like maps ({"text": ...} or
// {"translate": key, "with": [args]}, plus colour, format flags and "extra" siblings), in data and on the wire.
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Decoder;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.Encoder;
import com.mojang.serialization.MapLike;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    public static final Codec<Component> CODEC = Codec.of(new Encoder<>() {
        @Override
        public <T> DataResult<T> encode(Component input, DynamicOps<T> ops, T prefix) {
            return ops.mergeToPrimitive(prefix, write(ops, input));
        }
    }, new Decoder<>() {
        @Override
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            try {
                return DataResult.success(Pair.of(read(ops, input), ops.empty()));
            } catch (IllegalArgumentException e) {
                return DataResult.error(e::getMessage);
            }
        }
    });

    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    /** A format flag: its name in the map, the format that sets it, and how a style tells it is set. */
    private record Flag(String name, ChatFormatting format, Predicate<Style> isSet) {}

    private static final List<Flag> FLAGS = List.of(new Flag("bold", ChatFormatting.BOLD, Style::isBold));

    private ComponentSerialization() {}

    /**
     * Always writes a map; the game writes a plain literal with no style or siblings as a bare
     * string.
     */
    private static <T> T write(DynamicOps<T> ops, Component component) {
        Map<T, T> map = new LinkedHashMap<>();
        BiFunction<String, T, T> put = (key, value) -> map.put(ops.createString(key), value);
        if (component.getContents() instanceof TranslatableContents translatable) {
            put.apply("translate", ops.createString(translatable.getKey()));
            if (translatable.getArgs().length > 0) {
                put.apply("with", ops.createList(Arrays.stream(translatable.getArgs()).map(arg -> arg instanceof Component c ? write(ops, c)
                        : arg instanceof Number n ? ops.createNumeric(n) : ops.createString(String.valueOf(arg)))));
            }
        } else {
            put.apply("text", ops.createString(component.getContents() instanceof PlainTextContents plain ? plain.text() : component.getString()));
        }
        Style style = component.getStyle();
        if (style.getColor() != null) {
            put.apply("color", ops.createString(style.getColor().serialize()));
        }
        FLAGS.stream().filter(flag -> flag.isSet().test(style)).forEach(flag -> put.apply(flag.name(), ops.createBoolean(true)));
        if (!component.getSiblings().isEmpty()) {
            put.apply("extra", ops.createList(component.getSiblings().stream().map(sibling -> write(ops, sibling))));
        }
        return ops.createMap(map);
    }

    /** A plain string is a literal; a map needs "text" or "translate". Throws IllegalArgumentException. */
    private static <T> Component read(DynamicOps<T> ops, T input) {
        Optional<String> plain = ops.getStringValue(input).result();
        if (plain.isPresent()) {
            return Component.literal(plain.get());
        }
        // Lists fail here, while the game reads a list as its first component with the rest
        // appended as siblings.
        MapLike<T> map = ops.getMap(input).getOrThrow(IllegalArgumentException::new);
        MutableComponent component;
        if (map.get("translate") != null) {
            String key = ops.getStringValue(map.get("translate")).getOrThrow(IllegalArgumentException::new);
            Object[] args = map.get("with") == null ? new Object[0]
                    : ops.getStream(map.get("with")).getOrThrow(IllegalArgumentException::new).map(arg -> readArgument(ops, arg)).toArray();
            component = Component.translatable(key, args);
        } else if (map.get("text") != null) {
            component = Component.literal(ops.getStringValue(map.get("text")).getOrThrow(IllegalArgumentException::new));
        } else {
            throw new IllegalArgumentException("Don't know how to turn " + input + " into a Component");
        }
        component.setStyle(readStyle(ops, map));
        if (map.get("extra") != null) {
            ops.getStream(map.get("extra")).getOrThrow(IllegalArgumentException::new).forEach(sibling -> component.append(read(ops, sibling)));
        }
        return component;
    }

    private static <T> Object readArgument(DynamicOps<T> ops, T argument) {
        Optional<String> text = ops.getStringValue(argument).result();
        if (text.isPresent()) {
            return text.get();
        }
        Optional<Number> number = ops.getNumberValue(argument).result();
        return number.isPresent() ? number.get() : read(ops, argument);
    }

    private static <T> Style readStyle(DynamicOps<T> ops, MapLike<T> map) {
        Style style = Style.EMPTY;
        String color = map.get("color") == null ? null : ops.getStringValue(map.get("color")).result().orElse(null);
        if (color != null && color.startsWith("#")) {
            style = style.withColor(Integer.parseInt(color.substring(1), 16));
        } else if (color != null) {
            for (ChatFormatting format : ChatFormatting.values()) {
                if (format.isColor() && format.getName().equals(color)) {
                    style = style.withColor(format);
                }
            }
        }
        for (Flag flag : FLAGS) {
            if (map.get(flag.name()) != null && ops.getBooleanValue(map.get(flag.name())).result().orElse(false)) {
                style = style.applyFormat(flag.format());
            }
        }
        return style;
    }
}
