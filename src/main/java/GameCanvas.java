/*
 * Runs a vertical shooter on a full-screen canvas. One thread loops about every 40 ms, calling
 * updateFrame and then repaint and serviceRepaints. The byte state picks the screen: updateFrame
 * advances gameplay only in state 3, while paint drives everything else. That includes
 * slice-by-slice resource loading, the title and menu steps, shot hit tests, boss changes, game
 * over and stage end, so game logic is split between the two calls. Player shots, enemies, enemy
 * bullets and items live in fixed parallel arrays with active flags, and bullet positions are kept
 * at ten times pixel scale. High scores go to the record store QX84, stage progress to SaveData,
 * and a set of static accessors lets BossActor read and change this canvas.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class GameCanvas extends FullCanvas implements Runnable
{
    /**
     * Read by playMusic and flipped by toggleSound. It starts false, so music stays silent until
     * sound is turned on from a menu.
     */
    public boolean soundOn;  // 音乐开关
    /**
     * Created by loadMusic. If creation failed it can be null; start and stop then throw inside
     * their try blocks and the exception is swallowed.
     */
    public Player player;
    /**
     * Layout uses these fixed 240 by 320 values, not the size the canvas reports at run time.
     * textWidth and textAreaH are derived from them once, when the class loads.
     */
    private static short            screenW            = 240;                                                          // 屏幕宽度
    private static short            screenH            = 320;                                                          // 屏幕高度
    /**
     * Holds the RMS ids of the QX84 records as Integer objects, in the order loadHighScores met
     * them, plus any that saveRecord added. saveRecord's index argument is a position in this
     * vector.
     */
    private Vector                  recordIds          = new Vector();                                                 // RMS中的记录id
    /**
     * Kept in descending order: loadHighScores sorts after reading, and updateHighScores inserts
     * by shifting lower entries down. Unused slots read 0.
     */
    private int[]                   highScores         = new int[5];                                                   // 排行榜前5名成绩
    private int                     score              = 0;                                                            // 游戏分数
    /**
     * The owner passed to the constructor. run calls notifyDestroyed on it when the loop stops,
     * and the exit actions call destroyApp.
     */
    private mi                      midlet;                                                                            // 游戏 MIDlet
    private Thread                  loopThread;                                                                        // 用于游戏主循环的线程
    private Random                  random             = new Random();                                                 // 随机数生成器
    private BossActor               currentBoss;                                                                       // 当前boss
    /**
     * True from startStage until a return to the title. The about, help and ranking screens read
     * it to send the back key to the game menu (state 8) instead of the title.
     */
    private boolean                 inGame             = false;
    /**
     * Loop flag of run. Exit actions set it false, and the thread then ends after the current
     * frame.
     */
    public boolean                  running            = true;
    /**
     * Counts paint calls and wraps before Integer.MAX_VALUE. Animations pick their frame with
     * frameCounter % n, for example hit sparks, item blinks and enemy type 29.
     */
    private int                     frameCounter       = 0;
    /**
     * Set to 100 when the last boss falls, and counted down in updateStageEnd while stageClear is
     * set.
     */
    private int                     endDelay           = 0;
    /**
     * Screen codes used below: 0 loading, 1 title, 2 about, 3 playing, 4 help, 5 end screen, 6 all
     * stages cleared, 7 stage loading map, 8 in-game menu, 9 ranking, 12 paused.
     */
    private byte                    state              = 0;
    /**
     * Step within the current state, zeroed by setState. The title, loading and stage intro
     * screens use it as a small sequencer.
     */
    private byte                    subState           = 0;
    /**
     * Paired entry by entry with waveY. checkEnemyBulletHits reads every even index of both,
     * doubled, as the velocities of a burst. BossActor gets both tables through getWaveX and
     * getWaveY.
     */
    private final byte[]            waveX              = { 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10,
            -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10 };                                            // 环形子弹方向X
    private final byte[]            waveY              = { 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6,
            -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 0 };                                              // 环形子弹方向Y
    /**
     * Half-width and half-height of the player's box. Each box test adds these to the other
     * object's half-size.
     */
    private byte[]                  hitBox             = new byte[] { 4, 5 };                                         // 玩家碰撞框(X,Y)
    /**
     * Entry 0 is the backdrop for the title, ranking, help and about screens. freeTitleImages
     * keeps it while a stage runs, because help can be opened from the in-game menu.
     */
    private static Image[]          titleImages        = new Image[3];                                                // 标题背景图像
    private static Image            gauzeImg;                                                                          // 纱布遮罩图像
    private Image                   mapImg             = null;                                                         // 地图图像
    private Image[]                 smokeImgs          = new Image[2];                                                // 烟雾图像
    /**
     * Number of background images for each stage, indexed by stage - 1. Stage data slice 7 sizes
     * stageBgImgs from it.
     */
    private static byte[]           stageCounts        = { 1, 1, 1, 1 };                                              // 每关背景图数量
    private static Image[]          stageBgImgs;                                                                       // 舞台背景图像
    private static Image[]          playerImgs         = new Image[3];                                                // 玩家飞机图片
    private static Image            hpBarImg           = null;                                                         // HP图像
    private static Image[]          shot1Imgs          = new Image[1];                                                // 子弹图片
    private static Image[]          shot2Imgs          = new Image[2];                                                // 子弹图片
    private static Image[]          fireImgs           = new Image[1];                                                // 子弹图片
    private static Image[]          subShotImgs        = new Image[4];                                                // 副武器图片
    private static Image[]          subShotDanImgs     = new Image[4];                                                // 副武器子弹图片
    private static Image[]          hitImgs            = new Image[2];                                                // 命中效果图片
    private static Image[]          fireAnimImgs       = new Image[3];                                                // 火焰图片
    private static Image[]          shadowImgs         = new Image[2];                                                // 玩家飞机阴影图片
    private static Image            sideFireImg        = null;                                                         // 侧面火焰图像
    private static Image[]          bombShotImgs       = new Image[1];                                                // 炸弹子弹图片
    private static Image[]          boomIconImgs       = new Image[2];                                                // 炸弹图标
    private static Image            lifeImg;                                                                           // 生命值图标
    private static Image            timesSignImg;                                                                      // 数量前的图标
    private static Image            numImg;                                                                            // 数字图片
    private static Image            menuStrImg;                                                                        // 暂停菜单文字图像
    private static Image            propImg            = null;                                                         // 道具图
    public static Image             dangerImg          = null;                                                         // 危险提示图像
    /**
     * Zeroed by startStage and again when a stage is cleared; this class does nothing else with
     * it.
     */
    public static byte              warningTimer       = 0;                                                           // Boss警告计时器
    private static Image            mainMenuImg        = null;                                                         // 主菜单图像
    /**
     * Cleared in stage image slice 6 and when a stage is cleared.
     */
    public static boolean           warningDone        = false;                                                       // Boss警告是否已结束
    public static Image             bgImg              = null;                                                         // 游戏内背景图
    public static Image             startImg           = null;                                                         // 出场图像
    private static Image            overImg            = null;                                                         // 游戏结束图像
    private Image                   chooseImg;                                                                         // 选择图像
    private Image                   chooseBgImg;                                                                       // 选择框图像
    private Image                   menuBtnImg;                                                                        // 菜单按钮图像
    private Image                   backImg;                                                                           // 返回按钮图像
    /**
     * Frames since the last bomb was fired. fireBomb zeroes it, and updatePlayer adds one each
     * frame while any bomb is active.
     */
    private int                     bombTimer          = 0;                                                            // 炸弹效果计时器
    /**
     * One flag per bomb kind, indexed by the weaponType that fired it. While any flag is set, no
     * new bomb can be fired and all enemy bullets are wiped each frame.
     */
    private boolean[]               bombActive         = new boolean[3];                                              // 各类炸弹效果是否生效
    /**
     * Centre of the plane in whole pixels, unlike the bullet coordinates.
     */
    private int                     playerX;                                                                           // 玩家坐标
    private int                     playerY;
    private int                     moveSpeed          = 3;
    private boolean                 alive              = true;                                                        // 玩家是否存活
    /**
     * Frames of the death fall. drawPlayer advances it and respawns the player at 40 if lives
     * remain.
     */
    private int                     respawnTimer       = 0;                                                            // 死亡动画计时器
    /**
     * Frames of the forced climb after a respawn. While it is above 0, movePlayer moves the plane
     * up 4 px per frame and ignores input.
     */
    private int                     climbTimer         = 0;                                                            // 重生后自动上移的计时器
    /**
     * playerHit does nothing while this is above 0. It is set to 60 on start and on respawn, and
     * to 50 by a bomb.
     */
    private int                     invincibleTimer    = 0;                                                            // 无敌计时器
    /**
     * Counts the plane in play as well: the HUD shows lives - 1, and game over begins when this
     * reaches 0.
     */
    private int                     lives              = 3;                                                            // 玩家生命
    private int                     bombs              = 3;                                                            // 玩家炸弹
    /**
     * Armour from 0 to 100. Each enemy bullet that touches the plane takes 10, so ten hits cost a
     * life through playerHit. The HUD scales the bar width by it.
     */
    private int                     hp                 = 100;
    /**
     * True while the opening fly-in runs. During it, movePlayer blocks input, drawPlayerShots
     * hides shots and drawPlayer draws the start banner.
     */
    private boolean                 entering           = false;                                                       // 玩家是否正在入场
    private byte                    enterTick          = 0;                                                            // 入场计时
    /**
     * 0, 1 or 2. It picks the main and side shot patterns, the bomb kind and the bomb flash
     * colour, and it is also the item that carrier enemies drop.
     */
    private int                     weaponType         = 2;                                                            // 武器类型
    /**
     * From 1 to 4; level 2 and above adds the side pods. playerHit resets it to 1.
     */
    private int                     weaponLevel        = 1;                                                            // 武器等级
    /**
     * 40 slots shared by main shots, side shots and bomb shots. A slot can be reused as soon as
     * its flag is false.
     */
    private boolean[]               bulletActive       = new boolean[40];                                             // 玩家的子弹是否存在
    private int[]                   bulletType         = new int[40];                                                 // 玩家子弹的类型
    /**
     * Position times 10, so 1234 means pixel 123. Drawing and hit tests divide by 10.
     */
    private int[]                   bulletX            = new int[40];                                                 // 玩家子弹的X坐标
    private int[]                   bulletY            = new int[40];                                                 // 玩家子弹的Y坐标
    /**
     * Velocities in tenths of a pixel per frame: -90 moves a shot 9 px up each frame.
     */
    private int[]                   bulletVX           = new int[40];                                                 // 玩家子弹的水平速度
    private int[]                   bulletVY           = new int[40];                                                 // 玩家子弹的垂直速度
    /**
     * Decremented every playing frame. Main shots fire once it drops below 0, and spawnPlayerShots
     * sets it back to 3 or 2, which gives a volley every 4 or 3 frames.
     */
    private int                     shootTimer;                                                                        // 发射计时
    /**
     * Frames until the next side-weapon volley; fireSubWeapon sets it to 10 or 5.
     */
    private int                     shootDelay;                                                                        // 副武器发射延迟
    /**
     * Advances by speedFactor each playing frame. It drives the background scroll, and the stage
     * script runs whenever frameTick % 30 is 1.
     */
    private int                     frameTick;                                                                         // 帧计数
    /**
     * Added into several enemy speeds and into frameTick. startStage sets it to 1.
     */
    public int                      speedFactor        = 1;                                                            // 游戏速度倍率
    private boolean                 moveUp             = false;                                                       // 向上移动
    private boolean                 moveDown           = false;                                                       // 向下移动
    private boolean                 moveLeft           = false;                                                       // 向左移动
    private boolean                 moveRight          = false;                                                       // 向右移动
    /**
     * A strip of six frames side by side, shared by enemy and player explosions.
     */
    private static Image            explosionImg       = null;                                                         // 爆炸动画帧图像
    /**
     * Indexed by enemy type, then animation frame. Some types borrow another type's row, as
     * drawEnemiesFront and spawnEnemy show.
     */
    private static Image[][]        enemyImgs          = new Image[60][6];                                            // 敌人图片组数组
    /**
     * 20 parallel enemy slots. A slot is free only when it is inactive and its explosion counter
     * has reached 18.
     */
    private boolean[]               enemyActive        = new boolean[20];                                             // 敌方是否存在
    private int[]                   enemyType          = new int[20];                                                 // 敌方类型
    private int[]                   enemyX             = new int[20];                                                 // 敌人X坐标
    private int[]                   enemyY             = new int[20];                                                 // 敌人Y坐标
    /**
     * A step code whose meaning depends on the type. updateEnemies moves it forward, and
     * enemyShoot fires when it reaches the type's firing value.
     */
    private int[]                   enemyState         = new int[20];                                                 // 敌人的状态
    private int[]                   enemyVX            = new int[20];                                                 // 敌人的水平速度
    private int[]                   enemyVY            = new int[20];                                                 // 敌人的垂直速度
    /**
     * Full width and height, taken from the image at spawn; hit tests use half of each.
     */
    private int[]                   enemyW             = new int[20];                                                 // 敌人的身体宽度
    private int[]                   enemyH             = new int[20];                                                 // 敌人身体的高度
    /**
     * Each hit removes 6. An enemy dies on the first hit that lands when this is already 0 or
     * below.
     */
    private int[]                   enemyHp            = new int[20];                                                 // 敌人的生命值
    private int[]                   enemyMaxHp         = new int[20];                                                 // 敌人的最大生命值
    /**
     * Item type dropped on death when below 4; 99 means nothing is dropped.
     */
    private int[]                   enemyDrop          = new int[20];                                                 // 敌方掉落物品
    /**
     * Explosion frame of a dead enemy: killEnemy sets 0 and drawing counts it up to 18. The value
     * 99 marks a slot with no explosion pending.
     */
    private int[]                   enemyHitTimer      = new int[20];                                                 // 敌人爆炸动画帧
    /**
     * Per-enemy frame counter; type 13 fires once when it reaches 30.
     */
    private int[]                   enemyTimer         = new int[20];                                                 // 敌方定时器
    /**
     * Set when a shot lands, and cleared after the enemy is drawn each paint.
     */
    private boolean[]               enemyHitFlag       = new boolean[20];                                             // 敌机是否刚被玩家的子弹击中
    /**
     * Set by spawnEnemyBullet for the shooter and by updateEnemies for type 52, then cleared after
     * drawing.
     */
    private boolean[]               enemyFired         = new boolean[20];                                             // 敌人是否刚发射子弹
    /**
     * Indexed by enemy bullet type, then frame.
     */
    private Image[][]               enemyBulletImgs    = new Image[4][4];                                             // 敌方子弹图像
    /**
     * 80 parallel enemy bullet slots. ebX and ebY are kept times 10, like player shots.
     */
    private boolean[]               ebActive           = new boolean[80];                                             // 敌方子弹是否存在
    private int[]                   ebType             = new int[80];                                                 // 敌方子弹的类型
    private int[]                   ebX                = new int[80];                                                 // 敌方子弹的X坐标
    private int[]                   ebY                = new int[80];                                                 // 敌方子弹的Y坐标
    private int[]                   ebVX               = new int[80];                                                 // 敌方子弹的水平速度
    private int[]                   ebVY               = new int[80];                                                 // 敌方子弹的垂直速度
    /**
     * Decremented once per frame in checkEnemyBulletHits. Type 3 starts at 10 and bursts when it
     * goes below 0; type 4 stays pinned under the boss while this is above -26.
     */
    private int[]                   ebTimer            = new int[80];                                                 // 敌方子弹计时器
    /**
     * Scratch pair for computeVelocity results. BossActor reads and replaces it through getTmpVec
     * and setTmpVec.
     */
    private int[]                   tmpVec             = new int[2];                                                  // 临时向量: velocity(x,y)
    private static Image[][]        itemImgs           = new Image[4][2];                                             // 道具图像
    /**
     * 10 parallel item slots, in whole pixels.
     */
    private boolean[]               itemActive         = new boolean[10];                                             // 物品是否存在
    private int[]                   itemType           = new int[10];                                                 // 物品类型
    private int[]                   itemX              = new int[10];                                                 // 物品X坐标
    private int[]                   itemY              = new int[10];                                                 // 物品Y坐标
    private int[]                   itemVX             = new int[10];                                                 // 物品的水平速度
    private int[]                   itemVY             = new int[10];                                                 // 物品的垂直速度
    /**
     * Frames of edge bouncing left. It starts at 500; after that the item drifts off the screen
     * and is freed.
     */
    private int[]                   itemLife           = new int[10];                                                 // 物品生命期
    /**
     * Slice number passed to loadStep during stage loading; each frame loads one slice.
     */
    private int                     loadSlice          = 0;                                                            // 舞台载入计数器
    /**
     * Reset whenever the title menu changes, and counted up by drawSplash.
     */
    private int                     animCounter        = 0;                                                            // 标题画面计数器
    /**
     * From 1 to 4. It picks the images, the script and the bosses, and saveProgress stores it.
     */
    private byte                    stage              = 1;                                                            // 当前舞台编号
    /**
     * False until the first script call of a stage loads stageScript; startStage clears it.
     */
    private boolean                 stageLoaded        = false;                                                       // 舞台出怪脚本是否已经加载
    /**
     * One wave code per entry for spawnWave, where 0 means no wave. Each script call consumes one
     * entry.
     */
    private int[]                   stageScript;                                                                       // 舞台出怪脚本
    /**
     * Runs one past the script length, so the boss is started exactly once.
     */
    private int                     scriptIndex;                                                                       // 出怪脚本当前位置
    private boolean                 bossFight          = false;                                                       // Boss战是否开始
    /**
     * Frames since the last life was lost with none left. It drives the game over blink and the
     * return to the title.
     */
    private int                     deathCounter;                                                                      // 游戏结束计数器
    /**
     * Set when the last boss of the stage is destroyed. updateStageEnd then flies the plane off
     * and moves on.
     */
    private boolean                 stageClear         = false;                                                       // 是否触发舞台清除效果
    /**
     * Frames toward the next 1 px sideways step of the stage 1 overlay.
     */
    private int                     scrollTimer        = 0;                                                            // 背景摆动计时器
    /**
     * Both HUD offsets stay 0 in this class, and every HUD position adds them.
     */
    private int                     hudOffsetX         = 0;                                                            //界面调整：横坐标
    private int                     hudOffsetY         = 0;                                                            //界面调整：纵坐标
    /**
     * While set, the title draws the exit question and the soft keys answer it.
     */
    public static boolean           exitConfirm        = false;                                                      // 退出游戏确认
    /**
     * While set, the game menu draws the return question and the soft keys answer it.
     */
    public static boolean           returnConfirm      = false;                                                      // 返回主菜单确认
    /**
     * Loaded by showEndScreen and drawn on the end screen.
     */
    public static Image             logoImg;                                                                           // 结束画面图像
    /**
     * Position of currentBoss within bosses.
     */
    private byte                    bossIndex          = 0;                                                           // 表示当前的boss
    /**
     * Row stage - 1 lists the boss kinds passed to BossActor, fought in order. Stage 4 fights
     * three in a row.
     */
    private byte[][]                stageBossIds       = { { 1 },{ 2 },{ 3 },{ 1, 2, 3 } };                             //第二维：表示舞台中的boss种类
    /**
     * Built in stage data slice 2 and cleared when stage data is released.
     */
    private BossActor[]             bosses;                                                                           // 舞台Boss
    /**
     * Half-sizes, indexed by bossType - 1, for body contact between the boss and the plane.
     */
    private short[][]               bossHitBox         = { { -1, -1 },{ 27, 27 },{ 27, 27 },{ 27, 27 } };               // Boss与玩家的碰撞范围
    /**
     * Only its length, 4, is read, to wrap the in-game menu cursor. The labels on screen come from
     * menuStrImg.
     */
    private String[]                menuItems          = { "回到游戏", "游戏帮助", "声音", "回主菜单" };
    /**
     * Read by updateLoading, which waits until 1500 ms after this time.
     */
    public long                     startTime          = 0;
    /**
     * Cursor of the title menu (0 to 7) and of the in-game menu (0 to 3).
     */
    private int                     menuSelect         = 0;
    /**
     * Sideways nudge of the title menu label: 6 px for rows 3 and 6, otherwise 0.
     */
    private byte                    menuXOffset        = 0;                                                           // 主菜单文字的X偏移
    /**
     * Smoke strip frame for stage 2, cycled from 0 to 4 by updateWorld.
     */
    private byte                    animFrame          = 0;
    /**
     * The crosshair on the stage map. It grows 2 px per frame and stops at targetX and targetY.
     */
    public int                      lineX;
    public int                      lineY;
    /**
     * Map point of the current stage, set again on each stage image slice.
     */
    public int                      targetX            = 0;
    public int                      targetY            = 0;
    /**
     * Progress bar length, in thirtieths of 155 px, on the stage map.
     */
    public int                      loadBar            = -1;
    /**
     * Half-height of the band that drawClear reveals, growing 4 px per frame up to screenH / 2.
     */
    public int                      vertOffset         = 0;
    public int                      scrollOffset       = 0;
    /**
     * Counter for the fly-in banner. drawPlayer holds the banner still until this reaches 30 and
     * speeds its rise from 60.
     */
    private int                     entryDelay         = 10;
    /**
     * How far the banner has risen, in pixels.
     */
    private int                     entryOffset        = 0;
    /**
     * Cell width of one digit in numImg; glyphGap is the space added between digits.
     */
    public int                      glyphW             = 6;                                                            //字符宽度
    public int                      glyphGap           = 1;                                                           //字符间隙
    /**
     * Step of the five-step side shot cycle for weapon 2.
     */
    private byte                    shotIndex          = 0;                                                           // 副武器射击序号
    /**
     * Half-sizes, indexed by bossType - 1, for player shots against the boss.
     */
    private final short[][]         bossShotHitBox     = { { 41, 20 },{ 50, 9 },{ 18, 14 },{ 15, 25 } };             // 玩家子弹命中Boss的范围
    private boolean                 scrollDir          = false;                                                      // 背景摆动方向，true时向左，false时向右
    /**
     * Index into extraLifeScores of the next threshold to award.
     */
    private byte                    extraLifeLevel     = 0;                                                           // 奖命档次
    /**
     * Scores at which addScore grants an extra life, in rising order.
     */
    private final int[]             extraLifeScores    = new int[] { 200000, 800000, 1000000 };
    /**
     * Starting health by enemy type, read at index type - 10.
     */
    public short[]                  enemyHpTable       = { 6, 6, 6, 6, 4, 5, 6, 7, 8, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8,
            9, 20, 21, 22, 23, 24, 25, 26, 27, 28, 500, 1, 6, 6, 6, 6, 6, 6, 0, 0, 0, 6, 6, 6, 3, 4, 5, 6, 7, 8, 9 };
    /**
     * Half-sizes added to the player's box, indexed by enemy bullet type 0 to 4.
     */
    private byte[][]                enemyBulletHitBoxes = { { 2, 2 },{ 2, 2 },{ 3, 3 },{ 3, 3 },{ 50, 4 } };          // 敌方子弹碰撞范围
    /**
     * Four item directions. spawnItem uses them as given or negated, which makes eight.
     */
    public byte[][]                 itemDirs           = { { 2, -1 },{ 1, -2 },{ -1, -2 },{ -2, -1 } };               // 道具移动方向(0 ~ 3, 4 ~ 7)
    /**
     * Sentinel values, not key codes. keyPressed stores one of them in lastSoftKey, and
     * keyReleased stores 9999, which matches neither.
     */
    private int                     softLeftKey        = -12345;                                                     // 左软键标记
    private int                     softRightKey       = -54321;                                                    // 右软键标记
    private int                     lastSoftKey        = 12345;                                                       // 是哪个软键
    public static Font              font               = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Width of a wide glyph. If the font reports 0 or less, it falls back to the width of a
     * two-letter string.
     */
    public static final int         charW              = (font.charWidth('中') <= 0) ? font.stringWidth("qn")
                                                               : font.charWidth('中');
    /**
     * Line spacing for drawTextLines, derived from charW when the font reports no height.
     */
    public static final int         lineH              = (font.getHeight() <= 0) ? (charW + 2) : font.getHeight();
    private String[]                aboutText;
    private String[]                helpText;
    /**
     * 220 px wrap width for the help and about text.
     */
    private final static int        textWidth          = (screenW - 20);
    private int                     textScroll         = 0;
    public static Font              smallFont          = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * 300 px tall scroll area for the help and about text.
     */
    private final static int        textAreaH          = screenH - 20;
    /**
     * State to return to from pause, or -1 when the game is not paused.
     */
    public static byte              savedState         = -1;                                                         // 保存状态，使暂停后可恢复

    /**
     * Creates, realizes and prefetches the looping MIDI player. The constructor calls it and
     * updateLoading calls it again, each time replacing player; any failure is swallowed.
     */
    public final void loadMusic()                                     // 加载音乐
    {
        try
        {
            player = Manager.createPlayer(getClass().getResourceAsStream("/0.mid"), "audio/midi");
            player.realize();
            player.prefetch();
            // A loop count of -1 repeats the tune without end.
            player.setLoopCount(-1);
        }
        catch(Exception e)
        {}
    }

    /**
     * Called from drawState on every paint of most screens, so it runs many times while the music
     * is already playing. It does nothing while soundOn is false.
     */
    private void playMusic()                                    // 播放音乐函数
    {
        if(soundOn)
        {
            try
            {
                player.start();
            }
            catch(Exception e)
            {}
        }
    }

    /**
     * Stops without checking soundOn. Errors, including a null player, are swallowed.
     */
    private void stopMusic()                                    // 停止音乐函数
    {
        try
        {
            player.stop();
        }
        catch(Exception e)
        {}
    }

    private void toggleSound()                                  // 音乐开关函数
    {
        // Turning sound on does not start music here; the next paint's playMusic does.
        soundOn = (!soundOn);

        if(!soundOn)
        {
            stopMusic();
        }
    }

    /**
     * Order matters: music first, then the menu images, then state 1, so the first title paint
     * finds its images. The high scores load after the loop thread has started.
     */
    public GameCanvas(mi app)
    {
        Runtime.getRuntime().totalMemory();
        midlet = app;
        loadMusic();

        /* 先加载菜单界面 */
        loadStep(0, true, 30);

        /* 界面状态=开始界面 */
        setState((byte) 1);

        /* 开始游戏线程 */
        loopThread = new Thread(this);
        // From here on the loop runs, so the work after this line overlaps the first frames.
        loopThread.start();
        // The ranking screen is reached only through the menu, after the title is up.
        loadHighScores();
    }

    private void setState(byte next)
    {
        // Every state change goes through here except pauseGame and resumeGame, which set state
        // directly and keep subState.
        state = next;
        subState = 0;
    }

    /* 游戏循环 */
    public final void run()
    {
        // 每帧至少40ms
        final long FRAME_DURATION = 1000 / 25;
        long start;
        long waitTime;

        while(running)
        {
            // Each frame updates, asks for a paint and waits in serviceRepaints until the paint
            // has finished, so updateFrame and paint never overlap.
            start = System.currentTimeMillis();

            Thread.yield();
            updateFrame();
            repaint();
            serviceRepaints();

            // Time spent updating and painting. The rest of the 40 ms is slept, so a slow frame
            // just runs late and the time is not made up.
            waitTime = System.currentTimeMillis() - start;

            if(waitTime < FRAME_DURATION)
            {
                try
                {
                    Thread.sleep(FRAME_DURATION - waitTime);
                }
                catch(Exception ex)
                {
                    log("sleep error in run()");
                }
            }
        }

        // 通知应用程序游戏结束
        midlet.notifyDestroyed();
    }

    // 清除方向键状态
    private void resetInputFlags()
    {
        // Used when gameplay is left and when the canvas is hidden, because the key releases that
        // would clear these flags may never arrive.
        moveUp = false;
        moveDown = false;
        moveLeft = false;
        moveRight = false;
    }

    // 画布被隐藏时暂停
    public final void hideNotify()
    {
        // Clears held direction keys first, so the plane does not keep moving after the return.
        resetInputFlags();
        pauseGame();
    }

    public final void showNotify()
    {}

    private void updateFrame()
    {
        // Only state 3 advances gameplay here. Loading, title and menu screens step themselves
        // from paint.
        switch(state)
        {
        case 3: // 游戏中
            // The stage 1 overlay drifts between offsets 0 and 50. It moves 1 px every 52 frames
            // and turns at each end, so one sweep takes about 2600 frames.
            scrollTimer++;

            if(scrollOffset >= 50)
            {
                scrollDir = true;
            }
            else if(scrollOffset <= 0)
            {
                scrollDir = false;
            }

            if(scrollDir)
            {
                if(scrollTimer >= 52)
                {
                    scrollOffset--;
                    scrollTimer = 0;
                }
            }
            else
            {
                if(scrollTimer >= 52)
                {
                    scrollOffset++;
                    scrollTimer = 0;
                }
            }

            // Order matters: the player moves and fires first, then the boss, enemies and bullets,
            // then items, and body contact is tested last, on this frame's positions.
            frameTick += speedFactor;
            updatePlayer();
            updateBoss();
            updateWorld();
            updateItemPickups();
            checkEnemyCollision();
            break;

        default:
            break;
        }
    }

    /*
     * 按步骤加载或释放资源
     */
    private boolean loadStep(int step, boolean load, int arg)
    {
        // Dispatches by step; load false releases instead. The result is true only when the slice
        // has finished its step, which the stage loader waits for.
        switch(step)
        {
        case 0:
            // 菜单图像
            return loadMenuImages(load);

        case 1:
            // 舞台通用图像
            return loadStageImages(load, arg);

        case 2:
            // 敌人、Boss与背景数据
            return loadStageData(load, arg);

        case 3:
            // 进入游戏时释放标题图像
            return freeTitleImages(load);

        default:
            log("error in loadData(int step,boolean is)");
            log("step = " + step);

            break;
        }

        return false;
    }

    /**
     * When a stage starts, releases the title images except entry 0, and the menu label strip.
     * With load true it does nothing.
     */
    private static boolean freeTitleImages(boolean load)
    {
        if(!load)
        {
            // Starts at 1, so titleImages[0] stays for the help screen that can be opened from the
            // in-game menu.
            for(int i = 1; i < titleImages.length; i++)
            {
                titleImages[i] = null;
            }

            mainMenuImg = null;
            System.gc();
        }
        else
        {
            return true;
        }

        return true;
    }

    /**
     * With load false, drops every title and menu image. With load true, loads them all in one
     * call and returns true.
     */
    private boolean loadMenuImages(boolean load)
    {
        if(!load)
        {
            for(int i = 0; i < titleImages.length; i++)
            {
                titleImages[i] = null;
            }

            mainMenuImg = null;
            gauzeImg = null;
            numImg = null;
            mapImg = null;
            chooseImg = null;
            chooseBgImg = null;
            menuBtnImg = null;
            backImg = null;
            System.gc();
        }
        else
        {
            // Runs the collector before loading, so memory from released stage data is reclaimed
            // first.
            System.gc();

            for(int i = 0; i < titleImages.length; i++)
            {
                // A missing file leaves a null entry, because loadImage returns null on failure.
                titleImages[i] = loadImage("/title_" + i + ".png");
            }

            mainMenuImg = loadImage("/mainMenu.png");
            numImg = loadImage("/num.png");
            gauzeImg = loadImage("/gauze.png");
            mapImg = loadImage("/map.png");
            chooseImg = loadImage("/imgChos.png");
            chooseBgImg = loadImage("/imgChBg.png");
            menuBtnImg = loadImage("/menuBu.png");
            backImg = loadImage("/imgBack.png");

            return true;
        }

        return true;
    }

    /**
     * Loads the slice named by arg. drawStageIntro calls each slice from 0 to 30 once per stage,
     * and slices with no case load nothing. Only slice 30 returns true, and release is not handled
     * here.
     */
    private boolean loadStageImages(boolean load, int arg)
    {
        if(arg < 0)
        {
            log("error in loadData_1 guage < 0");

            return false;
        }
        else if(load)
        {
            switch(arg)
            {
            case 0:
                /*
                 * 玩家图像加载
                 */
                dangerImg = loadImage("/danger.png");
                hpBarImg = loadImage("/PlayHP.png");

                for(int i = 0; i < playerImgs.length; i++)
                {
                    playerImgs[i] = loadImage("/player_" + i + ".png");
                }

                break;

            case 1:
                /*
                 * 加载游戏过程中使用的图像
                 */
                for(int i = 0; i < boomIconImgs.length; i++)
                {
                    boomIconImgs[i] = loadImage("/boomIcon_" + i + ".png");
                }

                loadImage("/wepFire.png");

                for(int i = 0; i < subShotImgs.length; i++)
                {
                    subShotImgs[i] = loadImage("/subShot_" + i + ".png");
                }

                break;

            case 2:
                startImg = loadImage("/start.png");
                shot1Imgs[0] = loadImage("/shot1.png");
                propImg = loadImage("/imgProp.png");
                break;

            case 3:
                shot2Imgs[0] = loadImage("/shot2_0.png");
                menuStrImg = loadImage("/menu_Str.png");
                sideFireImg = loadImage("/sideFire.png");
                break;

            case 4:
                shot2Imgs[1] = loadImage("/shot2_1.png");

                for(int i = 0; i < shadowImgs.length; i++)
                {
                    shadowImgs[i] = loadImage("/imgMyShipshadow_" + i + ".png");
                }

                break;

            case 5:
                // Shares the image loaded in slice 1, so slice 1 must run before slice 5.
                fireImgs[0] = subShotImgs[1];

                for(int i = 0; i < fireAnimImgs.length; i++)
                {
                    fireAnimImgs[i] = loadImage("/fire_" + i + ".png");
                }

                break;

            case 6:
                // Cleared here so a new stage starts with the boss warning not yet done.
                warningDone = false;
                overImg = loadImage("/over.png");
                explosionImg = loadImage("/bomb_enemy.png");
                break;

            case 9:
                for(int i = 0; i < bombShotImgs.length; i++)
                {
                    bombShotImgs[i] = loadImage("/sa3_" + i + ".png");
                }

                break;

            case 11:
                hitImgs[0] = loadImage("/hited_0.png");
                hitImgs[1] = loadImage("/hited_1.png");
                break;

            case 12:
            {
                // 加载敌方子弹图像
                int i;
                int j;
                int max;

                // With four rows this loads frame 0 of each type; the other frames stay null.
                for(i = 0; i < enemyBulletImgs.length; i++)
                {
                    max = 0;

                    if(i <= 3)
                    {
                        max = 1;
                    }

                    for(j = 0; j < max; j++)
                    {
                        enemyBulletImgs[i][j] = loadImage("/enemyshot" + i + "_" + j + ".png");
                    }
                }

                break;
            }

            case 13:
                for(int i = 0; i < itemImgs.length; i++)
                {
                    itemImgs[i][0] = loadImage("/item_" + i + "_0.png");
                    itemImgs[i][1] = loadImage("/item_" + i + "_1.png");
                }

                break;

            case 14:
                lifeImg = loadImage("/imglife.png");
                timesSignImg = loadImage("/imgRide.png");
                break;

            case 15:
                numImg = loadImage("/num.png");
                gauzeImg = loadImage("/gauze.png");
                break;

            case 17:
                subShotDanImgs[0] = loadImage("/subShotDan_0.png");
                // Shares slice 1's image, as fireImgs[0] does.
                subShotDanImgs[1] = subShotImgs[1];
                subShotDanImgs[2] = loadImage("/subShotDan_2.png");
                subShotDanImgs[3] = loadImage("/subShotDan_3.png");
                break;

            case 30:
                // Returns before the map target code; slice 30 only signals the end.
                return true;

            default:
                break;
            }

            // 地图上目标点的坐标
            switch(stage)
            {
            case 1:
                targetX = 60;
                // With screenH 320 the targets are (60, 100) for stage 1, (30, 80) for stage 2,
                // (20, 54) for stage 3 and (70, 64) for stage 4. They depend only on stage, so
                // setting them on every slice gives the same point.
                targetY = ((screenH / 2) - 60);
                break;

            case 2:
                targetX = 30;
                targetY = ((screenH / 2) - (screenH / 4));
                break;

            case 3:
                targetX = 20;
                targetY = ((screenH / 2) - (screenH / 3));
                break;

            case 4:
                targetX = 70;
                targetY = (screenH / 5);
                break;

            default:
                break;
            }
        }

        // Every slice except 30 ends here with false.
        return false;
    }

    /**
     * Release frees the bosses, backgrounds and enemy images. A load runs one slice: slice 2
     * builds the bosses, slice 7 loads the backgrounds, and slices 10 to 14 load the enemy images
     * of the current stage.
     */
    private boolean loadStageData(boolean load, int arg)
    {
        if(arg < 0)
        {
            log("error in loadData_2 guage < 0");

            return false;
        }
        else if(!load)
        {
            /*
             * 释放所有敌人与Boss数据
             */
            if(bosses != null)
            {
                // Nulls every image array of every boss before dropping the array, so the
                // collector can reclaim them.
                for(int i = 0; i < bosses.length; i++)
                {
                    if(bosses[i].bodyImages != null)
                    {
                        for(int j = 0; j < bosses[i].bodyImages.length; j++)
                        {
                            bosses[i].bodyImages[j] = null;
                        }

                        bosses[i].bodyImages = null;
                    }

                    if(bosses[i].partImages != null)
                    {
                        for(int j = 0; j < bosses[i].partImages.length; j++)
                        {
                            bosses[i].partImages[j] = null;
                        }

                        bosses[i].partImages = null;
                    }
                }

                bosses = null;
                currentBoss = null;
                // bgImg is cleared only inside this branch, when bosses existed.
                bgImg = null;
            }

            if(stageBgImgs != null)
            {
                for(int i = 0; i < stageBgImgs.length; i++)
                {
                    stageBgImgs[i] = null;
                }

                stageBgImgs = null;
            }

            // All 60 rows are cleared, including rows that share an image with another row.
            for(int i = 0; i < enemyImgs.length; i++)
            {
                for(int j = 0; j < enemyImgs[i].length; j++)
                {
                    enemyImgs[i][j] = null;
                }
            }

            System.gc();

            return false;
        }
        else
        {
            switch(arg)
            {
            case 2:
                /*
                 * 创建本关的Boss
                 */
                if(bosses == null)
                {
                    // Built once per stage load. The null check keeps the bosses of a running
                    // stage if this slice runs again.
                    bosses = new BossActor[stageBossIds[stage - 1].length];

                    for(int i = 0; i < bosses.length; i++)
                    {
                        bosses[i] = new BossActor(this, stageBossIds[stage - 1][i]);
                    }

                    // The first boss in the list is fought first; drawGame advances bossIndex.
                    currentBoss = bosses[0];
                    bossIndex = 0;
                }

                break;

            case 7:
                scrollOffset = 0;
                // A stage with n images loads /stage<stage>/0.png up to n-1.png.
                stageBgImgs = new Image[stageCounts[stage - 1]];

                for(int i = 0; i < stageBgImgs.length; i++)
                {
                    stageBgImgs[i] = loadImage("/stage" + stage + "/" + i + ".png");
                }

                break;

            default:
                break;
            }

            /*
             * 加载舞台背景及其对应的敌人图像
             */
            switch(stage)
            {
            case 1:
            {
                switch(arg)
                {
                case 11:
                    bgImg = loadImage("/bg_1.png");

                    for(int i = 0; i < 1; i++)
                    {
                        // Types 41 and 42 share type 40's image, so their sizes at spawn match
                        // type 40.
                        enemyImgs[40][0] = loadImage("/enemy/e40_" + 0 + ".png");
                        enemyImgs[41][0] = enemyImgs[40][0];
                        enemyImgs[42][0] = enemyImgs[40][0];
                    }

                    break;

                case 13:
                    for(int i = 0; i < 1; i++)
                    {
                        enemyImgs[46][0] = loadImage("/enemy/e46_" + 0 + ".png");
                    }

                    break;

                case 14:
                    for(int i = 0; i < 1; i++)
                    {
                        enemyImgs[13][0] = loadImage("/enemy/e13_" + 0 + ".png");
                    }

                    break;

                default:
                    break;
                }

                break;
            }

            case 2:
            {
                switch(arg)
                {
                case 10:
                    for(int i = 0; i < 1; i++)
                    {
                        enemyImgs[11][0] = loadImage("/enemy/e_2_11_" + 0 + ".png");
                    }

                    break;

                case 11:
                    for(int i = 0; i < 1; i++)
                    {
                        enemyImgs[12][0] = loadImage("/enemy/e_2_12_" + 0 + ".png");
                    }

                    break;

                case 12:
                    for(int i = 0; i < 1; i++)
                    {
                        enemyImgs[46][0] = loadImage("/enemy/e46_" + 0 + ".png");
                    }

                    break;

                case 13:
                    for(int i = 0; i < 1; i++)
                    {
                        enemyImgs[13][0] = loadImage("/enemy/e13_" + 0 + ".png");
                    }

                    break;

                case 14:
                    smokeImgs[0] = loadImage("/smoke_0.png");
                    break;

                default:
                    break;
                }

                break;
            }

            case 3:
            {
                switch(arg)
                {
                case 10:
                    for(int i = 0; i < 1; i++)
                    {
                        enemyImgs[50][0] = loadImage("/enemy/e_3_50_" + 0 + ".png");
                    }

                    break;

                case 11:
                    enemyImgs[51][0] = loadImage("/enemy/e_3_51_" + 0 + ".png");
                    break;

                case 12:
                    smokeImgs[1] = loadImage("/smoke_1.png");

                    for(int i = 0; i < 1; i++)
                    {
                        enemyImgs[46][0] = loadImage("/enemy/e46_" + 0 + ".png");
                    }

                    break;

                default:
                    break;
                }

                break;
            }

            case 4:
            {
                switch(arg)
                {
                case 10:
                    for(int i = 0; i < 1; i++)
                    {
                        // Stage 4's enemy type 59 is loaded from a file with a different number.
                        enemyImgs[59][0] = loadImage("/enemy/e_4_61_" + 0 + ".png");
                    }

                    break;

                default:
                    break;
                }

                break;
            }

            default:
                break;
            }
        }

        // Release has already returned, so only a load of slice 30 returns true.
        if(arg == 30)
        {
            return true;
        }

        return false;
    }

    /*
     * 加载图像方法
     */
    private static Image loadImage(String name)
    {
        // Returns null when the file is missing or unreadable, after logging the name and the
        // exception; callers get null back.
        Image image = null;

        try
        {
            image = Image.createImage(name);
        }
        catch(Exception e)
        {
            System.out.println("initImage ### " + name + " ### error" + "  &&  " + e.toString());
        }

        return image;
    }

    /*
     * 检测敌-玩家碰撞
     */
    private void checkEnemyCollision()
    {
        // Only enemies of type 40 and up collide by body; types 10 to 29 never touch the plane.
        // The box test adds half the enemy's size to the player's hitBox: an enemy 30 px wide
        // touches when |dx| ≤ 15 + 4 = 19. A contact calls playerHit, which ignores it while the
        // player is invincible.
        int k;

        for(k = 0; k < 20; k++)
        {
            if((enemyType[k] >= 40) && (enemyActive[k]) && alive && (Math.abs(enemyX[k] - playerX) <= (enemyW[k] / 2) + hitBox[0])
                    && (Math.abs(enemyY[k] - playerY) <= (enemyH[k] / 2) + hitBox[1]))
            {
                playerHit();
            }
        }

        // The boss test needs currentBoss set, which stage data slice 2 does before state 3
        // begins.
        if(alive && currentBoss.visible && (Math.abs(currentBoss.centerX - playerX) <= bossHitBox[currentBoss.bossType - 1][0] + hitBox[0])
                && (Math.abs(currentBoss.centerY - playerY) <= bossHitBox[currentBoss.bossType - 1][1] + hitBox[1]))
        {
            playerHit();
        }
    }

    /*
     * 重生玩家
     */
    private void resetPlayer()
    {
        // A respawn keeps score, lives and weapon type, but refills hp and resets bombs to 3.
        alive = true;
        respawnTimer = 0;
        hp = 100;
        bombs = 3;
        invincibleTimer = 60;
        climbTimer = 20;
        // 10 frames until the first main volley.
        shootTimer = climbTimer >> 1;
        shootDelay = 0;
        // Starts 20 px below the screen. movePlayer spends the 20 frames of climbTimer lifting it
        // 4 px each, to y = 260, before reading input.
        playerX = screenW / 2;
        playerY = screenH + 20;
    }

    /*
     * 更新玩家、子弹与炸弹效果
     */
    private void updatePlayer()
    {
        // Runs once per playing frame: movement, timers, shots, shot motion, then bomb upkeep.
        // Shot removal and hits happen later, in paint.
        movePlayer();

        if(climbTimer > 0)
        {
            climbTimer--;
        }

        if(invincibleTimer > 0)
        {
            invincibleTimer--;
        }

        // spawnPlayerShots is also reached while the plane is dead, but spawnBullet then rejects
        // every shot.
        shootTimer--;

        if(shootTimer < 0)
        {
            spawnPlayerShots();
        }

        if(weaponLevel >= 2)
        {
            // Counts down and fires in the same frame it reaches 0. fireSubWeapon sets 10 or 5, so
            // side shots come every 10 or 5 frames. resetPlayer's 0 fires on the first frame.
            if(shootDelay > 0)
            {
                shootDelay--;
            }

            if(shootDelay == 0)
            {
                // 副武器射击
                fireSubWeapon();
            }
        }

        // Moves every shot; nothing is removed here.
        updateBullets();

        for(int h = 0; h < bombActive.length; h++)
        {
            if(bombActive[h])
            {
                // 炸弹生效期间清除所有敌方子弹
                for(int i = 0; i < ebActive.length; i++)
                {
                    ebActive[i] = false;
                }

                switch(h)
                {
                case 0:
                    // Bomb 0 ends when bombTimer reaches 70 and bomb 1 at 89. bombTimer is reset
                    // only by fireBomb, and it counts only while a bomb is active.
                    if(bombTimer >= 70)
                    {
                        bombActive[0] = false;
                    }

                    break;

                case 1:
                    if(bombTimer >= 89)
                    {
                        bombActive[1] = false;
                    }

                    break;

                default:
                    break;
                }

                // bombTimer counts only for the first active bomb found, and the method then
                // returns.
                bombTimer++;

                return;
            }
        }
    }

    private void updateWorld()
    {
        // With speedFactor 1 this is true on frameTick 1, 31, 61 and so on. The first call only
        // loads the script, so the first wave comes at 31.
        if((frameTick % 30) == 1)
        {
            updateStageScript();
        }

        // Enemies move first, then fire from their new positions; then enemy bullets move and are
        // tested against the plane.
        updateEnemies();
        enemyShoot();
        updateEnemyBullets();
        checkEnemyBulletHits();

        if(stage == 2)
        {
            // 烟雾动画帧
            animFrame++;

            if(animFrame > 4)
            {
                animFrame = 0;
            }
        }
    }

    private void updateBoss()
    {
        // Nothing runs before the script ends and sets bossFight, or after the boss is hidden on
        // death. Attacks wait until the boss reports that it has entered.
        if(bossFight && currentBoss.visible)
        {
            BossActor.updateStateFor(currentBoss);

            if(currentBoss.entered)
            {
                BossActor.updateAttackFor(currentBoss);
            }
        }
    }

    private void updateItemPickups()
    {
        // Items move before the pickup test, so the test uses this frame's position.
        updateItems();
        checkItemPickup();
    }

    private void drawGameMenu(Graphics g)
    {
        // Draws the four rows of the in-game menu. Each row is a fifth of menuStrImg, placed 20 px
        // apart from the top of the frame image, with the cursor image behind the selected row.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        g.setColor(0x000000);
        g.fillRect(0, 0, screenW, screenH);
        dg.drawImage(chooseBgImg, screenW >> 1, screenH >> 1, Graphics.VCENTER | Graphics.HCENTER, 0);

        for(int i = 0; i < 4; i++)
        {
            if(menuSelect == i)
            {
                dg.drawImage(chooseImg, screenW >> 1, ((screenH - chooseBgImg.getHeight()) >> 1) + (i * 20) + 20, Graphics.TOP
                        | Graphics.HCENTER, 0);
            }

            g.drawRegion(menuStrImg, 0, ((i * menuStrImg.getHeight()) / 5), menuStrImg.getWidth(), (menuStrImg.getHeight() / 5), Sprite.TRANS_NONE, (screenW >> 1),
                    ((screenH - chooseBgImg.getHeight()) >> 1) + (i * 20) + 20, Graphics.TOP | Graphics.HCENTER);

            // Row 1 gets a quarter-width cell from the fifth band of menuStrImg: the first quarter
            // when sound is on, the second when it is off.
            if(i == 1)
            {
                if(soundOn)
                {
                    g.drawRegion(menuStrImg, 0, ((4 * menuStrImg.getHeight()) / 5), (menuStrImg.getWidth() / 4), (menuStrImg.getHeight() / 5), Sprite.TRANS_NONE,
                            ((screenW + menuStrImg.getWidth() - (menuStrImg.getWidth() / 4)) >> 1), (((screenH - chooseBgImg.getHeight()) >> 1) + 20)
                                    + 20, Graphics.TOP | Graphics.HCENTER);
                }
                else
                {
                    g.drawRegion(menuStrImg, (menuStrImg.getWidth() / 4), ((4 * menuStrImg.getHeight()) / 5), (menuStrImg.getWidth() / 4),
                            (menuStrImg.getHeight() / 5), Sprite.TRANS_NONE, ((screenW + menuStrImg.getWidth() - (menuStrImg.getWidth() / 4)) >> 1), (((screenH - chooseBgImg
                                    .getHeight()) >> 1) + 20) + 20, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }

        // The soft key images are drawn before the confirmation, which then covers the whole
        // screen.
        drawSoftKeyImages(g, menuBtnImg, backImg);

        if(returnConfirm)
        {
            g.setColor(0x000000);
            g.fillRect(0, 0, screenW, screenH);
            g.setColor(0xffffff);
            g.drawString("返回主菜单？", (screenW - font.stringWidth("返回主菜单？")) >> 1, screenH >> 1, Graphics.BOTTOM
                    | Graphics.LEFT);
            g.drawString("确认", 0, screenH, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("返回", screenW, screenH, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /*
     * 绘制入口，同时累计帧数
     */
    public final void paint(Graphics g)
    {
        // Wraps before the int limit, so frameCounter % n never sees a negative value.
        frameCounter = (frameCounter + 1) % (Integer.MAX_VALUE - 1);
        drawState(g);
    }

    /*
     * 按当前状态绘制画面
     */
    private void drawState(Graphics g)
    {
        // Set on every paint, because other draw code changes colour and clip on the same
        // Graphics.
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

        // Most screens call playMusic on each paint, so music resumes by itself once sound is on;
        // states 5 and 8 stop it instead.
        switch(state)
        {
        case 0: // 载入
            // Loading runs its steps from paint and draws nothing.
            updateLoading();
            return;

        case 1: // 标题画面
            playMusic();
            drawSplash(g);
            return;

        case 2: // 关于
            playMusic();
            drawAbout(g);
            return;

        case 3: // 游戏中
            playMusic();
            drawGame(g);
            return;

        case 4: // 帮助
            playMusic();
            drawHelp(g);
            return;

        case 5: // 结束画面
            stopMusic();
            drawEndScreen(g);
            return;

        case 6: // 通关
            playMusic();
            drawClear(g);
            return;

        case 7: // 舞台载入
            playMusic();
            drawStageIntro(g);
            return;

        case 8: // 游戏菜单
            stopMusic();
            drawGameMenu(g);
            return;

        case 9: // 排行榜
            playMusic();
            drawRanking(g);
            return;

        case 12: // 暂停
            // Pause draws a plain screen and leaves the music as pauseGame left it.
            drawPaused(g);
            break;

        default:
            break;
        }
    }

    /*
     * 载入阶段：延迟后进入开始画面
     */
    private void updateLoading()
    {
        // Two idle paints, then on the third it loads the menu images, enters the title and makes
        // sure at least 1500 ms have passed since startTime.
        try
        {
            switch(subState++)
            {
            case 0:
                return;

            case 1:
                return;

            case 2:
                loadStep(0, true, 30);
                setState((byte) 1);
                animCounter = 0;
                menuSelect = 0;

                // Example: if 600 ms have passed, the paint call sleeps 900 ms here, holding up
                // the loop for that time.
                if(1500L - (System.currentTimeMillis() - startTime) > 0L)
                {
                    Thread.sleep(1500L - (System.currentTimeMillis() - startTime));
                }

                // Replaces the player made by the constructor.
                loadMusic();
                break;

            default:
                break;
            }

            return;
        }
        catch(Exception e)
        {
            return;
        }
    }

    /*
     * 标题画面
     */
    private void drawSplash(Graphics g)
    {
        // subState goes 0, 2, 3 over the first paints: cases 0 and 1 fall through to the increment
        // at the end, and case 2 adds its own. From 3 on, the menu is shown and keyPressed accepts
        // menu keys.
        animCounter++;
        g.setColor(0x000000);
        g.fillRect(0, 0, screenW, screenH);
        g.drawImage(titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);

        switch(subState)
        {
        case 0:
            subState++;

            break;

        case 1:

            break;

        case 2:
            subState++;

            return;

        case 3:
            g.drawImage(titleImages[1], 20, 29, Graphics.TOP | Graphics.LEFT);
            g.drawImage(titleImages[2], 0, (screenH - 38), Graphics.TOP | Graphics.LEFT);

            // When the sound row is selected, an extra quarter-width cell to the right shows the
            // setting: row 0's first quarter when sound is on, row 8's second quarter when it is
            // off.
            if(menuSelect == 6)
            {
                if(soundOn)
                {
                    g.drawRegion(mainMenuImg, 0, ((0 * mainMenuImg.getHeight()) / 9), (mainMenuImg.getWidth() / 4), (mainMenuImg.getHeight() / 9), Sprite.TRANS_NONE,
                            ((screenW >> 1) + 0 + (mainMenuImg.getWidth() / 4)), (screenH - 20), Graphics.BOTTOM | Graphics.HCENTER);
                }
                else
                {
                    g.drawRegion(mainMenuImg, (mainMenuImg.getWidth() / 4), ((8 * mainMenuImg.getHeight()) / 9), (mainMenuImg.getWidth() / 4), (mainMenuImg
                            .getHeight() / 9), Sprite.TRANS_NONE, ((screenW >> 1) + 0 + (mainMenuImg.getWidth() / 4)), (screenH - 20), Graphics.BOTTOM | Graphics.HCENTER);
                }
            }

            if((menuSelect == 3) || (menuSelect == 6))
            {
                menuXOffset = 6;
            }
            else
            {
                menuXOffset = 0;
            }

            // The label strip has nine equal rows, and the row for menuSelect, 0 to 7, is drawn.
            g.drawRegion(mainMenuImg, 0, ((menuSelect * mainMenuImg.getHeight()) / 9), mainMenuImg.getWidth(), (mainMenuImg.getHeight() / 9), Sprite.TRANS_NONE,
                    ((screenW >> 1) + menuXOffset), (screenH - 20), Graphics.BOTTOM | Graphics.HCENTER);

            if(exitConfirm)
            {
                g.setColor(0x000000);
                g.fillRect(0, 0, screenW, screenH);
                g.setColor(0xffffff);
                // The exit question is drawn over the whole menu.
                g.drawString("确认退出？", (screenW - font.stringWidth("确认退出？")) >> 1, screenH >> 1, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("确认", 0, screenH, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString("返回", screenW, screenH, Graphics.BOTTOM | Graphics.RIGHT);
            }

            return;

        default:
            return;
        }

        subState++;
    }

    private void drawEnemiesBack(Graphics g)
    {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        // Draws the back layer, types 10 to 29, so these appear under the boss, the shots and the
        // plane. After each live enemy is drawn, its per-frame flags are cleared.
        for(int i = (20 - 1); i >= 0; i--)
        {
            if((enemyType[i] >= 10) && (enemyType[i] <= 29))
            {
                if(enemyActive[i])
                {
                    switch(enemyType[i])
                    {
                    case 10:
                        g.drawImage(enemyImgs[enemyType[i]][0], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER);

                        break;

                    case 11:
                        // smokeImgs[0] is a strip of five frames. animFrame picks one, drawn 20 px
                        // above the enemy.
                        g.drawRegion(smokeImgs[0], (animFrame * smokeImgs[0].getWidth()) / 5, 0, (smokeImgs[0].getWidth() / 5), smokeImgs[0].getHeight(),
                                Sprite.TRANS_NONE, enemyX[i], enemyY[i] - 20, Graphics.VCENTER | Graphics.HCENTER);

                        if(stage == 2)
                        {
                            dg.drawImage(enemyImgs[enemyType[i]][0], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER, 0);
                        }

                        break;

                    case 12:
                    case 13:
                        dg.drawImage(enemyImgs[enemyType[i]][0], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER, 0);

                        break;

                    case 29:
                        // Alternates two frames every 10 paints, since frameCounter % 20 / 10 is 0
                        // or 1.
                        dg.drawImage(enemyImgs[enemyType[i]][(frameCounter % 20) / 10], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER, 0);

                        break;

                    default:
                        break;
                    }

                    enemyFired[i] = false;
                    enemyHitFlag[i] = false;
                }
                else
                {
                    // A dead slot keeps playing its explosion until the counter reaches 18, which
                    // frees it for spawnEnemy.
                    if(enemyHitTimer[i] < 18)
                    {
                        drawExplosionTwo(g, enemyHitTimer[i], enemyX[i], enemyY[i]);
                        enemyHitTimer[i]++;
                    }
                }
            }
        }
    }

    private void drawEnemiesFront(Graphics g)
    {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        // Draws types 40 and up above the boss layer; several types borrow another type's image.
        for(int i = (20 - 1); i >= 0; i--)
        {
            if(enemyType[i] >= 40)
            {
                if(enemyActive[i])
                {
                    switch(enemyType[i])
                    {
                    case 40:
                    case 41:
                    case 42:
                        dg.drawImage(enemyImgs[enemyType[i]][0], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER, 0);

                        break;

                    case 43:
                    case 44:
                    case 45:
                    case 47:
                        // Types 43, 44, 45 and 47 use type 40's image.
                        dg.drawImage(enemyImgs[40][0], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER, 0);

                        break;

                    case 46:
                        dg.drawImage(enemyImgs[enemyType[i]][0], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER, 0);

                        break;

                    case 49:
                        // Type 49 uses type 13's image, matching the size spawnEnemy gives it.
                        dg.drawImage(enemyImgs[13][0], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER, 0);

                        break;

                    case 50:
                        dg.drawImage(enemyImgs[enemyType[i]][0], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER, 0);

                        break;

                    case 51:
                        dg.drawImage(enemyImgs[enemyType[i]][0], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER, 0);

                        break;

                    case 52:

                        // Type 52 shows frame 1 while descending (states 1 to 3) and frame 0 after
                        // it fires (state 4).
                        switch(enemyState[i])
                        {
                        case 1:
                        case 2:
                        case 3:
                            dg.drawImage(enemyImgs[enemyType[i]][1], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER, 0);

                            break;

                        case 4:
                            g.drawImage(enemyImgs[enemyType[i]][0], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER);
                            break;

                        default:
                            break;
                        }

                        break;

                    case 59:
                        dg.drawImage(enemyImgs[enemyType[i]][0], enemyX[i], enemyY[i], Graphics.VCENTER | Graphics.HCENTER, 0);

                        break;

                    default:
                        break;
                    }

                    enemyFired[i] = false;
                    enemyHitFlag[i] = false;
                }
                else
                {
                    if(enemyHitTimer[i] < 18)
                    {
                        drawExplosionTwo(g, enemyHitTimer[i], enemyX[i], enemyY[i]);
                        enemyHitTimer[i]++;
                    }
                }
            }
        }
    }

    /*
     * 游戏画面
     */
    private void drawGame(Graphics g)
    {
        // Paints the layers back to front, and also runs logic found only here: boss death, the
        // change to the next boss, shot hits (inside drawPlayerShots), game over and stage end.
        drawBackground(g);

        // Flashes on bomb frames 2, 4, 6 and 8. bombTimer keeps its last value after the bomb
        // ends, so the flash does not repeat until fireBomb resets it.
        if(((bombTimer > 0) && (bombTimer < 10)) && ((bombTimer % 2) == 0))
        {
            drawBombFlash(g);
        }

        drawEnemiesBack(g);

        if(bossFight)
        {
            BossActor.drawBossFor(currentBoss, g);

            // A boss is destroyed once its health drops below 0. visible turns false here, so the
            // award of maxHealth points and the bullet wipe happen only once.
            if(currentBoss.health < 0)
            {
                if(currentBoss.visible)
                {
                    /*
                     * Boss被击毁
                     */
                    currentBoss.visible = false;
                    addScore(currentBoss.maxHealth);

                    for(int i = 0; i < 80; i++)
                    {
                        ebActive[i] = false;
                    }
                }
            }

            if(currentBoss.visible)
            {
                BossActor.drawWarningFor(currentBoss, g);
            }
            else if(BossActor.drawDestructionFor(currentBoss, g))
            {
                /*
                 * 切换到下一个Boss，或结束本关
                 */
                if(bossIndex < (bosses.length - 1))
                {
                    // The next boss takes over at the spot where the previous one fell.
                    currentBoss = bosses[++bossIndex];
                    currentBoss.visible = true;
                    currentBoss.centerX = bosses[bossIndex - 1].centerX;
                    currentBoss.centerY = bosses[bossIndex - 1].centerY;
                }
                else
                {
                    // With no boss left the stage ends, and updateStageEnd runs the 100-frame
                    // exit.
                    bossFight = false;
                    stageClear = true;
                    endDelay = 100;
                    warningTimer = 0;
                    warningDone = false;
                }
            }
        }

        // Front enemies and items are drawn before shots, the plane and enemy bullets, and the HUD
        // comes last.
        drawEnemiesFront(g);
        drawItems(g);
        drawPlayerShots(g);
        drawPlayer(g);
        drawEnemyBullets(g);
        drawHud(g);
        drawGameOver(g);
        updateStageEnd();
    }

    private void drawStageIntro(Graphics g)
    {
        switch(subState)
        {
        case 0:
            // Frees the previous stage's enemy and boss data first. loadSlice set to -1 becomes 0
            // through the increment at the end.
            loadStep(2, false, 30);
            loadSlice = -1;
            subState++;

            break;

        case 1:

            // Each frame loads one slice, numbered by loadSlice from 0 upward. Only slice 30
            // returns true, so this phase takes 31 frames. The count then starts again at 0 for
            // the stage data.
            loadBar = (loadSlice / 2);

            // 全部加载完成时返回true
            if(loadStep(1, true, loadSlice))
            {
                loadSlice = -1;
                subState++;
            }

            break;

        case 2:

            // In this phase loadBar grows by loadSlice / 2 each frame, so it soon passes 30; the
            // clip below keeps the bar at 155 px.
            loadBar += (loadSlice / 2);

            if(loadStep(2, true, loadSlice))
            {
                // Stage variables are reset only once every data slice has loaded, and the state
                // turns to 3 in the same paint.
                startStage();
                loadSlice = -1;
                // loadBar returns to -1 for the next intro.
                loadBar = loadSlice;
                setState((byte) 3);
                lineX = 0;
                lineY = 0;
            }

            break;

        default:
            break;
        }

        // The increment comes after the switch, so each phase starts at slice 0.
        loadSlice++;
        lineX += 2;
        lineY += 2;
        g.drawImage(mapImg, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Clips to the map area, which also cuts the blinking point and the crosshair.
        g.setClip(45, 21, (screenW - 42), 209);

        // The target point alternates red and white with the parity of loadSlice.
        if((loadSlice % 2) == 0)
        {
            g.setColor(0xff0000);
        }
        else
        {
            g.setColor(0xffffff);
        }

        g.fillArc(targetX - 2, targetY - 2, 4, 4, 0, 360);
        g.setColor(0xffffff);

        if(lineX >= targetX)
        {
            lineX = targetX;
        }

        if(lineY >= targetY)
        {
            lineY = targetY;
        }

        g.drawLine(lineX, 21, lineX, 229);
        g.drawLine(46, lineY, (screenW - 42), lineY);
        g.setClip(46, 237, 155, 2);
        g.setColor(0x1eff00);
        // The clip set just above limits the bar to 155 px, whatever loadBar reaches.
        g.fillRect(46, 237, loadBar * 155 / 30, 2);
    }

    private void startStage()
    {
        // Only stage 1 resets score, lives, bombs and weapon. Later stages, including those
        // reached through loadProgress, keep those values.
        if(stage == 1)
        {
            score = 0;
            lives = 3;
            bombs = 3;
            weaponType = 2;
            weaponLevel = 1;
        }

        inGame = true;
        resetInputFlags();
        alive = true;
        respawnTimer = 0;
        invincibleTimer = 60;
        climbTimer = 20;
        // Main shots wait 21 frames and side shots about 20 after the stage starts.
        shootTimer = 20;
        shootDelay = 20;
        playerX = (screenW >> 1);
        playerY = screenH + 20;
        hp = 100;
        warningTimer = 0;
        stageLoaded = false;
        frameCounter = 0;
        entering = true;
        entryDelay = 10;
        enterTick = 0;
        entryOffset = 0;
        frameTick = 0;
        speedFactor = 1;
        scrollOffset = 0;
        scrollTimer = 0;
        bossFight = false;
        stageClear = false;

        for(int i = 0; i < bombActive.length; i++)
        {
            bombActive[i] = false;
        }

        int i;

        for(i = 0; i < 40; i++)
        {
            bulletActive[i] = false;
        }

        for(i = 0; i < 20; i++)
        {
            enemyActive[i] = false;
            // 99 marks the slot free for spawnEnemy and stops an old explosion from drawing.
            enemyHitTimer[i] = 99;
            enemyDrop[i] = 99;
        }

        for(i = 0; i < 80; i++)
        {
            ebActive[i] = false;
        }

        for(i = 0; i < 10; i++)
        {
            itemActive[i] = false;
        }
    }

    /*
     * 绘制软键文字，空字符串不绘制
     */
    private void drawSoftKeys(Graphics g, String left, String right)
    {
        // An empty label draws nothing on its side.
        g.setColor(0xFFFFFF);

        if(left.length() != 0)
        {
            drawOutlinedText(g, left, 1, screenH - 1, 0xFFFFFF, 0x000000, Graphics.LEFT | Graphics.BOTTOM);
        }

        if(right.length() != 0)
        {
            drawOutlinedText(g, right, screenW - 1, screenH - 1, 0xFFFFFF, 0x000000, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    private static void drawSoftKeyImages(Graphics g, Image lsk, Image rsk)
    {
        DirectUtils.getDirectGraphics(g);
        g.drawImage(lsk, 0, screenH - lsk.getHeight(), Graphics.TOP | Graphics.LEFT);
        g.drawImage(rsk, screenW - rsk.getWidth(), screenH - rsk.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    private static void drawTiledBar(Graphics g, int x, int y, int w, int h, boolean enabled)
    {
        // Tiles gauzeImg on a 60 by 10 grid over the area, with one extra row and column so
        // partial tiles reach the edge, then resets the clip to the full screen.
        g.setClip(x, y, w, h);

        for(int r = 0; r < (h / 10 + 1); r++)
        {
            for(int c = 0; c < (w / 60 + 1); c++)
            {
                g.drawImage(gauzeImg, x + c * 60, y + r * 10, Graphics.TOP | Graphics.LEFT);
            }
        }

        g.setClip(0, 0, screenW, screenH);
    }

    /*
     * 排行榜画面
     */
    private void drawRanking(Graphics g)
    {
        g.drawImage(titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);                                                            // 画背景
        g.setColor(0xffffff);

        // Title centred at the top with a black outline.
        drawOutlinedText(g, "排行榜", (screenW >> 1), 3, 0xffffff, 0x000000, Graphics.HCENTER | Graphics.TOP);

        for(int i = 0; i < highScores.length; i++)
        {
            // Rank numbers in the left column and scores from the middle, 20 px per row, drawn
            // with the digit strip.
            drawNumber(g, 1, (i + 1) + "", 20, 30 + (i * 20));
            drawNumber(g, 1, highScores[i] + "", (screenW >> 1) + 10, 30 + (i * 20));
        }

        drawSoftKeys(g, "", "返回");
    }

    /*
     * 帮助画面
     */
    private void drawHelp(Graphics g)
    {
        g.drawImage(titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT); // 画背景
        drawTiledBar(g, 0, 0, screenW, screenH, true);
        LineWrapper lines = wrapText(helpText[1], font, textWidth, '^');
        String[] text = new String[lines.count];
        lines.fill(text);

        // 限制滚动范围
        if(textScroll <= -((text.length + 1) * lineH - textAreaH))
        {
            // Example: with 30 lines and a line height of 16, the lowest scroll is -(31 × 16 -
            // 300) = -196. If the text is shorter than the area, this bound is above 0, and the
            // check below then pins the scroll at 0.
            textScroll = -((text.length + 1) * lineH - textAreaH);
        }

        if(textScroll >= 0)
        {
            textScroll = 0;
        }

        drawTextLines(g, text, 0, 5, screenW, textAreaH, 0xFFFFFF, 0x000000, textScroll);

        drawSoftKeys(g, "", "返回");
    }

    private void drawAbout(Graphics g)
    {
        g.drawImage(titleImages[0], 0, 0, Graphics.TOP | Graphics.LEFT); // 画背景
        drawTiledBar(g, 0, 0, screenW, screenH, true);
        LineWrapper lines = wrapText(aboutText[1], font, textWidth, '^');
        String[] text = new String[lines.count];
        lines.fill(text);

        // 限制滚动范围
        if(textScroll <= -((text.length + 1) * lineH - textAreaH))
        {
            textScroll = -((text.length + 1) * lineH - textAreaH);
        }

        if(textScroll >= 0)
        {
            textScroll = 0;
        }

        drawTextLines(g, text, 0, 5, screenW, textAreaH, 0xFFFFFF, 0x000000, textScroll);

        drawSoftKeys(g, "", "返回");
        drawSoftKeys(g, "", "返回");
    }

    /*
     * 通关画面
     */
    private void drawClear(Graphics g)
    {
        // With screenH 320, the black band opens 4 px per frame from the middle and is fully open
        // after 40 paints. The key handler resets vertOffset on leaving.
        if(vertOffset < (screenH >> 1))
        {
            vertOffset += 4;
        }

        if(vertOffset >= (screenH >> 1))
        {
            vertOffset = (screenH >> 1);
        }

        drawTiledBar(g, 0, 0, screenW, screenH, true);
        // The clip limits the black fill and the text to the open band.
        g.setClip(0, ((screenH >> 1) - vertOffset), screenW, (vertOffset * 2));
        g.setColor(0x000000);
        g.fillRect(0, 0, screenW, screenH);
        drawPlainText("通    关", (screenW >> 1), (screenH >> 1), Graphics.BOTTOM | Graphics.HCENTER, g);
        drawPlainText("按任意键继续", (screenW >> 1), (screenH >> 1) + 20, Graphics.BOTTOM | Graphics.HCENTER, g);
    }

    /*
     * 画舞台背景
     */
    private void drawBackground(Graphics g)
    {

        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        // Two copies 320 px apart scroll down 1 px per frameTick and wrap every 321 ticks. At
        // frameTick 400 they sit at 79 and -241.
        dg.drawImage(stageBgImgs[0], 0, (frameTick % (screenH + 1)), Graphics.TOP | Graphics.LEFT, 0);
        dg.drawImage(stageBgImgs[0], 0, (frameTick % (screenH + 1)) - screenH, Graphics.TOP | Graphics.LEFT, 0);

        if(stage == 1)
        {
            // The stage 1 overlay scrolls five times faster, and scrollOffset shifts it sideways
            // from its right-aligned place.
            dg.drawImage(bgImg, (screenW - bgImg.getWidth() + scrollOffset), (5 * frameTick) % (screenH + 1), Graphics.TOP | Graphics.LEFT, 0);
            dg.drawImage(bgImg, (screenW - bgImg.getWidth() + scrollOffset), (5 * frameTick) % (screenH + 1) - screenH, Graphics.TOP | Graphics.LEFT, 0);
        }
    }

    /*
     * 生命耗尽时显示游戏结束并返回标题
     */
    private void drawGameOver(Graphics g)
    {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        // Runs on every game paint but acts only once lives reach 0. After 40 frames the image
        // blinks 10 frames on, 10 frames off.
        if(lives <= 0)
        {
            if(deathCounter >= 40)
            {
                if((deathCounter % 20) < 10)
                {
                    dg.drawImage(overImg, (screenW >> 1), (screenH >> 1), Graphics.TOP | Graphics.HCENTER, 0);
                }
            }

            // At 100 frames it returns to the title menu, frees stage data, reloads the menu
            // images and offers the score to the ranking.
            if(deathCounter >= 100)
            {
                deathCounter = 0;
                setState((byte) 1);
                subState = 3;
                animCounter = 0;
                menuSelect = 0;
                inGame = false;
                loadStep(2, false, 30);
                loadStep(0, true, 30);
                updateHighScores();

                return;
            }

            deathCounter++;
        }
    }

    private void updateStageEnd()
    {
        if(stageClear)                                                                   // 舞台结束后每帧减1
        {
            if(endDelay > 0)
            {
                endDelay--;
            }

            if(endDelay < 70)                                                                // 让飞机飞向上面速度由慢到快
            {
                if((playerY + 10) > 0)
                {
                    // The climb speeds up as endDelay falls: at endDelay 50 it is 2 px per frame,
                    // and at 0 it is 7.
                    playerY -= (70 - endDelay) / 10;
                }
            }

            // Ends when the count runs out or the plane is 10 px past the top.
            if((endDelay <= 0) || ((playerY + 10) < 0))
            {
                if(stage < 4)
                {
                    // Saved after the increment, so the save holds the next stage.
                    stage++;
                    saveProgress();
                    setState((byte) 7);

                    return;
                }

                // After stage 4 the run ends as won.
                setState((byte) 6);                                                            // 胜利状态
                updateHighScores();
            }
        }
    }

    private void drawPlayer(Graphics g)
    {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        // Draws the plane, and also advances the entry banner and the death fall, so respawning
        // happens from paint.
        if(alive)
        {
            if(entering)
            {
                // entryDelay starts at 10, so the banner stays still for about 20 frames, then
                // rises 1 px per frame, and 6 px per frame once it reaches 60.
                entryDelay++;

                if(entryDelay >= 60)
                {
                    entryOffset += 5;
                }

                if(entryDelay < 30)
                {
                    dg.drawImage(startImg, playerX, playerY - 20, Graphics.VCENTER | Graphics.HCENTER, 0);
                    dg.drawImage(startImg, playerX + startImg.getWidth(), playerY - 20, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
                }
                else
                {
                    entryOffset++;
                    dg.drawImage(startImg, playerX, playerY - 20 - entryOffset, Graphics.VCENTER
                            | Graphics.HCENTER, 0);
                    dg.drawImage(startImg, playerX + startImg.getWidth(), playerY - 20 - entryOffset, Graphics.VCENTER
                            | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL);
                }

                // During entry the plane is drawn on every frame, without the blink.
                dg.drawImage(playerImgs[1], playerX, playerY, Graphics.VCENTER | Graphics.HCENTER, 0);
                dg.drawImage(shadowImgs[0], playerX + 5, playerY + 20, Graphics.VCENTER | Graphics.HCENTER, 0);

                return;
            }

            // While invulnerable, the plane is drawn only when invincibleTimer is a multiple of 3,
            // which makes it blink.
            if((invincibleTimer > 0) && ((invincibleTimer % 3) == 0))
            {
                if(moveLeft)
                {
                    dg.drawImage(shadowImgs[1], playerX + 5, playerY + 20, Graphics.VCENTER | Graphics.HCENTER, 0); // 画玩家飞机的影子
                    dg.drawImage(playerImgs[0], playerX, playerY, Graphics.VCENTER | Graphics.HCENTER, 0);                // 左转图像
                    g.drawRegion(sideFireImg, 0, 0, sideFireImg.getWidth(), (sideFireImg.getHeight() / 2), Sprite.TRANS_MIRROR, (playerX + 10), playerY + 5,
                            Graphics.VCENTER | Graphics.HCENTER);
                }
                else if(moveRight)
                {
                    dg.drawImage(shadowImgs[1], playerX + 5, playerY + 20, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL); // 画玩家飞机的影子
                    dg.drawImage(playerImgs[2], playerX, playerY, Graphics.VCENTER | Graphics.HCENTER, 0);                // 右转图像
                    g.drawRegion(sideFireImg, 0, 0, sideFireImg.getWidth(), (sideFireImg.getHeight() / 2), Sprite.TRANS_NONE, (playerX - 10),
                            playerY + 5, Graphics.VCENTER | Graphics.HCENTER);
                }
                else
                {
                    dg.drawImage(shadowImgs[0], playerX + 5, playerY + 20, Graphics.VCENTER | Graphics.HCENTER, 0); // 画玩家飞机的影子
                    dg.drawImage(playerImgs[1], playerX, playerY, Graphics.VCENTER | Graphics.HCENTER, 0);                // 直飞图像
                }
            }
            else if(invincibleTimer <= 0)
            {
                if(moveLeft)
                {
                    dg.drawImage(shadowImgs[1], playerX + 5, playerY + 20, Graphics.VCENTER | Graphics.HCENTER, 0); // 画玩家飞机的影子
                    dg.drawImage(playerImgs[0], playerX, playerY, Graphics.VCENTER | Graphics.HCENTER, 0);                // 左转图像
                }
                else if(moveRight)
                {
                    dg.drawImage(shadowImgs[1], playerX + 5, playerY + 20, Graphics.VCENTER | Graphics.HCENTER, DirectGraphics.FLIP_HORIZONTAL); // 画玩家飞机的影子
                    dg.drawImage(playerImgs[2], playerX, playerY, Graphics.VCENTER | Graphics.HCENTER, 0);                    // 右转图像
                }
                else
                {
                    dg.drawImage(shadowImgs[0], playerX + 5, playerY + 20, Graphics.VCENTER | Graphics.HCENTER, 0); // 画玩家飞机的影子
                    dg.drawImage(playerImgs[1], playerX, playerY, Graphics.VCENTER | Graphics.HCENTER, 0);                // 直飞图像
                }
            }

            // Side pods appear at level 2 and up, 15 px to each side. Weapon 2 uses pod image 2;
            // the others use their own index.
            if(weaponLevel >= 2)
            {
                if(weaponType == 2)
                {
                    dg.drawImage(subShotImgs[2], playerX - 15, playerY, Graphics.VCENTER | Graphics.HCENTER, 0);                    // 左侧副武器
                    dg.drawImage(subShotImgs[2], playerX + 15, playerY, Graphics.VCENTER | Graphics.HCENTER, 0);                // 右侧副武器

                    return;
                }

                dg.drawImage(subShotImgs[weaponType], playerX - 15, playerY, Graphics.VCENTER | Graphics.HCENTER, 0);            // 左侧副武器
                dg.drawImage(subShotImgs[weaponType], playerX + 15, playerY, Graphics.VCENTER | Graphics.HCENTER, 0);            // 右侧副武器

                return;
            }
        }
        else
        {
            // Frames 0 to 17 play the explosion and sink 1 px each. Frames 18 to 39 fall
            // respawnTimer - 1 px, faster each frame.
            if(respawnTimer < 40)                                                                                            // 爆炸坠落动画
            {
                if(respawnTimer < 18)
                {
                    drawExplosionOne(g, respawnTimer, playerX, playerY);
                    playerY++;
                }
                else
                {
                    playerY += respawnTimer - 1;
                }

                respawnTimer++;

                return;
            }

            // With no lives left nothing is drawn, and drawGameOver takes over.
            if(lives > 0)
            {
                resetPlayer();
            }
        }
    }

    private void movePlayer()
    {
        if(entering)                                                                                                         // 入场动画完成后可操作
        {
            enterTick++;

            // Rises 2 px on ticks 1 to 39, which is 78 px, from 340 to 262, then holds until tick
            // 100 before control returns.
            if(enterTick < 40)
            {
                playerY -= 2;
            }

            if(enterTick < 100)
            {
                return;
            }

            entering = false;
            enterTick = 0;
            entryDelay = 10;
            entryOffset = 0;

            return;
        }

        // The respawn climb overrides input. climbTimer itself is counted down in updatePlayer.
        if(climbTimer > 0)
        {
            playerY -= 4;

            return;
        }

        if(alive == true)
        {
            if(climbTimer <= 0)
            {
                if(moveUp)                                                                                                // 根据输入的方向键移动
                {
                    // The bounds keep the plane's centre within 10 px of the top and bottom and 7
                    // px of the sides. The step is applied before the next frame's clamp, so the
                    // centre can pass a bound by up to 2 px for one frame: y 12 moving up becomes
                    // 9, then 10.
                    if(playerY <= 10)
                    {
                        playerY = 10;
                    }
                    else
                    {
                        playerY -= moveSpeed;
                    }
                }

                if(moveDown)
                {
                    if(playerY >= (screenH - 10))
                    {
                        playerY = screenH - 10;
                    }
                    else
                    {
                        playerY += moveSpeed;
                    }
                }

                if(moveLeft)
                {
                    if(playerX <= 7)
                    {
                        playerX = 7;
                    }
                    else
                    {
                        playerX -= moveSpeed;
                    }
                }

                if(moveRight)
                {
                    if(playerX >= (screenW - 7))
                    {
                        playerX = screenW - 7;
                    }
                    else
                    {
                        playerX += moveSpeed;
                    }
                }
            }
        }
    }

    /**
     * 用数字图片绘制数字字符串，kind为1时绘制
     */
    private void drawNumber(Graphics g, int kind, String num, int locx, int locy)
    {
        // Draws each character as one glyphW-wide cell of numImg by clipping. A one-character
        // string's hashCode is its char code, so index - 16 is the digit: for '7' the image is
        // shifted left 7 × glyphW, which puts cell 7 in the clip. Kinds other than 1 draw nothing.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        for(int i = 0; i < num.length(); i++)
        {
            String digit = num.substring(i, i + 1);
            int code = digit.hashCode();
            int tempX = locx + (i * (glyphW + glyphGap));
            int index = code - 32;

            if(kind == 1)
            {
                g.setClip(tempX, locy, glyphW, numImg.getHeight());
                dg.drawImage(numImg, tempX - (index - 16) * glyphW, locy, Graphics.TOP | Graphics.LEFT, 0);
            }
        }

        // Resets the clip to the full screen, which also ends the HP bar clip that drawHud sets.
        g.setClip(0, 0, screenW, screenH);
    }

    /*
     * 画HUD方法
     */
    private void drawHud(Graphics g)
    {
        // Item image at bottom left, lives and bomb counts along the bottom row, score at top
        // left.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        g.setColor(0xffffff);
        dg.drawImage(propImg, 10 + hudOffsetX, (screenH - hudOffsetY - propImg.getHeight()) - 10, Graphics.TOP | Graphics.LEFT, 0);
        dg.drawImage(lifeImg, 50 + hudOffsetX, (screenH - hudOffsetY) - 18, Graphics.TOP | Graphics.LEFT, 0);
        dg.drawImage(timesSignImg, 63 + hudOffsetX, (screenH - hudOffsetY) - 18, Graphics.TOP | Graphics.LEFT, 0);
        // The clip width scales with hp: at hp 50 only half of the bar image shows.
        g.setClip(10 + hudOffsetX, (screenH - hudOffsetY - 1 - hpBarImg.getHeight()) - 10, (hpBarImg.getWidth() * hp) / 100, hpBarImg.getHeight());
        dg.drawImage(hpBarImg, 11 + hudOffsetX, (screenH - hpBarImg.getHeight() - 11) - hudOffsetY, Graphics.TOP | Graphics.LEFT, 0);

        // The count shows spare planes, lives - 1, and never goes below 0.
        if((lives - 1) < 0)
        {
            drawNumber(g, 1, "0", 70 + hudOffsetX, (screenH - hudOffsetY) - 18);
        }
        else
        {
            drawNumber(g, 1, (lives - 1) + "", 70 + hudOffsetX, (screenH - hudOffsetY) - 18);
        }

        drawNumber(g, 1, (score) + "", 5 + hudOffsetX, 1);
        dg.drawImage(boomIconImgs[0], 120 + hudOffsetX, (screenH - hudOffsetY) - 18, Graphics.TOP | Graphics.LEFT, 0);
        dg.drawImage(timesSignImg, 120 + 20 + hudOffsetX, (screenH - hudOffsetY) - 18, Graphics.TOP | Graphics.LEFT, 0);

        if(bombs > 0)
        {
            drawNumber(g, 1, (bombs) + "", 120 + 30 + hudOffsetX, (screenH - hudOffsetY) - 18);
        }
        else
        {
            // Zero bombs is shown as two zeros.
            drawNumber(g, 1, "00", 120 + 30 + hudOffsetX, (screenH - hudOffsetY) - 18);
        }
    }

    private static void drawExplosionOne(Graphics g, int c, int x, int y)
    {
        // explosionImg is a strip of 6 frames, and step c shows frame c / 3, so c = 10 shows frame 3.
        // Steps outside 0..17 draw nothing.
        if((c >= 0) && (c < 18))
        {
            g.drawRegion(explosionImg, (((c / 3) * explosionImg.getWidth()) / 6), 0, (explosionImg.getWidth() / 6), explosionImg.getHeight(), Sprite.TRANS_NONE, x, y,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Same frame mapping as drawExplosionOne.
     */
    private static void drawExplosionTwo(Graphics g, int c, int x, int y)
    {
        if((c >= 0) && (c < 18))
        {
            g.drawRegion(explosionImg, (((c / 3) * explosionImg.getWidth()) / 6), 0, (explosionImg.getWidth() / 6), explosionImg.getHeight(), Sprite.TRANS_NONE, x, y,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Same frame mapping as drawExplosionOne.
     */
    private static void drawExplosionThree(Graphics g, int c, int x, int y)
    {
        if((c >= 0) && (c < 18))
        {
            g.drawRegion(explosionImg, (((c / 3) * explosionImg.getWidth()) / 6), 0, (explosionImg.getWidth() / 6), explosionImg.getHeight(), Sprite.TRANS_NONE, x, y,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /*
     * 拾取道具：武器道具升级武器，道具3增加炸弹
     */
    private void collectItem(int type)
    {
        // Types 0 to 2 are weapon items. The current weapon's type raises the level up to 4; at
        // level 4 it adds 1000 straight to score, without addScore's extra-life check. Any other
        // weapon type sets weaponType to 2 and keeps the level. Type 3 adds a bomb with no upper
        // limit.
        if(type < 3)
        {
            if(weaponType == type)                                                                                         // 与当前武器相同则提高级别
            {
                if(weaponLevel >= 4)                                                                                    // 如果等级为4或以上，则分数+1000
                {
                    score += 1000;

                    return;
                }

                weaponLevel++;

                return;
            }

            weaponType = 2;

            return;
        }

        if(type == 3)
        {
            bombs++;

            return;
        }
    }

    /**
     * Fills the screen in a colour chosen by the current weapon, and leaves white as the current
     * colour.
     */
    private void drawBombFlash(Graphics g)
    {
        switch(weaponType)
        {
        case 0:
            g.setColor(0xCDF3FA);
            break;

        case 1:
            g.setColor(0xCFFFAC);
            break;

        case 2:
            g.setColor(0xFCF18F);
            break;

        default:
            break;
        }

        g.fillRect(0, 0, screenW, screenH);
        g.setColor(0xffffff);
    }

    private void fireBomb()
    {
        // Only one bomb at a time. Firing also sets invincibleTimer to 50, and playerHit ignores hits
        // during those frames.
        if((bombs > 0) && alive && (!bombActive[0]) && (!bombActive[1]) && (!bombActive[2]))
        {
            invincibleTimer = 50;
            bombTimer = 0;
            bombs--;
            // The bomb kind follows the current weapon. This entry is what updatePlayer and
            // checkPlayerBulletHits check to end it.
            bombActive[weaponType] = true;

            switch(weaponType)
            {
            // Weapon 0 bomb: five type 3 shots, placed above, on, left of, right of and below the
            // plane. Type 3 and 4 shots are never drawn; while their bomb lasts they hurt every
            // enemy each frame.
            case 0:
                spawnBullet(3, 0, -10, playerX, playerY - 90);
                spawnBullet(3, 0, -2, playerX, playerY);
                spawnBullet(3, -10, -2, playerX - 50, playerY);
                spawnBullet(3, 10, -2, playerX + 50, playerY);
                spawnBullet(3, 0, 10, playerX, playerY + 90);

                return;

            case 1:
                // Weapon 1 bomb: a single type 4 shot 90 px above the plane.
                spawnBullet(4, 0, 0, playerX, playerY - 90);

                return;

            case 2:

                // These start up to 190 px below the screen and climb. checkPlayerBulletHits frees
                // each one 66 px above the top.
                spawnBullet(5, 0, -10, screenW / 5, screenH + 66);
                spawnBullet(5, 0, -15, (screenW / 5) * 4, screenH + 132);
                spawnBullet(5, 0, 0, (screenW / 5) * 2, screenH + 150);
                spawnBullet(5, 0, -5, (screenW / 5) * 3, screenH + 150);
                spawnBullet(5, 0, -10, screenW / 5 + 15, screenH + 190);

                break;

            default:
                break;
            }
        }
    }

    /**
     * Weapons 0 and 1 fire two side shots every 10 frames. Weapon 2 fires two every 5 frames, in a
     * staggered pattern.
     */
    private void fireSubWeapon()
    {
        switch(weaponType)
        {
        case 0:
            spawnBullet(10, 0, -30, playerX - 10, playerY);
            spawnBullet(10, 0, -30, playerX + 10, playerY);
            shootDelay = 10;

            return;

        case 1:
            spawnBullet(11, 0, -30, playerX - 10, playerY);
            spawnBullet(11, 0, -30, playerX + 10, playerY);
            shootDelay = 10;

            return;

        case 2:
            // shotIndex runs 1, 2, 3, 4, 0. Both 4 and 0 give pattern 0, so the five volleys use
            // patterns 1, 2, 3, 0, 0.
            shotIndex++;

            if(shotIndex > 4)
            {
                shotIndex = 0;
            }

            if((shotIndex % 4) == 0)
            {
                spawnBullet(12, 0, -50, playerX - 15, playerY - 6);
                spawnBullet(12, 0, -50, playerX + 15, playerY - 6);
            }
            else if((shotIndex % 4) == 1)
            {
                spawnBullet(12, 0, -50, playerX - 10, playerY - 9);
                spawnBullet(12, 0, -50, playerX + 10, playerY - 3);
            }
            else if((shotIndex % 4) == 2)
            {
                spawnBullet(12, 0, -50, playerX - 5, playerY - 12);
                spawnBullet(12, 0, -50, playerX + 5, playerY);
            }
            else
            {
                spawnBullet(12, 0, -50, playerX + 10, playerY - 9);
                spawnBullet(12, 0, -50, playerX - 10, playerY - 3);
            }

            shootDelay = 5;

            break;

        default:
            break;
        }
    }

    /*
     * 玩家被击中：掉落道具、减命
     */
    private void playerHit()
    {
        // invincibleTimer is the invulnerability count: while it is above 0, a hit is ignored
        // entirely.
        if(invincibleTimer <= 0)
        {
            // Level 1 or 2 drops one item of the current weapon; level 3 or 4 drops two. A player
            // holding 3 or more bombs also drops a bomb item. Then a life is lost and the weapon
            // drops to level 1, and drawPlayer plays the death and the respawn.
            switch(weaponLevel)
            {
            case 1:
            case 2:
                spawnItem(weaponType, playerX, playerY - 30);

                break;

            case 3:
            case 4:
                spawnItem(weaponType, playerX - 20, playerY - 50);
                spawnItem(weaponType, playerX + 10, playerY - 30);

                break;

            default:
                break;
            }

            if(bombs >= 3)
            {
                spawnItem(3, playerX, playerY - 50);
            }

            lives--;
            alive = false;
            weaponLevel = 1;
        }
    }

    /**
     * 生成玩家子弹，坐标按10倍精度保存
     */
    private void spawnBullet(int type, int vx, int vy, int x, int y)
    {
        // No shots while the plane is dead. Takes the first free slot of the 40; when all are in
        // use, the shot is dropped.
        if(!alive)
        {
            return;
        }

        for(int i = 0; i < 40; i++)
        {
            if(bulletActive[i])
            {
                continue;
            }

            bulletActive[i] = true;
            bulletType[i] = type;
            bulletVX[i] = vx;
            bulletVY[i] = vy;
            // Stored times 10 to keep fractions of a pixel in ints.
            bulletX[i] = x * 10;
            bulletY[i] = y * 10;

            return;
        }
    }

    /**
     * 按武器类型和等级发射主武器
     */
    private void spawnPlayerShots()
    {
        // The pattern depends on weapon and level, with more shots and a wider spread at higher
        // levels. Velocities are in tenths of a pixel per frame, so vx -10 drifts 1 px left per
        // frame.
        switch(weaponType)
        {
        case 0:
            switch(weaponLevel)
            {
            case 1:
                spawnBullet(0, -10, -90, playerX - 5, playerY - 10);
                spawnBullet(0, 10, -90, playerX + 5, playerY - 10);
                // With shootTimer at 3, the next volley fires when it passes 0, four frames later;
                // level 4's value of 2 gives a volley every 3 frames.
                shootTimer = 3;

                return;

            case 2:
                spawnBullet(0, -15, -100, playerX - 5, playerY - 10);
                spawnBullet(0, 0, -100, playerX, playerY - 10);
                spawnBullet(0, 15, -100, playerX + 5, playerY - 10);
                shootTimer = 3;

                return;

            case 3:
                spawnBullet(0, -20, -100, playerX - 10, playerY - 8);
                spawnBullet(0, -5, -110, playerX - 5, playerY - 10);
                spawnBullet(0, 5, -110, playerX + 5, playerY - 10);
                spawnBullet(0, 20, -100, playerX + 10, playerY - 8);
                shootTimer = 3;

                return;

            case 4:
                spawnBullet(0, 0, -120, playerX, playerY - 10);
                spawnBullet(0, -15, -120, playerX - 7, playerY - 8);
                spawnBullet(0, 15, -120, playerX + 7, playerY - 8);
                spawnBullet(0, -25, -110, playerX - 14, playerY - 6);
                spawnBullet(0, 25, -110, playerX + 14, playerY - 6);
                shootTimer = 2;

                return;

            default:
                return;
            }

        case 1:
            if(weaponLevel == 1)
            {
                spawnBullet(2, -10, -90, playerX - 5, playerY - 10);
                spawnBullet(2, 10, -90, playerX + 5, playerY - 10);
                shootTimer = 3;

                return;
            }

            if(weaponLevel == 2)
            {
                spawnBullet(2, -15, -100, playerX - 5, playerY - 10);
                spawnBullet(2, 0, -100, playerX, playerY - 10);
                spawnBullet(2, 15, -100, playerX + 5, playerY - 10);
                shootTimer = 3;

                return;
            }

            if(weaponLevel == 3)
            {
                spawnBullet(2, -20, -100, playerX - 10, playerY - 8);
                spawnBullet(2, -5, -110, playerX - 5, playerY - 10);
                spawnBullet(2, 5, -110, playerX + 5, playerY - 10);
                spawnBullet(2, 20, -100, playerX + 10, playerY - 8);
                shootTimer = 3;

                return;
            }

            if(weaponLevel == 4)
            {
                spawnBullet(2, 0, -120, playerX, playerY - 10);
                spawnBullet(2, -15, -120, playerX - 7, playerY - 8);
                spawnBullet(2, 15, -120, playerX + 7, playerY - 8);
                spawnBullet(2, -25, -110, playerX - 14, playerY - 6);
                spawnBullet(2, 25, -110, playerX + 14, playerY - 6);
                shootTimer = 2;

                return;
            }

            break;

        case 2:
            switch(weaponLevel)
            {
            case 1:
                spawnBullet(1, 0, -110, playerX - 3, playerY - 19);
                spawnBullet(1, 0, -110, playerX + 3, playerY - 19);
                shootTimer = 3;

                return;

            case 2:
                spawnBullet(1, 0, -120, playerX - 2, playerY - 19);
                spawnBullet(1, 0, -120, playerX + 2, playerY - 19);
                spawnBullet(1, 0, -110, playerX - 5, playerY - 17);
                spawnBullet(1, 0, -110, playerX + 5, playerY - 17);
                shootTimer = 3;

                return;

            case 3:

                spawnBullet(1, 0, -120, playerX, playerY - 19);
                spawnBullet(1, 0, -120, playerX - 3, playerY - 17);
                spawnBullet(1, 0, -120, playerX + 3, playerY - 17);
                spawnBullet(1, 0, -110, playerX - 6, playerY - 14);
                spawnBullet(1, 0, -110, playerX + 6, playerY - 14);
                shootTimer = 3;

                return;

            case 4:
                spawnBullet(1, 0, -130, playerX, playerY - 19);
                spawnBullet(1, 0, -130, playerX - 3, playerY - 17);
                spawnBullet(1, 0, -130, playerX + 3, playerY - 17);
                spawnBullet(1, 0, -115, playerX - 6, playerY - 14);
                spawnBullet(1, 0, -115, playerX + 6, playerY - 14);
                spawnBullet(1, 0, -115, playerX - 9, playerY - 11);
                spawnBullet(1, 0, -115, playerX + 9, playerY - 11);
                shootTimer = 2;

                return;

            default:
                return;
            }

        default:
            break;
        }
    }

    /**
     * 更新子弹
     */
    private void updateBullets()
    {
        // Moves every live shot by its velocity; removal and hits are handled in
        // checkPlayerBulletHits.
        for(int i = 40 - 1; i >= 0; i--)
        {
            if(bulletActive[i])
            {
                if((bulletType[i] == 10) || (bulletType[i] == 11) || (bulletType[i] == 12))
                {
                    // -2 tenths per frame: a side shot that starts at -30 moves 3 px, then 3.2,
                    // then 3.4 and so on.
                    bulletVY[i] -= 2;                                                                                                // 副武器子弹加速
                }

                if(bulletType[i] == 5)
                {
                    // A bomb column speeds up by an amount set by its slot: slots 0, 5, 10 and so
                    // on add 1, and other slots add i % 5, from 1 to 4.
                    bulletVY[i] -= (i % 5 == 0) ? 1 : (i % 5);
                }

                bulletX[i] += bulletVX[i];
                bulletY[i] += bulletVY[i];
            }
        }
    }

    /*
     * 玩家子弹与敌人、Boss的命中检测
     */
    private void checkPlayerBulletHits(Graphics g)
    {
        // Runs from paint, inside drawPlayerShots, once per frame, and may draw hit sparks onto g.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        int b;

        // Cleared here and set again below by every live type 5 bullet. The third bomb therefore
        // stays active exactly while one of its shots is still on screen. The other two bombs end
        // on bombTimer in updatePlayer.
        bombActive[2] = false;

        for(int i = 0; i < 40; i++)
        {
            if(bulletActive[i])
            {
                switch(bulletType[i])
                {
                case 0:
                case 1:
                case 2:
                case 10:
                case 11:
                case 12:
                    // Normal shots are dropped when more than 10 px above the top or past either
                    // side.
                    if(((bulletY[i] / 10) < -10) || ((bulletX[i] / 10) < 0) || ((bulletX[i] / 10) > screenW))
                    {
                        bulletActive[i] = false;
                        break;
                    }

                    for(b = 0; b < 20; b++)
                    {
                        // Box test on half sizes: a shot hits when |dx| ≤ w/2 and |dy| ≤ h/2 of
                        // the enemy.
                        if(enemyActive[b] && (Math.abs((bulletX[i] / 10) - enemyX[b]) <= ((enemyW[b]) >> 1))
                                && (Math.abs((bulletY[i] / 10) - enemyY[b]) <= ((enemyH[b]) >> 1)))
                        {
                            bulletActive[i] = false;

                            // Health 6 takes two hits: the first brings it to 0 and the second
                            // kills.
                            if(enemyHp[b] <= 0)
                            {
                                killEnemy(b);
                            }
                            else
                            {
                                enemyHitFlag[b] = true;
                                enemyHp[b] -= 6;

                                if((frameCounter % 4) < 2)
                                {
                                    dg.drawImage(hitImgs[0], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                                }
                                else
                                {
                                    dg.drawImage(hitImgs[1], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                                }
                            }
                        }
                    }

                    // 当前Boss命中检测
                    if(currentBoss.visible && currentBoss.entered)
                    {
                        // The boss box comes from bossShotHitBox[bossType - 1], centred on the boss,
                        // and each hit costs 6.
                        if(Math.abs((bulletX[i] / 10) - currentBoss.centerX) <= bossShotHitBox[currentBoss.bossType - 1][0]
                                && Math.abs((bulletY[i] / 10) - currentBoss.centerY) <= bossShotHitBox[currentBoss.bossType - 1][1])
                        {
                            bulletActive[i] = false;
                            BossActor.takeDamageFor(currentBoss, 6);

                            if((frameCounter % 4) < 2)
                            {
                                dg.drawImage(hitImgs[0], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                            }
                            else
                            {
                                dg.drawImage(hitImgs[1], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                            }
                        }
                    }

                    break;

                case 3:
                case 4:
                    // 炸弹伤害全部敌人
                    if(bombActive[bulletType[i] - 3] == false)
                    {
                        bulletActive[i] = false;

                        break;
                    }

                    // Every live enemy is hurt each frame, wherever it is on the screen.
                    for(b = 0; b < 20; b++)
                    {
                        if(enemyActive[b])
                        {
                            if(enemyHp[b] <= 0)
                            {
                                killEnemy(b);
                            }
                            else
                            {
                                enemyHitFlag[b] = true;
                                enemyHp[b] -= 6;
                            }
                        }
                    }

                    // 炸弹与当前Boss的碰撞
                    if(currentBoss.visible && currentBoss.entered)
                    {
                        // A bomb shot hits the boss from 48 px further away than a normal shot.
                        if(Math.abs((bulletX[i] / 10) - currentBoss.centerX) <= bossShotHitBox[currentBoss.bossType - 1][0] + 48
                                && Math.abs((bulletY[i] / 10) - currentBoss.centerY) <= bossShotHitBox[currentBoss.bossType - 1][1] + 48)
                        {
                            BossActor.takeDamageFor(currentBoss, 6);
                        }
                    }

                    break;

                case 5:
                    // sa3子弹命中检测
                    bombActive[2] = true;

                    // A column is freed once it is 66 px above the top.
                    if((bulletY[i] / 10) + 66 < 0)
                    {
                        bulletActive[i] = false;

                        break;
                    }

                    for(b = 0; b < 20; b++)
                    {
                        if(enemyActive[b])
                        {
                            // A column's box is 8 px wider and 66 px taller on each side than the
                            // enemy, and against the boss it deals 18 per frame.
                            if(Math.abs((bulletX[i] / 10) - enemyX[b]) <= ((enemyW[b] >> 1) + 8) && Math.abs((bulletY[i] / 10) - enemyY[b]) <= ((enemyH[b] >> 1) + 66))
                            {
                                if(enemyHp[b] <= 0)
                                {
                                    killEnemy(b);
                                }
                                else
                                {
                                    enemyHitFlag[b] = true;
                                    enemyHp[b] -= 6;
                                }
                            }
                        }
                    }

                    if(currentBoss.visible && currentBoss.entered)
                    {
                        if(Math.abs((bulletX[i] / 10) - currentBoss.centerX) <= bossShotHitBox[currentBoss.bossType - 1][0] + 8
                                && Math.abs((bulletY[i] / 10) - currentBoss.centerY) <= bossShotHitBox[currentBoss.bossType - 1][1] + 66)
                        {
                            BossActor.takeDamageFor(currentBoss, 18);
                        }
                    }

                    break;

                default:
                    break;
                }
            }
        }
    }

    private void drawPlayerShots(Graphics g)
    {
        // Hit tests run first, even while shots are hidden during entry, death or stage end.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        g.setClip(0, 0, screenW, screenH);
        checkPlayerBulletHits(g);

        if(alive && !entering && !stageClear)
        {
            for(int i = 0; i < 40; i++)
            {
                if(bulletActive[i])
                {
                    switch(bulletType[i])
                    {
                    case 0:
                        dg.drawImage(shot1Imgs[0], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                        break;

                    case 1:
                        // Weapon 2's main shot image changes at level 2.
                        if(weaponLevel < 2)
                        {
                            dg.drawImage(shot2Imgs[0], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                        }
                        else
                        {
                            dg.drawImage(shot2Imgs[1], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                        }

                        break;

                    case 2:
                        dg.drawImage(fireImgs[0], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                        break;

                    case 5:
                        dg.drawImage(bombShotImgs[0], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                        break;

                    case 10:
                        dg.drawImage(subShotDanImgs[0], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                        break;

                    case 11:
                        dg.drawImage(subShotDanImgs[1], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                        break;

                    case 12:
                        dg.drawImage(subShotDanImgs[3], bulletX[i] / 10, bulletY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                        break;

                    default:
                        break;
                    }
                }
            }
        }

        g.setClip(0, 0, screenW, screenH);
    }

    /*
     * 加分，达到分数档次时奖命
     */
    private void addScore(int points)
    {
        // Grants at most one life per call. Example: going from 150000 to 210000 passes 200000, so
        // extraLifeLevel becomes 1 and a life is added; the next threshold is 800000.
        score += points;

        // A score below the first threshold, as after a new game, restarts the awards.
        if((score < extraLifeScores[0]) && (extraLifeLevel != 0))
        {
            extraLifeLevel = 0;
        }

        if(extraLifeLevel < extraLifeScores.length && score >= extraLifeScores[extraLifeLevel])
        {
            extraLifeLevel += 1;
            lives++;
        }
    }

    private static void drawOutlinedText(Graphics g, String text, int x, int y, int textColor, int outlineColor, int anchor)
    {
        // Draws the text nine times in the outline colour, at every one-pixel offset, then once on
        // top in the text colour.
        g.setColor(outlineColor);

        for(byte dx = -1; dx <= 1; dx++)
        {
            for(byte dy = -1; dy <= 1; dy++)
            {
                g.drawString(text, x + dx, y + dy, anchor);
            }
        }

        g.setColor(textColor);
        g.drawString(text, x, y, anchor);
    }

    /*
     * 按舞台脚本出怪，脚本结束后Boss出场
     */
    private void updateStageScript()
    {
        if(!stageLoaded)                                                                                                     // 首次调用时加载脚本
        {
            switch(stage)
            {
            case 1:

                // Each array entry is one script step, 30 frameTicks apart, and 0 is an empty
                // step. The values are wave codes for spawnWave, not enemy types.
                int[] stage_1 = new int[68];
                stage_1[3] = 45;
                stage_1[5] = 13;
                stage_1[7] = 13;
                stage_1[9] = 44;
                stage_1[12] = 46;
                stage_1[16] = 40;
                stage_1[18] = 42;
                stage_1[20] = 43;
                stage_1[23] = 43;
                stage_1[24] = 45;
                stage_1[28] = 49;
                stage_1[30] = 43;
                stage_1[32] = 13;
                stage_1[36] = 46;
                stage_1[39] = 40;
                stage_1[42] = 13;
                stage_1[45] = 13;
                stage_1[48] = 40;
                stage_1[50] = 41;
                stage_1[52] = 49;
                stage_1[54] = 43;
                stage_1[58] = 42;
                stage_1[61] = 41;
                stage_1[62] = 41;
                stage_1[64] = 40;

                stageScript = stage_1;
                break;

            case 2:
                int[] stage_2 = new int[110];

                stage_2[2] = 16;

                stage_2[3] = 12;
                stage_2[5] = 20;

                stage_2[8] = 46;

                stage_2[9] = 16;
                stage_2[11] = 11;
                stage_2[12] = 12;
                stage_2[13] = 14;

                stage_2[14] = 46;

                stage_2[17] = 18;
                stage_2[19] = 19;
                stage_2[21] = 20;
                stage_2[22] = 15;

                stage_2[25] = 18;
                stage_2[26] = 18;
                stage_2[27] = 18;

                stage_2[29] = 46;

                stage_2[31] = 19;
                stage_2[32] = 20;
                stage_2[33] = 18;
                stage_2[34] = 20;
                stage_2[35] = 13;

                stage_2[37] = 11;
                stage_2[38] = 20;

                stage_2[41] = 16;

                stage_2[44] = 46;
                stage_2[45] = 12;
                stage_2[46] = 11;

                stage_2[47] = 46;

                stage_2[48] = 18;
                stage_2[49] = 20;
                stage_2[52] = 18;
                stage_2[53] = 18;
                stage_2[54] = 19;
                stage_2[55] = 19;
                stage_2[56] = 18;

                stage_2[58] = 11;
                stage_2[61] = 12;
                stage_2[62] = 11;

                stage_2[63] = 46;

                stage_2[65] = 20;
                stage_2[67] = 18;
                stage_2[68] = 15;
                stage_2[71] = 18;
                stage_2[72] = 11;

                stage_2[74] = 13;
                stage_2[76] = 13;
                stage_2[78] = 16;

                stage_2[81] = 15;
                stage_2[83] = 11;
                stage_2[84] = 12;
                stage_2[85] = 11;

                stage_2[86] = 46;

                stage_2[87] = 11;
                stage_2[91] = 18;
                stage_2[92] = 12;
                stage_2[93] = 11;
                stage_2[94] = 12;
                stage_2[95] = 11;

                stage_2[96] = 46;

                stage_2[97] = 12;
                stage_2[99] = 19;
                stage_2[101] = 20;
                stage_2[103] = 13;
                stage_2[105] = 14;
                stage_2[107] = 18;

                stageScript = stage_2;

                break;
            case 3:
                int[] stage_3 = new int[120];

                stage_3[1] = 50;
                stage_3[2] = 51;

                stage_3[5] = 50;

                stage_3[6] = 51;
                stage_3[8] = 51;
                stage_3[11] = 50;

                stage_3[13] = 58;
                stage_3[14] = 50;

                stage_3[16] = 46;
                stage_3[18] = 50;
                stage_3[21] = 51;
                stage_3[22] = 51;

                stage_3[24] = 50;
                stage_3[26] = 51;
                stage_3[28] = 51;
                stage_3[29] = 50;
                stage_3[31] = 50;

                stage_3[32] = 46;

                stage_3[35] = 50;
                stage_3[37] = 50;
                stage_3[39] = 51;
                stage_3[41] = 51;

                stage_3[42] = 58;

                stage_3[43] = 46;

                stage_3[44] = 51;
                stage_3[47] = 59;
                stage_3[48] = 50;
                stage_3[49] = 58;
                stage_3[51] = 59;
                stage_3[54] = 51;
                stage_3[57] = 51;
                stage_3[60] = 50;
                stage_3[62] = 51;
                stage_3[64] = 59;
                stage_3[66] = 51;
                stage_3[68] = 58;
                stage_3[71] = 58;
                stage_3[73] = 51;
                stage_3[75] = 59;
                stage_3[77] = 58;

                stage_3[79] = 46;

                stage_3[81] = 51;
                stage_3[83] = 52;
                stage_3[85] = 51;
                stage_3[87] = 50;
                stage_3[91] = 59;
                stage_3[94] = 50;
                stage_3[95] = 52;
                stage_3[96] = 50;
                stage_3[98] = 51;
                stage_3[101] = 53;
                stage_3[103] = 52;
                stage_3[105] = 51;
                stage_3[108] = 50;
                stage_3[111] = 51;
                stage_3[113] = 52;
                stage_3[114] = 58;

                stageScript = stage_3;

                break;
            case 4:
                int[] stage_4 = new int[16];
                stage_4[2] = 70;
                stage_4[3] = 70;
                stage_4[5] = 70;
                stage_4[6] = 70;
                stage_4[9] = 70;
                stage_4[11] = 70;
                stage_4[13] = 70;
                stageScript = stage_4;
                break;

            default:
                break;
            }

            stageLoaded = true;
            scriptIndex = 0;
            return;
        }

        // Example for stage 1: entries run at frameTicks 31 to 2041, and the call after them, at
        // 2071, brings in the boss. Later calls do nothing, because scriptIndex keeps climbing
        // past the length.
        if(scriptIndex < stageScript.length)
        {
            spawnWave(stageScript[scriptIndex++]);
        }
        else if((scriptIndex++) == stageScript.length)
        {
            bossFight = true;
            currentBoss.visible = true;
        }
    }

    /**
     * 生成敌人的方法
     */
    private void spawnEnemy(int type, int x, int y, int state, int item)
    {
        // Searches from the last slot down for one that is inactive and whose explosion has ended;
        // if none is found, the enemy is not created.
        for(int i = (20 - 1); i >= 0; i--)
        {
            if(!enemyActive[i])
            {
                // 爆炸动画播放完的位置才可复用
                if(enemyHitTimer[i] >= 18)
                {
                    enemyActive[i] = true;
                    enemyHitTimer[i] = 99;
                    enemyTimer[i] = 0;
                    enemyHitFlag[i] = false;
                    enemyFired[i] = false;
                    enemyType[i] = type;
                    enemyX[i] = x;
                    enemyY[i] = y;
                    enemyState[i] = state;
                    enemyDrop[i] = item;
                    enemyVY[i] = enemyVX[i] = 0;

                    if(type == 49)
                    {
                        // Size and health come from the type's image and table entry. Type 49 uses
                        // type 13's; types 43 and 47 use type 40's image and table entry 30. The
                        // image must already be loaded by the stage data slices.
                        enemyW[i] = enemyImgs[13][0].getWidth();
                        enemyH[i] = enemyImgs[13][0].getHeight();
                        enemyHp[i] = enemyHpTable[3];
                        enemyMaxHp[i] = enemyHp[i];
                    }
                    else if((type != 43) && (type != 47))
                    {
                        enemyW[i] = enemyImgs[type][0].getWidth();
                        enemyH[i] = enemyImgs[type][0].getHeight();
                        enemyHp[i] = enemyHpTable[type - 10];
                        enemyMaxHp[i] = enemyHp[i];
                    }
                    else
                    {
                        enemyW[i] = enemyImgs[40][0].getWidth();
                        enemyH[i] = enemyImgs[40][0].getHeight();
                        enemyHp[i] = enemyHpTable[30];
                        enemyMaxHp[i] = enemyHp[i];
                    }

                    return;
                }
            }
        }

    }

    private void spawnEnemyAt(int type, int x, int y, int state)
    {
        spawnEnemy(type, x, y, state, 99);
    }

    private void spawnEnemyWithDrop(int type, int x, int y, int state, int drop)
    {
        spawnEnemy(type, x, y, state, drop);
    }

    /*
     * 按波次编号生成敌人
     */
    private void spawnWave(int wave)
    {
        // Maps a wave code to a fixed or random group of enemies. Codes with no case spawn
        // nothing.
        switch(wave)
        {
        case 0:
            return;

        case 10:
            spawnEnemyAt(10, screenW / 5, -10, 0);
            spawnEnemyAt(10, (screenW / 5) * 2, -60, 0);
            spawnEnemyAt(10, (screenW / 5) * 3, -20, 0);
            spawnEnemyAt(10, (screenW / 5) * 4, -70, 0);
            spawnEnemyAt(10, screenW / 5, -70, 0);

            return;

        case 11:
            spawnEnemyAt(11, screenW / 3, -22, 1);
            spawnEnemyAt(11, (screenW / 3) * 2, -66, 2);

            return;

        case 12:
            spawnEnemyAt(12, screenW >> 2, -23, 1);
            spawnEnemyAt(12, (screenW >> 1), -50, 2);
            spawnEnemyAt(12, (screenW / 3) * 2, -50, 1);

            return;

        case 13:
            spawnEnemyAt(13, -15, 0, 1);
            spawnEnemyAt(13, -45, 0, 1);
            spawnEnemyAt(13, screenW + 15, 0, -1);
            spawnEnemyAt(13, screenW + 45, 0, -1);

            return;

        case 14:
            spawnEnemyWithDrop(13, screenW / 3, -22, 14, 99);

            return;

        case 15:
            spawnEnemyWithDrop(13, (screenW >> 1), -22, 15, 99);

            return;

        case 16:
            spawnEnemyWithDrop(12, (screenW / 3) * 2, -22, 16, 99);

            return;

        case 17:
            spawnEnemyAt(11, screenW / 3, -22, 1);
            spawnEnemyAt(12, (screenW >> 1), -80, 3);
            spawnEnemyAt(11, (screenW / 3) * 2, -66, 2);
            spawnEnemyAt(12, screenW / 3, -22, 2);

            return;

        case 18: {
            // count is 3, 4 or 5, since |nextInt % 3| is 0 to 2.
            byte count = (byte) (Math.abs(random.nextInt() % 3) + 3);

            for(int i = 1; i <= count; i++)
            {
                // Starts 0 to 91 px above the top: nextInt % 70 + 22 lies in -47..91, and its
                // absolute value in 0..91. The start state, 1 to 4, sets the fall speed.
                spawnEnemyAt(12, (screenW / (count + 1)) * i, -Math.abs(random.nextInt() % 70 + 22), Math.abs(random.nextInt() % 4) + 1);
            }

            return;
        }

        case 19: {
            // count is 0 to 2, so this wave may be empty.
            byte count = (byte) Math.abs(random.nextInt() % 3);

            for(int i = 1; i <= count; i++)
            {
                spawnEnemyAt(11, (screenW / (count + 1)) * i, -Math.abs(random.nextInt() % 70 + 22), Math.abs(random.nextInt() % 4) + 1);
            }

            return;
        }

        case 20: {
            byte count = (byte) Math.abs(random.nextInt() % 4);

            for(int i = 1; i <= count; i++)
            {
                // The sign of nextInt picks type 12 or 11, like a coin toss.
                if(random.nextInt() < 0)
                {
                    spawnEnemyAt(12, (screenW / 4) * i, -Math.abs(random.nextInt() % 70 + 22), Math.abs(random.nextInt() % 4) + 1);
                }
                else
                {
                    spawnEnemyAt(11, (screenW / 4) * i, -Math.abs(random.nextInt() % 70 + 22), Math.abs(random.nextInt() % 4) + 1);
                }
            }

            return;
        }

        case 29:
            return;

        case 40:
            spawnEnemyAt(40, screenW >> 2, -20, 0);
            spawnEnemyAt(40, screenW >> 1, 0, 0);
            spawnEnemyAt(40, (screenW >> 2) * 3, -20, 0);

            return;

        case 41:
            spawnEnemyAt(13, -15, -30, 1);
            spawnEnemyAt(13, -75, 0, 1);
            spawnEnemyAt(13, screenW + 15, -30, -1);
            spawnEnemyAt(13, screenW + 45, 0, -1);

            return;

        case 42:
            spawnEnemyAt(41, -20, -20, 0);
            spawnEnemyAt(41, screenW + 20, -20, 1);

            return;

        case 43:
            spawnEnemyAt(42, -30, -30, 0);
            spawnEnemyAt(42, screenW + 30, -30, 1);

            return;

        case 44:
            spawnEnemyAt(43, -30, screenH + 30, 0);
            spawnEnemyAt(43, screenW + 30, screenH + 30, 1);

            return;

        case 45:
            spawnEnemyAt(40, 5, -30, 0);
            spawnEnemyAt(40, (screenW >> 2) * 3, -20, 0);
            spawnEnemyAt(40, screenW - 5, -30, 0);
            spawnEnemyAt(40, screenW >> 2, -20, 0);

            return;

        case 46:
            // Carrier type 46 drops an item of the player's current weapon.
            spawnEnemyWithDrop(46, screenW / 3, 0, 0, weaponType);

            return;

        case 47:
            spawnEnemyWithDrop(46, (screenW / 3) * 2, 0, 0, weaponType);

            return;

        case 48:
            spawnEnemyWithDrop(46, (screenW >> 1), 0, 0, weaponType);

            return;

        case 49:
            spawnEnemyAt(49, screenW >> 2, 0, 0);
            spawnEnemyAt(49, (screenW >> 1), -30, 0);
            spawnEnemyAt(49, (screenW >> 2) * 3, -20, 0);

            return;

        case 50:
            spawnEnemyAt(50, screenW >> 2, -36, 2);
            spawnEnemyAt(50, (screenW >> 1), -18, 1);
            spawnEnemyAt(50, ((screenW / 4) * 3), -25, 2);

            return;

        case 51:
            spawnEnemyAt(51, screenW / 5, -10, 0);
            spawnEnemyAt(51, (screenW / 5) * 3, -10, 0);
            spawnEnemyAt(51, (screenW / 5) * 2, -80, 0);
            spawnEnemyAt(51, (screenW / 5) * 4, -80, 0);

            return;

        case 52:
            spawnEnemyAt(50, 35, -22, 1);
            spawnEnemyAt(51, 85, -69, 1);
            spawnEnemyAt(50, 133, -40, 1);

            return;

        case 53: {
            byte count = (byte) (Math.abs(random.nextInt() % 3) + 3);

            for(int i = 1; i <= count; i++)
            {
                spawnEnemyAt(50, screenW / (count + 1) * i, -Math.abs(random.nextInt() % 70 + 22), Math.abs(random.nextInt() % 3) + 1);
            }

            return;
        }

        case 54: {
            byte count = (byte) (Math.abs(random.nextInt() % 3) + 3);

            for(int i = 1; i <= count; i++)
            {
                spawnEnemyAt(51, screenW / (count + 1) * i, -Math.abs(random.nextInt() % 70 + 22), Math.abs(random.nextInt() % 3) + 1);
            }

            return;
        }

        case 55:
            return;

        case 58:
            spawnEnemyWithDrop(46, screenW / 3, -18, 58, weaponType);

            return;

        case 59:
            spawnEnemyAt(51, (screenW / 5) * 2, -80, 0);
            spawnEnemyAt(51, (screenW / 5) * 4, -80, 0);
            spawnEnemyWithDrop(46, (screenW >> 1), -18, 59, weaponType);

            return;

        case 60:
            spawnEnemyAt(50, (screenW / 5) * 2, -80, 0);
            spawnEnemyAt(50, (screenW / 5) * 4, -80, 0);
            spawnEnemyWithDrop(46, (screenW / 3) * 2, -18, 60, weaponType);

            return;

        case 70:
            // Four type 59 enemies at a random x from 10 to 165, starting up to 99 px above the
            // top.
            spawnEnemyAt(59, 10 + Math.abs(random.nextInt() % 156), -Math.abs(random.nextInt() % 100), 1);
            spawnEnemyAt(59, 10 + Math.abs(random.nextInt() % 156), -Math.abs(random.nextInt() % 100), 1);
            spawnEnemyAt(59, 10 + Math.abs(random.nextInt() % 156), -Math.abs(random.nextInt() % 100), 1);
            spawnEnemyAt(59, 10 + Math.abs(random.nextInt() % 156), -Math.abs(random.nextInt() % 100), 1);

            break;

        default:
            break;
        }
    }

    /*
     * 移动敌人的方法
     */
    private void updateEnemies()
    {
        // Checks every slot, live or not, for the bounds; then sets each live enemy's velocity by
        // type and state and moves it.
        for(int i = 0; i < 20; i++)
        {
            // 超出屏幕范围则删除
            if((enemyX[i] < -100) || (enemyX[i] > (screenW + 100)) || (enemyY[i] < -100) || (enemyY[i] > (screenH + 50)))
            {
                // The bounds are 100 px beyond the sides and the top and 50 px below the bottom,
                // and all spawn points lie inside them.
                enemyActive[i] = false;

                continue;
            }

            if(enemyActive[i])
            {
                switch(enemyType[i])
                {
                case 10:
                    // Type 10 falls at speedFactor + 1 and is in state 1, its firing state, for
                    // exactly one frame, at a third of the screen height.
                    enemyVY[i] = speedFactor + 1;

                    switch(enemyState[i])
                    {
                    case 0:
                        if(enemyY[i] >= (screenH / 3))
                        {
                            enemyState[i]++;
                        }

                        break;

                    case 1:
                        enemyState[i]++;

                        break;

                    default:
                        break;
                    }

                    break;


                case 11:
                    if(stage == 1)
                    {
                        if((enemyState[i] < 100) && (enemyState[i] >= 0))
                        {
                            enemyVY[i] = 2;
                            enemyState[i] = 100;
                        }

                        switch(enemyState[i])
                        {
                        case 100:
                            if((enemyType[i] == 11) && (enemyY[i] >= (screenH / 3)))
                            {
                                enemyState[i]++;
                            }

                            if((enemyType[i] == 12) && (enemyY[i] >= (screenH >> 1)))
                            {
                                enemyState[i]++;
                            }

                            break;

                        case 101:

                            enemyState[i]++;

                            break;

                        default:

                            break;
                        }

                        break;
                    }
                    else
                    {
                        // Start states below 100 become 100 on the first frame. State 101 lasts
                        // one frame and is when enemyShoot fires; 102 and up do nothing more.
                        if((enemyState[i] < 100) && (enemyState[i] >= 0))
                        {
                            if(enemyType[i] == 11)
                                enemyVY[i] = 2;

                            if(enemyType[i] == 12)
                                enemyVY[i] = 5;

                            enemyState[i] = 100;
                        }

                        switch(enemyState[i])
                        {
                        case 100:
                            if((enemyType[i] == 11) && (enemyY[i] >= (screenH / 3)))
                            {
                                enemyState[i]++;
                            }

                            if((enemyType[i] == 12) && (enemyY[i] >= (screenH >> 1)))
                            {
                                enemyState[i]++;
                            }

                            break;

                        case 101:

                            enemyState[i]++;

                            break;

                        default:

                            break;
                        }

                        break;
                    }

                case 12:
                    if((enemyState[i] < 100) && (enemyState[i] >= 0))
                    {
                        // Type 12's start state sets its fall speed: state 2 with speedFactor 1
                        // falls 3 px per frame.
                        enemyVY[i] = speedFactor + enemyState[i];

                        enemyState[i] = 100;
                    }

                    switch(enemyState[i])
                    {
                    case 100:
                        if((enemyType[i] == 11) && (enemyY[i] >= (screenH / 3)))
                        {
                            enemyState[i]++;
                        }

                        if((enemyType[i] == 12) && (enemyY[i] >= (screenH >> 1)))
                        {
                            enemyState[i]++;
                        }

                        break;

                    case 101:

                        enemyState[i]++;

                        break;

                    default:

                        break;
                    }

                    break;


                case 13:
                    switch(enemyState[i])
                    {
                    // For type 13, start state -1 or 1 picks a diagonal to the left or right, then
                    // becomes 0, the only state that fires.
                    case -1:

                        enemyVY[i] = 4;
                        enemyVX[i] = -4;
                        enemyState[i] = 0;

                        break;

                    case 1:

                        enemyVY[i] = 4;
                        enemyVX[i] = 4;
                        enemyState[i] = 0;

                        break;

                    // States 14 to 16 fall fast and become 99, which never fires.
                    case 14:
                    case 15:
                    case 16:
                        enemyVY[i] = 7;
                        enemyState[i] = 99;

                        break;

                    default:

                        break;
                    }

                    break;


                case 29:
                    switch(enemyState[i])
                    {
                    case 0:

                        enemyVX[i] = 3;
                        enemyVY[i] = 5;

                        break;

                    case 1:

                        enemyVX[i] = -3;
                        enemyVY[i] = 5;

                        break;

                    default:

                        break;
                    }

                    break;


                case 39:
                    switch(enemyState[i])
                    {
                    case 0:

                        enemyVX[i] = 3;
                        enemyVY[i] = -5;

                        break;

                    case 1:

                        enemyVX[i] = -3;
                        enemyVY[i] = -5;

                        break;

                    default:

                        break;
                    }

                    break;


                case 40:
                    enemyVY[i] = 3;

                    switch(enemyState[i])
                    {
                    case 0:

                        if(enemyY[i] >= (screenH >> 2))
                        {
                            enemyState[i]++;
                        }

                        break;

                    case 1:

                        enemyState[i]++;

                        break;

                    default:

                        break;
                    }

                    break;


                case 41:
                    switch(enemyState[i])
                    {
                    // Type 41 flies diagonally until past a third of the width (two thirds when it
                    // comes from the right) and fires once in state 2. In state 3 it loses 1 speed
                    // on frames where its y is a multiple of 4, so it slows and turns back up.
                    case 0:

                        enemyVX[i] = 3;
                        enemyVY[i] = 5;

                        if(enemyX[i] >= (screenW / 3))
                        {
                            enemyState[i] = 2;
                        }

                        break;

                    case 1:

                        enemyVX[i] = -3;
                        enemyVY[i] = 5;

                        if(enemyX[i] <= ((screenW / 3) * 2))
                        {
                            enemyState[i] = 2;
                        }

                        break;

                    case 2:

                        enemyState[i]++;

                        break;

                    case 3:
                        if((enemyY[i] % 4) == 0)
                        {
                            enemyVY[i]--;
                        }

                        break;

                    default:

                        break;
                    }

                    break;


                case 42:
                    switch(enemyState[i])
                    {
                    // Type 42 stops at that point, fires pattern 4 in state 2, then sinks at 3 px
                    // per frame.
                    case 0:

                        enemyVX[i] = 3;
                        enemyVY[i] = 3;

                        if(enemyX[i] >= (screenW / 3))
                        {
                            enemyVX[i] = 0;
                            enemyVY[i] = 0;
                            enemyState[i] = 2;
                        }

                        break;

                    case 1:

                        enemyVX[i] = -3;
                        enemyVY[i] = 3;

                        if(enemyX[i] <= ((screenW / 3) * 2))
                        {
                            enemyVX[i] = 0;
                            enemyVY[i] = 0;
                            enemyState[i] = 2;
                        }

                        break;

                    case 2:

                        enemyState[i]++;

                        break;

                    case 3:
                        enemyVY[i] = 3;

                        break;

                    default:

                        break;
                    }

                    break;


                case 43:
                    switch(enemyState[i])
                    {
                    // Type 43 climbs from below the screen until it is three quarters or one
                    // quarter of the way across, then turns down; the frame it turns is its firing
                    // frame.
                    case 0:

                        enemyVX[i] = 3;
                        enemyVY[i] = -3;

                        if(enemyX[i] >= ((screenW / 4) * 3))
                        {
                            enemyVX[i] = 0;
                            enemyVY[i] = 3;
                            enemyState[i] = 2;
                        }

                        break;

                    case 1:

                        enemyVX[i] = -3;
                        enemyVY[i] = -3;

                        if(enemyX[i] <= (screenW / 4))
                        {
                            enemyVX[i] = 0;
                            enemyVY[i] = 3;
                            enemyState[i] = 2;
                        }

                        break;

                    case 2:

                        enemyState[i] = 3;

                        break;

                    default:

                        break;
                    }

                    break;


                case 46:
                    // 3 px per frame when speedFactor is 1.
                    enemyVY[i] = (speedFactor << 1) + 1;

                    break;


                case 47:
                    switch(enemyState[i])
                    {
                    case 0:

                        enemyVX[i] = 2;
                        enemyVY[i] = 2;

                        if(enemyX[i] > (screenW >> 1))
                        {
                            enemyState[i] = 1;
                        }

                        break;

                    case 1:

                        enemyVX[i] = -2;
                        enemyVY[i] = 2;

                        if(enemyX[i] < 0)
                        {
                            enemyState[i] = 0;
                        }

                        break;

                    default:

                        break;
                    }

                    break;


                case 49:
                    // Once type 49 reaches a quarter of the height, it cycles states 0 to 5 every
                    // frame and fires in state 2, so it shoots once every six frames.
                    enemyVY[i] = 6;

                    switch(enemyState[i])
                    {
                    case 0:
                        if(enemyY[i] >= (screenH >> 2))
                        {
                            enemyState[i]++;
                        }

                        break;

                    case 1:
                        enemyState[i]++;

                        break;

                    case 2:
                        enemyState[i]++;

                        break;

                    case 3:
                        enemyState[i]++;

                        break;

                    case 4:
                        enemyState[i]++;

                        break;

                    case 5:
                        enemyState[i] = 0;

                        break;

                    default:

                        break;
                    }

                    break;


                case 50:
                    // A start state of 0 to 9 sets the fall speed and becomes 10, and state 58
                    // falls at speedFactor + 1 and becomes 59. State 11 is the single firing
                    // frame, at a third of the height.
                    if((enemyState[i] >= 0) && (enemyState[i] < 10))
                    {
                        enemyVX[i] = 0;
                        enemyVY[i] = speedFactor + enemyState[i];
                        enemyState[i] = 10;
                    }

                    if(enemyState[i] == 58)
                    {
                        enemyVX[i] = 0;
                        enemyVY[i] = speedFactor + 1;
                        enemyState[i]++;
                    }

                    switch(enemyState[i])
                    {
                    case 10:
                        if(enemyY[i] >= (screenH / 3))
                        {
                            enemyState[i] = 11;
                        }

                        break;

                    case 11:
                        enemyState[i] = 12;

                        break;

                    default:

                        break;
                    }

                    break;


                case 51:
                    switch(enemyState[i])
                    {
                    // Type 51 falls at 4 px to a third of the height, slows to 2, then counts its
                    // state up each frame. It fires at state 5, and at 10 it drops at 5 px from
                    // then on.
                    case 0:
                        enemyVY[i] = 4;

                        if(enemyY[i] >= (screenH / 3))
                        {
                            enemyVY[i] = 2;
                            enemyState[i]++;
                        }

                        break;

                    case 10:
                        enemyVY[i] = 5;

                        break;

                    default:
                        enemyState[i]++;

                        break;
                    }

                    break;


                case 52:

                    switch(enemyState[i])
                    {
                    // Type 52 sets its speed in state 1 and falls until within one step of a third
                    // of the height. In state 3 it speeds up to 4 × speedFactor and marks itself
                    // as firing for enemyShoot.
                    case 1:
                        enemyVY[i] = speedFactor + 1;
                        enemyState[i]++;

                        break;

                    case 2:
                        if(Math.abs(enemyY[i] - (screenH / 3)) < enemyVY[i])
                        {
                            enemyState[i]++;
                        }

                        break;

                    case 3:
                        enemyVY[i] = speedFactor << 2;
                        enemyFired[i] = true;
                        enemyState[i]++;

                        break;

                    default:
                        break;
                    }

                    break;

                case 59:

                    enemyVY[i] = 15;

                    break;


                default:
                    break;
                }

                // The move comes after the velocity is set, so a state change takes effect in the
                // same frame.
                enemyX[i] += enemyVX[i];
                enemyY[i] += enemyVY[i];

            }
        }
    }

    /**
     * Spawns a fixed pattern. Velocities are in tenths of a pixel per frame, and each shot marks
     * shooterIndex as having fired.
     */
    private void fireEnemyPattern(int pattern, int x, int y, int shooterIndex)
    {
        switch(pattern)
        {
        case 0:
            /*
             * 扇形四发
             */
            spawnEnemyBullet(2, x, y, -40, 20, shooterIndex);
            spawnEnemyBullet(2, x, y, -10, 25, shooterIndex);
            spawnEnemyBullet(2, x, y, 10, 25, shooterIndex);
            spawnEnemyBullet(2, x, y, 40, 25, shooterIndex);

            return;

        case 1:
            /*
             * 三向散射
             */
            spawnEnemyBullet(0, x, y, -8, 15, shooterIndex);
            spawnEnemyBullet(0, x, y, 0, 18, shooterIndex);
            spawnEnemyBullet(0, x, y, 8, 15, shooterIndex);

            return;

        case 2:
            /*
             * 瞄准玩家的双发
             */
            tmpVec = computeVelocity(x, y, playerX, playerY, 4);

            // Aims at the player with speed 4: a shot 100 px straight above the player gets (0,
            // 16), which is 1.6 px per frame.
            spawnEnemyBullet(0, x, y, tmpVec[0], tmpVec[1], shooterIndex);

            // The second shot aims 10 px to the right of the player.
            tmpVec = computeVelocity(x, y, playerX + 10, playerY, 4);

            spawnEnemyBullet(0, x, y, tmpVec[0], tmpVec[1], shooterIndex);

            return;

        case 3:
            spawnEnemyBullet(0, x - 5, y, 0, 35, shooterIndex);

            return;

        case 4:

            spawnEnemyBullet(0, x, y, -40, 60, shooterIndex);
            spawnEnemyBullet(0, x, y, -10, 65, shooterIndex);
            spawnEnemyBullet(0, x, y, 10, 65, shooterIndex);
            spawnEnemyBullet(0, x, y, 40, 65, shooterIndex);

            return;

        case 5:
            /*
             * 直射双发
             */
            spawnEnemyBullet(0, x - 5, y, 0, 80, shooterIndex);
            spawnEnemyBullet(0, x + 5, y, 0, 80, shooterIndex);

            break;

        default:
            break;
        }
    }

    /*
     * 敌人射击
     */
    private void enemyShoot()
    {
        // Reads the states that updateEnemies set this frame, so each firing state gives exactly
        // one volley. nextInt() < 0 is a coin toss between two patterns.
        for(int i = 0; i < 20; i++)
        {
            if(enemyActive[i])
            {
                switch(enemyType[i])
                {
                case 10:
                    if(enemyState[i] == 1)
                    {
                        if(random.nextInt() < 0)
                        {
                            fireEnemyPattern(1, enemyX[i], enemyY[i], i);
                        }
                        else
                        {
                            fireEnemyPattern(2, enemyX[i], enemyY[i], i);
                        }
                    }

                    break;

                case 11:
                case 12:
                    if(enemyState[i] == 101)
                    {
                        if(random.nextInt() < 0)
                        {
                            fireEnemyPattern(1, enemyX[i], enemyY[i], i);
                        }
                        else
                        {
                            fireEnemyPattern(2, enemyX[i], enemyY[i], i);
                        }
                    }

                    break;

                case 13:
                    // enemyTimer counts only for type 13, which fires once, 30 frames after it
                    // spawns, if it is in state 0.
                    if(((++enemyTimer[i]) == 30) && (enemyState[i] == 0))
                    {
                        fireEnemyPattern(1, enemyX[i], enemyY[i], i);
                    }

                    break;

                case 20:
                    enemyTimer[i]++;
                    break;

                case 40:
                    if(enemyState[i] == 1)
                    {
                        fireEnemyPattern(5, enemyX[i], enemyY[i], i);
                    }

                    break;

                case 41:
                    if(enemyState[i] == 2)
                    {
                        fireEnemyPattern(2, enemyX[i], enemyY[i], i);
                    }

                    break;

                case 42:
                    if(enemyState[i] == 2)
                    {
                        fireEnemyPattern(4, enemyX[i], enemyY[i], i);
                    }

                    break;

                case 43:
                    if((enemyVY[i] == 3) && (enemyState[i] == 2))
                    {
                        fireEnemyPattern(4, enemyX[i], enemyY[i], i);
                    }

                    break;

                case 49:
                    if(enemyState[i] == 2)
                    {
                        fireEnemyPattern(5, enemyX[i], enemyY[i], i);
                    }

                    break;

                case 50:
                    if(enemyState[i] == 11)
                    {
                        if(random.nextInt() < 0)
                        {
                            fireEnemyPattern(2, enemyX[i], enemyY[i], i);
                        }
                        else
                        {
                            fireEnemyPattern(1, enemyX[i], enemyY[i], i);
                        }
                    }

                    break;

                case 51:
                    if(enemyState[i] == 5)
                    {
                        if(random.nextInt() < 0)
                        {
                            fireEnemyPattern(1, enemyX[i], enemyY[i], i);
                        }
                        else
                        {
                            fireEnemyPattern(2, enemyX[i], enemyY[i], i);
                        }
                    }

                    break;

                case 52:
                    // Set by updateEnemies earlier in the same frame, before drawing clears it.
                    if(enemyFired[i] == true)
                    {
                        fireEnemyPattern(1, enemyX[i], enemyY[i], i);
                    }

                    break;

                default:
                    break;
                }
            }
        }
    }

    /**
     * Drops the enemy's item if it has one, gives 10 points per point of starting health (health 6
     * gives 60) and starts the explosion.
     */
    private void killEnemy(int ei)
    {
        if(enemyDrop[ei] < 4)
        {
            spawnItem(enemyDrop[ei], enemyX[ei], enemyY[ei]);
        }

        addScore(enemyMaxHp[ei] * 10);

        enemyActive[ei] = false;
        enemyHitTimer[ei] = 0;
    }

    // shooterIndex为999时不标记发射者
    private void spawnEnemyBullet(int type, int x, int y, int vx, int vy, int shooterIndex)
    {
        // Takes the highest free slot of the 80; when all are taken, the bullet is dropped.
        for(int i = (80 - 1); i >= 0; i--)
        {
            if(!ebActive[i])
            {
                ebActive[i] = true;
                ebType[i] = type;
                ebX[i] = x * 10;
                ebY[i] = y * 10;
                ebVX[i] = vx;
                ebVY[i] = vy;

                if(type == 3)
                {
                    // A type 3 shell bursts 11 frames later, when checkEnemyBulletHits has taken
                    // its timer below 0.
                    ebTimer[i] = 10;
                }
                else
                {
                    ebTimer[i] = 0;
                }

                // 999 marks bullets with no shooter, such as burst pellets. Any other value must
                // be a valid enemy slot.
                if(shooterIndex != 999)
                {
                    enemyFired[shooterIndex] = true;
                }

                return;
            }
        }
    }

    private void drawEnemyBullets(Graphics g)
    {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        for(int i = (80 - 1); i >= 0; i--)
        {
            if(ebActive[i])
            {
                switch(ebType[i])
                {
                case 0:
                case 1:
                case 2:
                case 3:
                    dg.drawImage(enemyBulletImgs[ebType[i]][0], ebX[i] / 10, ebY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                    break;

                case 4:
                    // Type 4 cycles four frames, each shown for two paints.
                    dg.drawImage(enemyBulletImgs[ebType[i]][(frameCounter % 8) / 2], ebX[i] / 10, ebY[i] / 10, Graphics.VCENTER | Graphics.HCENTER, 0);
                    break;

                default:
                    break;
                }
            }
        }
    }

    // 移动敌方子弹，类型4跟随Boss
    private void updateEnemyBullets()
    {
        for(int i = (80 - 1); i >= 0; i--)
        {
            if(ebActive[i])
            {
                // ebTimer starts at 0 and drops by 1 each frame, so a type 4 bullet is pinned for
                // about 26 frames and then moves by its own velocity.
                if((ebType[i] == 4) && (ebTimer[i] > (-26)))
                {
                    ebX[i] = currentBoss.centerX * 10;
                    // While pinned, the bullet sits under the boss at hitboxes[7] plus 84 px,
                    // and its velocity is not used.
                    ebY[i] = (currentBoss.centerY + currentBoss.hitboxes[7][1] + currentBoss.animFrames[0] + 84) * 10;
                }
                else
                {
                    ebX[i] += ebVX[i];
                    ebY[i] += ebVY[i];
                }

            }
        }
    }

    // 敌方子弹与玩家的命中检测
    private void checkEnemyBulletHits()
    {
        for(int i = (80 - 1); i >= 0; i--)
        {
            if(ebActive[i])
            {
                // Every live bullet's timer drops here, once per frame.
                ebTimer[i]--;

                if(ebType[i] == 3)
                {
                    if(ebTimer[i] < 0)
                    {
                        // 炸开成环形子弹
                        ebActive[i] = false;

                        int x = ebX[i] / 10;
                        int y = ebY[i] / 10;

                        // Uses every other table entry, indexes 0, 2 up to 32, which makes 17
                        // pellets. Each moves at twice the table value, in tenths of a pixel per
                        // frame.
                        for(int k = 0; k < waveX.length; k += 2)
                        {
                            spawnEnemyBullet(0, x, y, waveX[k] * 2, waveY[k] * 2, 999);
                        }
                    }
                }

                // Removed once its centre leaves the screen on any side.
                if((ebX[i] / 10) < 0 || (ebX[i] / 10) > screenW || (ebY[i] / 10) < 0 || (ebY[i] / 10) > screenH)
                {
                    ebActive[i] = false;
                    continue;
                }

                if(alive)
                {
                    // A box test on half sizes: the player's 4 × 5 plus a margin from
                    // enemyBulletHitBoxes indexed by ebType, so ebType must stay within 0..4. A type 0
                    // bullet touches when |dx| ≤ 6 and |dy| ≤ 7.
                    if(Math.abs((ebX[i] / 10) - playerX) <= (hitBox[0] + enemyBulletHitBoxes[ebType[i]][0])
                            && Math.abs((ebY[i] / 10) - playerY) <= (hitBox[1] + enemyBulletHitBoxes[ebType[i]][1]))
                    {
                        // Type 4 stays after a hit, so it takes another 10 hp on every frame it
                        // overlaps the plane.
                        if(ebType[i] != 4)
                        {
                            ebActive[i] = false;
                        }

                        hp -= 10;

                        // playerHit ignores the hit while the player is invincible. hp then stays
                        // at 0 or below, so the next bullet tries again.
                        if(hp <= 0)
                        {
                            playerHit();
                        }
                    }
                }
            }
        }
    }

    private void drawItems(Graphics g)
    {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        for(int i = (10 - 1); i >= 0; i--)
        {
            if(itemActive[i])
            {
                if(itemType[i] <= 3)
                {
                    // Each item switches between its two images every 5 paints.
                    dg.drawImage(itemImgs[itemType[i]][(frameCounter % 10) / 5], itemX[i], itemY[i], Graphics.VCENTER | Graphics.HCENTER, 0);
                }
            }
        }
    }

    /**
     * Uses the highest free slot of the 10; if none is free, the item is lost.
     */
    private void spawnItem(int type, int x, int y)
    {
        byte dir;

        for(int i = (10 - 1); i >= 0; i--)
        {
            if(!itemActive[i])
            {
                itemActive[i] = true;
                itemType[i] = type;
                itemLife[i] = 500;
                itemX[i] = x;
                itemY[i] = y;

                // 随机选择8个方向之一
                dir = (byte) Math.abs(random.nextInt() % 8);

                if(dir < 4)
                {
                    itemVX[i] = itemDirs[dir][0];
                    itemVY[i] = itemDirs[dir][1];
                }
                else
                {
                    itemVX[i] = -itemDirs[dir - 4][0];
                    itemVY[i] = -itemDirs[dir - 4][1];
                }

                break;
            }
        }
    }

    private void updateItems()
    {
        for(int i = (10 - 1); i >= 0; i--)
        {
            if(itemActive[i])
            {
                // While life remains, the item bounces inside a 10 px margin: it is pushed back in
                // and that velocity component flips.
                if((--itemLife[i]) > 0)
                {
                    // 生命期内在屏幕边缘反弹
                    if((itemX[i] < 10) || (itemX[i] > (screenW - 10)))
                    {
                        if(itemX[i] < 10)
                        {
                            itemX[i] = 10;
                        }

                        if(itemX[i] > (screenW - 10))
                        {
                            itemX[i] = (screenW - 10);
                        }

                        itemVX[i] *= -1;
                    }

                    if((itemY[i] < 10) || (itemY[i] > (screenH - 10)))
                    {
                        if(itemY[i] < 10)
                        {
                            itemY[i] = 10;
                        }

                        if(itemY[i] > (screenH - 10))
                        {
                            itemY[i] = (screenH - 10);
                        }

                        itemVY[i] *= -1;
                    }
                }
                else
                {
                    // Once its life is spent, it keeps its velocity and is freed 10 px past any
                    // edge.
                    if((itemX[i] < (-10)) || (itemX[i] > (screenW + 10)) || (itemY[i] < (-10)) || (itemY[i] > (screenH + 10)))
                    {
                        itemActive[i] = false;
                    }
                }

                itemX[i] += itemVX[i];
                itemY[i] += itemVY[i];
            }
        }
    }

    private void checkItemPickup()
    {
        for(int i = (10 - 1); i >= 0; i--)
        {
            if(itemActive[i] && alive)
            {
                // Pickup box: within 21 px sideways and 12 px up or down of the plane's centre.
                if(Math.abs(playerX - itemX[i]) <= (10 + 11) && Math.abs(playerY - itemY[i]) <= (10 + 2))
                {
                    collectItem(itemType[i]);
                    itemActive[i] = false;
                }
            }
        }
    }

    /**
     * 计算从(x1,y1)指向(x2,y2)的速度，长边分量为4再乘以speed
     */
    public static int[] computeVelocity(int x1, int y1, int x2, int y2, int speed)
    {
        // The longer axis gets 4, the other is scaled by integer division, and both are multiplied
        // by speed. From (100, 50) to (130, 150), dy is longer, so vy = 4 and vx = 30 × 4 / 100 =
        // 1, and speed 4 gives (4, 16). Equal distances give ±4 on both; the same point gives (4,
        // 4) × speed.
        int vx = 0;
        int vy = 0;

        if(Math.abs(x1 - x2) > Math.abs(y1 - y2))
        {
            vx = x2 < x1 ? -4 : 4;
            vy = (y2 < y1 ? -(Math.abs(y1 - y2) * 4 / Math.abs(x1 - x2)) : Math.abs(y1 - y2) * 4 / Math.abs(x1 - x2));
        }
        else if(Math.abs(x1 - x2) < Math.abs(y1 - y2))
        {
            vy = y2 < y1 ? -4 : 4;
            vx = (x2 < x1 ? -(Math.abs(x1 - x2) * 4 / Math.abs(y1 - y2)) : Math.abs(x1 - x2) * 4 / Math.abs(y1 - y2));
        }
        else
        {
            vx = x2 < x1 ? -4 : 4;
            vy = y2 < y1 ? -4 : 4;
        }

        return new int[] { vx * speed, vy * speed };

    }

    private static void drawPlainText(String text, int x, int y, int anchor, Graphics g)
    {
        g.setColor(0xffffff);
        g.drawString(text, x, y, anchor);
    }

    private static void log(String message)
    {
        System.out.println(message);
    }

    public final void keyPressed(int keyCode)
    {
        // 识别软键
        switch(keyCode)
        {
        // Codes -7, -22 and 22 count as the right soft key, and -6, -21 and 21 as the left one.
        // lastSoftKey keeps this value until any key is released.
        case -22:
        case -7:
        case 22:
            lastSoftKey = softRightKey;
            break;

        case -21:
        case -6:
        case 21:
            lastSoftKey = softLeftKey;
            break;

        default:
            break;
        }

        switch(state)
        {
        case 1: // 标题画面
            // Keys are ignored until the menu is shown at subState 3.
            if(subState == 3)
            {
                if(exitConfirm)
                {
                    // With the exit question up, the left soft key goes to the end screen and the
                    // right one cancels; other keys do nothing.
                    if(lastSoftKey == softLeftKey)
                    {
                        showEndScreen();
                        exitConfirm = false;
                        return;
                    }

                    if(lastSoftKey == softRightKey)
                    {
                        exitConfirm = false;
                        return;
                    }

                    break;
                }

                switch(getGameAction(keyCode))
                {
                case Canvas.UP:
                    // Eight entries, 0 to 7, wrapping at both ends.
                    if(--menuSelect < 0)
                    {
                        menuSelect = 7;
                    }

                    animCounter = 0;
                    return;

                case Canvas.DOWN:
                    if(++menuSelect >= 8)
                    {
                        menuSelect = 0;
                    }

                    animCounter = 0;
                    return;

                default:
                    // Selecting needs the left soft key, FIRE, or a game action equal to KEY_NUM5;
                    // any other key falls out here.
                    if(lastSoftKey != softLeftKey && getGameAction(keyCode) != Canvas.FIRE
                            && getGameAction(keyCode) != Canvas.KEY_NUM5)
                    {
                        break;
                    }

                    switch(menuSelect)
                    {
                    case 0:
                        // New game: the title images other than the backdrop are freed, and stage
                        // 1 loads through state 7.
                        loadStep(3, false, 30);
                        stage = 1;
                        setState((byte) 7);
                        break;

                    case 1:
                        // Continues from the saved stage, or starts stage 1 when nothing is saved.
                        loadProgress();
                        break;

                    case 2:
                        mi.openWapLink();
                        toggleSound();
                        // After these calls the loop is stopped and destroyApp is requested; a
                        // failure is only logged.
                        running = false;

                        try
                        {
                            midlet.destroyApp(false);
                        }
                        catch(Exception e)
                        {
                            log("app.destroyApp(false) app.notifyDestroyed();");
                        }

                        break;

                    case 3:
                        setState((byte) 9);
                        break;

                    case 4:
                        textScroll = 0;
                        loadHelp("/help.txt");
                        setState((byte) 4);
                        break;

                    case 5:
                        textScroll = 0;
                        loadAbout("/about.txt");
                        setState((byte) 2);
                        break;

                    case 6:
                        toggleSound();
                        break;

                    case 7:
                        exitConfirm = true;
                        break;

                    default:
                        break;
                    }

                    animCounter = 0;
                    return;
                }
            }

            break;

        case 2: // 关于
        case 4: // 帮助
        case 9: // 排行榜
            // The right soft key leaves: to the game menu during a game, otherwise to the title
            // with its menu already shown.
            if(lastSoftKey == softRightKey)
            {
                if(inGame)
                {
                    setState((byte) 8);
                }
                else
                {
                    setState((byte) 1);
                    animCounter = 0;
                    subState = 3;
                }
            }

            switch(getGameAction(keyCode))
            {
            case Canvas.UP:
                // UP raises textScroll, moving the text down; the draw methods clamp the value.
                textScroll += smallFont.getHeight();
                return;

            case Canvas.DOWN:
                textScroll -= smallFont.getHeight();
                return;

            default:
                return;
            }

        case 3: // 游戏中
            // Key 0 fires a bomb. Key 1 sets invincibleTimer to 1, so invulnerability ends on the
            // next frame.
            if(keyCode == Canvas.KEY_NUM0)
            {
                fireBomb();
                return;
            }

            if(keyCode == Canvas.KEY_NUM1)
            {
                invincibleTimer = 1;
            }

            switch(getGameAction(keyCode))
            {
            case Canvas.UP:
                moveUp = true;
                return;

            case Canvas.LEFT:
                moveLeft = true;
                return;

            case Canvas.RIGHT:
                moveRight = true;
                return;

            case Canvas.DOWN:
                moveDown = true;
                return;

            default:
                // For keys that are not directions, the left soft key opens the game menu, and the
                // right soft key or code -7 pauses.
                if(lastSoftKey == softLeftKey)
                {
                    setState((byte) 8);
                    menuSelect = 0;
                    resetInputFlags();
                    return;
                }

                if(lastSoftKey != softRightKey && keyCode != -7)
                {
                    return;
                }

                pauseGame();
                return;
            }

        case 5: // 结束画面
            // On the end screen either soft key quits; the left one first makes a static call on
            // the owner's class.
            if(lastSoftKey == softRightKey)
            {
                toggleSound();
                running = false;

                try
                {
                    midlet.destroyApp(false);
                    return;
                }
                catch(Exception e)
                {
                    log("app.destroyApp(false) app.notifyDestroyed();");
                    return;
                }
            }

            if(lastSoftKey == softLeftKey)
            {
                mi.openWapLink();
                toggleSound();
                running = false;

                try
                {
                    midlet.destroyApp(false);
                    return;
                }
                catch(Exception e)
                {
                    log("app.destroyApp(false) app.notifyDestroyed();");
                    return;
                }
            }

            break;

        case 6: // 通关后返回标题
            // Any key after the final clear returns to the title, freeing stage data and reloading
            // the menu images.
            loadStep(2, false, 30);
            loadStep(0, true, 30);
            setState((byte) 1);
            menuSelect = 0;
            animCounter = 0;
            subState = 3;
            inGame = false;
            vertOffset = 0;
            return;

        case 8: // 游戏菜单
            if(returnConfirm)
            {
                if(lastSoftKey == softLeftKey)
                {
                    returnConfirm = false;
                    resetInputFlags();
                    setState((byte) 1);
                    menuSelect = 0;
                    animCounter = 0;
                    subState = 3;
                    inGame = false;
                    loadStep(2, false, 30);
                    loadStep(0, true, 30);
                    updateHighScores();
                    return;
                }

                if(lastSoftKey == softRightKey)
                {
                    returnConfirm = false;
                    return;
                }

                break;
            }

            switch(getGameAction(keyCode))
            {
            case Canvas.UP:
                if(--menuSelect < 0)
                {
                    menuSelect = menuItems.length - 1;
                }

                return;

            case Canvas.DOWN:
                // Wraps over the four entries.
                menuSelect = (menuSelect + 1) % menuItems.length;
                return;

            default:
                // For other keys, the left soft key or FIRE selects, and the right soft key goes
                // back to play.
                if(lastSoftKey != softLeftKey && getGameAction(keyCode) != Canvas.FIRE)
                {
                    if(lastSoftKey == softRightKey)
                    {
                        resetInputFlags();
                        setState((byte) 3);
                        return;
                    }

                    return;
                }

                switch(menuSelect)
                {
                // Entries: 0 resumes, 1 toggles sound, 2 opens help, 3 asks about returning to the
                // title.
                case 0:
                    resetInputFlags();
                    setState((byte) 3);
                    return;

                case 1:
                    toggleSound();
                    return;

                case 2:
                    resetInputFlags();
                    textScroll = 0;
                    loadHelp("/help.txt");
                    setState((byte) 4);
                    return;

                case 3:
                    returnConfirm = true;
                    break;

                default:
                    break;
                }

                return;
            }

        case 12: // 暂停
            // Only the right soft key or code -7 resumes.
            if(lastSoftKey != softRightKey && keyCode != -7)
            {
                break;
            }

            resumeGame();
            break;

        default:
            break;
        }
    }

    public final void keyReleased(int keyCode)
    {
        // Any release clears the soft key record, so a soft key counts only until the next
        // release.
        lastSoftKey = 9999;

        switch(state)
        {
        case 3:
            // Releasing a direction clears only its own flag, so diagonal movement works.
            switch(getGameAction(keyCode))
            {
            case Canvas.UP:
                moveUp = false;
                return;

            case Canvas.LEFT:
                moveLeft = false;
                return;

            case Canvas.RIGHT:
                moveRight = false;
                return;

            case Canvas.DOWN:
                moveDown = false;
                return;

            default:
                return;
            }

        default:
            break;
        }
    }

    /*
     * 从RMS读取排行榜并降序排列
     */
    private void loadHighScores()
    {
        int count = 0;
        RecordStore store = null;

        try
        {
            recordIds.removeAllElements();
            // Opens the store, creating it if needed. A store error stops reading and keeps
            // whatever was already read.
            store = RecordStore.openRecordStore("QX84", true);
            RecordEnumeration enumeration = store.enumerateRecords(null, null, true);

            while(enumeration.hasNextElement())
            {
                int id = enumeration.nextRecordId();
                String s = new String(store.getRecord(id));

                // Records are decimal text. The first five fill the table, and each later one
                // replaces the lowest entry when higher, so the five highest of the store remain
                // for the sort below. All ids are kept in recordIds for saveRecord.
                if(count <= 4)
                {
                    highScores[count++] = Integer.parseInt(s);
                }
                else
                {
                    int low = 0;

                    for(int i = 1; i < 5; i++)
                    {
                        if(highScores[i] < highScores[low])
                        {
                            low = i;
                        }
                    }

                    highScores[low] = Math.max(highScores[low], Integer.parseInt(s));
                }

                recordIds.addElement(new Integer(id));
            }
        }
        catch(RecordStoreException e)
        {}
        finally
        {
            if(store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch(RecordStoreException e)
                {}
            }
        }

        // Bubble sort into descending order over the five entries: [3, 9, 1, 0, 5] ends as [9, 5,
        // 3, 1, 0].
        for(int i = 0; i < 4; i++)
        {
            for(int j = 0; j < 4 - i; j++)
            {
                if(highScores[j] < highScores[j + 1])
                {
                    int temp = highScores[j];
                    highScores[j] = highScores[j + 1];
                    highScores[j + 1] = temp;
                }
            }
        }
    }

    /*
     * index小于0时新增记录，否则修改或删除已有记录
     */
    private boolean saveRecord(int index, String data)
    {
        // An index of 0 or more selects recordIds[index]: non-empty data overwrites that record
        // and empty data deletes it. A negative index adds a record if the store has room and
        // records its id. Returns false only when there is no room; a store error returns true.
        RecordStore store = null;

        try
        {
            store = RecordStore.openRecordStore("QX84", true);

            if(index >= 0)
            {
                int id = ((Integer) recordIds.elementAt(index)).intValue();

                if(data.length() > 0)
                {
                    byte[] bytes = data.getBytes();
                    store.setRecord(id, bytes, 0, bytes.length);
                    return true;
                }

                store.deleteRecord(id);
                return true;
            }

            int available = store.getSizeAvailable();
            byte[] bytes = data.getBytes();

            if(available >= bytes.length)
            {
                int id = store.addRecord(bytes, 0, bytes.length);
                recordIds.addElement(new Integer(id));
                return true;
            }
        }
        catch(RecordStoreException e)
        {
            return true;
        }
        finally
        {
            if(store != null)
            {
                try
                {
                    store.closeRecordStore();
                }
                catch(RecordStoreException e)
                {}
            }
        }

        return false;
    }

    /*
     * 分数进入前5名时写入排行榜
     */
    private void updateHighScores()
    {
        // Inserts the score above the first entry it beats, shifting the rest down and dropping
        // the fifth: [900, 500, 300, 0, 0] with 400 gives [900, 500, 400, 300, 0]. Only a new
        // record is added to the store, and loadHighScores later keeps the top five. A score equal
        // to an entry does not go in.
        for(int i = 0; i <= 4; i++)
        {
            if(score > highScores[i])
            {
                for(int j = 4; j > i; j--)
                {
                    highScores[j] = highScores[j - 1];
                }

                highScores[i] = score;
                saveRecord(-1, "" + score);
                return;
            }
        }
    }

    /*
     * 保存游戏进度
     */
    private void saveProgress()
    {
        try
        {
            // Record layout, 18 bytes: int score, byte extraLifeLevel, byte stage, int lives, int
            // weaponLevel, int bombs. loadProgress reads the fields in this order. weaponType is
            // not part of the record.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(stream);
            out.writeInt(score);
            out.writeByte(extraLifeLevel);
            out.writeByte(stage);
            out.writeInt(lives);
            out.writeInt(weaponLevel);
            out.writeInt(bombs);

            RecordStore store = RecordStore.openRecordStore("SaveData", true);

            // The save is record id 1, overwritten in place once it exists. Any error drops the
            // save silently.
            if(store.getNumRecords() > 0)
            {
                store.setRecord(1, stream.toByteArray(), 0, stream.toByteArray().length);
            }
            else
            {
                store.addRecord(stream.toByteArray(), 0, stream.toByteArray().length);
            }

            out.close();
            store.closeRecordStore();
        }
        catch(Exception e)
        {}
    }

    /*
     * 读取游戏进度，没有存档时从第1关开始
     */
    private void loadProgress()
    {
        // With no save it starts stage 1; otherwise it restores the fields and loads the saved
        // stage. That stage is never 1 for a save made by saveProgress, so startStage keeps the
        // restored values.
        try
        {
            RecordStore store = RecordStore.openRecordStore("SaveData", true);

            if(store.getNumRecords() <= 0)
            {
                store.closeRecordStore();
                loadStep(3, false, 30);
                stage = 1;
                setState((byte) 7);
                return;
            }

            byte[] record = store.getRecord(1);
            ByteArrayInputStream stream = new ByteArrayInputStream(record);
            DataInputStream in = new DataInputStream(stream);
            score = in.readInt();
            extraLifeLevel = in.readByte();
            stage = in.readByte();
            lives = in.readInt();
            weaponLevel = in.readInt();
            bombs = in.readInt();
            in.close();
            store.closeRecordStore();
            loadStep(3, false, 30);
            setState((byte) 7);
        }
        catch(Exception e)
        {}
    }

    /**
     * Code values below 255 count as narrow. Anything else, such as CJK text, is treated as a
     * break point by wrapText.
     */
    private static boolean isAscii(char c)
    {
        if(c < 255)
        {
            return true;
        }

        return false;
    }

    /*
     * 按宽度和分隔符把文本拆成多行
     */
    private static LineWrapper wrapText(String text, Font font, int width, char separator)
    {
        // Appends the separator so the last line is flushed. breakAt remembers the last space,
        // comma, separator or wide character, but an overflow breaks at the overflowing character
        // itself. Example: "ab^cd" gives "ab" and "cd", and an empty text gives one empty line.
        LineWrapper lines = new LineWrapper();

        try
        {
            String s = text + separator;
            int breakAt = 0;
            int start = 0;

            for(int i = 0; i < s.length(); i++)
            {
                char ch = s.charAt(i);
                boolean isSeparator = ch == separator;

                if((ch == ' ' || ch == ',') && isAscii(ch) || isSeparator || !isAscii(ch))
                {
                    breakAt = i;
                }

                // Measures the line including the current character; as soon as it is wider than
                // width, that character starts the next line.
                boolean tooWide = font.stringWidth(s.substring(start, i + 1)) > width;

                if(tooWide || isSeparator)
                {
                    if(tooWide)
                    {
                        breakAt = i;
                    }

                    lines.add(s.substring(start, breakAt));

                    if(isSeparator)
                    {
                        // The separator itself is dropped.
                        start = breakAt + 1;
                    }
                    else
                    {
                        start = breakAt;
                    }
                }
            }

            return lines;
        }
        catch(Exception e)
        {}

        return lines;
    }

    /**
     * Clips to the area and draws the lines lineH apart, shifted by offset, then returns offset
     * unchanged.
     */
    private static int drawTextLines(Graphics g, String[] lines, int x, int y, int w, int h, int color, int shadowColor, int offset)
    {
        g.setClip(x, y, w, h);
        g.setColor(color);

        for(int i = 0; i < lines.length; i++)
        {
            drawShadowText(g, lines[i], x, y + offset + i * lineH, shadowColor, color, 0);
        }

        g.setClip(0, 0, screenW, screenH);
        return offset;
    }

    /*
     * 读取UTF-16文本资源，按行返回
     */
    private static String[] readTextFile(String name)
    {
        // Skips a two-byte order mark, then reads big-endian 16-bit characters with readChar until
        // the stream ends, which shows up as an exception caught below.
        StringBuffer buffer = new StringBuffer();
        LineWrapper lines = new LineWrapper();
        DataInputStream stream = openStream(name);

        try
        {
            // 跳过字节序标记
            stream.skip(2L);
            char ch;

            while((ch = stream.readChar()) != -1)
            {
                if(ch == '\n')
                {
                    System.out.println();
                    // Drops the character before the newline, which in CRLF text is the carriage
                    // return.
                    buffer.deleteCharAt(buffer.length() - 1);
                    lines.add(buffer.toString());
                    buffer.delete(0, buffer.length());
                    continue;
                }

                buffer.append(ch);
                // Echoes the text to the console as it is read.
                System.out.print(ch);
            }
        }
        catch(Exception e)
        {}
        finally
        {
            closeStream(stream);
        }

        // Keeps a last line that has no newline after it.
        if(buffer.length() > 0)
        {
            lines.add(buffer.toString());
        }

        String[] result = new String[lines.count];
        lines.fill(result);
        return result;
    }

    private static void closeStream(DataInputStream stream)
    {
        try
        {
            stream.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        System.gc();
    }

    private static DataInputStream openStream(String name)
    {
        System.out.println("OPENSTREAM  OK......" + name);
        // Resolved through the game's own class, whose loader holds the resources; names starting
        // with '/' are read from the jar root.
        return new DataInputStream(GameCanvas.class.getResourceAsStream(name));
    }

    /**
     * Draws the text in the shadow colour at all eight one-pixel offsets, then once on top in the
     * text colour.
     */
    private static void drawShadowText(Graphics g, String text, int x, int y, int shadowColor, int textColor, int anchor)
    {
        g.setColor(shadowColor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x + 1, y + 1, anchor);
        g.drawString(text, x - 1, y - 1, anchor);
        g.drawString(text, x + 1, y - 1, anchor);
        g.drawString(text, x - 1, y + 1, anchor);
        g.setColor(textColor);
        g.drawString(text, x, y, anchor);
    }

    private void loadHelp(String name)
    {
        helpText = readTextFile(name);
    }

    private void loadAbout(String name)
    {
        aboutText = readTextFile(name);
    }

    private void showEndScreen()
    {
        // Loaded only here, since the end screen is its only user.
        logoImg = loadImage("/logo/last.png");
        setState((byte) 5);
    }

    private static void drawEndScreen(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenW, screenH);
        g.drawImage(logoImg, screenW >> 1, screenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawString("更多精彩游戏", (screenW - font.stringWidth("更多精彩游戏")) >> 1, (screenH >> 1) - font.getHeight(),
                Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("尽在游戏频道", (screenW - font.stringWidth("尽在游戏频道")) >> 1, screenH >> 1, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("wap.gamechannel.example", (screenW - font.stringWidth("wap.gamechannel.example")) >> 1, screenH >> 1,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("确认", 0, screenH, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("退出", screenW, screenH, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /*
     * BossActor用的静态入口，每个转到对应的成员
     */
    public static Image loadImageFor(GameCanvas game, String name)
    {
        return loadImage(name);
    }

    public static int getScreenW()
    {
        return screenW;
    }

    public static int getScreenH()
    {
        return screenH;
    }

    public static int getFrameCount(GameCanvas game)
    {
        return game.frameCounter;
    }

    public static boolean isBossFight(GameCanvas game)
    {
        return game.bossFight;
    }

    public static void drawExplosionA(GameCanvas game, Graphics g, int c, int x, int y)
    {
        drawExplosionOne(g, c, x, y);
    }

    public static void drawExplosionB(GameCanvas game, Graphics g, int c, int x, int y)
    {
        drawExplosionTwo(g, c, x, y);
    }

    public static BossActor getCurrentBoss(GameCanvas game)
    {
        return game.currentBoss;
    }

    public static void setTmpVec(GameCanvas game, int[] vec)
    {
        game.tmpVec = vec;
    }

    public static int[] getTmpVec(GameCanvas game)
    {
        return game.tmpVec;
    }

    public static void spawnEnemyBulletFor(GameCanvas game, int type, int x, int y, int vx, int vy, int shooterIndex)
    {
        game.spawnEnemyBullet(type, x, y, vx, vy, shooterIndex);
    }

    public static byte[] getWaveX(GameCanvas game)
    {
        return game.waveX;
    }

    public static byte[] getWaveY(GameCanvas game)
    {
        return game.waveY;
    }

    public static Random getRandom(GameCanvas game)
    {
        return game.random;
    }

    public static int getPlayerX(GameCanvas game)
    {
        return game.playerX;
    }

    public static int getPlayerY(GameCanvas game)
    {
        return game.playerY;
    }

    public static int[] getEnemyTypes(GameCanvas game)
    {
        // Returns the array itself, so BossActor's changes reach the enemy slots directly.
        return game.enemyType;
    }

    public static boolean[] getEnemyActive(GameCanvas game)
    {
        return game.enemyActive;
    }

    public static void addScoreFor(GameCanvas game, int amount)
    {
        game.addScore(amount);
    }

    private void pauseGame()
    {
        // The check keeps savedState from being overwritten when the canvas is hidden while
        // already paused.
        if(state != 12)
        {
            savedState = state;
            state = 12;

            if(soundOn)
            {
                stopMusic();
            }
        }
    }

    private void resumeGame()
    {
        // Restores the saved state with its subState unchanged. Music is not restarted for the
        // game menu, which stops music on each paint anyway.
        state = savedState;
        savedState = -1;

        if(soundOn && state != 8)
        {
            playMusic();
        }
    }

    private static void drawPaused(Graphics g)
    {
        // Pause screen: a plain label and a right soft key hint.
        g.setColor(0x000000);
        g.fillRect(0, 0, screenW, screenH);
        g.setColor(0xffffff);
        g.drawString("暂停", (screenW - font.stringWidth("暂停")) >> 1, screenH >> 1, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("返回", screenW, screenH, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
