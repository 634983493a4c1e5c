// Stand-in for Minecraft (net.minecraft), not the mod's code: written from the mod's calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

/** A count of one item. A count of 0 or the air item is empty. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    /** Writes {id, count}; reading fails for an id no item is registered under. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            if (stack.isEmpty()) return DataResult.error("Empty stack");
            CompoundTag tag = new CompoundTag();
            // Only id and count are written in this stub. Minecraft's codec also writes the
            // stack's data components.
            tag.putString("id", stack.getItem().getId().toString());
            tag.putInt("count", stack.getCount());
            return DataResult.success(ops.fromTag(tag));
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            if (!(ops.toTag(input) instanceof CompoundTag tag) || tag.getString("id").isEmpty())
                return DataResult.error("Not an item stack");
            return Registry.of(Registries.ITEM).getOptional(Identifier.parse(tag.getString("id").get()))
                    .map(item -> DataResult.success(new ItemStack(item, tag.getInt("count").orElse(1))))
                    .orElseGet(() -> DataResult.error("Unknown item " + tag.getString("id").get()));
        }
    };

    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public boolean isEmpty() { return this == EMPTY || item == Items.AIR || count <= 0; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    /**
     * This stub reads the item's default size. Minecraft reads the stack's max-stack-size
     * component, which can differ between stacks of the same item.
     */
    public int getMaxStackSize() { return item.getDefaultMaxStackSize(); }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }

    public InteractionResult useOn(UseOnContext context) { return item.useOn(context); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
