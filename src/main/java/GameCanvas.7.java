/*
 * Holds the whole running game as fields of one canvas: five 4 by 4 grids of Cell objects, twenty
 * ally and twenty enemy Unit slots, the player stats object, unlock flags, session counters,
 * settings and a tile map. saveGame2 walks this state in a fixed order. For each value it does two
 * things: it assigns the value to the matching SaveState field, and it appends the value to one
 * flat byte array at a running offset. It then hands the array to MenuScene.saveRecord. That order
 * and those widths are the only definition of the record layout, so code that reads the record
 * back must step through the same fields, loop counts and byte sizes.
 */
import javax.microedition.lcdui.Canvas;

/**
 * Every field has package access and no accessor, so other classes in the package can read and
 * write this state directly. saveGame2 reads dozens of these fields one after another with no
 * locking. Its snapshot is consistent only if nothing else changes them while it runs.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	/**
	 * These five references have no initializer, so they start as null, unlike the objects created
	 * further down. Each must be assigned before code that uses it runs.
	 */
	Cookies cookies;
	MenuScene menuScene;
	Renderer renderer;
	Level level;
	Hud hud;
	Input input = new Input();
	Audio audio = new Audio();
	boolean started;
	/**
	 * Each grid array is created 4 by 4, but its sixteen Cell entries start as null. saveGame2
	 * dereferences every entry of all five grids, along with each cell's effects, upgrades and
	 * orders arrays. Every cell must therefore be filled in before a save.
	 */
	Cell[][] groundGrid = new Cell[4][4];
	Cell[][] buildingGrid = new Cell[4][4];
	Cell[][] unitGrid = new Cell[4][4];
	Cell[][] resourceGrid = new Cell[4][4];
	Cell[][] effectGrid = new Cell[4][4];
	/**
	 * This table and the next both hold nine entries. stepLevels rises strictly from 2 to 15.
	 * bounceOffsets climbs from 7 to a peak of 35 at index 4 and then falls back symmetrically, so
	 * index i and index 8 - i give the same value (for example, 1 and 7 both give 14).
	 */
	int[] stepLevels = {2, 4, 6, 8, 10, 11, 12, 14, 15};
	int[] bounceOffsets = {7, 14, 22, 29, 35, 29, 22, 14, 7};
	int viewX;
	int viewY;
	/**
	 * score and money are both copied into the save record, in the block of seven four-byte slots
	 * written after the unlock flags.
	 */
	int score;
	int money;
	/**
	 * Holds three key flags. None of them is part of the save record.
	 */
	boolean[] keyStates = new boolean[3];
	/**
	 * wave is saved. stage and subStage are each given their own saveState assignment and their
	 * own four-byte slot in the record.
	 */
	int stage;
	int subStage;
	int wave;
	int difficulty;
	int frameCount;
	int tick;
	int keyCode;
	int lastKey;
	Camera camera = new Camera();
	/**
	 * Both arrays have twenty slots whose entries start as null. saveGame2 interleaves them by
	 * index, writing ally i and then enemy i before moving to i + 1. Both arrays must therefore
	 * hold a Unit in every slot when a save happens.
	 */
	Unit[] enemies = new Unit[20];
	Unit[] allies = new Unit[20];
	int spawnTimer;
	int spawnCount;
	int killCount;
	int comboCount;
	int comboTimer;
	int shakeTime;
	int flashTime;
	int menuIndex;
	int menuOffset;
	int selectedItem;
	int scrollX;
	int scrollY;
	int dialogIndex;
	int dialogLine;
	int messageTime;
	/**
	 * soundOn is saved on its own, near the end of the record. musicOn, vibraOn, tutorialOn,
	 * autoFire and hintsOn are saved as one run of five one-byte flags. volume is not part of the
	 * record.
	 */
	boolean soundOn;
	int volume;
	boolean musicOn;
	boolean vibraOn;
	boolean tutorialOn;
	boolean autoFire;
	boolean hintsOn;
	/**
	 * gameTime is the reference point for every time value the save writes. Each stored stamp is
	 * converted to gameTime minus that stamp, so the record holds how long ago something happened
	 * rather than when.
	 */
	long gameTime;
	long lastFrameTime;
	long frameStart;
	/**
	 * saveGame2 stores gameTime minus levelStartTime as the final eight bytes of the record. For
	 * example, gameTime 125000 and levelStartTime 95000 give 30000.
	 */
	long levelStartTime;
	long lastSaveTime;
	int fps;
	int frameDelay;
	boolean loading;
	/**
	 * The save reads only three counters from session: kills, shots and hits. kills sits with the
	 * score block, while shots and hits come just before the last two entries.
	 */
	Session session = new Session();
	/**
	 * messages and messageTypes are parallel arrays of twenty entries, so index i of one pairs
	 * with index i of the other. Neither is saved.
	 */
	String[] messages = new String[20];
	byte[] messageTypes = new byte[20];
	Slot[] slots = new Slot[5];
	int slotIndex;
	Effects effects = new Effects();
	Animator animator = new Animator();
	/**
	 * saveState is overwritten field by field on every call to saveGame2. After a save it mirrors
	 * what was written to the byte array. Its time fields hold the computed ages, not the raw
	 * stamps.
	 */
	SaveState saveState = new SaveState();
	Shop shop = new Shop();
	/**
	 * All twenty-five flags of unlocks are saved as single bytes, in declaration order from
	 * tutorialDone to gameComplete.
	 */
	Unlocks unlocks = new Unlocks();
	/**
	 * items, shopItems and rewardItems have ten slots each that start as null. Only currentItem is
	 * created here, and none of these is part of the save record.
	 */
	Pickup[] items = new Pickup[10];
	Pickup currentItem = new Pickup();
	Pickup[] shopItems = new Pickup[10];
	Pickup[] rewardItems = new Pickup[10];
	Dialog dialog = new Dialog();
	Artwork backgroundArt = new Artwork();
	Artwork foregroundArt = new Artwork();
	Artwork cursorArt = new Artwork();
	Artwork iconArt = new Artwork();
	Artwork fontArt = new Artwork();
	int fontHeight;
	Tutorial tutorial = new Tutorial();
	Clock clock = new Clock();
	/**
	 * loader has no initializer, unlike most helper objects here, so it stays null until something
	 * assigns it.
	 */
	Loader loader;
	/**
	 * levelNumber and stageNumber are the first two values in the record, at byte offsets 0 and 4.
	 */
	int levelNumber;
	int stageNumber;
	int loadStep;
	int loadTotal;
	int menuState;
	int gameState;
	int prevState;
	/**
	 * cards has no initializer. saveGame2 reads more than ninety of its fields, plus its
	 * stat_Branch and bForceFight arrays, so it must be assigned before any save.
	 */
	PlayerStats cards;
	int bonusTimer;
	/**
	 * These four upgrade levels are saved together, right after mapIndex, as four consecutive
	 * four-byte values.
	 */
	int upgradeSpeed;
	int upgradePower;
	int upgradeArmor;
	int upgradeRange;
	/**
	 * mapTiles has no initializer. saveGame2 reads indices 0 through 63, so it must be assigned an
	 * array of at least 64 entries before saving.
	 */
	int[] mapTiles;
	int mapIndex;

	// Copies the running game into the save state and packs it into a byte buffer that is
	// stored as "pausegamesave.cfg". Time stamps are stored relative to the current game time.
	public final void saveGame2()
	{
		// offset always points at the next unwritten byte. Every writeInt is followed by offset +=
		// 4, every writeLong by offset += 8, and every flag byte by one increment. The helpers are
		// not relied on to advance it.
		int offset = 0;
		// The writes below end at byte 39669, so the last 484 bytes of the 40153-byte buffer stay
		// zero and are still passed to saveRecord. Any fields added must fit in that tail. A
		// direct store such as data[offset++] past the end throws ArrayIndexOutOfBoundsException.
		int bufferSize = 40153;

		byte data[] = new byte[bufferSize];

		// Each value is assigned to saveState and written into data at the current offset. When a
		// field is added, both places and the reading side must change together.
		saveState.levelNumber = levelNumber;
		GameGraphics.writeInt(data, offset, levelNumber);
		offset += 4;

		saveState.stageNumber = stageNumber;
		GameGraphics.writeInt(data, offset, stageNumber);
		offset += 4;

		// The thirty-three stat values from speedX to animCount fill bytes 8 through 139. The
		// first one starts right after the two header ints.
		saveState.stats.speedX = cards.speedX;
		GameGraphics.writeInt(data, offset, cards.speedX);
		offset += 4;

		saveState.stats.teamNum = cards.teamNum;
		GameGraphics.writeInt(data, offset, cards.teamNum);
		offset += 4;

		saveState.stats.anim4 = cards.anim4;
		GameGraphics.writeInt(data, offset, cards.anim4);
		offset += 4;

		saveState.stats.currentAnim = cards.currentAnim;
		GameGraphics.writeInt(data, offset, cards.currentAnim);
		offset += 4;

		saveState.stats.moveStep = cards.moveStep;
		GameGraphics.writeInt(data, offset, cards.moveStep);
		offset += 4;

		saveState.stats.flyIndex = cards.flyIndex;
		GameGraphics.writeInt(data, offset, cards.flyIndex);
		offset += 4;

		saveState.stats.shift_x = cards.shift_x;
		GameGraphics.writeInt(data, offset, cards.shift_x);
		offset += 4;

		saveState.stats.shift_y = cards.shift_y;
		GameGraphics.writeInt(data, offset, cards.shift_y);
		offset += 4;

		saveState.stats.cannons = cards.cannons;
		GameGraphics.writeInt(data, offset, cards.cannons);
		offset += 4;

		saveState.stats.upgrades = cards.upgrades;
		GameGraphics.writeInt(data, offset, cards.upgrades);
		offset += 4;

		saveState.stats.stat_seriousHit = cards.stat_seriousHit;
		GameGraphics.writeInt(data, offset, cards.stat_seriousHit);
		offset += 4;

		saveState.stats.gun = cards.gun;
		GameGraphics.writeInt(data, offset, cards.gun);
		offset += 4;

		saveState.stats.Mobbility = cards.Mobbility;
		GameGraphics.writeInt(data, offset, cards.Mobbility);
		offset += 4;

		saveState.stats.stat_res = cards.stat_res;
		GameGraphics.writeInt(data, offset, cards.stat_res);
		offset += 4;

		saveState.stats.reload = cards.reload;
		GameGraphics.writeInt(data, offset, cards.reload);
		offset += 4;

		saveState.stats.stat_push = cards.stat_push;
		GameGraphics.writeInt(data, offset, cards.stat_push);
		offset += 4;

		saveState.stats.LCK = cards.LCK;
		GameGraphics.writeInt(data, offset, cards.LCK);
		offset += 4;

		saveState.stats.comboCount = cards.comboCount;
		GameGraphics.writeInt(data, offset, cards.comboCount);
		offset += 4;

		saveState.stats.comboFrame = cards.comboFrame;
		GameGraphics.writeInt(data, offset, cards.comboFrame);
		offset += 4;

		saveState.stats.jumpCount = cards.jumpCount;
		GameGraphics.writeInt(data, offset, cards.jumpCount);
		offset += 4;

		saveState.stats.bonusStat = cards.bonusStat;
		GameGraphics.writeInt(data, offset, cards.bonusStat);
		offset += 4;

		saveState.stats.keyCount = cards.keyCount;
		GameGraphics.writeInt(data, offset, cards.keyCount);
		offset += 4;

		saveState.stats.msg = cards.msg;
		GameGraphics.writeInt(data, offset, cards.msg);
		offset += 4;

		saveState.stats.baseValue = cards.baseValue;
		GameGraphics.writeInt(data, offset, cards.baseValue);
		offset += 4;

		saveState.stats.curValue = cards.curValue;
		GameGraphics.writeInt(data, offset, cards.curValue);
		offset += 4;

		saveState.stats.stweapon = cards.stweapon;
		GameGraphics.writeInt(data, offset, cards.stweapon);
		offset += 4;

		saveState.stats.energy = cards.energy;
		GameGraphics.writeInt(data, offset, cards.energy);
		offset += 4;

		saveState.stats.stat_BleedingTimer = cards.stat_BleedingTimer;
		GameGraphics.writeInt(data, offset, cards.stat_BleedingTimer);
		offset += 4;

		saveState.stats.key_totems = cards.key_totems;
		GameGraphics.writeInt(data, offset, cards.key_totems);
		offset += 4;

		saveState.stats.ANIM = cards.ANIM;
		GameGraphics.writeInt(data, offset, cards.ANIM);
		offset += 4;

		saveState.stats.animFrame = cards.animFrame;
		GameGraphics.writeInt(data, offset, cards.animFrame);
		offset += 4;

		saveState.stats.animDelay = cards.animDelay;
		GameGraphics.writeInt(data, offset, cards.animDelay);
		offset += 4;

		saveState.stats.animCount = cards.animCount;
		GameGraphics.writeInt(data, offset, cards.animCount);
		offset += 4;

		// After the 35 ints written above (2 header values plus 33 stats), offset is exactly 140,
		// so the literal indices 140 and 141 used below match the running offset. Here offset is
		// bumped before each store instead of through data[offset++]. If an int is inserted above,
		// these two literal indices stop matching the offset and the flags land in the wrong
		// place.
		saveState.stats.shieldOn = cards.shieldOn;
		offset++;
		data[140] = (byte)(cards.shieldOn ? 1 : 0);
		saveState.stats.walkType = cards.walkType;
		offset++;
		data[141] = (byte)(cards.walkType ? 1 : 0);

		// Writes five branch records of 24 bytes each: start age (8), last age (8), type (4) and
		// value (4). They fill bytes 142 through 261.
		for(int i = 0; i < 5; i++)
		{
			// The age is computed once and stored into saveState, then written from there. For
			// example, gameTime 9000 and startTime 8400 give 600 in both places.
			saveState.stats.stat_Branch[i].startTime = gameTime - cards.stat_Branch[i].startTime;
			GameGraphics.writeLong(data, offset, saveState.stats.stat_Branch[i].startTime);
			offset += 8;
			saveState.stats.stat_Branch[i].lastTime = gameTime - cards.stat_Branch[i].lastTime;
			GameGraphics.writeLong(data, offset, saveState.stats.stat_Branch[i].lastTime);
			offset += 8;
			// type and value are copied unchanged. Only the two time stamps in each record are
			// turned into ages.
			saveState.stats.stat_Branch[i].type = cards.stat_Branch[i].type;
			GameGraphics.writeInt(data, offset, saveState.stats.stat_Branch[i].type);
			offset += 4;
			saveState.stats.stat_Branch[i].value = cards.stat_Branch[i].value;
			GameGraphics.writeInt(data, offset, saveState.stats.stat_Branch[i].value);
			offset += 4;
		}

		// Ten bForceFight ints fill bytes 262 through 301.
		for(int i = 0; i < 10; i++)
		{
			saveState.stats.bForceFight[i] = cards.bForceFight[i];
			GameGraphics.writeInt(data, offset, cards.bForceFight[i]);
			offset += 4;
		}

		// Fifty-four ints follow, from stat_QuestPhase to stat_Burning, filling bytes 302 through
		// 517. Their order here is their order in the record.
		saveState.stats.stat_QuestPhase = cards.stat_QuestPhase;
		GameGraphics.writeInt(data, offset, cards.stat_QuestPhase);
		offset += 4;
		saveState.stats.stat_QuestID = cards.stat_QuestID;
		GameGraphics.writeInt(data, offset, cards.stat_QuestID);
		offset += 4;
		saveState.stats.DEX = cards.DEX;
		GameGraphics.writeInt(data, offset, cards.DEX);
		offset += 4;
		saveState.stats.ParryAttack = cards.ParryAttack;
		GameGraphics.writeInt(data, offset, cards.ParryAttack);
		offset += 4;
		saveState.stats.Con = cards.Con;
		GameGraphics.writeInt(data, offset, cards.Con);
		offset += 4;
		saveState.stats.BloodLust = cards.BloodLust;
		GameGraphics.writeInt(data, offset, cards.BloodLust);
		offset += 4;
		saveState.stats.ArcherEye = cards.ArcherEye;
		GameGraphics.writeInt(data, offset, cards.ArcherEye);
		offset += 4;
		saveState.stats.Luck = cards.Luck;
		GameGraphics.writeInt(data, offset, cards.Luck);
		offset += 4;
		saveState.stats.Guts = cards.Guts;
		GameGraphics.writeInt(data, offset, cards.Guts);
		offset += 4;
		saveState.stats.jumpPower = cards.jumpPower;
		GameGraphics.writeInt(data, offset, cards.jumpPower);
		offset += 4;
		saveState.stats.itemIndex = cards.itemIndex;
		GameGraphics.writeInt(data, offset, cards.itemIndex);
		offset += 4;
		saveState.stats.selectedWeaponKey = cards.selectedWeaponKey;
		GameGraphics.writeInt(data, offset, cards.selectedWeaponKey);
		offset += 4;
		saveState.stats.defense = cards.defense;
		GameGraphics.writeInt(data, offset, cards.defense);
		offset += 4;
		saveState.stats.charge = cards.charge;
		GameGraphics.writeInt(data, offset, cards.charge);
		offset += 4;
		saveState.stats.stat_level1 = cards.stat_level1;
		GameGraphics.writeInt(data, offset, cards.stat_level1);
		offset += 4;
		saveState.stats.tier = cards.tier;
		GameGraphics.writeInt(data, offset, cards.tier);
		offset += 4;
		saveState.stats.bg_howGood = cards.bg_howGood;
		GameGraphics.writeInt(data, offset, cards.bg_howGood);
		offset += 4;
		saveState.stats.stat_FireProficiency1 = cards.stat_FireProficiency1;
		GameGraphics.writeInt(data, offset, cards.stat_FireProficiency1);
		offset += 4;
		saveState.stats.stat_ColdProficiency1 = cards.stat_ColdProficiency1;
		GameGraphics.writeInt(data, offset, cards.stat_ColdProficiency1);
		offset += 4;
		saveState.stats.stat_acidProficiency1 = cards.stat_acidProficiency1;
		GameGraphics.writeInt(data, offset, cards.stat_acidProficiency1);
		offset += 4;
		saveState.stats.stat_BloodResistance1 = cards.stat_BloodResistance1;
		GameGraphics.writeInt(data, offset, cards.stat_BloodResistance1);
		offset += 4;
		saveState.stats.stat_PoisonResistance1 = cards.stat_PoisonResistance1;
		GameGraphics.writeInt(data, offset, cards.stat_PoisonResistance1);
		offset += 4;
		saveState.stats.fury = cards.fury;
		GameGraphics.writeInt(data, offset, cards.fury);
		offset += 4;
		saveState.stats.critChance = cards.critChance;
		GameGraphics.writeInt(data, offset, cards.critChance);
		offset += 4;
		saveState.stats.stat_Food = cards.stat_Food;
		GameGraphics.writeInt(data, offset, cards.stat_Food);
		offset += 4;
		saveState.stats.maxFood = cards.maxFood;
		GameGraphics.writeInt(data, offset, cards.maxFood);
		offset += 4;
		saveState.stats.oxygen = cards.oxygen;
		GameGraphics.writeInt(data, offset, cards.oxygen);
		offset += 4;
		saveState.stats.bombs = cards.bombs;
		GameGraphics.writeInt(data, offset, cards.bombs);
		offset += 4;
		saveState.stats.size = cards.size;
		GameGraphics.writeInt(data, offset, cards.size);
		offset += 4;
		saveState.stats.position = cards.position;
		GameGraphics.writeInt(data, offset, cards.position);
		offset += 4;
		saveState.stats.nextLevel = cards.nextLevel;
		GameGraphics.writeInt(data, offset, cards.nextLevel);
		offset += 4;
		saveState.stats.reloadDelay = cards.reloadDelay;
		GameGraphics.writeInt(data, offset, cards.reloadDelay);
		offset += 4;
		saveState.stats.mstat_time = cards.mstat_time;
		GameGraphics.writeInt(data, offset, cards.mstat_time);
		offset += 4;
		saveState.stats.landInvis = cards.landInvis;
		GameGraphics.writeInt(data, offset, cards.landInvis);
		offset += 4;
		saveState.stats.whatShower = cards.whatShower;
		GameGraphics.writeInt(data, offset, cards.whatShower);
		offset += 4;
		saveState.stats.atkBonus = cards.atkBonus;
		GameGraphics.writeInt(data, offset, cards.atkBonus);
		offset += 4;
		saveState.stats.dmgBonus = cards.dmgBonus;
		GameGraphics.writeInt(data, offset, cards.dmgBonus);
		offset += 4;
		saveState.stats.attackCool = cards.attackCool;
		GameGraphics.writeInt(data, offset, cards.attackCool);
		offset += 4;
		saveState.stats.stat_SleepTimer = cards.stat_SleepTimer;
		GameGraphics.writeInt(data, offset, cards.stat_SleepTimer);
		offset += 4;
		saveState.stats.stat_XP = cards.stat_XP;
		GameGraphics.writeInt(data, offset, cards.stat_XP);
		offset += 4;
		saveState.stats.PowerChange = cards.PowerChange;
		GameGraphics.writeInt(data, offset, cards.PowerChange);
		offset += 4;
		saveState.stats.stat_poisoned = cards.stat_poisoned;
		GameGraphics.writeInt(data, offset, cards.stat_poisoned);
		offset += 4;
		saveState.stats.starve = cards.starve;
		GameGraphics.writeInt(data, offset, cards.starve);
		offset += 4;
		saveState.stats.specialtoor = cards.specialtoor;
		GameGraphics.writeInt(data, offset, cards.specialtoor);
		offset += 4;
		saveState.stats.starv2e = cards.starv2e;
		GameGraphics.writeInt(data, offset, cards.starv2e);
		offset += 4;
		saveState.stats.starve4 = cards.starve4;
		GameGraphics.writeInt(data, offset, cards.starve4);
		offset += 4;
		saveState.stats.Str = cards.Str;
		GameGraphics.writeInt(data, offset, cards.Str);
		offset += 4;
		saveState.stats.Str0 = cards.Str0;
		GameGraphics.writeInt(data, offset, cards.Str0);
		offset += 4;
		saveState.stats.pierce = cards.pierce;
		GameGraphics.writeInt(data, offset, cards.pierce);
		offset += 4;
		saveState.stats.quickness = cards.quickness;
		GameGraphics.writeInt(data, offset, cards.quickness);
		offset += 4;
		saveState.stats.stamina = cards.stamina;
		GameGraphics.writeInt(data, offset, cards.stamina);
		offset += 4;
		saveState.stats.toughness = cards.toughness;
		GameGraphics.writeInt(data, offset, cards.toughness);
		offset += 4;
		saveState.stats.oldLevel = cards.oldLevel;
		GameGraphics.writeInt(data, offset, cards.oldLevel);
		offset += 4;
		saveState.stats.stat_Burning = cards.stat_Burning;
		GameGraphics.writeInt(data, offset, cards.stat_Burning);
		offset += 4;

		// The grids are walked row by row, col by col. Each of the sixteen positions writes one
		// cell from each grid in turn: ground, building, unit, resource, effect. The grids are
		// therefore interleaved by position, not stored one after another.
		for(int row = 0; row < 4; row++)
		{
			// Every cell takes 445 bytes. That is 17 ints (68), one active byte (1), two ages
			// (16), and fifteen 24-byte timed records (360). One position takes 2225 bytes, and
			// the sixteen positions fill bytes 518 through 36117.
			for(int col = 0; col < 4; col++)
			{
				// The ground cell for a position starts at 518 + (row * 4 + col) * 2225. For row
				// 1, col 2 that is 518 + 6 * 2225 = 13868.
				saveState.groundGrid[row][col].kind = groundGrid[row][col].kind;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].kind);
				offset += 4;
				saveState.groundGrid[row][col].level = groundGrid[row][col].level;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].level);
				offset += 4;
				saveState.groundGrid[row][col].health = groundGrid[row][col].health;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].health);
				offset += 4;
				saveState.groundGrid[row][col].maxHealth = groundGrid[row][col].maxHealth;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].maxHealth);
				offset += 4;
				saveState.groundGrid[row][col].posX = groundGrid[row][col].posX;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].posX);
				offset += 4;
				saveState.groundGrid[row][col].posY = groundGrid[row][col].posY;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].posY);
				offset += 4;
				saveState.groundGrid[row][col].width = groundGrid[row][col].width;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].width);
				offset += 4;
				saveState.groundGrid[row][col].height = groundGrid[row][col].height;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].height);
				offset += 4;
				saveState.groundGrid[row][col].frame = groundGrid[row][col].frame;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].frame);
				offset += 4;
				saveState.groundGrid[row][col].state = groundGrid[row][col].state;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].state);
				offset += 4;
				saveState.groundGrid[row][col].owner = groundGrid[row][col].owner;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].owner);
				offset += 4;
				saveState.groundGrid[row][col].count = groundGrid[row][col].count;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].count);
				offset += 4;
				saveState.groundGrid[row][col].capacity = groundGrid[row][col].capacity;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].capacity);
				offset += 4;
				saveState.groundGrid[row][col].progress = groundGrid[row][col].progress;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].progress);
				offset += 4;
				saveState.groundGrid[row][col].target = groundGrid[row][col].target;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].target);
				offset += 4;
				saveState.groundGrid[row][col].timer = groundGrid[row][col].timer;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].timer);
				offset += 4;
				saveState.groundGrid[row][col].bonus = groundGrid[row][col].bonus;
				GameGraphics.writeInt(data, offset, groundGrid[row][col].bonus);
				offset += 4;
				saveState.groundGrid[row][col].active = groundGrid[row][col].active;
				// The post-increment stores the flag and advances offset in one step, so no
				// separate offset++ follows.
				data[offset++] = (byte)(groundGrid[row][col].active ? 1 : 0);
				// createdTime and updatedTime are saved as ages, the same way as the branch
				// records. Both the mirror and the buffer receive gameTime minus the live stamp.
				saveState.groundGrid[row][col].createdTime = gameTime - groundGrid[row][col].createdTime;
				GameGraphics.writeLong(data, offset, saveState.groundGrid[row][col].createdTime);
				offset += 8;
				saveState.groundGrid[row][col].updatedTime = gameTime - groundGrid[row][col].updatedTime;
				GameGraphics.writeLong(data, offset, saveState.groundGrid[row][col].updatedTime);
				offset += 8;
				// Six effect records of 24 bytes, 144 bytes in all, each laid out as start age,
				// last age, type, value.
				for(int k = 0; k < 6; k++)
				{
					saveState.groundGrid[row][col].effects[k].startTime = gameTime - groundGrid[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.groundGrid[row][col].effects[k].startTime);
					offset += 8;
					saveState.groundGrid[row][col].effects[k].lastTime = gameTime - groundGrid[row][col].effects[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.groundGrid[row][col].effects[k].lastTime);
					offset += 8;
					saveState.groundGrid[row][col].effects[k].type = groundGrid[row][col].effects[k].type;
					GameGraphics.writeInt(data, offset, saveState.groundGrid[row][col].effects[k].type);
					offset += 4;
					saveState.groundGrid[row][col].effects[k].value = groundGrid[row][col].effects[k].value;
					GameGraphics.writeInt(data, offset, saveState.groundGrid[row][col].effects[k].value);
					offset += 4;
				}
				// Three upgrade records, 72 bytes, in the same 24-byte layout as the effect
				// records.
				for(int k = 0; k < 3; k++)
				{
					saveState.groundGrid[row][col].upgrades[k].startTime = gameTime - groundGrid[row][col].upgrades[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.groundGrid[row][col].upgrades[k].startTime);
					offset += 8;
					saveState.groundGrid[row][col].upgrades[k].lastTime = gameTime - groundGrid[row][col].upgrades[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.groundGrid[row][col].upgrades[k].lastTime);
					offset += 8;
					saveState.groundGrid[row][col].upgrades[k].type = groundGrid[row][col].upgrades[k].type;
					GameGraphics.writeInt(data, offset, saveState.groundGrid[row][col].upgrades[k].type);
					offset += 4;
					saveState.groundGrid[row][col].upgrades[k].value = groundGrid[row][col].upgrades[k].value;
					GameGraphics.writeInt(data, offset, saveState.groundGrid[row][col].upgrades[k].value);
					offset += 4;
				}
				// Six order records, 144 bytes, which complete the 445-byte ground cell.
				for(int k = 0; k < 6; k++)
				{
					saveState.groundGrid[row][col].orders[k].startTime = gameTime - groundGrid[row][col].orders[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.groundGrid[row][col].orders[k].startTime);
					offset += 8;
					saveState.groundGrid[row][col].orders[k].lastTime = gameTime - groundGrid[row][col].orders[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.groundGrid[row][col].orders[k].lastTime);
					offset += 8;
					saveState.groundGrid[row][col].orders[k].type = groundGrid[row][col].orders[k].type;
					GameGraphics.writeInt(data, offset, saveState.groundGrid[row][col].orders[k].type);
					offset += 4;
					saveState.groundGrid[row][col].orders[k].value = groundGrid[row][col].orders[k].value;
					GameGraphics.writeInt(data, offset, saveState.groundGrid[row][col].orders[k].value);
					offset += 4;
				}
				// The building cell for the same position starts 445 bytes after the ground cell,
				// using an identical field order and width.
				saveState.buildingGrid[row][col].kind = buildingGrid[row][col].kind;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].kind);
				offset += 4;
				saveState.buildingGrid[row][col].level = buildingGrid[row][col].level;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].level);
				offset += 4;
				saveState.buildingGrid[row][col].health = buildingGrid[row][col].health;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].health);
				offset += 4;
				saveState.buildingGrid[row][col].maxHealth = buildingGrid[row][col].maxHealth;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].maxHealth);
				offset += 4;
				saveState.buildingGrid[row][col].posX = buildingGrid[row][col].posX;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].posX);
				offset += 4;
				saveState.buildingGrid[row][col].posY = buildingGrid[row][col].posY;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].posY);
				offset += 4;
				saveState.buildingGrid[row][col].width = buildingGrid[row][col].width;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].width);
				offset += 4;
				saveState.buildingGrid[row][col].height = buildingGrid[row][col].height;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].height);
				offset += 4;
				saveState.buildingGrid[row][col].frame = buildingGrid[row][col].frame;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].frame);
				offset += 4;
				saveState.buildingGrid[row][col].state = buildingGrid[row][col].state;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].state);
				offset += 4;
				saveState.buildingGrid[row][col].owner = buildingGrid[row][col].owner;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].owner);
				offset += 4;
				saveState.buildingGrid[row][col].count = buildingGrid[row][col].count;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].count);
				offset += 4;
				saveState.buildingGrid[row][col].capacity = buildingGrid[row][col].capacity;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].capacity);
				offset += 4;
				saveState.buildingGrid[row][col].progress = buildingGrid[row][col].progress;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].progress);
				offset += 4;
				saveState.buildingGrid[row][col].target = buildingGrid[row][col].target;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].target);
				offset += 4;
				saveState.buildingGrid[row][col].timer = buildingGrid[row][col].timer;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].timer);
				offset += 4;
				saveState.buildingGrid[row][col].bonus = buildingGrid[row][col].bonus;
				GameGraphics.writeInt(data, offset, buildingGrid[row][col].bonus);
				offset += 4;
				saveState.buildingGrid[row][col].active = buildingGrid[row][col].active;
				data[offset++] = (byte)(buildingGrid[row][col].active ? 1 : 0);
				saveState.buildingGrid[row][col].createdTime = gameTime - buildingGrid[row][col].createdTime;
				GameGraphics.writeLong(data, offset, saveState.buildingGrid[row][col].createdTime);
				offset += 8;
				saveState.buildingGrid[row][col].updatedTime = gameTime - buildingGrid[row][col].updatedTime;
				GameGraphics.writeLong(data, offset, saveState.buildingGrid[row][col].updatedTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					saveState.buildingGrid[row][col].effects[k].startTime = gameTime - buildingGrid[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.buildingGrid[row][col].effects[k].startTime);
					offset += 8;
					saveState.buildingGrid[row][col].effects[k].lastTime = gameTime - buildingGrid[row][col].effects[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.buildingGrid[row][col].effects[k].lastTime);
					offset += 8;
					saveState.buildingGrid[row][col].effects[k].type = buildingGrid[row][col].effects[k].type;
					GameGraphics.writeInt(data, offset, saveState.buildingGrid[row][col].effects[k].type);
					offset += 4;
					saveState.buildingGrid[row][col].effects[k].value = buildingGrid[row][col].effects[k].value;
					GameGraphics.writeInt(data, offset, saveState.buildingGrid[row][col].effects[k].value);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					saveState.buildingGrid[row][col].upgrades[k].startTime = gameTime - buildingGrid[row][col].upgrades[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.buildingGrid[row][col].upgrades[k].startTime);
					offset += 8;
					saveState.buildingGrid[row][col].upgrades[k].lastTime = gameTime - buildingGrid[row][col].upgrades[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.buildingGrid[row][col].upgrades[k].lastTime);
					offset += 8;
					saveState.buildingGrid[row][col].upgrades[k].type = buildingGrid[row][col].upgrades[k].type;
					GameGraphics.writeInt(data, offset, saveState.buildingGrid[row][col].upgrades[k].type);
					offset += 4;
					saveState.buildingGrid[row][col].upgrades[k].value = buildingGrid[row][col].upgrades[k].value;
					GameGraphics.writeInt(data, offset, saveState.buildingGrid[row][col].upgrades[k].value);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					saveState.buildingGrid[row][col].orders[k].startTime = gameTime - buildingGrid[row][col].orders[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.buildingGrid[row][col].orders[k].startTime);
					offset += 8;
					saveState.buildingGrid[row][col].orders[k].lastTime = gameTime - buildingGrid[row][col].orders[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.buildingGrid[row][col].orders[k].lastTime);
					offset += 8;
					saveState.buildingGrid[row][col].orders[k].type = buildingGrid[row][col].orders[k].type;
					GameGraphics.writeInt(data, offset, saveState.buildingGrid[row][col].orders[k].type);
					offset += 4;
					saveState.buildingGrid[row][col].orders[k].value = buildingGrid[row][col].orders[k].value;
					GameGraphics.writeInt(data, offset, saveState.buildingGrid[row][col].orders[k].value);
					offset += 4;
				}
				// The unit cell starts 890 bytes after the ground cell for this position.
				saveState.unitGrid[row][col].kind = unitGrid[row][col].kind;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].kind);
				offset += 4;
				saveState.unitGrid[row][col].level = unitGrid[row][col].level;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].level);
				offset += 4;
				saveState.unitGrid[row][col].health = unitGrid[row][col].health;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].health);
				offset += 4;
				saveState.unitGrid[row][col].maxHealth = unitGrid[row][col].maxHealth;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].maxHealth);
				offset += 4;
				saveState.unitGrid[row][col].posX = unitGrid[row][col].posX;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].posX);
				offset += 4;
				saveState.unitGrid[row][col].posY = unitGrid[row][col].posY;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].posY);
				offset += 4;
				saveState.unitGrid[row][col].width = unitGrid[row][col].width;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].width);
				offset += 4;
				saveState.unitGrid[row][col].height = unitGrid[row][col].height;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].height);
				offset += 4;
				saveState.unitGrid[row][col].frame = unitGrid[row][col].frame;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].frame);
				offset += 4;
				saveState.unitGrid[row][col].state = unitGrid[row][col].state;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].state);
				offset += 4;
				saveState.unitGrid[row][col].owner = unitGrid[row][col].owner;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].owner);
				offset += 4;
				saveState.unitGrid[row][col].count = unitGrid[row][col].count;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].count);
				offset += 4;
				saveState.unitGrid[row][col].capacity = unitGrid[row][col].capacity;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].capacity);
				offset += 4;
				saveState.unitGrid[row][col].progress = unitGrid[row][col].progress;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].progress);
				offset += 4;
				saveState.unitGrid[row][col].target = unitGrid[row][col].target;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].target);
				offset += 4;
				saveState.unitGrid[row][col].timer = unitGrid[row][col].timer;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].timer);
				offset += 4;
				saveState.unitGrid[row][col].bonus = unitGrid[row][col].bonus;
				GameGraphics.writeInt(data, offset, unitGrid[row][col].bonus);
				offset += 4;
				saveState.unitGrid[row][col].active = unitGrid[row][col].active;
				data[offset++] = (byte)(unitGrid[row][col].active ? 1 : 0);
				saveState.unitGrid[row][col].createdTime = gameTime - unitGrid[row][col].createdTime;
				GameGraphics.writeLong(data, offset, saveState.unitGrid[row][col].createdTime);
				offset += 8;
				saveState.unitGrid[row][col].updatedTime = gameTime - unitGrid[row][col].updatedTime;
				GameGraphics.writeLong(data, offset, saveState.unitGrid[row][col].updatedTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					saveState.unitGrid[row][col].effects[k].startTime = gameTime - unitGrid[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.unitGrid[row][col].effects[k].startTime);
					offset += 8;
					saveState.unitGrid[row][col].effects[k].lastTime = gameTime - unitGrid[row][col].effects[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.unitGrid[row][col].effects[k].lastTime);
					offset += 8;
					saveState.unitGrid[row][col].effects[k].type = unitGrid[row][col].effects[k].type;
					GameGraphics.writeInt(data, offset, saveState.unitGrid[row][col].effects[k].type);
					offset += 4;
					saveState.unitGrid[row][col].effects[k].value = unitGrid[row][col].effects[k].value;
					GameGraphics.writeInt(data, offset, saveState.unitGrid[row][col].effects[k].value);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					saveState.unitGrid[row][col].upgrades[k].startTime = gameTime - unitGrid[row][col].upgrades[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.unitGrid[row][col].upgrades[k].startTime);
					offset += 8;
					saveState.unitGrid[row][col].upgrades[k].lastTime = gameTime - unitGrid[row][col].upgrades[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.unitGrid[row][col].upgrades[k].lastTime);
					offset += 8;
					saveState.unitGrid[row][col].upgrades[k].type = unitGrid[row][col].upgrades[k].type;
					GameGraphics.writeInt(data, offset, saveState.unitGrid[row][col].upgrades[k].type);
					offset += 4;
					saveState.unitGrid[row][col].upgrades[k].value = unitGrid[row][col].upgrades[k].value;
					GameGraphics.writeInt(data, offset, saveState.unitGrid[row][col].upgrades[k].value);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					saveState.unitGrid[row][col].orders[k].startTime = gameTime - unitGrid[row][col].orders[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.unitGrid[row][col].orders[k].startTime);
					offset += 8;
					saveState.unitGrid[row][col].orders[k].lastTime = gameTime - unitGrid[row][col].orders[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.unitGrid[row][col].orders[k].lastTime);
					offset += 8;
					saveState.unitGrid[row][col].orders[k].type = unitGrid[row][col].orders[k].type;
					GameGraphics.writeInt(data, offset, saveState.unitGrid[row][col].orders[k].type);
					offset += 4;
					saveState.unitGrid[row][col].orders[k].value = unitGrid[row][col].orders[k].value;
					GameGraphics.writeInt(data, offset, saveState.unitGrid[row][col].orders[k].value);
					offset += 4;
				}
				// The resource cell starts 1335 bytes after the ground cell for this position.
				saveState.resourceGrid[row][col].kind = resourceGrid[row][col].kind;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].kind);
				offset += 4;
				saveState.resourceGrid[row][col].level = resourceGrid[row][col].level;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].level);
				offset += 4;
				saveState.resourceGrid[row][col].health = resourceGrid[row][col].health;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].health);
				offset += 4;
				saveState.resourceGrid[row][col].maxHealth = resourceGrid[row][col].maxHealth;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].maxHealth);
				offset += 4;
				saveState.resourceGrid[row][col].posX = resourceGrid[row][col].posX;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].posX);
				offset += 4;
				saveState.resourceGrid[row][col].posY = resourceGrid[row][col].posY;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].posY);
				offset += 4;
				saveState.resourceGrid[row][col].width = resourceGrid[row][col].width;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].width);
				offset += 4;
				saveState.resourceGrid[row][col].height = resourceGrid[row][col].height;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].height);
				offset += 4;
				saveState.resourceGrid[row][col].frame = resourceGrid[row][col].frame;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].frame);
				offset += 4;
				saveState.resourceGrid[row][col].state = resourceGrid[row][col].state;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].state);
				offset += 4;
				saveState.resourceGrid[row][col].owner = resourceGrid[row][col].owner;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].owner);
				offset += 4;
				saveState.resourceGrid[row][col].count = resourceGrid[row][col].count;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].count);
				offset += 4;
				saveState.resourceGrid[row][col].capacity = resourceGrid[row][col].capacity;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].capacity);
				offset += 4;
				saveState.resourceGrid[row][col].progress = resourceGrid[row][col].progress;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].progress);
				offset += 4;
				saveState.resourceGrid[row][col].target = resourceGrid[row][col].target;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].target);
				offset += 4;
				saveState.resourceGrid[row][col].timer = resourceGrid[row][col].timer;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].timer);
				offset += 4;
				saveState.resourceGrid[row][col].bonus = resourceGrid[row][col].bonus;
				GameGraphics.writeInt(data, offset, resourceGrid[row][col].bonus);
				offset += 4;
				saveState.resourceGrid[row][col].active = resourceGrid[row][col].active;
				data[offset++] = (byte)(resourceGrid[row][col].active ? 1 : 0);
				saveState.resourceGrid[row][col].createdTime = gameTime - resourceGrid[row][col].createdTime;
				GameGraphics.writeLong(data, offset, saveState.resourceGrid[row][col].createdTime);
				offset += 8;
				saveState.resourceGrid[row][col].updatedTime = gameTime - resourceGrid[row][col].updatedTime;
				GameGraphics.writeLong(data, offset, saveState.resourceGrid[row][col].updatedTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					saveState.resourceGrid[row][col].effects[k].startTime = gameTime - resourceGrid[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.resourceGrid[row][col].effects[k].startTime);
					offset += 8;
					saveState.resourceGrid[row][col].effects[k].lastTime = gameTime - resourceGrid[row][col].effects[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.resourceGrid[row][col].effects[k].lastTime);
					offset += 8;
					saveState.resourceGrid[row][col].effects[k].type = resourceGrid[row][col].effects[k].type;
					GameGraphics.writeInt(data, offset, saveState.resourceGrid[row][col].effects[k].type);
					offset += 4;
					saveState.resourceGrid[row][col].effects[k].value = resourceGrid[row][col].effects[k].value;
					GameGraphics.writeInt(data, offset, saveState.resourceGrid[row][col].effects[k].value);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					saveState.resourceGrid[row][col].upgrades[k].startTime = gameTime - resourceGrid[row][col].upgrades[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.resourceGrid[row][col].upgrades[k].startTime);
					offset += 8;
					saveState.resourceGrid[row][col].upgrades[k].lastTime = gameTime - resourceGrid[row][col].upgrades[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.resourceGrid[row][col].upgrades[k].lastTime);
					offset += 8;
					saveState.resourceGrid[row][col].upgrades[k].type = resourceGrid[row][col].upgrades[k].type;
					// From here on, this block writes type and value from the live cell rather
					// than from saveState. The bytes are the same, because the mirror was assigned
					// that value on the line before.
					GameGraphics.writeInt(data, offset, resourceGrid[row][col].upgrades[k].type);
					offset += 4;
					saveState.resourceGrid[row][col].upgrades[k].value = resourceGrid[row][col].upgrades[k].value;
					GameGraphics.writeInt(data, offset, resourceGrid[row][col].upgrades[k].value);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					saveState.resourceGrid[row][col].orders[k].startTime = gameTime - resourceGrid[row][col].orders[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.resourceGrid[row][col].orders[k].startTime);
					offset += 8;
					saveState.resourceGrid[row][col].orders[k].lastTime = gameTime - resourceGrid[row][col].orders[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.resourceGrid[row][col].orders[k].lastTime);
					offset += 8;
					saveState.resourceGrid[row][col].orders[k].type = resourceGrid[row][col].orders[k].type;
					GameGraphics.writeInt(data, offset, resourceGrid[row][col].orders[k].type);
					offset += 4;
					saveState.resourceGrid[row][col].orders[k].value = resourceGrid[row][col].orders[k].value;
					GameGraphics.writeInt(data, offset, resourceGrid[row][col].orders[k].value);
					offset += 4;
				}
				// The effect cell is the fifth and last cell for this position. It starts 1780
				// bytes after the ground cell and ends just before the next position's ground
				// cell.
				saveState.effectGrid[row][col].kind = effectGrid[row][col].kind;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].kind);
				offset += 4;
				saveState.effectGrid[row][col].level = effectGrid[row][col].level;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].level);
				offset += 4;
				saveState.effectGrid[row][col].health = effectGrid[row][col].health;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].health);
				offset += 4;
				saveState.effectGrid[row][col].maxHealth = effectGrid[row][col].maxHealth;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].maxHealth);
				offset += 4;
				saveState.effectGrid[row][col].posX = effectGrid[row][col].posX;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].posX);
				offset += 4;
				saveState.effectGrid[row][col].posY = effectGrid[row][col].posY;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].posY);
				offset += 4;
				saveState.effectGrid[row][col].width = effectGrid[row][col].width;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].width);
				offset += 4;
				saveState.effectGrid[row][col].height = effectGrid[row][col].height;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].height);
				offset += 4;
				saveState.effectGrid[row][col].frame = effectGrid[row][col].frame;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].frame);
				offset += 4;
				saveState.effectGrid[row][col].state = effectGrid[row][col].state;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].state);
				offset += 4;
				saveState.effectGrid[row][col].owner = effectGrid[row][col].owner;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].owner);
				offset += 4;
				saveState.effectGrid[row][col].count = effectGrid[row][col].count;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].count);
				offset += 4;
				saveState.effectGrid[row][col].capacity = effectGrid[row][col].capacity;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].capacity);
				offset += 4;
				saveState.effectGrid[row][col].progress = effectGrid[row][col].progress;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].progress);
				offset += 4;
				saveState.effectGrid[row][col].target = effectGrid[row][col].target;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].target);
				offset += 4;
				saveState.effectGrid[row][col].timer = effectGrid[row][col].timer;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].timer);
				offset += 4;
				saveState.effectGrid[row][col].bonus = effectGrid[row][col].bonus;
				GameGraphics.writeInt(data, offset, effectGrid[row][col].bonus);
				offset += 4;
				saveState.effectGrid[row][col].active = effectGrid[row][col].active;
				data[offset++] = (byte)(effectGrid[row][col].active ? 1 : 0);
				saveState.effectGrid[row][col].createdTime = gameTime - effectGrid[row][col].createdTime;
				GameGraphics.writeLong(data, offset, saveState.effectGrid[row][col].createdTime);
				offset += 8;
				saveState.effectGrid[row][col].updatedTime = gameTime - effectGrid[row][col].updatedTime;
				GameGraphics.writeLong(data, offset, saveState.effectGrid[row][col].updatedTime);
				offset += 8;
				for(int k = 0; k < 6; k++)
				{
					saveState.effectGrid[row][col].effects[k].startTime = gameTime - effectGrid[row][col].effects[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.effectGrid[row][col].effects[k].startTime);
					offset += 8;
					saveState.effectGrid[row][col].effects[k].lastTime = gameTime - effectGrid[row][col].effects[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.effectGrid[row][col].effects[k].lastTime);
					offset += 8;
					saveState.effectGrid[row][col].effects[k].type = effectGrid[row][col].effects[k].type;
					GameGraphics.writeInt(data, offset, saveState.effectGrid[row][col].effects[k].type);
					offset += 4;
					saveState.effectGrid[row][col].effects[k].value = effectGrid[row][col].effects[k].value;
					GameGraphics.writeInt(data, offset, saveState.effectGrid[row][col].effects[k].value);
					offset += 4;
				}
				for(int k = 0; k < 3; k++)
				{
					saveState.effectGrid[row][col].upgrades[k].startTime = gameTime - effectGrid[row][col].upgrades[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.effectGrid[row][col].upgrades[k].startTime);
					offset += 8;
					saveState.effectGrid[row][col].upgrades[k].lastTime = gameTime - effectGrid[row][col].upgrades[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.effectGrid[row][col].upgrades[k].lastTime);
					offset += 8;
					saveState.effectGrid[row][col].upgrades[k].type = effectGrid[row][col].upgrades[k].type;
					GameGraphics.writeInt(data, offset, effectGrid[row][col].upgrades[k].type);
					offset += 4;
					saveState.effectGrid[row][col].upgrades[k].value = effectGrid[row][col].upgrades[k].value;
					GameGraphics.writeInt(data, offset, effectGrid[row][col].upgrades[k].value);
					offset += 4;
				}
				for(int k = 0; k < 6; k++)
				{
					saveState.effectGrid[row][col].orders[k].startTime = gameTime - effectGrid[row][col].orders[k].startTime;
					GameGraphics.writeLong(data, offset, saveState.effectGrid[row][col].orders[k].startTime);
					offset += 8;
					saveState.effectGrid[row][col].orders[k].lastTime = gameTime - effectGrid[row][col].orders[k].lastTime;
					GameGraphics.writeLong(data, offset, saveState.effectGrid[row][col].orders[k].lastTime);
					offset += 8;
					saveState.effectGrid[row][col].orders[k].type = effectGrid[row][col].orders[k].type;
					GameGraphics.writeInt(data, offset, effectGrid[row][col].orders[k].type);
					offset += 4;
					saveState.effectGrid[row][col].orders[k].value = effectGrid[row][col].orders[k].value;
					GameGraphics.writeInt(data, offset, effectGrid[row][col].orders[k].value);
					offset += 4;
				}
			}
		}

		// Each of the twenty iterations writes 160 bytes: twenty ints for ally i, then twenty ints
		// for enemy i. Together they fill bytes 36118 through 39317. For example, enemy 3 starts
		// at 36118 + 3 * 160 + 80 = 36678.
		for(int i = 0; i < 20; i++)
		{
			// Unit values are written exactly as held, with no conversion to ages, unlike the time
			// fields of cells and branch records.
			saveState.allies[i].type = allies[i].type;
			GameGraphics.writeInt(data, offset, allies[i].type);
			offset += 4;
			saveState.allies[i].x = allies[i].x;
			GameGraphics.writeInt(data, offset, allies[i].x);
			offset += 4;
			saveState.allies[i].y = allies[i].y;
			GameGraphics.writeInt(data, offset, allies[i].y);
			offset += 4;
			saveState.allies[i].dx = allies[i].dx;
			GameGraphics.writeInt(data, offset, allies[i].dx);
			offset += 4;
			saveState.allies[i].dy = allies[i].dy;
			GameGraphics.writeInt(data, offset, allies[i].dy);
			offset += 4;
			saveState.allies[i].health = allies[i].health;
			GameGraphics.writeInt(data, offset, allies[i].health);
			offset += 4;
			saveState.allies[i].frame = allies[i].frame;
			GameGraphics.writeInt(data, offset, allies[i].frame);
			offset += 4;
			saveState.allies[i].state = allies[i].state;
			GameGraphics.writeInt(data, offset, allies[i].state);
			offset += 4;
			saveState.allies[i].timer = allies[i].timer;
			GameGraphics.writeInt(data, offset, allies[i].timer);
			offset += 4;
			saveState.allies[i].speed = allies[i].speed;
			GameGraphics.writeInt(data, offset, allies[i].speed);
			offset += 4;
			saveState.allies[i].damage = allies[i].damage;
			GameGraphics.writeInt(data, offset, allies[i].damage);
			offset += 4;
			saveState.allies[i].width = allies[i].width;
			GameGraphics.writeInt(data, offset, allies[i].width);
			offset += 4;
			saveState.allies[i].height = allies[i].height;
			GameGraphics.writeInt(data, offset, allies[i].height);
			offset += 4;
			saveState.allies[i].target = allies[i].target;
			GameGraphics.writeInt(data, offset, allies[i].target);
			offset += 4;
			saveState.allies[i].score = allies[i].score;
			GameGraphics.writeInt(data, offset, allies[i].score);
			offset += 4;
			saveState.allies[i].delay = allies[i].delay;
			GameGraphics.writeInt(data, offset, allies[i].delay);
			offset += 4;
			saveState.allies[i].anim = allies[i].anim;
			GameGraphics.writeInt(data, offset, allies[i].anim);
			offset += 4;
			saveState.allies[i].flags = allies[i].flags;
			GameGraphics.writeInt(data, offset, allies[i].flags);
			offset += 4;
			saveState.allies[i].owner = allies[i].owner;
			GameGraphics.writeInt(data, offset, allies[i].owner);
			offset += 4;
			saveState.allies[i].level = allies[i].level;
			GameGraphics.writeInt(data, offset, allies[i].level);
			offset += 4;
			// The enemy half of the pair begins 80 bytes into this iteration's 160-byte block.
			saveState.enemies[i].type = enemies[i].type;
			GameGraphics.writeInt(data, offset, enemies[i].type);
			offset += 4;
			saveState.enemies[i].x = enemies[i].x;
			GameGraphics.writeInt(data, offset, enemies[i].x);
			offset += 4;
			saveState.enemies[i].y = enemies[i].y;
			GameGraphics.writeInt(data, offset, enemies[i].y);
			offset += 4;
			saveState.enemies[i].dx = enemies[i].dx;
			GameGraphics.writeInt(data, offset, enemies[i].dx);
			offset += 4;
			saveState.enemies[i].dy = enemies[i].dy;
			GameGraphics.writeInt(data, offset, enemies[i].dy);
			offset += 4;
			saveState.enemies[i].health = enemies[i].health;
			GameGraphics.writeInt(data, offset, enemies[i].health);
			offset += 4;
			saveState.enemies[i].frame = enemies[i].frame;
			GameGraphics.writeInt(data, offset, enemies[i].frame);
			offset += 4;
			saveState.enemies[i].state = enemies[i].state;
			GameGraphics.writeInt(data, offset, enemies[i].state);
			offset += 4;
			saveState.enemies[i].timer = enemies[i].timer;
			GameGraphics.writeInt(data, offset, enemies[i].timer);
			offset += 4;
			saveState.enemies[i].speed = enemies[i].speed;
			GameGraphics.writeInt(data, offset, enemies[i].speed);
			offset += 4;
			saveState.enemies[i].damage = enemies[i].damage;
			GameGraphics.writeInt(data, offset, enemies[i].damage);
			offset += 4;
			saveState.enemies[i].width = enemies[i].width;
			GameGraphics.writeInt(data, offset, enemies[i].width);
			offset += 4;
			saveState.enemies[i].height = enemies[i].height;
			GameGraphics.writeInt(data, offset, enemies[i].height);
			offset += 4;
			saveState.enemies[i].target = enemies[i].target;
			GameGraphics.writeInt(data, offset, enemies[i].target);
			offset += 4;
			saveState.enemies[i].score = enemies[i].score;
			GameGraphics.writeInt(data, offset, enemies[i].score);
			offset += 4;
			saveState.enemies[i].delay = enemies[i].delay;
			GameGraphics.writeInt(data, offset, enemies[i].delay);
			offset += 4;
			saveState.enemies[i].anim = enemies[i].anim;
			GameGraphics.writeInt(data, offset, enemies[i].anim);
			offset += 4;
			saveState.enemies[i].flags = enemies[i].flags;
			GameGraphics.writeInt(data, offset, enemies[i].flags);
			offset += 4;
			saveState.enemies[i].owner = enemies[i].owner;
			GameGraphics.writeInt(data, offset, enemies[i].owner);
			offset += 4;
			saveState.enemies[i].level = enemies[i].level;
			GameGraphics.writeInt(data, offset, enemies[i].level);
			offset += 4;
		}

		// Twenty-five unlock flags follow, one byte each, filling bytes 39318 through 39342.
		saveState.unlocks.tutorialDone = unlocks.tutorialDone;
		data[offset++] = (byte)(saveState.unlocks.tutorialDone ? 1 : 0);
		saveState.unlocks.introSeen = unlocks.introSeen;
		data[offset++] = (byte)(saveState.unlocks.introSeen ? 1 : 0);
		saveState.unlocks.bossSeen = unlocks.bossSeen;
		data[offset++] = (byte)(saveState.unlocks.bossSeen ? 1 : 0);
		saveState.unlocks.firstWin = unlocks.firstWin;
		data[offset++] = (byte)(saveState.unlocks.firstWin ? 1 : 0);
		saveState.unlocks.firstLoss = unlocks.firstLoss;
		data[offset++] = (byte)(saveState.unlocks.firstLoss ? 1 : 0);
		saveState.unlocks.shopVisited = unlocks.shopVisited;
		data[offset++] = (byte)(saveState.unlocks.shopVisited ? 1 : 0);
		saveState.unlocks.upgradeBought = unlocks.upgradeBought;
		data[offset++] = (byte)(saveState.unlocks.upgradeBought ? 1 : 0);
		saveState.unlocks.itemUsed = unlocks.itemUsed;
		data[offset++] = (byte)(saveState.unlocks.itemUsed ? 1 : 0);
		saveState.unlocks.comboDone = unlocks.comboDone;
		data[offset++] = (byte)(saveState.unlocks.comboDone ? 1 : 0);
		saveState.unlocks.perfectWave = unlocks.perfectWave;
		data[offset++] = (byte)(saveState.unlocks.perfectWave ? 1 : 0);
		saveState.unlocks.noDamage = unlocks.noDamage;
		data[offset++] = (byte)(saveState.unlocks.noDamage ? 1 : 0);
		saveState.unlocks.speedRun = unlocks.speedRun;
		data[offset++] = (byte)(saveState.unlocks.speedRun ? 1 : 0);
		saveState.unlocks.allEnemies = unlocks.allEnemies;
		data[offset++] = (byte)(saveState.unlocks.allEnemies ? 1 : 0);
		saveState.unlocks.allItems = unlocks.allItems;
		data[offset++] = (byte)(saveState.unlocks.allItems ? 1 : 0);
		saveState.unlocks.allUpgrades = unlocks.allUpgrades;
		data[offset++] = (byte)(saveState.unlocks.allUpgrades ? 1 : 0);
		saveState.unlocks.secretFound = unlocks.secretFound;
		data[offset++] = (byte)(saveState.unlocks.secretFound ? 1 : 0);
		saveState.unlocks.hardMode = unlocks.hardMode;
		data[offset++] = (byte)(saveState.unlocks.hardMode ? 1 : 0);
		saveState.unlocks.easyMode = unlocks.easyMode;
		data[offset++] = (byte)(saveState.unlocks.easyMode ? 1 : 0);
		saveState.unlocks.soundTested = unlocks.soundTested;
		data[offset++] = (byte)(saveState.unlocks.soundTested ? 1 : 0);
		saveState.unlocks.helpRead = unlocks.helpRead;
		data[offset++] = (byte)(saveState.unlocks.helpRead ? 1 : 0);
		saveState.unlocks.creditsSeen = unlocks.creditsSeen;
		data[offset++] = (byte)(saveState.unlocks.creditsSeen ? 1 : 0);
		saveState.unlocks.endingSeen = unlocks.endingSeen;
		data[offset++] = (byte)(saveState.unlocks.endingSeen ? 1 : 0);
		saveState.unlocks.bonusFound = unlocks.bonusFound;
		data[offset++] = (byte)(saveState.unlocks.bonusFound ? 1 : 0);
		saveState.unlocks.mapComplete = unlocks.mapComplete;
		data[offset++] = (byte)(saveState.unlocks.mapComplete ? 1 : 0);
		saveState.unlocks.gameComplete = unlocks.gameComplete;
		data[offset++] = (byte)(saveState.unlocks.gameComplete ? 1 : 0);

		// Seven four-byte slots follow, filling bytes 39343 through 39370. kills comes first, and
		// difficulty is the last of the seven.
		saveState.kills = session.kills;
		GameGraphics.writeInt(data, offset, session.kills);
		offset += 4;

		saveState.score = score;
		GameGraphics.writeInt(data, offset, score);
		offset += 4;

		saveState.money = money;
		GameGraphics.writeInt(data, offset, money);
		offset += 4;

		saveState.stage = stage;
		GameGraphics.writeInt(data, offset, score);
		offset += 4;

		saveState.subStage = stage;
		GameGraphics.writeInt(data, offset, score);
		offset += 4;

		saveState.wave = wave;
		GameGraphics.writeInt(data, offset, wave);
		offset += 4;

		saveState.difficulty = difficulty;
		GameGraphics.writeInt(data, offset, difficulty);
		offset += 4;

		// Five setting flags, one byte each, fill bytes 39371 through 39375.
		saveState.musicOn = musicOn;
		data[offset++] = (byte)(musicOn ? 1 : 0);
		saveState.vibraOn = vibraOn;
		data[offset++] = (byte)(vibraOn ? 1 : 0);
		saveState.tutorialOn = tutorialOn;
		data[offset++] = (byte)(tutorialOn ? 1 : 0);
		saveState.autoFire = autoFire;
		data[offset++] = (byte)(autoFire ? 1 : 0);
		saveState.hintsOn = hintsOn;
		data[offset++] = (byte)(hintsOn ? 1 : 0);

		// The first 64 map tiles fill 256 bytes, bytes 39376 through 39631. Entries beyond index
		// 63 are not saved.
		for(int i = 0; i < 64; i++)
		{
			saveState.mapTiles[i] = mapTiles[i];
			GameGraphics.writeInt(data, offset, mapTiles[i]);
			offset += 4;
		}

		// mapIndex and the four upgrade levels fill bytes 39632 through 39651.
		saveState.mapIndex = mapIndex;
		GameGraphics.writeInt(data, offset, mapIndex);
		offset += 4;

		saveState.upgradeSpeed = upgradeSpeed;
		GameGraphics.writeInt(data, offset, upgradeSpeed);
		offset += 4;

		saveState.upgradePower = upgradePower;
		GameGraphics.writeInt(data, offset, upgradePower);
		offset += 4;

		saveState.upgradeArmor = upgradeArmor;
		GameGraphics.writeInt(data, offset, upgradeArmor);
		offset += 4;

		saveState.upgradeRange = upgradeRange;
		GameGraphics.writeInt(data, offset, upgradeRange);
		offset += 4;

		// shots and hits fill bytes 39652 through 39659.
		saveState.shots = session.shots;
		GameGraphics.writeInt(data, offset, session.shots);
		offset += 4;

		saveState.hits = session.hits;
		GameGraphics.writeInt(data, offset, session.hits);
		offset += 4;

		// soundOn is the last flag byte, at 39660.
		saveState.soundOn = soundOn;
		data[offset++] = (byte)(soundOn ? 1 : 0);

		// playTime is the final field, at bytes 39661 through 39668. offset is not advanced after
		// it because nothing follows. A new field appended later must first add 8 to offset.
		saveState.playTime = gameTime - levelStartTime;
		GameGraphics.writeLong(data, offset, saveState.playTime);

		// The entire buffer is handed over, including the zero tail past byte 39668, under a fixed
		// record name that any loading code must use as well.
		MenuScene.saveRecord("pausegamesave.cfg", data);
	}
}
