// Stand-in for the game's KeyMapping: a named key binding that counts presses until they are consumed.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final String name;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
    }

    /** True once per queued press, draining the queue. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Stand-in only: queues one press, as the keyboard would. */
    public void press() {
        clickCount++;
    }

    /** Stand-in only: makes the mapping known to the client (RegisterKeyMappingsEvent calls this). */
    public static void register(KeyMapping mapping) {
        synchronized (REGISTERED) {
            if (!REGISTERED.contains(mapping)) {
                REGISTERED.add(mapping);
            }
        }
    }

    /** Stand-in only: every registered key mapping. */
    public static List<KeyMapping> registered() {
        synchronized (REGISTERED) {
            return List.copyOf(REGISTERED);
        }
    }

    /**
     * Stand-in only: the registered mapping whose name equals {@code name}, or whose last dotted part does
     * ("skills" finds "key.ultimatemodadditions.skills"), ignoring case; null when none.
     */
    public static KeyMapping find(String name) {
        String wanted = name.trim().toLowerCase(Locale.ROOT);
        for (KeyMapping mapping : registered()) {
            String full = mapping.name.toLowerCase(Locale.ROOT);
            if (full.equals(wanted) || full.substring(full.lastIndexOf('.') + 1).equals(wanted)) {
                return mapping;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
