/*
 * Registers the ATM, the exchange stand and the stand's part block, plus block items for the ATM
 * and the stand. The items go into UMAItems.ITEMS, so that register must be added too for the
 * items to exist.
 */
package dalvevio.ultimatemodadditions.registry;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.currency.AtmBlock;
import dalvevio.ultimatemodadditions.currency.ExchangeStandBlock;
import dalvevio.ultimatemodadditions.currency.ExchangeStandPartBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's blocks and their items. */
public final class UMABlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, UMA.MODID);

    /**
     * With requiresCorrectToolForDrops, the ATM drops only when mined with a correct tool.
     * noOcclusion keeps it from hiding the faces of neighbouring blocks.
     */
    public static final DeferredHolder<Block, Block> ATM = BLOCKS.register("atm",
        () -> new AtmBlock(BlockBehaviour.Properties.of().strength(3.5f).requiresCorrectToolForDrops().noOcclusion()));
    /**
     * Without requiresCorrectToolForDrops, breaking the stand with any tool or by hand yields its
     * drops.
     */
    public static final DeferredHolder<Block, Block> EXCHANGE_STAND = BLOCKS.register("exchange_stand",
        () -> new ExchangeStandBlock(BlockBehaviour.Properties.of().strength(2.0f).noOcclusion()));
    /** An invisible cell of the stand's footprint: no item, no loot. */
    public static final DeferredHolder<Block, Block> EXCHANGE_STAND_PART = BLOCKS.register("exchange_stand_part",
        () -> new ExchangeStandPartBlock(BlockBehaviour.Properties.of().strength(2.0f).noOcclusion().noLootTable()));

    /**
     * ATM.get() runs inside the supplier during item registration, which comes after block
     * registration, so the block holder is already bound.
     */
    public static final DeferredHolder<Item, Item> ATM_ITEM = UMAItems.ITEMS.register("atm",
        () -> new BlockItem(ATM.get(), new Item.Properties()));
    public static final DeferredHolder<Item, Item> EXCHANGE_STAND_ITEM = UMAItems.ITEMS.register("exchange_stand",
        () -> new BlockItem(EXCHANGE_STAND.get(), new Item.Properties()));

    private UMABlocks() {}
}
