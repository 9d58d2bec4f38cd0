/*
 * Writes three default reward definitions through the emitter of the shared JSON provider base,
 * into the uma/daily folder: a seven-entry daily cycle, then a one-entry monthly reward, then a
 * one-entry weekly reward. Each definition is a period plus a list of entries, and each entry
 * holds a number and two lists. Every entry here leaves its third list empty.
 */
package dalvevio.ultimatemodadditions.datagen.providers;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.data.JobDefinition;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Default reward definitions: a seven-entry daily cycle, a weekly reward and a monthly reward.
 */
public class UMADailyProvider extends UMAJsonProvider {
	public UMADailyProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
		super(output, registries, "uma/daily", "Daily rewards");
	}

	/**
	 * Looks up an item by its namespaced id in the built-in item registry. The item registry is a
	 * defaulted one, so an unknown id yields its default item rather than null.
	 */
	private static Item item(String id) {
		return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
	}

	@Override
	void generate(UMAJsonProvider.Emitter emitter) {
		// The entries are in cycle order, and the first number rises from 10 to 100. Only entries
		// three, five and seven carry items: 8 bread, 4 iron ingots and 1 diamond.
		emitter.accept("daily", DailyReward.CODEC, new DailyReward(DailyReward.Period.DAILY, List.of(
				new DailyReward.Entry(10, List.of(), List.of()),
				new DailyReward.Entry(15, List.of(), List.of()),
				new DailyReward.Entry(20, List.of(new JobDefinition.RewardItem(item("minecraft:bread"), 8)), List.of()),
				new DailyReward.Entry(30, List.of(), List.of()),
				new DailyReward.Entry(40, List.of(new JobDefinition.RewardItem(item("minecraft:iron_ingot"), 4)), List.of()),
				new DailyReward.Entry(60, List.of(), List.of()),
				new DailyReward.Entry(100, List.of(new JobDefinition.RewardItem(item("minecraft:diamond"), 1)), List.of()))));

		// The monthly entry carries three item stacks against a first number of 600, the largest
		// value in this provider.
		emitter.accept("monthly", DailyReward.CODEC, new DailyReward(DailyReward.Period.MONTHLY, List.of(
				new DailyReward.Entry(600, List.of(
						new JobDefinition.RewardItem(item("minecraft:netherite_ingot"), 1),
						new JobDefinition.RewardItem(item("minecraft:diamond"), 8),
						new JobDefinition.RewardItem(item("minecraft:enchanted_golden_apple"), 1)), List.of()))));

		emitter.accept("weekly", DailyReward.CODEC, new DailyReward(DailyReward.Period.WEEKLY, List.of(
				new DailyReward.Entry(150, List.of(
						new JobDefinition.RewardItem(item("minecraft:diamond"), 2),
						new JobDefinition.RewardItem(item("minecraft:golden_apple"), 2)), List.of()))));
	}
}
