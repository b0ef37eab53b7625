/*
 * Draws the non-play menu screens and turns key presses on them into state changes. These are the
 * title menu, the mission list and its three-option top menu, the item bag, the equipment-upgrade
 * screen, the pet screens, settings, help pages and the in-game pause menu. Each screen pairs a
 * draw method, called repeatedly (animTick counts the calls), with a key handler. Both share the
 * cursor in game.menuState: subState picks a dialog or page, and left, top and bottom hold the
 * highlighted row, the scroll offset and the chapter or mode. Handlers change screens by setting
 * game.cellSize, swapping the sprite set in game.animSeq41 with an unload/load pair, and copying
 * the cursor into savedMenuState or missionListState so the -7 (back) key can restore it. The
 * pause menu reuses the settings, help and pet-shop screens by drawing them and forwarding keys to
 * them according to subState ranges.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Apart from selectedIndex, menuImage and the catalogue arrays, every value these methods read or
 * change lives on the GameCanvas given to the constructor. Cursor, save data, images and sprite
 * sets are therefore shared with the rest of the game, and a change here is visible to any code
 * that reads game.menuState or game.playerState afterwards.
 */
final class MenuScreen {

    /**
     * Back-reference assigned once in the constructor; every method below dereferences it, so it
     * must not be null when any draw or key method runs.
     */
    GameCanvas game;

    // 正在购买的宠物商品序号
    private int selectedIndex;

    // 宠物商品（0-6 为50次，7-13 为永久使用）
    LabelInfo[] pets = new LabelInfo[14];

    // 道具商品
    private LabelInfo[] shopItems;

    // 目标任务
    NamedValue[] missions;

    // 标题菜单选中项用的大图
    Image menuImage;

    /**
     * Only fills fixed tables and stores the canvas; it loads no images and touches no save data.
     * The pet offers are read by index from the pet screens: menuState.left + top, purchaseIndex
     * and selectedIndex all index pets directly. Changing the order or count of entries therefore
     * changes what those cursors buy.
     */
    public MenuScreen(GameCanvas g) {
        new LabelInfo(2095, 4000, 0, 0, "转正式版", "PAYCODE_0");
        // Thirty item entries, with ids 1201-1229 in slots 0-28; slot 29 holds id -1, a 0 value
        // and empty strings.
        shopItems = new LabelInfo[30];
        // 54 mission titles in five chapters of 9, 13, 11, 9 and 12 entries, starting at indices
        // 0, 9, 22, 33 and 42. Those start indices are the constants added to the chapter-relative
        // row in drawChapterSelect and handleChapterKey to reach the matching entry in missions
        // and in gameSave.unlocked, cleared and grades.
        missions = new NamedValue[54];
        game = g;

        // Pets 0-6 and 7-13 list the same seven animals in the same order; 0-6 are the 50-use
        // offers (PAYCODE_1) and 7-13 the unlimited ones (PAYCODE_2). placeItemInSlot stores
        // petType % 7 as the animal and tests petType >= 7 for the unlimited case, so both blocks
        // must keep this order and size.
        pets[0] = new LabelInfo(1956, 40, 0, 0, "浣熊（50次）", "PAYCODE_1");
        pets[1] = new LabelInfo(1957, 40, 0, 0, "小狗（50次）", "PAYCODE_1");
        pets[2] = new LabelInfo(1958, 40, 0, 0, "小猫（50次）", "PAYCODE_1");
        pets[3] = new LabelInfo(1959, 40, 0, 0, "小猴（50次）", "PAYCODE_1");
        pets[4] = new LabelInfo(1960, 40, 0, 0, "小熊（50次）", "PAYCODE_1");
        pets[5] = new LabelInfo(1961, 40, 0, 0, "企鹅（50次）", "PAYCODE_1");
        pets[6] = new LabelInfo(1962, 40, 0, 0, "精灵（50次）", "PAYCODE_1");
        // Index 7 starts the unlimited block; the shop screens read each offer's price from its y
        // field, and the equipment-screen pet list (subState 7) shows entries 8-11 from this
        // block.
        pets[7] = new LabelInfo(1963, 80, 0, 0, "浣熊（永久使用）", "PAYCODE_2");
        pets[8] = new LabelInfo(1964, 80, 0, 0, "小狗（永久使用）", "PAYCODE_2");
        pets[9] = new LabelInfo(1965, 80, 0, 0, "小猫（永久使用）", "PAYCODE_2");
        pets[10] = new LabelInfo(1966, 80, 0, 0, "小猴（永久使用）", "PAYCODE_2");
        pets[11] = new LabelInfo(1967, 80, 0, 0, "小熊（永久使用）", "PAYCODE_2");
        pets[12] = new LabelInfo(1968, 80, 0, 0, "企鹅（永久使用）", "PAYCODE_2");
        pets[13] = new LabelInfo(1969, 80, 0, 0, "精灵（永久使用）", "PAYCODE_2");

        // The first four entries are the extra-slot offers; their values 100, 200, 400 and 800
        // match the first four costs getUpgradeCost returns, though getUpgradeCost does not read
        // this array.
        shopItems[0] = new LabelInfo(1201, 100, 0, 0, "1个空栏", "");
        shopItems[1] = new LabelInfo(1202, 200, 0, 0, "2个空栏", "");
        shopItems[2] = new LabelInfo(1203, 400, 0, 0, "3个空栏", "");
        shopItems[3] = new LabelInfo(1204, 800, 0, 0, "4个空栏", "");
        shopItems[4] = new LabelInfo(1205, 50, 0, 0, "板子", "");
        shopItems[5] = new LabelInfo(1206, 50, 0, 0, "扫帚", "");
        shopItems[6] = new LabelInfo(1207, 50, 0, 0, "生产台升降机", "");
        shopItems[7] = new LabelInfo(1208, 50, 0, 0, "加工机发动机", "");
        shopItems[8] = new LabelInfo(1209, 50, 0, 0, "轮子成型机", "");
        shopItems[9] = new LabelInfo(1210, 50, 0, 0, "烤箱闹钟", "");
        shopItems[10] = new LabelInfo(1211, 50, 0, 0, "原料金币", "");
        shopItems[11] = new LabelInfo(1212, 50, 0, 0, "面点金币", "");
        shopItems[12] = new LabelInfo(1213, 50, 0, 0, "金币", "");
        shopItems[13] = new LabelInfo(1214, 50, 0, 0, "面团模具", "");
        shopItems[14] = new LabelInfo(1215, 50, 0, 0, "鸡蛋液模具", "");
        shopItems[15] = new LabelInfo(1216, 50, 0, 0, "纯牛奶模具", "");
        shopItems[16] = new LabelInfo(1217, 50, 0, 0, "糖浆模具", "");
        shopItems[17] = new LabelInfo(1218, 50, 0, 0, "饼干炉灶", "");
        shopItems[18] = new LabelInfo(1219, 50, 0, 0, "发酵粉炉灶", "");
        shopItems[19] = new LabelInfo(1220, 50, 0, 0, "油砂炉灶", "");
        shopItems[20] = new LabelInfo(1221, 50, 0, 0, "蛋糕炉灶", "");
        shopItems[21] = new LabelInfo(1222, 50, 0, 0, "音像", "");
        shopItems[22] = new LabelInfo(1223, 50, 0, 0, "摩托车", "");
        shopItems[23] = new LabelInfo(1224, 50, 0, 0, "新型电脑", "");
        shopItems[24] = new LabelInfo(1225, 50, 0, 0, "代金卷", "");
        shopItems[25] = new LabelInfo(1226, 50, 0, 0, "花环", "");
        shopItems[26] = new LabelInfo(1227, 50, 0, 0, "信用卡", "");
        shopItems[27] = new LabelInfo(1228, 50, 0, 0, "存折", "");
        shopItems[28] = new LabelInfo(1229, 50, 0, 0, "布兜", "");
        // Final slot with id -1 and empty text; the array is private and no method below reads it.
        shopItems[29] = new LabelInfo(-1, 0, 0, 0, "", "");

        // Mission ids are chapter * 100 + position. The handlers pass bottom * 100 + row + 101 to
        // setupStages and loadMission, which gives exactly these ids for bottom 0-4; for example,
        // bottom 2 with row 3 gives 304, index 25 here, the fourth mission of the third group.
        missions[0] = new NamedValue(101, "升职", "");
        missions[1] = new NamedValue(102, "加工机", "");
        missions[2] = new NamedValue(103, "制作面点", "");
        missions[3] = new NamedValue(104, "开店", "");
        missions[4] = new NamedValue(105, "店员", "");
        missions[5] = new NamedValue(106, "面点种类", "");
        missions[6] = new NamedValue(107, "新的原料", "");
        missions[7] = new NamedValue(108, "面点搭配", "");
        missions[8] = new NamedValue(109, "托盘柜台", "");

        missions[9] = new NamedValue(201, "烘烤机", "");
        missions[10] = new NamedValue(202, "强化服务", "");
        missions[11] = new NamedValue(203, "宣传战略", "");
        missions[12] = new NamedValue(204, "降价促销", "");
        missions[13] = new NamedValue(205, "新的面点", "");
        missions[14] = new NamedValue(206, "花生配料", "");
        missions[15] = new NamedValue(207, "卖场营业", "");
        missions[16] = new NamedValue(208, "客流高峰", "");
        missions[17] = new NamedValue(209, "鸡蛋卷和三角包", "");
        missions[18] = new NamedValue(210, "新品面点", "");
        missions[19] = new NamedValue(211, "咖啡与巧克力", "");
        missions[20] = new NamedValue(212, "新式面点", "");
        missions[21] = new NamedValue(213, "原料快递", "");

        missions[22] = new NamedValue(301, "葡萄配料", "");
        missions[23] = new NamedValue(302, "广告战略", "");
        missions[24] = new NamedValue(303, "脆奇饼", "");
        missions[25] = new NamedValue(304, "原料大赛", "");
        missions[26] = new NamedValue(305, "杏仁搭配", "");
        missions[27] = new NamedValue(306, "面点大赛", "");
        missions[28] = new NamedValue(307, "烤饼和热狗", "");
        missions[29] = new NamedValue(308, "果酱和黄油", "");
        missions[30] = new NamedValue(309, "快捷服务", "");
        missions[31] = new NamedValue(310, "原料危急", "");
        missions[32] = new NamedValue(311, "营业额", "");

        missions[33] = new NamedValue(401, "业务暴增", "");
        missions[34] = new NamedValue(402, "高级面点", "");
        missions[35] = new NamedValue(403, "草莓搭配", "");
        missions[36] = new NamedValue(404, "客人的满意", "");
        missions[37] = new NamedValue(405, "冰激凌", "");
        missions[38] = new NamedValue(406, "蛋黄派", "");
        missions[39] = new NamedValue(407, "葡萄果酱", "");
        missions[40] = new NamedValue(408, "面点大师", "");
        missions[41] = new NamedValue(409, "脆角和蛋挞", "");

        missions[42] = new NamedValue(501, "鲜牛奶和奶油", "");
        missions[43] = new NamedValue(502, "真正的挑战", "");
        missions[44] = new NamedValue(503, "无限扩张", "");
        missions[45] = new NamedValue(504, "提拉卷", "");
        missions[46] = new NamedValue(505, "巧克力配料", "");
        missions[47] = new NamedValue(506, "妨碍", "");
        missions[48] = new NamedValue(507, "紧急调度", "");
        missions[49] = new NamedValue(508, "甜甜圈", "");
        missions[50] = new NamedValue(509, "糖果配料", "");
        missions[51] = new NamedValue(510, "草莓酸奶", "");
        missions[52] = new NamedValue(511, "瞄准头位", "");
        missions[53] = new NamedValue(512, "广阔的未来", "");
    }

    /** 标题菜单 */
    final void drawTitleMenu() {
        // 未选中项文字在图集中的位置和宽度
        short[][] smallLabelPos = new short[][]{{0, 75}, {77, 76}, {155, 74}, {230, 74}, {310, 40}, {350, 76}};
        // 选中项文字在大图中的位置和宽度
        short[][] bigLabelPos = new short[][]{{0, 116}, {115, 116}, {232, 116}, {348, 113}, {462, 64}, {525, 121}};
        // The big label atlas and the three title frames are loaded only when their fields are
        // null. Choosing the first title entry in handleTitleKey nulls them all, so a later visit
        // to the title menu loads them again here.
        if (menuImage == null) {
            menuImage = GameGraphics.loadImage("mainmenu_big.png");
        }
        // titleMenuImages 0, 1 and 2 are the background, the 96x28 button frame and the
        // small-label atlas, as their use further down shows.
        if (game.titleMenuImages[0] == null) {
            game.titleMenuImages[0] = GameGraphics.loadFrameImage("game_titlemenu", 0);
        }
        if (game.titleMenuImages[1] == null) {
            game.titleMenuImages[1] = GameGraphics.loadFrameImage("game_titlemenu", 1);
        }
        if (game.titleMenuImages[2] == null) {
            game.titleMenuImages[2] = GameGraphics.loadFrameImage("game_titlemenu", 2);
        }
        // Background first, then six rows 29 px apart; every row except the highlighted one gets a
        // button frame and its small label, and the highlighted one is drawn from the big atlas.
        GameGraphics.drawImageAt(game.titleMenuImages[0], 0, 0);
        // animTick counts calls since the cursor last moved, because handleTitleKey zeroes it on
        // up or down. With the increment placed before the loop, the highlighted row stays blank
        // for ticks 1-3. For ticks 4-7 it is drawn with animTick << 2, which gives 16, 20, 24 and
        // 28, and from tick 8 on that argument is fixed at 32.
        game.animTick++;
        for (int i = 0; i < 6; i++) {
            // menuState.left is the highlighted row 0-5; handleTitleKey wraps it within that
            // range, which keeps the bigLabelPos and smallLabelPos lookups in bounds.
            if (game.menuState.left == i) {
                if (game.animTick > 3) {
                    if (game.animTick < 8) {
                        // The x position uses half the text width, so each label is centred on
                        // screenCenterX.
                        GameGraphics.drawImageSection(GameGraphics.screenCenterX - bigLabelPos[i][1] / 2, 122 + i * 29, menuImage, bigLabelPos[i][0], 0, bigLabelPos[i][1], 40, 0, 0, game.animTick << 2, 0);
                    }
                    else {
                        // From tick 8 onward the same section is drawn with 32, one step of 4
                        // beyond the last ramp value of 28, so the label settles instead of
                        // jumping.
                        GameGraphics.drawImageSection(GameGraphics.screenCenterX - bigLabelPos[i][1] / 2, 122 + i * 29, menuImage, bigLabelPos[i][0], 0, bigLabelPos[i][1], 40, 0, 0, 32, 0);
                    }
                }
            }
            else {
                // Unselected rows start 7 px lower than the big label (129 against 122); the small
                // text sits 4 px lower again, at 133, inside the 28 px frame.
                GameGraphics.drawImageClip(GameGraphics.screenCenterX - 48, 129 + i * 29, game.titleMenuImages[1], 0, 0, 96, 28);
                // smallLabelPos gives the x offset and width of each label in the small atlas, and
                // the x position subtracts half the width to centre it. For example, row 4 takes
                // 40 px from x 310 and is drawn at screenCenterX - 20, on y 133 + 116 = 249.
                GameGraphics.drawImageClip(GameGraphics.screenCenterX - smallLabelPos[i][1] / 2, 133 + i * 29, game.titleMenuImages[2], smallLabelPos[i][0], 0, smallLabelPos[i][1], 19);
            }
        }
    }

