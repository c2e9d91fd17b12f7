/*
 * Walks every title-menu entry and the in-game menu through the shared emulator session, each test
 * starting from the title menu at entry 0. Title entries are reached by index: 0 new game, 1
 * continue, 2 more games, 3 ranking, 4 help, 5 about, 6 sound and 7 exit; in the game, entry 0
 * resumes, 1 turns sound off, 2 opens help and 3 returns to the title. Emulator messages are
 * captured in a static list so the device's link request can be seen, and the record stores
 * SaveData and QX84 are read, created and deleted directly to check what the game keeps.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/** Continue, more games, ranking, help, about, sound, exit, in-game menu, pause. */
public class ScreensTest
{
    /**
     * Every emulator message text is appended by the listener registered once below; the list is
     * not cleared, so checks look across the whole run.
     */
    private static final List<String> messages = new ArrayList<String>();

    static
    {
        Message.addListener((level, title, text, error) -> messages.add(text));
    }

    /**
     * Phone.start relaunches the MIDlet when an earlier test ended it, as the more-games and exit
     * tests do.
     */
    @Before
    public void title()
    {
        Phone.start();
        Phone.toTitle();
    }

    private static String[] lines(Object wrapper)
    {
        LineWrapper lines = (LineWrapper) wrapper;
        // The array is sized from count first, since fill needs at least that many elements.
        String[] text = new String[lines.count];
        lines.fill(text);
        return text;
    }

    @Test
    public void continueLoadsTheSavedGameOrStartsNewOne() throws Exception
    {
        Phone.newGame();
        Phone.pause();
        Phone.set("score", Integer.valueOf(55550));
        Phone.set("stage", Integer.valueOf(3));
        Phone.set("lives", Integer.valueOf(2));
        Phone.set("weaponLevel", Integer.valueOf(4));
        Phone.set("bombs", Integer.valueOf(1));
        // saveProgress stores the values just set; continue must bring back all of them, including
        // the stage 3 boss.
        Phone.call("saveProgress");
        Phone.toTitle();
        Phone.choose(1);
        Phone.waitFor("stage 3", () -> Phone.num("state") == 3);
        assertEquals(3, Phone.num("stage"));
        assertEquals(3, ((BossActor) Phone.get("currentBoss")).bossType);
        assertEquals(55550, Phone.num("score"));
        assertEquals(2, Phone.num("lives"));
        assertEquals(4, Phone.num("weaponLevel"));
        assertEquals(1, Phone.num("bombs"));
        // Without a save, continue starts a new game.
        Phone.toTitle();
        // With SaveData gone, continue falls back to a new game at stage 1 with no score.
        RecordStore.deleteRecordStore("SaveData");
        Phone.choose(1);
        Phone.waitFor("stage 1", () -> Phone.num("state") == 3);
        assertEquals(1, Phone.num("stage"));
        assertEquals(0, Phone.num("score"));
    }

    @Test
    public void moreGamesOpensTheLinkThenExits() throws Exception
    {
        // The model is held before choosing, so the checks apply to this game after the MIDlet has
        // exited.
        GameCanvas game = mi.model;
        Phone.choose(2);
        ((Thread) Phone.get("loopThread")).join(5000);
        Phone.waitFor("link request", () -> messages.contains("MIDlet requests that the device handle the following URL: wap.d.cnd"));
        assertFalse(game.running);
        // The emulator's current MIDlet is no longer this one once it has exited.
        assertTrue(MIDletBridge.getCurrentMIDlet() != mi.instance);
    }

    @Test
    public void rankingShowsTopFiveHighestFirst()
    {
        // Two scores go into the table directly, and the ranking screen, state 9, must list 900
        // before 300.
        Phone.set("score", Integer.valueOf(300));
        Phone.call("updateHighScores");
        Phone.set("score", Integer.valueOf(900));
        Phone.call("updateHighScores");
        Phone.choose(3);
        assertEquals(9, Phone.num("state"));
        Phone.frames(3);
        int[] top = (int[]) Phone.get("highScores");
        assertEquals(900, top[0]);
        assertEquals(300, top[1]);
        // The right soft key goes back to the title menu, subState 3.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, Phone.num("state"));
        assertEquals(3, Phone.num("subState"));
    }

