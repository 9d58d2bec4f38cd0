/*
 * Holds the key mapping that opens the skills screen, bound to K by default in the mod's own
 * controls category and polled by the client tick handler.
 */
package dalvevio.ultimatemodadditions.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public final class UMAKeys {
    public static final String CATEGORY = "key.categories.ultimatemodadditions";

    public static final KeyMapping OPEN_SKILLS = new KeyMapping(
            "key.ultimatemodadditions.skills",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_K,
            CATEGORY
    );

    private UMAKeys() {}
}
