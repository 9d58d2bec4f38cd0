package dalvevio.ultimatemodadditions.datagen.providers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.CompletableFuture;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * The pixel font: a space advance, one bitmap sheet of glyphs and a reference to the
 * default font.
 */
public class UMAFontProvider implements DataProvider {
	// Glyph rows of the bitmap sheet, top to bottom.
	private static final String[] ROWS = {
			"ABCDEFGHIJKLMNOP",
			"QRSTUVWXYZ012345",
			"",
			"",
	};

	private final PackOutput.PathProvider paths;

	public UMAFontProvider(PackOutput output) {
		this.paths = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "font");
	}

	@Override
	public CompletableFuture<?> run(CachedOutput cache) {
		JsonObject space = new JsonObject();
		space.addProperty("type", "space");
		JsonObject advances = new JsonObject();
		advances.addProperty(" ", 4);
		space.add("advances", advances);

		JsonObject bitmap = new JsonObject();
		bitmap.addProperty("type", "bitmap");
		bitmap.addProperty("file", "ultimatemodadditions:font/pixel.png");
		bitmap.addProperty("height", 10);
		bitmap.addProperty("ascent", 9);
		JsonArray chars = new JsonArray();
		for (String row : ROWS) {
			chars.add(row);
		}
		bitmap.add("chars", chars);

		// Characters without a glyph here fall back to the default font.
		JsonObject fallback = new JsonObject();
		fallback.addProperty("type", "reference");
		fallback.addProperty("id", "minecraft:default");

		JsonArray providers = new JsonArray();
		providers.add(space);
		providers.add(bitmap);
		providers.add(fallback);
		JsonObject root = new JsonObject();
		root.add("providers", providers);
		return DataProvider.saveStable(cache, root, paths.json(UMA.id("pixel")));
	}

	@Override
	public String getName() {
		return "Pixel font";
	}
}
