/*
 * A full-screen canvas that takes key and pointer input and passes it to whichever screen is
 * active. The key and pointer callbacks only store an event type and its values in static fields
 * of ClientEventRecorder. handleKeyInput then sends a key code to options2, hud, soundPlayer,
 * effects3 or recordStore, chosen by the screen id held in cellSize. On touch screens,
 * confirmDialog.right picks a sub-view, so a press can become a tap passed to handlePointer or the
 * start of a vertical drag turned into -1/-2 key codes. hideNotify pauses everything until the -5
 * key is pressed.
 */
import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas implements Runnable {

	// 引用
	GameController soundPlayer;
	Cookies cookies;
	MenuScene recordStore;
	MenuScreen options2;
	KeyHandler hud;
	ActionProcessor effects3;

	// 游戏状态
	int cellSize;
	/**
	 * Both are set to 100 together at the end of every pointer release.
	 */
	int cellX, cellY;
	Actor[][] cells = new Actor[4][4];

	// 数据
	Vertex cookieData = new Vertex();

	// 触摸状态
	boolean loadingDone, dragging2;
	
	// 界面
	Region confirmDialog;

	// 私有变量
	private int pointerDownX;
	/**
	 * Holds the y of the last press. Each time a drag passes the 10-pixel threshold it is moved to
	 * the current y, so every further 10+ pixel move sends one more scroll key.
	 */
	private int menuIndex2;
	/**
	 * Set when the canvas is hidden. While it is set, handleKeyInput ignores every key except -5.
	 */
	private boolean dialogOpen;

	public final void showNotify() {
	}

	protected final void keyPressed(final int keyCode) {
		// Event type 1 marks a press and 2 marks a release (see keyReleased), with the key code
		// stored beside it.
		ClientEventRecorder.frameIndex = 1;
		ClientEventRecorder.frameCount = keyCode;
	}

	public final void hideNotify() {
		// Raising the flag before stopping the sound means that no key can resume audio until -5
		// is pressed.
		dialogOpen = true;
		SoundPlayer.stopSound();
	}

	protected final void keyReleased(final int keyCode) {
		ClientEventRecorder.frameIndex = 2;
		ClientEventRecorder.frameCount = keyCode;
	}

	// 按当前界面分发按键
	public final void handleKeyInput(final int keyCode) {
		// The key that closes the pause is swallowed, as are all other keys while paused.
		if (dialogOpen) {
			if (keyCode == -5) {
				dialogOpen = false;
				// Sound is not resumed on screen 1, the sound-choice prompt. Volume is
				// cookieData.x * 19, so the prompt's value 4 gives 76 and its value 0 gives 0.
				if (cellSize != 1) {
					SoundPlayer.setVolume((cookieData.x * 19));
					SoundPlayer.playSound(SoundPlayer.soundId, 1);
				}
			}
			return;
		}
		// cellSize holds the current screen id; ids not listed here drop the key.
		switch (cellSize) {
		case 4:
			options2.handleTitleKey(keyCode);
			break;
		case 3:
			options2.handleIdleKey(keyCode);
			break;
		case 36:
			options2.handleKeyEvent(keyCode);
			break;
		case 17:
			options2.handlePetKey(keyCode);
			break;
		case 16:
			options2.handleHelpKey(keyCode);
			break;
		case 11:
			options2.handleAboutKey(keyCode);
			break;
		case 37:
			effects3.handleSelectKey(keyCode);
			break;
		case 7:
			options2.handleShopKey(keyCode);
			break;
		case 8:
			options2.handleInventoryKey(keyCode);
			break;
		case 5:
			options2.handleChapterKey(keyCode);
			break;
		case 6:
			options2.handleItemKey(keyCode);
			break;
		case 15:
			options2.handleIntroKey(keyCode);
			break;
		case 28:
			soundPlayer.handleMapKey(keyCode);
			break;
		case 29:
			hud.handleKeyPress(keyCode);
			break;
		case 30:
			hud.handleKey2(keyCode);
			break;
		case 31:
			hud.handleKey(keyCode);
			break;
		case 32:
			hud.handleKey3(keyCode);
			break;
		case 33:
			hud.handleKey4(keyCode);
			break;
		case 39:
			soundPlayer.handleKey(keyCode);
			break;
		case 40:
			soundPlayer.handleMenuKey(keyCode);
			break;
		case 9:
			options2.handleOptionsKey(keyCode);
			break;
		case 12:
			options2.handleMenuKey(keyCode);
			break;
		// Two-step exit confirm driven by recordStore.step. On -7, step 0 advances to 1, and at
		// step 1 the app is destroyed. On -6, step 0 frees the prompt images and goes back to
		// screen 4, while step 1 clears the canvas's active flag.
		case 65:
			switch (keyCode) {
			case -7:
				System.out.println("m_nNetWorkScreenmmmmmmmmmmmm" + recordStore.step);
				switch (recordStore.step) {
				case 0:
					recordStore.step = 1;
					break;
				case 1:
					// destroyApp runs before notifyDestroyed, so cleanup is done before the
					// platform is told the MIDlet has ended.
					recordStore.canvas.cookies.destroyApp(true);
					recordStore.canvas.cookies.notifyDestroyed();
					break;
				}
				break;
			case -6:
				switch (recordStore.step) {
				case 0:
					recordStore.exitImage = null;
					recordStore.buttonImages[0] = null;
					recordStore.buttonImages[1] = null;
					recordStore.canvas.confirmDialog.left = 5;
					recordStore.canvas.cellSize = 4;
					break;
				case 1:
					recordStore.canvas.active = false;
					break;
				}
				break;
			}
			break;
		// A single-step prompt: -7 frees the prompt images and returns to screen 4 with
		// confirmDialog.left = 1, and -6 clears the active flag.
		case 66:
			switch (keyCode) {
			case -7:
				recordStore.exitImage = null;
				recordStore.buttonImages[0] = null;
				recordStore.buttonImages[1] = null;
				recordStore.canvas.confirmDialog.left = 1;
				recordStore.canvas.cellSize = 4;
				break;
			case -6:
				recordStore.canvas.active = false;
				break;
			}
			break;
		case 1:
			// 左软键开启声音，右软键关闭声音
			if (recordStore.ready) {
				// Keys are ignored until recordStore.ready is set. The chosen level (4 or 0) is
				// stored in cookieData.x, where hideNotify recovery later reads it to set the
				// volume.
				if (keyCode == -6) {
					recordStore.canvas.cookieData.x = 4;
					System.out.println("kyeCode1111111111111===============" + keyCode);
					recordStore.closePrompt();
					recordStore.nextStep();
					// The timer is set after nextStep, so its value of 40 is not overwritten by
					// that call.
					recordStore.timer = 40;
					break;
				}
				if (keyCode == -7) {
					System.out.println("kyeCode22222222222222===============" + keyCode);
					recordStore.canvas.cookieData.x = 0;
					recordStore.closePrompt();
					recordStore.nextStep();
					recordStore.timer = 40;
				}
			}
			break;
		// Screens 34 and 35 share one key handler.
		case 34:
		case 35:
			soundPlayer.handleSceneKey(keyCode);
			break;
		}
	}

	/**
	 * Event type 1 is a press, 2 a release and 3 a drag. The x and y are kept in sceneId and
	 * menuId.
	 */
	protected final void pointerPressed(final int dragX, final int dragY) {
		ClientEventRecorder.stateId = 1;
		ClientEventRecorder.sceneId = dragX;
		ClientEventRecorder.menuId = dragY;
	}

	protected final void pointerReleased(final int releaseX, final int releaseY) {
		ClientEventRecorder.stateId = 2;
		ClientEventRecorder.sceneId = releaseX;
		ClientEventRecorder.menuId = releaseY;
	}

	protected final void pointerDragged(final int dragX, final int dragY) {
		ClientEventRecorder.stateId = 3;
		ClientEventRecorder.sceneId = dragX;
		ClientEventRecorder.menuId = dragY;
	}

	// 按在可拖动列表区域内时只记录起点，否则立即处理点击
	private void handlePointerPress(final int px, final int py) {
		// Each empty branch matches a scrollable list area for one screen and sub-view and falls
		// through to record the press as a drag start. Any press outside these areas is handled at
		// once as a tap.
		if (((confirmDialog.right == 101) || (confirmDialog.right == 102))
				&& (ClientEventRecorder.inRect(px, py, 37, 124, 203, 203)))
			;
		else if ((cellSize == 5) && (confirmDialog.right == 1)
				&& (ClientEventRecorder.inRect(px, py, 37, 108, 203, 187)))
			;
		else if ((cellSize == 6) && (confirmDialog.right == 0)
				&& (ClientEventRecorder.inRect(px, py, 46, 105, 203, 177)))
			;
		else if ((cellSize == 8) && (confirmDialog.right == 1)
				&& (ClientEventRecorder.inRect(px, py, 37, 124, 203, 203)))
			;
		else if ((cellSize == 7) && (confirmDialog.right == 0)
				&& (ClientEventRecorder.inRect(px, py, 37, 76, 208, 197)))
			;
		else if ((cellSize == 36) && (confirmDialog.right == 2)
				&& (ClientEventRecorder.inRect(px, py, 34, 115, 196, 233)))
			;
		else if ((cellSize == 36) && (confirmDialog.right == 2)
				&& (ClientEventRecorder.inRect(px, py, 199, 119, 204, 232)))
			;
		else if ((cellSize == 33) && (confirmDialog.right == 11)
				&& (ClientEventRecorder.inRect(px, py, 0, 40, 240, 280)))
			;
		else {
			// dragging2 is raised before handlePointer, so that call sees the event as an
			// immediate tap.
			dragging2 = true;
			handlePointer(px, py);
			return;
		}
		// Only the start point is kept here. The tap is decided on release, and scrolling on drag.
		loadingDone = true;
		pointerDownX = px;
		menuIndex2 = py;
	}

	private void handlePointerRelease(final int px, final int py) {
		// A release counts as a tap on a list only when loadingDone shows the press began in a
		// list area. It is checked against the release rectangles listed here.
		if (((((confirmDialog.right == 101) || (confirmDialog.right == 102)) && (ClientEventRecorder
				.inRect(px, py, 37, 124, 203, 203)))
				|| (((cellSize == 5) && (confirmDialog.right == 1)) && (ClientEventRecorder
						.inRect(px, py, 37, 108, 198, 187)))
				|| (((cellSize == 6) && (confirmDialog.right == 0)) && (ClientEventRecorder
						.inRect(px, py, 46, 105, 190, 177)))
				|| (((cellSize == 8) && (confirmDialog.right == 1)) && (ClientEventRecorder
						.inRect(px, py, 37, 124, 203, 203)))
				|| (((cellSize == 7) && (confirmDialog.right == 0)) && (ClientEventRecorder
						.inRect(px, py, 37, 76, 198, 197)))
				|| ((cellSize == 33) && (confirmDialog.right == 11) && (ClientEventRecorder
						.inRect(px, py, 0, 40, 240, 280))))
				&& (loadingDone)) {
			dragging2 = true;
			handlePointer(px, py);
		}
		// The touch state is always reset, tap or not, so the next press starts fresh.
		loadingDone = false;
		pointerDownX = 0;
		menuIndex2 = 0;
		cellY = cellX = 100;
		dragging2 = false;
	}

	// 拖动超过 10 像素时按上下方向键处理，滚动条区域方向相反
	private void handlePointerDrag(final int dragX, final int dragY) {
		// A (0,0) drag report is ignored.
		if ((dragX == 0) && (dragY == 0))
			return;
		// In every screen branch below, the start point picks a region. In the list body, dragging
		// down sends -1 and dragging up sends -2; in the thin scrollbar strip to its right the
		// mapping is reversed. For example, menuIndex2 = 150 and dragY = 162 gives 150 - 162 =
		// -12, which is below -10, so the list receives -1.
		if ((confirmDialog.right == 101) || (confirmDialog.right == 102)) {
			if (ClientEventRecorder.inRect(pointerDownX, menuIndex2, 37, 0,
					199, 320)) {
				// Scrolling needs loadingDone, which only a press inside a list area sets.
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						// The reference y moves to the current point, so a steady drag steps the
						// list once per 10+ pixels rather than on every event.
						menuIndex2 = dragY;
						options2.handleMenuKey(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleMenuKey(-2);
						return;
					}
			} else if (ClientEventRecorder.inRect(pointerDownX, menuIndex2,
					199, 0, 203, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleMenuKey(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleMenuKey(-1);
						return;
					}
		} else if ((cellSize == 5) && (confirmDialog.right == 1)) {
			if (ClientEventRecorder
					.inRect(pointerDownX, menuIndex2, 37, 0, 198, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleChapterKey(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleChapterKey(-2);
						return;
					}
			} else if (ClientEventRecorder.inRect(pointerDownX, menuIndex2,
					200, 0, 203, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleChapterKey(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleChapterKey(-1);
						return;
					}
		} else if ((cellSize == 6) && (confirmDialog.right == 0)) {
			if (ClientEventRecorder
					.inRect(pointerDownX, menuIndex2, 46, 0, 191, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleItemKey(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleItemKey(-2);
						return;
					}
			} else if (ClientEventRecorder.inRect(pointerDownX, menuIndex2,
					198, 0, 203, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleItemKey(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleItemKey(-1);
						return;
					}
		} else if ((cellSize == 8) && (confirmDialog.right == 1)) {
			if (ClientEventRecorder
					.inRect(pointerDownX, menuIndex2, 37, 0, 199, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleInventoryKey(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleInventoryKey(-2);
						return;
					}
			} else if (ClientEventRecorder.inRect(pointerDownX, menuIndex2,
					199, 0, 203, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleInventoryKey(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleInventoryKey(-1);
						return;
					}
		} else if ((cellSize == 7) && (confirmDialog.right == 0)) {
			if (ClientEventRecorder
					.inRect(pointerDownX, menuIndex2, 37, 0, 198, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleShopKey(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleShopKey(-2);
						return;
					}
			} else if (ClientEventRecorder.inRect(pointerDownX, menuIndex2,
					203, 0, 208, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleShopKey(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleShopKey(-1);
						return;
					}
		} else if ((cellSize == 36) && (confirmDialog.right == 2)) {
			if (ClientEventRecorder
					.inRect(pointerDownX, menuIndex2, 34, 0, 196, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleKeyEvent(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleKeyEvent(-2);
						return;
					}
			} else if (ClientEventRecorder.inRect(pointerDownX, menuIndex2,
					199, 0, 204, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						options2.handleKeyEvent(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						options2.handleKeyEvent(-1);
						return;
					}
		} else if ((cellSize == 33) && (confirmDialog.right == 11)) {
			if (ClientEventRecorder
					.inRect(pointerDownX, menuIndex2, 0, 0, 233, 320)) {
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						hud.handleKey4(-1);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						hud.handleKey4(-2);
						return;
					}
			} else if (ClientEventRecorder.inRect(pointerDownX, menuIndex2,
					234, 0, 240, 320))
				if (loadingDone)
					if (menuIndex2 - dragY < -10) {
						menuIndex2 = dragY;
						hud.handleKey4(-2);
						return;
					} else if (menuIndex2 - dragY > 10) {
						menuIndex2 = dragY;
						hud.handleKey4(-1);
						return;
					}
		}
	}
}
