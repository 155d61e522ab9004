/*
 * Keeps vehicle owners and passwords in a local SQL database and lets players manage them by
 * command, as a Bukkit plugin. onEnable opens the database file in the plugin's data folder,
 * creates the Vehicles table if it is absent, and then registers the listener. The listener reads
 * the same sql connection and the PlayerPassword map. The /vl command stores a player's current
 * password in memory only. The /vlset command writes a password to the row of the vehicle the
 * player is riding, and inserts that row if none exists.
 */
package com.evdanor.VehicleLock;

import couk.Adamki11s.SQL.SyncSQL;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class VehicleLock extends JavaPlugin {

	/**
	 * The listener is built when the field is set, but it only reads sql once events arrive, and
	 * sql is assigned before the listener is registered.
	 */
	public VehicleLockListener Listener = new VehicleLockListener(this);
	public SyncSQL sql;

	private Logger log = Logger.getLogger("Minecraft");

	/**
	 * Maps a player name to the last password they typed with /vl, and is checked by the listener
	 * on entry; it is held in memory, so it is empty after each enable.
	 */
	public Map<String, String> PlayerPassword = new HashMap<String, String>();

	@Override
	public void onEnable() {
		try{
			File f = new File(this.getDataFolder()+"/Database.db");

			// The folder is created first so the database file's parent exists when SyncSQL opens
			// it.
			this.getDataFolder().mkdirs();

			sql = new SyncSQL(f);
			sql.initialise();

			if(!sql.doesTableExist("Vehicles")){
				logMessage("Table 'Vehicles' doesn't exist, creating it now.");
				// Because id is an INTEGER PRIMARY KEY, the database fills it in, which is why the
				// INSERTs name only the other columns.
				sql.standardQuery("CREATE TABLE Vehicles ('id' INTEGER PRIMARY KEY, 'VehicleID' VARCHAR(50), 'Owner' VARCHAR(50), 'Password' VARCHAR(50));");
			}

		} catch(Exception ex){
			// A setup failure is only logged, and enabling carries on to register the listener.
			logMessage(ex.toString());
		}

		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(Listener, this);

		logMessage("Enabled!");
	}
	@Override
	public void onDisable() {
		sql.closeConnection();
		logMessage("Disabled!");
	}

	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// /vl needs a non-empty first argument and the VehicleLock.password permission; a call
		// that fails these checks and the /vlset checks ends in the final else message.
		if(commandLabel.equalsIgnoreCase("vl") && args.length > 0 && !args[0].isEmpty() && sender.hasPermission("VehicleLock.password")){

			if(PlayerPassword.containsKey(sender.getName())){
				PlayerPassword.remove(sender.getName());
			}

			PlayerPassword.put(sender.getName(), args[0]);
			sender.sendMessage(ChatColor.GREEN + "[Vehicle Lock]: Updated your active password.");
			sender.sendMessage(ChatColor.GREEN + "If it's right, you should be able to enter your desired vehicle.");
		} 
		else if (commandLabel.equalsIgnoreCase("vlset") && args.length > 0 && !args[0].isEmpty() && sender.hasPermission("VehicleLock.secure")) {
			// A sender that is not a player, or is not inside a vehicle, gets no message and
			// reaches return true.
			if(sender instanceof Player){
				if(((Player) sender).isInsideVehicle()){
					try {
						ResultSet vehicleExists = sql.sqlQuery("SELECT * FROM Vehicles WHERE VehicleID = '"+((Player) sender).getVehicle().getUniqueId()+"';");

						// Quotes are doubled so the password can't break out of the SQL string
						String password = args[0].replace("'", "''");

						// This stays false when no row matches the vehicle's UUID, which leads to
						// the INSERT below.
						boolean exists = false;
						while(vehicleExists.next()){
							exists = true;
							if(sender.hasPermission("VehicleLock.admin")){
								sql.standardQuery("UPDATE Vehicles Set Password = '"+password+"' WHERE VehicleID = '"+((Player) sender).getVehicle().getUniqueId()+"';");
								sender.sendMessage(ChatColor.GREEN + "[Vehicle Lock]: Vehicle updated with new password!");
							}

							if(vehicleExists.getString("Owner").equalsIgnoreCase(sender.getName())){
								sql.standardQuery("UPDATE Vehicles Set Password = '"+password+"' WHERE VehicleID = '"+((Player) sender).getVehicle().getUniqueId()+"';");
								sender.sendMessage(ChatColor.GREEN + "[Vehicle Lock]: Vehicle updated with new password!");
								vehicleExists.close();
							} else {
								sender.sendMessage(ChatColor.RED + "[Vehicle Lock]: Sorry, this vehicle doesn't belong to you.");
								// Returning false makes Bukkit also show the command's usage text.
								return false;
							}
						}

						if(!exists){
							sql.standardQuery("INSERT INTO Vehicles (VehicleID, Password, Owner) Values ('"+((Player) sender).getVehicle().getUniqueId()+"', '"+password+"', '"+sender.getName()+"');");
							sender.sendMessage(ChatColor.GREEN + "[Vehicle Lock]: Vehicle is now locked to you, and is set with a password.");
						}

						vehicleExists.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			sender.sendMessage(ChatColor.RED + "[Vehicle Lock]: Please make sure you have permission");
			sender.sendMessage(ChatColor.RED + "for this plugin. Else check your arguments.");
		}
		return true;
	}
	protected void logMessage(String msg){
		PluginDescriptionFile description = this.getDescription();
		// Prefixes each message with the plugin name and version read from its description.
		log.info("[" + description.getName() + " " + description.getVersion() + "]: " + msg);
	}

}
