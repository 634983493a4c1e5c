package com.sydezo.alkastone.mixin;

import com.sydezo.alkastone.block.base.IComparatorLike;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin: notifica blocos IComparatorLike quando a força
 * de sinal de saída de uma posição muda.
 *
 * Funciona de 3 formas:
 *
 * 1. Vizinho direto (horizontal): bloco IComparatorLike ao lado → agenda tick direto.
 * 2. Através de condutor: a posição atualizada e o vizinho horizontal são
 *    condutores de redstone → agenda tick no IComparatorLike logo atrás do vizinho.
 * 3. A posição atualizada não é condutora: em todas as direções, procura um
 *    vizinho condutor com um IComparatorLike logo atrás dele.
 */
@Mixin(Level.class)
public class MixinLevel {

    /**
     * Injected at HEAD, so the comparator-like blocks are scheduled before vanilla notifies its
     * own comparators; the vanilla logic still runs afterwards.
     */
    @Inject(
        method = "updateNeighbourForOutputSignal",
        at = @At("HEAD"),
        remap = false
    )
    private void alkastone_notifyComparatorLike(BlockPos pos, Block block,
                                                CallbackInfo ci) {
        Level level = (Level)(Object)this;
        // Only the server schedules block ticks, so the cast to ServerLevel below holds only past
        // this check.
        if (level.isClientSide()) return;
        ServerLevel serverLevel = (ServerLevel) level;

        // Verifica se o bloco atualizado é um condutor de redstone (sólido)
        BlockState posState = level.getBlockState(pos);
        // Decides between case 2 (pos is a conductor) and case 3 (pos is not), so exactly one of
        // them can apply for a given update.
        boolean posIsConductor = posState.isRedstoneConductor(level, pos);

        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos neighborPos = pos.relative(dir);
            // Skips unloaded neighbours so the lookup never loads or generates a chunk.
            if (!level.hasChunkAt(neighborPos)) continue;

            BlockState neighborState = level.getBlockState(neighborPos);

            // Caso 1: vizinho direto é IComparatorLike
            if (neighborState.getBlock() instanceof IComparatorLike) {
                // A one-tick delay lets the block read the new output on its next tick instead of
                // mid-update.
                serverLevel.scheduleTick(neighborPos, neighborState.getBlock(), 1);
                // A direct hit ends that direction, so a neighbour never also gets the
                // behind-the-conductor check.
                continue;
            }

            // Caso 2: pos e o vizinho são condutores — procura
            // IComparatorLike logo atrás do vizinho, na mesma direção
            if (posIsConductor && neighborState.isRedstoneConductor(level, neighborPos)) {
                // With pos at x=0 and dir EAST, the neighbour is x=1 and the block checked here is
                // x=2.
                BlockPos behind = neighborPos.relative(dir);
                if (!level.hasChunkAt(behind)) continue;
                BlockState behindState = level.getBlockState(behind);
                if (behindState.getBlock() instanceof IComparatorLike) {
                    serverLevel.scheduleTick(behind, behindState.getBlock(), 1);
                }
            }
        }

        // Caso 3: pos não é condutor — em cada direção, procura um vizinho
        // condutor com algum IComparatorLike logo atrás dele
        // (a mesma direção, mas +1 no eixo)
        if (!posIsConductor) {
            // All six directions, unlike the horizontal loop above, so a conductor above or below
            // pos is also searched.
            for (Direction dir : Direction.values()) {
                BlockPos conductorPos = pos.relative(dir);
                if (!level.hasChunkAt(conductorPos)) continue;

                BlockState conductorState = level.getBlockState(conductorPos);
                // Only a conductor can carry the signal to the block behind it; any other
                // neighbour ends this direction.
                if (!conductorState.isRedstoneConductor(level, conductorPos)) continue;

                // Busca IComparatorLike a partir da célula condutora na direção dir
                BlockPos comparatorPos = conductorPos.relative(dir);
                if (!level.hasChunkAt(comparatorPos)) continue;
                BlockState comparatorState = level.getBlockState(comparatorPos);
                if (comparatorState.getBlock() instanceof IComparatorLike) {
                    serverLevel.scheduleTick(comparatorPos, comparatorState.getBlock(), 1);
                }
            }
        }
    }
}
