package com.sydezo.alkastone.block.rsnor;

import com.sydezo.alkastone.block.WireBlock;
import com.sydezo.alkastone.block.WireBlockEntity;
import com.sydezo.alkastone.block.base.AlkastoneConnectable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A redstone latch block whose output faces FACING and whose three inputs are read from the
 * model's south, east and west faces, rotated into the world by modelToWorld.
 */
public class RSNorLatchBlock extends Block implements EntityBlock, AlkastoneConnectable {

    // Direzione dell'output
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /**
     * Centered 8x8x8 cube in pixel units, from 4 to 12 on every axis; used for both outline and
     * collision.
     */
    private static final VoxelShape SHAPE = Block.box(4, 4, 4, 12, 12, 12);

    // ── Schema di input ──────────────────────────────────────────────────────
    // INPUT_MODEL_DIRS[i]  = direzione nel modello / indice in inputConnected[]
    // INPUT_MODEL_DIRS[0]  = S  → indicator_south
    // INPUT_MODEL_DIRS[1]  = E  → indicator_east
    // INPUT_MODEL_DIRS[2]  = W  → indicator_west
    // Indice 3/4 (U/D) riservati, mai connessi attualmente.
    public static final Direction[] INPUT_MODEL_DIRS = {
            Direction.SOUTH, Direction.EAST, Direction.WEST
    };

    // ── Costruttore ──────────────────────────────────────────────────────────

    public RSNorLatchBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is the default because in model space the output always points north, so this
        // state needs no rotation.
        registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    // ── Definizione BlockState ───────────────────────────────────────────────

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    // ── Placement ────────────────────────────────────────────────────────────

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction look = context.getNearestLookingDirection();
        // Without a player the pitch counts as 0, which falls into the horizontal branch below.
        float xRot = context.getPlayer() != null ? context.getPlayer().getXRot() : 0f;

        // Pitch under 55 degrees either way counts as horizontal, so only a steep look up or down
        // gives an UP or DOWN facing.
        if (Math.abs(xRot) < 55f) {
            look = context.getHorizontalDirection();
        }

        // Se piazzato su un wire: FACING = normale della faccia cliccata (non "opposto")
        // Clicca su faccia East del blocco → FACING = EAST
        // Clicca su faccia Up del blocco  → FACING = UP
        Direction clickedFace = context.getClickedFace();
        // The clicked-against block is the one opposite the clicked face from the new position, so
        // this checks whether the latch is being stuck onto a wire.
        boolean placingOnWire = context.getLevel()
                .getBlockState(context.getClickedPos().relative(clickedFace.getOpposite()))
                .getBlock() instanceof WireBlock;
        if (placingOnWire) return defaultBlockState().setValue(FACING, clickedFace);

