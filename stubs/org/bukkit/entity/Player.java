// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
	private final String name;
	public final Set<String> permissions = new HashSet<String>();
	public Entity vehicle;

	public Player(String name) {
		super(name);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println(name + " < " + message);
	}

	public boolean hasPermission(String permission) {
		// Only added names count; Bukkit also applies permission defaults, such as those for
		// operators.
		return permissions.contains(permission);
	}

	public boolean isInsideVehicle() {
		return vehicle != null;
	}

	public Entity getVehicle() {
		return vehicle;
	}
}
