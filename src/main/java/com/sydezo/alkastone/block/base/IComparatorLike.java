package com.sydezo.alkastone.block.base;

/**
 * Interfaccia marker.
 */
public interface IComparatorLike {

}
