// Stand-in for the game's Blocks: the vanilla blocks in use, registered as minecraft:<name> when the class loads.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().replaceable().noCollission().noLootTable()));
    public static final Block STONE = register("stone", solid());
    public static final Block GRANITE = register("granite", solid());
    public static final Block DIORITE = register("diorite", solid());
    public static final Block ANDESITE = register("andesite", solid());
    public static final Block DEEPSLATE = register("deepslate", solid());
    public static final Block TUFF = register("tuff", solid());
    public static final Block COBBLESTONE = register("cobblestone", solid());
    public static final Block BEDROCK = register("bedrock", solid());
    public static final Block OBSIDIAN = register("obsidian", solid());
    public static final Block NETHERRACK = register("netherrack", solid());
    public static final Block DIRT = register("dirt", solid());
    /**
     * Grass block has no snowy property here, unlike the game's GrassBlock.
     */
    public static final Block GRASS_BLOCK = register("grass_block", solid());
    public static final Block GRAVEL = register("gravel", solid());
    public static final Block SAND = register("sand", solid());
    public static final Block CLAY = register("clay", solid());
    public static final Block SOUL_SAND = register("soul_sand", solid());
    public static final Block BRICKS = register("bricks", solid());
    /**
     * Glass keeps occlusion here, while the game builds it with noOcclusion.
     */
    public static final Block GLASS = register("glass", solid());
    public static final Block STONE_BRICKS = register("stone_bricks", solid());
    public static final Block MELON = register("melon", solid());
    public static final Block PUMPKIN = register("pumpkin", solid());
    /**
     * Chest, crafting table and furnace are plain blocks here, with no facing property, menu or
     * block entity, unlike the game's own block classes.
     */
    public static final Block CHEST = register("chest", solid());
    public static final Block CRAFTING_TABLE = register("crafting_table", solid());
    public static final Block FURNACE = register("furnace", solid());
    public static final Block COAL_ORE = register("coal_ore", solid());
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", solid());
    public static final Block IRON_ORE = register("iron_ore", solid());
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", solid());
    public static final Block COPPER_ORE = register("copper_ore", solid());
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", solid());
    public static final Block GOLD_ORE = register("gold_ore", solid());
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", solid());
    public static final Block REDSTONE_ORE = register("redstone_ore", solid());
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", solid());
    public static final Block EMERALD_ORE = register("emerald_ore", solid());
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", solid());
    public static final Block LAPIS_ORE = register("lapis_ore", solid());
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", solid());
    public static final Block DIAMOND_ORE = register("diamond_ore", solid());
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", solid());
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", solid());
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", solid());
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", solid());
    public static final Block OAK_PLANKS = register("oak_planks", solid());
    /**
     * Logs here have no axis property, unlike the game's RotatedPillarBlock logs.
     */
    public static final Block OAK_LOG = register("oak_log", solid());
    public static final Block SPRUCE_PLANKS = register("spruce_planks", solid());
    public static final Block SPRUCE_LOG = register("spruce_log", solid());
    public static final Block BIRCH_PLANKS = register("birch_planks", solid());
    public static final Block BIRCH_LOG = register("birch_log", solid());
    public static final Block JUNGLE_PLANKS = register("jungle_planks", solid());
    public static final Block JUNGLE_LOG = register("jungle_log", solid());
    public static final Block ACACIA_PLANKS = register("acacia_planks", solid());
    public static final Block ACACIA_LOG = register("acacia_log", solid());
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", solid());
    public static final Block DARK_OAK_LOG = register("dark_oak_log", solid());
    public static final Block MANGROVE_LOG = register("mangrove_log", solid());
    public static final Block CHERRY_LOG = register("cherry_log", solid());
    public static final Block WHEAT = register("wheat", new CropBlock(crop()));
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock(crop()));

    private Blocks() {}

    /**
     * Every solid block gets default properties with no hardness, sound or tool need, unlike the
     * game, where stone for one has strength and needs the correct tool for drops.
     */
    private static Block solid() {
        return new Block(Properties.of());
    }

    private static Properties crop() {
        return Properties.of().noCollission();
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
