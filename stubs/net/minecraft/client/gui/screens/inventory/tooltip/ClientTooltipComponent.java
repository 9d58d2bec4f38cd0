// Stand-in for the game's ClientTooltipComponent: the client-side part of a tooltip image, made from the factories the client registered.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;

public interface ClientTooltipComponent {
    int getHeight();

    int getWidth(Font font);

    default void renderImage(Font font, int x, int y, GuiGraphics graphics) {
    }

    /** The client component for a tooltip image; fails for a type no factory was registered for. */
    static ClientTooltipComponent create(TooltipComponent component) {
        ClientTooltipComponent created = RegisterClientTooltipComponentFactoriesEvent.create(component);
        if (created == null) {
            throw new IllegalArgumentException("Unknown TooltipComponent: " + component.getClass().getName());
        }
        return created;
    }
}
