// Stand-in for a Bukkit server: loads the plug-in from plugin.yml and plays the actions typed on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.event.vehicle.VehicleEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public static void main(String[] args) throws Exception {
		run(new File("plugins"), new BufferedReader(new InputStreamReader(System.in)));
	}

	public static void run(File pluginsFolder, BufferedReader console) throws Exception {
		Server server = new Server();
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
		// The main class comes from plugin.yml on the classpath, not from a jar in the plugins
		// folder as in Bukkit.
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
		plugin.init(server, description, new File(pluginsFolder, description.getName()));
		plugin.onEnable();
		Map<String, Player> players = new HashMap<String, Player>();
		String line;
		while ((line = console.readLine()) != null) {
			String[] words = line.split(" ");
			Player player = players.computeIfAbsent(words[0], Player::new);
			if (words[1].equals("perm")) {
				player.permissions.add(words[2]);
			} else if (words[1].startsWith("/")) {
				// Any slash word reaches onCommand with an empty Command, unlike Bukkit, which
				// dispatches only commands that plugin.yml declares.
				plugin.onCommand(player, new Command(), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
			} else if (words[1].equals("enter") || words[1].equals("destroy")) {
				Entity vehicle = words[2].startsWith("cart") ? new Minecart(words[2]) : words[2].startsWith("boat") ? new Boat(words[2]) : new Entity(words[2]);
				VehicleEvent event = words[1].equals("enter") ? new VehicleEnterEvent(vehicle, player) : new VehicleDestroyEvent(vehicle, player);
				server.pluginManager.callEvent(event);
				if (event instanceof VehicleEnterEvent && !event.isCancelled()) {
					player.vehicle = vehicle;
				}
				System.out.println(line + ": " + (event.isCancelled() ? "cancelled" : "done"));
			}
		}
		plugin.onDisable();
	}
}
