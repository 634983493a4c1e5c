package com.sydezo.alkastone.block.rsnor;

import com.sydezo.alkastone.Alkastone;
import com.sydezo.alkastone.block.WireBlock;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.instance.InstancedAnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * BlockEntity del RS NOR Latch.
 *
 * Gestisce la connessione lazy in INPUT (facce S/E/W, spazio per U/D) e in OUTPUT (N).
 * Le facce sono nella prospettiva del modello, non del mondo.
 * La conversione modello→mondo avviene tramite FACING nel blocco.
 *
 * Indici input:
 *   0 = SOUTH  → indicator_south
 *   1 = EAST   → indicator_east
 *   2 = WEST   → indicator_west
 *   3 = UP     (non usato / riservato)
 *   4 = DOWN   (non usato / riservato)
 */
public class RSNorLatchBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Per-instance GeckoLib cache, so each placed latch animates on its own.
     */
    private final AnimatableInstanceCache cache = new InstancedAnimatableInstanceCache(this);

    // ── Connessioni input in coordinate modello (S/E/W/U/D) ──────────────────
    private final boolean[] inputConnected = {false, false, false, false, false};

    // ── Connessione output in coordinate modello (sempre NORTH) ──────────────
    private boolean outputConnected = false;

    // ── Colori wire per faccia ────────────────────────────────────────────────
    private final int[] faceColors = {-1, -1, -1, -1, -1, -1}; // 6 Directions, -1=no wire

    // ── Set/Reset assegnati per ordine di connessione ────────────────────────
    private int setIndex   = -1; // primo input connesso
    /**
     * Whichever input connects first becomes S and the second R; a third connected input is
     * neither until one of these disconnects.
     */
    private int resetIndex = -1; // secondo input connesso

    // ── Stato latch ──────────────────────────────────────────────────────────
    private boolean latched = false;

    // ── Fronte di salita per S e R ───────────────────────────────────────────
    private boolean wasSetActive   = false;
    private boolean wasResetActive = false;

    // ── Fronte di salita individuale per ogni input ──────────────────────────
    private final boolean[] wasSignalActive = {false, false, false, false, false};

    // ── Ripristino animazioni dopo reload chunk ──────────────────────────────
    private int tickCount = 0;
    /**
     * Connection state first loaded from NBT, replayed as "out" animations after a chunk reload.
     */
    private final boolean[] inputConnectedAtCreation = {false, false, false, false, false};
    private boolean outputConnectedAtCreation = false;
    private boolean hasRestoredAnims = false;

    // ── Chiavi controller GeckoLib per input ─────────────────────────────────
    // indice input → nome controller GeckoLib
    private static final String[] INPUT_CONTROLLERS = {"south", "east", "west", "up", "down"};

    public RSNorLatchBlockEntity(BlockPos pos, BlockState state) {
        super(Alkastone.RS_NOR_LATCH_BE.get(), pos, state);
    }

    // ── Input connections ────────────────────────────────────────────────────

    public boolean isConnected(Direction modelDir) {
        int idx = inputIndex(modelDir);
        return idx >= 0 && inputConnected[idx];
    }

    /**
     * Imposta la connessione di una faccia input e aggiorna i colori del wire.
     * worldDir: direzione nel mondo per leggere il colore dal wire adiacente.
     */
    public void setConnected(Direction modelDir, boolean connected, Direction worldDir) {
        int idx = inputIndex(modelDir);
        if (idx < 0) return;

        boolean was = inputConnected[idx];
        inputConnected[idx] = connected;

        // Colors are stored by world direction 0..5, unlike inputConnected, which is by model
        // index.
        int worldIdx = worldDir.get3DDataValue();
        if (connected && level != null
                && level.getBlockState(worldPosition.relative(worldDir)).getBlock() instanceof WireBlock wb) {
            // The color is saved as the wire's color ordinal; -1 means no colored wire on that
            // face.
            faceColors[worldIdx] = wb.getWireColor().ordinal();
        } else {
            faceColors[worldIdx] = -1;
        }

        // Rising connect fills the first free slot; when S disconnects, R keeps its index and the
        // next new input becomes S.
        if (connected && !was) {
            if (setIndex == -1)        setIndex = idx;
            else if (resetIndex == -1) resetIndex = idx;
        } else if (!connected && was) {
            if (setIndex == idx)       setIndex = -1;
            else if (resetIndex == idx) resetIndex = -1;
        }

        setChanged();
        if (level != null && !level.isClientSide()) {
            // Connect plays "out" and holds the connector extended; disconnect plays "in". Only
            // the server triggers.
            if (!was && connected) triggerAnim(INPUT_CONTROLLERS[idx], "out");
            else if (was && !connected) triggerAnim(INPUT_CONTROLLERS[idx], "in");
        }
    }

    // ── Output connection ────────────────────────────────────────────────────

    public boolean isOutputConnected() { return outputConnected; }

    public void setOutputConnected(boolean connected, Direction worldDir) {
        boolean was = outputConnected;
        outputConnected = connected;

        int worldIdx = worldDir.get3DDataValue();
        if (connected && level != null
                && level.getBlockState(worldPosition.relative(worldDir)).getBlock() instanceof WireBlock wb) {
            faceColors[worldIdx] = wb.getWireColor().ordinal();
        } else {
            faceColors[worldIdx] = -1;
        }

        setChanged();
        if (level != null && !level.isClientSide()) {
            // The output connector always uses the "north" controller, because the output is north
            // in model space.
            if (!was && connected) triggerAnim("north", "out");
            else if (was && !connected) triggerAnim("north", "in");
        }
    }

    // ── Colori wire (6 Directions) ───────────────────────────────────────────

    public int[] getFaceColors() { return faceColors; }

    // ── Indicatori su input specifico ────────────────────────────────────────

    /**
     * Triggera l'animazione indicatore sulla faccia con modelIdx corrispondente.
     * Chiamato su fronte di salita del segnale di quell'input.
     * Indici modello:
     *   0 = SOUTH → indicator_south
     *   1 = EAST  → indicator_east
     *   2 = WEST  → indicator_west
     *   altri     → indicator_south
     */
    public void triggerIndicatorForFace(int modelIdx) {
        // Indicator animations are triggered from the server only.
        if (level == null || level.isClientSide()) return;
        String anim = switch (modelIdx) {
            case 1 -> "indicator_east";
            case 2 -> "indicator_west";
            default -> "indicator_south";
        };
        triggerAnim("indicator", anim);
    }

    // ── Accesso stato SR ─────────────────────────────────────────────────────

    public int     getSetIndex()        { return setIndex; }
    public int     getResetIndex()      { return resetIndex; }
    public boolean isLatched()          { return latched; }
    public boolean wasSetActive()       { return wasSetActive; }
    public boolean wasResetActive()     { return wasResetActive; }
    /**
     * idx must be 0..4; signals from evaluate fill only the first three slots.
     */
    public boolean wasSignalActive(int idx) { return wasSignalActive[idx]; }

    /** Salva lo stato dei segnali correnti per il prossimo tick di valutazione. */
    public void saveSignals(boolean[] signals) {
        for (int i = 0; i < signals.length; i++) wasSignalActive[i] = signals[i];
    }

    public void setLatched(boolean v)         { latched = v; setChanged(); }
    public void setWasSetActive(boolean v)    { wasSetActive = v; }
    public void setWasResetActive(boolean v)  { wasResetActive = v; }

    // ── Tick animazioni restore ───────────────────────────────────────────────

    /** Ripristina le animazioni dei connector dopo il reload del chunk lato client. */
    public void tick() {
        if (level == null) return;
        tickCount++;
        // Waiting 5 client ticks gives the GeckoLib controllers time to exist before the held
        // "out" animations are replayed; hasRestoredAnims makes this happen once.
        if (tickCount == 5 && level.isClientSide() && !hasRestoredAnims) {
            hasRestoredAnims = true;
            for (int i = 0; i < 5; i++) {
                if (inputConnectedAtCreation[i]) triggerAnim(INPUT_CONTROLLERS[i], "out");
            }
            if (outputConnectedAtCreation) triggerAnim("north", "out");
        }
    }

    // ── Sync NBT ─────────────────────────────────────────────────────────────

    /** Forza il sync NBT al client. */
    public void sync() {
        if (level != null && !level.isClientSide()) {
            // Flag 3 updates the neighbours and sends the change to the client, which then
            // requests the update packet.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            setChanged();
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putIntArray("inputConnected", new int[]{
                toInt(inputConnected[0]), toInt(inputConnected[1]), toInt(inputConnected[2]),
                toInt(inputConnected[3]), toInt(inputConnected[4])
        });
        output.putBoolean("outputConnected", outputConnected);
        output.putInt("setIndex",    setIndex);
        output.putInt("resetIndex",  resetIndex);
        output.putBoolean("latched", latched);
        output.putBoolean("wasSetActive",   wasSetActive);
        output.putBoolean("wasResetActive", wasResetActive);
        output.putIntArray("faceColors", faceColors);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        input.getIntArray("inputConnected").ifPresent(arr -> {
            // At most 5 entries are read, so a longer array cannot overflow; missing entries keep
            // their current values.
            for (int i = 0; i < Math.min(arr.length, 5); i++) inputConnected[i] = arr[i] != 0;
        });
        outputConnected = input.getBooleanOr("outputConnected", false);
        // Missing keys fall back to -1, meaning no set or reset input.
        setIndex        = input.getIntOr("setIndex", -1);
        resetIndex      = input.getIntOr("resetIndex", -1);
        latched         = input.getBooleanOr("latched", false);
        wasSetActive    = input.getBooleanOr("wasSetActive", false);
        wasResetActive  = input.getBooleanOr("wasResetActive", false);
        // Only an exact 6-entry array is accepted; anything else keeps the current colors.
        input.getIntArray("faceColors").ifPresent(arr -> { if (arr.length == 6) System.arraycopy(arr, 0, faceColors, 0, 6); });
        // Captured only before the first tick, so the first NBT load seeds the replay and later
        // syncs do not.
        if (tickCount == 0) {
            System.arraycopy(inputConnected, 0, inputConnectedAtCreation, 0, 5);
            outputConnectedAtCreation = outputConnected;
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client tag has no edge flags; the client only needs connections, colors and latched
        // state to render.
        CompoundTag tag = super.getUpdateTag(registries);
        tag.putIntArray("inputConnected", new int[]{
                toInt(inputConnected[0]), toInt(inputConnected[1]), toInt(inputConnected[2]),
                toInt(inputConnected[3]), toInt(inputConnected[4])
        });
        tag.putBoolean("outputConnected", outputConnected);
        tag.putInt("setIndex",    setIndex);
        tag.putInt("resetIndex",  resetIndex);
        tag.putBoolean("latched", latched);
        tag.putIntArray("faceColors", faceColors);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ── GeckoLib ─────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Connector controllers — in (rientro) e out (resta esteso)
        for (String name : new String[]{"north", "south", "east", "west"}) {
            // Default state STOP makes these controllers idle until triggered; "out" holds its
            // last frame, "in" plays once.
            controllers.add(new AnimationController<>(name, 0, state -> PlayState.STOP)
                    .triggerableAnim("out", RawAnimation.begin().thenPlayAndHold(name + "_connector_out"))
                    .triggerableAnim("in",  RawAnimation.begin().thenPlay(name + "_connector_in")));
        }
        // Indicator controller — un'animazione per faccia input attiva
        // I nomi corrispondono al mapping modelIdx→anim in triggerIndicatorForFace()
        controllers.add(new AnimationController<RSNorLatchBlockEntity>("indicator", 0, state -> PlayState.STOP)
                .triggerableAnim("indicator_west",  RawAnimation.begin().thenPlayAndHold("indicator_west"))
                .triggerableAnim("indicator_east",  RawAnimation.begin().thenPlayAndHold("indicator_east"))
                .triggerableAnim("indicator_south", RawAnimation.begin().thenPlayAndHold("indicator_south")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ── Helper ───────────────────────────────────────────────────────────────

    /** Mappa direzione modello → indice in INPUT_MODEL_DIRS, -1 se non è un input. */
    private int inputIndex(Direction modelDir) {
        for (int i = 0; i < RSNorLatchBlock.INPUT_MODEL_DIRS.length; i++) {
            if (RSNorLatchBlock.INPUT_MODEL_DIRS[i] == modelDir) return i;
        }
        return -1;
    }

    private int toInt(boolean v) { return v ? 1 : 0; }
}
