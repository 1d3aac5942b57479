/*
 * Drives the plug-in end to end: run feeds scripted lines to ConsoleServer.main through a swapped
 * standard input and returns everything it printed. The tests match that output by substring,
 * except enablesAndDisables, which compares it exactly. The plugins folder is deleted before each
 * test, so every test starts with no saved chests. A second run in one test starts a new server
 * and plug-in over the files the first run left on disk, which stands in for a restart.
 */
package org.pridevik;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;

import console.ConsoleServer;

//each test types lines into the console server, which loads the plug-in from plugin.yml
public class PrideVikTest
{
	/**
	 * Makes alice an operator, then named chests tools holding STONE x5 and food holding BREAD x2,
	 * closing each before the next command; later tests expect them recorded as alicechest1 and
	 * alicechest2.
	 */
	static final String MAKE_TWO = "op alice\nalice /chest make tools\nalice put STONE 5\nalice close\nalice /chest make food\nalice put BREAD 2\nalice close\n";

	@Before
	public void removePlugins()
	{
		remove(new File("plugins"));
	}

	/**
	 * Deletes depth first because File.delete fails on a directory that still has entries;
	 * listFiles gives null for a plain file or a missing path, which ends the recursion, and when
	 * nothing exists delete just returns false.
	 */
	static void remove(File file)
	{
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			remove(files[i]);
		}
		file.delete();
	}

	static String run(String lines) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		System.setOut(new PrintStream(seen, true));
		try
		{
			ConsoleServer.main(new String[0]);
		}
		finally
		{
			System.setOut(out);
		}
		return seen.toString();
	}

	static String chestnames() throws Exception
	{
		return new String(Files.readAllBytes(Paths.get("plugins/PrideVik/ymls/chestnames.yml")));
	}

	@Test
	public void enablesAndDisables() throws Exception
	{
		// Typing only stop yields nothing but the enable and disable log lines, each prefixed
		// "[INFO] " by the console server's log handler.
		assertTrue(run("stop\n").equals("[INFO] PrideVik v. 1.0 has been enabled!\n[INFO] PrideVik v. 1.0 has been disabled!\n"));
	}

	@Test
	public void personalChestKeepsItsItems() throws Exception
	{
		String out = run("alice /chest\nalice put DIAMOND 3\nalice put STONE 5\nalice close\nalice /chest\n");
		assertTrue(out.contains(">> Your chest has been created.\nalice opens \"Virtual Chest 1\", 54 slots:\n"));
		assertTrue(out.contains(">> Your chest has been opened.\nalice opens \"Virtual Chest 1\", 54 slots: 0=DIAMOND x3 1=STONE x5\n"));
	}

	@Test
	public void makeNeedsPermissionAndRecordsTheName() throws Exception
	{
		String out = run("alice /chest make tools\nop alice\nalice /chest make tools\nalice /chest foo bar\n");
		assertTrue(out.contains("alice sees: You do not have permission to use this command.\n"));
		assertTrue(out.contains(">> Chest tools has been created.\nalice opens \"tools's inventory\", 54 slots:\n"));
		assertTrue(out.contains(">> Unknown sub-command."));
		assertTrue(chestnames().contains("alicechest1: tools"));
	}

	@Test
	public void namedChestsOpenWithTheirOwnItems() throws Exception
	{
		// Making tools a second time must keep its STONE x5, and the "x2" lead-in pins the
		// missing-chest message directly after food's contents.
		String out = run(MAKE_TWO + "alice /chest make tools\nalice close\nalice /chest tools\nalice /chest food\nalice /chest nothere\n");
		assertTrue(out.contains("\"tools's inventory\", 54 slots: 0=STONE x5\n"));
		assertTrue(out.contains(">> Chest food has been opened.\nalice opens \"food's inventory\", 54 slots: 0=BREAD x2\n"));
		assertTrue(out.contains("x2\nalice sees: [PrideVik] >> That chest doesn't exist!\n[INFO]"));
	}

	@Test
	public void chestsOpenAfterRestart() throws Exception
	{
		// wood is made last and never closed; after the restart the test expects it to be unknown
		// while the personal chest and food keep their items.
		run(MAKE_TWO + "alice /chest\nalice put DIAMOND 3\nalice close\nalice /chest make wood\n");
		String out = run("alice /chest\nalice /chest wood\nalice /chest food\n");
		assertTrue(out.contains(">> That chest doesn't exist!\n"));
		assertTrue(out.contains("\"Virtual Chest 1\", 54 slots: 0=DIAMOND x3\n"));
		assertTrue(out.contains("\"food's inventory\", 54 slots: 0=BREAD x2\n"));
	}

	@Test
	public void deletesPersonalChest() throws Exception
	{
		String out = run("alice /chest\nalice close\nalice /delchest\nalice /delchest\nalice /chest\n");
		assertTrue(out.contains(">> Your chest has been succesfully deleted.\nalice sees: [PrideVik] >> Your chest is already deleted!\n"));
		assertTrue(out.contains(">> CHEST DELETED BEFORE! Your chest has been created.\n"));
	}

	@Test
	public void deletesNamedChestAndKeepsTheOthers() throws Exception
	{
		String out = run(MAKE_TWO + "alice /delchest tools\nalice /delchest tools\nalice /delchest nothere\nalice /chest make wood\n");
		assertTrue(out.contains(">> Your chest tools has been succesfully deleted.\nalice sees: [PrideVik] >> That chest is already deleted!\n"));
		assertTrue(run("alice /chest food\n").contains("\"food's inventory\", 54 slots: 0=BREAD x2\n"));
		// Food stays alicechest2 after tools is deleted, and the failed delete of nothere leaves
		// no trace of that name.
		assertTrue(chestnames().contains("alicechest2: food") && !chestnames().contains("nothere"));
	}

	@Test
	public void tooManyArguments() throws Exception
	{
		// Three words after /chest and two after /delchest are more than each command accepts.
		String out = run("alice /chest a b c\nalice /delchest a b\n");
		assertTrue(out.contains(">> Too many arguments. Should be /chest <name>\n"));
		assertTrue(out.contains(">> Too many arguments. Use /delchest <name>\n"));
	}
}
