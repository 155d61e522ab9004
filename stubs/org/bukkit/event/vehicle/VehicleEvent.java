// Stand-in for Bukkit's VehicleEvent.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Entity;

public class VehicleEvent {
	private final Entity vehicle;
	/**
	 * Every event here is cancellable; Bukkit's base VehicleEvent is not.
	 */
	private boolean cancelled;

	public VehicleEvent(Entity vehicle) {
		this.vehicle = vehicle;
	}

	public Entity getVehicle() {
		return vehicle;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
