// Stand-in for the game's DataComponents: the vanilla component types in use, registered as minecraft:<name>.
package net.minecraft.core.component;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.DyedItemColor;

public final class DataComponents {
    public static final DataComponentType<FoodProperties> FOOD = register("food");
    public static final DataComponentType<DyedItemColor> DYED_COLOR = register("dyed_color");

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name) {
        // These types are built without codecs, so they are neither saved nor synced, unlike the
        // game's food and dyed_color.
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.withDefaultNamespace(name),
                DataComponentType.<T>builder().build());
    }
}