    @Test
    public void topFiveInsertKeepsOrderAndSurvivesTheStore() throws Exception
    {
        // Creating QX84 and then deleting it removes any table earlier tests saved, whether or not
        // one existed.
        RecordStore.openRecordStore("QX84", true).closeRecordStore();
        RecordStore.deleteRecordStore("QX84");
        java.util.Arrays.fill((int[]) Phone.get("highScores"), 0);
        // Of the eight scores the table keeps 700, 500, 400, 300 and 200, and drops 150, 100 and
        // 50.
        int[] scores = { 500, 400, 300, 200, 100, 150, 50, 700 };

        for(int i = 0; i < scores.length; i++)
        {
            Phone.set("score", Integer.valueOf(scores[i]));
            Phone.call("updateHighScores");
        }

        int[] top = ((int[]) Phone.get("highScores")).clone();
        assertArrayEquals(new int[] { 700, 500, 400, 300, 200 }, java.util.Arrays.copyOf(top, 5));
        // A new start reads the same five back from record store "QX84".
        java.util.Arrays.fill((int[]) Phone.get("highScores"), 0);
        Phone.call("loadHighScores");
        assertArrayEquals(top, (int[]) Phone.get("highScores"));
    }

    @Test
    public void helpScrollsInsideItsBoundsAndReturns()
    {
        Phone.choose(4);
        assertEquals(4, Phone.num("state"));
        String[] help = (String[]) Phone.get("helpText");
        String[] shown = lines(Phone.call("wrapText", help[1], GameCanvas.font, 220, Character.valueOf('^')));
        // The lowest scroll is the wrapped text's height plus one line, less 300, taken negative;
        // 30 lines at a line height of 16 give -196, and text that fits gives 0.
        int bottom = Math.min(0, -((shown.length + 1) * GameCanvas.lineH - 300));

        // Forty presses go past either bound, so textScroll must stop at it.
        for(int i = 0; i < 40; i++)
        {
            Phone.pressAction(Canvas.DOWN);
        }

        Phone.frames(2);
        assertEquals(bottom, Phone.num("textScroll"));

        for(int i = 0; i < 40; i++)
        {
            Phone.pressAction(Canvas.UP);
        }

        Phone.frames(2);
        assertEquals(0, Phone.num("textScroll"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, Phone.num("state"));
    }

    @Test
    public void aboutShowsItsTextAndReturns()
    {
        Phone.choose(5);
        assertEquals(2, Phone.num("state"));
        Phone.frames(3);
        // The first entry of aboutText is its heading.
        assertEquals("关于", ((String[]) Phone.get("aboutText"))[0]);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(1, Phone.num("state"));
    }

    @Test
    public void soundEntryStartsAndStopsTheMusic()
    {
        // The player already exists before sound is turned on; entry 6 starts it.
        Player player = mi.model.player;
        assertNotNull(player);
        Phone.choose(6);
        assertTrue(mi.model.soundOn);
        Phone.waitFor("music", () -> player.getState() == Player.STARTED);
        // The in-game menu's entry 1 turns it off again.
        Phone.choose(0);
        Phone.waitFor("stage 1", () -> Phone.num("state") == 3);
        // The left soft key opens the in-game menu, whose entry 1 stops the music, leaving the
        // player PREFETCHED rather than closed.
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(1);
        assertFalse(mi.model.soundOn);
        assertEquals(Player.PREFETCHED, player.getState());
    }

    @Test
    public void exitAsksThenEndScreenExits()
    {
        GameCanvas game = mi.model;
        Phone.choose(7);
        // Entry 7 asks first; the right soft key cancels the question and stays on the title.
        assertTrue(GameCanvas.exitConfirm);
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(GameCanvas.exitConfirm);
        assertEquals(1, Phone.num("state"));
        Phone.choose(7);
        // The left soft key confirms and shows the end screen, state 5, with its logo; the right
        // soft key there exits the MIDlet.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(5, Phone.num("state"));
        assertNotNull(GameCanvas.logoImg);
        Phone.frames(3);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitFor("exit", () -> MIDletBridge.getCurrentMIDlet() != mi.instance);
        assertFalse(game.running);
    }

    @Test
    public void inGameMenuResumesShowsHelpAndReturnsToTitleOnConfirm()
    {
        Phone.newGame();
        // The left soft key in play opens the in-game menu, state 8.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(8, Phone.num("state"));
        Phone.choose(0);
        assertEquals(3, Phone.num("state"));
        Phone.press(Phone.LEFT_SOFT);
        Phone.choose(2);
        assertEquals(4, Phone.num("state"));
        Phone.frames(3);
        // Back from help goes to the in-game menu while a game is on.
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(8, Phone.num("state"));
        // The score set here must appear first in the ranking once the game ends through the menu.
        Phone.set("score", Integer.valueOf(777770));
        Phone.choose(3);
        assertTrue(GameCanvas.returnConfirm);
        // The right soft key cancels the question; the left one confirms it, drops the bosses and
        // returns to the title.
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(GameCanvas.returnConfirm);
        assertEquals(8, Phone.num("state"));
        Phone.choose(3);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(1, Phone.num("state"));
        assertFalse(Phone.flag("inGame"));
        assertNull(Phone.get("bosses"));
        assertEquals(777770, ((int[]) Phone.get("highScores"))[0]);
    }

    @Test
    public void pauseKeyAndHiddenScreenPauseThenResumeWhereItWas()
    {
        Phone.newGame();
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(12, Phone.num("state"));
        // Phone.frames counts frameCounter, which goes on while paused, while frameTick stays
        // still.
        int tick = Phone.num("frameTick");
        Phone.frames(5);
        assertEquals(tick, Phone.num("frameTick"));
        // FIRE does not end the pause; the right soft key resumes play, state 3.
        Phone.pressAction(Canvas.FIRE);
        assertEquals(12, Phone.num("state"));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, Phone.num("state"));
        // Hiding the canvas pauses whatever screen is up; resuming returns to it.
        Phone.press(Phone.LEFT_SOFT);
        Display display = Display.getDisplay(mi.instance);
        // Showing another screen hides the canvas, which pauses it from the in-game menu too;
        // after resuming the game is back on that menu.
        display.setCurrent(new Form("call"));
        Phone.waitFor("hidden", () -> Phone.num("state") == 12);
        display.setCurrent(mi.model);
        Phone.waitFor("shown", () -> display.getCurrent() == mi.model);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(8, Phone.num("state"));
    }

