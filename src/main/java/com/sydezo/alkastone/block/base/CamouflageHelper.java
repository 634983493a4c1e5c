package com.sydezo.alkastone.block.base;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.model.data.ModelData;
import net.neoforged.neoforge.model.data.ModelProperty;

/**
 * Utility per la logica di camouflage condivisa tra qualsiasi BlockEntity
 * che abbia un inventario camo a 1 slot.
 */
public final class CamouflageHelper {

    /** Chiave di modelData per lo stato del blocco camo. */
    public static final ModelProperty<BlockState> CAMO_STATE = new ModelProperty<>();

    private CamouflageHelper() {
    }

    public static SimpleContainer createInventory(BlockEntity be) {
        return new SimpleContainer(1) {
            @Override
            public boolean canPlaceItem(int slot, ItemStack stack) {
                // Only one block item per slot, so dropping or returning the camo always moves at
                // most one item.
                return stack.getCount() <= 1 && stack.getItem() instanceof BlockItem;
            }

            @Override
            public void setChanged() {
                super.setChanged();
                // Only the server pushes a block update (UPDATE_ALL notifies neighbours and clients)
                // and marks the entity dirty; client-side changes are not propagated.
                if (be.getLevel() != null && !be.getLevel().isClientSide()) {
                    be.getLevel().sendBlockUpdated(be.getBlockPos(), be.getBlockState(), be.getBlockState(), Block.UPDATE_ALL);
                    be.setChanged();
                }
            }
        };
    }

    public static ModelData getModelData(SimpleContainer camoInventory) {
        ItemStack slot = camoInventory.getItem(0);
        if (!slot.isEmpty() && slot.getItem() instanceof BlockItem bi) {
            BlockState camo = bi.getBlock().defaultBlockState();
            // A block item whose default state is air would hide the model without showing
            // anything, so it yields ModelData.EMPTY.
            if (!camo.isAir())
                return ModelData.builder().with(CAMO_STATE, camo).build();
        }
        return ModelData.EMPTY;
    }

    /**
     * Notifica il client che il camo è cambiato:
     * aggiorna il modelData e segna la posizione da ri-renderizzare.
     */
    public static void refreshClient(BlockEntity be) {
        // Client-only: it uses Minecraft.getInstance() and must not be called on a dedicated
        // server.
        be.requestModelDataUpdate();
        Minecraft mc = Minecraft.getInstance();
        if (mc.levelRenderer != null) {
            BlockPos p = be.getBlockPos();
            // The dirty box is the single block, so only this position's section gets rebuilt.
            mc.levelRenderer.setBlocksDirty(
                    p.getX(), p.getY(), p.getZ(),
                    p.getX(), p.getY(), p.getZ());
        }
    }

    /**
     * Droppa il contenuto dell'inventario camo nel mondo.
     * Chiamato da ICamouflageBlock.handlePlayerDestroy.
     */
    public static void dropContents(Level level, BlockPos pos, SimpleContainer camoInventory) {
        Containers.dropContents(level, pos, camoInventory);
    }

    /**
     * Restituisce il camo al player (o lo droppa se l'inventario è pieno)
     * e svuota l'inventario camo.
     *
     * @return true se un camo era presente ed è stato rimosso
     */
    public static boolean wrenchRemoveCamo(Player player, Level level, BlockPos pos, SimpleContainer camoInventory) {
        ItemStack camo = camoInventory.getItem(0);
        if (camo.isEmpty()) return false;
        // The stack is copied because add() may shrink the stack it receives; when the inventory
        // is full the copy is dropped at the player instead.
        if (!player.getInventory().add(camo.copy())) {
            player.drop(camo.copy(), false);
        }
        // The slot is cleared after the hand-off; setItem triggers setChanged, which syncs the
        // empty camo on the server.
        camoInventory.setItem(0, ItemStack.EMPTY);
        return true;
    }

    // ── NBT persistence (ValueOutput / ValueInput — BlockEntity.saveAdditional) ──

    public static void save(ValueOutput output, SimpleContainer camoInventory) {
        ItemStack slot = camoInventory.getItem(0);
        // An empty slot writes no key, and load() reads the missing key back as EMPTY.
        if (!slot.isEmpty())
            output.store("camoSlot", ItemStack.CODEC, slot);
    }

    public static void load(ValueInput input, SimpleContainer camoInventory) {
        // The slot is always overwritten, so a save without camo clears any camo from a previous
        // load.
        camoInventory.setItem(0, input.read("camoSlot", ItemStack.CODEC).orElse(ItemStack.EMPTY));
    }

    // ── NBT persistence (CompoundTag) ──

    public static void writeTag(CompoundTag tag, HolderLookup.Provider registries,
            SimpleContainer camoInventory) {
        ItemStack slot = camoInventory.getItem(0);
        if (!slot.isEmpty()) {
            RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);
            // Registry-aware ops let item components resolve; a failed encode writes nothing.
            ItemStack.CODEC.encodeStart(ops, slot).ifSuccess(t -> tag.put("camoSlot", t));
        }
    }

    public static void readTag(CompoundTag tag, HolderLookup.Provider registries,
            SimpleContainer camoInventory) {
        // With no key the slot is left untouched, unlike load(), and a parse failure leaves it
        // untouched too.
        if (tag.contains("camoSlot")) {
            RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);
            ItemStack.CODEC.parse(ops, tag.get("camoSlot"))
                    .ifSuccess(s -> camoInventory.setItem(0, s));
        }
    }
}
