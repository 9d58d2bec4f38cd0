// Stand-in for the game's AbstractContainerScreen: a screen over a menu that lists its filled slots as text and closes the menu with it.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        renderBg(graphics, partialTick, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** Background, widgets, then each filled slot as {@code slot N: count x name}, then the labels. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        List<Slot> slots = menu.slots;
        for (int i = 0; i < slots.size(); i++) {
            Slot slot = slots.get(i);
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty()) {
                graphics.renderItem(stack, leftPos + slot.x, topPos + slot.y);
                // Writing each stack's slot index, count and name as text is done only in this
                // stub; the game draws just the item and its count decoration.
                graphics.drawString(font, "slot " + i + ": " + stack.getCount() + " x "
                        + stack.getHoverName().getString(), leftPos + slot.x, topPos + slot.y, 0xFFFFFFFF, false);
            }
        }
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0);
        renderLabels(graphics, mouseX, mouseY);
        graphics.pose().popPose();
    }

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    /** The tooltip of the filled slot under the mouse, with its tooltip image. */
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // The slot is found here by testing where the mouse is. The game uses the slot it recorded
        // as hovered while rendering, and it shows no tooltip while an item is carried.
        Slot slot = slotAt(mouseX, mouseY);
        if (slot != null && !slot.getItem().isEmpty()) {
            ItemStack stack = slot.getItem();
            graphics.renderTooltip(font, getTooltipFromItem(minecraft, stack),
                    stack.getItem().getTooltipImage(stack), mouseX, mouseY);
        }
    }

    private Slot slotAt(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            double x = mouseX - leftPos - slot.x;
            double y = mouseY - topPos - slot.y;
            if (x >= -1 && y >= -1 && x < 17 && y < 17) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /** Closing the screen closes the player's open menu too. */
    @Override
    public void onClose() {
        // Only a player that is a ServerPlayer gets its menu closed here, unlike the game, where
        // the client's own player closes its container.
        if (minecraft != null && minecraft.player instanceof ServerPlayer player) {
            player.closeContainer();
        }
        super.onClose();
    }
}
