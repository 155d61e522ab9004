// Stand-in for Bukkit's Entity.
package org.bukkit.entity;

import java.util.UUID;

public class Entity {
	private final UUID id;

	public Entity(String name) {
		// Derived from the name, so it repeats across runs; Bukkit gives each entity its own id.
		id = UUID.nameUUIDFromBytes(name.getBytes());
	}

	public UUID getUniqueId() {
		return id;
	}
}
