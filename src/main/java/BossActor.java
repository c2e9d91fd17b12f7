/*
 * Runs one boss enemy of type 1 to 4. The constructor and loadImages pick its health, its images
 * and three data tables, and the public static ...For methods pass each call on to a private
 * method. updateState moves the boss through movePaths with moveAlongPath and switches it to the
 * main path once entry is complete. updateAttack steps the looping attackPatterns script through
 * runAttack, which spawns bullets at hitbox points through GameCanvas and marks those hitboxes;
 * each mark lasts until the next drawBoss call, which draws the mirrored body and then draws and
 * clears the marks. drawWarning advances a warning timer kept on GameCanvas, drawDestruction plays
 * a 39-call death sequence, and takeDamage lowers health and adds score only once the boss is
 * visible and has entered.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * This is one boss of type 1 to 4. It owns its images, its two movement paths, its hitbox table
 * and its looping attack script, and it draws its own warning and destruction.
 */
public final class BossActor {

    /**
     * Remaining hit points, set to maxHealth in loadImages and lowered only by takeDamage. Nothing
     * in this class checks whether it has dropped to zero or below.
     */
    public int health;
    /**
     * Starting health per type: 10000, 30000, 20000 and 80000 for types 1 to 4.
     */
    public int maxHealth;
    /**
     * Size of the first body image, read in loadImages; frameHeight decides when the phase 0
     * descent ends.
     */
    public int frameWidth;
    public int frameHeight;
    /**
     * Counts updateState calls, so moveAlongPath can change the position only on every third call.
     */
    private int tick;
    /**
     * Stays false until updateState finishes the entry step for this type; takeDamage ignores all
     * hits until then.
     */
    public boolean entered;
    /**
     * Written only from outside this class; while false, both damage and the warning display are
     * skipped.
     */
    public boolean visible;
    /**
     * 0 moves straight down, 1 loops movePaths[0], and 2 loops movePaths[1]. The constructor sets
     * 2, and loadImages changes it to 0 for type 4.
     */
    public byte phase;
    public byte bossType;
    /**
     * Frames spent in the current attack pattern; -1 means the next updateAttack call starts the
     * next pattern at frame 0.
     */
    public int attackTimer;
    /**
     * Index of the current row in attackPatterns; it wraps to 0 after the last row.
     */
    public int patternIndex;
    public int[][] attackPatterns;
    /**
     * Index of the current entry in the path chosen by phase. Both paths share it, and it is a
     * byte, so a path may hold at most 127 entries.
     */
    public byte pathIndex;
    /**
     * Frames counted so far in the current {-999, frames} wait entry; it goes back to 0 when the
     * wait ends.
     */
    public byte waitCounter;
    /**
     * Two paths: [0] is used in phase 1 and [1] in phase 2. Each entry is either a target {x, y,
     * speed} or a wait {-999, frames}.
     */
    public short[][][] movePaths;
    /**
     * Number of drawDestruction calls so far. It starts at 0, and nothing in this class resets it.
     */
    public int frameCounter;
    /**
     * Small vertical shifts in pixels that give body parts a bobbing motion; type 4 never
     * allocates this array.
     */
    public byte[] offsets;
    /**
     * Animation frame counters; drawBoss uses element 0 as a looping counter, and type 4 never
     * allocates this array.
     */
    public byte[] animFrames;
    /**
     * One row per firing point, laid out as {dx from center, dy from center, side, flash mark}.
     * The side sign chooses mirrored bullet directions, and flash mark 1 means a shot was fired
     * since the last draw.
     */
    public int[][] hitboxes;
    public Image[] bodyImages;
    public Image[] partImages;
    public Image shadowImage;
    /**
     * Anchor point for all drawing and firing. It starts at half the screen width and at y -130,
     * above the top edge, except for type 2.
     */
    public int centerX;
    public int centerY;

    public final GameCanvas game;

    /**
     * Sets shared defaults and sizes the per-type image and animation arrays, then calls
     * loadImages to fill them. A type outside 1 to 4 leaves bodyImages null. Type 4 gets no
     * animFrames or offsets, so no code that reads them may run for it.
     */
    public BossActor(GameCanvas game, byte type) {
        this.game = game;
        patternIndex = 0;
        pathIndex = 0;
        waitCounter = 0;
        visible = false;
        shadowImage = null;
        frameCounter = 0;
        // Types 1 to 3 start directly on the main path; loadImages changes this to 0 for type 4.
        phase = 2;
        entered = false;
        // -1 makes the first updateAttack call run pattern 0 at frame 0.
        attackTimer = -1;
        tick = 0;
        bossType = type;
        switch (bossType) {
            case 1:
                maxHealth = 10000;
                partImages = new Image[2];
                bodyImages = new Image[1];
                animFrames = new byte[1];
                offsets = new byte[1];
                animFrames[0] = 0;
                offsets[0] = 0;
                break;
            case 2:
                maxHealth = 30000;
                partImages = new Image[2];
                bodyImages = new Image[3];
                animFrames = new byte[1];
                offsets = new byte[2];
                animFrames[0] = 0;
                offsets[0] = 0;
                offsets[1] = 0;
                break;
            case 3:
                maxHealth = 20000;
                partImages = new Image[3];
                bodyImages = new Image[2];
                animFrames = new byte[1];
                offsets = new byte[3];
                animFrames[0] = 0;
                offsets[0] = 0;
                offsets[1] = 0;
                offsets[2] = 0;
                break;
            case 4:
                maxHealth = 80000;
                partImages = new Image[2];
                bodyImages = new Image[2];
                break;
            default:
                break;
        }
        // This call must come after the switch, because its loops are sized by the arrays
        // allocated there.
        loadImages();
    }

