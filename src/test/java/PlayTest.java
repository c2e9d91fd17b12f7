/*
 * Drives the running game inside MicroEmulator through the Phone helper. Each test starts a new
 * game or returns to one, forces the game's own fields into the case it wants (score, lives,
 * script index, boss health), then waits on frames the game runs and checks the outcome. The array
 * helpers return the game's own arrays by reflection, so writing one element changes live game
 * state. Tests that call game methods directly pause first, so the loop's frame updates do not run
 * between the calls, and most of them press the right soft key at the end to resume.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** A game played through its stages, and the rules they rest on. */
public class PlayTest
{
    /**
     * Phone.start launches the MIDlet only when no running model exists, so the whole class shares
     * one emulator session and each test must set up its own starting point.
     */
    @BeforeClass
    public static void startPhone()
    {
        Phone.start();
    }

    /**
     * Returns the game's array itself, not a copy, which is what lets tests plant bullets or move
     * items by writing into it.
     */
    private static int[] ints(String name)
    {
        return (int[]) Phone.get(name);
    }

    private static boolean[] flags(String name)
    {
        return (boolean[]) Phone.get(name);
    }

    /**
     * Linear search of highScores for an exact value; tests pick distinctive scores such as 987650
     * so that a match shows that score was inserted.
     */
    private static boolean ranked(int score)
    {
        int[] top = (int[]) Phone.get("highScores");

        for(int i = 0; i < top.length; i++)
        {
            if(top[i] == score)
            {
                return true;
            }
        }

        return false;
    }

    private static BossActor boss()
    {
        return (BossActor) Phone.get("currentBoss");
    }

    /**
     * Counts the true entries, used to count occupied slots in the game's parallel slot arrays.
     */
    private static int count(boolean[] active)
    {
        int n = 0;

        for(int i = 0; i < active.length; i++)
        {
            n += active[i] ? 1 : 0;
        }

        return n;
    }

    /** Makes the plane untouchable so that a test is not ended by a stray hit. */
    private static void shield()
    {
        // A very large timer keeps the plane invulnerable for the rest of the test;
        // keyOneEndsInvulnerability shows that key 1 would zero it.
        Phone.set("invincibleTimer", Integer.valueOf(1000000));
    }

    /** Brings the script to the entry that holds wave, in the current stage. */
    private static void scriptTo(int wave)
    {
        // Waits for stageLoaded before reading stageScript, so the search runs over the current
        // stage's script.
        Phone.waitFor("script loaded", () -> Phone.flag("stageLoaded"));
        int[] script = ints("stageScript");

        // Picks the first entry equal to wave; the game's next script step then reads that wave,
        // so scriptTo(40) in stage 1 skips every wave before it.
        for(int i = 0; i < script.length; i++)
        {
            if(script[i] == wave)
            {
                Phone.set("scriptIndex", Integer.valueOf(i));
                return;
            }
        }

        // Fails the test when the current stage's script holds no such wave.
        throw new AssertionError("no wave " + wave);
    }

    /** Ends the script, so that the next script step brings in the boss. */
    private static void toBoss()
    {
        Phone.waitFor("script loaded", () -> Phone.flag("stageLoaded"));
        // An index equal to the script's length is past its last entry; the wait then needs both
        // bossFight and a visible boss before the fight can be tested.
        Phone.set("scriptIndex", Integer.valueOf(ints("stageScript").length));
        Phone.waitFor("boss", () -> Phone.flag("bossFight") && boss().visible);
    }

    @Test
    public void newGameRunsStageIntroThenStageOne()
    {
        // Entry 0 of the title menu starts a new game.
        Phone.toTitle();
        Phone.choose(0);
        Phone.waitFor("stage intro", () -> Phone.num("state") == 7);
        // The cross-hair closes on stage 1's target while the data loads slice by slice.
        Phone.waitFor("stage data", () -> Phone.num("subState") == 2);
        // A cross-hair line at 60 and a load bar above zero show the intro has moved on to loading
        // stage data.
        assertEquals(60, Phone.num("lineX"));
        assertTrue(Phone.num("loadBar") > 0);
        Phone.waitFor("stage 1", () -> Phone.num("state") == 3);
        assertEquals(1, Phone.num("stage"));
        assertEquals(1, boss().bossType);
        assertNotNull(((Image[]) Phone.get("stageBgImgs"))[0]);
        // A new game begins with three lives and no score.
        assertEquals(3, Phone.num("lives"));
        assertEquals(0, Phone.num("score"));
    }

