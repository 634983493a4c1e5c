/*
 * GeckoLib block-entity model for the signal router; its "item" subtype makes it load the same
 * assets as the router's item model.
 */
package com.sydezo.alkastone.client;

import com.sydezo.alkastone.block.junction.JunctionBlockEntity;
import com.geckolib.model.DefaultedBlockGeoModel;

import net.minecraft.resources.Identifier;

public class SignalRouterModel
    extends DefaultedBlockGeoModel<JunctionBlockEntity> {

  public SignalRouterModel() {
    super(
      Identifier.fromNamespaceAndPath("alkastone", "signal_router")
    );
  }

    @Override
    protected String subtype() { return "item"; }
}
