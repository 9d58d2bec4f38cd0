/*
 * Holds the client's latest copy of each server sync payload as static state that the screens read
 * through the accessors. Each accept method stores the payload first and then either opens its
 * screen, when open() is set, or refreshes that screen if it is already showing. Because the store
 * comes first, a newly built screen reads the new data in its init. rent and dailyConfig stay null
 * until their first payload arrives. The other payloads start as closed, empty defaults, so their
 * accessors never return null.
 */
package dalvevio.ultimatemodadditions.client;

import java.util.List;

import dalvevio.ultimatemodadditions.client.screen.DailyConfigScreen;
import dalvevio.ultimatemodadditions.client.screen.DailyScreen;
import dalvevio.ultimatemodadditions.client.screen.JobsScreen;
import dalvevio.ultimatemodadditions.client.screen.RentScreen;
import dalvevio.ultimatemodadditions.client.screen.ShopScreen;
import dalvevio.ultimatemodadditions.client.screen.StandScreen;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigPayload;
import dalvevio.ultimatemodadditions.network.payload.DailySyncPayload;
import dalvevio.ultimatemodadditions.network.payload.JobsSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.RentSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopSyncPayload;

import net.minecraft.client.Minecraft;

public final class ClientHooks {

	private static JobsSyncPayload jobs = new JobsSyncPayload(false, 0, List.of());
	/**
	 * Null until the first rent payload arrives, so rent() returns null before then.
	 */
	private static RentSyncPayload rent;
	/**
	 * Null until the first config payload arrives, so dailyConfig() returns null before then.
	 */
	private static DailyConfigPayload dailyConfig;
	private static DailySyncPayload daily = new DailySyncPayload(false, 0, List.of());
	private static ShopSyncPayload shop = new ShopSyncPayload(false, false, false, false, false, false,
			"0", 0, 0.0, List.of());

	private ClientHooks() {
	}

	public static JobsSyncPayload jobs() {
		return jobs;
	}

	public static DailyConfigPayload dailyConfig() {
		return dailyConfig;
	}

	public static void acceptDailyConfig(DailyConfigPayload payload) {
		dailyConfig = payload;
		Minecraft minecraft = Minecraft.getInstance();
		if (payload.open()) {
			minecraft.setScreen(new DailyConfigScreen());
		} else if (minecraft.screen instanceof DailyConfigScreen screen) {
			screen.refresh();
		}
	}

	public static DailySyncPayload daily() {
		return daily;
	}

	public static void acceptDaily(DailySyncPayload payload) {
		daily = payload;
		Minecraft minecraft = Minecraft.getInstance();
		if (payload.open()) {
			minecraft.setScreen(new DailyScreen());
		} else if (minecraft.screen instanceof DailyScreen screen) {
			screen.refresh();
		}
	}

	public static ShopSyncPayload shop() {
		return shop;
	}

	public static void acceptShop(ShopSyncPayload payload) {
		Minecraft minecraft = Minecraft.getInstance();
		// A plain update, neither opening nor reloading, keeps the categories received earlier and
		// ignores whatever categories it carries. It takes only permissions, balance, deliveries
		// and commission, with the four leading flags set false.
		boolean keepCategories = !payload.open() && !payload.reload();
		shop = keepCategories
				? new ShopSyncPayload(false, false, false, false, payload.canAdd(), payload.canRemove(),
						payload.balance(), payload.deliveries(), payload.commission(), shop.categories())
				: payload;
		if (payload.open()) {
			// stand() picks the stand screen, built with tiendita(). Otherwise the general shop
			// screen opens.
			minecraft.setScreen(payload.stand()
					? new StandScreen(payload.tiendita()) : new ShopScreen());
		} else if (minecraft.screen instanceof ShopScreen shopScreen) {
			// The reload flag tells an open screen whether the stored categories were just
			// replaced.
			shopScreen.refresh(payload.reload());
		} else if (minecraft.screen instanceof StandScreen standScreen) {
			standScreen.refresh(payload.reload());
		}
	}

	public static RentSyncPayload rent() {
		return rent;
	}

	public static void acceptJobs(JobsSyncPayload payload) {
		jobs = payload;
		Minecraft minecraft = Minecraft.getInstance();
		if (payload.open()) {
			minecraft.setScreen(new JobsScreen());
		} else if (minecraft.screen instanceof JobsScreen screen) {
			screen.refresh();
		}
	}

	public static void acceptRent(RentSyncPayload payload) {
		rent = payload;
		Minecraft minecraft = Minecraft.getInstance();
		if (payload.open()) {
			minecraft.setScreen(new RentScreen());
		} else if (minecraft.screen instanceof RentScreen screen) {
			screen.refresh();
		}
	}
}