    @Test
    public void planeEntersThenMovesInsideBoundsAndFires()
    {
        Phone.newGame();
        shield();
        // The plane starts below y = 300 and flies in until entering clears, stopping at y = 262.
        assertTrue(Phone.num("playerY") > 300);
        Phone.waitFor("entry", () -> !Phone.flag("entering"));
        assertEquals(262, Phone.num("playerY"));
        // Main shots of weapon type 2 fire by themselves; the side weapon joins at level 2.
        assertTrue(hasBullet(1));
        assertFalse(hasBullet(12));
        // Raising weaponLevel alone is enough to bring in type 12 side shots while the main shots
        // keep firing.
        Phone.set("weaponLevel", Integer.valueOf(2));
        Phone.waitFor("side shots", () -> hasBullet(12));
        // down() without up() holds both keys, so the plane keeps moving until it reaches x = 7
        // and y = 10.
        Phone.down(Phone.key(Canvas.LEFT));
        Phone.down(Phone.key(Canvas.UP));
        Phone.waitFor("left and top edges", () -> Phone.num("playerX") == 7 && Phone.num("playerY") == 10);
        // Five more frames with the keys still held leave the plane where it is, which shows the
        // clamp at the edges.
        Phone.frames(5);
        assertEquals(7, Phone.num("playerX"));
        assertEquals(10, Phone.num("playerY"));
        // Releasing the keys keeps them from staying held into later tests, which share the same
        // game.
        Phone.up(Phone.key(Canvas.LEFT));
        Phone.up(Phone.key(Canvas.UP));
    }

    private static boolean hasBullet(int type)
    {
        // bulletActive and bulletType are parallel arrays indexed by slot, so a type counts only
        // in an active slot.
        boolean[] active = flags("bulletActive");
        int[] types = ints("bulletType");

        for(int i = 0; i < active.length; i++)
        {
            if(active[i] && types[i] == type)
            {
                return true;
            }
        }

        return false;
    }

    @Test
    public void wavesSpawnAndShotsKillThemForScore()
    {
        Phone.newGame();
        shield();
        // Wave 40 sends three type 40 planes, one straight down into the plane's fire.
        scriptTo(40);
        // Exactly three active enemies confirms the wave has fully spawned before waiting on the
        // kill.
        Phone.waitFor("wave", () -> count(flags("enemyActive")) == 3);
        Phone.waitFor("kill", () -> Phone.num("score") > 0);
        // Type 40 starts with 1 HP: the score is ten times that, and the slot shows its explosion.
        assertEquals(10, Phone.num("score"));
        // A hit timer below 18 in any slot marks an explosion under way; the scan looks at every
        // slot, not only the killed plane's.
        int[] timers = ints("enemyHitTimer");
        boolean exploding = false;

        for(int i = 0; i < timers.length; i++)
        {
            exploding |= timers[i] < 18;
        }

        assertTrue(exploding);
    }

    @Test
    public void carrierDropsItemThatRaisesWeaponLevel()
    {
        Phone.newGame();
        shield();
        // Placing the plane at x = 80 lines its fire up with the carrier's path.
        Phone.set("playerX", Integer.valueOf(80));
        // Wave 46 sends a carrier at x = 80 that holds an item of the current weapon.
        scriptTo(46);
        Phone.waitFor("item", () -> count(flags("itemActive")) == 1);
        int slot = 0;

        // The preceding wait guarantees one active slot, so this search ends on the item's slot.
        while(!flags("itemActive")[slot])
        {
            slot++;
        }

        // Item type 2 matches the plane's weapon type 2, and its life has barely dropped from 500,
        // hence the tolerance of 10.
        assertEquals(2, ints("itemType")[slot]);
        assertEquals(500, ints("itemLife")[slot], 10);
        int item = slot;
        // The item keeps moving by itself, so each poll puts it back onto the plane until the
        // pickup raises weaponLevel to 2.
        Phone.waitFor("pickup", () ->
        {
            ints("itemX")[item] = Phone.num("playerX");
            ints("itemY")[item] = Phone.num("playerY");
            return Phone.num("weaponLevel") == 2;
        });
        // Picking the item up frees its slot.
        assertEquals(0, count(flags("itemActive")));
    }