    /**
     * Loads images using the array lengths set by the constructor, derives the frame size and the
     * start position, and builds this type's movePaths, hitboxes and attackPatterns tables.
     */
    private void loadImages() {
        for (int i = 0; i < bodyImages.length; i++) {
            // For example, type 2 has three body images and loads /boss2/boss_0.png to
            // /boss2/boss_2.png.
            bodyImages[i] = GameCanvas.loadImageFor(game, "/boss" + bossType + "/boss_" + i + ".png");
        }
        if (partImages != null) {
            for (int i = 0; i < partImages.length; i++) {
                partImages[i] = GameCanvas.loadImageFor(game, "/boss" + bossType + "/part_" + i + ".png");
            }
        }
        // Type 4 gets no shadow, and neither drawBoss nor drawDestruction draws one for it.
        if (bossType != 4) {
            shadowImage = GameCanvas.loadImageFor(game, "/boss" + bossType + "/imgBossshadow.png");
        }
        // This needs at least one body image; all four types allocate one or more.
        frameWidth = bodyImages[0].getWidth();
        frameHeight = bodyImages[0].getHeight();
        health = maxHealth;
        centerX = GameCanvas.getScreenW() >> 1;
        // -130 puts the center well above the screen, so the boss enters from the top.
        centerY = -130;
        // Type 4 starts in phase 0 and moves down 1 pixel per updateState call until its top edge
        // reaches y 10.
        if (bossType == 4) {
            phase = 0;
        }
        // movePaths: {x, y, speed} targets, {-999, frames} waits
        // hitboxes: {dx, dy, side, flash}
        // attackPatterns: {-frames} pauses, {attackType, hitbox...} attacks
        switch (bossType) {
            // Type 1 main path: it waits 100 frames, moves to (86, 130) at speed 10, and then
            // works through short hops and waits, ending with a 50-frame wait before the path
            // loops.
            case 1:
                movePaths = (new short[][][]{
                        new short[][]{
                                new short[]{-999, 1},
                                new short[]{99, 110, 10}
                        }, new short[][]{
                        new short[]{-999, 100},
                        new short[]{86, 130, 10},
                        new short[]{-999, 1},
                        new short[]{86, 80, 2},
                        new short[]{-999, 4},
                        new short[]{127, 130, 2},
                        new short[]{-999, 4},
                        new short[]{127, 52, 2},
                        new short[]{-999, 5},
                        new short[]{48, 58, 3},
                        new short[]{-999, 30},
                        new short[]{88, 61, 2},
                        new short[]{-999, 50}
                }
                });
                // Type 1 has eight firing points. Rows 3 and 4 also place the two arm images, and
                // runAttack switches their dx between ±14 and ±24.
                hitboxes = (new int[][]{
                        new int[]{1, 14, -1, -1},
                        new int[]{-19, 6, -1, -1},
                        new int[]{19, 6, 1, -1},
                        new int[]{-14, 33, -1, -1},
                        new int[]{14, 33, 1, -1},
                        new int[]{16, -29, 1, -1},
                        new int[]{16, -20, 1, -1},
                        new int[]{17, -14, 1, -1}
                });
                // Type 1 script. {-20} is a pause, and new int[2] is {0, 0}, which means attack 0
                // from hitbox 0. A pause of 20 takes 21 calls, because the frame count runs from 0
                // to 20 before the pause ends.
                attackPatterns = (new int[][]{
                        new int[]{-20},
                        new int[2],
                        new int[]{-20},
                        new int[]{-20},
                        new int[]{5, 0},
                        new int[]{-30},
                        new int[]{7, 0},
                        new int[]{-50},
                        new int[]{2, 3, 4},
                        new int[]{-20},
                        new int[]{2, 1, 2},
                        new int[]{-10},
                        new int[]{2, 0},
                        new int[]{-15},
                        new int[]{1, 1, 2},
                        new int[]{2, 3, 4},
                        new int[]{-30},
                        new int[]{8, 0},
                        new int[]{-10},
                        new int[]{9, 1, 2},
                        new int[]{-50},
                        new int[]{7, 5, 6},
                        new int[]{9, 7},
                        new int[]{-30},
                        new int[]{13, 0},
                        new int[]{-10},
                        new int[]{7, 1, 2},
                        new int[]{-50}
                });
                break;
            case 2:
                // Type 2 starts at y 300 instead of -130. Its main path first waits 20 frames and
                // then moves to (88, 300) at speed 1 before heading up to (62, 30).
                centerY = 300;
                // Type 2 has an empty phase 1 path and starts on movePaths[1] because its phase is
                // 2.
                movePaths = (new short[][][]{
                        new short[][]{
                        }, new short[][]{
                        new short[]{-999, 20},
                        new short[]{88, 300, 1},
                        new short[]{-999, 40},
                        new short[]{62, 30, 5},
                        new short[]{-999, 30},
                        new short[]{114, 75, 4},
                        new short[]{-999, 30},
                        new short[]{62, 87, 8},
                        new short[]{115, 33, 8},
                        new short[]{-999, 60},
                        new short[]{88, 66, 2},
                        new short[]{-999, 60}
                }
                });
                // Type 2 has six firing points in mirrored pairs. Row 0 has side 0, so side-aware
                // attacks fire from it both ways.
                hitboxes = (new int[][]{
                        new int[]{-30, -28, 0, -1},
                        new int[]{30, -28, -1, -1},
                        new int[]{-10, -30, -1, -1},
                        new int[]{10, -28, 1, -1},
                        new int[]{-10, -28, 1, -1},
                        new int[]{10, -30, -1, -1}
                });
                // Unlike the other types, type 2's script opens with an attack instead of a pause,
                // so it fires attack 8 from rows 0 and 1 on the first updateAttack call.
                attackPatterns = (new int[][]{
                        new int[]{8, 0, 1},
                        new int[]{-10},
                        new int[]{12, 0, 1},
                        new int[]{-20},
                        new int[]{5, 4, 5},
                        new int[]{-10},
                        new int[]{1, 4, 5},
                        new int[]{1, 4, 5},
                        new int[]{-30},
                        new int[]{8, 4, 5},
                        new int[]{-50},
                        new int[]{8, 0, 1},
                        new int[]{-20},
                        new int[]{8, 2, 3},
                        new int[]{-30},
                        new int[]{8, 0, 1},
                        new int[]{-50}
                });
                break;
            case 3:
                // Type 3 main path: it waits 40 frames, crosses the screen in long diagonal moves
                // with 10- to 60-frame waits, and then loops.
                movePaths = (new short[][][]{
                        new short[][]{
                        }, new short[][]{
                        new short[]{-999, 40},
                        new short[]{87, 18, 7},
                        new short[]{-999, 20},
                        new short[]{139, 26, 4},
                        new short[]{-999, 40},
                        new short[]{36, 81, 4},
                        new short[]{-999, 40},
                        new short[]{134, 66, 4},
                        new short[]{-999, 30},
                        new short[]{39, 29, 2},
                        new short[]{-999, 10},
                        new short[]{89, 73, 3},
                        new short[]{-999, 50},
                        new short[]{38, 114, 12},
                        new short[]{-999, 10},
                        new short[]{87, 61, 3},
                        new short[]{-999, 60}
                }
                });
                // Type 3 has four firing points: a close center pair with sides 0 and -1, and two
                // lower side points with opposite sides.
                hitboxes = (new int[][]{
                        new int[]{-2, -4, 0, -1},
                        new int[]{2, -4, -1, -1},
                        new int[]{-20, 15, 1, -1},
                        new int[]{20, 15, -1, -1}
                });
                // Type 3 script: a 40-frame pause, then mostly attack 0 from alternating pairs,
                // then attacks 8 and 14.
                attackPatterns = (new int[][]{
                        new int[]{-40},
                        new int[]{0, 0, 1},
                        new int[]{-20},
                        new int[]{0, 2, 3},
                        new int[]{0, 0, 1},
                        new int[]{-10},
                        new int[]{0, 2, 3},
                        new int[]{0, 0, 1},
                        new int[]{-20},
                        new int[]{8, 0, 1},
                        new int[]{-20},
                        new int[]{14, 2, 3},
                        new int[]{-30},
                        new int[]{14, 2, 3},
                        new int[]{-50}
                });
                break;
            case 4:
                // Type 4 phase 1 path moves back and forth between (60, 30) and (140, 30) until
                // entry completes. The main path begins with a 30-frame wait and a move up to y
                // -31 at the top edge.
                movePaths = (new short[][][]{
                        new short[][]{
                                new short[]{60, 30, 1},
                                new short[]{140, 30, 1}
                        }, new short[][]{
                        new short[]{-999, 30},
                        new short[]{88, -31, 10},
                        new short[]{88, 66, 8},
                        new short[]{-999, 30},
                        new short[]{136, 104, 5},
                        new short[]{-999, 20},
                        new short[]{33, 55, 4},
                        new short[]{-999, 20},
                        new short[]{40, 88, 2},
                        new short[]{-999, 30},
                        new short[]{122, 59, 3},
                        new short[]{-999, 10},
                        new short[]{89, 70, 2},
                        new short[]{-999, 30},
                        new short[]{130, 138, 10},
                        new short[]{44, 103, 10},
                        new short[]{136, 83, 10},
                        new short[]{40, 57, 10},
                        new short[]{87, 73, 2},
                        new short[]{-999, 50}
                }
                });
                // Type 4 has six firing points: a center top point with side 0, a close top pair,
                // wide side points 3 and 4, and a lower center point.
                hitboxes = (new int[][]{
                        new int[]{0, -22, 0, -1},
                        new int[]{-5, -25, -1, -1},
                        new int[]{6, -25, 1, -1},
                        new int[]{-32, -1, -1, -1},
                        new int[]{33, -1, 1, -1},
                        new int[]{0, 4, -1, -1}
                });
                // Type 4 script. {4, 1, 2, 3, 4} fires attack 4 from four points and ends only
                // when the last listed point, 4, reaches frame 50.
                attackPatterns = (new int[][]{
                        new int[]{-30},
                        new int[]{7, 3, 4},
                        new int[]{-20},
                        new int[]{12, 0},
                        new int[]{13, 0},
                        new int[]{-5},
                        new int[]{14, 0},
                        new int[]{-10},
                        new int[]{14, 1},
                        new int[]{-10},
                        new int[]{14, 3},
                        new int[]{-10},
                        new int[]{14, 4},
                        new int[]{-30},
                        new int[]{9, 0},
                        new int[]{-10},
                        new int[]{8, 0},
                        new int[]{4, 1, 2, 3, 4},
                        new int[]{-20},
                        new int[]{2, 3, 4},
                        new int[]{-10},
                        new int[]{2, 0},
                        new int[]{-30},
                        new int[]{1, 3, 4},
                        new int[]{-30},
                        new int[]{10, 3, 4},
                        new int[]{7, 5},
                        new int[]{-30},
                        new int[]{3, 5},
                        new int[]{9, 5},
                        new int[]{-50},
                        new int[]{11, 5},
                        new int[]{-50},
                        new int[]{8, 0},
                        new int[]{-30}
                });
                break;
            default:
                break;
        }
    }

