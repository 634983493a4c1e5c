package com.sydezo.alkastone.block.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Interfaccia implementata dai Block dei blocchi camo.
 */
public interface ICamouflageBlock {

    /** Ritorna l'inventario camo del BlockEntity, o null se il BE non esiste. */
    SimpleContainer getCamoInventory(BlockEntity be);

    /**
     * Droppa il contenuto dell'inventario camo nel mondo.
     */
    default void handlePlayerDestroy(Level level, BlockPos pos, BlockEntity be) {
        // A null inventory, meaning no block entity here, drops nothing.
        SimpleContainer inv = getCamoInventory(be);
        if (inv != null)
            CamouflageHelper.dropContents(level, pos, inv);
    }

    /**
     * Restituisce il camo al player e svuota l'inventario camo.
     *
     * @return true se un camo era presente e rimosso
     */
    default boolean handleWrenchRemove(Player player, Level level, BlockPos pos, BlockState state) {
        // The entity may be null or of another type; getCamoInventory must then return null so
        // this returns false.
        BlockEntity be = level.getBlockEntity(pos);
        SimpleContainer inv = getCamoInventory(be);
        if (inv == null)
            return false;
        return CamouflageHelper.wrenchRemoveCamo(player, level, pos, inv);
    }
}