    @Test
    public void bombKeyFiresOneBombThatClearsBulletsAndHitsEnemies()
    {
        Phone.newGame();
        shield();
        // Key 0 fires a bomb: bombs drop from the starting three to 2 and a type 5 shot appears.
        Phone.press(Canvas.KEY_NUM0);
        assertEquals(2, Phone.num("bombs"));
        assertTrue(hasBullet(5));
        // A second bomb waits for the first to end.
        Phone.press(Canvas.KEY_NUM0);
        assertEquals(2, Phone.num("bombs"));
        // Plants an active enemy bullet in slot 0 so that the bomb's clearing can be seen.
        flags("ebActive")[0] = true;
        Phone.waitFor("bullets cleared", () -> !flags("ebActive")[0]);
        // Once the type 5 shot is gone and two more frames have run, key 0 fires again and bombs
        // drop to 1.
        Phone.waitFor("bomb over", () -> !hasBullet(5));
        Phone.frames(2);
        Phone.press(Canvas.KEY_NUM0);
        assertEquals(1, Phone.num("bombs"));
        // A plane in the path of the bomb's shot at x = 96 is destroyed.
        Phone.call("spawnEnemyAt", 40, 96, 100, 9);
        // Searches downward from slot 19 for the active enemy the call placed at x = 96.
        int slot = 19;

        while(ints("enemyX")[slot] != 96 || !flags("enemyActive")[slot])
        {
            slot--;
        }

        int target = slot;
        // The plane counts as destroyed when its slot is inactive and its hit timer has reached 18
        // or less.
        Phone.waitFor("bomb kill", () -> !flags("enemyActive")[target] && ints("enemyHitTimer")[target] <= 18);
    }

    @Test
    public void extraLifeAtTwoHundredThousand()
    {
        Phone.newGame();
        shield();
        // 199990 plus 10 for a one-HP type 40 kill lands exactly on 200000, which must give a
        // fourth life.
        Phone.set("score", Integer.valueOf(199990));
        scriptTo(40);
        Phone.waitFor("kill", () -> Phone.num("score") >= 200000);
        assertEquals(4, Phone.num("lives"));
    }