    /**
     * Draws the boss in layers: the shadow first, then the body parts, and last the flash marks on
     * top. Anchor 3 is Graphics.HCENTER | VCENTER, so each x, y is an image center. Mirrored
     * halves use g.drawImage for one side and DirectGraphics with FLIP_HORIZONTAL for the other.
     */
    private void drawBoss(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        switch (bossType) {
            case 1:
                // One half-shadow image is drawn twice and meets at centerX: the plain copy
                // centered half a width left, and the flipped copy half a width right.
                g.drawImage(shadowImage, centerX - (shadowImage.getWidth() >> 1), centerY + 30, 3);
                dg.drawImage(shadowImage, centerX + (shadowImage.getWidth() >> 1), centerY + 30, 3, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[0], centerX, centerY, 3);
                // The animation runs only while neither row 1 nor row 2 carries a flash mark,
                // meaning neither fired since the last draw. Otherwise the counter and offset go
                // back to 0.
                if (hitboxes[1][3] < 0 && hitboxes[2][3] < 0) {
                    // The counter cycles 1 to 24 and then 0, and integer division by 5 splits it
                    // into five 5-frame steps.
                    animFrames[0] = (byte) (++animFrames[0] % 25);
                    switch (animFrames[0] / 5) {
                        default:
                            break;

                        case 0:
                            offsets[0] = 0;
                            break;

                        case 1:
                        case 4:
                            offsets[0] = 1;
                            break;

                        case 2:
                        case 3:
                            offsets[0] = 2;
                            break;
                    }
                } else {
                    animFrames[0] = 0;
                    offsets[0] = 0;
                }
                // This recomputes offsets[0] from the same step, and this value is the one that
                // remains. For example, a counter of 12 gives step 2 and so -1, while any other
                // step gives 0.
                switch (animFrames[0] / 5) {
                    default:
                        offsets[0] = 0;
                        break;

                    case 2:
                        offsets[0] = -1;
                        break;
                }
                // The arms are drawn at hitbox rows 3 and 4, so when runAttack sets those dx
                // values to ±24 the arms appear pushed outward.
                g.drawImage(partImages[0], centerX + hitboxes[3][0], centerY + hitboxes[3][1], 3);
                g.drawImage(partImages[1], centerX + hitboxes[4][0], centerY + hitboxes[4][1], 3);
                break;

            case 2:
                // Type 2 uses a 30-call cycle of six 5-frame steps. offsets[0] shifts the outer
                // pieces and offsets[1] the inner ones. For example, a counter of 17 gives step 3,
                // so offsets[0] is -2 and offsets[1] is 0.
                animFrames[0] = (byte) (++animFrames[0] % 30);
                switch (animFrames[0] / 5) {
                    default:
                        break;

                    case 0:
                    case 4:
                        offsets[0] = 0;
                        offsets[1] = -1;
                        break;

                    case 1:
                    case 3:
                        offsets[0] = -2;
                        offsets[1] = 0;
                        break;

                    case 2:
                        offsets[0] = -1;
                        offsets[1] = -2;
                        break;

                    case 5:
                        offsets[0] = 0;
                        offsets[1] = -1;
                        break;
                }
                // The type 2 shadow sits 20 pixels above the center, and both halves are shifted 2
                // pixels right.
                g.drawImage(shadowImage, centerX + (shadowImage.getWidth() >> 1) + 2, centerY - 20, 3);
                dg.drawImage(shadowImage, centerX - (shadowImage.getWidth() >> 1) + 2, centerY - 20, 3, DirectGraphics.FLIP_HORIZONTAL);
                // The outer piece has its inner edge 15 pixels from center and is raised by 15
                // pixels plus half its height. offsets[0] adds the bob.
                g.drawImage(bodyImages[0], centerX + 15 + (bodyImages[0].getWidth() >> 1), (centerY + -15) - (bodyImages[0].getHeight() >> 1) + offsets[0], 3);
                dg.drawImage(bodyImages[0], (centerX - 15) - (bodyImages[0].getWidth() >> 1), (centerY + -15) - (bodyImages[0].getHeight() >> 1) + offsets[0], 3, DirectGraphics.FLIP_HORIZONTAL);
                // The middle piece sits outside the innermost piece, so its x adds half the width
                // of bodyImages[2] as well as half its own width plus 10.
                g.drawImage(bodyImages[1], centerX + 10 + (bodyImages[2].getWidth() >> 1) + (bodyImages[1].getWidth() >> 1), centerY + offsets[0], 3);
                dg.drawImage(bodyImages[1], (centerX - 10) - (bodyImages[2].getWidth() >> 1) - (bodyImages[1].getWidth() >> 1), centerY + offsets[0], 3, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[2], centerX + 5 + (bodyImages[2].getWidth() >> 1), centerY + offsets[1], 3);
                dg.drawImage(bodyImages[2], (centerX - 5) - (bodyImages[2].getWidth() >> 1), centerY + offsets[1], 3, DirectGraphics.FLIP_HORIZONTAL);
                // The upper parts are drawn 40 pixels above the center; the outer pair bobs with
                // offsets[0] and the inner pair with offsets[1].
                g.drawImage(partImages[0], centerX - (partImages[0].getWidth() >> 1), (centerY + offsets[0]) - 40, 3);
                dg.drawImage(partImages[0], centerX + (partImages[0].getWidth() >> 1), (centerY + offsets[0]) - 40, 3, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(partImages[1], (centerX - 5) - (partImages[1].getWidth() >> 1), (centerY + offsets[1]) - 40, 3);
                dg.drawImage(partImages[1], centerX + 5 + (partImages[1].getWidth() >> 1), (centerY + offsets[1]) - 40, 3, DirectGraphics.FLIP_HORIZONTAL);
                break;

            case 3:
                // Type 3 uses a 60-call cycle of twelve 5-frame steps. Only steps 0, 2 and 4
                // change the offsets, and the other steps keep them. So frames 0 to 9 lift
                // offsets[0], frames 10 to 19 lift offsets[1], and frames 20 to 59 lift
                // offsets[2].
                animFrames[0] = (byte) (++animFrames[0] % 60);
                switch (animFrames[0] / 5) {
                    default:
                        break;

                    case 0:
                        offsets[0] = -1;
                        offsets[1] = 0;
                        offsets[2] = 0;
                        break;

                    case 2:
                        offsets[0] = 0;
                        offsets[1] = -1;
                        offsets[2] = 0;
                        break;

                    case 4:
                        offsets[0] = 0;
                        offsets[1] = 0;
                        offsets[2] = -1;
                        break;
                }
                // The flipped half of the shadow is placed 1 pixel lower than the plain half.
                g.drawImage(shadowImage, centerX - (shadowImage.getWidth() >> 1), centerY + 20, 3);
                dg.drawImage(shadowImage, centerX + (shadowImage.getWidth() >> 1), centerY + 20 + 1, 3, DirectGraphics.FLIP_HORIZONTAL);
                // partImages[2] is the outermost piece. It sits beyond partImages[1], which itself
                // sits beside the body half, with an extra 8-pixel gap.
                g.drawImage(partImages[2], (centerX + (bodyImages[0].getWidth() >> 1) + (partImages[1].getWidth() >> 1) + (partImages[2].getWidth() >> 1)) - 0 + 8, (centerY + offsets[0]) - (partImages[2].getHeight() >> 1) - 5, 3);
                dg.drawImage(partImages[2], ((centerX - (bodyImages[0].getWidth() >> 1)) - (partImages[1].getWidth() >> 1) - (partImages[2].getWidth() >> 1)) + 0 - 8, (centerY + offsets[0]) - (partImages[2].getHeight() >> 1) - 5, 3, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(partImages[1], centerX + (bodyImages[0].getWidth() >> 1) + (partImages[1].getWidth() >> 1), (centerY + offsets[1]) - (bodyImages[1].getHeight() >> 1) - 15, 3);
                dg.drawImage(partImages[1], (centerX - (bodyImages[0].getWidth() >> 1)) - (partImages[1].getWidth() >> 1), (centerY + offsets[1]) - (bodyImages[1].getHeight() >> 1) - 15, 3, DirectGraphics.FLIP_HORIZONTAL);
                // The body halves meet at centerX, and the flipped half is drawn 1 pixel lower,
                // like the shadow.
                g.drawImage(bodyImages[0], centerX + (bodyImages[0].getWidth() >> 1), centerY + offsets[2], 3);
                dg.drawImage(bodyImages[0], centerX - (bodyImages[0].getWidth() >> 1), (centerY + 1) + offsets[2], 3, DirectGraphics.FLIP_HORIZONTAL);
                // partImages[0] hangs below the lower body piece, pulled 2 pixels toward the
                // center, and bobs with offsets[0].
                g.drawImage(partImages[0], ((centerX + (bodyImages[0].getWidth() >> 1)) + (bodyImages[1].getWidth() >> 1) + (partImages[0].getWidth() >> 1)) - 2, centerY + offsets[0] + (bodyImages[0].getHeight() >> 1) + (bodyImages[1].getHeight() >> 1), 3);
                dg.drawImage(partImages[0], 2 + (centerX - (bodyImages[0].getWidth() >> 1)) - (bodyImages[1].getWidth() >> 1) - (partImages[0].getWidth() >> 1), centerY + (bodyImages[0].getHeight() >> 1) + offsets[0] + (bodyImages[1].getHeight() >> 1), 3, DirectGraphics.FLIP_HORIZONTAL);
                g.drawImage(bodyImages[1], centerX + (bodyImages[0].getWidth() >> 1), centerY + offsets[1] + (bodyImages[0].getHeight() >> 1), 3);
                dg.drawImage(bodyImages[1], centerX - (bodyImages[0].getWidth() >> 1), (centerY + (bodyImages[0].getHeight() >> 1) + offsets[1]), 3, DirectGraphics.FLIP_HORIZONTAL);
                break;

            case 4:
                // Anchor 33 is Graphics.HCENTER | BOTTOM, so the bottoms of both body halves rest
                // at centerY - 60. The mirrored half uses drawRegion with TRANS_MIRROR instead of
                // DirectGraphics.
                g.drawImage(bodyImages[0], centerX + (bodyImages[0].getWidth() >> 1), centerY - 60, 33);
                g.drawRegion(bodyImages[0], 0, 0, bodyImages[0].getWidth(), bodyImages[0].getHeight(), Sprite.TRANS_MIRROR, centerX - (bodyImages[0].getWidth() >> 1), centerY - 60, 33);
                // The lower part pair has its bottom edge 120 pixels below the center.
                g.drawImage(partImages[0], centerX - (partImages[0].getWidth() >> 1), centerY + 120, 33);
                g.drawRegion(partImages[0], 0, 0, partImages[0].getWidth(), partImages[0].getHeight(), Sprite.TRANS_MIRROR, centerX + (partImages[0].getWidth() >> 1), centerY + 120, 33);
                break;
        }
        // Each hitbox that runAttack marked with 1 is drawn here once and then cleared to -1.
        // White shapes appear only on even values of the GameCanvas frame count, so a point that
        // keeps firing blinks.
        for (int i = 0; i < hitboxes.length; i++) {
            if (hitboxes[i][3] > 0) {
                switch (bossType) {
                    case 1:
                        // For type 1, rows 3 and 4 redraw the arm images at their current position
                        // instead of a white dot, on every frame.
                        if (i == 3) {
                            g.drawImage(partImages[0], centerX + hitboxes[i][0], centerY + hitboxes[i][1], 3);
                            break;
                        }
                        if (i == 4) {
                            g.drawImage(partImages[1], centerX + hitboxes[i][0], centerY + hitboxes[i][1], 3);
                            break;
                        }
                        if (GameCanvas.getFrameCount(game) % 2 == 0) {
                            g.setColor(0xffffff);
                            // Row 1 draws two 4-pixel dots with the second 8 pixels to the right.
                            // Row 2 draws its pair toward the left. Every other row draws a single
                            // 8-pixel disc centered on the point.
                            if (i == 1) {
                                g.fillArc((centerX + hitboxes[i][0]) - 2, (centerY + hitboxes[i][1]) - 2, 4, 4, 0, 360);
                                g.fillArc((centerX + hitboxes[i][0]) - 2 + 8, (centerY + hitboxes[i][1]) - 2, 4, 4, 0, 360);
                                break;
                            }
                            if (i == 2) {
                                g.fillArc(((centerX + hitboxes[i][0]) - 2) - 8, (centerY + hitboxes[i][1]) - 2, 4, 4, 0, 360);
                                g.fillArc((centerX + hitboxes[i][0]) - 2, (centerY + hitboxes[i][1]) - 2, 4, 4, 0, 360);
                            } else {
                                g.fillArc((centerX + hitboxes[i][0]) - 4, (centerY + hitboxes[i][1]) - 4, 8, 8, 0, 360);
                            }
                        }
                        break;

                    // Types 2 to 4 draw a single 8-pixel white disc centered on the marked point,
                    // and only on even frame counts.
                    case 2:
                        if (GameCanvas.getFrameCount(game) % 2 == 0 && i != 7) {
                            g.setColor(0xffffff);
                            g.fillArc((centerX + hitboxes[i][0]) - 4, (centerY + hitboxes[i][1]) - 4, 8, 8, 0, 360);
                        }
                        break;

                    case 3:
                        if (GameCanvas.getFrameCount(game) % 2 == 0) {
                            g.setColor(0xffffff);
                            g.fillArc((centerX + hitboxes[i][0]) - 4, (centerY + hitboxes[i][1]) - 4, 8, 8, 0, 360);
                        }
                        break;

                    case 4:
                        if (GameCanvas.getFrameCount(game) % 2 == 0) {
                            g.setColor(0xffffff);
                            g.fillArc((centerX + hitboxes[i][0]) - 4, (centerY + hitboxes[i][1]) - 4, 8, 8, 0, 360);
                        }
                        break;

                    default:
                        break;
                }
                // Clearing the mark here means a flash shows for only one draw unless runAttack
                // marks the row again.
                hitboxes[i][3] = -1;
            }
        }

    }

    private void drawWarning(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // Nothing advances while the boss is hidden or the boss fight has not begun, so the warning
        // pauses with it. The timer and flag are static on GameCanvas and shared by every boss.
        if (!visible || !GameCanvas.isBossFight(game)) {
            return;
        }
        // The danger image shows while the timer is from 40 to 49, 60 to 69 or 80 to 89. That
        // gives three blinks, because a timer value modulo 20 below 10 marks the visible half of
        // each cycle.
        if (GameCanvas.warningTimer >= 40 && GameCanvas.warningTimer % 20 < 10 && !GameCanvas.warningDone) {
            dg.drawImage(GameCanvas.dangerImg, GameCanvas.getScreenW() >> 1, GameCanvas.getScreenH() >> 1, 3, 0);
        }
        // When the timer reaches 99, the method marks the warning done and returns before
        // counting, so the timer stays at 99 and the image is no longer shown.
        if (GameCanvas.warningTimer >= 99) {
            GameCanvas.warningDone = true;
            return;
        }
        GameCanvas.warningTimer++;
    }

    /**
     * The destruction runs over 39 calls. Frames 1 to 19 show the boss under drawExplosionA effects.
     * Frames 20 to 39 flash the whole screen and spread drawExplosionB effects outward. The method
     * returns true only on frame 39; later calls draw nothing and return false.
     */
    private boolean drawDestruction(Graphics g) {
        // Each call advances frameCounter by one, so the sequence length is counted in calls, not
        // in time.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        frameCounter++;
        // The first stage draws the boss body without its flash marks and using the offsets last
        // left by drawBoss. It then draws three explosions whose animation step is frameCounter.
        if (frameCounter < 20) {
            switch (bossType) {
                case 1:
                    g.drawImage(shadowImage, centerX - (shadowImage.getWidth() >> 1), centerY + 30, 3);
                    dg.drawImage(shadowImage, centerX + (shadowImage.getWidth() >> 1), centerY + 30, 3, DirectGraphics.FLIP_HORIZONTAL);
                    g.drawImage(bodyImages[0], centerX, centerY, 3);
                    break;

                case 4:
                    // The frame count modulo 16, divided by 4, gives steps 0 to 3. Step 0 shows
                    // partImages[0] and step 1 shows partImages[1], each bottom-anchored just
                    // above the center, and steps 2 and 3 show neither, so the part blinks.
                    switch (GameCanvas.getFrameCount(game) % 16 / 4) {
                        case 0:
                            g.drawImage(partImages[0], centerX, centerY - 8, 33);
                            break;

                        case 1:
                            g.drawImage(partImages[1], centerX, centerY - 3, 33);
                            break;
                    }
                    g.drawImage(bodyImages[0], centerX, centerY, 3);
                    break;

                // Type 2 keeps only its three mirrored body pairs here, with no shadow and no
                // upper parts.
                case 2:
                    g.drawImage(bodyImages[0], centerX + 15 + (bodyImages[0].getWidth() >> 1), (centerY + -15) - (bodyImages[0].getHeight() >> 1) + offsets[0], 3);
                    dg.drawImage(bodyImages[0], (centerX - 15) - (bodyImages[0].getWidth() >> 1), (centerY + -15) - (bodyImages[0].getHeight() >> 1) + offsets[0], 3, DirectGraphics.FLIP_HORIZONTAL);
                    g.drawImage(bodyImages[1], centerX + 10 + (bodyImages[2].getWidth() >> 1) + (bodyImages[1].getWidth() >> 1), centerY + offsets[0], 3);
                    dg.drawImage(bodyImages[1], (centerX - 10) - (bodyImages[2].getWidth() >> 1) - (bodyImages[1].getWidth() >> 1), centerY + offsets[0], 3, DirectGraphics.FLIP_HORIZONTAL);
                    g.drawImage(bodyImages[2], centerX + 5 + (bodyImages[2].getWidth() >> 1), centerY + offsets[1], 3);
                    dg.drawImage(bodyImages[2], (centerX - 5) - (bodyImages[2].getWidth() >> 1), centerY + offsets[1], 3, DirectGraphics.FLIP_HORIZONTAL);
                    break;

                case 3:
                    g.drawImage(partImages[2], (centerX + (bodyImages[0].getWidth() >> 1) + (partImages[1].getWidth() >> 1) + (partImages[2].getWidth() >> 1)) - 0 + 8, (centerY + offsets[0]) - (partImages[2].getHeight() >> 1) - 5, 3);
                    dg.drawImage(partImages[2], ((centerX - (bodyImages[0].getWidth() >> 1)) - (partImages[1].getWidth() >> 1) - (partImages[2].getWidth() >> 1)) + 0 - 8, (centerY + offsets[0]) - (partImages[2].getHeight() >> 1) - 5, 3, DirectGraphics.FLIP_HORIZONTAL);
                    g.drawImage(partImages[1], centerX + (bodyImages[0].getWidth() >> 1) + (partImages[1].getWidth() >> 1), (centerY + offsets[1]) - (bodyImages[1].getHeight() >> 1) - 15, 3);
                    dg.drawImage(partImages[1], (centerX - (bodyImages[0].getWidth() >> 1)) - (partImages[1].getWidth() >> 1), (centerY + offsets[1]) - (bodyImages[1].getHeight() >> 1) - 15, 3, DirectGraphics.FLIP_HORIZONTAL);
                    g.drawImage(bodyImages[0], centerX + (bodyImages[0].getWidth() >> 1), centerY + offsets[2], 3);
                    dg.drawImage(bodyImages[0], centerX - (bodyImages[0].getWidth() >> 1), (centerY + 1) + offsets[2], 3, DirectGraphics.FLIP_HORIZONTAL);
                    g.drawImage(partImages[0], ((centerX + (bodyImages[0].getWidth() >> 1)) + (bodyImages[1].getWidth() >> 1) + (partImages[0].getWidth() >> 1)) - 2, centerY + offsets[0] + (bodyImages[0].getHeight() >> 1) + (bodyImages[1].getHeight() >> 1), 3);
                    break;
            }
            // The three explosions sit 20 pixels up-left, 20 pixels up-right, and at the center.
            GameCanvas.drawExplosionA(game, g, frameCounter, centerX - 20, centerY - 20);
            GameCanvas.drawExplosionA(game, g, frameCounter, centerX + 20, centerY - 20);
            GameCanvas.drawExplosionA(game, g, frameCounter, centerX, centerY);
        } else if (frameCounter < 40) {
            // The color depends on the frameCounter of the boss GameCanvas reports as current: a
            // value modulo 4 of 0 or 1 gives black, and 2 or 3 gives white. For example, 22 gives
            // 2, so the screen is white.
            if (GameCanvas.getCurrentBoss(game).frameCounter % 4 < 2) {
                g.setColor(0);
            } else {
                g.setColor(0xffffff);
            }
            g.fillRect(0, 0, GameCanvas.getScreenW(), GameCanvas.getScreenH());
            // ofs runs from 0 to 19, and each burst sits ofs × 2 pixels from the center in one of
            // eight compass directions. ofs modulo 4 picks which of those directions are drawn.
            // For example, frameCounter 26 gives ofs 6, which is 2 modulo 4, so three bursts
            // appear at (cx + 12, cy - 12), (cx - 12, cy + 12) and (cx - 12, cy).
            int ofs = frameCounter - 20;
            if (ofs % 4 == 0) {
                GameCanvas.drawExplosionB(game, g, ofs, centerX - ofs * 2, centerY - ofs * 2);
                GameCanvas.drawExplosionB(game, g, ofs, centerX, centerY - ofs * 2);
                GameCanvas.drawExplosionB(game, g, ofs, centerX + ofs * 2, centerY - ofs * 2);
                GameCanvas.drawExplosionB(game, g, ofs, centerX - ofs * 2, centerY);
            } else if (ofs % 4 == 1) {
                GameCanvas.drawExplosionB(game, g, ofs, centerX + ofs * 2, centerY);
                GameCanvas.drawExplosionB(game, g, ofs, centerX - ofs * 2, centerY + ofs * 2);
                GameCanvas.drawExplosionB(game, g, ofs, centerX, centerY + ofs * 2);
                GameCanvas.drawExplosionB(game, g, ofs, centerX + ofs * 2, centerY + ofs * 2);
            } else if (ofs % 4 == 2) {
                GameCanvas.drawExplosionB(game, g, ofs, centerX + ofs * 2, centerY - ofs * 2);
                GameCanvas.drawExplosionB(game, g, ofs, centerX - ofs * 2, centerY + ofs * 2);
                GameCanvas.drawExplosionB(game, g, ofs, centerX - ofs * 2, centerY);
            } else if (ofs % 4 == 3) {
                GameCanvas.drawExplosionB(game, g, ofs, centerX - ofs * 2, centerY);
                GameCanvas.drawExplosionB(game, g, ofs, centerX + ofs * 2, centerY - ofs * 2);
                GameCanvas.drawExplosionB(game, g, ofs, centerX - ofs * 2, centerY + ofs * 2);
            } else {
                GameCanvas.drawExplosionB(game, g, ofs, centerX - ofs * 2, centerY + ofs * 2);
                GameCanvas.drawExplosionB(game, g, ofs, centerX + ofs * 2, centerY - ofs * 2);
                GameCanvas.drawExplosionB(game, g, ofs, centerX - ofs * 2, centerY - ofs * 2);
                GameCanvas.drawExplosionB(game, g, ofs, centerX, centerY - ofs * 2);
            }
            // Only the 39th call returns true. From the 40th call on, neither stage runs, so
            // nothing is drawn and the method returns false.
            if (frameCounter == 39) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works on one path entry and returns true when it is finished; the caller then moves
     * pathIndex on. A wait entry counts calls, and a target entry steps the center toward the
     * target.
     */
    private boolean moveAlongPath(short[] dst) {
        // {-999, frames} waits for the given number of frames
        if (dst[0] == -999) {
            // The first call raises the count to 1, so {-999, 4} finishes on its fourth call.
            // Because the counter is a byte, a wait count must lie between 1 and 127 to ever be
            // matched.
            waitCounter++;
            if (waitCounter == dst[1]) {
                waitCounter =0;
                return true;
            }
            return false;
        }
        // Movement happens only when tick is a multiple of 3. The velocity from computeVelocity is
        // kept in the game's tmpVec and a quarter of it is added. Integer division truncates
        // toward zero, so a component from -3 to 3 adds nothing.
        if (tick % 3 == 0) {
            GameCanvas.setTmpVec(game, GameCanvas.computeVelocity(centerX, centerY, dst[0], dst[1], dst[2]));
            centerX += GameCanvas.getTmpVec(game)[0] / 4;
            centerY += GameCanvas.getTmpVec(game)[1] / 4;
        }
        // A target counts as reached within 4 pixels horizontally and 10 vertically. This check
        // runs on every call, so an entry can end on a call that did not move the boss.
        if (Math.abs(centerX - dst[0]) <= 4 && Math.abs(centerY - dst[1]) <= 10) {
            return true;
        }
        return false;
    }

    /**
     * Runs once per call. It advances tick, moves the boss according to phase, and then performs
     * the one-time entry step that sets entered and switches to the main path.
     */
    private void updateState() {
        tick++;
        switch (phase) {
            case 0:
                // The boss moves down 1 pixel per call until its top edge is at y 10 or below the
                // screen top. For example, with a 60-pixel-tall image starting at -130, that
                // happens at centerY 40 after 170 calls.
                centerY++;
                if (centerY - (frameHeight >> 1) >= 10) {
                    phase = 1;
                }
                break;
            case 1:
                if (moveAlongPath(movePaths[0][pathIndex])) {
                    // Taking the modulo of the path length wraps the index after the last entry,
                    // so the path repeats.
                    pathIndex = (byte) (++pathIndex % movePaths[0].length);
                }
                break;
            case 2:
                if (moveAlongPath(movePaths[1][pathIndex])) {
                    pathIndex = (byte) (++pathIndex % movePaths[1].length);
                }
                break;
        }
        // Entry can only happen once phase is above 0. Types 1 to 3 start in phase 2, so they
        // enter on their first call, after one step on movePaths[1][0]. Resetting pathIndex keeps
        // them on that entry, and the wait counter of 1 from that step carries over.
        if (!entered && phase > 0) {
            switch (bossType) {
                case 1:
                    entered = true;
                    pathIndex = 0;
                    phase = 2;
                    // Each type sets its own game.speedFactor on entry: 1, 4, 4 and 2 for types 1
                    // to 4.
                    game.speedFactor = 1;
                    return;
                case 2:
                    entered = true;
                    pathIndex = 0;
                    phase = 2;
                    game.speedFactor = 4;
                    return;
                case 3:
                    entered = true;
                    pathIndex = 0;
                    phase = 2;
                    game.speedFactor = 4;
                    return;
                case 4:
                    // Type 4 stays in phase 1 and keeps patrolling while any of enemy slots 0 to
                    // 19 is active with type 39. It enters on the first call where none is.
                    for (int i = 0; i < 20; i++) {
                        if (GameCanvas.getEnemyTypes(game)[i] == 39 && GameCanvas.getEnemyActive(game)[i]) {
                            return;
                        }
                    }
                    entered = true;
                    pathIndex = 0;
                    phase = 2;
                    game.speedFactor = 2;
                    return;
            }
        }
    }

    /**
     * Advances the attack script by one frame. It has no check of entered or visible itself. When
     * a pattern reports completion, the timer goes back to -1 so the next call starts the next row
     * at frame 0, and the index wraps to row 0 after the last row.
     */
    private void updateAttack() {
        // The first call after a reset raises the timer from -1 to 0, so each pattern sees its
        // frames counted from 0.
        attackTimer++;
        if (runAttack(attackPatterns[patternIndex], attackTimer)) {
            attackTimer = -1;
            patternIndex++;
            if (patternIndex >= attackPatterns.length) {
                patternIndex = 0;
                return;
            }
        }
    }

    /**
     * Runs one script row at frame dt. Element 0 is the attack type and the remaining elements are
     * hitbox rows. The method returns true only when the last listed row reaches that type's final
     * frame, so all earlier rows have already fired on that frame. Every row must use a pause or a
     * type handled below, since only those paths return true.
     */
    private boolean runAttack(int[] dst, int dt) {
        // Pause rows hold values such as -50, which fit a byte unchanged.
        byte type = (byte) dst[0];
        // a negative entry is a pause of that many frames
        if (type < 0) {
            // A pause of n ends at dt n. For example, {-30} returns true on its 31st call.
            if (dt == -type) {
                return true;
            }
            return false;
        }
        // Every listed row fires on the same frame. For example, {2, 3, 4} fires attack 2 from
        // rows 3 and 4 together.
        for (int i = 1; i < dst.length; i++) {
            byte boneIdx = (byte) dst[i];
            // Type 1 arm spread: a row of 3 or 4 moves the arm points out to ±24, and any other
            // row moves them back to ±14. So the last row listed decides where the arms end up.
            if (bossType == 1 && (boneIdx == 3 || boneIdx == 4)) {
                hitboxes[3][0] = -24;
                hitboxes[4][0] = 24;
            } else if (bossType == 1) {
                hitboxes[3][0] = -14;
                hitboxes[4][0] = 14;
            }
            // A row index beyond this type's hitbox table is skipped completely: it does not fire
            // and cannot end the pattern.
            if (boneIdx < hitboxes.length) {
                // This mark makes drawBoss flash the point on the next draw.
                hitboxes[boneIdx][3] = 1;
                switch (type) {
                    case 0:
                        // Attack 0 fires a five-bullet fan at dt 0 and a four-bullet fan at dt 10.
                        // The outer bullets start a few pixels higher, which bows the fan. The
                        // attack ends at dt 10.
                        if (dt == 0) {
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], (centerY + hitboxes[boneIdx][1]) - 5, -16, 30, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], (centerY + hitboxes[boneIdx][1]) - 3, -8, 30, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], (centerY + hitboxes[boneIdx][1]) - 1, 0, 30, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], (centerY + hitboxes[boneIdx][1]) - 3, 8, 30, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], (centerY + hitboxes[boneIdx][1]) - 5, 16, 30, 999);
                        } else if (dt == 10) {
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], (centerY + hitboxes[boneIdx][1]) - 4, -12, 30, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], (centerY + hitboxes[boneIdx][1]) - 2, -4, 30, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], (centerY + hitboxes[boneIdx][1]) - 2, 4, 30, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], (centerY + hitboxes[boneIdx][1]) - 4, 12, 30, 999);
                            if (i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 1:
                        // Attack 1 fires three bullets at dt 0 with x velocities -8, 0 and 8, then
                        // a wider three-bullet spread at dt 15, and ends there.
                        if (dt == 0) {
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -8, 15, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 0, 18, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 8, 15, 999);
                        } else if (dt == 15) {
                            GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -30, 20, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 0, 23, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 30, 20, 999);
                            if (i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 2:
                        // Attack 2 fires on frames 0 to 5 and sweeps by 7 in x and 3 in y per
                        // frame. For example, at dt 3 a point with side -1 fires (19, 39), a side
                        // 1 point fires (-19, 39), and side 0 fires two bullets at ±28. The attack
                        // ends at dt 5.
                        if (dt < 0 || dt > 5) {
                            break;
                        }
                        int dx = dt - 0;
                        if (hitboxes[boneIdx][2] < 0) {
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40 - dx * 7, 30 + dx * 3, 999);
                        } else if (hitboxes[boneIdx][2] > 0) {
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40 + dx * 7, 30 + dx * 3, 999);
                        } else {
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 7 + dx * 7, 30 + dx * 3, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -7 + dx * -7, 30 + dx * 3, 999);
                        }
                        if (dt == 5 && i == dst.length - 1) {
                            return true;
                        }
                        break;
                    case 3:
                        // Attack 3 fires every fifth frame and walks through the wave tables. Side
                        // 1 walks them in reverse, and side 0 also runs reversed but starts 10
                        // entries along. With tables of L entries, the attack ends at dt 5 × L,
                        // which wraps back to index 0.
                        if (dt % 5 == 0) {
                            dx = (dt / 5) % GameCanvas.getWaveX(game).length;
                            if (hitboxes[boneIdx][2] < 0) {
                                GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], GameCanvas.getWaveX(game)[dx] * 5, GameCanvas.getWaveY(game)[dx] * 5, 999);
                            } else if (hitboxes[boneIdx][2] > 0) {
                                GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], GameCanvas.getWaveX(game)[(GameCanvas.getWaveX(game).length - 1) - dx] * 5, GameCanvas.getWaveY(game)[(GameCanvas.getWaveY(game).length - 1) - dx] * 5, 999);
                            } else {
                                dx = ((dt + 50) / 5) % GameCanvas.getWaveX(game).length;
                                GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], GameCanvas.getWaveX(game)[(GameCanvas.getWaveX(game).length - 1) - dx] * 5, GameCanvas.getWaveY(game)[(GameCanvas.getWaveY(game).length - 1) - dx] * 5, 999);
                            }
                            if (dt / 5 >= GameCanvas.getWaveX(game).length && i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 4:
                        // Attack 4 drops one bullet straight down every 10 frames, with the x
                        // moved by nextInt() % 3, which is from -2 to 2. It ends at dt 50 after
                        // six bullets.
                        if (dt % 10 == 0) {
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0] + GameCanvas.getRandom(game).nextInt() % 3, centerY + hitboxes[boneIdx][1], 0, 30, 999);
                            if (dt == 50 && i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 5:
                        // Attack 5 fires three bullets at dt 0 and then two outward bullets at dt
                        // 10, where it ends. The break at dt 0 skips the dt 10 check.
                        if (dt == 0) {
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 0, 30, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, (centerX + hitboxes[boneIdx][0]) - 10, centerY + hitboxes[boneIdx][1], -10, 30, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0] + 10, centerY + hitboxes[boneIdx][1], 10, 30, 999);
                            break;
                        }
                        if (dt == 10) {
                            GameCanvas.spawnEnemyBulletFor(game, 2, (centerX + hitboxes[boneIdx][0]) - 5, centerY + hitboxes[boneIdx][1], -10, 30, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0] + 5, centerY + hitboxes[boneIdx][1], 10, 30, 999);
                            if (i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 6:
                        // Attack 6 fires a mirrored pair on each of frames 0 to 16, using wave
                        // entries 16 to 32. The tables therefore need at least 33 entries. The
                        // attack ends at dt 16.
                        if (dt >= 0 && dt <= 16) {
                            GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], GameCanvas.getWaveX(game)[dt + 16] * 2, GameCanvas.getWaveY(game)[dt + 16] * 2, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -GameCanvas.getWaveX(game)[dt + 16] * 2, GameCanvas.getWaveY(game)[dt + 16] * 2, 999);
                            if (dt == 16 && i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 7:
                        // Attack 7 fires six bullets from wave entries 18 to 28 on frames 0, 6,
                        // 12, 18, 24 and 30, and ends at 30.
                        if (dt % 6 == 0 && dt <= 30) {
                            for (int ii = 2; ii <= 12; ii += 2) {
                                GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], GameCanvas.getWaveX(game)[ii + 16] * 2, GameCanvas.getWaveY(game)[ii + 16] * 2, 999);
                            }
                            if (dt == 30 && i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 8:
                        // Attack 8 fires a mirrored pair for each wave entry on consecutive
                        // frames, at four times the table values, and ends on the last entry.
                        if (dt >= 0 && dt < GameCanvas.getWaveX(game).length) {
                            GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], GameCanvas.getWaveX(game)[dt] * 4, GameCanvas.getWaveY(game)[dt] * 4, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -GameCanvas.getWaveX(game)[dt] * 4, GameCanvas.getWaveY(game)[dt] * 4, 999);
                            if (dt == GameCanvas.getWaveX(game).length - 1 && i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 9:
                        if (dt >= 0 && dt < 40) {
                            // Attack 9 uses dt modulo 9 to pick one of five three-bullet fans.
                            // Over nine frames these sweep from the center to the far left, back
                            // through the center to the far right, and back again. The attack runs
                            // frames 0 to 39 and ends at 39.
                            switch (dt % 9) {
                                case 1:
                                case 3:
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40, 40, 999);
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -20, 45, 999);
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 0, 50, 999);
                                    break;

                                case 2:
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -60, 35, 999);
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40, 40, 999);
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -20, 45, 999);
                                    break;

                                case 0:
                                case 4:
                                case 8:
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -20, 45, 999);
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 0, 50, 999);
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 20, 45, 999);
                                    break;

                                case 5:
                                case 7:
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40, 40, 999);
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 20, 45, 999);
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 0, 50, 999);
                                    break;

                                case 6:
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 60, 35, 999);
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40, 40, 999);
                                    GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 20, 45, 999);
                                    break;
                            }
                            if (dt == 39 && i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 10:
                        // Attack 10 fires nine bullets from wave entries 16 to 32 with x negated,
                        // on frames 0, 20, 40 and 60. It ends at 60.
                        if (dt % 20 == 0 && dt <= 60) {
                            for (int ii = 0; ii < 9; ii++) {
                                GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -GameCanvas.getWaveX(game)[ii * 2 + 16] * 3, GameCanvas.getWaveY(game)[ii * 2 + 16] * 3, 999);
                            }
                            if (dt == 60 && i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 11:
                        // Attack 11 fires eight bullets per frame in four 6-frame windows, turning
                        // one way in the first and third windows and the other way in the second
                        // and fourth. For example, at dt 12, dx is 2, so the first bullet of that
                        // window is (-14, -40).
                        if (dt >= 0 && dt < 6) {
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], dt * 7, -40, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -dt * 7, 40, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40, dt * 7, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40, -dt * 7, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40 + dt * 5, -40 + dt * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40 - dt * 5, 40 + dt * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40 + dt * 5, -40 - dt * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40 - dt * 5, 40 - dt * 5, 999);
                        } else if (dt >= 10 && dt < 16) {
                            dx = dt - 10;
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -dx * 7, -40, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], dx * 7, 40, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40, dx * 7, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40, -dx * 7, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40 - dx * 5, -40 + dx * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40 + dx * 5, 40 + dx * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40 - dx * 5, -40 - dx * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40 + dx * 5, 40 - dx * 5, 999);
                        } else if (dt >= 20 && dt < 26) {
                            dx = dt - 20;
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], dx * 7, -40, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -dx * 7, 40, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40, dx * 7, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40, -dx * 7, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40 + dx * 5, -40 + dx * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40 - dx * 5, 40 + dx * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40 + dx * 5, -40 - dx * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40 - dx * 5, 40 - dx * 5, 999);
                        } else if (dt >= 30 && GameCanvas.getCurrentBoss(game).attackTimer < 36) {
                            dx = dt - 30;
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -dx * 7, -40, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], dx * 7, 40, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40, dx * 7, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40, -dx * 7, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40 - dx * 5, -40 + dx * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -40 + dx * 5, 40 + dx * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40 - dx * 5, -40 - dx * 5, 999);
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 40 + dx * 5, 40 - dx * 5, 999);
                            if (dt == 35 && i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 12:
                        // Attack 12 sweeps eight bullets from wave entries 16 to 30 with x negated
                        // on frames 0 to 7, then sweeps them again un-negated on frames 10 to 17.
                        // It ends at 17.
                        if (dt >= 0 && dt <= 7) {
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -GameCanvas.getWaveX(game)[dt * 2 + 16] * 3, GameCanvas.getWaveY(game)[dt * 2 + 16] * 3, 999);
                        } else if (dt >= 10 && dt <= 17) {
                            GameCanvas.spawnEnemyBulletFor(game, 2, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], GameCanvas.getWaveX(game)[(dt - 10) * 2 + 16] * 3, GameCanvas.getWaveY(game)[(dt - 10) * 2 + 16] * 3, 999);
                            if (dt == 17 && i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 13:
                        if (dt >= 0 && dt < 30) {
                            // Attack 13 fires three bullets on each even frame from 0 to 28. Each
                            // bullet uses a random wave entry from 16 to 31, because Math.abs of
                            // nextInt() % 16 gives 0 to 15. The attack ends at dt 29.
                            if (dt % 2 == 0) {
                                byte vecIdx = (byte) (Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16);
                                GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], GameCanvas.getWaveX(game)[vecIdx] * 3, GameCanvas.getWaveY(game)[vecIdx] * 3, 999);
                                vecIdx = (byte) (Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16);
                                GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], GameCanvas.getWaveX(game)[vecIdx] * 3, GameCanvas.getWaveY(game)[vecIdx] * 3, 999);
                                vecIdx = (byte) (Math.abs(GameCanvas.getRandom(game).nextInt() % 16) + 16);
                                GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], GameCanvas.getWaveX(game)[vecIdx] * 3, GameCanvas.getWaveY(game)[vecIdx] * 3, 999);
                            }
                            if (dt == 29 && i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 14:
                        // Attack 14 aims its first shot at the player's position with
                        // computeVelocity at speed 10. It then fires fixed diagonal shots at
                        // frames 10, 20, 30 and 40, and ends at 40.
                        if (dt == 0) {
                            GameCanvas.setTmpVec(game, GameCanvas.computeVelocity(centerX, centerY, GameCanvas.getPlayerX(game), GameCanvas.getPlayerY(game), 10));
                            GameCanvas.spawnEnemyBulletFor(game, 3, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], GameCanvas.getTmpVec(game)[0], GameCanvas.getTmpVec(game)[1], 999);
                        } else if (dt == 10) {
                            GameCanvas.spawnEnemyBulletFor(game, 3, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -8, 30, 999);
                        } else if (dt == 20) {
                            GameCanvas.spawnEnemyBulletFor(game, 3, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 8, -30, 999);
                        } else if (dt == 30) {
                            GameCanvas.spawnEnemyBulletFor(game, 3, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], 8, 30, 999);
                        } else if (dt == 40) {
                            GameCanvas.spawnEnemyBulletFor(game, 3, centerX + hitboxes[boneIdx][0], centerY + hitboxes[boneIdx][1], -8, -30, 999);
                            if (i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 15:
                        // Attack 15 is attack 4 with a different first argument and twice the
                        // downward speed. It ends at dt 50.
                        if (dt % 10 == 0) {
                            GameCanvas.spawnEnemyBulletFor(game, 0, centerX + hitboxes[boneIdx][0] + GameCanvas.getRandom(game).nextInt() % 3, centerY + hitboxes[boneIdx][1], 0, 60, 999);
                            if (dt == 50 && i == dst.length - 1) {
                                return true;
                            }
                        }
                        break;
                    case 99:
                        // Attack 99 ends at once unless the boss is type 2 and the row is 7.
                        // Otherwise it spawns one shot at dt 0, grows animFrames[0] by 3 per frame
                        // from dt 16, and moves offsets[0] down over frames 16 to 25 and back over
                        // frames 26 to 35. Both values are reset when it ends at dt 35.
                        if (bossType != 2 || boneIdx != 7) {
                            return true;
                        }
                        if (dt == 0) {
                            GameCanvas.spawnEnemyBulletFor(game, 4, centerX, centerY + hitboxes[boneIdx][1] + 84 + animFrames[0], 0, 30, 999);
                        }
                        if (dt >= 16) {
                            animFrames[0] += 3;
                            if (dt < 26) {
                                offsets[0] += 3;
                            } else if (dt < 36) {
                                offsets[0] -= 3;
                            }
                        }
                        if (dt == 35 && i == dst.length - 1) {
                            offsets[0] = 0;
                            animFrames[0] = 0;
                            return true;
                        }
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Applies damage only after entry while the boss is visible. It adds 50 points of score per
     * point of damage, so a hit of 20 adds 1000.
     */
    private void takeDamage(int amount) {
        if (visible && entered) {
            health -= amount;
            GameCanvas.addScoreFor(game, amount * 50);
        }
    }

    /**
     * Static entry points that pass each call on unchanged to the matching private method of the
     * given boss.
     */
    public static void updateStateFor(BossActor boss) {
        boss.updateState();
    }

    public static void updateAttackFor(BossActor boss) {
        boss.updateAttack();
    }

    public static void drawWarningFor(BossActor boss, Graphics g) {
        boss.drawWarning(g);
    }

    public static void drawBossFor(BossActor boss, Graphics g) {
        boss.drawBoss(g);
    }

    /**
     * Returns drawDestruction's result, which is true only on the 39th call.
     */
    public static boolean drawDestructionFor(BossActor boss, Graphics g) {
        return boss.drawDestruction(g);
    }

    public static void takeDamageFor(BossActor boss, int amount) {
        boss.takeDamage(amount);
    }
}
