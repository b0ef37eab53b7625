/*
 * Runs the game's frame loop on its own thread. Each pass first consumes pending key or pointer
 * input that is published in static GameGraphics fields. It then draws the screen chosen by
 * gameState into the shared GameGraphics graphics, repaints, and sleeps settings.frameDelay plus
 * 50 ms. Most screens are handed to MenuScreen, KeyHandler, GameController, Effects or ExitScreen,
 * but two scripted states are drawn inline: a story-dialogue player and a tutorial overlay. Both
 * step through the bullets array, with bonusA as the current entry, and keep their progress in
 * fields such as panelWidth, charIndex and the portrait offsets, which must be reset together
 * whenever bonusA advances.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas whose run method never returns, so calling run directly blocks the caller forever; it has
 * to run on a thread of its own.
 */
public final class GameCanvas extends Canvas
  implements Runnable
{

  /**
   * Receives the shutdown calls in run: platformRequest, destroyApp(true) and notifyDestroyed, in
   * that order, once active turns false.
   */
  Cookies cookies;
  ExitScreen exitScreen;
  /**
   * Cleared elsewhere to ask for shutdown. run sets it back to true before destroying, so one
   * clearing triggers the shutdown branch only once.
   */
  boolean active = true;
  /**
   * Draws tiled backgrounds, prompt boxes and numbers; this instance drives state 37 through
   * tickCycle.
   */
  Effects effects3;
  /**
   * Route to the script state: the dialogue and tutorial code reads nearly everything through
   * soundPlayer.game, and draws portraits, boards, dialogs and cursors through this object's
   * methods.
   */
  GameController soundPlayer;
  /**
   * Renders the board screens for states 29 to 33, and the tutorial stages 29 to 33 beneath the
   * overlay.
   */
  KeyHandler hud;
  /**
   * Draws the menu and intro screens; state 3 also reads its game.introTick and game.imagesC.
   */
  MenuScreen options2;
  MenuScene recordStore = new MenuScene();
  /**
   * Tutorial timing: tick counts frames, frame and alpha drive blinking and ramps, stage picks the
   * board underneath, and startedAt marks the start of a timed wait.
   */
  Timer animState = new Timer();
  /**
   * While true, the tutorial state draws a prompt asking whether to end practice mode on top of
   * everything else.
   */
  boolean running;

  /**
   * Four 4x4 grids. A tutorial action entry sets vx = 1 on cell [index][h] of board, cellsB,
   * bestTiles or cellsC for stage 28, 29, 30 or 31 respectively.
   */
  Actor board[][] = new Actor[4][4];
  Actor cellsB[][] = new Actor[4][4];
  Actor cellsC[][] = new Actor[4][4];
  Actor bestTiles[][] = new Actor[4][4];
  Actor cells[][] = new Actor[4][4];

  int bonusSteps[] =
  {
    2, 4, 6, 8, 10, 11, 12, 14, 15
  };
  int weights[] =
  {
    7, 14, 22, 29, 35, 29, 22, 14, 7
  };
  int phase;
  int bestScore;
  int combo;
  boolean hasItemA;
  boolean hasItemC;
  long startTime;
  /**
   * Its frameDelay sets the loop's pause; the sleep is always frameDelay + 50 ms, so a zero delay
   * still gives 50 ms per frame.
   */
  Settings settings = new Settings();
  /**
   * Selects which screen run draws each frame; a value with no matching case draws nothing, yet
   * still repaints.
   */
  int gameState;
  /**
   * Frame counter for the state 3 intro, which uses it for the fade-in, the bobbing and the
   * blinking.
   */
  int introTick;
  /**
   * posX and posY anchor the tutorial pointer animation and its number; a tutorial action sets
   * mode to 4.
   */
  Cursor cursor;
  /**
   * Its state picks the save prompt text: 0 asks, 1 reports saved, 2 reports cancelled.
   */
  ConfirmDialog confirmDialog;
  /**
   * Script entries. x is the entry kind; y, h, index and w mean different things per kind, as the
   * branches in run show. w is passed to wrapText when an entry becomes current.
   */
  ShortBox bullets[];
  /**
   * Index of the current script entry; every advance increments it and re-wraps the new entry's
   * text.
   */
  int bonusA;

  Image backgroundImage;
  /**
   * images[86] is the blinking indicator in the tutorial; iconImages holds dialogue icons by fixed
   * index; imagesC holds the state 3 intro pictures.
   */
  Image images[];
  Image iconImages[];
  Image imagesC[];
  /**
   * Sprite sequence played behind the dialogue and as the tutorial pointer; kind 4 entries reset
   * it and load new sprite data into it.
   */
  Level animSeq41;
  int lineCount;

  /**
   * Typing phase of the current text: 0 types lines[0], 1 shows lines[0] whole while typing
   * lines[1], 2 shows both complete.
   */
  int panelWidth;
  /**
   * Number of characters revealed in the line being typed; it grows by 2 per frame and is reset to
   * 0 at each phase change.
   */
  int charIndex;
  /**
   * Set to 1 once the speaking portrait reaches its resting range; typing of the first line waits
   * for it.
   */
  int portraitShown;
  /**
   * x of an incoming right-side speaker. It starts at 180 + 3*step and moves left by step per
   * frame until it is no longer above 180 - step.
   */
  int blinkTimer;
  /**
   * x of an incoming left-side speaker. It starts at 60 - 4*step and moves right by step per frame
   * until it is no longer below 60 - step.
   */
  int camX2;
  /**
   * Icon animation frame: cycles 0..1 for effect counts 1 and 3, and 0..4 for count 2.
   */
  int animFrame;
  /**
   * Slide offset of the dialogue box; the box is drawn boxSlide*20 pixels lower, and each frame
   * lowers the value toward 0.
   */
  int boxSlide;
  /**
   * Card id of the portrait currently on the right; 0 means none.
   */
  int colCount2;
  /**
   * Card id of the portrait currently on the left; 0 means none.
   */
  int lastLeftId;
  /**
   * x of the outgoing left portrait while it slides off to the left.
   */
  int leftOffset;
  /**
   * x of the outgoing right portrait while it slides off to the right.
   */
  int hudHeight;
  /**
   * Time of the last icon frame change, compared with GameGraphics.getTimeMillis to pace
   * animFrame.
   */
  long lastAnimTime;
  /**
   * Wrapped text of the current entry; lines[0] and lines[1] are the only lines drawn.
   */
  String lines[];
  /**
   * Index into GameGraphics.colors for the dialogue text colour.
   */
  byte colorIndex;
  int lastAction;
  /**
   * Per-slot pixel offsets added to a portrait's position to place its effect icon.
   */
  int slotOffsetX[];
  int slotOffsetY[];
  /**
   * Per-slot source y in the names image, where the speaker's 52x25 name tag is cut from.
   */
  int bonusTable[];
  /**
   * Per-slot slide speed in pixels per frame, indexed by card id / 2; it also sets each portrait's
   * start and resting positions.
   */
  int slideSteps[];
  /**
   * Incoming-portrait phase: 0 sliding in, 1 arrived, 2 the previous speaker was just re-parked so
   * it can slide out.
   */
  int slideState;
  /**
   * When true, every frame shows only a black screen with a prompt to press the confirm key, and
   * no gameState drawing happens.
   */
  private boolean dialogOpen;

  /**
   * One endless pass per frame: shutdown check, input dispatch, drawing, repaint, sleep.
   * Exceptions during drawing are printed and the loop carries on, so one failing frame does not
   * stop the game.
   */
  public final void run()
  {
    do
    {
      // Shutdown: asks the platform to open a fixed address and ignores any failure, then destroys
      // the application.
      if(!active)
      {
        try
        {
          cookies.platformRequest("http://portal.example/go/more");
        }
        catch(Exception ex) { }
        active = true;
        cookies.destroyApp(true);
        cookies.notifyDestroyed();
      }
      System.out.println((new StringBuffer("g_gameState======================")).append(gameState).toString());
      // A pending key is handled once; writing -1000 into frameCount and clearing frameIndex
      // consumes it, so the next frame does not see it again.
      if(GameGraphics.frameIndex == 1)
      {
        handleKeyInput(GameGraphics.frameCount);
        GameGraphics.frameCount = -1000;
        GameGraphics.frameIndex = 0;
      }
      else if(GameGraphics.stateId == 1)
        handlePointerPress(GameGraphics.sceneId, GameGraphics.menuId);
      else if(GameGraphics.stateId == 2)
      {
        // Only a release is cleared here; press (1) and drag (3) are dispatched again every frame
        // until other code changes stateId.
        handlePointerRelease(GameGraphics.sceneId, GameGraphics.menuId);
        GameGraphics.stateId = 0;
      } else
      if(GameGraphics.stateId == 3)
        handlePointerDrag(GameGraphics.sceneId, GameGraphics.menuId);
      // offsetX and offsetY serve as the full screen width and height here and in the repaint
      // call.
      if(dialogOpen)
      {
        Graphics g;
        (g = GameGraphics.graphics).setColor(0);
        g.fillRect(0, 0, GameGraphics.offsetX, GameGraphics.offsetY);
        g.setColor(-1);
        // setColor(-1) gives white because only the low 24 bits count; the anchor 1|64 centres the
        // text horizontally on its baseline.
        g.drawString("请按确认键继续", GameGraphics.offsetX >> 1, GameGraphics.offsetY >> 1, 1 | 64);
      }
      else
      if(GameGraphics.graphics != null)
      {
        try
        {
          lastAction = 41;
          switch(gameState)
          {
          case 39: // '\''
            {
            // Baseline of the first dialogue text line; the second line sits 17 pixels lower.
            int yA = GameGraphics.screenHeight + 58;
            if(soundPlayer.inputCooldown > 0)
              soundPlayer.inputCooldown--;
            // Kind 1 entries are full-screen text pages; kind 0 entries are portrait dialogue;
            // kind 2 entries are prompts; kinds 3 and 4 advance the script.
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 1)
            {
              // full-screen text page
              soundPlayer.game.slideState = 1;
              soundPlayer.game.colCount2 = 0;
              soundPlayer.game.lastLeftId = 0;
              // h chooses the page colours: 0 gives white text on black, 1 black text on a
              // near-white fill; any other h keeps the previous fill and colour.
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 0)
              {
                GameGraphics.fillRect565(0, 0, GameGraphics.offsetX, GameGraphics.offsetY, GameGraphics.packRgb565(0, 0, 0));
                GameGraphics.setColorRgb(255, 255, 255);
              } else
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 1)
              {
                GameGraphics.fillRect565(0, 0, GameGraphics.offsetX, GameGraphics.offsetY, GameGraphics.packRgb565(250, 250, 250));
                GameGraphics.setColorRgb(0, 0, 0);
              }
              // Types two characters a frame. For a 7-character line, charIndex runs 2, 4, 6 and
              // then 8 reaches the length, so the phase moves to 1 without ever drawing the full
              // line in this phase.
              if(soundPlayer.game.panelWidth == 0)
              {
                soundPlayer.game.charIndex += 2;
                if(soundPlayer.game.charIndex >= soundPlayer.game.lines[0].length())
                {
                  soundPlayer.game.panelWidth = 1;
                  soundPlayer.game.charIndex = 0;
                } else
                {
                  String line = soundPlayer.game.lines[0].substring(0, soundPlayer.game.charIndex);
                  GameGraphics.drawText(line, GameGraphics.screenWidth, GameGraphics.screenHeight, 2);
                }
              }
              if(soundPlayer.game.panelWidth == 1)
              {
                // An empty second line skips straight to the complete phase.
                if(soundPlayer.game.lines[1].length() <= 0)
                {
                  soundPlayer.game.panelWidth = 2;
                  soundPlayer.game.charIndex = 0;
                } else
                {
                  soundPlayer.game.charIndex += 2;
                  GameGraphics.drawText(soundPlayer.game.lines[0], GameGraphics.screenWidth, GameGraphics.screenHeight, 2);
                  if(1 < soundPlayer.game.lineCount)
                  {
                    // Math.min keeps substring inside the line once charIndex passes its length.
                    String line = soundPlayer.game.lines[1].substring(0, Math.min(soundPlayer.game.charIndex, soundPlayer.game.lines[1].length()));
                    GameGraphics.drawText(line, GameGraphics.screenWidth, GameGraphics.screenHeight + 20, 2);
                  }
                  if(soundPlayer.game.charIndex >= soundPlayer.game.lines[1].length())
                  {
                    soundPlayer.game.panelWidth = 2;
                    soundPlayer.game.charIndex = 0;
                  }
                }
              }
              if(soundPlayer.game.panelWidth == 2)
              {
                GameGraphics.drawText(soundPlayer.game.lines[0], GameGraphics.screenWidth, GameGraphics.screenHeight, 2);
                if(1 < soundPlayer.game.lineCount)
                  GameGraphics.drawText(soundPlayer.game.lines[1], GameGraphics.screenWidth, GameGraphics.screenHeight + 20, 2);
              }
              GameGraphics.setColorRgb(0, 0, 0);
              // Colour is reset to black before the corner icon, so the next entry does not
              // inherit the page text colour.
              GameGraphics.drawImageAt(soundPlayer.game.iconImages[7], 3, GameGraphics.offsetY - 13);
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 0)
            {
              // dialogue with sliding portraits
              if(soundPlayer.game.backgroundImage == null)
              {
                // The background is loaded only once and cached; phase and bestScore keep its
                // width and height.
                soundPlayer.game.backgroundImage = GameGraphics.loadImage("200.png");
                soundPlayer.game.phase = GameGraphics.getImageWidth(soundPlayer.game.backgroundImage);
                soundPlayer.game.bestScore = GameGraphics.getImageHeight(soundPlayer.game.backgroundImage);
              }
              soundPlayer.game.effects3.drawTiled(soundPlayer.game.backgroundImage, GameGraphics.getImageWidth(soundPlayer.game.backgroundImage), GameGraphics.getImageHeight(soundPlayer.game.backgroundImage));
              GameGraphics.playAnimation(soundPlayer.game.animSeq41, GameGraphics.screenWidth, GameGraphics.screenHeight, 0, 0, false);
              // For dialogue entries, y is the speaker card id, index the effect icon type, and h
              // the side and entry style: 0 left sliding, 1 right sliding, 2 left fixed, 3 right
              // fixed.
              short cardA = soundPlayer.game.bullets[soundPlayer.game.bonusA].y;
              short anim = soundPlayer.game.bullets[soundPlayer.game.bonusA].index;
              short dir = soundPlayer.game.bullets[soundPlayer.game.bonusA].h;
              short count = anim;
              short cardB = cardA;
              GameController ctl = soundPlayer;
              int cA = 0;
              int row = 0;
              int pos = 0;
              // Portraits sit 70 pixels above screenHeight; card 40 sits 10 pixels higher still.
              int yPos = GameGraphics.screenHeight - 70;
              if(cardB == 40)
                yPos -= 10;
              // Slot is half the card id, for example card 24 uses slot 12 in slideSteps,
              // slotOffsetX/Y and bonusTable.
              int slot = cardB / 2;
              int step = ctl.game.slideSteps[slot];
              // Left slide-in: with step 4, camX2 starts at 44 and goes 48, 52, 56, then 56 is no
              // longer below 56, so slideState becomes 1. cA puts the name tag at x 182.
              if(dir == 0)
              {
                if(ctl.game.camX2 < 60 - step && ctl.game.slideState == 0)
                  ctl.game.camX2 += step;
                else
                if(ctl.game.slideState == 0)
                  ctl.game.slideState = 1;
                pos = ctl.game.camX2;
                cA = 182;
              } else
              if(dir == 1)
              {
                // Right slide-in mirrors the left: with step 4, blinkTimer starts at 192 and drops
                // 188, 184, 180, 176, then stops since 176 is not above 176.
                if(ctl.game.blinkTimer > 180 - step && ctl.game.slideState == 0)
                  ctl.game.blinkTimer -= step;
                else
                if(ctl.game.slideState == 0)
                  ctl.game.slideState = 1;
                pos = ctl.game.blinkTimer;
                cA = 7;
              } else
              if(dir == 2)
              {
                // Fixed entries skip the slide and place the speaker straight at its resting x.
                ctl.game.slideState = 1;
                pos = 60 - step;
                cA = 182;
              } else
              if(dir == 3)
              {
                ctl.game.slideState = 1;
                pos = 180 - step;
                cA = 7;
              }
              // A new left speaker replaces the old one only after the old portrait has left, or
              // at once when no left image is loaded.
              if((dir == 0 || dir == 2) && ctl.game.lastLeftId != cardB)
              {
                // When the previous left speaker is still parked at its start position and the new
                // one has arrived, it is moved to its resting x and slideState becomes 2, so the
                // following frames slide it out.
                if(dir == 0 && ctl.game.lastLeftId != 0 && ctl.game.lastLeftId != cardB && ctl.game.leftOffset == 60 - (ctl.game.slideSteps[ctl.game.lastLeftId / 2] << 2) && ctl.game.slideState == 1)
                {
                  ctl.game.leftOffset = 60 - ctl.game.slideSteps[ctl.game.lastLeftId / 2];
                  ctl.game.slideState = 2;
                }
                // For previous ids 40 and 38, the exit threshold is raised by 60 or 180 pixels,
                // which ends their slide-out sooner.
                if(ctl.game.lastLeftId == 40)
                  row = 60;
                else
                if(ctl.game.lastLeftId == 38)
                  row = 180;
                // Once the outgoing portrait is at or past its start position, the side is taken
                // over by cardB, and slideState returns to 0 for the new slide.
                if(ctl.game.leftOffset <= 60 - (ctl.game.slideSteps[ctl.game.lastLeftId / 2] << 2) + row || ctl.leftImage == null)
                {
                  ctl.leftImage = null;
                  ctl.game.slideState = 0;
                  ctl.game.lastLeftId = cardB;
                  // Only ids of 24 and above have image files, named by id, for example card 30
                  // loads "30.png"; lower ids leave no image.
                  if(cardB >= 24)
                    ctl.leftImage = GameGraphics.loadImage((new StringBuffer(String.valueOf(ctl.game.lastLeftId))).append(".png").toString());
                  else
                    ctl.rightImage = null;
                }
              }
              if((dir == 1 || dir == 3) && ctl.game.colCount2 != cardB)
              {
                // Right-side counterpart: an outgoing right speaker parked at 180 + 3*step is
                // moved to its resting x so it can slide out.
                if(dir == 1 && ctl.game.colCount2 != 0 && ctl.game.colCount2 != cardB && ctl.game.hudHeight == 180 + ctl.game.slideSteps[ctl.game.colCount2 / 2] * 3 && ctl.game.slideState == 1)
                {
                  ctl.game.hudHeight = 180 - ctl.game.slideSteps[ctl.game.colCount2 / 2];
                  ctl.game.slideState = 2;
                }
                // The right side is taken over once the outgoing portrait reaches 180 + 3*step, or
                // at once when no right image is loaded.
                if(ctl.game.hudHeight >= 180 + ctl.game.slideSteps[ctl.game.colCount2 / 2] * 3 || ctl.rightImage == null)
                {
                  ctl.rightImage = null;
                  ctl.game.slideState = 0;
                  ctl.game.colCount2 = cardB;
                  if(cardB >= 24)
                    ctl.rightImage = GameGraphics.loadImage((new StringBuffer(String.valueOf(ctl.game.colCount2))).append(".png").toString());
                  else
                    ctl.rightImage = null;
                }
              }
              // The listener on the opposite side is drawn first, unhighlighted, so the speaker is
              // painted over it.
              if(ctl.game.colCount2 != 0 && (dir == 0 || dir == 2))
                ctl.drawSlotBack(ctl.game.colCount2 / 2, 0, 0, 0, dir, false);
              else
              if(ctl.game.lastLeftId != 0 && (dir == 1 || dir == 3))
                ctl.drawSlot(ctl.game.lastLeftId / 2, 0, 0, 0, dir, false);
              // Once the text is complete, the box stops sliding and the speaker snaps to rest;
              // the previous speaker on that side is sent back to its start position, which ends
              // its slide-out.
              if(ctl.game.panelWidth == 2)
              {
                ctl.game.boxSlide = 0;
                if(dir == 0)
                {
                  pos = 60 - ctl.game.slideSteps[slot];
                  if(ctl.game.lastLeftId != 0)
                    ctl.game.leftOffset = 60 - (ctl.game.slideSteps[ctl.game.lastLeftId / 2] << 2);
                } else
                if(dir == 1)
                {
                  pos = 180 - ctl.game.slideSteps[slot];
                  if(ctl.game.colCount2 != 0)
                    ctl.game.hudHeight = 180 + ctl.game.slideSteps[ctl.game.colCount2 / 2] * 3;
                }
              }
              // Image for card id + 1 is loaded whenever the speaker has an image file, and the
              // reference is dropped again at the end of the entry's drawing.
              if(cardB >= 24)
                ctl.nextImage = GameGraphics.loadImage((new StringBuffer(String.valueOf(cardB + 1))).append(".png").toString());
              else
                ctl.nextImage = null;
              // The name tag sheet is loaded once and kept.
              if(ctl.namesImage == null)
                ctl.namesImage = GameGraphics.loadImage("names.png");
              // Inside the resting range the speaker is drawn highlighted with its effect type,
              // and portraitShown lets the text start typing.
              if(pos >= 60 - ctl.game.slideSteps[slot] && pos <= 180 - ctl.game.slideSteps[slot])
              {
                if(dir != 0 && dir != 2)
                {
                  if(dir == 1 || dir == 3)
                    ctl.drawSlotBack(slot, pos, yPos, count, dir, true);
                } else
                  ctl.drawSlot(slot, pos, yPos, count, dir, true);
                ctl.game.portraitShown = 1;
              } else
              {
                // Outside that range the outgoing left portrait keeps moving left by its own step
                // until its x is -100 or less; cards 40 and 24 get small vertical nudges.
                if(dir == 0 && ctl.game.lastLeftId != 0 && ctl.game.leftOffset > -100)
                {
                  int leftNudge = 0;
                  if(ctl.game.lastLeftId == 40)
                    leftNudge = -10;
                  else
                  if(ctl.game.colCount2 == 24)
                    leftNudge = 3;
                  ctl.drawSlot(slot, ctl.game.leftOffset, GameGraphics.screenHeight - 70 + leftNudge, 0, dir, false);
                  ctl.game.leftOffset -= ctl.game.slideSteps[ctl.game.lastLeftId / 2];
                }
                // The outgoing right portrait moves right by its own step until it reaches 180 +
                // 3*step.
                if(dir == 1 && ctl.game.colCount2 != 0 && ctl.game.hudHeight < 180 + ctl.game.slideSteps[ctl.game.colCount2 / 2] * 3)
                {
                  int rightNudge = 0;
                  if(ctl.game.colCount2 == 40)
                    rightNudge = -10;
                  else
                  if(ctl.game.colCount2 == 24)
                    rightNudge = 3;
                  ctl.drawSlotBack(ctl.game.colCount2 / 2, ctl.game.hudHeight, GameGraphics.screenHeight - 70 + rightNudge, 0, dir, false);
                  ctl.game.hudHeight += ctl.game.slideSteps[ctl.game.colCount2 / 2];
                }
                // The incoming speaker is still drawn plainly while it is anywhere between -60 and
                // 240.
                if(pos >= -60 && pos <= 240)
                  if(dir == 0)
                    ctl.drawSlot(slot, pos, yPos, 0, dir, false);
                  else
                  if(dir == 1)
                    ctl.drawSlotBack(slot, pos, yPos, 0, dir, false);
              }
              // Effect icons appear only while the speaker's x is between 60 and 180, offset per
              // slot; count 2 drifts down 2 pixels per animFrame.
              if(pos >= 60 && pos <= 180)
              {
                if(count == 1)
                  GameGraphics.drawImageAt(ctl.game.iconImages[ctl.game.animFrame], pos + ctl.game.slotOffsetX[slot] - 15, yPos + ctl.game.slotOffsetY[slot] - 20);
                else
                if(count == 2)
                  GameGraphics.drawImageAt(ctl.game.iconImages[4], pos + ctl.game.slotOffsetX[slot] + 30, yPos + ctl.game.slotOffsetY[slot] - 20 + (ctl.game.animFrame << 1));
                else
                if(count == 3)
                  GameGraphics.drawImageAt(ctl.game.iconImages[2 + ctl.game.animFrame], pos + ctl.game.slotOffsetX[slot] + 18, yPos + ctl.game.slotOffsetY[slot] - 10);
                else
                if(count == 4)
                  GameGraphics.drawImageAt(ctl.game.iconImages[11], pos + ctl.game.slotOffsetX[slot] - 28, yPos + ctl.game.slotOffsetY[slot] - 20);
                // Counts 1 and 3 flip between two frames every 100 ms; count 2 steps through five
                // frames every 80 ms.
                if(count != 1 && count != 3)
                {
                  if(count == 2 && GameGraphics.getTimeMillis() - ctl.game.lastAnimTime > 80L)
                  {
                    ctl.game.lastAnimTime = GameGraphics.getTimeMillis();
                    if(++ctl.game.animFrame > 4)
                      ctl.game.animFrame = 0;
                  }
                } else
                if(GameGraphics.getTimeMillis() - ctl.game.lastAnimTime > 100L)
                {
                  ctl.game.lastAnimTime = GameGraphics.getTimeMillis();
                  if(++ctl.game.animFrame > 1)
                    ctl.game.animFrame = 0;
                }
              }
              // boxSlide drops by one per frame and is clamped at 0, so a box set to 2 arrives
              // after two frames at y offsets 40 and 20.
              if(--ctl.game.boxSlide < 0 && ctl.game.bullets[ctl.game.bonusA].x == 0)
                ctl.game.boxSlide = 0;
              // Right-side speakers use the mirrored box layout: a 1 instead of 0 in the eighth
              // argument and the side markers moved. The last argument is 32 - 6*boxSlide, for
              // example 20 when boxSlide is 2.
              if(dir != 0 && dir != 2)
              {
                if(dir == 1 || dir == 3)
                {
                  GameGraphics.drawRegionTransformed(1, GameGraphics.screenHeight + 15 + ctl.game.boxSlide * 20, ctl.game.iconImages[5], 0, 0, GameGraphics.getImageWidth(ctl.game.iconImages[5]), GameGraphics.getImageHeight(ctl.game.iconImages[5]), 1, 0, 32 - 6 * ctl.game.boxSlide, 0);
                  if(cardB != 24 && cardB != 26)
                    GameGraphics.drawRegionTransformed(113, GameGraphics.screenHeight + 14 + ctl.game.boxSlide * 20, ctl.game.iconImages[15], 0, 0, GameGraphics.getImageWidth(ctl.game.iconImages[15]), GameGraphics.getImageHeight(ctl.game.iconImages[15]), 1, 0, 32 - 6 * ctl.game.boxSlide, 0);
                  if(ctl.game.lastLeftId != 0)
                    GameGraphics.drawRegionTransformed(1, GameGraphics.screenHeight + 14 + ctl.game.boxSlide * 20, ctl.game.iconImages[12], 0, 0, GameGraphics.getImageWidth(ctl.game.iconImages[12]), GameGraphics.getImageHeight(ctl.game.iconImages[12]), 1, 0, 32 - 6 * ctl.game.boxSlide, 0);
                }
              } else
              {
                GameGraphics.drawRegionTransformed(1, GameGraphics.screenHeight + 15 + ctl.game.boxSlide * 20, ctl.game.iconImages[5], 0, 0, GameGraphics.getImageWidth(ctl.game.iconImages[5]), GameGraphics.getImageHeight(ctl.game.iconImages[5]), 0, 0, 32 - 6 * ctl.game.boxSlide, 0);
                if(cardB != 24 && cardB != 26)
                  GameGraphics.drawRegionTransformed(1, GameGraphics.screenHeight + 14 + ctl.game.boxSlide * 20, ctl.game.iconImages[15], 0, 0, GameGraphics.getImageWidth(ctl.game.iconImages[15]), GameGraphics.getImageHeight(ctl.game.iconImages[15]), 0, 0, 32 - 6 * ctl.game.boxSlide, 0);
                if(ctl.game.colCount2 != 0)
                  GameGraphics.drawRegionTransformed(127, GameGraphics.screenHeight + 14 + ctl.game.boxSlide * 20, ctl.game.iconImages[12], 0, 0, GameGraphics.getImageWidth(ctl.game.iconImages[12]), GameGraphics.getImageHeight(ctl.game.iconImages[12]), 0, 0, 32 - 6 * ctl.game.boxSlide, 0);
              }
              // Extras are drawn only once the box has settled, including the speaker's name tag
              // cut from row bonusTable[slot] of the names image at x cA.
              if(ctl.game.boxSlide == 0)
              {
                GameGraphics.drawImageAt(ctl.game.iconImages[7], 4, GameGraphics.screenHeight + 95);
                GameGraphics.drawRegion(cA, 188, ctl.namesImage, 0, ctl.game.bonusTable[slot], 52, 25);
                GameGraphics.drawImageAt(ctl.game.iconImages[8], 155, GameGraphics.screenHeight + 90);
                GameGraphics.drawImageAt(ctl.game.iconImages[6], 163, GameGraphics.screenHeight + 98);
              }
              ctl.nextImage = null;
              GameGraphics.setColor(GameGraphics.colors[soundPlayer.game.colorIndex]);
              // type the dialogue text two characters per frame
              if(soundPlayer.game.panelWidth == 0 && soundPlayer.game.boxSlide == 0 && soundPlayer.game.portraitShown != 0)
              {
                // The first line starts typing only after the box has settled and the speaker has
                // reached rest.
                soundPlayer.game.charIndex += 2;
                if(soundPlayer.game.charIndex < soundPlayer.game.lines[0].length())
                {
                  String line = soundPlayer.game.lines[0].substring(0, soundPlayer.game.charIndex);
                  GameGraphics.drawText(line, 20, yA, 1);
                } else
                {
                  soundPlayer.game.panelWidth = 1;
                  soundPlayer.game.charIndex = 0;
                }
              }
              if(soundPlayer.game.panelWidth == 1)
              {
                // As in the page branch, an empty second line goes straight to the complete phase.
                if(soundPlayer.game.lines[1].length() <= 0)
                {
                  soundPlayer.game.panelWidth = 2;
                  soundPlayer.game.charIndex = 0;
                } else
                {
                  soundPlayer.game.charIndex += 2;
                  GameGraphics.drawText(soundPlayer.game.lines[0], 20, yA, 1);
                  if(1 < soundPlayer.game.lineCount)
                  {
                    // The phase moves to complete before the last substring is drawn, so that
                    // frame still shows the second line.
                    if(soundPlayer.game.charIndex >= soundPlayer.game.lines[1].length())
                    {
                      soundPlayer.game.panelWidth = 2;
                      soundPlayer.game.charIndex = 0;
                    }
                    String line = soundPlayer.game.lines[1].substring(0, soundPlayer.game.charIndex);
                    GameGraphics.drawText(line, 20, yA + 17, 1);
                  }
                }
              }
              if(soundPlayer.game.panelWidth == 2)
              {
                GameGraphics.drawText(soundPlayer.game.lines[0], 20, yA, 1);
                if(1 < soundPlayer.game.lineCount)
                  GameGraphics.drawText(soundPlayer.game.lines[1], 20, yA + 17, 1);
              }
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 2)
            {
              // Kind 2 entries draw a prompt over the tiled background; h chooses the save prompt
              // (0) or the practice prompt (1).
              if(soundPlayer.game.backgroundImage == null)
              {
                soundPlayer.game.backgroundImage = GameGraphics.loadImage("200.png");
                soundPlayer.game.phase = GameGraphics.getImageWidth(soundPlayer.game.backgroundImage);
                soundPlayer.game.bestScore = GameGraphics.getImageHeight(soundPlayer.game.backgroundImage);
              }
              soundPlayer.game.effects3.drawTiled(soundPlayer.game.backgroundImage, GameGraphics.getImageWidth(soundPlayer.game.backgroundImage), GameGraphics.getImageHeight(soundPlayer.game.backgroundImage));
              // The save prompt's text follows confirmDialog.state, with a different prompt box
              // for the question than for the two results.
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 0)
              {
                if(soundPlayer.game.confirmDialog.state == 0)
                {
                  soundPlayer.game.effects3.drawPrompt(12);
                  GameGraphics.drawText("要保存吗？", GameGraphics.screenWidth, GameGraphics.screenHeight - 5, 2);
                } else
                if(soundPlayer.game.confirmDialog.state == 1)
                {
                  soundPlayer.game.effects3.drawPrompt(0);
                  GameGraphics.drawText("已保存。", GameGraphics.screenWidth, GameGraphics.screenHeight - 5, 2);
                } else
                if(soundPlayer.game.confirmDialog.state == 2)
                {
                  soundPlayer.game.effects3.drawPrompt(0);
                  GameGraphics.drawText("已取消。", GameGraphics.screenWidth, GameGraphics.screenHeight - 5, 2);
                }
              }
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 1)
              {
                soundPlayer.game.effects3.drawPrompt(12);
                GameGraphics.drawText("要练习基本操作方法吗？", GameGraphics.screenWidth, GameGraphics.screenHeight, 2);
              }
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 3)
            {
              // Kind 3 advances at once to the next entry, resets typing, and wraps the new
              // entry's text in the same frame.
              soundPlayer.game.bonusA++;
              soundPlayer.game.panelWidth = 0;
              soundPlayer.game.wrapText(soundPlayer.game.bullets[soundPlayer.game.bonusA].w);
              soundPlayer.game.animFrame = 0;
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 0)
              {
                // Start positions are preset from the new speaker's step, for example step 4 gives
                // camX2 44 and blinkTimer 192; the outgoing offsets are reset from the current
                // portraits' steps.
                soundPlayer.game.camX2 = 60 - (soundPlayer.game.slideSteps[soundPlayer.game.bullets[soundPlayer.game.bonusA].y / 2] << 2);
                soundPlayer.game.blinkTimer = 180 + soundPlayer.game.slideSteps[soundPlayer.game.bullets[soundPlayer.game.bonusA].y / 2] * 3;
                soundPlayer.game.leftOffset = 60 - (soundPlayer.game.slideSteps[soundPlayer.game.lastLeftId / 2] << 2);
                soundPlayer.game.hudHeight = 180 + soundPlayer.game.slideSteps[soundPlayer.game.colCount2 / 2] * 3;
                // If the new left speaker is already on screen, its sliding style is changed to
                // fixed so it does not slide in again; break leaves the switch without checking
                // the remaining rules.
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 0 && soundPlayer.game.lastLeftId == soundPlayer.game.bullets[soundPlayer.game.bonusA].y && soundPlayer.game.lastLeftId != 0)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 2;
                  break;
                }
                // A fixed left entry whose speaker is not the one on screen is turned back into a
                // sliding one.
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 2 && soundPlayer.game.lastLeftId != soundPlayer.game.bullets[soundPlayer.game.bonusA].y)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 0;
                  break;
                }
                // The same two rules for the right side, using styles 1 and 3 and colCount2.
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 1 && soundPlayer.game.colCount2 == soundPlayer.game.bullets[soundPlayer.game.bonusA].y && soundPlayer.game.colCount2 != 0)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 3;
                  break;
                }
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 3 && soundPlayer.game.colCount2 != soundPlayer.game.bullets[soundPlayer.game.bonusA].y)
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 1;
              }
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 4)
            {
              // Kind 4 first replaces the background animation according to h, then advances
              // exactly as kind 3 does.
              GameGraphics.resetAnimation(soundPlayer.game.animSeq41);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 0)
                GameGraphics.loadSpriteData(343, soundPlayer.game.animSeq41);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 1)
                GameGraphics.loadSpriteData(342, soundPlayer.game.animSeq41);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 2)
                GameGraphics.loadSpriteData(322, soundPlayer.game.animSeq41);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 3)
                GameGraphics.loadSpriteData(344, soundPlayer.game.animSeq41);
              soundPlayer.game.bonusA++;
              soundPlayer.game.panelWidth = 0;
              soundPlayer.game.wrapText(soundPlayer.game.bullets[soundPlayer.game.bonusA].w);
              soundPlayer.game.animFrame = 0;
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 0)
              {
                soundPlayer.game.camX2 = 60 - (soundPlayer.game.slideSteps[soundPlayer.game.bullets[soundPlayer.game.bonusA].y / 2] << 2);
                soundPlayer.game.blinkTimer = 180 + soundPlayer.game.slideSteps[soundPlayer.game.bullets[soundPlayer.game.bonusA].y / 2] * 3;
                soundPlayer.game.leftOffset = 60 - (soundPlayer.game.slideSteps[soundPlayer.game.lastLeftId / 2] << 2);
                soundPlayer.game.hudHeight = 180 + soundPlayer.game.slideSteps[soundPlayer.game.colCount2 / 2] * 3;
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 0 && soundPlayer.game.lastLeftId == soundPlayer.game.bullets[soundPlayer.game.bonusA].y && soundPlayer.game.lastLeftId != 0)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 2;
                  break;
                }
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 2 && soundPlayer.game.lastLeftId != soundPlayer.game.bullets[soundPlayer.game.bonusA].y)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 0;
                  break;
                }
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 1 && soundPlayer.game.colCount2 == soundPlayer.game.bullets[soundPlayer.game.bonusA].y && soundPlayer.game.colCount2 != 0)
                {
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 3;
                  break;
                }
                if(soundPlayer.game.bullets[soundPlayer.game.bonusA].h == 3 && soundPlayer.game.colCount2 != soundPlayer.game.bullets[soundPlayer.game.bonusA].y)
                  soundPlayer.game.bullets[soundPlayer.game.bonusA].h = 1;
              }
            }
            }
            break;

          case 40: // '('
            {
            int animH = 0;
            // Tutorial overlay: tick counts frames, and stage chooses which board screen is drawn
            // underneath.
            soundPlayer.game.animState.tick++;
            if(soundPlayer.game.animState.stage == 28)
              soundPlayer.drawBoard();
            else
            if(soundPlayer.game.animState.stage == 29)
              soundPlayer.game.hud.render();
            else
            if(soundPlayer.game.animState.stage == 30)
              soundPlayer.game.hud.render2();
            else
            if(soundPlayer.game.animState.stage == 31)
              soundPlayer.game.hud.renderFrame();
            else
            if(soundPlayer.game.animState.stage == 32)
              soundPlayer.game.hud.drawBoard();
            else
            if(soundPlayer.game.animState.stage == 33)
              soundPlayer.game.hud.paint();
            // Kind 5 shows the dialog with a blinking indicator: frame cycles 0..13, and the image
            // shows while frame is below 10, so 10 of every 14 frames.
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 5)
            {
              soundPlayer.drawDialog();
              if(++soundPlayer.game.animState.frame > 13)
                soundPlayer.game.animState.frame = 0;
              if(soundPlayer.game.animState.frame < 10)
                GameGraphics.drawImageAt(soundPlayer.game.images[86], GameGraphics.offsetX - 55, 260);
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 6)
            {
              // alpha steps 0, 20, up to 240, and 260 then wraps to 0, giving 13 values before
              // repeating.
              soundPlayer.game.animState.alpha += 20;
              if(soundPlayer.game.animState.alpha > 255)
                soundPlayer.game.animState.alpha = 0;
              soundPlayer.drawCursor(6);
              soundPlayer.drawDialog();
              if(++soundPlayer.game.animState.frame > 13)
                soundPlayer.game.animState.frame = 0;
              if(soundPlayer.game.animState.frame < 10)
                GameGraphics.drawImageAt(soundPlayer.game.images[86], GameGraphics.offsetX - 55, 260);
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 7)
            {
              soundPlayer.game.animState.alpha += 20;
              if(soundPlayer.game.animState.alpha > 255)
                soundPlayer.game.animState.alpha = 0;
              soundPlayer.drawCursor(7);
              // The pointer cycles over 19 frames: frames 0-2 use animation variant 0 and the rest
              // use variant 2, with the number drawn 5 pixels lower.
              soundPlayer.game.animState.frame++;
              if(soundPlayer.game.animState.frame > 18)
                soundPlayer.game.animState.frame = 0;
              if(soundPlayer.game.animState.frame < 3)
                GameGraphics.drawAnimation(soundPlayer.game.animSeq41, soundPlayer.game.cursor.posX + 12, soundPlayer.game.cursor.posY + 60, 0, 0, 0);
              else
              {
                GameGraphics.drawAnimation(soundPlayer.game.animSeq41, soundPlayer.game.cursor.posX + 12, soundPlayer.game.cursor.posY + 60, 0, 0, 2);
                animH = 5;
              }
              // Draws entry y as a percentage next to the pointer, and lastValue keeps it for
              // other code.
              soundPlayer.game.effects3.drawPercentNumber(soundPlayer.game.cursor.posX + 3 + 12, soundPlayer.game.cursor.posY - 18 + animH + 60, soundPlayer.game.bullets[soundPlayer.game.bonusA].y);
              soundPlayer.drawDialog();
              soundPlayer.game.animState.lastValue = soundPlayer.game.bullets[soundPlayer.game.bonusA].y;
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 8)
            {
              soundPlayer.game.animState.alpha += 20;
              if(soundPlayer.game.animState.alpha > 255)
                soundPlayer.game.animState.alpha = 0;
              // Kind 8 shows the cursor only when y is 0; the dialog is always drawn.
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].y == 0)
                soundPlayer.drawCursor(8);
              soundPlayer.drawDialog();
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 11)
            {
              // wait the entry's number of seconds, then advance the script
              long currentTime = GameGraphics.getTimeMillis();
              // Kind 11 waits h seconds from startedAt, for example h 3 advances once more than
              // 3000 ms have passed; advancing also clears flag and wait.
              if(currentTime - soundPlayer.game.animState.startedAt > soundPlayer.game.bullets[soundPlayer.game.bonusA].h * 1000)
              {
                soundPlayer.game.wrapText(soundPlayer.game.bullets[++soundPlayer.game.bonusA].w);
                soundPlayer.game.animState.flag = 0;
                soundPlayer.game.animState.wait = 0;
                soundPlayer.updateKeyFlags();
              }
              soundPlayer.drawDialog();
            } else
            if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 10)
            {
              // Kind 10 performs one action chosen by y and then moves on: 0 and 3 mark the grid
              // cell [index][h] on the matching stage, 1 places a unit, 2 sets cursor mode 4 and
              // finishes the cycle.
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].y == 0)
              {
                if(soundPlayer.game.animState.stage == 28)
                  soundPlayer.game.board[soundPlayer.game.bullets[soundPlayer.game.bonusA].index][soundPlayer.game.bullets[soundPlayer.game.bonusA].h].vx = 1;
                if(soundPlayer.game.animState.stage == 29)
                  soundPlayer.game.cellsB[soundPlayer.game.bullets[soundPlayer.game.bonusA].index][soundPlayer.game.bullets[soundPlayer.game.bonusA].h].vx = 1;
              }
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].y == 1)
                soundPlayer.game.effects3.placeUnit(30);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].y == 2)
              {
                soundPlayer.game.cursor.mode = 4;
                soundPlayer.game.effects3.finishCycle();
              }
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].y == 3)
              {
                if(soundPlayer.game.animState.stage == 30)
                  soundPlayer.game.bestTiles[soundPlayer.game.bullets[soundPlayer.game.bonusA].index][soundPlayer.game.bullets[soundPlayer.game.bonusA].h].vx = 1;
                if(soundPlayer.game.animState.stage == 31)
                  soundPlayer.game.cellsC[soundPlayer.game.bullets[soundPlayer.game.bonusA].index][soundPlayer.game.bullets[soundPlayer.game.bonusA].h].vx = 1;
              }
              // If the next entry is a wait, its start time is taken now, so the wait counts from
              // the end of this action.
              soundPlayer.game.wrapText(soundPlayer.game.bullets[++soundPlayer.game.bonusA].w);
              if(soundPlayer.game.bullets[soundPlayer.game.bonusA].x == 11)
                soundPlayer.game.animState.startedAt = GameGraphics.getTimeMillis();
              soundPlayer.updateKeyFlags();
            }
            // The quit prompt is drawn last, so it appears over the board and dialog.
            if(soundPlayer.game.running)
            {
              soundPlayer.game.effects3.drawPrompt(12);
              GameGraphics.drawText("要结束练习模式吗？", GameGraphics.screenWidth, GameGraphics.screenHeight, 2);
            }
            }
            break;

          // The remaining states delegate drawing to the object that owns that screen.
          case 34:
          case 35:
            soundPlayer.updateFrame();
            break;

          case 37:
            effects3.tickCycle();
            break;

          case 38:
            drawTransition(38);
            break;

          case 28:
            soundPlayer.drawBoard();
            break;

          case 36:
            options2.drawMainMenu();
            break;

          case 11:
            options2.drawIntroMenu();
            break;

          case 1:
            exitScreen.draw(GameGraphics.graphics);
            break;

          case 3:
            {
            // Bobbing offsets: one cycle of 20 ticks uses each value for two ticks, rising to 11
            // pixels and back.
            int wave[] =
            {
              1, 2, 4, 7, 11, 11, 7, 4, 2, 1
            };
            options2.game.introTick++;
            GameGraphics.drawImageAt(options2.game.imagesC[0], 0, 0);
            // From tick 21 to 34 the picture descends 13 pixels per tick with an alpha argument of
            // twice the tick count past 20; from tick 35 it bobs at y 170 plus the wave, for
            // example tick 35 gives wave[7] = 4 and y 174.
            if(options2.game.introTick > 34)
              GameGraphics.drawImageAt(options2.game.imagesC[3], 31, 170 + wave[((options2.game.introTick - 20) % 20) / 2]);
            else
            if(options2.game.introTick > 20 && options2.game.introTick <= 34)
              GameGraphics.drawImageAlpha(options2.game.imagesC[3], 31, 13 * (options2.game.introTick - 20), options2.game.introTick - 20 << 1);
            // After tick 50, the prompt image shows on the last 9 ticks of each 20-tick cycle.
            if(options2.game.introTick > 50 && ((options2.game.introTick - 20) % 20) > 10)
              GameGraphics.drawImageAt(options2.game.imagesC[4], 72, 280);
            }
            break;

          case 12:
            options2.drawPetDialog();
            break;

          case 17:
            options2.drawAboutMenu();
            break;

          case 8:
            options2.drawCharacterShop();
            break;

          case 5:
            options2.drawChapterSelect();
            break;

          case 16:
            options2.drawControlsHelp();
            break;

          case 6:
            options2.drawItemShop();
            break;

          case 9:
            options2.drawOptionsMenu();
            break;

          case 7:
            options2.drawUpgradeDialog();
            break;

          case 15:
            options2.drawGameIntro();
            break;

          case 29:
            hud.render();
            break;

          case 30:
            hud.render2();
            break;

          case 33:
            hud.paint();
            break;

          case 32:
            hud.drawBoard();
            break;

          case 31:
            hud.renderFrame();
            break;

          case 4:
            options2.drawTitleMenu();
            break;

          case 66:
            {
            // Black screen with the exit image centred, and button images anchored to the
            // bottom-left and bottom-right corners.
            ExitScreen screen = exitScreen;
            Graphics g = GameGraphics.graphics;
            g.setColor(0);
            g.fillRect(0, 0, screen.width, screen.height);
            g.setColor(0xffffff);
            g.drawImage(screen.exitImage, screen.width / 2, screen.height / 2, 3);
            g.drawImage(screen.buttonImages[1], 0, screen.height, 0x24);
            g.drawImage(screen.buttonImages[0], screen.width, screen.height, 0x28);
            }
            break;

          case 65:
            {
            ExitScreen screen = exitScreen;
            Graphics g = GameGraphics.graphics;
            g.setColor(0);
            g.fillRect(0, 0, screen.width, screen.height);
            // fadeTimer 0 shows a confirm-exit caption with buttons 0 and 1; value 1 shows the
            // exit image with buttons 3 and 2; any other value leaves only the black fill.
            switch(screen.fadeTimer)
            {
            case 0:
              g.setColor(0xffffff);
              g.drawString("确认退出", screen.width / 2, screen.height / 2 - 10, 1 | 16);
              g.drawImage(screen.buttonImages[0], 0, screen.height, 0x24);
              g.drawImage(screen.buttonImages[1], screen.width, screen.height, 0x28);
              break;

            case 1: // '\001'
              System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm");
              g.drawImage(screen.exitImage, screen.width / 2, screen.height / 2, 3);
              g.drawImage(screen.buttonImages[3], 0, screen.height, 0x24);
              g.drawImage(screen.buttonImages[2], screen.width, screen.height, 0x28);
              break;
            }
            }
            break;
          }
          // Updated only after a frame draws without an exception.
          startTime = GameGraphics.getTimeMillis();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
      }
      // Repaint is requested every pass, even when drawing failed or was skipped.
      repaint(0, 0, GameGraphics.offsetX, GameGraphics.offsetY);
      try
      {
        // A fixed pause rather than one adjusted for drawing time, so a slow frame lengthens the
        // frame period.
        Thread.sleep(settings.frameDelay + 50);
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    } while(true);
  }

}