    /** 任务选择画面 */
    final void drawChapterSelect() {
        // Both totals are locals, so the average rating is recomputed from gameSave on every draw
        // rather than cached.
        int avgRating = 0, count = 0;
        String menuOptions[] = { "选择任务", "继续游戏", "小游戏" };
        // star turns a grade of 1-5 into D, C, B, A or S through star[grade - 1], so a cleared
        // mission must hold a grade in 1-5 for the lookup to stay in bounds.
        String star[] = { "D", "C", "B", "A", "S" };

        // animTick cycles 0-4. Values below 2 use the first highlight colour, so the selection
        // blinks.
        if (game.animTick++ > 3) {
            game.animTick = 0;
        }
        // The same tile image serves every menu screen in this class; each screen loads it only
        // while backgroundImage is null, and the resume and restart paths in handlePauseMenuKey
        // null it again.
        if (game.backgroundImage == null) {
            game.backgroundImage = GameGraphics.loadImage("200.png");
            // backgroundWidth and backgroundHeight are set from the tile image size whenever the background is
            // loaded. The same four lines repeat in every menu screen.
            game.backgroundWidth = GameGraphics.getImageWidth(game.backgroundImage);
            game.backgroundHeight = GameGraphics.getImageHeight(game.backgroundImage);
        }
        // drawTiled repeats the tile across the screen using the width and height read straight
        // from the image on each call, not the cached backgroundWidth and backgroundHeight.
        game.actions.drawTiled(game.backgroundImage, GameGraphics.getImageWidth(game.backgroundImage), GameGraphics.getImageHeight(game.backgroundImage));

        // subState 0 is the top menu with three options. subState 6 draws the same menu and then
        // lays the 'finish all missions first' prompt over it at the end of this method.
        if (game.menuState.subState == 0 || game.menuState.subState == 6) {
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);
            // The cursor animation moves 31 px per row while the option texts below are 30 px
            // apart, so the highlight drifts by 1 px per row.
            GameGraphics.playAnimation(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY + game.menuState.left * 31, 2, 0, true);

            GameGraphics.applyRgb(250, 250, 250);
            // All three options are drawn in white and the selected one is then drawn again in the
            // blink colour; overdrawing replaces any separate unselected-colour branch.
            for (int i = 0; i < 3; i++) {
                GameGraphics.drawText(menuOptions[i], GameGraphics.screenCenterX, GameGraphics.screenCenterY - 13 + i * 30, 2);
            }

            if (game.animTick < 2) {
                GameGraphics.applyRgb(219, 146, 250);
            }
            else {
                GameGraphics.applyRgb(109, 255, 255);
            }
            GameGraphics.drawText(menuOptions[game.menuState.left], GameGraphics.screenCenterX, GameGraphics.screenCenterY - 13 + game.menuState.left * 30, 2);
            // The colour is reset to black so later text in the frame does not inherit the blink
            // colour.
            GameGraphics.applyRgb(0, 0, 0);
        }
        else if (game.menuState.subState == 1 || game.menuState.subState == 4 || game.menuState.subState == 5) {
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0 + game.menuState.left);
            // The list highlight moves 19 px per row, matching the row pitch of the mission texts;
            // the -1 aligns it with the text baseline positions used below.
            GameGraphics.playAnimation(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY + game.menuState.left * 19 - 1, 1, 1, true);
            // 左右翻章箭头
            if (game.menuState.subState == 1 && (game.menuState.bottom == 0 && game.gameSave.unlocked[9] == 1
                || game.menuState.bottom == 1 && game.gameSave.unlocked[22] == 1
                || game.menuState.bottom == 2 && game.gameSave.unlocked[33] == 1
                || game.menuState.bottom == 3 && game.gameSave.unlocked[42] == 1) && game.gameSave.unlocked[4] == 1) {
                // The next-chapter arrow appears only in subState 1, only when the first mission
                // of the following chapter (index 9, 22, 33 or 42) is unlocked, and only when
                // index 4 is unlocked as well. There is no clause for bottom 4, so the last
                // chapter shows no next arrow. nextArrowTimer is passed as the frame, so a key
                // press shows frame 2, then 1, then 0.
                GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2, 0, game.nextArrowTimer);
            }
            // The previous arrow is hidden only on chapter 0.
            if (game.menuState.bottom != 0) {
                GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2, 1, game.prevArrowTimer);
            }
            // Both timers count down once per draw after being drawn, so a value of 2 set by a key
            // press is shown as 2 and then 1 before it rests at 0.
            if (game.nextArrowTimer > 0) {
                game.nextArrowTimer--;
            }
            if (game.prevArrowTimer > 0) {
                game.prevArrowTimer--;
            }
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 3, 0, 0);
            // skills.sorted false adds a hint animation and icon here. The same flag, when false,
            // makes select on a mission open subState 4 ('buy items first') in handleChapterKey
            // instead of starting the mission.
            if (!game.skills.sorted) {
                GameGraphics.playAnimation(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 4, 0, true);
                // The icon's y includes animTick, which cycles 0-4, so it bobs by up to 4 px.
                GameGraphics.drawImageAt(game.iconImages[18], GameGraphics.screenCenterX - 5, GameGraphics.screenCenterY + 50 + game.animTick);
            }

            // 本章标题
            String stage;
            // Chapter 0 gets its own title and the others show bottom + 1; for example, bottom 3
            // is titled as chapter 4.
            if (game.menuState.bottom == 0) {
                stage = "回顾章";
            } else {
                stage = "第 " + (game.menuState.bottom + 1) + " 章";
            }
            GameGraphics.applyRgb(0, 0, 0);
            GameGraphics.drawText(stage, GameGraphics.screenCenterX, GameGraphics.screenCenterY - 68, 2);
            GameGraphics.applyRgb(250, 250, 250);
            // Four visible rows. Row i shows mission start + top + i, where start is 0, 9, 22, 33
            // or 42 for bottom 0-4, top is the scroll offset, and the highlighted row is
            // menuState.left (0-3). The five branches differ only in that start constant and in
            // the scroll-thumb step and height.
            for (int i = 0; i < 4; i++) {
                if (game.menuState.bottom == 0) {
                    if (i > 3) {
                        continue;
                    }
                    // A cleared mission shows its grade letter in yellow at +60. That yellow is
                    // still set when the title on the same row is drawn, and the white reset at
                    // the end of each row stops it reaching the next row.
                    if (game.gameSave.cleared[i + game.menuState.top] == 1) {
                        GameGraphics.applyRgb(255, 255, 0);
                        GameGraphics.drawText(star[game.gameSave.grades[i + game.menuState.top] - 1], GameGraphics.screenCenterX + 60, GameGraphics.screenCenterY - 45 + i * 19, 2);
                    }
                    else if (game.gameSave.grades[i + game.menuState.top] == -10) {
                        // F is shown for an uncleared mission whose grade holds -10; other
                        // uncleared missions leave the grade column empty.
                        GameGraphics.drawText("F", GameGraphics.screenCenterX + 60, GameGraphics.screenCenterY - 45 + i * 19, 2);
                    }
                    // Titles of locked missions are replaced by ???, so the list never reveals a
                    // mission before it is unlocked.
                    if (game.gameSave.unlocked[i + game.menuState.top] == 1) {
                        GameGraphics.drawText(missions[i + game.menuState.top].label, GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + i * 19, 1);
                    }
                    else {
                        GameGraphics.drawText("???", GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + i * 19, 1);
                    }
                    // The 1 px thumb at x +81 uses colour 65535, or 0x8410 while scrollbarDim is
                    // set. For chapter 0 it moves 6 px per step of left + top and is 27 px tall.
                    // It is drawn inside the row loop, so it is painted four times at the same
                    // place.
                    if (!game.scrollbarDim) {
                        GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 50 + 6 * (game.menuState.left + game.menuState.top), 1, 27, 65535);
                    }
                    else if (game.scrollbarDim) {
                        GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 50 + 6 * (game.menuState.left + game.menuState.top), 1, 27, 0x8410);
                    }
                }
                else if (game.menuState.bottom == 1) {
                    // Chapter 1 offset 9. For example, top 2 makes row 0 show index 11, the third
                    // mission of that chapter.
                    if (game.gameSave.cleared[i + 9 + game.menuState.top] == 1) {
                        GameGraphics.applyRgb(255, 255, 0);
                        GameGraphics.drawText(star[game.gameSave.grades[i + 9 + game.menuState.top] - 1], GameGraphics.screenCenterX + 60, GameGraphics.screenCenterY - 45 + i * 19, 2);
                    }
                    else if (game.gameSave.grades[i + 9 + game.menuState.top] == -10) {
                        GameGraphics.drawText("F", GameGraphics.screenCenterX + 60, GameGraphics.screenCenterY - 45 + i * 19, 2);
                    }
                    if (game.gameSave.unlocked[i + 9 + game.menuState.top] == 1) {
                        GameGraphics.drawText(missions[i + 9 + game.menuState.top].label, GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + i * 19, 1);
                    }
                    else {
                        GameGraphics.drawText("???", GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + i * 19, 1);
                    }
                    if (!game.scrollbarDim) {
                        // For chapter 1 the thumb moves 5 px per step and is 15 px tall; at its
                        // deepest, left + top = 12, it starts 60 px down and ends at 75.
                        GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 50 + 5 * (game.menuState.left + game.menuState.top), 1, 15, 65535);
                    }
                    else if (game.scrollbarDim) {
                        GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 50 + 5 * (game.menuState.left + game.menuState.top), 1, 15, 0x8410);
                    }
                }
                else if (game.menuState.bottom == 2) {
                    if (game.gameSave.cleared[i + 22 + game.menuState.top] == 1) {
                        GameGraphics.applyRgb(255, 255, 0);
                        GameGraphics.drawText(star[game.gameSave.grades[i + 22 + game.menuState.top] - 1], GameGraphics.screenCenterX + 60, GameGraphics.screenCenterY - 45 + i * 19, 2);
                    }
                    else if (game.gameSave.grades[i + 22 + game.menuState.top] == -10) {
                        GameGraphics.drawText("F", GameGraphics.screenCenterX + 60, GameGraphics.screenCenterY - 45 + i * 19, 2);
                    }
                    if (game.gameSave.unlocked[i + 22 + game.menuState.top] == 1) {
                        GameGraphics.drawText(missions[i + 22 + game.menuState.top].label, GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + i * 19, 1);
                    }
                    else {
                        GameGraphics.drawText("???", GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + i * 19, 1);
                    }
                    if (!game.scrollbarDim) {
                        GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 50 + 5 * (game.menuState.left + game.menuState.top), 1, 25, 65535);
                    }
                    else if (game.scrollbarDim) {
                        GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 50 + 5 * (game.menuState.left + game.menuState.top), 1, 25, 0x8410);
                    }
                }
                else if (game.menuState.bottom == 3) {
                    if (game.gameSave.cleared[i + 33 + game.menuState.top] == 1) {
                        GameGraphics.applyRgb(255, 255, 0);
                        GameGraphics.drawText(star[game.gameSave.grades[i + 33 + game.menuState.top] - 1], GameGraphics.screenCenterX + 60, GameGraphics.screenCenterY - 45 + i * 19, 2);
                    }
                    else if (game.gameSave.grades[i + 33 + game.menuState.top] == -10) {
                        GameGraphics.drawText("F", GameGraphics.screenCenterX + 60, GameGraphics.screenCenterY - 45 + i * 19, 2);
                    }
                    if (game.gameSave.unlocked[i + 33 + game.menuState.top] == 1) {
                        GameGraphics.drawText(missions[i + 33 + game.menuState.top].label, GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + i * 19, 1);
                    }
                    else {
                        GameGraphics.drawText("???", GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + i * 19, 1);
                    }
                    if (!game.scrollbarDim) {
                        GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 50 + 6 * (game.menuState.left + game.menuState.top), 1, 27, 65535);
                    }
                    else if (game.scrollbarDim) {
                        GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 50 + 6 * (game.menuState.left + game.menuState.top), 1, 27, 0x8410);
                    }
                }
                else if (game.menuState.bottom == 4) {
                    if (game.gameSave.cleared[i + 42 + game.menuState.top] == 1) {
                        GameGraphics.applyRgb(255, 255, 0);
                        GameGraphics.drawText(star[game.gameSave.grades[i + 42 + game.menuState.top] - 1], GameGraphics.screenCenterX + 60, GameGraphics.screenCenterY - 45 + i * 19, 2);
                    }
                    else if (game.gameSave.grades[i + 42 + game.menuState.top] == -10) {
                        GameGraphics.drawText("F", GameGraphics.screenCenterX + 60, GameGraphics.screenCenterY - 45 + i * 19, 2);
                    }
                    if (game.gameSave.unlocked[i + 42 + game.menuState.top] == 1) {
                        GameGraphics.drawText(missions[i + 42 + game.menuState.top].label, GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + i * 19, 1);
                    }
                    else {
                        GameGraphics.drawText("???", GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + i * 19, 1);
                    }
                    if (!game.scrollbarDim) {
                        GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 50 + 5 * (game.menuState.left + game.menuState.top), 1, 20, 65535);
                    }
                    else if (game.scrollbarDim) {
                        GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 50 + 5 * (game.menuState.left + game.menuState.top), 1, 20, 0x8410);
                    }
                }
                // Row numbers are chapter-relative and 1-based (top + i + 1). Numbers under 10 are
                // placed at -62 and two-digit ones at -60; for example, top 6 on row 3 shows 10 at
                // -60.
                if (i + game.menuState.top + 1 < 10) {
                    game.actions.drawLabelNumber(GameGraphics.screenCenterX - 62, GameGraphics.screenCenterY - 45 + i * 19, i + game.menuState.top + 1);
                }
                else {
                    game.actions.drawLabelNumber(GameGraphics.screenCenterX - 60, GameGraphics.screenCenterY - 45 + i * 19, i + game.menuState.top + 1);
                }
                GameGraphics.applyRgb(0xFF, 0xFF, 0xFF);
            }
            /** 计算并显示平均成绩 */
            for (int i = 0; i < 54; i++) {
                // Only cleared missions contribute. Each adds its score minus (index - 20) * 10,
                // which raises the value for indices below 20 and lowers it above 20. For example,
                // index 5 with score 150 adds 300, and index 40 with score 400 adds 200.
                if (game.gameSave.cleared[i] == 1) {
                    count++;
                    avgRating += game.gameSave.scores[i] - (i - 20) * 10;
                }
            }
            // The sum is averaged with integer division over the cleared count. With nothing
            // cleared, count stays 0, the division is skipped and avgRating stays 0.
            if (count > 0) {
                avgRating /= count;
            }
            GameGraphics.applyRgb(0xFF, 0xFF, 0xFF);
            // The bands are: 200 or more gives S, 150-199 A, 100-149 B, 50-99 C and 1-49 D.
            // Continuing the example above, (300 + 200) / 2 = 250 shows S.
            if (avgRating >= 200) {
                GameGraphics.drawText("平均成绩:S", GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 38, 1);
            }
            else if (avgRating >= 150 && avgRating < 200) {
                GameGraphics.drawText("平均成绩:A", GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 38, 1);
            }
            else if (avgRating >= 100 && avgRating < 150) {
                GameGraphics.drawText("平均成绩:B", GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 38, 1);
            }
            else if (avgRating >= 50 && avgRating < 100) {
                GameGraphics.drawText("平均成绩:C", GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 38, 1);
            }
            else if (avgRating > 0 && avgRating < 50) {
                GameGraphics.drawText("平均成绩:D", GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 38, 1);
            }
            else {
                // An average of 0 or below, including the no-missions-cleared case, shows the
                // label with no letter.
                GameGraphics.drawText("平均成绩:", GameGraphics.screenCenterX - 69, GameGraphics.screenCenterY + 38, 1);
            }
            // 选中的任务名闪烁
            if (game.animTick < 2) {
                GameGraphics.applyRgb(219, 146, 250);
            }
            else {
                GameGraphics.applyRgb(109, 255, 255);
            }
            // The highlighted row is drawn again in the blink colour using the same chapter start
            // offsets; if that mission is locked, ??? is drawn again instead of a title.
            if (game.menuState.bottom == 0 && game.gameSave.unlocked[game.menuState.left + game.menuState.top] == 1) {
                GameGraphics.drawText(missions[game.menuState.left + game.menuState.top].label, GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + 19 * game.menuState.left, 1);
            }
            else if (game.menuState.bottom == 1 && game.gameSave.unlocked[game.menuState.left + game.menuState.top + 9] == 1) {
                GameGraphics.drawText(missions[game.menuState.left + game.menuState.top + 9].label, GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + 19 * game.menuState.left, 1);
            }
            else if (game.menuState.bottom == 2 && game.gameSave.unlocked[game.menuState.left + game.menuState.top + 22] == 1) {
                GameGraphics.drawText(missions[game.menuState.left + game.menuState.top + 22].label, GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + 19 * game.menuState.left, 1);
            }
            else if (game.menuState.bottom == 3 && game.gameSave.unlocked[game.menuState.left + game.menuState.top + 33] == 1) {
                GameGraphics.drawText(missions[game.menuState.left + game.menuState.top + 33].label, GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + 19 * game.menuState.left, 1);
            }
            else if (game.menuState.bottom == 4 && game.gameSave.unlocked[game.menuState.left + game.menuState.top + 42] == 1) {
                GameGraphics.drawText(missions[game.menuState.left + game.menuState.top + 42].label, GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + 19 * game.menuState.left, 1);
            }
            else {
                // This branch also covers a bottom value outside 0-4, which then shows ??? on the
                // highlighted row.
                GameGraphics.drawText("???", GameGraphics.screenCenterX - 45, GameGraphics.screenCenterY - 45 + 19 * game.menuState.left, 1);
            }
            GameGraphics.applyRgb(0, 0, 0);

            // The prompts come after the list so they are drawn over it. subState 4 and 5 are set
            // by select in handleChapterKey and are left again with the next select.
            if (game.menuState.subState == 4) {
                game.actions.drawPrompt(10);
                GameGraphics.setColorRgb(0, 0, 0);
                GameGraphics.drawText("先购买", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 30, 2);
                GameGraphics.drawText("在该关卡需要的", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
                GameGraphics.drawText("物品后才能开始进行任务。", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 10, 2);
            }
            if (game.menuState.subState == 5) {
                game.actions.drawPrompt(10);
                GameGraphics.setColorRgb(0, 0, 0);
                GameGraphics.drawText("还没有打开的任务。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 30, 2);
                GameGraphics.drawText("首先完成", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
                GameGraphics.drawText("前面的任务才能过关。", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 10, 2);
            }
        }
        // Practice choice: two entries 38 px apart, as the touch code places them.
        else if (game.menuState.subState == 3) {
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);
            GameGraphics.playAnimation(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY + game.menuState.left * 38, 2, 0, true);
        }
        else if (game.menuState.subState == 2) {
            game.actions.drawPrompt(1);
            GameGraphics.setColorRgb(0, 0, 0);
            GameGraphics.drawText("没有保存的", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
            GameGraphics.drawText("游戏。", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 5, 2);
        }
        // This test stands apart from the chain above because subState 6 also drew the top menu in
        // the first branch and now only needs its prompt added.
        if (game.menuState.subState == 6) {
            game.actions.drawPrompt(10);
            GameGraphics.setColorRgb(0, 0, 0);
            GameGraphics.drawText("完成所有任务", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 15, 2);
            GameGraphics.drawText("才能开始小游戏", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 5, 2);
        }
    }

    /** 物品栏画面 */
    final void drawItemShop() {
        // Item bag screen, reached from the mission list with KEY_STAR. Its cursor left runs 0-17
        // over a 6x3 visible grid, and top scrolls whole rows of six.
        String storedCoins, upgradeText;

        if (game.backgroundImage == null) {
            game.backgroundImage = GameGraphics.loadImage("200.png");
            game.backgroundWidth = GameGraphics.getImageWidth(game.backgroundImage);
            game.backgroundHeight = GameGraphics.getImageHeight(game.backgroundImage);
        }
        game.actions.drawTiled(game.backgroundImage, GameGraphics.getImageWidth(game.backgroundImage), GameGraphics.getImageHeight(game.backgroundImage));

        // The cursor is placed on a 6-column grid of 24 px cells: column left % 6, row left / 6.
        // For example, left 14 gives column 2, row 2 and an offset of (48, 48).
        GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);
        GameGraphics.playAnimation(game.animSeq41, GameGraphics.screenCenterX + game.menuState.left % 6 * 24, GameGraphics.screenCenterY + game.menuState.left / 6 * 24, 2, 0, true);
        // 装备栏
        for (int i = 0; i < 6; i++) {
            // Equipment bar of six entries. 100 draws iconImages[9], 101 draws nothing, and any
            // other value is an item id cut from itemImage as a 20x20 cell at x id * 20. Buying a
            // slot in handleItemKey turns the first 100 into 101.
            if (game.playerState.equipped[i] == 100) {
                GameGraphics.drawImageAt(game.iconImages[9], GameGraphics.screenCenterX - 71 + i * 24, GameGraphics.screenCenterY - 82);
            }
            else if (game.playerState.equipped[i] != 101) {
                // The equip bar sits 1 px right of the bag grid (x -71 against -72), and the item
                // cell offset id * 20 assumes itemImage holds the items side by side in one row.
                GameGraphics.drawImageClip(GameGraphics.screenCenterX - 71 + i * 24, GameGraphics.screenCenterY - 82, game.itemImage, game.playerState.equipped[i] * 20, 0, 20, 20);
            }
        }
        // 物品
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 3; j++) {
                // Slot index is i + j * 6 + top * 6, the same formula handleItemKey uses with left
                // + top * 6, so the draw and the key handling agree on which entry is under the
                // cursor. Entries equal to 101 are not drawn.
                if (game.playerState.inventory[i + j * 6 + game.menuState.top * 6] != 101) {
                    GameGraphics.drawImageClip(GameGraphics.screenCenterX - 72 + i * 24, GameGraphics.screenCenterY - 53 + j * 24, game.itemImage, game.playerState.inventory[i + j * 6 + game.menuState.top * 6] * 20, 0, 20, 20);
                    // slotFlags marks equipped slots with 103 and unequipped ones with 102, as the
                    // select key sets them; only 103 gets the badge.
                    if (game.playerState.slotFlags[i + j * 6 + game.menuState.top * 6] == 103) {
                        // 已装备标记
                        GameGraphics.drawImageAt(game.iconImages[10], GameGraphics.screenCenterX - 71 + i * 24, GameGraphics.screenCenterY - 52 + j * 24);
                    }
                }
            }
        }
        // The thumb moves 8 px per visible-row offset (left / 6 + top), which reaches 4 at the
        // deepest cursor (left row 2 with top 2), giving y -53 to -21 with a 36 px thumb.
        if (!game.scrollbarDim) {
            GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 53 + 8 * (game.menuState.left / 6 + game.menuState.top), 1, 36, 65535);
        }
        else if (game.scrollbarDim) {
            GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 53 + 8 * (game.menuState.left / 6 + game.menuState.top), 1, 36, 0x8410);
        }
        GameGraphics.applyRgb(0, 255, 255);
        // The name and the scrolling bonus text below both describe the entry under the cursor,
        // inventory[left + top * 6].
        InfoText.drawItemName(game.playerState.inventory[game.menuState.left + game.menuState.top * 6], GameGraphics.screenCenterX - 65, GameGraphics.screenCenterY + 24, 1);
        GameGraphics.applyRgb(250, 250, 250);
        // drawScrollingBonus scrolls the text of the selected item; handleItemKey sets
        // actions.limit to 0 on every key, which the scrolling helper reads.
        game.actions.drawScrollingBonus(game.playerState.inventory[game.menuState.left + game.menuState.top * 6], GameGraphics.screenCenterX - 78, GameGraphics.screenCenterY + 38, 1);
        GameGraphics.applyRgb(0, 0, 0);
        GameGraphics.applyRgb(0, 255, 255);
        // Coins are converted to text on each draw, so the shown value follows any purchase in
        // handleItemKey at once.
        storedCoins = new StringBuffer().append(game.playerState.coins).toString();
        GameGraphics.drawText(storedCoins, GameGraphics.screenCenterX + 70, GameGraphics.screenCenterY + 56, 4);
        GameGraphics.applyRgb(0, 0, 0);

        // subState 1 is the slot-purchase confirmation; its price comes from getUpgradeCost, the
        // same call the purchase code uses, so the shown and charged amounts match.
        if (game.menuState.subState == 1) {
            game.actions.drawPrompt(12);
            // For example, with two slots already opened getUpgradeCost returns 400, giving the
            // text 要消耗400金币.
            upgradeText = new StringBuffer("要消耗").append(getUpgradeCost()).append("金币").toString();
            GameGraphics.drawText(upgradeText, GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
            GameGraphics.drawText("增加空栏吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 5, 2);
        }
        else if (game.menuState.subState == 2) {
            game.actions.drawPrompt(12);
            GameGraphics.drawText("要消耗10金币。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
            GameGraphics.drawText("抽物品吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 5, 2);
        }
        else if (game.menuState.subState == 3) {
            game.actions.drawPrompt(10);
            GameGraphics.drawText("金币不足。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
            GameGraphics.drawText("", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 5, 2);
        }
        else if (game.menuState.subState == 5) {
            game.actions.drawPrompt(10);
            // subState 5 shows the newly drawn item. Scanning from slot 35 down, the first entry
            // that is not 100 is taken, which is the newest only while the draw fills the lowest
            // empty slot and slots are filled from the front.
            for (int i = 35; i >= 0; i--) {
                if (game.playerState.inventory[i] != 100) {
                    GameGraphics.applyRgb(0, 0, 0);
                    InfoText.drawItemName(game.playerState.inventory[i], GameGraphics.screenCenterX + 5, GameGraphics.screenCenterY - 25, 1);
                    GameGraphics.drawImageClip(GameGraphics.screenCenterX - 30, GameGraphics.screenCenterY - 30, game.itemImage, game.playerState.inventory[i] * 20, 0, 20, 20);
                    break;
                }
            }
            // handleItemKey zeroes animTick when it enters subState 5. The post-increment lets
            // values 0-5 pass the test and draws frames 1-6 of animSeq03, after which the open
            // animation stops while animTick keeps counting.
            if (game.animTick++ < 6) {
                GameGraphics.playAnimationFrame(game.animSeq03, GameGraphics.screenCenterX, GameGraphics.screenCenterY - 30, 0, 0, game.animTick);
            }
            GameGraphics.drawText("打开", GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2);
            GameGraphics.drawText("物品了。", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 20, 2);
        }
        else if (game.menuState.subState == 7) {
            game.actions.drawPrompt(10);
            GameGraphics.drawText("空栏", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 30, 2);
            GameGraphics.drawText("增加了。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
        }
        else if (game.menuState.subState == 8) {
            game.actions.drawPrompt(10);
            GameGraphics.drawText("不能在增加", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 30, 2);
            GameGraphics.drawText("空栏了。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
        }
        else if (game.menuState.subState == 10) {
            game.actions.drawPrompt(10);
            GameGraphics.drawText("没有可抽的", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 30, 2);
            GameGraphics.drawText("物品了。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
        }
        else if (game.menuState.subState == 11) {
            game.actions.drawPrompt(10);
            GameGraphics.drawText("金币不足。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
            GameGraphics.drawText("完成任务后可以获得。", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 10, 2);
        }
    }

    /** 装备栏（设备升级）画面 */
    final void drawSkillScreen() {
        // extra first serves as the loop counter for the level ticks and is later reused as the
        // extra pixels added to the scroll thumb.
        int extra = 0;
        String priceText, pointsText, requiredPoints;

        if (game.backgroundImage == null) {
            game.backgroundImage = GameGraphics.loadImage("200.png");
            game.backgroundWidth = GameGraphics.getImageWidth(game.backgroundImage);
            game.backgroundHeight = GameGraphics.getImageHeight(game.backgroundImage);
        }
        game.actions.drawTiled(game.backgroundImage, GameGraphics.getImageWidth(game.backgroundImage), GameGraphics.getImageHeight(game.backgroundImage));
        GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);

        // animTick cycles 0-4 here too; it drives the frame of the ready overlay on skill cells.
        if (game.animTick++ > 3) {
            game.animTick = 0;
        }
        // Visible grid of three columns 54 px apart and two rows. The skill index is column + row
        // * 3 + top * 3, so one step of top scrolls one row of three, and a skillIds entry of 0
        // leaves its cell empty.
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 2; i++) {
                if (game.skills.skillIds[j + i * 3 + game.menuState.top * 3] != 0) {
                    // Ids 47 and 43 draw icons 54 and 53 instead of their own id, and the row for
                    // 43 uses a 60 px pitch rather than 62. Every icon gets a last argument of 0
                    // when its level is above 0 and 1 when it is 0.
                    if (game.skills.skillIds[j + i * 3 + game.menuState.top * 3] == 47) {
                        if (game.skills.levels[j + i * 3 + game.menuState.top * 3] > 0) {
                            game.actions.drawSkillIcon(54, GameGraphics.screenCenterX - 82 + j * 54, GameGraphics.screenCenterY - 83 + i * 62, 0);
                        }
                        else {
                            game.actions.drawSkillIcon(54, GameGraphics.screenCenterX - 82 + j * 54, GameGraphics.screenCenterY - 83 + i * 62, 1);
                        }
                    }
                    else if (game.skills.skillIds[j + i * 3 + game.menuState.top * 3] == 43) {
                        if (game.skills.levels[j + i * 3 + game.menuState.top * 3] > 0) {
                            // Id 43 only: this branch and its sibling use i * 60, so on the second
                            // row this icon sits 2 px higher than the others.
                            game.actions.drawSkillIcon(53, GameGraphics.screenCenterX - 82 + j * 54, GameGraphics.screenCenterY - 83 + i * 60, 0);
                        }
                        else {
                            game.actions.drawSkillIcon(53, GameGraphics.screenCenterX - 82 + j * 54, GameGraphics.screenCenterY - 83 + i * 60, 1);
                        }
                    }
                    else if (game.skills.levels[j + i * 3 + game.menuState.top * 3] > 0) {
                        game.actions.drawSkillIcon(game.skills.skillIds[j + i * 3 + game.menuState.top * 3], GameGraphics.screenCenterX - 82 + j * 54, GameGraphics.screenCenterY - 83 + i * 62, 0);
                    }
                    else {
                        game.actions.drawSkillIcon(game.skills.skillIds[j + i * 3 + game.menuState.top * 3], GameGraphics.screenCenterX - 82 + j * 54, GameGraphics.screenCenterY - 83 + i * 62, 1);
                    }
                    // 等级刻度条
                    for (extra = 0; extra < game.skills.maxLevels[j + i * 3 + game.menuState.top * 3]; extra++) {
                        if (game.skills.levels[j + i * 3 + game.menuState.top * 3] > extra) {
                            GameGraphics.drawImageAt(game.images[97], GameGraphics.screenCenterX - 40 + j * 54, GameGraphics.screenCenterY - 35 + i * 61 - extra * 9);
                        }
                        else {
                            GameGraphics.drawImageAt(game.iconImages[16], GameGraphics.screenCenterX - 40 + j * 54, GameGraphics.screenCenterY - 35 + i * 61 - extra * 9);
                        }
                    }
                    // isSlotReady decides, per skill id, whether the animated overlay frame is
                    // drawn over the cell.
                    if (game.actions.isSlotReady(game.skills.skillIds[j + i * 3 + game.menuState.top * 3])) {
                        GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX - 82 + j * 54, GameGraphics.screenCenterY - 84 + i * 61, 3, 0, game.animTick);
                    }
                }
            }
        }
        // The cursor is drawn, and skills.selected follows it, only in subState 0. While a dialog
        // is open the selection stays on the skill being bought, even though the dialogs reuse
        // menuState.left for yes and no.
        if (game.menuState.subState == 0) {
            GameGraphics.playAnimation(game.animSeq41, GameGraphics.screenCenterX + game.menuState.left % 3 * 54, GameGraphics.screenCenterY + game.menuState.left / 3 * 61, 2, 0, true);
        }
        if (game.menuState.subState == 0) {
            game.skills.selected = game.menuState.left + game.menuState.top * 3;
        }
        GameGraphics.applyRgb(255, 255, 85);
        // The info row, price, description and points below all read skills.selected, so they
        // describe the last skill the cursor rested on in subState 0.
        InfoText.drawSkillName(game.skills.skillIds[game.skills.selected], GameGraphics.screenCenterX - 70, GameGraphics.screenCenterY + 43, 1);
        priceText = new StringBuffer(String.valueOf(game.actions.getPrice(game.skills.skillIds[game.skills.selected]))).append("点").toString();
        GameGraphics.drawText(priceText, GameGraphics.screenCenterX + 80, GameGraphics.screenCenterY + 43, 4);
        GameGraphics.applyRgb(0xff, 0xff, 0xff);
        // While a higher level exists, the description for the next level (level + 1) is scrolled;
        // at the maximum level, the current level's text is scrolled instead.
        if (game.skills.maxLevels[game.skills.selected] > game.skills.levels[game.skills.selected]) {
            game.actions.drawScrollingText(game.skills.skillIds[game.skills.selected], game.skills.levels[game.skills.selected] + 1, GameGraphics.screenCenterX - 82, GameGraphics.screenCenterY + 57, 1);
        }
        else {
            game.actions.drawScrollingText(game.skills.skillIds[game.skills.selected], game.skills.levels[game.skills.selected], GameGraphics.screenCenterX - 82, GameGraphics.screenCenterY + 57, 1);
        }
        GameGraphics.applyRgb(0, 255, 255);
        pointsText = new StringBuffer().append(game.playerState.points).toString();
        GameGraphics.drawText(pointsText, GameGraphics.screenCenterX + 70, GameGraphics.screenCenterY + 72, 4);
        GameGraphics.applyRgb(0, 0, 0);
        // 滚动条每行高度和余量
        int step;
        // Fewer than 6 skills fit in the two visible rows, so the thumb covers the whole track:
        // step 58 with nothing extra gives 116 px.
        if (game.skills.size < 6) {
            step = 58;
            extra = 0;
        }
        else {
            int rows;
            // Rows are counted as size / 3 rounded up; for example, size 10 gives 4 rows.
            if (game.skills.size % 3 > 0) {
                rows = game.skills.size / 3 + 1;
            }
            else {
                rows = game.skills.size / 3;
            }
            // The track is 117 px, and step is its height per row with integer division, so for
            // size 10 the step is 29.
            step = 117 / rows;
            // rows now becomes the number of rows beyond the two visible ones, used only to
            // measure how much the integer division left unused.
            if (rows < 2) {
                rows = 0;
            }
            else {
                rows -= 2;
            }
            // extra takes up the remainder so the thumb reaches the end of the track at the
            // deepest scroll. For size 10: 2 * 29 + 2 * 29 = 116 < 117, so extra is 1 and the
            // thumb is 59 px; top goes up to 2, placing it at 58-117.
            if ((step << 1) + step * rows < 117) {
                extra = 117 - ((step << 1) + step * rows);
            }
            else {
                extra = 0;
            }
        }
        // The thumb starts top * step below y -82 and is two steps plus extra tall, because two
        // rows are visible at once.
        if (!game.scrollbarDim) {
            GameGraphics.fillRect565(GameGraphics.screenCenterX + 85, GameGraphics.screenCenterY - 82 + game.menuState.top * step, 1, (step << 1) + extra, 65535);
        }
        else {
            GameGraphics.fillRect565(GameGraphics.screenCenterX + 85, GameGraphics.screenCenterY - 82 + game.menuState.top * step, 1, (step << 1) + extra, 0x8410);
        }
        GameGraphics.applyRgb(0, 0, 0);
        // subState 1 confirms buying the next level, showing the level to be reached (level + 1)
        // and the same getPrice value that handleShopKey deducts.
        if (game.menuState.subState == 1) {
            game.actions.drawPrompt(1200);
            GameGraphics.setColorRgb(0, 0, 0);
            // Level text is level + 1 because the dialog offers the next level, not the one
            // already owned.
            String levelText = new StringBuffer("等级").append(game.skills.levels[game.skills.selected] + 1).toString();
            InfoText.drawSkillName(game.skills.skillIds[game.skills.selected], GameGraphics.screenCenterX - 30, GameGraphics.screenCenterY - 30, 2);
            GameGraphics.drawText(levelText, GameGraphics.screenCenterX + 20, GameGraphics.screenCenterY - 30, 1);
            requiredPoints = new StringBuffer("要消耗经验").append(game.actions.getPrice(game.skills.skillIds[game.skills.selected])).append("点").toString();
            GameGraphics.drawText(requiredPoints, GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
            GameGraphics.drawText("购买吗?", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 10, 2);
        }
        if (game.menuState.subState == 2) {
            game.actions.drawPrompt(0);
            GameGraphics.setColorRgb(0, 0, 0);
            GameGraphics.drawText("已购买。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 5, 2);
        }
        if (game.menuState.subState == 3) {
            game.actions.drawPrompt(10);
            GameGraphics.setColorRgb(0, 0, 0);
            GameGraphics.drawText("经验不足。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 20, 2);
            GameGraphics.drawText("在以前的任务追加经验", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 5, 2);
        }
        if (game.menuState.subState == 4) {
            game.actions.drawPrompt(10);
            GameGraphics.setColorRgb(0, 0, 0);
            GameGraphics.drawText("在现在的任务中", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 30, 2);
            GameGraphics.drawText("不能再升级了。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
        }
        else if (game.menuState.subState == 5) {
            game.actions.drawPrompt(10);
            GameGraphics.setColorRgb(0, 0, 0);
            // subState 5 names the pet at selectedIndex, which handleShopKey sets to 8 + left when
            // an offer is picked in subState 7.
            GameGraphics.drawText(pets[selectedIndex].label, GameGraphics.screenCenterX + 30, GameGraphics.screenCenterY - 20, 4);
            GameGraphics.drawText("购买", GameGraphics.screenCenterX + 30, GameGraphics.screenCenterY - 20, 1);
            GameGraphics.drawText("了。", GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2);
        }
        else if (game.menuState.subState == 6) {
            // subState 6 asks whether to buy more; choosing yes in handleShopKey leads to subState
            // 7.
            game.actions.drawPrompt(1200);
            GameGraphics.setColorRgb(0, 0, 0);
            GameGraphics.drawText("포인트를 추가로", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 20, 2);
            GameGraphics.drawText("要购买吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2);
        }
        else if (game.menuState.subState == 7) {
            // subState 7 lists four pet offers, indices 8-11, with their y values as coin prices;
            // the highlighted one is menuState.left (0-3), which handleShopKey moves with up and
            // down.
            GameGraphics.playAnimationFrame(game.animSeq42, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 0, 0);
            GameGraphics.playAnimationFrame(game.animSeq42, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 2, 0 + game.menuState.left);
            GameGraphics.setColorRgb(0, 0, 0);
            GameGraphics.drawText("얼마를 구입할까요?", GameGraphics.screenCenterX + 30, GameGraphics.screenCenterY - 60, 2);
            GameGraphics.applyRgb(255, 255, 255);
            for (int i = 0; i < 4; i++) {
                // The label and price both come from the same pets entry, so the list and the
                // subState 8 cost line stay consistent with selectedIndex = 8 + left.
                GameGraphics.drawText(pets[i + 8].label, GameGraphics.screenCenterX - 70, GameGraphics.screenCenterY - 30 + i * 19, 1);
                String costText = new StringBuffer(String.valueOf(pets[i + 8].y)).append("金币").toString();
                GameGraphics.drawText(costText, GameGraphics.screenCenterX + 35, GameGraphics.screenCenterY - 30 + i * 19, 1);
            }
            // The description under the list follows the highlighted offer, index left + 8.
            InfoText.drawPetName(game.menuState.left + 8, GameGraphics.screenCenterX - 70, GameGraphics.screenCenterY + 53, 1);
            GameGraphics.applyRgb(0, 0, 0);
        }
        else if (game.menuState.subState == 8) {
            // subState 8 confirms the chosen offer; its cost text reads pets[selectedIndex].y, the
            // same entry handleShopKey stores into purchaseIndex when yes is chosen.
            game.actions.drawPrompt(120);
            String costText = new StringBuffer("要消耗:").append(pets[selectedIndex].y).append("金币").toString();
            GameGraphics.drawText(costText, GameGraphics.screenCenterX - 50, GameGraphics.screenCenterY - 30, 4);
            GameGraphics.drawText("购买吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 10, 2);
        }
        GameGraphics.applyRgb(0xff, 0xff, 0xff);
    }

    /** 宠物画面 */
    final void drawCharacterShop() {
        // Pet screen with the player's 20 pet slots shown four at a time, from the mission list
        // through KEY_POUND; subState 1 and above are the buy list and its dialogs.
        String coinsText, petName, remainingText;
        String priceTexts[] = new String[4];
        if (game.backgroundImage == null) {
            game.backgroundImage = GameGraphics.loadImage("200.png");
            game.backgroundWidth = GameGraphics.getImageWidth(game.backgroundImage);
            game.backgroundHeight = GameGraphics.getImageHeight(game.backgroundImage);
        }
        game.actions.drawTiled(game.backgroundImage, GameGraphics.getImageWidth(game.backgroundImage), GameGraphics.getImageHeight(game.backgroundImage));
        // Price texts for the four visible offers start at top. The bounds check leaves empty text
        // for rows past the 14 offers, since top here can go up to 16 while the slot cursor
        // scrolls.
        for (int i = 0; i < 4; i++) {
            if (i + game.menuState.top < pets.length) {
                priceTexts[i] = new StringBuffer(String.valueOf(pets[i + game.menuState.top].y)).append("金").toString();
            }
            else {
                priceTexts[i] = "";
            }
        }
        // The frame index is left << 1, one even-numbered frame per column 0-3.
        GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, game.menuState.left << 1);
        GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 0, game.menuState.left << 1);
        // The previous arrow is hidden only on the first slot (left 0, top 0), and the next arrow
        // only on the last (left 3, top 16). These match handlePetScreenKey, whose limits let left
        // + top reach 19, the last of the 20 slots.
        if (game.menuState.left != 0 || game.menuState.top != 0) {
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2, 0, game.prevArrowTimer);
        }
        if (game.menuState.left != 3 || game.menuState.top != 16) {
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2, 1, game.nextArrowTimer);
        }
        // The arrow timers count down after being drawn, so a key press shows the pressed arrow at
        // frame 2 and then 1.
        if (game.nextArrowTimer > 0) {
            game.nextArrowTimer--;
        }
        if (game.prevArrowTimer > 0) {
            game.prevArrowTimer--;
        }
        // heldType 7 means no pet is carried; handlePetScreenKey sets it when the held slot is
        // released, and the same value marks an empty pet slot.
        if (game.playerState.heldType != 7) {
            game.actions.drawCharacter(game.playerState.heldType, GameGraphics.screenCenterX - 3, GameGraphics.screenCenterY - 70, 8);
        }
        // The character cell is cut from characterImages[0], which handleChapterKey loads from
        // game_character.res before entering this screen.
        GameGraphics.drawImageClip(GameGraphics.screenCenterX - 21, GameGraphics.screenCenterY - 76, game.characterImages[0], 0, 0, 32, 39);
        // A petTypes value of 0-6 picks the animal name in the same order as the pets catalogue;
        // any other value, including the empty mark 7, gives an empty name.
        if (game.playerState.petTypes[game.menuState.left + game.menuState.top] == 0) {
            petName = "浣熊";
        }
        else if (game.playerState.petTypes[game.menuState.left + game.menuState.top] == 1) {
            petName = "小狗";
        }
        else if (game.playerState.petTypes[game.menuState.left + game.menuState.top] == 2) {
            petName = "小猫";
        }
        else if (game.playerState.petTypes[game.menuState.left + game.menuState.top] == 3) {
            petName = "小猴";
        }
        else if (game.playerState.petTypes[game.menuState.left + game.menuState.top] == 4) {
            petName = "小熊";
        }
        else if (game.playerState.petTypes[game.menuState.left + game.menuState.top] == 5) {
            petName = "企鹅";
        }
        else if (game.playerState.petTypes[game.menuState.left + game.menuState.top] == 6) {
            petName = "精灵";
        }
        else {
            petName = "";
        }
        // 7 表示空栏
        if (game.playerState.petTypes[game.menuState.left + game.menuState.top] != 7) {
            // A use count of -1 marks an unlimited pet, matching placeItemInSlot, which stores -1
            // for offers 7-13 and 50 for offers 0-6.
            if (game.playerState.petUses[game.menuState.left + game.menuState.top] == -1) {
                remainingText = "（永久使用）";
            }
            else {
                remainingText = new StringBuffer("（剩").append(game.playerState.petUses[game.menuState.left + game.menuState.top]).append("回）").toString();
            }
            GameGraphics.applyRgb(0, 255, 255);
            GameGraphics.drawText(petName, GameGraphics.screenCenterX - 65, GameGraphics.screenCenterY + 24, 1);
            GameGraphics.drawText(remainingText, GameGraphics.screenCenterX - 30, GameGraphics.screenCenterY + 24, 1);
            GameGraphics.applyRgb(250, 250, 250);
            InfoText.drawPetName(game.playerState.petTypes[game.menuState.left + game.menuState.top], GameGraphics.screenCenterX - 78, GameGraphics.screenCenterY + 38, 1);
            GameGraphics.applyRgb(0, 0, 0);
        }
        GameGraphics.applyRgb(0, 255, 255);
        coinsText = new StringBuffer().append(game.playerState.coins).toString();
        GameGraphics.drawText(coinsText, GameGraphics.screenCenterX + 70, GameGraphics.screenCenterY + 56, 4);
        GameGraphics.applyRgb(0, 0, 0);
        // Four visible slots from top, 36 px apart. The carried pet (heldIndex) gets the
        // iconImages[10] badge, the same badge the item bag uses for equipped entries.
        for (int i = 0; i < 4; i++) {
            if (game.playerState.petTypes[i + game.menuState.top] != 7) {
                game.actions.drawCharacter(game.playerState.petTypes[i + game.menuState.top], GameGraphics.screenCenterX - 70 + i * 36, GameGraphics.screenCenterY - 20, 8);
                // heldIndex is a slot index 0-19, or -1 when nothing is carried, so it is compared
                // with the slot's absolute index i + top.
                if (game.playerState.heldIndex == i + game.menuState.top) {
                    GameGraphics.drawImageAt(game.iconImages[10], GameGraphics.screenCenterX - 70 + i * 36 + 5, GameGraphics.screenCenterY - 20 + 10);
                }
            }
        }
        // The buy list reuses menuState.left and top as the offer cursor, which handlePetScreenKey
        // resets to 0 on entering subState 1.
        if (game.menuState.subState == 1) {
            GameGraphics.playAnimationFrame(game.animSeq42, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 0, 0);
            GameGraphics.playAnimationFrame(game.animSeq42, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 2, 0 + game.menuState.left);
            GameGraphics.applyRgb(0, 0, 0);
            GameGraphics.drawText("要购买吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 60, 2);
            GameGraphics.applyRgb(250, 250, 250);
            for (int i = 0; i < 4; i++) {
                GameGraphics.drawText(pets[i + game.menuState.top].label, GameGraphics.screenCenterX - 70, GameGraphics.screenCenterY - 29 + i * 19, 1);
                GameGraphics.drawText(priceTexts[i], GameGraphics.screenCenterX + 54, GameGraphics.screenCenterY - 29 + i * 19, 2);
            }
            GameGraphics.applyRgb(219, 146, 250);
            // The highlighted offer is drawn again in the highlight colour over the white list, as
            // in the other menus.
            GameGraphics.drawText(pets[game.menuState.left + game.menuState.top].label, GameGraphics.screenCenterX - 70, GameGraphics.screenCenterY - 29 + game.menuState.left * 19, 1);
            GameGraphics.drawText(priceTexts[game.menuState.left], GameGraphics.screenCenterX + 54, GameGraphics.screenCenterY - 29 + game.menuState.left * 19, 2);
            GameGraphics.applyRgb(250, 250, 250);
            InfoText.drawPetName(game.menuState.left + game.menuState.top, GameGraphics.screenCenterX - 70, GameGraphics.screenCenterY + 53, 1);
            if (!game.scrollbarDim) {
                // The thumb moves 4 px per offer index (left + top, 0-13) and is 23 px tall.
                GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 34 + 4 * (game.menuState.left + game.menuState.top), 1, 23, 65535);
            }
            else if (game.scrollbarDim) {
                GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 34 + 4 * (game.menuState.left + game.menuState.top), 1, 23, 0x8410);
            }
        }
        else if (game.menuState.subState == 2) {
            // subState 2 confirms the offer whose index handlePetScreenKey stored in purchaseIndex
            // on select, not the row under the cursor, because the dialog reuses left for yes and
            // no.
            priceTexts[0] = new StringBuffer("要消耗:").append(pets[game.purchaseIndex].y).append("金币").toString();
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);
            game.actions.drawPrompt(120);
            GameGraphics.applyRgb(0, 0, 0);
            GameGraphics.drawText(priceTexts[0], GameGraphics.screenCenterX, GameGraphics.screenCenterY - 20, 2);
            GameGraphics.drawText("购买吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 5, 2);
        }
        else if (game.menuState.subState == 3) {
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);
            game.actions.drawPrompt(10);
            GameGraphics.applyRgb(0, 0, 0);
            // subStates 3 and 4 report a completed purchase and a full slot list; any select in
            // handlePetScreenKey returns from either to the slot view.
            GameGraphics.drawText(pets[game.purchaseIndex].label, GameGraphics.screenCenterX, GameGraphics.screenCenterY - 30, 2);
            GameGraphics.drawText("已购买。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
        }
        else if (game.menuState.subState == 4) {
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);
            game.actions.drawPrompt(10);
            GameGraphics.applyRgb(0, 0, 0);
            GameGraphics.drawText("因宠物空栏已满", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 30, 2);
            GameGraphics.drawText("不能在购买了。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
        }
        else if (game.menuState.subState == 5) {
            game.actions.drawPrompt(10);
            GameGraphics.drawText("金币不足。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 20, 2);
            GameGraphics.drawText("完成任务后可以获得。", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 5, 2);
        }
    }

    /* 游戏设定：声音／速度／初始化游戏 */
    final void drawOptionsMenu() {
        // The handler keeps menuState.left in 1-3, so options[left - 1] picks the highlighted
        // label; row 0 has a handler branch but no label here.
        String options[] = { "声音", "速度", "          初始化游戏" };
        int count;
        if (game.animTick++ > 3) {
            game.animTick = 0;
        }
        // cellSize 36 is the case where drawPauseMenu calls this method after tiling the
        // background itself, so the tile is skipped here.
        if (game.cellSize != 36) {
            if (game.backgroundImage == null) {
                game.backgroundImage = GameGraphics.loadImage("200.png");
                game.backgroundWidth = GameGraphics.getImageWidth(game.backgroundImage);
                game.backgroundHeight = GameGraphics.getImageHeight(game.backgroundImage);
            }
            game.actions.drawTiled(game.backgroundImage, GameGraphics.getImageWidth(game.backgroundImage), GameGraphics.getImageHeight(game.backgroundImage));
        }
        GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);
        // The cursor sits 19 px per row, with the -11 and +10 leaving a net -1 offset from the
        // text rows at screenCenterY - 10.
        GameGraphics.playAnimation(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY - 11 + game.menuState.left * 19 + 10, 0, 2, true);
        GameGraphics.applyRgb(250, 250, 250);
        if (game.cellSize == 36) {
            count = 3;
        }
        else {
            count = 4;
        }
        // Only the first three entries are drawn, whatever the count, because options holds three
        // labels.
        for (int i = 0; i < count; i++) {
            if (i < 3) {
                GameGraphics.drawText(options[i], GameGraphics.screenCenterX - 40, GameGraphics.screenCenterY - 10 + i * 19, 2);
            }
        }
        if (game.animTick < 2) {
            GameGraphics.applyRgb(219, 146, 250);
        }
        else {
            GameGraphics.applyRgb(109, 255, 255);
        }
        if (game.menuState.left < 4) {
            GameGraphics.drawText(options[game.menuState.left - 1], GameGraphics.screenCenterX - 40, GameGraphics.screenCenterY - 10 + (game.menuState.left - 1) * 19, 2);
        }
        GameGraphics.applyRgb(0, 0, 0);
        // 音量
        if (game.menuState.left == 1) {
            // On the sound row, five empty notches (images[3]) are drawn 10 px apart from x 120,
            // and the filled ones drawn below cover the first volume of them.
            for (int i = 0; i < 5; i++) {
                GameGraphics.drawImageAt(game.images[3], 120 + i * 10, GameGraphics.screenCenterY - 10);
            }
        }
        // images[1] marks a volume of 0 whenever the sound row is not highlighted.
        if (game.menuState.left == 0 || game.menuState.left == 2 || game.menuState.left == 3) {
            if (game.cookieData.volume == 0) {
                GameGraphics.drawImageAt(game.images[1], 143, GameGraphics.screenCenterY - 10);
            }
        }
        // cookieData.volume runs 0-5 as kept by handleOptionsKey, so up to five filled notches;
        // for example, volume 3 fills x 120, 130 and 140.
        for (int i = 0; i < game.cookieData.volume; i++) {
            GameGraphics.drawImageAt(game.images[5], 120 + i * 10, GameGraphics.screenCenterY - 10);
        }
        // 速度
        if (game.menuState.left == 2) {
            for (int i = 0; i < 5; i++) {
                GameGraphics.drawImageAt(game.images[3], 120 + i * 10, GameGraphics.screenCenterY + 9);
            }
        }
        // For example, frameDelay 20 draws 4 filled notches, 0 draws 5 and 80 draws 1, filling
        // from x 120 rightward.
        for (int i = 5; i > game.cookieData.frameDelay / 20; i--) {
            GameGraphics.drawImageAt(game.images[5], 120 + (5 - i) * 10, GameGraphics.screenCenterY + 9);
        }
        // 初始化游戏确认
        if (game.menuState.bottom == 1) {
            // bottom 1 asks to confirm the reset and bottom 3 reports it; handleOptionsKey sets
            // bottom 3 after deleting the records, and the next select there ends the program.
            game.actions.drawPrompt(121);
            GameGraphics.applyRgbAlt(0, 0, 0);
            GameGraphics.drawText("要进行初始化吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 14, 2);
            GameGraphics.drawText("所有数据都会消失。", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 6, 2);
        }
        else if (game.menuState.bottom == 3) {
            // Shown after the reset; the three records and the settings record are already deleted
            // by the time this prompt appears.
            game.actions.drawPrompt(10);
            GameGraphics.applyRgbAlt(0, 0, 0);
            GameGraphics.drawText("游戏初始化", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 14, 2);
            GameGraphics.drawText("游戏将关闭", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 6, 2);
            GameGraphics.drawText("", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 6, 2);
        }
    }

    /** 帮助菜单 */
    final void drawHelpMenu() {
        // options[2] is drawn only through the blink redraw, when handleAboutScreenKey hands back
        // left 2; the plain list shows the first two entries.
        String options[] = { "游戏介绍", "游戏方法", "关于" };
        if (game.animTick++ > 3) {
            game.animTick = 0;
        }
        if (game.cellSize != 36) {
            if (game.backgroundImage == null) {
                game.backgroundImage = GameGraphics.loadImage("200.png");
                game.backgroundWidth = GameGraphics.getImageWidth(game.backgroundImage);
                game.backgroundHeight = GameGraphics.getImageHeight(game.backgroundImage);
            }
            game.actions.drawTiled(game.backgroundImage, GameGraphics.getImageWidth(game.backgroundImage), GameGraphics.getImageHeight(game.backgroundImage));
        }
        GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);
        // The cursor sits at (left + 1) * 19 - 2, one row below the centre line, matching the text
        // rows drawn at -45 + (i + 1) * 19.
        GameGraphics.playAnimation(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY + (game.menuState.left + 1) * 19 - 2, 2, 0, true);
        GameGraphics.applyRgb(250, 250, 250);
        // Two rows are drawn here; the down key in handleHelpMenuKey stops at left 1.
        for (int i = 0; i < 2; i++) {
            GameGraphics.drawText(options[i], GameGraphics.screenCenterX, GameGraphics.screenCenterY - 45 + (i + 1) * 19, 2);
        }
        if (game.animTick < 2) {
            GameGraphics.applyRgb(219, 146, 250);
        }
        else {
            GameGraphics.applyRgb(0x6D, 0xFF, 0xFF);
        }
        // Redrawing the highlighted entry uses options[left], which also covers left 2 set by the
        // about screen's back key.
        GameGraphics.drawText(options[game.menuState.left], GameGraphics.screenCenterX, GameGraphics.screenCenterY - 45 + (game.menuState.left + 1) * 19, 2);
        GameGraphics.applyRgb(0x0, 0x0, 0x0);
    }

    /** 关于 */
    final void drawAboutMenu() {
        // Three fixed text pages chosen by menuState.left 0-2, which handleAboutScreenKey clamps;
        // lines step 18 px from -54 to +54, and empty strings only keep the spacing.
        if (game.cellSize != 36) {
            if (game.backgroundImage == null) {
                game.backgroundImage = GameGraphics.loadImage("200.png");
                game.backgroundWidth = GameGraphics.getImageWidth(game.backgroundImage);
                game.backgroundHeight = GameGraphics.getImageHeight(game.backgroundImage);
            }
            game.actions.drawTiled(game.backgroundImage, GameGraphics.getImageWidth(game.backgroundImage), GameGraphics.getImageHeight(game.backgroundImage));
        }
        // Frame 2 of the first sprite sequence is used as the page frame for every about page.
        GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 2);
        GameGraphics.applyRgb(0xff, 0xff, 0xff);
        // The text on these pages is fixed contact and rights information; changing a page means
        // keeping each line within the left margin at -76 used by the other pages.
        if (game.menuState.left == 0) {
            GameGraphics.drawText("开发商:", GameGraphics.screenCenterX - 55, GameGraphics.screenCenterY - 54, 2);
            GameGraphics.drawText("示例游戏科", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("技有限公司", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("网址:", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("www.studio.example", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 1) {
            GameGraphics.drawText("客服邮箱:          ", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("service@studio.example    ", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("客服电话:          ", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("000-00000000-000  ", GameGraphics.screenCenterX - 16, GameGraphics.screenCenterY, 2);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("示例游戏科技               ", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 2) {
            GameGraphics.drawText("有限公司为              ", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("裸婚年代2-真情告白  ", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("的软件著作权人     ", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("示例游戏科技有限", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("公司同时负责处理", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("本游戏运营的相关", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("客户服务及技术支持。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        // 左右翻页箭头
        if (game.menuState.left < 2) {
            // The next arrow is drawn with piece 4's image and pushed right by nextArrowTimer
            // pixels; the previous arrow pushes left by prevArrowTimer, so a key press makes the
            // arrow jump 2 px and settle back.
            GameGraphics.drawSprite(game.animSeq41.pieces[4].imageId, GameGraphics.screenCenterX + 30 + game.nextArrowTimer, GameGraphics.screenCenterY + 69, 7937);
        }
        if (game.menuState.left != 0) {
            GameGraphics.drawSprite(game.animSeq41.pieces[4].imageId, GameGraphics.screenCenterX - 34 - game.prevArrowTimer, GameGraphics.screenCenterY + 69, 7936);
        }
        // Both timers are decremented after drawing, giving a two-draw nudge after each page turn.
        if (game.nextArrowTimer > 0) {
            game.nextArrowTimer--;
        }
        if (game.prevArrowTimer > 0) {
            game.prevArrowTimer--;
        }
        // 页码
        game.actions.drawPlainNumber(GameGraphics.screenCenterX - 3, GameGraphics.screenCenterY + 70, game.menuState.left + 1);
        // The page counter shows the current page (left + 1), a separator cut from images[36] at x
        // 50, and the total of 3 pages.
        game.actions.drawPlainNumber(GameGraphics.screenCenterX + 13, GameGraphics.screenCenterY + 70, 3);
        GameGraphics.drawImageClip(GameGraphics.screenCenterX - 2, GameGraphics.screenCenterY + 70, game.images[36], 50, 0, 5, 7);
    }

    /** 游戏介绍 */
    final void drawGameIntro() {
        if (game.cellSize != 36) {
            if (game.backgroundImage == null) {
                game.backgroundImage = GameGraphics.loadImage("200.png");
                game.backgroundWidth = GameGraphics.getImageWidth(game.backgroundImage);
                game.backgroundHeight = GameGraphics.getImageHeight(game.backgroundImage);
            }
            game.actions.drawTiled(game.backgroundImage, GameGraphics.getImageWidth(game.backgroundImage), GameGraphics.getImageHeight(game.backgroundImage));
        }
        // Seventeen pages, 0-16, with the page frame index following menuState.left.
        GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0 + game.menuState.left);
        // 左右翻页箭头
        if (game.menuState.left < 16) {
            // The next arrow is shown below page 16 and the previous arrow above page 0, matching
            // the limits in handleIntroKey.
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 0, game.nextArrowTimer);
        }
        if (game.menuState.left != 0) {
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 1, game.prevArrowTimer);
        }
        if (game.nextArrowTimer > 0) {
            game.nextArrowTimer--;
        }
        if (game.prevArrowTimer > 0) {
            game.prevArrowTimer--;
        }
        // The counter shows left + 1 out of 17.
        game.actions.drawPlainNumber(GameGraphics.screenCenterX - 3, GameGraphics.screenCenterY + 70, game.menuState.left + 1);
        game.actions.drawPlainNumber(GameGraphics.screenCenterX + 13, GameGraphics.screenCenterY + 70, 17);
        GameGraphics.drawImageClip(GameGraphics.screenCenterX - 2, GameGraphics.screenCenterY + 70, game.images[36], 50, 0, 5, 7);
        // The page text is drawn in a dark brown set once here; each page uses seven slots from
        // -54 to +54 at 18 px, with headings at screenCenterX and body lines at -76.
        GameGraphics.applyRgb(0x39, 0x1c, 0x18);
        // Sections may run across page boundaries, for example a heading at the end of one page
        // with its text on the next; moving text between pages must keep this page count at 17, or
        // the total and the limits change with it.
        if (game.menuState.left == 0) {
            GameGraphics.drawText("----- 游戏介绍 -----", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 54, 2);
            GameGraphics.drawText("主人公张伟成继承了父亲的事", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("业，励志要做一名出色的面点", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("大师。游戏中模拟制作面点的", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("整个流程，购买各种设备制作", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("原料，用各种配料组合面点，", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("升级等扩大卖场规模的游戏。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 1) {
            GameGraphics.drawText("----- 分工 -----", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 54, 2);
            GameGraphics.drawText("[原料]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("加工和生产制作面点的原料。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2);
            GameGraphics.drawText("[生产]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("做出蛋糕的形状后添加各种材", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("料后用烤箱烤。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 2) {
            GameGraphics.drawText("[卖场]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("把客人预定的蛋糕提供给客人", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("的场所。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("[展示卖场]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("客人选择摆放好的蛋糕后到前", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("台结算。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 3) {
            GameGraphics.drawText("[交货]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("给连锁店提供必要的原料。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("----- 任务 -----", GameGraphics.screenCenterX, GameGraphics.screenCenterY, 2);
            GameGraphics.drawText("完成前面的任务后才能开启下", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("一关。在规定的时间内完不成", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("任务就会游戏失败。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 4) {
            GameGraphics.drawText("----- 设备种类 -----", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 54, 2);
            GameGraphics.drawText("[供应车]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("生产最基本的材料。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("[加工机]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("把各原料进行2次，3次", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("混合后获得新的原料。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 5) {
            GameGraphics.drawText("[快递]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("可以快速获得加工好的原料。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("[原料大赛]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("可以额外获得原料的小游戏。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("[面点大赛]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 6) {
            GameGraphics.drawText("可以额外获得面点的小游戏。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("[烘烤机]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("可以做出各种各样面点的设备", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("[烤箱]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("添加各种配料加工成高级面点", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 7) {
            GameGraphics.drawText("[仓库]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("原料保存，废弃，临时保管，", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("传送给卖场。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("[工具箱]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("修理设备,提升设备运转速度", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 8) {
            GameGraphics.drawText("[道具箱]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("清扫垃圾或给客人赠品。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("[电脑]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("做宣传网页提高客流量和声望", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("值。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 9) {
            GameGraphics.drawText("[装饰柜]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("加强宣传增加客流量。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("[空调]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("把室内温度调到适合的温度，", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("保证客流量。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 10) {
            GameGraphics.drawText("[前台]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("结算和收盘子的地方、可以使", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("用物品。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("[预定台]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("客人点单以后把做好的面点传", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("递给客人。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 11) {
            GameGraphics.drawText("[冰激凌机]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("制造能延长客人等待时间的冰", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("激凌。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("[柜台]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("把做好的面点放在柜台上，让", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("客人挑选。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 12) {
            GameGraphics.drawText("[托盘]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("客人需要托盘才能购买面点。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("[咖啡机]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("泡各种咖啡后端给客人。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("----- 店铺后台 -----", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 54, 2);
        }
        else if (game.menuState.left == 13) {
            GameGraphics.drawText("[购买]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("可以购买新的面点设备。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 18, 2);
            GameGraphics.drawText("[移动]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("可以移动设备的位置。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("[升级]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 14) {
            GameGraphics.drawText("能提高设备的功能。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("[卖出]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("低价卖出没有用处的设备。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("----- 附加部分 -----", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 36, 2);
            GameGraphics.drawText("[物品]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 15) {
            GameGraphics.drawText("使用金币随机抽出物品设备到", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("物品栏后使用。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("[装备栏]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("在装备栏任务开始前购买设备", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("或升级设备。", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 16) {
            GameGraphics.drawText("[宠物]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("用金币购买后宠物会帮助主人", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
    }

    /** 游戏方法（按键说明） */
    final void drawControlsHelp() {
        // Two controls pages, 0 and 1, selected by menuState.left, using the same page frame,
        // arrows and counter layout as the intro pages.
        if (game.cellSize != 36) {
            if (game.backgroundImage == null) {
                game.backgroundImage = GameGraphics.loadImage("200.png");
                game.backgroundWidth = GameGraphics.getImageWidth(game.backgroundImage);
                game.backgroundHeight = GameGraphics.getImageHeight(game.backgroundImage);
            }
            game.actions.drawTiled(game.backgroundImage, GameGraphics.getImageWidth(game.backgroundImage), GameGraphics.getImageHeight(game.backgroundImage));
        }
        GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0 + game.menuState.left);
        // The next arrow is shown only on page 0 because handleHelpKey lets left reach only 1.
        if (game.menuState.left <= 0) {
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 0, game.nextArrowTimer);
        }
        if (game.menuState.left != 0) {
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 1, game.prevArrowTimer);
        }
        if (game.nextArrowTimer > 0) {
            game.nextArrowTimer--;
        }
        if (game.prevArrowTimer > 0) {
            game.prevArrowTimer--;
        }
        game.actions.drawPlainNumber(GameGraphics.screenCenterX - 3, GameGraphics.screenCenterY + 70, game.menuState.left + 1);
        // The total shown is 2, placed at +9 rather than +13 as on the other paged screens.
        game.actions.drawPlainNumber(GameGraphics.screenCenterX + 9, GameGraphics.screenCenterY + 70, 2);
        GameGraphics.drawImageClip(GameGraphics.screenCenterX - 2, GameGraphics.screenCenterY + 70, game.images[36], 50, 0, 5, 7);
        GameGraphics.applyRgb(0x39, 0x1c, 0x18);
        // Seven line slots per page at 18 px, like the intro pages; page 1 continues the
        // equipment-keys entry begun at the bottom of page 0.
        if (game.menuState.left == 0) {
            GameGraphics.drawText("[移动]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("方向键 / 2,4,6,8键", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("[选择]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("确认键/ 5键", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("[关闭,返回,暂停,菜单,跳过]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
            GameGraphics.drawText("右软键", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 36, 1);
            GameGraphics.drawText("[面点设备]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 54, 1);
        }
        else if (game.menuState.left == 1) {
            GameGraphics.drawText("1,3,7,9键", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 54, 1);
            GameGraphics.drawText("[转换]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 36, 1);
            GameGraphics.drawText("*, #键", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY - 18, 1);
            GameGraphics.drawText("[装备]", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY, 1);
            GameGraphics.drawText("0键", GameGraphics.screenCenterX - 76, GameGraphics.screenCenterY + 18, 1);
        }
    }

    /** 主菜单中的商店（购买宠物） */
    final void drawPetDialog() {
        System.out.println(new StringBuffer("pMC.g_cursor.depth=======================").append(game.menuState.subState).toString());
        // Shop dialog used from the pause menu (subStates 100-202) and reached through
        // drawPauseMenu; prices are recomputed every draw.
        String priceTexts[] = new String[4];
        if (game.animTick++ > 3) {
            game.animTick = 0;
        }
        // num.png is loaded only while subState is 106 and dropped as soon as subState changes, so
        // the image lives no longer than the 'not enough coins' prompt.
        if (game.menuState.subState == 106 && game.numberImage == null) {
            game.numberImage = GameGraphics.loadImage("num.png");
        }
        if (game.menuState.subState != 106 && game.numberImage != null) {
            game.numberImage = null;
        }
        // There is no bounds check here. handlePetShopKey keeps top at most 10 and only three rows
        // below it are read, so i + top stays at most 13, the last of the 14 offers.
        for (int i = 0; i < 4; i++) {
            priceTexts[i] = new StringBuffer(String.valueOf(pets[i + game.menuState.top].y)).append("金").toString();
        }
        // As in the other shared screens, the background is skipped when cellSize is 36 because
        // drawPauseMenu has already tiled it.
        if (game.cellSize != 36) {
            if (game.backgroundImage == null) {
                game.backgroundImage = GameGraphics.loadImage("200.png");
                game.backgroundWidth = GameGraphics.getImageWidth(game.backgroundImage);
                game.backgroundHeight = GameGraphics.getImageHeight(game.backgroundImage);
            }
            game.actions.drawTiled(game.backgroundImage, GameGraphics.getImageWidth(game.backgroundImage), GameGraphics.getImageHeight(game.backgroundImage));
        }
        GameGraphics.applyRgb(250, 250, 250);
        // subState 101 is the buy list with its title and 102 the same list without it; 102 is
        // what the back key from the 106 prompt returns to.
        if (game.menuState.subState == 101 || game.menuState.subState == 102) {
            GameGraphics.playAnimationFrame(game.animSeq42, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 0, 0);
            GameGraphics.playAnimationFrame(game.animSeq42, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 2, 0 + game.menuState.left);
            GameGraphics.applyRgb(0, 0, 0);
            if (game.menuState.subState == 101) {
                GameGraphics.drawText("要购买吗？", GameGraphics.screenCenterX + 30, GameGraphics.screenCenterY - 60, 2);
            }
            for (int i = 0; i < 4; i++) {
                GameGraphics.applyRgb(250, 250, 250);
                GameGraphics.drawText(pets[i + game.menuState.top].label, GameGraphics.screenCenterX - 70, GameGraphics.screenCenterY - 30 + i * 19, 1);
                GameGraphics.applyRgb(109, 250, 250);
                GameGraphics.drawText(priceTexts[i], GameGraphics.screenCenterX + 52, GameGraphics.screenCenterY - 30 + i * 19, 2);
            }
            // Only the highlighted offer's name blinks; its price is drawn again in the fixed
            // cyan.
            if (game.animTick < 2) {
                GameGraphics.applyRgb(219, 146, 250);
            }
            else {
                GameGraphics.applyRgb(109, 255, 255);
            }
            GameGraphics.drawText(pets[game.menuState.left + game.menuState.top].label, GameGraphics.screenCenterX - 70, GameGraphics.screenCenterY - 30 + game.menuState.left * 19, 1);
            GameGraphics.applyRgb(109, 250, 250);
            GameGraphics.drawText(priceTexts[game.menuState.left], GameGraphics.screenCenterX + 52, GameGraphics.screenCenterY - 30 + game.menuState.left * 19, 2);
            GameGraphics.applyRgb(250, 250, 250);
            InfoText.drawPetName(game.menuState.left + game.menuState.top, GameGraphics.screenCenterX - 70, GameGraphics.screenCenterY + 53, 1);
            // purchaseIndex follows the cursor on every draw of the list. handlePetShopKey reads
            // it to check slots (101) and to charge (104), so it always refers to the row
            // highlighted when select was pressed.
            game.purchaseIndex = game.menuState.left + game.menuState.top;
            if (!game.scrollbarDim) {
                // The thumb moves 2 px per offer index: index 0 puts it at -34 and index 13 at -8,
                // with a 25 px height.
                GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 34 + 2 * (game.menuState.left + game.menuState.top), 1, 25, 65535);
            }
            else if (game.scrollbarDim) {
                GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 34 + 2 * (game.menuState.left + game.menuState.top), 1, 25, 0x8410);
            }
        }
        else if (game.menuState.subState == 105) {
            // subState 105 confirms the purchase, naming the offer at purchaseIndex that was just
            // charged.
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);
            game.actions.drawPrompt(10);
            GameGraphics.applyRgb(0, 0, 0);
            GameGraphics.drawText(pets[game.purchaseIndex].label, GameGraphics.screenCenterX, GameGraphics.screenCenterY - 30, 2);
            GameGraphics.drawText("已购买。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
        }
        else if (game.menuState.subState == 114) {
            // subState 114 is set when the slot requirement checked in handlePetShopKey is not
            // met.
            game.actions.drawPrompt(10);
            GameGraphics.applyRgb(0, 0, 0);
            GameGraphics.drawText("宠物空栏已满", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 30, 2);
            GameGraphics.drawText("不能在购买了。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
        }
        else if (game.menuState.subState == 104) {
            // subState 104 is the yes/no confirmation with the cost of the offer at purchaseIndex;
            // handlePetShopKey starts its cursor on 1.
            priceTexts[0] = new StringBuffer("要消耗：").append(pets[game.purchaseIndex].y).append("金币").toString();
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);
            game.actions.drawPrompt(120);
            GameGraphics.applyRgb(0, 0, 0);
            GameGraphics.drawText(priceTexts[0], GameGraphics.screenCenterX, GameGraphics.screenCenterY - 20, 2);
            GameGraphics.drawText("要购买吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 5, 2);
        }
        else if (game.menuState.subState == 106) {
            // subState 106 appears when the coins are below the price; its back key goes to 102
            // and its select key to 101.
            game.actions.drawPrompt(10);
            GameGraphics.drawText("金币不足。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 10, 2);
            GameGraphics.drawText("完成任务后可以获得。", GameGraphics.screenCenterX, GameGraphics.screenCenterY + 10, 2);
        }
    }

    /** 游戏中的暂停菜单 */
    final void drawPauseMenu() {
        // Eight entries; the select handler in handlePauseMenuKey branches on menuState.left 0-7
        // in this same order.
        String items[] = { "继续游戏", "商店", "目标任务", "保存游戏", "重新开始", "游戏设定", "帮助", "主菜单" };
        if (game.backgroundImage == null) {
            game.backgroundImage = GameGraphics.loadImage("200.png");
            game.backgroundWidth = GameGraphics.getImageWidth(game.backgroundImage);
            game.backgroundHeight = GameGraphics.getImageHeight(game.backgroundImage);
        }
        game.actions.drawTiled(game.backgroundImage, GameGraphics.getImageWidth(game.backgroundImage), GameGraphics.getImageHeight(game.backgroundImage));
        // subStates 3 and 4 keep the list visible under their prompts, which are drawn at the end
        // of this method.
        if (game.menuState.subState == 0 || game.menuState.subState == 3 || game.menuState.subState == 4) {
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0 + game.menuState.left);
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 1, 0, 0 + game.menuState.left);
            GameGraphics.applyRgb(250, 250, 250);
            for (int i = 0; i < 8; i++) {
                GameGraphics.drawText(items[i], GameGraphics.screenCenterX, GameGraphics.screenCenterY - 68 + i * 19, 2);
            }
            GameGraphics.applyRgb(219, 146, 250);
            GameGraphics.drawText(items[game.menuState.left], GameGraphics.screenCenterX, GameGraphics.screenCenterY - 68 + game.menuState.left * 19, 2);
            GameGraphics.applyRgb(0, 0, 0);
        }
        else if (game.menuState.subState >= 100 && game.menuState.subState <= 202) {
            // The shop range 100-202 draws the frame here and then the pet dialog;
            // handlePauseMenuKey forwards keys in the same range to handlePetShopKey.
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0 + game.menuState.left);
            drawPetDialog();
        }
        else if (game.menuState.subState == 2) {
            // subState 2 is the objectives page; menuState.left is the first of six visible lines
            // in objectiveLines.
            GameGraphics.playAnimationFrame(game.animSeq41, GameGraphics.screenCenterX, GameGraphics.screenCenterY, 0, 0, 0);
            // The panel rises 20 px and grows 20 px per scroll step while left is under 3, and
            // from 3 on holds the size it has at 3 (top -60, height 115).
            if (game.menuState.left < 3) {
                GameGraphics.drawImageAt(game.images[15], GameGraphics.screenCenterX - 88, GameGraphics.screenCenterY + 10 - game.menuState.left * 20);
                GameGraphics.fillRect565(GameGraphics.screenCenterX - 88, GameGraphics.screenCenterY + 15 - game.menuState.left * 20, 165, 55 + game.menuState.left * 20, GameGraphics.getRGBValue(124, 99, 96));
            }
            else {
                GameGraphics.drawImageAt(game.images[15], GameGraphics.screenCenterX - 88, GameGraphics.screenCenterY + 10 - 60);
                GameGraphics.fillRect565(GameGraphics.screenCenterX - 88, GameGraphics.screenCenterY + 15 - 60, 165, 115, GameGraphics.getRGBValue(124, 99, 96));
            }
            // The flipped copy of images[15] closes the panel at the bottom, fixed at +70 whatever
            // the scroll.
            GameGraphics.drawImageFlipped(GameGraphics.screenCenterX - 88, GameGraphics.screenCenterY + 70, game.images[15], 0, 2, 0, 0);
            // For example, missionId 304 is shown as '3-4 ' followed by missionName.
            String stage = new StringBuffer(String.valueOf(game.progress.missionId / 100)).append("-").append(game.progress.missionId % 100).append(" ").append(game.progress.missionName).toString();
            GameGraphics.applyRgb(0xFF, 0xFF, 0xFF);
            GameGraphics.drawText(stage, GameGraphics.screenCenterX - 70, GameGraphics.screenCenterY - 70, 1);
            GameGraphics.applyRgb(250, 250, 250);
            // Six visible lines from index left. The first three lines overall (index below 3)
            // shift 8 px left, and the later ones shift 8 px down.
            for (int i = 0; i < 6; i++) {
                int yShift = 0, xShift = 0;
                if (i + game.menuState.left < 3) {
                    xShift = -8;
                }
                if (i + game.menuState.left > 2) {
                    yShift = 8;
                }
                // Lines starting with a space are drawn white, 4 px further left; others take a
                // colour from lookupTable by their objectiveColors entry. Each line must be at
                // least one character long for substring(0, 1).
                if (game.objectiveLines[i + game.menuState.left].substring(0, 1).compareTo(" ") == 0) {
                    GameGraphics.setColorRgb(0xff, 0xff, 0xff);
                    GameGraphics.drawText(game.objectiveLines[i + game.menuState.left], GameGraphics.screenCenterX - 84 + xShift, GameGraphics.screenCenterY - 44 + yShift + i * 18, 1);
                }
                else {
                    GameGraphics.setColor565(GameGraphics.lookupTable[game.objectiveColors[i + game.menuState.left]]);
                    GameGraphics.drawText(game.objectiveLines[i + game.menuState.left], GameGraphics.screenCenterX - 80 + xShift, GameGraphics.screenCenterY - 44 + yShift + i * 18, 1);
                }
            }
            // 滚动条：行数、每行高度和余量
            int count = 0;
            // Counts the non-blank lines among 3-19 (a line equal to a single space counts as
            // blank) and adds the 3 header lines, with a minimum of 6.
            for (int i = 3; i < 20; i++) {
                if (game.objectiveLines[i].compareTo(" ") != 0) {
                    count++;
                }
            }
            count += 3;
            if (count <= 6) {
                count = 6;
            }
            // For example, 9 non-blank lines give count 12 and step 107 / 12 = 8; after count -=
            // 6, 8 * 6 + 8 * 6 = 96 < 107, so the remainder of 11 makes the thumb 48 + 11 = 59 px.
            int step = 107 / count;
            count -= 6;
            if (step * 6 + step * count < 107) {
                count = 107 - (step * 6 + step * count);
            }
            // The thumb moves step px per scrolled line, so with the example above left 6 places
            // it at 48-107, filling the 107 px track.
            if (!game.scrollbarDim) {
                GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 38 + game.menuState.left * step, 1, step * 6 + count, 65535);
            }
            else {
                GameGraphics.fillRect565(GameGraphics.screenCenterX + 81, GameGraphics.screenCenterY - 38 + game.menuState.left * step, 1, step * 6 + count, 0x8410);
            }
        }
        else if (game.menuState.subState == 5) {
            // Settings (5) and the help pages (600-603) are the same screens the title menu opens;
            // they detect cellSize 36 to skip the background and to route their back keys to this
            // menu.
            drawOptionsMenu();
        }
        else if (game.menuState.subState >= 600 && game.menuState.subState < 700) {
            if (game.menuState.subState == 600) {
                drawHelpMenu();
            }
            else if (game.menuState.subState == 601) {
                drawGameIntro();
            }
            else if (game.menuState.subState == 602) {
                drawControlsHelp();
            }
            else if (game.menuState.subState == 603) {
                drawAboutMenu();
            }
        }
        // These prompts are drawn last so they sit above the list drawn in the first branch.
        if (game.menuState.subState == 3) {
            game.actions.drawPrompt(10);
            GameGraphics.drawText("已保存。", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 5, 2);
        }
        else if (game.menuState.subState == 4) {
            game.actions.drawPrompt(12);
            GameGraphics.drawText("要重新开始吗？", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 5, 2);
        }
        else if (game.menuState.subState == 1000) {
            game.actions.drawPrompt(12);
            GameGraphics.drawText("确认要返回主菜单吗?", GameGraphics.screenCenterX, GameGraphics.screenCenterY - 5, 2);
        }
    }

    /**
     * Acts only once animTick is above 50, and only on key -5 when (animTick - 20) % 20 is above
     * 10; for example, 55 gives 15 and is accepted, while 65 gives 5 and is ignored.
     */
    final void handleIdleKey(int key) {
        if (game.animTick > 50) {
            if (key == -5 && (game.animTick - 20) % 20 > 10) {
                if (game.animTick < 30) {
                    game.animTick = 30;
                }
                else if (game.animTick > 30) {
                    // When accepted, the save is marked dirty and written before cellSize becomes
                    // 4 with the cursor on row 0, so the state is stored before leaving.
                    game.gameSave.dirty = true;
                    game.saveGame();
                    game.animTick = 0;
                    game.cellSize = 4;
                    game.menuState.left = 0;
                }
            }
        }
    }

    /** 标题菜单按键 */
    final void handleTitleKey(int key) {
        // '2' and '8' are the same values as Canvas.KEY_NUM2 and KEY_NUM8, handled here with -1
        // and -2 as up and down.
        switch (key) {
        case -1:
        case '2':
            // Zeroing animTick restarts the tick sequence in drawTitleMenu, so the newly
            // highlighted label runs through its 16-to-32 steps again.
            game.animTick = 0;
            if (--game.menuState.left < 0) {
                game.menuState.left = 5;
            }
            return;

        case -2:
        case '8':
            game.animTick = 0;
            if (++game.menuState.left > 5) {
                game.menuState.left = 0;
            }
            return;

        case -5:
        case '5':
            // subStates 10-13 intercept select before the row actions: 11 swallows it, 12 and 13
            // return to 0, and 10 moves to 11 when top is 0, otherwise back to 0.
            if (game.menuState.subState == 11) {
                return;
            }
            if (game.menuState.subState == 12 || game.menuState.subState == 13) {
                game.menuState.subState = 0;
                return;
            }
            if (game.menuState.subState == 10) {
                if (game.menuState.top == 0) {
                    game.menuState.subState = 11;
                    return;
                }
                game.menuState.subState = 0;
                return;
            }
            // Row 0 goes to the mission top menu. left and bottom are zeroed first, so setupStages
            // receives 101 + top.
            if (game.menuState.left == 0) {
                game.menuState.left = 0;
                game.menuState.subState = 0;
                game.menuState.bottom = 0;
                game.actions.setupStages(game.menuState.bottom * 100 + ((game.menuState.left + game.menuState.top) + 101));
                game.actions.updateCompleteFlag();
                // boardBackground is dropped and sprite set 303, the top-menu set that
                // handleChapterKey also reloads on back, replaces animSeq41 before the transition.
                game.boardBackground = null;
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(303, game.animSeq41);
                // 5 is the value the item and skill screens also set when returning to the mission
                // list.
                game.drawTransition(5);
                // All five title images and menuImage are released; drawTitleMenu reloads 0-2 and
                // menuImage on its next call.
                game.titleMenuImages[0] = null;
                game.titleMenuImages[1] = null;
                game.titleMenuImages[2] = null;
                game.titleMenuImages[3] = null;
                game.titleMenuImages[4] = null;
                menuImage = null;
                return;
            }
            // Rows 1 and 5 hand off to menuScene.loadButtons with cellSize 66 and 65 instead of a
            // transition.
            if (game.menuState.left == 1) {
                game.cellSize = 66;
                game.menuScene.loadButtons();
                return;
            }
            // Settings open on row 1, the first row the settings cursor cycles through;
            // handleOptionsKey's back key checks cellSize 9 to return here with the cursor on row
            // 2.
            if (game.menuState.left == 2) {
                game.menuState.left = 1;
                game.menuState.top = 0;
                game.menuState.bottom = 0;
                game.boardBackground = null;
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(310, game.animSeq41);
                game.drawTransition(9);
                return;
            }
            // Help opens with cellSize 11, which handleHelpMenuKey's back key checks to return to
            // this menu on row 3.
            if (game.menuState.left == 3) {
                game.menuState.left = 0;
                game.boardBackground = null;
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(312, game.animSeq41);
                game.drawTransition(11);
                return;
            }
            // The about screen opens with subState 10, which handleAboutScreenKey's back key
            // checks to return here on row 4 with subState reset to 0.
            if (game.menuState.left == 4) {
                game.menuState.left = 0;
                game.menuState.bottom = 0;
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(315, game.animSeq41);
                game.menuState.subState = 10;
                game.drawTransition(17);
                return;
            }
            // No transition is drawn for row 5; loadButtons is called directly after cellSize is
            // set.
            if (game.menuState.left == 5) {
                game.cellSize = 65;
                game.menuScene.loadButtons();
            }
            return;

        default:
            return;
        }
    }

    /** 任务选择按键 */
    final void handleChapterKey(int key) {
        // Up decrements left in every subState except 6; in the list (subState 1) at row 0 it
        // scrolls top back instead.
        switch (key) {
        case -1:
        case '2':
            if (game.menuState.subState != 6) {
                if (game.menuState.left > 0) {
                    game.menuState.left--;
                } else if (game.menuState.subState == 1 && game.menuState.left == 0 && game.menuState.top > 0) {
                    game.menuState.top--;
                }
                // In the list, every cursor move reloads the stage for the new row with
                // setupStages and updateCompleteFlag, so the highlighted mission's data is ready
                // before select.
                if (game.menuState.subState == 1) {
                    game.actions.setupStages(game.menuState.bottom * 100 + ((game.menuState.left + game.menuState.top) + 101));
                    game.actions.updateCompleteFlag();
                    return;
                }
            }
            return;

        case -2:
        case '8':
            // Down is ignored while the subState 6 prompt is up.
            if (game.menuState.subState != 6) {
                // In the top menu, left goes up to 2, one per option.
                if (game.menuState.subState == 0 && game.menuState.left <= 1) {
                    game.menuState.left++;
                }
                if (game.menuState.subState == 1) {
                    // In the list, rows 0-2 move down only onto an unlocked mission of the current
                    // chapter, checked at chapter start + left + 1.
                    if (game.menuState.left < 3) {
                        if (game.menuState.bottom == 0 && game.gameSave.unlocked[game.menuState.left + 1] == 1) {
                            game.menuState.left++;
                        } else if (game.menuState.bottom == 1 && game.gameSave.unlocked[(game.menuState.left + 1) + 9] == 1) {
                            game.menuState.left++;
                        } else if (game.menuState.bottom == 2 && game.gameSave.unlocked[(game.menuState.left + 1) + 22] == 1) {
                            game.menuState.left++;
                        } else if (game.menuState.bottom == 3 && game.gameSave.unlocked[(game.menuState.left + 1) + 33] == 1) {
                            game.menuState.left++;
                        } else if (game.menuState.bottom == 4 && game.gameSave.unlocked[(game.menuState.left + 1) + 42] == 1) {
                            game.menuState.left++;
                        }
                    } else if (game.menuState.left == 3) {
                        // At row 3 down scrolls top instead, with caps of 5, 9, 7, 5 and 8 for
                        // chapters 0-4: each chapter's size minus 4, so top + 3 reaches its last
                        // mission. For example, chapter 1 has 13 missions, top goes up to 9, and
                        // index 9 + 12 = 21.
                        if (game.menuState.bottom == 0 && game.menuState.top < 5 && game.gameSave.unlocked[(game.menuState.left + game.menuState.top) + 1] == 1) {
                            game.menuState.top++;
                        } else if (game.menuState.bottom == 1 && game.menuState.top < 9 && game.gameSave.unlocked[((game.menuState.left + game.menuState.top) + 1) + 9] == 1) {
                            game.menuState.top++;
                        } else if (game.menuState.bottom == 2 && game.menuState.top < 7 && game.gameSave.unlocked[((game.menuState.left + game.menuState.top) + 1) + 22] == 1) {
                            game.menuState.top++;
                        } else if (game.menuState.bottom == 3 && game.menuState.top < 5 && game.gameSave.unlocked[((game.menuState.left + game.menuState.top) + 1) + 33] == 1) {
                            game.menuState.top++;
                        } else if (game.menuState.bottom == 4 && game.menuState.top < 8 && game.gameSave.unlocked[((game.menuState.left + game.menuState.top) + 1) + 42] == 1) {
                            game.menuState.top++;
                        }
                    }
                    // The stage is reloaded even when the cursor did not move, keeping the loaded
                    // data matched to the current row.
                    game.actions.setupStages(game.menuState.bottom * 100 + ((game.menuState.left + game.menuState.top) + 101));
                    game.actions.updateCompleteFlag();
                }
                // The practice choice has two entries, so down moves left only from 0 to 1.
                if (game.menuState.subState == 3 && game.menuState.left <= 0) {
                    game.menuState.left++;
                    return;
                }
            }
            return;

        case -3:
        case '4':
            // Left steps back one chapter and resets the cursor to the first mission;
            // prevArrowTimer 2 drives the arrow nudge in drawChapterSelect.
            if (game.menuState.subState != 6 && game.menuState.subState == 1 && game.menuState.bottom > 0) {
                game.menuState.bottom--;
                // Landing on chapter 2 jumps to 0, so from chapter 3 the left key goes straight to
                // chapter 0, the mirror of the right key's jump from 0 to 3.
                if (game.menuState.bottom == 2) {
                    game.menuState.bottom = 0;
                }
                game.prevArrowTimer = 2;
                game.menuState.left = 0;
                game.menuState.top = 0;
                game.actions.setupStages(game.menuState.bottom * 100 + ((game.menuState.left + game.menuState.top) + 101));
                game.actions.updateCompleteFlag();
            }
            return;

        case -4:
        case '6':
            // Right needs the first mission of the next chapter to be unlocked, the same test
            // drawChapterSelect uses for the arrow; bottom 4 has no clause, so the last chapter
            // cannot advance.
            if (game.menuState.subState != 6 && game.menuState.subState == 1 && (game.menuState.bottom == 0 && game.gameSave.unlocked[9] == 1 || game.menuState.bottom == 1 && game.gameSave.unlocked[22] == 1 || game.menuState.bottom == 2 && game.gameSave.unlocked[33] == 1 || game.menuState.bottom == 3 && game.gameSave.unlocked[42] == 1)) {
                game.nextArrowTimer = 2;
                // The chapter moves only when mission 4 is also unlocked; otherwise only the arrow
                // timer and the cursor reset take effect.
                if (game.gameSave.unlocked[4] == 1) {
                    game.menuState.bottom++;
                }
                // Chapter 1 is skipped: from 0 the next chapter is 3. Tracing from 2 gives 3 and
                // from 3 gives 4.
                if (game.menuState.bottom == 1) {
                    game.menuState.bottom = 3;
                }
                game.menuState.left = 0;
                game.menuState.top = 0;
                game.actions.setupStages(game.menuState.bottom * 100 + ((game.menuState.left + game.menuState.top) + 101));
                game.actions.updateCompleteFlag();
            }
            return;

        case -5:
        case '5':
            if (game.menuState.subState == 0) {
                if (game.menuState.left == 0) {
                    // Entering the list resets the cursor and then places it by the unlock flags,
                    // so the list opens on the furthest mission reached.
                    game.menuState.subState = 1;
                    game.menuState.left = 0;
                    game.menuState.top = 0;
                    game.menuState.bottom = 0;
                    // 定位到最后一个已解锁的任务
                    for (int i = 0; i < 54; i++) {
                        // While bottom is 0, the first gap among unlocked[1..4] puts the cursor on
                        // the last unlocked mission of chapter 0 and stops the scan; for example,
                        // unlocked[3] == 0 leaves it on row 2.
                        if (game.menuState.bottom == 0 && game.gameSave.unlocked[1] == 0) {
                            game.menuState.bottom = 0;
                            game.menuState.left = 0;
                            break;
                        }
                        if (game.menuState.bottom == 0 && game.gameSave.unlocked[2] == 0) {
                            game.menuState.bottom = 0;
                            game.menuState.left = 1;
                            break;
                        }
                        if (game.menuState.bottom == 0 && game.gameSave.unlocked[3] == 0) {
                            game.menuState.bottom = 0;
                            game.menuState.left = 2;
                            break;
                        }
                        if (game.menuState.bottom == 0 && game.gameSave.unlocked[4] == 0) {
                            game.menuState.bottom = 0;
                            game.menuState.left = 3;
                            break;
                        }
                        // With missions 1-5 unlocked the chapter is first set to 3; the per-index
                        // positioning below then overrides it for each unlocked index.
                        if (game.menuState.bottom == 0 && game.gameSave.unlocked[5] == 1) {
                            game.menuState.bottom = 3;
                            game.menuState.left = 0;
                        }
                        // For every unlocked index the cursor is overwritten, so the highest
                        // unlocked index decides. For example, index 15: bottom 1, and since it is
                        // above 12, left 3 and top 15 - 9 - 3 = 3, highlighting row 6 (index 9 + 6
                        // = 15).
                        if (game.gameSave.unlocked[i] == 1) {
                            // The bounds 8, 21, 32 and 41 are the last indices of chapters 0-3,
                            // matching the start offsets 0, 9, 22, 33 and 42 used elsewhere.
                            if (i <= 8) {
                                game.menuState.bottom = 0;
                                if (i <= 3) {
                                    game.menuState.left = i;
                                } else {
                                    game.menuState.left = 3;
                                    game.menuState.top = i - game.menuState.left;
                                }
                            } else if (i <= 21) {
                                game.menuState.bottom = 1;
                                if (i <= 12) {
                                    game.menuState.left = i - 9;
                                    game.menuState.top = 0;
                                } else {
                                    game.menuState.left = 3;
                                    game.menuState.top = (i - 9) - game.menuState.left;
                                }
                            } else if (i <= 32) {
                                game.menuState.bottom = 2;
                                if (i <= 25) {
                                    game.menuState.left = i - 22;
                                    game.menuState.top = 0;
                                } else {
                                    game.menuState.left = 3;
                                    game.menuState.top = (i - 22) - game.menuState.left;
                                }
                            } else if (i <= 41) {
                                game.menuState.bottom = 3;
                                if (i <= 36) {
                                    game.menuState.left = i - 33;
                                    game.menuState.top = 0;
                                } else {
                                    game.menuState.left = 3;
                                    game.menuState.top = (i - 33) - game.menuState.left;
                                }
                            } else {
                                game.menuState.bottom = 4;
                                if (i <= 45) {
                                    game.menuState.left = i - 42;
                                    game.menuState.top = 0;
                                } else {
                                    game.menuState.left = 3;
                                    game.menuState.top = (i - 42) - game.menuState.left;
                                }
                            }
                        }
                    }
                    // The stage is loaded for the chosen position and sprite set 304, the list
                    // set, replaces the top-menu sprites.
                    game.actions.setupStages(game.menuState.bottom * 100 + ((game.menuState.left + game.menuState.top) + 101));
                    game.actions.updateCompleteFlag();
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    GameGraphics.loadSpriteData(304, game.animSeq41);
                    return;
                }
                // 'Continue' needs the pause save record; without it subState 2 shows the 'no
                // saved game' prompt, and left is reset to 0 at the end either way.
                if (game.menuState.left == 1) {
                    if (!MenuScene.recordExists("pausegamesave.cfg")) {
                        game.menuState.subState = 2;
                    } else {
                        // 继续暂停时保存的关卡
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        // loadPauseGame is called both before and after loadGame(1), loadResources
                        // and loadMission, so the values in the pause record are applied last;
                        // pauseSave.score supplies the mission id passed to loadMission.
                        game.loadPauseGame();
                        game.loadGame(1);
                        game.actions.loadResources();
                        game.actions.loadMission(game.pauseSave.score);
                        game.loadPauseGame();
                        // A pause save whose frame is 36 also loads sprite set 320, the set the
                        // pause-menu code loads when cellSize is 36.
                        if (game.pauseSave.frame == 36) {
                            GameGraphics.loadSpriteData(320, game.animSeq41);
                        }
                        // Play then resumes with the stage and valid codes set up again, ready2
                        // set, and a transition to the saved returnScreen.
                        game.actions.setupStages(game.progress.missionId);
                        game.keyHandler.refresh();
                        game.actions.collectValidCodes();
                        game.ready2 = true;
                        game.menuState.subState = 0;
                        game.menuState.left = 0;
                        // Timers are shifted for the time spent in menus before play resumes at
                        // the saved screen in returnScreen.
                        shiftTimers();
                        game.cellSize = game.returnScreen;
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        game.drawTransition(game.cellSize);
                    }
                    game.menuState.left = 0;
                    return;
                }
                if (game.menuState.left == 2) {
                    // 小游戏需要先完成所有任务
                    if (game.gameSave.cleared[53] != 1 && !DebugFlags.enabled) {
                        // The mini-game choice needs mission 53, the last one, cleared, unless
                        // DebugFlags.enabled is set.
                        game.menuState.subState = 6;
                        return;
                    }
                    // The practice choice (subState 3) uses sprite set 309 and starts on its first
                    // entry.
                    game.menuState.subState = 3;
                    game.menuState.left = 0;
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    GameGraphics.loadSpriteData(309, game.animSeq41);
                    return;
                }
                return;
            }
            // Select on a list row starts that mission only if it is unlocked, using the same
            // per-chapter offsets as the draw code; otherwise subState 5 explains that it is
            // locked.
            if (game.menuState.subState == 1) {
                if ((game.menuState.bottom == 0 && game.gameSave.unlocked[game.menuState.left + game.menuState.top] == 1)
                    || (game.menuState.bottom == 1 && game.gameSave.unlocked[(game.menuState.left + game.menuState.top) + 9] == 1)
                    || (game.menuState.bottom == 2 && game.gameSave.unlocked[(game.menuState.left + game.menuState.top) + 22] == 1)
                    || (game.menuState.bottom == 3 && game.gameSave.unlocked[(game.menuState.left + game.menuState.top) + 33] == 1)
                    || (game.menuState.bottom == 4 && game.gameSave.unlocked[(game.menuState.left + game.menuState.top) + 42] == 1)) {
                    // 需先购买该关卡需要的物品
                    if (!game.skills.sorted) {
                        game.menuState.subState = 4;
                        return;
                    }
                    // A carried pet spends one use per mission start. An unlimited pet holds -1
                    // and is not decremented; a count that reaches 0 empties the slot (type 7) and
                    // drops the hold.
                    if (game.playerState.heldIndex >= 0) {
                        if (game.playerState.petUses[game.playerState.heldIndex] > 0) {
                            game.playerState.petUses[game.playerState.heldIndex]--;
                        }
                        if (game.playerState.petUses[game.playerState.heldIndex] == 0) {
                            game.playerState.petTypes[game.playerState.heldIndex] = 7;
                            game.playerState.heldIndex = -1;
                        }
                    }
                    // The game is saved, including any pet use just spent, before the mission
                    // state is loaded.
                    game.saveGame();
                    // sceneId is 1100 + bottom * 100 + row + 1; for example, bottom 2 with row 3
                    // gives 1304, while the mission id for the same row is 304.
                    game.progress.sceneId = 1100 + game.menuState.bottom * 100 + ((game.menuState.left + game.menuState.top) + 1);
                    // 39 is also the value the pause menu's restart path sets before its
                    // transition.
                    game.cellSize = 39;
                    game.controller.loadEvent(game.progress.sceneId);
                    game.actions.restoreState(game.menuState.bottom * 100 + ((game.menuState.left + game.menuState.top) + 101));
                    game.actions.loadMission(game.menuState.bottom * 100 + ((game.menuState.left + game.menuState.top) + 101));
                    game.menuState.left = 0;
                    game.menuState.top = 0;
                    game.menuState.subState = 0;
                    // The cursor is zeroed and boxSlide set to 5 before the transition, the same
                    // sequence the pause menu's restart uses.
                    game.boxSlide = 5;
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    game.ready2 = true;
                    game.keyHandler.refresh();
                    game.actions.collectValidCodes();
                    game.drawTransition(game.cellSize);
                    return;
                }
                game.menuState.subState = 5;
                return;
            }
            // Dismissing 'no saved game' returns to the top menu with the cursor on 'continue'.
            if (game.menuState.subState == 2) {
                game.menuState.subState = 0;
                game.menuState.left = 1;
                return;
            }
            // Both practice choices record returnScreen 5 and take an item id from a four-entry
            // table indexed by nextRandom(4); left 0 uses slotIds, scene 24 and screen 34, and
            // left 1 uses slotAlt, scene 25 and screen 35.
            if (game.menuState.subState == 3) {
                GameGraphics.unloadSpriteData(game.animSeq41);
                game.controller.resetScene(22);
                game.returnScreen = 5;
                if (game.menuState.left == 0) {
                    game.controller.resetScene(24);
                    game.minigame.itemId = game.minigame.slotIds[GameGraphics.nextRandom(4)];
                    game.actions.loadBackground(34);
                    game.cellSize = 34;
                    return;
                }
                if (game.menuState.left == 1) {
                    game.controller.resetScene(25);
                    game.minigame.itemId = game.minigame.slotAlt[GameGraphics.nextRandom(4)];
                    game.actions.loadBackground(35);
                    game.cellSize = 35;
                    return;
                }
                return;
            }
            if (game.menuState.subState == 4) {
                game.menuState.subState = 1;
                // Forces the equipment-screen entry path after the "buy items first" prompt. subState
                // is reset to 1 first, because that path only opens from the mission list.
                handleChapterKey(Canvas.KEY_NUM0);
                return;
            }
            // The locked-mission prompt (5) and subState 7 both return to the list without moving
            // the cursor.
            if (game.menuState.subState == 5 || game.menuState.subState == 7) {
                game.menuState.subState = 1;
                return;
            }
            // Dismissing the subState 6 prompt returns to the top menu.
            if (game.menuState.subState == 6) {
                game.menuState.subState = 0;
                return;
            }
            return;

        case -7:
            // The -7 (back) key from the top menu returns to the title (cellSize 4) after saving,
            // with the cursor on row 0.
            if (game.menuState.subState == 0) {
                game.menuState.subState = 0;
                game.menuState.left = 0;
                game.cellSize = 4;
                game.saveGame();
                SoundPlayer.playSound(11, 1);
                return;
            }
            // Back from the list returns to the top menu and reloads sprite set 303; the list
            // cursor is not kept.
            if (game.menuState.subState == 1) {
                game.menuState.subState = 0;
                game.menuState.left = 0;
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(303, game.animSeq41);
                return;
            }
            // Back from the practice choice returns to the top menu with the cursor on the
            // mini-game row (2).
            if (game.menuState.subState == 3) {
                game.menuState.subState = 0;
                game.menuState.left = 2;
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(303, game.animSeq41);
                return;
            }
            return;

        case Canvas.KEY_POUND:
            // 进入宠物画面
            if (game.menuState.subState == 1) {
                // The list cursor is copied to savedMenuState so handlePetScreenKey's back key can
                // restore it, then zeroed for the slot view.
                game.savedMenuState.left = game.menuState.left;
                game.savedMenuState.top = game.menuState.top;
                game.savedMenuState.subState = game.menuState.subState;
                game.savedMenuState.bottom = game.menuState.bottom;
                game.menuState.left = 0;
                game.menuState.top = 0;
                game.menuState.bottom = 0;
                game.menuState.subState = 0;
                // The pet screen needs sprite set 308 plus the character and pet image sets; its
                // back key releases 21 character and 13 pet images.
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(308, game.animSeq41);
                GameGraphics.loadImageSet("game_character.res", game.characterImages);
                GameGraphics.loadImageSet("game_pet.res", game.petImages);
                // Used-up slots are cleared before the screen is shown; this loop covers all 20
                // slots, unlike the mission-start path, which clears only the carried slot.
                game.cellSize = 8;
                // 用完次数的宠物清空
                for (int i = 0; i < 20; i++) {
                    if (game.playerState.petUses[i] == 0) {
                        game.playerState.petTypes[i] = 7;
                    }
                }
                // heldType is reset to 7 when nothing is carried, or when the carried slot was
                // just emptied by the loop above.
                if (game.playerState.heldIndex == -1) {
                    game.playerState.heldType = 7;
                    return;
                }
                if (game.playerState.petTypes[game.playerState.heldIndex] == 7) {
                    game.playerState.heldType = 7;
                }
            }
            return;

        case Canvas.KEY_STAR:
            // 进入物品栏画面
            if (game.menuState.subState == 1) {
                // Same cursor save as for the pet screen; handleItemKey's back key restores it and
                // reloads set 304.
                game.savedMenuState.left = game.menuState.left;
                game.savedMenuState.top = game.menuState.top;
                game.savedMenuState.subState = game.menuState.subState;
                game.savedMenuState.bottom = game.menuState.bottom;
                game.menuState.left = 0;
                game.menuState.top = 0;
                game.menuState.bottom = 0;
                game.menuState.subState = 0;
                // item.png is held only while the bag is open; the back key nulls itemImage and
                // unloads animSeq03.
                game.itemImage = GameGraphics.loadImage("item.png");
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(305, game.animSeq41);
                game.cellSize = 6;
                // Sprite set 326 in animSeq03 holds the opening animation played in subState 5 of
                // drawItemShop.
                GameGraphics.loadSpriteData(326, game.animSeq03);
                return;
            }
            return;

        // The skill screen opens only from the list, and only for an unlocked mission.
        case Canvas.KEY_NUM0:
            // 进入装备栏画面
            if (((game.menuState.bottom == 0 && game.gameSave.unlocked[game.menuState.left + game.menuState.top] == 1)
                || (game.menuState.bottom == 1 && game.gameSave.unlocked[(game.menuState.left + game.menuState.top) + 9] == 1)
                || (game.menuState.bottom == 2 && game.gameSave.unlocked[(game.menuState.left + game.menuState.top) + 22] == 1)
                || (game.menuState.bottom == 3 && game.gameSave.unlocked[(game.menuState.left + game.menuState.top) + 33] == 1)
                || (game.menuState.bottom == 4 && game.gameSave.unlocked[(game.menuState.left + game.menuState.top) + 42] == 1)) && game.menuState.subState == 1) {
                // The cursor goes into missionListState rather than savedMenuState, because
                // handleShopKey writes savedMenuState left and top while its dialogs are open; a
                // separate copy is what restores the list on exit.
                game.missionListState.left = game.menuState.left;
                game.missionListState.top = game.menuState.top;
                game.missionListState.subState = game.menuState.subState;
                game.missionListState.bottom = game.menuState.bottom;
                game.menuState.left = 0;
                game.menuState.top = 0;
                game.menuState.bottom = 0;
                game.menuState.subState = 0;
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(307, game.animSeq41);
                GameGraphics.loadImageSet("game_character.res", game.characterImages);
                // loadSkillScreen is paired with releaseSkillScreen in handleShopKey's back
                // branch.
                game.actions.loadSkillScreen();
                game.cellSize = 7;
                return;
            }
            return;

        default:
            return;
        }
    }

    /** 物品栏按键 */
    final void handleItemKey(int key) {
        // found is a flag (0 or 1) in the random draw and a match count in the fallback scan.
        int found = 0;
        // actions.limit is zeroed on every key, whatever the key does.
        game.actions.limit = 0;
        switch (key) {
            case -7:
                // Back from the grid restores the saved list cursor, releases itemImage and
                // animSeq03, and saves, so equip changes are stored on exit.
                if (game.menuState.subState == 0) {
                    game.menuState.left = game.savedMenuState.left;
                    game.menuState.top = game.savedMenuState.top;
                    game.menuState.subState = game.savedMenuState.subState;
                    game.menuState.bottom = game.savedMenuState.bottom;
                    game.itemImage = null;
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    GameGraphics.loadSpriteData(304, game.animSeq41);
                    game.cellSize = 5;
                    game.saveGame();
                    game.actions.loadFlagsFromAe();
                    GameGraphics.unloadSpriteData(game.animSeq03);
                    return;
                }
                // subStates 1, 2, 3, 9, 10 and 11 return to the grid, and 4 moves to 9 with the
                // cursor at 0; the rest fall through unchanged.
                if (game.menuState.subState != 1 && game.menuState.subState != 2 && game.menuState.subState != 3 && game.menuState.subState != 9 && game.menuState.subState != 10 && game.menuState.subState != 11) {
                    if (game.menuState.subState == 4) {
                        game.menuState.subState = 9;
                        game.menuState.left = 0;
                    }
                    break;
                }
                game.menuState.subState = 0;
                return;

            case -5:
            case Canvas.KEY_NUM5:
                // 装备或卸下物品
                if (game.menuState.subState == 0) {
                    // Equipping needs slotFlags 102 and an entry other than 100. The item goes
                    // into the first equipped entry equal to 101 and the slot is flagged 103; with
                    // no 101 entry left, nothing changes.
                    if (game.playerState.slotFlags[game.menuState.left + game.menuState.top * 6] == 102 && game.playerState.inventory[game.menuState.left + game.menuState.top * 6] != 100) {
                        for (int i = 0; i < 6; i++) {
                            if (game.playerState.equipped[i] == 101) {
                                game.playerState.equipped[i] = game.playerState.inventory[game.menuState.left + game.menuState.top * 6];
                                game.playerState.slotFlags[game.menuState.left + game.menuState.top * 6] = 103;
                                return;
                            }
                        }
                        return;
                    }
                    // Unequipping finds the first equipped entry holding the same item id, sets it
                    // back to 101 and flags the slot 102; matching is by id, not by slot position.
                    if (game.playerState.slotFlags[game.menuState.left + game.menuState.top * 6] == 103) {
                        for (int i = 0; i < 6; i++) {
                            if (game.playerState.equipped[i] == game.playerState.inventory[game.menuState.left + game.menuState.top * 6]) {
                                game.playerState.equipped[i] = 101;
                                game.playerState.slotFlags[game.menuState.left + game.menuState.top * 6] = 102;
                                return;
                            }
                        }
                        return;
                    }
                    break;
                }
                // 增加装备空栏
                if (game.menuState.subState == 1) {
                    // left 0 is yes. The coin check comes before the slot check, so a player short
                    // of coins sees 'not enough coins' (3) even when no slot remains.
                    if (game.menuState.left == 0) {
                        if (game.playerState.coins >= getUpgradeCost()) {
                            // A slot can be bought only while equipped[5] is still 100; when all
                            // six are open the key falls out of the switch with nothing changed,
                            // and KEY_STAR sends that case to subState 8 beforehand.
                            if (game.playerState.equipped[5] == 100) {
                                // getUpgradeCost is called again after the check. It reads only
                                // the equipped array, which has not changed in between, so both
                                // calls return the same value.
                                game.playerState.coins -= getUpgradeCost();
                                for (int i = 0; i < 6; i++) {
                                    if (game.playerState.equipped[i] == 100) {
                                        game.playerState.equipped[i] = 101;
                                        break;
                                    }
                                }
                                game.menuState.subState = 7;
                                return;
                            }
                            break;
                        }
                        // Not enough coins shows subState 3, whose next select returns to the grid
                        // with the cursor at 0.
                        game.menuState.subState = 3;
                        return;
                    }
                    game.menuState.subState = 0;
                    return;
                }
                // 抽物品
                if (game.menuState.subState == 2) {
                    if (game.menuState.left == 0) {
                        // A draw costs 10 coins, the amount the subState 2 prompt names; short of
                        // that, subState 3 is shown.
                        if (game.playerState.coins >= 10) {
                            // The new item goes into the first empty (100) slot i.
                            for (int i = 0; i < 36; i++) {
                                if (game.playerState.inventory[i] == 100) {
                                    // Up to 101 random tries (tries counts to 101 before the loop
                                    // ends) for an id that is not already in slots 0 to i - 1.
                                    int tries = 0;
                                    do {
                                        // randomBetween(8, 32) gives the candidate id; the
                                        // fallback below scans the same 8-32 range.
                                        int item = GameGraphics.randomBetween(8, 32);
                                        // Setting k to i ends the duplicate scan as soon as a
                                        // match is found.
                                        for (int k = 0; k < i; k++) {
                                            if (game.playerState.inventory[k] == item) {
                                                found = 1;
                                                k = i;
                                            }
                                        }
                                        // A unique id is stored and charged, and subState 5 is
                                        // entered with animTick zeroed to start the opening
                                        // animation.
                                        if (found == 0) {
                                            game.playerState.inventory[i] = item;
                                            game.playerState.coins -= 10;
                                            game.menuState.subState = 5;
                                            game.animTick = 0;
                                            return;
                                        }
                                        // found is cleared before the next try so a past duplicate
                                        // does not block later candidates.
                                        found = 0;
                                    } while (++tries <= 100);
                                    // Fallback after the random tries: ids 8-32 are scanned in
                                    // order and the first one absent from all 36 slots is placed.
                                    for (int item = 8; item < 33; item++) {
                                        found = 0;
                                        for (int k = 0; k < 36; k++) {
                                            if (item == game.playerState.inventory[k]) {
                                                found++;
                                            }
                                            // An id is placed only once the scan reaches slot 35
                                            // with no match; setting k to 36 and item to 33 ends
                                            // both loops.
                                            if (found == 0 && k == 35) {
                                                game.playerState.inventory[i] = item;
                                                k = 36;
                                                item = 33;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                            // This path also runs when the fallback finds no free id or no slot
                            // holds 100; KEY_POUND opens the draw dialog only while inventory[24]
                            // is still 100.
                            game.playerState.coins -= 10;
                            game.menuState.subState = 5;
                            game.animTick = 0;
                            return;
                        }
                        game.menuState.subState = 3;
                        return;
                    }
                    game.menuState.subState = 0;
                    return;
                }
                // Dismissing 'not enough coins' returns to the grid with the cursor on the first
                // cell.
                if (game.menuState.subState == 3) {
                    game.menuState.subState = 0;
                    game.menuState.left = 0;
                    return;
                }
                // The result prompts (5, 6, 7, 8, 10, 11) return to the grid on select and reset
                // selectedIndex.
                if (game.menuState.subState != 5 && game.menuState.subState != 6 && game.menuState.subState != 7 && game.menuState.subState != 8 && game.menuState.subState != 10 && game.menuState.subState != 11) {
                    break;
                }
                game.menuState.subState = 0;
                selectedIndex = 0;
                return;

            case -4:
            case Canvas.KEY_NUM6:
                // In the grid, right moves left up to 17, the last of the 18 visible cells,
                // without scrolling.
                if (game.menuState.subState == 0 && game.menuState.left < 17) {
                    game.menuState.left++;
                }
                // In the yes/no dialogs (1-4), right toggles left between 0 and 1.
                if (game.menuState.subState != 1 && game.menuState.subState != 2 && game.menuState.subState != 3 && game.menuState.subState != 4) {
                    break;
                }
                // ++left going past 1 wraps to 0, so repeated presses alternate between yes and
                // no.
                if (++game.menuState.left > 1) {
                    game.menuState.left = 0;
                    return;
                }
                break;

            case -3:
            case Canvas.KEY_NUM4:
                // Left mirrors right: the grid stops at 0 and the dialogs wrap 0 to 1.
                if (game.menuState.subState == 0 && game.menuState.left > 0) {
                    game.menuState.left--;
                }
                if (game.menuState.subState != 1 && game.menuState.subState != 2 && game.menuState.subState != 3 && game.menuState.subState != 4) {
                    break;
                }
                if (--game.menuState.left < 0) {
                    game.menuState.left = 1;
                    return;
                }
                break;

            case -2:
            case Canvas.KEY_NUM8:
                // Down adds 6 while the cursor is in the first two visible rows.
                if (game.menuState.subState == 0) {
                    if (game.menuState.left < 12) {
                        game.menuState.left += 6;
                        return;
                    }
                    // From the bottom visible row, down scrolls top up to 2, so the cursor reaches
                    // slots 0-29.
                    if (game.menuState.left > 11 && game.menuState.top < 2) {
                        game.menuState.top++;
                        return;
                    }
                    break;
                }
                // subState 9 is a four-entry list; down stops at left 3.
                if (game.menuState.subState == 9 && game.menuState.left < 3) {
                    game.menuState.left++;
                    return;
                }
                break;

            // With no break here, KEY_NUM2 outside state 4 runs on into the up-key handling.
            case Canvas.KEY_NUM2:
                // In subState 4, KEY_NUM2 selects the second choice by setting left 1 and calling
                // this method again as select.
                if (game.menuState.subState == 4) {
                    game.menuState.left = 1;
                    handleItemKey(-5);
                    return;
                }
            case -1:
                // Up subtracts 6 from the lower two visible rows and from the top row scrolls top
                // back; in subState 9 it moves back through the list.
                if (game.menuState.subState == 0) {
                    if (game.menuState.left > 5) {
                        game.menuState.left -= 6;
                        return;
                    }
                    if (game.menuState.left < 6 && game.menuState.top > 0) {
                        game.menuState.top--;
                        return;
                    }
                } else if (game.menuState.subState == 9 && game.menuState.left > 0) {
                    game.menuState.left--;
                    return;
                }
                break;

            case Canvas.KEY_POUND:
                // KEY_POUND opens the draw dialog while inventory[24] is still 100, otherwise
                // subState 10 ('nothing left to draw'), with the cursor on yes either way.
                if (game.menuState.subState == 0) {
                    if (game.playerState.inventory[24] != 100) {
                        game.menuState.subState = 10;
                    } else {
                        game.menuState.subState = 2;
                    }
                    game.menuState.left = 0;
                    return;
                }
                break;

            case Canvas.KEY_STAR:
                // KEY_STAR opens the slot-purchase dialog while equipped[5] is still 100,
                // otherwise subState 8 ('cannot add more slots').
                if (game.menuState.subState == 0) {
                    if (game.playerState.equipped[5] == 100) {
                        game.menuState.subState = 1;
                    } else {
                        game.menuState.subState = 8;
                    }
                    game.menuState.left = 0;
                    return;
                }
                break;

            case Canvas.KEY_NUM1:
                // In subState 4, KEY_NUM1 selects the first choice by setting left 0 and calling
                // this method again as select.
                if (game.menuState.subState == 4) {
                    game.menuState.left = 0;
                    handleItemKey(-5);
                    return;
                }
                break;

            default:
                break;
        }
    }

    /** 装备栏（设备升级）按键 */
    final void handleShopKey(int key) {
        // textScroll is zeroed on every key so the description in drawSkillScreen starts scrolling
        // again from the beginning.
        game.actions.textScroll = 0;
        switch (key) {
            case -7:
                // Back from the grid restores the list cursor from missionListState, releases the
                // 21 character images and the skill-screen data, and saves so bought levels are
                // kept.
                if (game.menuState.subState == 0) {
                    game.menuState.left = game.missionListState.left;
                    game.menuState.top = game.missionListState.top;
                    game.menuState.subState = game.missionListState.subState;
                    game.menuState.bottom = game.missionListState.bottom;
                    game.actions.updateCompleteFlag();
                    for (int i = 0; i < 21; i++) {
                        game.characterImages[i] = null;
                    }
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    GameGraphics.loadSpriteData(304, game.animSeq41);
                    game.actions.releaseSkillScreen();
                    game.cellSize = 5;
                    game.saveGame();
                    return;
                }
                // Back from dialogs 1, 6 and 7 restores the grid cursor from savedMenuState; back
                // from 8 returns to the pet list (7), and from other dialogs nothing happens.
                if (game.menuState.subState != 1 && game.menuState.subState != 6 && game.menuState.subState != 7) {
                    if (game.menuState.subState == 8) {
                        game.menuState.subState = 7;
                    }
                    return;
                }
                game.menuState.left = game.savedMenuState.left;
                game.menuState.top = game.savedMenuState.top;
                game.menuState.subState = 0;
                return;

            case -5:
            case Canvas.KEY_NUM5:
                // Select on a skill saves the grid cursor into savedMenuState before a dialog
                // takes over menuState.left.
                if (game.menuState.subState == 0) {
                    // While a higher level exists, the buy dialog opens with left 0 (yes); at the
                    // maximum it opens subState 4 ('cannot upgrade') with left 1. A skill with
                    // maxLevels 0 does neither.
                    if (game.skills.levels[game.skills.selected] < game.skills.maxLevels[game.skills.selected]) {
                        game.savedMenuState.left = game.menuState.left;
                        game.savedMenuState.top = game.menuState.top;
                        game.menuState.subState = 1;
                        game.menuState.left = 0;
                        return;
                    }
                    if (game.skills.maxLevels[game.skills.selected] != 0 && game.skills.levels[game.skills.selected] >= game.skills.maxLevels[game.skills.selected]) {
                        game.savedMenuState.left = game.menuState.left;
                        game.savedMenuState.top = game.menuState.top;
                        game.menuState.subState = 4;
                        game.menuState.left = 1;
                        return;
                    }
                    return;
                }
                // In the buy dialog, left 0 is yes and left 1 is no.
                if (game.menuState.subState == 1) {
                    if (game.menuState.left == 0) {
                        // Points are compared with getPrice for the selected skill and the same
                        // price is then deducted; for example, 120 points against a price of 50
                        // leaves 70 and raises the level by one.
                        if (game.playerState.points >= game.actions.getPrice(game.skills.skillIds[game.skills.selected])) {
                            game.playerState.points -= game.actions.getPrice(game.skills.skillIds[game.skills.selected]);
                            game.skills.levels[game.skills.selected]++;
                            game.menuState.subState = 2;
                            return;
                        }
                        // Too few points shows subState 3, whose select returns to the grid with
                        // the cursor at 0.
                        game.menuState.subState = 3;
                        game.menuState.left = 0;
                        return;
                    }
                    // Choosing no restores the grid cursor saved on entry.
                    game.menuState.left = game.savedMenuState.left;
                    game.menuState.top = game.savedMenuState.top;
                    game.menuState.subState = 0;
                    return;
                }
                // subStates 2, 4 and 5 skip this chain and are handled after it; this chain covers
                // 3, 6, 7, 8 and 110-112.
                if (game.menuState.subState != 2 && game.menuState.subState != 4 && game.menuState.subState != 5) {
                    if (game.menuState.subState == 3) {
                        game.menuState.left = 0;
                        game.menuState.subState = 0;
                        return;
                    }
                    // subState 6 leads to the pet list (7) on yes and back to the grid on no.
                    if (game.menuState.subState == 6) {
                        if (game.menuState.left == 0) {
                            game.menuState.subState = 7;
                            return;
                        }
                        game.menuState.subState = 0;
                        return;
                    }
                    // Picking an offer calls markDataChanged while cookieData.z is 0, stores 8 +
                    // left in selectedIndex, and opens confirmation 8 with the cursor on no.
                    if (game.menuState.subState == 7) {
                        if (game.cookieData.z == 0) {
                            markDataChanged();
                        }
                        selectedIndex = 8 + game.menuState.left;
                        game.menuState.left = 1;
                        game.menuState.subState = 8;
                        return;
                    }
                    // In confirmation 8, yes sets subState 71 with purchaseIndex taken from
                    // selectedIndex; no is handled as the back key, which from 8 returns to the
                    // list.
                    if (game.menuState.subState == 8) {
                        if (game.menuState.left == 0) {
                            game.menuState.subState = 71;
                            game.purchaseIndex = selectedIndex;
                            return;
                        }
                        handleShopKey(-7);
                        return;
                    }
                    // Prompts 110-112 reset the cursor and return to the grid.
                    if (game.menuState.subState != 110 && game.menuState.subState != 111 && game.menuState.subState != 112) {
                        return;
                    }
                    game.menuState.subState = 0;
                    game.menuState.top = 0;
                    game.menuState.left = 0;
                    return;
                }
                // After 'bought' (2), 'max level' (4) or the pet result (5), select returns to the
                // grid on the saved column; 5 uses column 0.
                game.menuState.left = game.savedMenuState.left;
                if (game.menuState.subState == 5) {
                    game.menuState.left = 0;
                }
                game.menuState.subState = 0;
                return;

            case -4:
            case Canvas.KEY_NUM6:
                // In the grid, right moves left 0-5 across the two visible rows.
                if (game.menuState.subState == 0) {
                    if (game.menuState.left < 5) {
                        game.menuState.left++;
                    } else if (game.menuState.left == 5 && game.menuState.left >= 3 && (game.skills.size - 4) / 3 > game.menuState.top) {
                        // At left 5, right scrolls one row while (size - 4) / 3 is above top and
                        // puts the cursor on left 3; for example, size 10 lets top reach 2.
                        game.menuState.top++;
                        game.menuState.left = 3;
                    }
                }
                // In dialogs 1, 6 and 8, right toggles left between 0 and 1.
                if (game.menuState.subState != 1 && game.menuState.subState != 6 && game.menuState.subState != 8) {
                    return;
                }
                if (++game.menuState.left > 1) {
                    game.menuState.left = 0;
                    return;
                }
                return;

            case -3:
            case Canvas.KEY_NUM4:
                // At left 0, left scrolls one row back and puts the cursor on left 2, the last
                // column of the upper row.
                if (game.menuState.subState == 0) {
                    if (game.menuState.left > 0) {
                        game.menuState.left--;
                    } else if (game.menuState.left == 0 && game.menuState.top > 0) {
                        game.menuState.top--;
                        game.menuState.left = 2;
                    }
                }
                if (game.menuState.subState != 1 && game.menuState.subState != 6 && game.menuState.subState != 8) {
                    return;
                }
                if (--game.menuState.left < 0) {
                    game.menuState.left = 1;
                    return;
                }
                return;

            case -2:
            case Canvas.KEY_NUM8:
                // Down moves from the upper to the lower visible row; from the lower row it
                // scrolls, using the same (size - 4) / 3 limit as the right key.
                if (game.menuState.subState == 0) {
                    if (game.menuState.left < 3) {
                        game.menuState.left += 3;
                        return;
                    }
                    if (game.menuState.left >= 3 && (game.skills.size - 4) / 3 > game.menuState.top) {
                        game.menuState.top++;
                        return;
                    }
                    return;
                }
                // In the pet list (7), down moves through the four offers 0-3.
                if (game.menuState.subState == 7 && game.menuState.left < 3) {
                    game.menuState.left++;
                    return;
                }
                return;

            case -1:
                // The -1 key breaks out of the switch to the shared up-movement code below.
                break;

            case Canvas.KEY_NUM1:
                if (game.menuState.subState != 1 && game.menuState.subState != 6 && game.menuState.subState != 8) {
                    return;
                }
                // KEY_NUM1 in dialogs 1, 6 and 8 selects the first choice by setting left 0 and
                // calling this method again as select.
                game.menuState.left = 0;
                handleShopKey(-5);
                return;

            case Canvas.KEY_NUM2:
                // Outside these dialogs KEY_NUM2 falls through to the up-movement code, so it acts
                // as up on the grid and in the pet list.
                if (game.menuState.subState != 1 && game.menuState.subState != 6 && game.menuState.subState != 8) {
                    break;
                }
                game.menuState.left = 1;
                handleShopKey(-5);
                return;

            default:
                return;
        }
        // 向上移动
        if (game.menuState.subState == 0) {
            // Up subtracts 3 from the lower row and from the upper row scrolls top back; in
            // subState 7 it moves back through the four offers.
            if (game.menuState.left > 2) {
                game.menuState.left -= 3;
                return;
            }
            if (game.menuState.left <= 2 && game.menuState.top > 0) {
                game.menuState.top--;
                return;
            }
        } else if (game.menuState.subState == 7 && game.menuState.left > 0) {
            game.menuState.left--;
            return;
        }
    }

    /** 宠物画面按键 */
    final void handlePetScreenKey(int key) {
        // InfoText.scrollPos is zeroed on every key so pet descriptions start scrolling again.
        InfoText.scrollPos = 0;
        switch (key) {
            // Key -20 is ignored on this screen.
            case -20:
                return;

            case -7:
                // Back from the slot view restores the list cursor, releases the 21 character
                // images and 13 pet images, returns with cellSize 5 and saves.
                if (game.menuState.subState == 0) {
                    game.menuState.left = game.savedMenuState.left;
                    game.menuState.top = game.savedMenuState.top;
                    game.menuState.subState = game.savedMenuState.subState;
                    game.menuState.bottom = game.savedMenuState.bottom;
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    GameGraphics.loadSpriteData(304, game.animSeq41);
                    for (int i = 0; i < 21; i++) {
                        game.characterImages[i] = null;
                    }
                    for (int i = 0; i < 13; i++) {
                        game.petImages[i] = null;
                    }
                    game.cellSize = 5;
                    game.saveGame();
                    return;
                }
                // In subStates 1, 2 and 4, back decrements subState with the cursor reset, so 2
                // returns to the buy list and 1 to the slot view.
                if (game.menuState.subState != 1 && game.menuState.subState != 2 && game.menuState.subState != 4) {
                    break;
                }
                game.menuState.left = 0;
                game.menuState.top = 0;
                game.menuState.subState--;
                return;

            case -5:
            case Canvas.KEY_NUM5:
                if (game.menuState.subState == 0) {
                    // 选择或取消带上的宠物
                    if (game.playerState.heldIndex == game.menuState.left + game.menuState.top) {
                        game.playerState.heldType = 7;
                        game.playerState.heldIndex = -1;
                        return;
                    }
                    if (game.playerState.petTypes[game.menuState.left + game.menuState.top] != 7) {
                        game.playerState.heldType = game.playerState.petTypes[game.menuState.left + game.menuState.top];
                        game.playerState.heldIndex = game.menuState.left + game.menuState.top;
                        return;
                    }
                    break;
                }
                // Buying needs at least one empty slot; otherwise subState 4 reports that the
                // slots are full.
                if (game.menuState.subState == 1) {
                    if (countEmptySlots() > 0) {
                        game.menuState.subState = 2;
                        // purchaseIndex records the offer before the cursor is reused for the
                        // yes/no choice, which starts on no.
                        game.purchaseIndex = game.menuState.left + game.menuState.top;
                        game.menuState.left = 1;
                        game.menuState.top = 0;
                        return;
                    }
                    // 宠物空栏已满
                    game.menuState.subState = 4;
                    return;
                }
                if (game.menuState.subState == 2) {
                    if (game.menuState.left == 0) {
                        // The coins are checked against the offer's y value and the same amount is
                        // deducted; placeItemInSlot then fills the first empty slot and saves.
                        if (game.playerState.coins >= pets[game.purchaseIndex].y) {
                            game.playerState.coins -= pets[game.purchaseIndex].y;
                            game.menuState.subState = 3;
                            placeItemInSlot(game.purchaseIndex);
                        } else {
                            game.menuState.subState = 5;
                        }
                    } else {
                        game.menuState.subState = 1;
                    }
                    game.menuState.left = 0;
                    game.menuState.top = 0;
                    return;
                }
                // The result prompts 3, 4 and 5 return to the slot view with the cursor reset.
                if (game.menuState.subState != 3 && game.menuState.subState != 4 && game.menuState.subState != 5) {
                    break;
                }
                game.menuState.left = 0;
                game.menuState.top = 0;
                game.menuState.subState = 0;
                return;

            case -4:
            case Canvas.KEY_NUM6:
                // In the slot view, right sets nextArrowTimer whether or not the cursor moves, so
                // the arrow nudges even at the end.
                if (game.menuState.subState == 0) {
                    game.nextArrowTimer = 2;
                    if (game.menuState.left < 3) {
                        game.menuState.left++;
                        return;
                    }
                    // After column 3, right scrolls top up to 16, so left + top covers all 20
                    // slots.
                    if (game.menuState.left == 3 && game.menuState.top < 16) {
                        game.menuState.top++;
                        return;
                    }
                    break;
                }
                // In the confirmation dialog, right toggles left between 0 and 1.
                if (game.menuState.subState == 2 && ++game.menuState.left > 1) {
                    game.menuState.left = 0;
                    return;
                }
                break;

            case -3:
            case Canvas.KEY_NUM4:
                if (game.menuState.subState == 0) {
                    game.prevArrowTimer = 2;
                    if (game.menuState.left > 0) {
                        game.menuState.left--;
                        return;
                    }
                    if (game.menuState.left == 0 && game.menuState.top > 0) {
                        game.menuState.top--;
                        return;
                    }
                    break;
                }
                if (game.menuState.subState == 2 && --game.menuState.left < 0) {
                    game.menuState.left = 1;
                    return;
                }
                break;

            case -2:
            case Canvas.KEY_NUM8:
                // In the buy list, down moves the row 0-3 and then scrolls top up to 10, so the
                // last row shows offer 13.
                if (game.menuState.subState == 1 && game.menuState.left < 3) {
                    game.menuState.left++;
                    return;
                }
                if (game.menuState.subState == 1 && game.menuState.left == 3 && game.menuState.top < 10) {
                    game.menuState.top++;
                    return;
                }
                break;

            // With no break here, KEY_NUM2 runs on into the up-key handling after confirming,
            // by design of the switch.
            case Canvas.KEY_NUM2:
                // When subState is 2, KEY_NUM2 selects no and confirms, then runs into the up-key
                // code below.
                if (game.menuState.subState == 2) {
                    game.menuState.left = 1;
                    handlePetScreenKey(-5);
                }
            case -1:
                // In the buy list, up mirrors down: it moves the row back, then scrolls top back
                // from row 0.
                if (game.menuState.subState == 1 && game.menuState.left > 0) {
                    game.menuState.left--;
                    return;
                }
                if (game.menuState.subState == 1 && game.menuState.left == 0 && game.menuState.top > 0) {
                    game.menuState.top--;
                    return;
                }
                break;

            case Canvas.KEY_POUND:
                // KEY_POUND opens the buy list from the slot view with the cursor at the first
                // offer.
                if (game.menuState.subState == 0) {
                    game.menuState.left = 0;
                    game.menuState.top = 0;
                    game.menuState.subState = 1;
                }
                break;

            case Canvas.KEY_NUM1:
                // In the confirmation dialog, KEY_NUM1 selects yes and confirms.
                if (game.menuState.subState == 2) {
                    game.menuState.left = 0;
                    handlePetScreenKey(-5);
                    return;
                }
                break;

            default:
                break;
        }
    }

    /** 游戏设定按键 */
    final void handleOptionsKey(int key) {
        // Settings keys use bottom as the mode: 0 is the option rows, 1 the reset confirmation, 2
        // a state the back key returns to 0, and 3 the after-reset prompt.
        switch (key) {
            case -7:
                if (game.menuState.bottom == 0) {
                    // Settings are written to the cookie record before leaving, whichever screen
                    // is returned to.
                    game.saveCookies();
                    // cellSize 9, set by the title menu's settings entry, returns to the title
                    // with the cursor on row 2.
                    if (game.cellSize == 9) {
                        game.menuState.left = 2;
                        game.cellSize = 4;
                        SoundPlayer.playSound(11, 0);
                        return;
                    }
                    // cellSize 36 returns to the pause menu with the cursor on 'settings' (row 5)
                    // and sprite set 320.
                    if (game.cellSize == 36) {
                        game.menuState.left = 5;
                        game.menuState.bottom = 0;
                        game.menuState.subState = 0;
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        GameGraphics.loadSpriteData(320, game.animSeq41);
                        return;
                    }
                    break;
                }
                if (game.menuState.bottom == 2) {
                    game.menuState.bottom = 0;
                    return;
                }
                break;

            case -5:
            case Canvas.KEY_NUM5:
                if (game.menuState.bottom == 0) {
                    // Select on the sound row steps the volume up through 0-5, wrapping 5 to 0,
                    // and applies it as volume * 19 (0-95); for example, volume 3 sets 57. A sound
                    // is played as a preview.
                    if (game.menuState.left == 1) {
                        if (++game.cookieData.volume > 5) {
                            game.cookieData.volume = 0;
                        }
                        SoundPlayer.setVolume(game.cookieData.volume * 19);
                        SoundPlayer.playSound(11, -1);
                        return;
                    }
                    if (game.menuState.left == 2) {
                        // The speed setting steps by 20 from 80 down to 0 and wraps back to 80.
                        // The speed bar shows 5 - frameDelay/20 notches.
                        game.cookieData.frameDelay -= 20;
                        if (game.cookieData.frameDelay < 0) {
                            game.cookieData.frameDelay = 80;
                            return;
                        }
                        break;
                    }
                    // Row 3 opens the reset confirmation with top 1; only top 0 performs the
                    // reset.
                    if (game.menuState.left == 3) {
                        game.menuState.bottom = 1;
                        game.menuState.top = 1;
                        return;
                    }
                    break;
                }
                if (game.menuState.bottom == 1) {
                    if (game.menuState.top == 0) {
                        // 初始化：删除存档并恢复默认设定
                        if (MenuScene.recordExists("gamesave.cfg")) {
                            // The game save, mission, pause and cookie records are deleted when
                            // present.
                            MenuScene.deleteRecord("gamesave.cfg");
                        }
                        if (MenuScene.recordExists("missionbase.cfg")) {
                            MenuScene.deleteRecord("missionbase.cfg");
                        }
                        if (MenuScene.recordExists("pausegamesave.cfg")) {
                            MenuScene.deleteRecord("pausegamesave.cfg");
                        }
                        if (MenuScene.recordExists("mycookie.cfg")) {
                            MenuScene.deleteRecord("mycookie.cfg");
                        }
                        String cookieFile = "cookie.cfg";
                        // cookieData.flags is kept across the settings reset. It is read before the
                        // settings record is deleted and written back after.
                        short keptValue = game.cookieData.flags;
                        if (MenuScene.recordExists(cookieFile)) {
                            MenuScene.deleteRecord(cookieFile);
                        }
                        // Defaults after the reset are volume 3, y 1 and frameDelay 20, with
                        // DebugFlags.enabled cleared; they are saved into a fresh settings record
                        // at once.
                        DebugFlags.enabled = false;
                        game.cookieData.volume = 3;
                        game.cookieData.y = 1;
                        game.cookieData.frameDelay = 20;
                        game.cookieData.flags = keptValue;
                        game.saveCookies();
                        // bottom 3 shows the closing prompt; its next select ends the program.
                        game.menuState.bottom = 3;
                        return;
                    }
                    game.menuState.bottom = 0;
                    return;
                }
                // notifyDestroyed on game.cookies tells the MIDP runtime that the application has
                // finished, which the closing prompt announces.
                if (game.menuState.bottom != 2 && game.menuState.bottom == 3) {
                    game.cookies.notifyDestroyed();
                }
                break;

            case -4:
            case Canvas.KEY_NUM6:
                if (game.menuState.bottom == 0) {
                    // Right on row 0 flips the sign of cookieData.y, so it alternates between 1
                    // and -1 after a reset.
                    if (game.menuState.left == 0) {
                        game.cookieData.y = (short) -game.cookieData.y;
                        return;
                    }
                    if (game.menuState.left == 1) {
                        if (++game.cookieData.volume > 5) {
                            game.cookieData.volume = 0;
                        }
                        SoundPlayer.setVolume(game.cookieData.volume * 19);
                        SoundPlayer.playSound(11, -1);
                        return;
                    }
                    // Right on the speed row lowers frameDelay by 20, as select does; below 0 it
                    // wraps to 80.
                    if (game.menuState.left == 2) {
                        game.cookieData.frameDelay -= 20;
                        if (game.cookieData.frameDelay < 0) {
                            game.cookieData.frameDelay = 80;
                            return;
                        }
                    }
                    break;
                }
                // In the reset confirmation, left and right both toggle top between 0 and 1.
                if (game.menuState.bottom == 1) {
                    game.menuState.top = (game.menuState.top + 1) % 2;
                    return;
                }
                break;

            case -3:
            case Canvas.KEY_NUM4:
                if (game.menuState.bottom == 0) {
                    if (game.menuState.left == 1) {
                        if (--game.cookieData.volume < 0) {
                            game.cookieData.volume = 5;
                        }
                        SoundPlayer.setVolume(game.cookieData.volume * 19);
                        SoundPlayer.playSound(11, -1);
                        return;
                    }
                    if (game.menuState.left == 2) {
                        // Left on the speed row raises frameDelay by 20; above 82 it wraps to 0,
                        // so 80 + 20 = 100 becomes 0 and the value stays a multiple of 20 from 0
                        // to 80.
                        game.cookieData.frameDelay += 20;
                        if (game.cookieData.frameDelay > 82) {
                            game.cookieData.frameDelay = 0;
                            return;
                        }
                    }
                    break;
                }
                if (game.menuState.bottom == 1) {
                    game.menuState.top = (game.menuState.top + 1) % 2;
                    return;
                }
                break;

            case -2:
            case Canvas.KEY_NUM8:
                if (game.menuState.bottom == 0) {
                    System.out.println("KEY_DOWN=================@@@@@@@@@@@@@@@@@@@@@@@@==============");
                    // Down cycles the rows 1-3, wrapping 3 to 1.
                    game.menuState.left++;
                    if (game.menuState.left > 3) {
                        game.menuState.left = 1;
                        return;
                    }
                }
                break;

            case -1:
            case Canvas.KEY_NUM2:
                if (game.menuState.bottom == 0) {
                    System.out.println(new StringBuffer("pMC.g_cursor.cursor========################=========").append(game.menuState.left).toString());
                    // Up cycles 3-1: going to 0 or below wraps to 3, so row 0 is not reached from
                    // these keys.
                    if (--game.menuState.left <= 0) {
                        game.menuState.left = 3;
                        return;
                    }
                }
                break;

            default:
                break;
        }
    }

    /** 帮助菜单按键 */
    final void handleHelpMenuKey(int key) {
        switch (key) {
            case -7:
                // cellSize 11 (help opened from the title) returns to the title on row 3; cellSize
                // 36 returns to the pause menu on 'help' (row 6).
                if (game.cellSize == 11) {
                    game.menuState.left = 3;
                    game.cellSize = 4;
                    SoundPlayer.playSound(11, 1);
                    return;
                }
                if (game.cellSize == 36) {
                    game.menuState.left = 6;
                    game.menuState.subState = 0;
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    GameGraphics.loadSpriteData(320, game.animSeq41);
                    return;
                }
                break;

            case -5:
            case Canvas.KEY_NUM5:
                // left 0 opens the intro pages (sprite set 313) and left 1 the controls pages
                // (314). From the pause menu cellSize stays 36 and subState 601 or 602 selects the
                // page; otherwise cellSize becomes 15 or 16.
                if (game.menuState.left == 0) {
                    game.menuState.left = 0;
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    GameGraphics.loadSpriteData(313, game.animSeq41);
                    if (game.cellSize == 36) {
                        game.menuState.subState = 601;
                        return;
                    }
                    game.cellSize = 15;
                    return;
                }
                if (game.menuState.left == 1) {
                    game.menuState.left = 0;
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    GameGraphics.loadSpriteData(314, game.animSeq41);
                    if (game.cellSize == 36) {
                        game.menuState.subState = 602;
                        return;
                    }
                    game.cellSize = 16;
                }
                break;

            case -2:
            case Canvas.KEY_NUM8:
                // Down moves only from 0 to 1 and up only down to 0, so the cursor stays on the
                // two listed entries.
                if (game.menuState.left <= 0) {
                    game.menuState.left++;
                    return;
                }
                break;

            case -1:
            case Canvas.KEY_NUM2:
                if (game.menuState.left > 0) {
                    game.menuState.left--;
                    return;
                }
                break;

            default:
                break;
        }
    }

    /** 游戏介绍按键 */
    final void handleIntroKey(int key) {
        switch (key) {
            // Back from the intro returns to the help menu on its first entry, through subState
            // 600 in the pause menu or cellSize 11 otherwise.
            case -7:
                game.menuState.left = 0;
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(312, game.animSeq41);
                if (game.cellSize == 36) {
                    game.menuState.subState = 600;
                    return;
                }
                game.cellSize = 11;
                break;

            case -4:
            case -2:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM8:
                // Pages 0-16; each turn sets the matching arrow timer, which drawGameIntro counts
                // down as a two-draw nudge.
                if (game.menuState.left < 16) {
                    game.nextArrowTimer = 2;
                    game.menuState.left++;
                    return;
                }
                break;

            case -3:
            case -1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM4:
                if (game.menuState.left > 0) {
                    game.prevArrowTimer = 2;
                    game.menuState.left--;
                    return;
                }
                break;

            default:
                break;
        }
    }

    /** 游戏方法按键 */
    final void handleHelpKey(int key) {
        switch (key) {
            case -7:
                // Back from the controls pages returns to the help menu on its second entry,
                // mirroring handleIntroKey's back key.
                game.menuState.left = 1;
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(312, game.animSeq41);
                if (game.cellSize == 36) {
                    game.menuState.subState = 600;
                    return;
                }
                game.cellSize = 11;
                break;

            case -4:
            case -2:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM8:
                // There are only two pages, so next is allowed only from page 0.
                if (game.menuState.left <= 0) {
                    game.nextArrowTimer = 2;
                    game.menuState.left++;
                    return;
                }
                break;

            case -3:
            case -1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM4:
                if (game.menuState.left > 0) {
                    game.menuState.left--;
                    game.prevArrowTimer = 2;
                    return;
                }
                break;

            default:
                break;
        }
    }

    /** 关于画面按键 */
    final void handleAboutScreenKey(int key) {
        switch (key) {
            case -7:
                // subState 10 marks an about screen opened from the title, and back returns there
                // on row 4; otherwise back returns to the help menu on its third entry.
                if (game.menuState.subState == 10) {
                    game.menuState.left = 4;
                    game.menuState.subState = 0;
                    game.cellSize = 4;
                    SoundPlayer.playSound(11, 1);
                    return;
                }
                game.menuState.left = 2;
                GameGraphics.unloadSpriteData(game.animSeq41);
                GameGraphics.loadSpriteData(312, game.animSeq41);
                if (game.cellSize == 36) {
                    game.menuState.subState = 600;
                    return;
                }
                game.cellSize = 11;
                return;

            case -4:
            case Canvas.KEY_NUM6:
                // The page is clamped to 0-2 and the arrow timer is set even at the ends, so the
                // arrow nudges without the page changing.
                if (game.menuState.left < 2) {
                    game.menuState.left++;
                } else {
                    game.menuState.left = 2;
                }
                game.nextArrowTimer = 2;
                break;

            case -3:
            case Canvas.KEY_NUM4:
                if (game.menuState.left > 0) {
                    game.menuState.left--;
                } else {
                    game.menuState.left = 0;
                }
                game.prevArrowTimer = 2;
                return;

            default:
                break;
        }
    }

    /** 暂停菜单中商店（购买宠物）的按键 */
    final void handlePetShopKey(int key) {
        // Handles keys for shop subStates 100-202 from the pause menu; InfoText.scrollPos is
        // zeroed so offer descriptions restart.
        InfoText.scrollPos = 0;
        switch (key) {
            case -7:
                // Back from 100 drops num.png and returns to the title on row 5 (cellSize 12) or
                // to the pause menu on row 1 with set 320 (cellSize 36).
                if (game.menuState.subState == 100) {
                    game.menuState.subState = 0;
                    if (game.numberImage != null) {
                        game.numberImage = null;
                    }
                    if (game.cellSize == 12) {
                        game.menuState.left = 5;
                        game.cellSize = 4;
                        SoundPlayer.playSound(11, 1);
                    } else if (game.cellSize == 36) {
                        game.menuState.left = 1;
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        GameGraphics.loadSpriteData(320, game.animSeq41);
                    }
                } else if (game.menuState.subState == 104) {
                    game.menuState.left = 0;
                    game.menuState.subState = 101;
                    game.menuState.top = 0;
                } else if (game.menuState.subState == 106) {
                    game.menuState.left = 0;
                    game.menuState.subState = 102;
                    game.menuState.top = 0;
                    game.menuState.bottom = 0;
                } else {
                    // Leaving the list: with cellSize 36 the pause menu comes back on row 1
                    // ('shop') with sprite set 320; with cellSize 12 the title menu on row 3.
                    // num.png is released in both cases.
                    if (game.menuState.subState != 101) {
                        if (game.menuState.subState == 102 || game.menuState.subState == 107) {
                            game.menuState.left = 1;
                        } else if (game.menuState.subState == 103) {
                            game.menuState.left = 2;
                        } else {
                            game.menuState.left = 0;
                        }
                    } else {
                        game.menuState.left = 0;
                    }
                    game.menuState.top = 0;
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    if (game.cellSize == 36) {
                        game.menuState.subState = 0;
                        game.menuState.left = 1;
                        GameGraphics.loadSpriteData(320, game.animSeq41);
                    } else {
                        game.menuState.subState = 100;
                        GameGraphics.loadSpriteData(317, game.animSeq41);
                    }
                    // subState ends at 0 whichever branch ran above.
                    game.menuState.subState = 0;
                    if (game.numberImage != null) {
                        game.numberImage = null;
                    }
                    if (game.cellSize == 12) {
                        game.menuState.left = 3;
                        game.cellSize = 4;
                        SoundPlayer.playSound(11, 1);
                    } else if (game.cellSize == 36) {
                        game.menuState.left = 1;
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        GameGraphics.loadSpriteData(320, game.animSeq41);
                    }
                }
                // bottom is zeroed on every back-key path through this method.
                game.menuState.bottom = 0;
                return;

            case -5:
            case Canvas.KEY_NUM5:
                // Select in the list checks the slot rule for purchaseIndex: offers 1 and 2 need
                // at least three empty slots, and offers 0, 12 and 13 need at least one. Failing
                // the rule gives subState 114; for example, offer 1 with two empty slots.
                if (game.menuState.subState == 101) {
                    if ((game.purchaseIndex != 1 && game.purchaseIndex != 2 || countEmptySlots() >= 3) && (game.purchaseIndex != 0 && game.purchaseIndex < 12 || countEmptySlots() > 0)) {
                        // markDataChanged runs before the confirmation while cookieData.z is 0, as
                        // in the equipment screen's pet list.
                        if (game.cookieData.z == 0) {
                            markDataChanged();
                        }
                        game.menuState.subState = 104;
                        game.menuState.left = 1;
                        return;
                    }
                    game.menuState.subState = 114;
                    return;
                }
                // In the confirmation, left 0 charges the offer's y value and places the pet
                // (105), or shows 106 when coins are short; left 1 returns to the list.
                if (game.menuState.subState == 104) {
                    if (game.menuState.left == 0) {
                        if (game.playerState.coins >= pets[game.purchaseIndex].y) {
                            game.playerState.coins -= pets[game.purchaseIndex].y;
                            game.menuState.subState = 105;
                            placeItemInSlot(game.purchaseIndex);
                            return;
                        }
                        game.menuState.subState = 106;
                        return;
                    }
                    game.menuState.subState = 101;
                    game.menuState.left = 0;
                    return;
                }
                // The result prompts 105, 106 and 114 all return to the list on select.
                if (game.menuState.subState != 105 && game.menuState.subState != 106) {
                    if (game.menuState.subState == 114) {
                        game.menuState.subState = 101;
                        return;
                    }
                    return;
                }
                game.menuState.subState = 101;
                return;

            case -4:
            case -3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM6:
                // Left and right toggle yes and no in 103 (only while top is 0), 104, 107, 200 and
                // 201.
                if (game.menuState.subState == 103 && game.menuState.top == 0 || game.menuState.subState == 104 || game.menuState.subState == 107 || game.menuState.subState == 200 || game.menuState.subState == 201) {
                    if (game.menuState.left == 0) {
                        game.menuState.left = 1;
                        return;
                    }
                    game.menuState.left = 0;
                    return;
                }
                return;

            case -2:
            case Canvas.KEY_NUM8:
                // In 100, down moves the row 0-2.
                if (game.menuState.subState == 100 && game.menuState.left < 2) {
                    game.menuState.left++;
                    return;
                }
                // In 101 and 102, down moves the row to 3 and then scrolls top up to 10, keeping
                // the rows within the 14 offers.
                if (game.menuState.subState != 101 && game.menuState.subState != 102 || game.menuState.left >= 3) {
                    if (game.menuState.subState != 101 && game.menuState.subState != 102 || game.menuState.left != 3 || game.menuState.top >= 10) {
                        return;
                    }
                    game.menuState.top++;
                    return;
                }
                game.menuState.left++;
                return;

            // The -1 key breaks to the shared up-movement code at the end.
            case -1:
                break;

            case Canvas.KEY_NUM1:
                // KEY_NUM1 in 103, 104, 107 and 201 confirms only when left is already 0;
                // otherwise it first moves the cursor there, so a second press confirms.
                if (game.menuState.subState != 103 && game.menuState.subState != 104 && game.menuState.subState != 107) {
                    if (game.menuState.subState == 201) {
                        if (game.menuState.left == 0) {
                            handlePetShopKey(-5);
                            return;
                        }
                        game.menuState.left = 0;
                        return;
                    }
                    return;
                }
                if (game.menuState.left == 0) {
                    handlePetShopKey(-5);
                    return;
                }
                game.menuState.left = 0;
                return;

            case Canvas.KEY_NUM2:
                // KEY_NUM2 works the same way with left 1; outside those dialogs it falls through
                // to the up-movement code.
                if (game.menuState.subState != 103 && game.menuState.subState != 104 && game.menuState.subState != 107) {
                    break;
                }
                if (game.menuState.left == 1) {
                    handlePetShopKey(-5);
                    return;
                }
                game.menuState.left = 1;
                return;

            default:
                return;
        }
        // 向上移动
        if (game.menuState.subState == 100 && game.menuState.left > 0) {
            game.menuState.left--;
            return;
        }
        if ((game.menuState.subState == 101 || game.menuState.subState == 102) && game.menuState.left > 0) {
            game.menuState.left--;
            return;
        }
        if ((game.menuState.subState == 101 || game.menuState.subState == 102) && game.menuState.left == 0 && game.menuState.top > 0) {
            game.menuState.top--;
            return;
        }
    }

    /** 暂停菜单按键 */
    final void handlePauseMenuKey(int key) {
        System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        switch (key) {
            case -7:
                System.out.println(new StringBuffer("pMC.g_cursor.depth=========@@@@@@@@@@@@============").append(game.menuState.subState).toString());
                // Back on the list resumes play: shiftTimers moves the timers past the pause, then
                // cellSize returns to returnScreen and its background is loaded.
                if (game.menuState.subState == 0) {
                    game.menuState.subState = 0;
                    game.menuState.left = 0;
                    shiftTimers();
                    game.cellSize = game.returnScreen;
                    game.actions.loadBackground(game.cellSize);
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    return;
                }
                // The same 100..202 range is forwarded to handlePetShopKey from every key case here.
                // Keep this test in step with the range check in drawPauseMenu.
                if (game.menuState.subState >= 100 && game.menuState.subState <= 202) {
                    handlePetShopKey(key);
                    return;
                }
                // Back in settings and on help pages 600-603 is forwarded; page 604 returns to the
                // help menu on its third entry.
                if (game.menuState.subState == 5) {
                    handleOptionsKey(key);
                    return;
                }
                if (game.menuState.subState >= 600 && game.menuState.subState < 700) {
                    if (game.menuState.subState == 600) {
                        handleHelpMenuKey(key);
                        return;
                    }
                    if (game.menuState.subState == 601) {
                        handleIntroKey(key);
                        return;
                    }
                    if (game.menuState.subState == 602) {
                        handleHelpKey(key);
                        return;
                    }
                    if (game.menuState.subState == 603) {
                        handleAboutScreenKey(key);
                        return;
                    }
                    if (game.menuState.subState == 604) {
                        game.menuState.left = 2;
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        GameGraphics.loadSpriteData(312, game.animSeq41);
                        if (game.cellSize == 36) {
                            game.menuState.subState = 600;
                            return;
                        }
                        game.cellSize = 11;
                        return;
                    }
                }
                break;

            case -5:
            case Canvas.KEY_NUM5:
                if (game.menuState.subState == 0) {
                    // Select on row 0 resumes play like back does but drops backgroundImage
                    // instead of loading the screen's background.
                    if (game.menuState.left == 0) {
                        game.menuState.subState = 0;
                        game.menuState.left = 0;
                        shiftTimers();
                        game.cellSize = game.returnScreen;
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        game.backgroundImage = null;
                        return;
                    }
                    // Row 1 opens the shop at subState 101 with sprite set 317, the set
                    // handlePetShopKey also loads for 100.
                    if (game.menuState.left == 1) {
                        game.menuState.subState = 101;
                        game.menuState.left = 0;
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        GameGraphics.loadSpriteData(317, game.animSeq41);
                        return;
                    }
                    // Row 2 opens the objectives page with sprite set 321 and the scroll position
                    // at 0.
                    if (game.menuState.left == 2) {
                        game.menuState.subState = 2;
                        game.menuState.left = 0;
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        GameGraphics.loadSpriteData(321, game.animSeq41);
                        return;
                    }
                    // Row 3 writes both the pause record (later read by 'continue') and the main
                    // save, then shows 'saved'.
                    if (game.menuState.left == 3) {
                        game.savePauseGame();
                        game.saveGame();
                        game.menuState.subState = 3;
                        return;
                    }
                    // Row 4 asks to confirm the restart with the cursor on yes.
                    if (game.menuState.left == 4) {
                        game.menuState.subState = 4;
                        game.menuState.left = 0;
                        return;
                    }
                    // Row 5 opens settings on row 1 with sprite set 310; row 6 opens help with set
                    // 312; row 7 asks to confirm the return to the main menu.
                    if (game.menuState.left == 5) {
                        game.menuState.subState = 5;
                        game.menuState.bottom = 0;
                        game.menuState.left = 1;
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        GameGraphics.loadSpriteData(310, game.animSeq41);
                        return;
                    }
                    if (game.menuState.left == 6) {
                        game.menuState.subState = 600;
                        game.menuState.left = 0;
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        GameGraphics.loadSpriteData(312, game.animSeq41);
                        return;
                    }
                    if (game.menuState.left == 7) {
                        game.menuState.subState = 1000;
                        game.menuState.left = 0;
                        return;
                    }
                    break;
                }
                if (game.menuState.subState >= 100 && game.menuState.subState <= 202) {
                    handlePetShopKey(key);
                    return;
                }
                // Select on the objectives page returns to the list on row 2 when bottom is 0,
                // otherwise it transitions straight back to returnScreen.
                if (game.menuState.subState == 2) {
                    game.menuState.subState = 0;
                    GameGraphics.unloadSpriteData(game.animSeq41);
                    if (game.menuState.bottom == 0) {
                        game.menuState.left = 2;
                        GameGraphics.loadSpriteData(320, game.animSeq41);
                        return;
                    }
                    game.menuState.left = 0;
                    game.drawTransition(game.returnScreen);
                    return;
                }
                // Dismissing 'saved' returns to the list on row 3.
                if (game.menuState.subState == 3) {
                    game.menuState.subState = 0;
                    game.menuState.left = 3;
                    return;
                }
                // Restart confirmation: yes applies only while bottom is 0; no, or any other
                // bottom value, returns to the list on row 4.
                if (game.menuState.subState == 4) {
                    if (game.menuState.bottom == 0) {
                        if (game.menuState.left == 0) {
                            // 重新开始当前任务
                            if (game.playerState.heldIndex >= 0) {
                                // A restart spends a pet use exactly as a mission start does in
                                // handleChapterKey.
                                if (game.playerState.petUses[game.playerState.heldIndex] > 0) {
                                    game.playerState.petUses[game.playerState.heldIndex]--;
                                }
                                if (game.playerState.petUses[game.playerState.heldIndex] == 0) {
                                    game.playerState.petTypes[game.playerState.heldIndex] = 7;
                                    game.playerState.heldIndex = -1;
                                }
                            }
                            // Resources, the board background and backgroundImage are released,
                            // and every slot's item is cleared before the inventory is refreshed
                            // and saved.
                            game.actions.unloadResources();
                            game.boardBackground = null;
                            GameGraphics.unloadSpriteData(game.animSeq41);
                            game.backgroundImage = null;
                            for (int i = 0; i < game.slotCount; i++) {
                                game.playerState.slots[i].item = 0;
                            }
                            game.actions.refreshInventory();
                            game.saveGame();
                            // The mission is then reloaded from progress.sceneId and missionId
                            // with cellSize 39, the same sequence as starting it from the list.
                            game.cellSize = 39;
                            game.controller.loadEvent(game.progress.sceneId);
                            game.actions.restoreState(game.progress.missionId);
                            game.actions.loadMission(game.progress.missionId);
                            game.menuState.left = 0;
                            game.menuState.top = 0;
                            game.menuState.subState = 0;
                            game.boxSlide = 5;
                            GameGraphics.unloadSpriteData(game.animSeq41);
                            game.ready2 = true;
                            game.keyHandler.refresh();
                            game.actions.collectValidCodes();
                            game.drawTransition(game.cellSize);
                            // iconImages is reloaded from game_etc_menu.res after the transition
                            // call, the same set the main-menu path below loads.
                            GameGraphics.loadImageSet("game_etc_menu.res", game.iconImages);
                            return;
                        }
                        game.menuState.left = 4;
                        game.menuState.subState = 0;
                        return;
                    }
                    game.menuState.left = 4;
                    game.menuState.subState = 0;
                    return;
                }
                if (game.menuState.subState == 5) {
                    handleOptionsKey(key);
                    return;
                }
                if (game.menuState.subState == 600) {
                    handleHelpMenuKey(key);
                    return;
                }
                if (game.menuState.subState == 601) {
                    handleIntroKey(key);
                    return;
                }
                if (game.menuState.subState == 602) {
                    handleHelpKey(key);
                    return;
                }
                if (game.menuState.subState == 603) {
                    handleAboutScreenKey(key);
                    return;
                }
                // Return-to-menu confirmation: yes goes to the title (cellSize 4); no returns to
                // the list on row 7.
                if (game.menuState.subState == 1000) {
                    if (game.menuState.left == 0) {
                        // 返回主菜单
                        game.menuState.subState = 0;
                        game.menuState.left = 0;
                        game.menuState.bottom = 0;
                        game.cellSize = 4;
                        // animTick is zeroed so drawTitleMenu starts its tick sequence from the
                        // beginning on arrival.
                        game.actions.loadBackground(4);
                        game.animTick = 0;
                        game.actions.unloadResources();
                        game.boardBackground = null;
                        GameGraphics.unloadSpriteData(game.animSeq41);
                        game.backgroundImage = null;
                        // As on restart, slot items are cleared and the inventory refreshed before
                        // saving, so the save holds no items from the abandoned mission.
                        for (int i = 0; i < game.slotCount; i++) {
                            game.playerState.slots[i].item = 0;
                        }
                        game.actions.refreshInventory();
                        game.saveGame();
                        GameGraphics.loadImageSet("game_etc_menu.res", game.iconImages);
                        return;
                    }
                    game.menuState.left = 7;
                    game.menuState.subState = 0;
                    return;
                }
                break;

            case -4:
            case -3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM6:
                if (game.menuState.subState >= 100 && game.menuState.subState <= 202) {
                    handlePetShopKey(key);
                    return;
                }
                // Left and right toggle yes and no in the restart (bottom 0) and return-to-menu
                // confirmations.
                if (game.menuState.subState == 4 && game.menuState.bottom == 0 || game.menuState.subState == 1000) {
                    if (game.menuState.left == 0) {
                        game.menuState.left = 1;
                        return;
                    }
                    game.menuState.left = 0;
                    return;
                }
                if (game.menuState.subState == 5) {
                    handleOptionsKey(key);
                    return;
                }
                if (game.menuState.subState == 601) {
                    handleIntroKey(key);
                    return;
                }
                if (game.menuState.subState == 602) {
                    handleHelpKey(key);
                }
                break;

            case -2:
            case Canvas.KEY_NUM8:
                if (game.menuState.subState == 0) {
                    // Down wraps the eight list rows, 7 to 0; up wraps 0 to 7.
                    if (++game.menuState.left > 7) {
                        game.menuState.left = 0;
                        return;
                    }
                    break;
                }
                if (game.menuState.subState >= 100 && game.menuState.subState <= 202) {
                    handlePetShopKey(key);
                    return;
                }
                if (game.menuState.subState == 2) {
                    // On the objectives page, down scrolls while the line just below the six
                    // visible ones is not a single space.
                    if (game.objectiveLines[game.menuState.left + 6].compareTo(" ") != 0) {
                        game.menuState.left++;
                        return;
                    }
                    break;
                }
                if (game.menuState.subState == 5) {
                    handleOptionsKey(key);
                    return;
                }
                if (game.menuState.subState == 600) {
                    handleHelpMenuKey(key);
                    return;
                }
                break;

            case -1:
            case Canvas.KEY_NUM2:
                if (game.menuState.subState == 0) {
                    if (--game.menuState.left < 0) {
                        game.menuState.left = 7;
                        return;
                    }
                    break;
                }
                if (game.menuState.subState >= 100 && game.menuState.subState <= 202) {
                    handlePetShopKey(key);
                    return;
                }
                if (game.menuState.subState == 2) {
                    if (game.menuState.left > 0) {
                        game.menuState.left--;
                        return;
                    }
                    break;
                }
                if (game.menuState.subState == 5) {
                    handleOptionsKey(key);
                    return;
                }
                if (game.menuState.subState == 600) {
                    handleHelpMenuKey(key);
                    return;
                }
                break;

            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM3:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM9:
                // Digit keys other than 2, 4, 5, 6 and 8 reach only the shop dialogs.
                if (game.menuState.subState >= 100 && game.menuState.subState <= 202) {
                    handlePetShopKey(key);
                    return;
                }
                break;

            default:
                break;
        }
    }

    /** 按暂停的时长顺延设备计时 */
    final void shiftTimers() {
        // Adds the same delta, startTime - boardLeftTime, to the timing of four 4x4 grids. The
        // grids are board for kinds 1-8, 15-17, 28 and 38, page29Grid for kinds 18-25, and
        // page30Grid and page31Grid for kinds 27 and 37. Each matching cell has six attack start
        // times shifted.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // Only cells of the listed kinds are touched; a cell of any other kind keeps its
                // times unchanged.
                if (game.board[i][j].kind == 15 || game.board[i][j].kind == 16 || game.board[i][j].kind == 17 || game.board[i][j].kind == 28
                    || game.board[i][j].kind == 38 || game.board[i][j].kind == 1 || game.board[i][j].kind == 2 || game.board[i][j].kind == 3
                    || game.board[i][j].kind == 4 || game.board[i][j].kind == 5 || game.board[i][j].kind == 6 || game.board[i][j].kind == 7
                    || game.board[i][j].kind == 8) {
                    for (int k = 0; k < 6; k++) {
                        // While paused, every timed unit is shifted forward by startTime minus
                        // boardLeftTime. Work already in progress then resumes where it left off and the
                        // pause does not count. For example, startTime 9000 and boardLeftTime 6000 push
                        // each offset 3000 later.
                        game.board[i][j].attacks[k].startTime += game.startTime - game.boardLeftTime;
                    }
                    // spawnTime moves only for alive cells; dead cells keep theirs.
                    if (game.board[i][j].alive) {
                        game.board[i][j].spawnTime += game.startTime - game.boardLeftTime;
                    }
                }
            }
        }
        // The second grid gets the same treatment for its own kind list, including the alive check
        // on spawnTime.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (game.page29Grid[i][j].kind == 18 || game.page29Grid[i][j].kind == 19 || game.page29Grid[i][j].kind == 20 || game.page29Grid[i][j].kind == 21
                    || game.page29Grid[i][j].kind == 22 || game.page29Grid[i][j].kind == 23 || game.page29Grid[i][j].kind == 24 || game.page29Grid[i][j].kind == 25) {
                    for (int k = 0; k < 6; k++) {
                        game.page29Grid[i][j].attacks[k].startTime += game.startTime - game.boardLeftTime;
                    }
                    if (game.page29Grid[i][j].alive) {
                        game.page29Grid[i][j].spawnTime += game.startTime - game.boardLeftTime;
                    }
                }
            }
        }
        // The last two grids shift only attack start times, with no spawnTime step.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (game.page30Grid[i][j].kind == 37 || game.page30Grid[i][j].kind == 27) {
                    for (int k = 0; k < 6; k++) {
                        game.page30Grid[i][j].attacks[k].startTime += game.startTime - game.boardLeftTime;
                    }
                }
            }
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                if (game.page31Grid[i][j].kind == 37 || game.page31Grid[i][j].kind == 27) {
                    for (int k = 0; k < 6; k++) {
                        game.page31Grid[i][j].attacks[k].startTime += game.startTime - game.boardLeftTime;
                    }
                }
            }
        }
    }

    /** 把买到的宠物放进第一个空栏 */
    private void placeItemInSlot(int petType) {
        // 0-6 可以使用50次，7-13 永久使用
        if (petType >= 0 && petType <= 13) {
            // Scans the 20 slots for the first empty one (7); if none is found, no slot changes.
            for (int i = 0; i < 20; i++) {
                if (game.playerState.petTypes[i] == 7) {
                    // The animal is petType % 7 and the uses depend on the block; for example, 9
                    // stores animal 2 with -1 uses, and 2 stores animal 2 with 50 uses.
                    game.playerState.petTypes[i] = petType % 7;
                    if (petType >= 7) {
                        game.playerState.petUses[i] = -1;
                        break;
                    }
                    game.playerState.petUses[i] = 50;
                    break;
                }
            }
        }
        else if (petType == 200) {
            // petType 200 places nothing and only marks the save dirty.
            game.gameSave.dirty = true;
        }
        // The game is saved on every call, including for values outside 0-13 and 200.
        game.saveGame();
    }

    /** 宠物空栏的数量 */
    private int countEmptySlots() {
        // Counts the pet slots equal to 7; the pet screens compare it with 0, or with 3 for offers
        // 1 and 2.
        int count = 0;
        for (int i = 0; i < 20; i++) {
            if (game.playerState.petTypes[i] == 7) {
                count++;
            }
        }
        return count;
    }

    /** 增加下一个装备空栏的价格 */
    private int getUpgradeCost() {
        // openSlots counts the leading equipped entries that are not 100, stopping at the first
        // 100 or after six.
        int openSlots;
        for (openSlots = 0; openSlots < 6 && game.playerState.equipped[openSlots] != 100; openSlots++) {
        }
        // Costs by count: 1 gives 200, 2 gives 400, 3 gives 800, 4 gives 1200, and 0, 5 or 6 give
        // 1600. For example, equipped starting 101, 101, 100 gives 2 and a cost of 400.
        if (openSlots == 1) {
            return 200;
        }
        if (openSlots == 2) {
            return 400;
        }
        if (openSlots == 3) {
            return 800;
        }
        if (openSlots == 4) {
            return 1200;
        }
        return 1600;
    }

    /**
     * Enables game.dialog and zeroes its count; both pet-purchase paths call it before their
     * confirmation while cookieData.z is 0.
     */
    private void markDataChanged() {
        game.dialog.enabled = true;
        game.dialog.count = 0;
    }
}