    @Test
    public void wrapTextBreaksAtSeparatorAndWidth()
    {
        Font font = GameCanvas.font;
        // Each '^' ends a line, so two in a row give an empty line, and text that fits the width
        // is not broken at spaces.
        assertArrayEquals(new String[] { "ab c", "", "d" }, lines(Phone.call("wrapText", "ab c^^d", font, 220, Character.valueOf('^'))));
        String longText = "one two three four five six seven eight nine ten eleven twelve";
        String[] wrapped = lines(Phone.call("wrapText", longText, font, 60, Character.valueOf('^')));
        assertTrue(wrapped.length > 1);
        StringBuilder joined = new StringBuilder();

        for(int i = 0; i < wrapped.length; i++)
        {
            // Each wrapped line fits 60 pixels, and joining the lines gives back the text
            // unchanged, so wrapping neither drops nor adds characters.
            assertTrue(font.stringWidth(wrapped[i]) <= 60);
            joined.append(wrapped[i]);
        }

        assertEquals(longText, joined.toString());
    }

    @Test
    public void readTextFileSkipsByteOrderMarkAndSplitsCrLfLines()
    {
        // The byte order mark is skipped, so the first line equals its heading exactly, and CR LF
        // endings split the file into two lines with no '\r' left.
        String[] help = (String[]) Phone.call("readTextFile", "/help.txt");
        assertEquals(2, help.length);
        assertEquals("游戏帮助", help[0]);
        assertTrue(help[1].startsWith("操作说明^"));
        assertFalse(help[1].indexOf('\r') >= 0);
    }
}
