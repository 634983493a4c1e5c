/*
 * Slotless container menu behind the panel's settings screen. One constructor takes the block
 * entity directly. The other reads the block position from a buffer and looks the entity up in the
 * player's level, which may give null. The getters forward to the entity and return fixed
 * fallbacks when it is null.
 */
package com.sydezo.alkastone.block.wireless;

import com.sydezo.alkastone.Alkastone;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class WirelessSignalDisplayPanelMenu extends AbstractContainerMenu {

    private final WirelessSignalDisplayPanelBlockEntity be;
    private final BlockPos blockPos;

    public WirelessSignalDisplayPanelMenu(int containerId, Inventory inv,
            WirelessSignalDisplayPanelBlockEntity be) {
        super(Alkastone.WIRELESS_PANEL_MENU.get(), containerId);
        this.be       = be;
        this.blockPos = be.getBlockPos();
    }

    public WirelessSignalDisplayPanelMenu(int containerId, Inventory inv,
            RegistryFriendlyByteBuf buf) {
        super(Alkastone.WIRELESS_PANEL_MENU.get(), containerId);
        // The buffer must begin with the block position, because it is read before anything else.
        this.blockPos = buf.readBlockPos();
        BlockEntity raw = inv.player.level().getBlockEntity(blockPos);
        // The field is null when no block entity is found there or the block entity is of another
        // type.
        this.be = raw instanceof WirelessSignalDisplayPanelBlockEntity b ? b : null;
    }

    public String  getChannel()         { return be != null ? be.getChannel()          : ""; }
    public int     getDisplayValue()    { return be != null ? be.getDisplayValue()     : 0;  }
    public int     getBorderColorIndex(){ return be != null ? be.getBorderColorIndex() : 0;  }
    public int     getPanelColorIndex() { return be != null ? be.getPanelColorIndex()  : 0;  }
    /**
     * With no entity, this returns 0 and not the entity's own default of 15.
     */
    public int     getTextColorIndex()  { return be != null ? be.getTextColorIndex()   : 0;  }
    public String  getReaderId()        { return be != null ? be.getReaderId()         : ""; }
    public boolean isShowReaderId()     { return be != null ? be.isShowReaderId()      : true; }
    public BlockPos getBlockPos()       { return blockPos; }

    /**
     * The menu has no slots, so shift-clicking moves nothing.
     */
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(Player player) {
        if (be == null || be.isRemoved()) return false;
        // 64.0 is a squared distance, so it allows 8 blocks from the block's centre. A player 9
        // blocks away (81 > 64) gets a closed menu.
        return player.distanceToSqr(blockPos.getX() + 0.5, blockPos.getY() + 0.5, blockPos.getZ() + 0.5) <= 64.0;
    }
}