    @Test
    public void hudShowsHpBarAsShareOfHp()
    {
        Phone.newGame();
        Phone.pause();
        // Draws into an off-screen 240 by 320 image so the bar's pixels can be read back.
        Image screen = Image.createImage(240, 320);
        Graphics g = screen.getGraphics();
        Phone.set("hp", Integer.valueOf(40));
        // Called directly while paused, so no frame redraws the image between drawing and reading.
        Phone.call("drawHud", g);
        int[] row = new int[50];
        Image hpBar = (Image) Phone.get("hpBarImg");
        // Reads one row of 50 pixels starting at x = 11, on the bar's top line, which sits 11
        // pixels above the bar's height from the bottom.
        screen.getRGB(row, 0, 50, 11, 320 - hpBar.getHeight() - 11, 50, 1);
        // 40 HP shows 20 of the bar's 50 px.
        assertEquals(0x20ff20, row[18] & 0xffffff);
        assertTrue((row[19] & 0xffffff) != 0x20ff20);
        // Restores full health and resumes, leaving the game as later tests expect it.
        Phone.set("hp", Integer.valueOf(100));
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void bossWarnsFightsTakesShotsAndBursts()
    {
        Phone.newGame();
        shield();
        toBoss();
        // The warning has run its course once warningDone is set, with warningTimer left at 99.
        Phone.waitFor("warning done", () -> GameCanvas.warningDone);
        assertEquals(99, GameCanvas.warningTimer);
        BossActor boss = boss();
        // The boss runs its attack script, which fires at the plane.
        Phone.waitFor("attack", () -> boss.patternIndex > 1 && count(flags("ebActive")) > 0);
        // Brought over the plane's fire, it loses health and gives 50 points a point.
        boss.centerX = Phone.num("playerX");
        boss.centerY = 150;
        Phone.waitFor("hits", () -> boss.health < boss.maxHealth);
        // Each point of health lost gives 50 points, so 20 lost gives 1000; the tolerance of 3000
        // allows for score gained between the two reads.
        assertEquals((boss.maxHealth - boss.health) * 50, Phone.num("score"), 300 * 10);
        // Below 0 it bursts, and the kill scores its starting health.
        Phone.waitFor("burst", () ->
        {
            // Clamping health to 0 on each poll lets the next hits take it below 0, and the kill
            // then adds its starting health to the score.
            boss.health = Math.min(boss.health, 0);
            return !boss.visible && Phone.num("score") >= boss.maxHealth;
        });
        Phone.waitFor("stage clear", () -> Phone.flag("stageClear"));
    }

    @Test
    public void stageClearSavesAndOpensNextStageThenClearScreenAfterStageFour() throws Exception
    {
        Phone.newGame();
        shield();
        toBoss();
        // Health below 0 bursts the boss at once.
        boss().health = -1;
        Phone.waitFor("stage 2 intro", () -> Phone.num("state") == 7 && Phone.num("stage") == 2);
        RecordStore save = RecordStore.openRecordStore("SaveData", false);
        // Byte 5 of record 1 in SaveData holds the stage the next start would resume at.
        assertEquals(2, save.getRecord(1)[5]);
        save.closeRecordStore();
        Phone.waitFor("stage 2", () -> Phone.num("state") == 3);
        // Stage 4 fights bosses 1, 2 and 3 in turn.
        Phone.set("stage", Integer.valueOf(4));
        Phone.set("state", Integer.valueOf(7));
        Phone.waitFor("stage 4", () -> Phone.num("state") == 3);
        shield();
        // A distinctive score so that its arrival in the ranking can be recognised.
        Phone.set("score", Integer.valueOf(123450));
        toBoss();

        for(int type = 1; type <= 3; type++)
        {
            assertEquals(type, boss().bossType);
            BossActor down = boss();
            down.health = -1;
            // Each kill either brings the next boss, seen as a different currentBoss object, or
            // after the third one clears the stage.
            Phone.waitFor("next boss", () -> boss() != down || Phone.flag("stageClear"));
        }

        // State 6 is the clear screen, and by then the score must already be in the ranking.
        Phone.waitFor("clear screen and ranking", () -> Phone.num("state") == 6 && ranked(Phone.num("score")));
        // FIRE on the clear screen goes back to the title and ends the game.
        Phone.pressAction(Canvas.FIRE);
        assertEquals(1, Phone.num("state"));
        assertFalse(Phone.flag("inGame"));
    }

    @Test
    public void lastLifeLostShowsGameOverThenTitleAndRanking()
    {
        Phone.newGame();
        // Waits for the entry to finish so the plane sits where the bullet is planted.
        Phone.waitFor("entry", () -> !Phone.flag("entering"));
        Phone.set("lives", Integer.valueOf(1));
        Phone.set("score", Integer.valueOf(987650));
        Phone.set("invincibleTimer", Integer.valueOf(0));
        Phone.set("hp", Integer.valueOf(10));
        // An enemy bullet on the plane takes its last 10 HP.
        ints("ebType")[0] = 0;
        ints("ebVX")[0] = 0;
        ints("ebVY")[0] = 0;
        ints("ebX")[0] = Phone.num("playerX") * 10;
        ints("ebY")[0] = Phone.num("playerY") * 10;
        flags("ebActive")[0] = true;
        Phone.waitFor("life lost", () -> Phone.num("lives") == 0);
        // deathCounter reaching 40 shows the game-over banner has been up before the title
        // returns.
        Phone.waitFor("over banner", () -> Phone.num("deathCounter") >= 40);
        Phone.waitFor("title", () -> Phone.num("state") == 1);
        Phone.waitFor("ranking", () -> ranked(987650));
    }

    @Test
    public void keyOneEndsInvulnerability()
    {
        Phone.newGame();
        // A new game begins with the plane invulnerable.
        assertTrue(Phone.num("invincibleTimer") > 1);
        Phone.press(Canvas.KEY_NUM1);
        Phone.frames(2);
        assertEquals(0, Phone.num("invincibleTimer"));
    }

    @Test
    public void computeVelocityTakesTheLongAxis()
    {
        // The long axis gets four times the speed and the short axis its share: 30 of 100 at 16
        // gives 4.8, kept as 4; (0, 80) from (100, 50) at speed 2 gives -8 and 2.4 kept as 2.
        assertArrayEquals(new int[] { 4, 16 }, GameCanvas.computeVelocity(100, 50, 130, 150, 4));
        assertArrayEquals(new int[] { -8, 2 }, GameCanvas.computeVelocity(100, 50, 0, 80, 2));
        assertArrayEquals(new int[] { -4, -4 }, GameCanvas.computeVelocity(10, 10, 0, 0, 1));
    }

    @Test
    public void extraLivesComeOncePerThresholdAndRestartWithNewScore()
    {
        Phone.newGame();
        Phone.pause();
        // The running score decides each check: 199999 gives no life, 899999 gives one, 900000 one
        // more, 1100000 one more and 2100000 none.
        Phone.call("addScore", 199999);
        assertEquals(3, Phone.num("lives"));
        // One gain that passes two thresholds gives a single life.
        Phone.call("addScore", 700000);
        assertEquals(4, Phone.num("lives"));
        Phone.call("addScore", 1);
        assertEquals(5, Phone.num("lives"));
        Phone.call("addScore", 200000);
        assertEquals(6, Phone.num("lives"));
        Phone.call("addScore", 1000000);
        assertEquals(6, Phone.num("lives"));
        // A score back under the first threshold starts the levels again.
        Phone.set("score", Integer.valueOf(0));
        Phone.call("addScore", 1);
        Phone.call("addScore", 199999);
        assertEquals(7, Phone.num("lives"));
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void collectItemRaisesLevelCapsAtFourAndAddsBombs()
    {
        Phone.newGame();
        Phone.pause();
        Phone.set("weaponLevel", Integer.valueOf(3));
        // An item of type 2 raises weaponLevel by one up to 4; a further one leaves it at 4, and
        // the score reads 1000 after both.
        Phone.call("collectItem", 2);
        assertEquals(4, Phone.num("weaponLevel"));
        Phone.call("collectItem", 2);
        assertEquals(4, Phone.num("weaponLevel"));
        assertEquals(1000, Phone.num("score"));
        // Type 3 adds a bomb to the three held.
        Phone.call("collectItem", 3);
        assertEquals(4, Phone.num("bombs"));
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void fullSlotsDropNewEnemiesAndItems()
    {
        Phone.newGame();
        Phone.pause();
        boolean[] enemies = flags("enemyActive");
        // All enemy slots marked active, so spawnEnemyAt finds no free one and enemyType stays as
        // it was.
        java.util.Arrays.fill(enemies, true);
        int[] types = ints("enemyType").clone();
        Phone.call("spawnEnemyAt", 13, 50, 50, 1);
        assertArrayEquals(types, ints("enemyType"));
        boolean[] items = flags("itemActive");
        java.util.Arrays.fill(items, true);
        Phone.call("spawnItem", 3, 50, 50);
        // With every item slot taken, spawnItem writes no type, so all ten stay 0.
        assertArrayEquals(new int[10], ints("itemType"));
        // Emptying the slots again keeps the resumed game from being stuck with slots full of
        // nothing.
        java.util.Arrays.fill(enemies, false);
        java.util.Arrays.fill(items, false);
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void playerHitIsIgnoredWhileInvulnerableAndDropsPowerOtherwise()
    {
        Phone.newGame();
        Phone.pause();
        // A positive invincibleTimer makes playerHit change nothing.
        Phone.set("invincibleTimer", Integer.valueOf(5));
        Phone.call("playerHit");
        assertEquals(3, Phone.num("lives"));
        assertTrue(Phone.flag("alive"));
        Phone.set("invincibleTimer", Integer.valueOf(0));
        Phone.set("weaponLevel", Integer.valueOf(3));
        // With the timer at 0 the hit costs a life, kills the plane and drops weaponLevel from 3
        // to 1.
        Phone.call("playerHit");
        assertEquals(2, Phone.num("lives"));
        assertFalse(Phone.flag("alive"));
        assertEquals(1, Phone.num("weaponLevel"));
        // Two weapon items for level 3, and a bomb item for three bombs held.
        assertEquals(3, count(flags("itemActive")));
        Phone.press(Phone.RIGHT_SOFT);
        // The plane comes back blinking and invulnerable.
        Phone.waitFor("respawn", () -> Phone.flag("alive"));
        assertTrue(Phone.num("invincibleTimer") > 0);
    }

    @Test
    public void enemyBulletsCostTenHpAndContactWithTypeFortyAndUpCostsALife()
    {
        Phone.newGame();
        Phone.waitFor("entry", () -> !Phone.flag("entering"));
        Phone.pause();
        Phone.set("invincibleTimer", Integer.valueOf(0));
        ints("ebType")[0] = 0;
        ints("ebX")[0] = Phone.num("playerX") * 10;
        ints("ebY")[0] = Phone.num("playerY") * 10;
        flags("ebActive")[0] = true;
        // One enemy bullet takes 10 of the plane's 100 HP and frees its slot.
        Phone.call("checkEnemyBulletHits");
        assertEquals(90, Phone.num("hp"));
        assertFalse(flags("ebActive")[0]);
        // Contact with a type 13 plane costs no life; contact with a type 40 one costs one.
        Phone.call("spawnEnemyAt", 13, Phone.num("playerX"), Phone.num("playerY"), 99);
        Phone.call("checkEnemyCollision");
        assertEquals(3, Phone.num("lives"));
        Phone.call("spawnEnemyAt", 40, Phone.num("playerX"), Phone.num("playerY"), 99);
        Phone.call("checkEnemyCollision");
        assertEquals(2, Phone.num("lives"));
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void bossTakesDamageOnlyOnceVisibleAndEntered()
    {
        Phone.newGame();
        Phone.pause();
        BossActor boss = boss();
        // takeDamageFor changes nothing until the boss is both visible and entered; then 20 damage
        // takes 20 health and adds 1000 points.
        BossActor.takeDamageFor(boss, 20);
        assertEquals(boss.maxHealth, boss.health);
        boss.visible = true;
        BossActor.takeDamageFor(boss, 20);
        assertEquals(boss.maxHealth, boss.health);
        boss.entered = true;
        BossActor.takeDamageFor(boss, 20);
        assertEquals(boss.maxHealth - 20, boss.health);
        assertEquals(1000, Phone.num("score"));
        // Hiding the boss again keeps the resumed game from fighting it.
        boss.visible = false;
        Phone.press(Phone.RIGHT_SOFT);
    }

    @Test
    public void stageEndAdvancesAndSavesThenClearsAfterStageFour() throws Exception
    {
        Phone.newGame();
        Phone.pause();
        Phone.set("score", Integer.valueOf(4321));
        // stageClear with endDelay at 0 makes updateStageEnd act at once: stage 1 moves to stage 2
        // and the intro state 7.
        Phone.set("stageClear", Boolean.TRUE);
        Phone.set("endDelay", Integer.valueOf(0));
        Phone.call("updateStageEnd");
        assertEquals(2, Phone.num("stage"));
        assertEquals(7, Phone.num("state"));
        RecordStore save = RecordStore.openRecordStore("SaveData", false);
        byte[] data = save.getRecord(1);
        save.closeRecordStore();
        // The save record is 18 bytes and begins with the score as a big-endian int, as
        // DataInputStream reads it.
        assertEquals(18, data.length);
        assertEquals(4321, new java.io.DataInputStream(new java.io.ByteArrayInputStream(data)).readInt());
        Phone.waitFor("stage 2", () -> Phone.num("state") == 3);
        Phone.pause();
        Phone.set("stage", Integer.valueOf(4));
        Phone.set("stageClear", Boolean.TRUE);
        Phone.set("endDelay", Integer.valueOf(0));
        // Pausing left state at 12, so state is set back to 3 before the call; after stage 4 the
        // clear screen, state 6, follows with stage kept at 4.
        Phone.set("state", Integer.valueOf(3));
        Phone.call("updateStageEnd");
        assertEquals(6, Phone.num("state"));
        assertEquals(4, Phone.num("stage"));
    }
}
