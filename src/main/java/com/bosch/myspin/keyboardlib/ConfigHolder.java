package com.bosch.myspin.keyboardlib;

public class ConfigHolder extends Node {
	/**
	 * Create a holder element with a given owner
	 */
	public ConfigHolder(Owner owner) {
		// A null owner passed to super is replaced right away by an Owner wrapped around this
		// holder.
		super(owner);
		// a holder should always have an owner
		if (null== owner) {
			setOwner(new Owner(this));
		}
	}

	/**
	 * The cast assumes that the inherited owner field always holds an Owner.
	 */
	@Override
	public final Owner getOwner() {
		return (Owner) this.owner;
	}
}
