/*
 * Runs the plug-in end to end through the stub server: each test feeds console lines made of a
 * player name followed by perm, a slash command, enter or destroy, then checks the printed chat
 * and event results. run redirects System.out to a buffer around Server.run, so every player's
 * messages and each event outcome land in one string, and assertInOrder checks that the expected
 * fragments appear in that order. The TemporaryFolder is the plugins folder. Each run enables and
 * disables a fresh plug-in over it, so a later run in the same test sees what earlier runs saved.
 */
package com.evdanor.VehicleLock;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VehicleLockTest {

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	private String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			Server.run(plugins.getRoot(), new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			// Restored in finally so that a failing run does not leave later tests printing into
			// this buffer.
			System.setOut(out);
		}
		return printed.toString();
	}

	private static void assertInOrder(String out, String... parts) {
		int at = 0;
		for (String part : parts) {
			// Each search starts where the previous match ended, so a fragment listed twice must
			// appear twice; refusesWithoutPermissionOrArgument relies on this to count three
			// refusals.
			at = out.indexOf(part, at);
			assertTrue(part + " in:\n" + out, at >= 0);
			at += part.length();
		}
	}

	@Test
	public void enableKeepsLocksAcrossRestarts() throws Exception {
		run("al perm VehicleLock.secure", "al enter cart1");
		assertTrue(new File(plugins.getRoot(), "VehicleLock/Database.db").isFile());
		// A second run builds a new server and plug-in over the same folder; cart1 gets the same
		// name-derived id, so the greeting shows the lock was read back from the file.
		assertInOrder(run("al enter cart1"), "Welcome back!", "al enter cart1: done");
	}

	@Test
	public void passwordOpensLockedVehicle() throws Exception {
		// The password is set as Secret, yet SECRET is expected to be accepted.
		assertInOrder(run("al perm VehicleLock.secure", "al enter cart1", "al /vlset Secret",
				"bo perm VehicleLock.password", "bo /vl wrong", "bo enter cart1", "bo /vl SECRET", "bo enter cart1"),
				"Updated your active password", "your password is incorrect", "bo enter cart1: cancelled",
				"Password accepted", "bo enter cart1: done");
	}

	@Test
	public void secureLocksAndChangesPasswordForOwnerOnly() throws Exception {
		assertInOrder(run("al enter cart1", "al perm VehicleLock.secure", "al /vlset one", "al /vlset two",
				"bo perm VehicleLock.password", "bo perm VehicleLock.secure", "bo /vl two", "bo enter cart1", "bo /vlset mine"),
				"locked to you, and is set with a password", "updated with new password", "bo enter cart1: done",
				"this vehicle doesn't belong to you");
	}

	@Test
	public void enteringClaimsOrRefuses() throws Exception {
		assertInOrder(run("al perm VehicleLock.secure", "al enter cart1", "bo enter boat1", "bo enter cart1",
				"bo enter rock", "ad perm VehicleLock.admin", "ad enter cart1"),
				"secured under your name", "al enter cart1: done", "still unsecure", "bo enter boat1: done",
				"you don't have access", "bo enter cart1: cancelled", "bo enter rock: done",
				"Check bypassed", "ad enter cart1: done");
	}

	@Test
	public void onlyOwnerOrAdminDestroys() throws Exception {
		assertInOrder(run("al perm VehicleLock.secure", "al enter cart1", "bo perm VehicleLock.secure",
				"bo destroy cart1", "ad perm VehicleLock.admin", "ad destroy cart1", "al destroy cart1", "bo enter cart1"),
				"not allowed to destroy", "bo destroy cart1: cancelled", "Check bypassed", "ad destroy cart1: done",
				"has been destroyed", "al destroy cart1: done", "secured under your name");
	}

	@Test
	public void refusesWithoutPermissionOrArgument() throws Exception {
		assertInOrder(run("al perm VehicleLock.secure", "al enter cart1", "bo /vl one", "bo perm VehicleLock.password",
				"bo /vl", "bo /vlset one", "bo enter cart1"),
				"Please make sure you have permission", "Please make sure you have permission",
				"Please make sure you have permission", "you don't have access");
	}
}
