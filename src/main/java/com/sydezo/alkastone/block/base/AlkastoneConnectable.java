package com.sydezo.alkastone.block.base;

/**
 * Marker only: adjacent alkastone blocks treat any Block that implements it as something to
 * connect to.
 */
public interface AlkastoneConnectable {
    // Interfaccia marker — i Block che la implementano vengono
    // collegati dai blocchi alkastone vicini
}
