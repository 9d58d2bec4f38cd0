// Stand-in for the game's Blocks: the vanilla blocks in use, registered as minecraft:<name> when the class loads.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission().noLootTable()));
    public static final Block STONE = register("stone", solid(SoundType.STONE));
    public static final Block GRANITE = register("granite", solid(SoundType.STONE));
    public static final Block DIORITE = register("diorite", solid(SoundType.STONE));
    public static final Block ANDESITE = register("andesite", solid(SoundType.STONE));
    public static final Block DEEPSLATE = register("deepslate", solid(SoundType.STONE));
    public static final Block TUFF = register("tuff", solid(SoundType.STONE));
    public static final Block COBBLESTONE = register("cobblestone", solid(SoundType.STONE));
    public static final Block BEDROCK = register("bedrock", solid(SoundType.STONE));
    public static final Block OBSIDIAN = register("obsidian", solid(SoundType.STONE));
    public static final Block NETHERRACK = register("netherrack", solid(SoundType.STONE));
    public static final Block DIRT = register("dirt", solid(SoundType.GRAVEL));
    public static final Block GRASS_BLOCK = register("grass_block", solid(SoundType.GRASS));
    public static final Block GRAVEL = register("gravel", solid(SoundType.GRAVEL));
    public static final Block SAND = register("sand", solid(SoundType.SAND));
    public static final Block RED_SAND = register("red_sand", solid(SoundType.SAND));
    public static final Block CLAY = register("clay", solid(SoundType.GRAVEL));
    public static final Block SOUL_SAND = register("soul_sand", solid(SoundType.SAND));
    public static final Block BRICKS = register("bricks", solid(SoundType.STONE));
    public static final Block GLASS = register("glass", solid(SoundType.GLASS));
    public static final Block STONE_BRICKS = register("stone_bricks", solid(SoundType.STONE));
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", solid(SoundType.STONE));
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", solid(SoundType.STONE));
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", solid(SoundType.STONE));
    public static final Block MELON = register("melon", solid(SoundType.WOOD));
    public static final Block PUMPKIN = register("pumpkin", solid(SoundType.WOOD));
    public static final Block CHEST = register("chest", solid(SoundType.WOOD));
    public static final Block CRAFTING_TABLE = register("crafting_table", solid(SoundType.WOOD));
    public static final Block FURNACE = register("furnace", solid(SoundType.STONE));
    public static final Block COAL_ORE = register("coal_ore", solid(SoundType.STONE));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", solid(SoundType.STONE));
    public static final Block IRON_ORE = register("iron_ore", solid(SoundType.STONE));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", solid(SoundType.STONE));
    public static final Block COPPER_ORE = register("copper_ore", solid(SoundType.STONE));
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", solid(SoundType.STONE));
    public static final Block GOLD_ORE = register("gold_ore", solid(SoundType.STONE));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", solid(SoundType.STONE));
    public static final Block REDSTONE_ORE = register("redstone_ore", solid(SoundType.STONE));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", solid(SoundType.STONE));
    public static final Block EMERALD_ORE = register("emerald_ore", solid(SoundType.STONE));
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", solid(SoundType.STONE));
    public static final Block LAPIS_ORE = register("lapis_ore", solid(SoundType.STONE));
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", solid(SoundType.STONE));
    public static final Block DIAMOND_ORE = register("diamond_ore", solid(SoundType.STONE));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", solid(SoundType.STONE));
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", solid(SoundType.STONE));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", solid(SoundType.STONE));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", solid(SoundType.METAL));
    public static final Block OAK_PLANKS = register("oak_planks", solid(SoundType.WOOD));
    public static final Block OAK_LOG = register("oak_log", solid(SoundType.WOOD));
    public static final Block OAK_WOOD = register("oak_wood", solid(SoundType.WOOD));
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", solid(SoundType.WOOD));
    public static final Block STRIPPED_OAK_WOOD = register("stripped_oak_wood", solid(SoundType.WOOD));
    public static final Block SPRUCE_PLANKS = register("spruce_planks", solid(SoundType.WOOD));
    public static final Block SPRUCE_LOG = register("spruce_log", solid(SoundType.WOOD));
    public static final Block SPRUCE_WOOD = register("spruce_wood", solid(SoundType.WOOD));
    public static final Block STRIPPED_SPRUCE_LOG = register("stripped_spruce_log", solid(SoundType.WOOD));
    public static final Block STRIPPED_SPRUCE_WOOD = register("stripped_spruce_wood", solid(SoundType.WOOD));
    public static final Block BIRCH_PLANKS = register("birch_planks", solid(SoundType.WOOD));
    public static final Block BIRCH_LOG = register("birch_log", solid(SoundType.WOOD));
    public static final Block BIRCH_WOOD = register("birch_wood", solid(SoundType.WOOD));
    public static final Block STRIPPED_BIRCH_LOG = register("stripped_birch_log", solid(SoundType.WOOD));
    public static final Block STRIPPED_BIRCH_WOOD = register("stripped_birch_wood", solid(SoundType.WOOD));
    public static final Block JUNGLE_PLANKS = register("jungle_planks", solid(SoundType.WOOD));
    public static final Block JUNGLE_LOG = register("jungle_log", solid(SoundType.WOOD));
    public static final Block JUNGLE_WOOD = register("jungle_wood", solid(SoundType.WOOD));
    public static final Block STRIPPED_JUNGLE_LOG = register("stripped_jungle_log", solid(SoundType.WOOD));
    public static final Block STRIPPED_JUNGLE_WOOD = register("stripped_jungle_wood", solid(SoundType.WOOD));
    public static final Block ACACIA_PLANKS = register("acacia_planks", solid(SoundType.WOOD));
    public static final Block ACACIA_LOG = register("acacia_log", solid(SoundType.WOOD));
    public static final Block ACACIA_WOOD = register("acacia_wood", solid(SoundType.WOOD));
    public static final Block STRIPPED_ACACIA_LOG = register("stripped_acacia_log", solid(SoundType.WOOD));
    public static final Block STRIPPED_ACACIA_WOOD = register("stripped_acacia_wood", solid(SoundType.WOOD));
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", solid(SoundType.WOOD));
    public static final Block DARK_OAK_LOG = register("dark_oak_log", solid(SoundType.WOOD));
    public static final Block DARK_OAK_WOOD = register("dark_oak_wood", solid(SoundType.WOOD));
    public static final Block STRIPPED_DARK_OAK_LOG = register("stripped_dark_oak_log", solid(SoundType.WOOD));
    public static final Block STRIPPED_DARK_OAK_WOOD = register("stripped_dark_oak_wood", solid(SoundType.WOOD));
    public static final Block MANGROVE_PLANKS = register("mangrove_planks", solid(SoundType.WOOD));
    public static final Block MANGROVE_LOG = register("mangrove_log", solid(SoundType.WOOD));
    public static final Block MANGROVE_WOOD = register("mangrove_wood", solid(SoundType.WOOD));
    public static final Block STRIPPED_MANGROVE_LOG = register("stripped_mangrove_log", solid(SoundType.WOOD));
    public static final Block STRIPPED_MANGROVE_WOOD = register("stripped_mangrove_wood", solid(SoundType.WOOD));
    public static final Block CHERRY_PLANKS = register("cherry_planks", solid(SoundType.WOOD));
    public static final Block CHERRY_LOG = register("cherry_log", solid(SoundType.WOOD));
    public static final Block CHERRY_WOOD = register("cherry_wood", solid(SoundType.WOOD));
    public static final Block STRIPPED_CHERRY_LOG = register("stripped_cherry_log", solid(SoundType.WOOD));
    public static final Block STRIPPED_CHERRY_WOOD = register("stripped_cherry_wood", solid(SoundType.WOOD));
    public static final Block CRIMSON_PLANKS = register("crimson_planks", solid(SoundType.WOOD));
    public static final Block CRIMSON_STEM = register("crimson_stem", solid(SoundType.WOOD));
    public static final Block CRIMSON_HYPHAE = register("crimson_hyphae", solid(SoundType.WOOD));
    public static final Block STRIPPED_CRIMSON_STEM = register("stripped_crimson_stem", solid(SoundType.WOOD));
    public static final Block STRIPPED_CRIMSON_HYPHAE = register("stripped_crimson_hyphae", solid(SoundType.WOOD));
    public static final Block WARPED_PLANKS = register("warped_planks", solid(SoundType.WOOD));
    public static final Block WARPED_STEM = register("warped_stem", solid(SoundType.WOOD));
    public static final Block WARPED_HYPHAE = register("warped_hyphae", solid(SoundType.WOOD));
    public static final Block STRIPPED_WARPED_STEM = register("stripped_warped_stem", solid(SoundType.WOOD));
    public static final Block STRIPPED_WARPED_HYPHAE = register("stripped_warped_hyphae", solid(SoundType.WOOD));
    public static final Block BAMBOO_PLANKS = register("bamboo_planks", solid(SoundType.WOOD));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().replaceable().noCollission().instabreak().sound(SoundType.GRASS)));
    public static final Block WHEAT = register("wheat", new CropBlock(crop()));
    public static final Block CARROTS = register("carrots", new CropBlock(crop()));
    public static final Block POTATOES = register("potatoes", new CropBlock(crop()));
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(crop()));
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock(crop()));

    private Blocks() {}

    private static Block solid(SoundType sound) {
        return new Block(Properties.of().strength(1.5f, 6.0f).sound(sound));
    }

    private static Properties crop() {
        return Properties.of().noCollission().randomTicks().instabreak().sound(SoundType.CROP);
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