        // The output faces the placer's look, toward whatever the player is looking at.
        return defaultBlockState().setValue(FACING, look);
    }

    // ── Visual ───────────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Rendering is left to the custom renderer, so vanilla draws no model for this block.
        return RenderShape.INVISIBLE; // il modello è disegnato dal renderer custom
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // ── Segnale ──────────────────────────────────────────────────────────────

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Delayed by 2 ticks so the neighbours and the block entity exist before connections are
        // checked; only the server schedules.
        if (!level.isClientSide()) level.scheduleTick(pos, this, 2);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighborBlock, @Nullable Orientation orientation, boolean movedByPiston) {
        // Every neighbour change only schedules a tick; connections and signals are all recomputed
        // in tick.
        if (!level.isClientSide()) level.scheduleTick(pos, this, 2);
    }

    // ── Tick: lazy check connessioni + valutazione segnali ───────────────────

    /**
     * Eseguito 2 game tick dopo il piazzamento o un cambiamento di un vicino.
     * Prima aggiorna i flag di connessione (lazy), poi valuta i segnali.
     */
    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Without the block entity there is no latch state to update, so the tick does nothing.
        if (!(level.getBlockEntity(pos) instanceof RSNorLatchBlockEntity be)) return;
        Direction output = state.getValue(FACING);
        updateConnections(level, pos, be, output);
        // Connections are synced to the client before evaluate, which syncs again only when the
        // latched state changes.
        be.sync();
        evaluate(level, pos, be, output);
    }

    /**
     * Aggiorna input ed output connessi e il colore della faccia corrispondente.
     * Una connessione è valida se il vicino è un wire con connector verso questo blocco
     * oppure un blocco AlkastoneConnectable.
     */
    private void updateConnections(ServerLevel level, BlockPos pos, RSNorLatchBlockEntity be,
                                   Direction output) {
        // ── Input ────────────────────────────────────────────────────────────
        for (Direction modelDir : INPUT_MODEL_DIRS) {
            // Connections are checked in world space but stored by model direction, so each input
            // survives any FACING.
            Direction worldDir = modelToWorld(modelDir, output);
            BlockPos neighborPos = pos.relative(worldDir);
            BlockState neighborState = level.getBlockState(neighborPos);

            boolean shouldConnect;
            if (neighborState.getBlock() instanceof WireBlock) {
                // A wire counts only if it has a connector pointing back at this block, so a wire
                // that merely passes by stays unconnected.
                shouldConnect = level.getBlockEntity(neighborPos) instanceof WireBlockEntity wbe
                        && wbe.hasConnector(worldDir.getOpposite());
            } else if (neighborState.getBlock() instanceof AlkastoneConnectable) {
                shouldConnect = true;
            } else {
                shouldConnect = false;
            }

            // Only real changes reach setConnected, because it reassigns set/reset and plays
            // connect animations.
            if (be.isConnected(modelDir) != shouldConnect) {
                be.setConnected(modelDir, shouldConnect, worldDir);
            }
        }

        // ── Output ───────────────────────────────────────────────────────────
        BlockPos outputPos = pos.relative(output);
        BlockState outputState = level.getBlockState(outputPos);
        // The output uses the same rule as inputs: a wire connector facing back here, or any
        // AlkastoneConnectable block.
        boolean outputConnected =
                (outputState.getBlock() instanceof WireBlock
                        && level.getBlockEntity(outputPos) instanceof WireBlockEntity outWbe
                        && outWbe.hasConnector(output.getOpposite()))
                        || outputState.getBlock() instanceof AlkastoneConnectable;
        if (be.isOutputConnected() != outputConnected) {
            be.setOutputConnected(outputConnected, output);
        }
    }

    /**
     * Legge i segnali d'ingresso, imposta/resetta il latch e triggera gli indicatori.
     */
    private void evaluate(ServerLevel level, BlockPos pos, RSNorLatchBlockEntity be,
                          Direction output) {
        // ── Legge segnali correnti ────────────────────────────────────────────
        // signals[i] corrisponde a INPUT_MODEL_DIRS[i]
        boolean[] signals = new boolean[INPUT_MODEL_DIRS.length];

        for (int i = 0; i < INPUT_MODEL_DIRS.length; i++) {
            // Unconnected inputs stay false even if the block next to them is powered.
            if (!be.isConnected(INPUT_MODEL_DIRS[i])) continue;

            Direction worldDir = modelToWorld(INPUT_MODEL_DIRS[i], output);
            BlockPos inputPos = pos.relative(worldDir);
            BlockState inputState = level.getBlockState(inputPos);

            if (inputState.getBlock() instanceof WireBlock) {
                if (level.getBlockEntity(inputPos) instanceof WireBlockEntity wbe) {
                    // Any wire power from 1 to 15 counts as on; the level is not used.
                    signals[i] = wbe.getPower() > 0;
                }
            } else if (inputState.getBlock() instanceof AlkastoneConnectable) {
                // Per il blocco confinante basta un segnale > 0 su una qualsiasi faccia
                for (Direction d : Direction.values()) {
                    if (level.getSignal(inputPos, d) > 0) { signals[i] = true; break; }
                }
            }
        }

        // ── Logica SR latch (S=segnale | R=segnale) ───────────────────────────
        // Solo il cambiamento da spento → acceso (fronte di salita) triggera.
        // Acceso → acceso NON fa nulla.
        int setIdx   = be.getSetIndex();
        // Set and reset are input indices chosen by connection order in the block entity; -1 means
        // not assigned, so that signal is read as off.
        int resetIdx = be.getResetIndex();

        boolean setSignal   = setIdx   >= 0 && signals[setIdx];
        boolean resetSignal = resetIdx >= 0 && signals[resetIdx];

        // Starting from the current state makes "no edge" keep the latch as it is.
        boolean newLatched  = be.isLatched();
        // Edges are taken against the last evaluated S and R, so a held signal acts only once.
        boolean setRising   = setSignal   && !be.wasSetActive();
        boolean resetRising = resetSignal && !be.wasResetActive();

        // S imposta su fronte di salita
        if (setRising) newLatched = true;
        // R resetta solo su fronte salita
        if (resetRising) newLatched = false;
        // S+R simultanei: S vince
        if (setRising && resetRising) newLatched = true;

        // ── Indicatori su fronte di salita del segnale individuale ────────────
        // Acceso → acceso NON triggera; spento → acceso triggera sempre
        for (int i = 0; i < INPUT_MODEL_DIRS.length; i++) {
            // Every connected input flashes its indicator on its own rising edge, whether or not
            // it is S or R.
            if (signals[i] && !be.wasSignalActive(i)) {
                be.triggerIndicatorForFace(i);
            }
        }

        // Previous-state flags are updated even when the latch does not change, so the next edge
        // is measured from this tick.
        be.setWasSetActive(setSignal);
        be.setWasResetActive(resetSignal);
        be.saveSignals(signals);

        // ── Segnale d'uscita ──────────────────────────────────────────────────
        if (be.isLatched() != newLatched) {
            be.setLatched(newLatched);
            be.sync();
            // The output neighbour is notified, because getSignal emits only on that side, and so
            // are the blocks around it, which it may pass strong power to.
            level.neighborChanged(pos.relative(output), this, null);
            level.updateNeighborsAtExceptFromFacing(pos.relative(output), this, output.getOpposite(), null);
        }
    }

    // ── Conversione coordinate modello → mondo ───────────────────────────────

    /**
     * Converte una direzione dalla prospettiva del modello alla direzione nel mondo,
     * dato il FACING corrente (cioè dove punta l'output).
     */
    public static Direction modelToWorld(Direction modelDir, Direction facing) {
        // Rotates model directions so that model NORTH maps to facing; e.g. facing EAST turns the
        // model SOUTH input to WEST. For UP and DOWN, east and west stay put. Model UP and DOWN
        // are never rotated.
        return switch (facing) {
            case NORTH -> modelDir;
            case SOUTH -> switch (modelDir) {
                case NORTH -> Direction.SOUTH;
                case SOUTH -> Direction.NORTH;
                case EAST  -> Direction.WEST;
                case WEST  -> Direction.EAST;
                default    -> modelDir;
            };
            case EAST -> switch (modelDir) {
                case NORTH -> Direction.EAST;
                case SOUTH -> Direction.WEST;
                case EAST  -> Direction.SOUTH;
                case WEST  -> Direction.NORTH;
                default    -> modelDir;
            };
            case WEST -> switch (modelDir) {
                case NORTH -> Direction.WEST;
                case SOUTH -> Direction.EAST;
                case EAST  -> Direction.NORTH;
                case WEST  -> Direction.SOUTH;
                default    -> modelDir;
            };
            case UP -> switch (modelDir) {
                case NORTH -> Direction.UP;
                case SOUTH -> Direction.DOWN;
                case EAST  -> Direction.EAST;
                case WEST  -> Direction.WEST;
                default    -> modelDir;
            };
            case DOWN -> switch (modelDir) {
                case NORTH -> Direction.DOWN;
                case SOUTH -> Direction.UP;
                case EAST  -> Direction.EAST;
                case WEST  -> Direction.WEST;
                default    -> modelDir;
            };
        };
    }

    // ── Redstone output ──────────────────────────────────────────────────────

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Without the block entity the block emits nothing.
        if (level.getBlockEntity(pos) instanceof RSNorLatchBlockEntity be) {
            if (!be.isLatched()) return 0;
            // direction is the side the neighbour reads from, so full power 15 goes only to the
            // block in the FACING direction.
            if (direction == state.getValue(FACING).getOpposite()) return 15;
        }
        return 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Strong power equals weak power, so the output block is strongly powered and passes the
        // signal on.
        return getSignal(state, level, pos, direction);
    }

    // ── Block Entity ─────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RSNorLatchBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // Returned for every block entity type and both sides; tick() itself only acts on the
        // client, once.
        return (lvl, pos, st, be) -> ((RSNorLatchBlockEntity) be).tick();
    }
}
