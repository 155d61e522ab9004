/*
 * Guards minecarts and boats against entry and destruction, using the Vehicles table and the
 * plugin's PlayerPassword map. On entry, players with VehicleLock.admin pass, owners pass, and
 * others pass only if their /vl password matches the row's password, ignoring case. An
 * unregistered vehicle is claimed for a rider who holds VehicleLock.secure. On destruction, a
 * non-owner's break is cancelled and an owner's break deletes the row. Both handlers look up the
 * row by the vehicle's UUID string.
 */
package com.evdanor.VehicleLock;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleDestroyEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;

public class VehicleLockListener implements Listener{

	private VehicleLock plugin;

	public VehicleLockListener (VehicleLock instance) {
		this.plugin = instance;
	}

	@EventHandler
	public void vehicleEntered(VehicleEnterEvent event) throws SQLException{
		// Events already cancelled elsewhere are left alone.
		if(event.isCancelled()){
			return;
		}

		// Only minecarts and boats entered by players are checked; other riders and vehicle types
		// enter unchecked.
		if((event.getVehicle() instanceof Minecart || event.getVehicle() instanceof Boat) && event.getEntered() instanceof Player){
			Player p = (Player)event.getEntered();

			if(p.hasPermission("VehicleLock.admin")){
				p.sendMessage(ChatColor.GREEN + "[Vehicle Lock]: Admin permission - Check bypassed.");
				return;
			}

			ResultSet vehicleOwner = plugin.sql.sqlQuery("SELECT * FROM Vehicles WHERE VehicleID = '"+event.getVehicle().getUniqueId()+"';");

			// This stays true when no row matches the UUID.
			boolean newVehicle = true;
			while(vehicleOwner.next()){
				newVehicle = false;
				if(vehicleOwner.getString("Owner").equalsIgnoreCase(p.getName())){
					vehicleOwner.close();
					p.sendMessage(ChatColor.GREEN + "Welcome back!");
					return;
				}

				if (plugin.PlayerPassword.containsKey(p.getName())) {
					String gotPass = plugin.PlayerPassword.get(p.getName());
					// The match ignores case, so /vl SeCrEt opens a vehicle saved as secret; a
					// vehicle claimed on entry has no Password until /vlset, and getString then
					// gives null, which never matches.
					if (gotPass.equalsIgnoreCase(vehicleOwner.getString("Password"))) { 
						p.sendMessage(ChatColor.GREEN + "[Vehicle Lock]: Password accepted");
						return;
					} else {
						p.sendMessage(ChatColor.RED + "[Vehicle Lock]: Sorry, your password is incorrect.");
						p.sendMessage(ChatColor.RED + "Enter the correct password by typing '/vl {pass}'");
						// After a wrong password the loop moves to the next row, and with none
						// left it reaches the cancel below.
						vehicleOwner.close();
					}
				} else {
					vehicleOwner.close();
					p.sendMessage(ChatColor.RED + "[Vehicle Lock]: Sorry, you don't have access to this vehicle.");
					p.sendMessage(ChatColor.RED + "Please enter the password with: " + ChatColor.YELLOW + "/vl {Pass}");
				}
			}

			// Both branches return without cancelling, so the rider enters whether or not the
			// vehicle gets claimed.
			if(newVehicle){
				vehicleOwner.close();
				if(p.hasPermission("VehicleLock.secure")){
					plugin.sql.standardQuery("INSERT INTO Vehicles (VehicleID, Owner) Values ('"+event.getVehicle().getUniqueId()+"', '"+p.getName()+"');");
					p.sendMessage(ChatColor.GREEN + "[Vehicle Lock]: This vehicle is now secured under your name.");
					p.sendMessage(ChatColor.GREEN + "Please put a password by typing: " + ChatColor.YELLOW + "/vlset {pass}");
					return;
				} else {
					p.sendMessage(ChatColor.RED + "[Vehicle Lock]: This vehicle is still unsecure");
					p.sendMessage(ChatColor.RED + "as you don't have permission to secure it");
					return;
				}
			}
			// This is reached only when a row existed and neither the owner check nor the password
			// check passed.
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void vehicleDestroyed(VehicleDestroyEvent event) throws SQLException{
		if(event.isCancelled()){
			return;
		}

		// Destruction not caused by a player is not checked.
		if (event.getAttacker() instanceof Player){
			Player p = (Player) event.getAttacker();

			if(p.hasPermission("VehicleLock.admin")){
				p.sendMessage(ChatColor.GREEN + "[Vehicle Lock]: Admin permission - Check bypassed.");
				return;
			}

			ResultSet vehicleOwner = plugin.sql.sqlQuery("SELECT * FROM Vehicles WHERE VehicleID = '"+event.getVehicle().getUniqueId()+"';");

			// With no row the vehicle is unregistered, the loop is skipped, and the break goes
			// ahead.
			while(vehicleOwner.next()){
				if(!vehicleOwner.getString("Owner").equalsIgnoreCase(p.getName())){
					p.sendMessage(ChatColor.RED + "[Vehicle Lock]: Sorry, you're not allowed to destroy this vehicle.");
					vehicleOwner.close();
					event.setCancelled(true);
					return;
				}

				// The owner's break deletes every row for this UUID.
				plugin.sql.standardQuery("DELETE FROM Vehicles WHERE VehicleID = '"+event.getVehicle().getUniqueId()+"';");
				p.sendMessage(ChatColor.GREEN + "[Vehicle Lock]: Your vehicle has been destroyed");
				vehicleOwner.close();
				return;
			}
			vehicleOwner.close();
		}
	}
}
