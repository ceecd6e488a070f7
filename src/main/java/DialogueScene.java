/*
 * Runs a scripted cutscene by reading an array of command strings, one command per update() call,
 * each chosen by its first one to three characters. The commands drive speech bubbles, text boxes,
 * portraits, choice and item menus, screen effects, layer placement and global game flags.
 * advanceReady is the gate that all parts share: commands that must wait clear it, and confirm
 * input in keyPressed, the pause, caption, flash and slide timers, or the end of a move set it
 * again. paint reads the same state each frame to draw the two Renderable layers and the text
 * revealed so far. isFinished turns true once scriptPos passes the end of the script.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * All state lives in instance fields shared by update, which runs the script, and paint, which
 * mostly reads it. paint also changes cursorFrame and, during a flash, the showBackground and
 * showSprite flags.
 */
public final class DialogueScene implements Actor {
	
	private int moveStep; // current move action
	
	private boolean bubbleOpen; // showing a speech bubble
	
	private boolean bottomBox; // text box shown with the portraits
	
	private boolean topBox; // text box without portraits
	
	private boolean portraitShown; // showing portrait
	
	private boolean waitingForMove; // waiting for a layer to finish moving
	
	private boolean showBackground; // showing the main layer
	
	private boolean showSprite; // showing the other sprite
	
	/**
	 * Shared by the flash (B) and slide (J) effects. Both start it at -1 and update counts it up,
	 * so paint can tell the slide's rising phase (-1) from its blinking phase.
	 */
	private int timer; // timer to control animations
	
	private int[] moveTarget; // target point for movement
	
	private Renderable activeLayer; // layer the speech bubble belongs to
	
	private Renderable mainLayer; // the user's layer
	
	private Renderable subLayer; // the other layer
	
	/**
	 * In narration mode, when both layers are null, paint uses this to put text at the top (2) or
	 * near the bottom (3).
	 */
	private int speakerSide; // 2: user spoke last, 3: other layer spoke last
	
	/**
	 * Layer whose move a UAM or DAM command waits on; it is set together with moveTarget and
	 * waitingForMove.
	 */
	private Renderable moveLayer;
	
	private Vector textLines = new Vector(); // lines of text
	
	private Image bubbleTail = null; // sprites for speech bubble tail
	
	private Image cursorImage = null; // sprite for the cursor
	
	private boolean finished = false; // whether the dialogue scene is finished
	
	/**
	 * Grows by one per update while a box or bubble is open; confirm jumps it to totalChars, and
	 * every text drawer in paint cuts lines by it.
	 */
	private int visibleChars; // number of characters to show
	
	private int totalChars; // total number of characters
	
	private String[] script; // script to process
	
	private int scriptPos; // position in script
	
	/**
	 * Gate for the interpreter: update runs a command only while this is true. Waiting commands
	 * clear it, and only input, timers or a finished move set it back.
	 */
	private boolean advanceReady; // whether the next script line may run
	
	private Vector choices; // choices to make
	
	private int cursorFrame = 0; // current frame of the cursor animation
	
	/**
	 * Kept in 0..choiceCount-1 by keyPressed. After a pick, update looks for the marker whose
	 * digit equals selectedIndex + 1.
	 */
	public int selectedIndex; // selected item (beginning with 0)
	
	private boolean pickingItem; // if User need to pick an item
	
	private boolean pickingChoice; // if User need to make a choice
	
	/**
	 * Counted while CC or UC lines are collected; it is the upper bound for selectedIndex.
	 */
	private int choiceCount; // no. of choices
	
	private boolean overlayVisible; // if showing alternate overlay
	
	private boolean pausing; // if pausing the scene
	
	private int pauseTimer; // delay in pausing
	
	private boolean backdropShown; // whether to draw the backdrop image instead of black
	
	private boolean flashing; // whether to flash the screen
	
	private boolean slideActive; // whether the slide-in image is moving
	
	private Point slidePos; // current position of the sliding image
	
	/**
	 * Set when an X condition holds, so the next X line reached skips forward past the XE line
	 * instead of being tested.
	 */
	private boolean skipBranch;
	
	/**
	 * Set at the end of the constructor; paint draws nothing while this is false.
	 */
	private boolean ready = false;
	
	/**
	 * Text after the N of a caption command, drawn last over the scene.
	 */
	private String caption; 
	
	/**
	 * Starts at 30 and update counts it down; the caption ends once it goes below zero, so it
	 * lasts 31 updates.
	 */
	private int captionTimer;
	
	private boolean showingCaption;
	
	/**
	 * Frame index cycle for the flash animation: frame n draws selectFrames[offsets[n % 4]].
	 */
	private final int[] offsets = {0, 1, 2, 1};
	
	public final boolean isFinished() {
		// finished becomes true only when update finds scriptPos at or past the script's end.
		return finished;
	}
	
	// show top textbox
	private void openTopBox(String str) {
		
		// Only the flag and the text change; a confirm in keyPressed closes the box again once
		// all characters show.
		topBox = true;
		
		setText(str);
		
	}
	
	// show bottom textbox
	private void openBottomBox(String str) {
		
		bottomBox = true;
		
		// Portraits are switched on with the box, and confirm clears both flags together.
		portraitShown = true;
		
		setText(str);
		
	}
	
	// open a speech bubble for a layer
	private void openBubble(Renderable layer, String str) {
		
		bubbleOpen = true;
		
		// activeLayer decides in paint whether the bubble hangs under the user's layer or sits
		// above the other layer near the bottom.
		activeLayer = layer;
		
		setText(str);
		
	}
	
	// set text
	private void setText(String str) {
		
		// The cursor appears once visibleChars reaches this count, while paint cuts the typed text
		// by the lengths of the wrapped lines.
		totalChars = Utils.countCharacters(str);
		
		textLines = Utils.wrapText(str);
		
		// Restarting at zero makes each new text type out one character per update.
		visibleChars = 0;
		
	}
	
	// close the speech bubble
	private void closeBubble() {
		
		// Only the flag is cleared; textLines keeps the old text until the next setText.
		bubbleOpen = false;
		
	}
	
	/**
	 * The first renderable is the user's layer and the second is the other layer; passing null for
	 * both switches paint to full-screen narration. The script array reference is kept and read
	 * from index 0.
	 */
	public DialogueScene(Renderable userLayer, Renderable otherLayer, String[] strings) {
		
		bubbleOpen = false;
		
		bottomBox = false;
		
		topBox = false;
		
		portraitShown = false;
		
		waitingForMove = false;
		
		showBackground = true;
		
		showSprite = true;
		
		moveTarget = null;
		
		bubbleTail = null;
		cursorImage = null;
		
		finished = false;
		
		choices = new Vector();
		
		cursorFrame = 0;
		
		ready = false;
		
		showingCaption = false;
		
		skipBranch = false;
		
		// If fetching the images fails, the exception is logged and construction goes on with
		// bubbleTail and cursorImage left null.
		try {
			
			loadImages();
			
		} catch (Exception exc) {
			
			Utils.logException(exc);
			
		}
		
		script = strings;
		
		scriptPos = 0;
		
		// Starting with advanceReady true lets the first update run the first command at once.
		advanceReady = true;
		
		mainLayer = userLayer;
		
		subLayer = otherLayer;
		
		bubbleOpen = false;
		
		finished = false;
		
		portraitShown = false;
		
		waitingForMove = false;
		
		pickingChoice = false;
		
		pickingItem = false;
		
		// Set last so that paint skips every frame until all fields above have been set.
		ready = true;
		
	}
	
	/**
	 * Acts on three game actions: UP moves the selection up, DOWN moves it down and FIRE confirms;
	 * other actions do nothing.
	 */
	public final void keyPressed(int i, int keyCode) {
		
		switch (i) {
			
			case Canvas.UP:
				
				// Up and down only matter while a choice or item menu is open.
				if (!pickingItem && !pickingChoice) {
					
					break;
					
				}
				
				selectedIndex--;
				
				// Clamps at the first entry, so up from index 0 stays at 0.
				if (selectedIndex < 0) {
					
					selectedIndex = 0;
					
					return;
					
				}
				
				break;
			case Canvas.DOWN:
				
				if (!pickingItem && !pickingChoice) {
					
					break;
					
				}
				
				selectedIndex++;
				
				// Clamps at the last entry; with three choices, down from 2 stays at 2.
				if (selectedIndex >= choiceCount) {
					
					selectedIndex = choiceCount - 1;
					
					return;
					
				}
				
				break;
			case Canvas.FIRE:
				
				// Confirm works in two steps for each box: a press while text is still typing
				// shows all of it, and the next press closes the box and lets the script continue.
				if (topBox) {
					
					if (visibleChars < totalChars) {
						
						visibleChars = totalChars;
						
					} else {
						
						topBox = false;
						advanceReady = true;
						
					}
					
				}
				
				if (bottomBox) {
					
					if (visibleChars < totalChars) {
						
						visibleChars = totalChars;
						
					} else {
						
						bottomBox = false;
						portraitShown = false;
						advanceReady = true;
						
					}
					
				}
				
				if (bubbleOpen) {
					
					if (visibleChars < totalChars) {
						
						visibleChars = totalChars;
						
					} else {
						
						closeBubble();
						advanceReady = true;
						
					}
					
				}
				
				// The choice panel stays drawn until update acts on the pick; advanceReady makes
				// the next update jump to the chosen branch. An item menu is a bubble, so the
				// bubbleOpen step above confirms it.
				if (pickingChoice) {
					
					advanceReady = true;
					
				}
				
				break;
			
		}
		
	}
	
	/**
	 * Called once per frame. Timed states are served first and each one returns early, so while a
	 * pause, caption, flash or slide runs, no command executes and no text types out.
	 */
	public final void update() {
		
		if (finished) return;
		
		if (pausing) {
			
			// With Z10, pauseTimer starts at 10, so the script is released on the tenth update
			// after the command.
			pauseTimer--;
			
			if (pauseTimer <= 0) {
				
				pausing = false;
				advanceReady = true;
				
			}
			
			return;
			
		}
		
		if (showingCaption) {
			
			captionTimer--;
			
			// The test is below zero rather than zero, so a 30-tick caption shows for 31 updates.
			if (captionTimer < 0) {
				
				advanceReady = true;
				showingCaption = false;
				
			}
			
			return;
			
		}
		
		if (flashing) {
			
			// Counts up from the -1 set by the B command. paint uses 0..20 for blinking, 21..49
			// for the frame animation and later values for white; at 60 the script continues.
			timer++;
			
			if (timer >= 60) {
				
				advanceReady = true;
				
				flashing = false;
				
				// Only the other layer is restored here after paint hid it during the flash.
				showSprite = true;
				
				return;
				
			}
			
			return;
			
		}
		
		if (slideActive) {
			
			// The slide image starts 50 px below its centred y and rises 2 px per update, so it
			// reaches centre after 25 updates. Only then does timer count from -1 to 70, about 71
			// more updates, while paint blinks and animates.
			if (slidePos.y > Utils.centerY(AssetLoader.getInstance().extraSetThreeEighth.getHeight())) {
				
				slidePos.y -= 2;
				
			} else {
				
				timer++;
				
				if (timer >= 70) {
					
					slideActive = false;
					advanceReady = true;
					
				}
				
			}
			
			return;
			
		} else if (advanceReady) {
			
			// Running past the last command ends the scene; after that, update returns at once.
			if (scriptPos >= script.length) {
				
				finished = true;
				
				return;
				
			} else {
				
				// After an item pick, scans forward to just past the I<n> marker, where n is
				// selectedIndex + 1; for selectedIndex 0 it stops after the next line starting
				// with I1. The script must hold that marker, or the scan runs off the end of the
				// array.
				if (pickingItem) {
					
					boolean done = false;
					
					while (done == false) {
						
						if (script[scriptPos].charAt(0) == 'I' && script[scriptPos].charAt(1) == String.valueOf(selectedIndex + 1).charAt(0)) {
							
							done = true;
							
						}
						
						scriptPos++;
						
					}
					
					pickingItem = false;
					
				}
				
				// The same jump for a choice menu, landing just past the matching C<n> line.
				if (pickingChoice) {
					
					boolean done = false;
					
					while (done == false) {
						
						if (script[scriptPos].charAt(0) == 'C' && script[scriptPos].charAt(1) == String.valueOf(selectedIndex + 1).charAt(0)) {
							
							done = true;
							
						}
						
						scriptPos++;
						
					}
					
					pickingChoice = false;
					
				}
				
				switch (script[scriptPos].charAt(0)) {
					
					case 'B':
						
						// Starts the flash. Because timer is -1, paint draws no flash phase until
						// update raises it to 0.
						flashing = true;
						scriptPos++;
						
						advanceReady = false;
						timer = -1;
						
						break;
						
					case 'C':
						
						// Consecutive CC lines form one menu. Each line's text after CC becomes an
						// entry and choiceCount counts them, stopping at the first line that is
						// not CC.
						if (script[scriptPos].charAt(1) == 'C') { // show choices
							
							choices.removeAllElements();
							
							for (choiceCount = 0; script[scriptPos].charAt(0) == 'C' && script[scriptPos].charAt(1) == 'C'; choiceCount++) {
								
								choices.addElement(script[scriptPos].substring(2));
								scriptPos++;
								
							}
							
							advanceReady = false;
							
							selectedIndex = 0;
							
							pickingChoice = true;
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'E') {
							
							scriptPos++;
							
							break;
							
						}
						
						// Any other C line is the start of a branch that was not taken, reached
						// after the chosen branch ran; everything up to and including the next CE
						// is skipped.
						scriptPos++;
						
						boolean done = false;
						
						while (done == false) {
							
							if (script[scriptPos].charAt(0) == 'C' && script[scriptPos].charAt(1) == 'E') {
								
								done = true;
								
							}
							
							scriptPos++;
							
						}
						
						break;
						
					case 'D':
						
						if (script[scriptPos].charAt(1) == 'S') { // speech bubble for the other sprite
							
							openBubble(subLayer, script[scriptPos].substring(2));
							speakerSide = 3;
							
							advanceReady = false;
							scriptPos++;
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'H') { // hide the other sprite
							
							showSprite = false; // hide sprite
							
							scriptPos++;
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'V') { // show the other sprite
							
							showSprite = true; // show sprite
							
							scriptPos++;
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'A') {
							
							if (script[scriptPos].charAt(2) == 'D') { // set other sprite position
								
								// Coordinates follow the three-letter code as x,y: DAD12,34 gives
								// x 12 and y 34.
								int index = script[scriptPos].indexOf(',');
								
								int x = Integer.parseInt(script[scriptPos].substring(3, index));
								
								int y = Integer.parseInt(script[scriptPos].substring(index + 1));
								
								subLayer.placeAt(0, x, y);
								
								scriptPos++;
								
								break;
								
							} else if (script[scriptPos].charAt(2) == 'P') { // set other sprite position
								
								int index = script[scriptPos].indexOf(',');
								
								int x = Integer.parseInt(script[scriptPos].substring(3, index));
								
								int y = Integer.parseInt(script[scriptPos].substring(index + 1));
								
								// DAD and DAP differ only in the first argument passed to placeAt,
								// 0 or 1.
								subLayer.placeAt(1, x, y);
								
								scriptPos++;
								
								break;
								
							} else if (script[scriptPos].charAt(2) == 'M') { // move other sprite to certain position
								
								// Starts a wait: scriptPos moves on, but advanceReady stays false
								// until the move check near the end of update releases it.
								moveLayer = subLayer;
								
								waitingForMove = true;
								
								moveStep = 0;
								
								moveTarget = null;
								
								moveTarget = new int[2];
								
								int index = script[scriptPos].indexOf(',');
								
								moveTarget[0] = Integer.parseInt(script[scriptPos].substring(3, index));
								
								moveTarget[1] = Integer.parseInt(script[scriptPos].substring(index + 1));
								
								advanceReady = false;
								scriptPos++;
								
								break;
								
							}
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'D') { // set direction for other sprite
							
							if (script[scriptPos].charAt(2) == 'R') { // set direction to right
								
								// R maps to setFacing(1) and L to setFacing(0), the same as the
								// UDR and UDL commands for the user's layer.
								subLayer.setFacing(1);
								scriptPos++;
								
								break;
								
							} else if (script[scriptPos].charAt(2) == 'L') { // set direction to left
								
								subLayer.setFacing(0);
								scriptPos++;
								
								break;
								
							}
							
							break;
							
						}
						
						break;
						
					case 'F':
						
						if (script[scriptPos].charAt(1) == 'D') { // lower or raise the other sprite's level
							
							// FD and FU shift the other layer's level by the number after the two
							// letters, relative to getState: FD3 with state 5 calls setLevel(2).
							// Any other second letter still steps past the line.
							subLayer.setLevel(subLayer.getState() - Integer.parseInt(script[scriptPos].substring(2)));
							
						} else if (script[scriptPos].charAt(1) == 'U') {
							
							subLayer.setLevel(subLayer.getState() + Integer.parseInt(script[scriptPos].substring(2)));
							
						}
						
						scriptPos++;
						
						break;
						
					case 'G':
						
						if (script[scriptPos].charAt(1) == 'V') { // show alternate overlay
							
							// While the overlay shows, paint also draws the J slide effect,
							// because that is drawn only inside the overlay block.
							overlayVisible = true; // enable flag
							
							scriptPos++;
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'H') { // hide alternate overlay
							
							// Hiding the overlay also makes both layers visible again.
							overlayVisible = false;
							
							showBackground = true;
							
							showSprite = true;
							
							scriptPos++;
							
							break;
							
						}
						
						break;
						
					case 'H':
						
						// Only affects narration mode (both layers null), where paint then draws
						// the backdrop image instead of black.
						backdropShown = true;
						scriptPos++;
						
						break;
						
					case 'I':
						
						if (script[scriptPos].charAt(1) == 'E') {
							
							scriptPos++;
							
							break;
							
						}
						
						scriptPos++;
						
						done = false;
						
						while (done == false) {
							
							if (script[scriptPos].charAt(0) == 'I' && script[scriptPos].charAt(1) == 'E') {
								
								done = true;
								
							}
							
							scriptPos++;
							
						}
						
						break;
						
					case 'J':
						
						// update runs the rise and the timer even when overlayVisible is false,
						// but paint draws the slide only when it is true.
						slidePos = new Point(Utils.centerX(AssetLoader.getInstance().extraSetThreeEighth.getWidth()), Utils.centerY(AssetLoader.getInstance().extraSetThreeEighth.getHeight()) + 50);
						slideActive = true;
						
						scriptPos++;
						
						advanceReady = false;
						timer = -1;
						
						break;
						
					case 'L':
						
						// Sets global flags in GameConstants that later X lines test: LL sets
						// storyFlagL, LD sets storyFlagD and LJ sets storyFlagJ.
						if (script[scriptPos].charAt(1) == 'L') {
							
							GameConstants.storyFlagL = true;
							
						} else if (script[scriptPos].charAt(1) == 'D') {
							
							GameConstants.storyFlagD = true;
							
						} else if (script[scriptPos].charAt(1) == 'J') {
							
							GameConstants.storyFlagJ = true;
							
						}
						
						scriptPos++;
						
						break;
						
					case 'N':
						
						// The caption is the text after N, and it holds the script for 31 updates.
						showingCaption = true;
						caption = script[scriptPos].substring(1);
						captionTimer = 30;
						
						advanceReady = false;
						scriptPos++;
						
						break;
						
					case 'S':
						
						if (script[scriptPos].charAt(1) == 'S') { // open top text box
							
							openTopBox(script[scriptPos].substring(2));
							
							advanceReady = false;
							scriptPos++;
							
							break;
							
						}
						
						break;
						
					case 'T':
						
						if (script[scriptPos].charAt(1) == 'S') { // show portrait
							
							portraitShown = true;
							
							scriptPos++;
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'E') { // end portrait
							
							portraitShown = false;
							
							scriptPos++;
							
							break;
							
						}
						
						break;
						
					case 'U':
						
						if (script[scriptPos].charAt(1) == 'S') { // speech bubble for the user's sprite
							
							openBubble(mainLayer, script[scriptPos].substring(2));
							// Speaker side 2 makes narration-mode paint put text at the top of the
							// screen.
							speakerSide = 2;
							advanceReady = false;
							scriptPos++;
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'T') { // text box with the portraits
							
							openBottomBox(script[scriptPos].substring(2));
							advanceReady = false;
							scriptPos++;
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'H') { // Hide user's sprite
							
							showBackground = false; // don't show sprite anymore
							
							scriptPos++;
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'V') { // show User's sprite
							
							showBackground = true; // show sprite
							
							scriptPos++;
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'C') {
							
							// Consecutive UC lines become one bubble for the user's layer, each
							// item on its own line after a leading space. choiceCount counts the
							// items, and pickingItem later makes update jump to the matching I<n>.
							StringBuffer strBuffer = new StringBuffer();
							
							for (choiceCount = 0; script[scriptPos].charAt(0) == 'U' && script[scriptPos].charAt(1) == 'C'; choiceCount++) {
								
								strBuffer.append(" ");
								strBuffer.append(script[scriptPos].substring(2));
								strBuffer.append("\n");
								
								scriptPos++;
								
							}
							
							openBubble(mainLayer, strBuffer.toString());
							
							advanceReady = false;
							
							pickingItem = true;
							
							selectedIndex = 0;
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'A') {
							
							if (script[scriptPos].charAt(2) == 'M') { // move User to a specified location
								
								moveLayer = mainLayer;
								
								waitingForMove = true;
								
								moveStep = 0;
								
								moveTarget = null;
								
								moveTarget = new int[2];
								
								int index = script[scriptPos].indexOf(',');
								
								moveTarget[0] = Integer.parseInt(script[scriptPos].substring(3, index));
								
								moveTarget[1] = Integer.parseInt(script[scriptPos].substring(index + 1));
								
								advanceReady = false;
								scriptPos++;
								
								break;
								
							} else if (script[scriptPos].charAt(2) == 'P') { // set User's position
								
								int index = script[scriptPos].indexOf(',');
								
								int x = Integer.parseInt(script[scriptPos].substring(3, index));
								
								int y = Integer.parseInt(script[scriptPos].substring(index + 1));
								
								mainLayer.placeAt(1, x, y);
								
								scriptPos++;
								
								break;
								
							}
							
							break;
							
						} else if (script[scriptPos].charAt(1) == 'D') { // set User's direction
							
							if (script[scriptPos].charAt(2) == 'R') { // to right
								
								mainLayer.setFacing(1);
								scriptPos++;
								
								break;
								
							} else if (script[scriptPos].charAt(2) == 'L') {
								
								mainLayer.setFacing(0); // to left
								scriptPos++;
								
								break;
								
							}
							
							break;
							
						}
						
						break;
						
					case 'X':
						
						// With skipBranch set, this X line ends a branch that was taken:
						// everything through the next XE is skipped and the flag is cleared.
						if (skipBranch) {
							
							boolean flag = false;
							
							while (flag == false) {
								
								if (script[scriptPos].charAt(0) == 'X' && script[scriptPos].charAt(1) == 'E') {
									
									flag = true;
									
								}
								
								scriptPos++;
								
							}
							
							skipBranch = false;
							
							break;
							
						}
						
						boolean flag = false;
						
						// The second character picks the test: 1 tests storyFlagD, 2 not storyFlagL,
						// 3 storyFlagL, 4 storyFlagJ and 5 not storyFlagJ.
						switch (script[scriptPos].charAt(1)) {
							
							case '1':
								
								if (GameConstants.storyFlagD) {
									
									flag = true;
									
								}
								
								break;
							case '2':
								
								if (!GameConstants.storyFlagL) {
									
									flag = true;
									
								}
								
								break;
							case '3':
								
								if (GameConstants.storyFlagL) {
									
									flag = true;
									
								}
								
								break;
							case '4':
								
								if (GameConstants.storyFlagJ) {
									
									flag = true;
									
								}
								
								break;
							case '5':
								
								if (!GameConstants.storyFlagJ) {
									
									flag = true;
									
								}
								
								break;
							
						}
						
						// When the test holds, the following lines run, and skipBranch makes the
						// next X line skip past XE. Otherwise scriptPos moves to the next line
						// starting with X, which is handled on a later update, or past XE when no
						// test held.
						if (flag) {
							
							scriptPos++;
							
							skipBranch = true;
							
						} else {
							
							do {
								
								scriptPos++;
								
							}
							while (script[scriptPos].charAt(0) != 'X');
							
							if (script[scriptPos].charAt(1) == 'E') {
								
								scriptPos++;
								
							}
							
						}
						
						break;
						
					case 'Z':
						
						// Z is followed by the pause length in updates, for example Z15.
						pauseTimer = Integer.parseInt(script[scriptPos].substring(1));
						
						pausing = true;
						
						advanceReady = false;
						scriptPos++;
						
						break;
						
				}
				
			}
			
		}
		
		if (waitingForMove) { // if moving
			
			// Only moveStep 0 is handled; the wait ends once moveLayer.isInRange reports false for
			// moveTarget[0].
			switch (moveStep) {
				
				case 0:
					
					if (!moveLayer.isInRange(moveTarget[0])) {
						
						waitingForMove = false;
						advanceReady = true;
						
					}
					break;
					
			}
			
		} else {
			
			// Typing advances one character per update and is frozen while a move is awaited.
			if (topBox == true || bottomBox == true || bubbleOpen == true) {
				
				if (visibleChars < totalChars) {
					
					visibleChars++;
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Draws back to front: narration mode or flash, then overlay and slide, the other layer, the
	 * user's layer, the top box, portraits, the bottom box, the choice panel, the bubble and the
	 * caption. Full-screen fills cover 176 by 208 pixels.
	 */
	public final void paint(Graphics go) {
		
		if (!ready) return;
		
		// Every line height below comes from the small plain system font.
		go.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		
		// Narration mode: with no layers, only the typed text is drawn, in white over the backdrop
		// or black, with no cursor.
		if (subLayer == null && mainLayer == null) {
			
			if (backdropShown == true) {
				
				AssetLoader.drawImage(go, AssetLoader.getInstance().extraSetThreeTenth, 0, 0);
				
			} else {
				
				go.setColor(0);
				go.fillRect(0, 0, 176, 208);
				
			}
			
			int charCount = 0;
			
			int y = 2;
			
			if (speakerSide == 2) {
				
				y = 2;
				
			} else if (speakerSide == 3) {
				
				y = 179;
				
			}
			
			for (int i = 0; i < textLines.size(); i++) {
				
				go.setColor(255, 255, 255);
				
				// A line is cut when its last index passes visibleChars. With lines "Hello" and
				// "World" and visibleChars 6, the first line draws whole (4 > 6 is false) and the
				// second draws 6 - 5 + 1 = 2 characters, "Wo".
				if (charCount + ((String) textLines.elementAt(i)).length() - 1 > visibleChars) {
					
					go.drawSubstring((String) textLines.elementAt(i), 0, visibleChars - charCount + 1, 8, y + i * go.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
					
					return;
					
				} 
				
				go.drawString((String) textLines.elementAt(i), 8, y + i * go.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
				
				charCount += ((String) textLines.elementAt(i)).length();
				
			}
			
			return;
			
		} else if (flashing) {
			
			AssetLoader instance = AssetLoader.getInstance();
			
			// Flash phases by timer: 0..20 blink, 21..49 frame animation, 50 and above white. Both
			// layer flags are cleared first and set again only where the layers should show.
			if (timer >= 0) {
				
				showBackground = false;
				
				showSprite = false;
				
				if (timer <= 20) {
					
					// On every fifth value (0, 5, 10, 15, 20) the screen goes white with both
					// layers hidden; other values show both layers.
					if (timer % 5 != 0) {
						
						showBackground = true;
						
						showSprite = true;
						
					} else {
						
						go.setColor(255, 255, 255);
						go.fillRect(0, 0, 176, 208);
						
					}
					
				} else if (timer > 20 && timer < 50) {
					
					showSprite = true;
					
					// frame runs 0..28, and the image moves right 2 px per frame from x 56; frame
					// 5 draws selectFrames[offsets[1]] at x 66.
					int frame = timer - 21;
					
					AssetLoader.drawImage(go, instance.selectFrames[offsets[frame % offsets.length]], 56 + (2 * frame), 114);
					
				} else {
					
					// Both layer flags stay cleared, so the screen remains white until update ends
					// the flash at 60.
					go.setColor(255, 255, 255);
					go.fillRect(0, 0, 176, 208);
					
				}
				
			}
			
		} 
		
		if (overlayVisible) {
			
			AssetLoader instance = AssetLoader.getInstance();
			
			if (slideActive) {
				
				// Slide phases by timer: -1 while rising, blinking below 30, fall frames on black
				// from 30 to 32, and white after that.
				if (timer == -1) {
					
					AssetLoader.drawImage(go, instance.extraSetThreeEighth, slidePos.x, slidePos.y);
					
				} else {
					
					if (timer < 30) {
						
						if (timer % 5 != 0) {
							
							AssetLoader.drawImage(go, instance.extraSetThreeEighth, slidePos.x, slidePos.y);
							
						} else {
							
							go.setColor(255, 255, 255);
							go.fillRect(0, 0, 176, 208);
							
						}
						
					} else if (timer > 29 && timer < 33) {
						
						go.setColor(0);
						go.fillRect(0, 0, 176, 208);
						
						// timer - 30 picks fallFrames 0, 1 or 2, each centred on screen.
						AssetLoader.drawImage(go, instance.fallFrames[timer - 30], Utils.centerX(instance.fallFrames[timer - 30].getWidth()), Utils.centerY(instance.fallFrames[timer - 30].getHeight()));
						
						AssetLoader.drawImage(go, instance.extraSetThreeEighth, slidePos.x, slidePos.y);
						
					} else {
						
						go.setColor(255, 255, 255);
						go.fillRect(0, 0, 176, 208);
						
					}
					
				}
				
			}
			
			// The overlay image always draws when no slide runs. During a slide it draws on the
			// same frames as the slide image, including the rising phase because -1 % 5 is -1, and
			// is left out on white frames.
			if (slideActive == false || (timer > 29 && timer < 33) || (timer < 30 && timer % 5 != 0)) {
				
				AssetLoader.drawImage(go, instance.extraSetThreeFifth, Utils.centerX(instance.extraSetThreeFifth.getWidth()), Utils.centerY(instance.extraSetThreeFifth.getHeight()) + 50);
				
			}
			
		}
		
		// The other layer is painted first, so the user's layer appears on top of it.
		if (subLayer != null && showSprite == true) {
			
			subLayer.draw(go);
			
		}
		
		if (showBackground == true) {
			
			mainLayer.draw(go);
			
		}
		
		int charCount;
		
		if (topBox) {
			
			// Each line is drawn twice, first in black one pixel right and down as a shadow and
			// then in white, using the same partial-line rule as narration mode.
			charCount = 0;
			
			for (int o = 0; o < textLines.size(); o++) {
				
				if (charCount + ((String) textLines.elementAt(o)).length() - 1 > visibleChars) {
					
					go.setColor(0);
					
					go.drawSubstring((String) textLines.elementAt(o), 0, visibleChars - charCount + 1, 9, 50 + o * go.getFont().getHeight() + 1, Graphics.TOP | Graphics.LEFT);
					
					go.setColor(255, 255, 255);
					
					go.drawSubstring((String) textLines.elementAt(o), 0, visibleChars - charCount + 1, 8, 50 + o * go.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
					
					break;
					
				} 
				
				go.setColor(0);
				
				go.drawString((String) textLines.elementAt(o), 9, 50 + o * go.getFont().getHeight() + 1, Graphics.TOP | Graphics.LEFT);
				
				go.setColor(255, 255, 255);
				
				go.drawString((String) textLines.elementAt(o), 8, 50 + o * go.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
				
				charCount += ((String) textLines.elementAt(o)).length();
				
			}
			
			if (visibleChars >= totalChars) {
				
				// cursorFrame flips between 0 and 1 on each paint, so the cursor just below the
				// last line bobs by one pixel.
				cursorFrame++;
				
				if (cursorFrame >= 2) {
					
					cursorFrame = 0;
					
				}
				
				AssetLoader.drawImage(go, cursorImage, 171 - cursorImage.getWidth(), 50 + textLines.size() * go.getFont().getHeight() - 1 - cursorFrame);
				
			}
			
			// The top box returns early, so portraits, choices and bubbles never draw over it.
			return;
			
		} else if (portraitShown) {
			
			AssetLoader.drawImage(go, mainLayer.getImage(), 4, 4);
			
			// The other layer's image goes in the lower right corner, but only when no bottom box
			// is open.
			if (subLayer != null && bottomBox == false) {
				
				AssetLoader.drawImage(go, subLayer.getImage(), 176 - subLayer.getImageHeight() - 4, 208 - subLayer.getImageHeight() - 4);
				
			}
			
		}
		
		if (bottomBox) {
			
			// Bottom box text starts 12 px below mainLayer.getImageHeight().
			int y = 12 + mainLayer.getImageHeight();
			
			charCount = 0;
			
			for (int o = 0; o < textLines.size(); o++) {
				
				if (charCount + ((String) textLines.elementAt(o)).length() - 1 > visibleChars) {
					
					go.setColor(0);
					
					go.drawSubstring((String) textLines.elementAt(o), 0, visibleChars - charCount + 1, 9, y + o * go.getFont().getHeight() + 1, Graphics.TOP | Graphics.LEFT);
					
					go.setColor(255, 255, 255);
					
					go.drawSubstring((String) textLines.elementAt(o), 0, visibleChars - charCount + 1, 8, y + o * go.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
					
					break;
					
				} 
				
				go.setColor(0);
				
				go.drawString((String) textLines.elementAt(o), 9, y + o * go.getFont().getHeight() + 1, Graphics.TOP | Graphics.LEFT);
				
				go.setColor(255, 255, 255);
				
				go.drawString((String) textLines.elementAt(o), 8, y + o * go.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
				
				charCount += ((String) textLines.elementAt(o)).length();
				
			}
			
			if (visibleChars >= totalChars) {
				
				cursorFrame++;
				
				if (cursorFrame >= 2) {
					
					cursorFrame = 0;
					
				}
				
				AssetLoader.drawImage(go, cursorImage, 171 - cursorImage.getWidth(), y + textLines.size() * go.getFont().getHeight() - 1 - cursorFrame);
				
			}
			
			// Returns early, so no choice panel or bubble draws over the bottom box.
			return;
			
		}
		
		int maxWidth;
		
		if (pickingChoice) {
			
			Vector choiceTexts = new Vector();
			
			int totalLines = 0;
			
			maxWidth = 0;
			
			for (int q = 0; q < choices.size(); q++) {
				
				// Each choice is wrapped to one column less than Utils.charsPerLine. A choice
				// whose widest line is 100 px sets maxWidth to 120, including 20 px of padding.
				Vector choiceLines = Utils.wrapTextToColumns((String) choices.elementAt(q), Utils.charsPerLine - 1);
				
				choiceTexts.addElement(choiceLines);
				
				totalLines += choiceLines.size();
				
				for (int r = 0; r < choiceLines.size(); r++) {
					
					int w;
					
					if ((w = 20 + go.getFont().stringWidth((String) choiceLines.elementAt(r))) > maxWidth) {
						
						maxWidth = w;
						
					}
					
				}
				
			}
			
			// Three wrapped lines in total give a height of 16 plus three line heights; the panel
			// is then centred on screen.
			int boxHeight = 16 + totalLines * go.getFont().getHeight();
			
			int x = Utils.centerX(maxWidth);
			
			int y = Utils.centerY(boxHeight);
			
			Utils.drawPanel(go, x, y, maxWidth, boxHeight, true);
			
			int t = 0;
			
			for (int u = 0; u < choiceTexts.size(); u++) {
				
				if (selectedIndex == u) {
					
					// The selected choice is drawn in red and the others in black; t counts lines
					// across all choices.
					go.setColor(255, 0, 0);
					
				} else {
					
					go.setColor(0);
					
				}
				
				Vector wrappedTexts = (Vector) choiceTexts.elementAt(u);
				
				for (int w = 0; w < wrappedTexts.size(); w++) {
					
					go.drawString((String) wrappedTexts.elementAt(w), x + 12, y + 8 + t * go.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
					
					t++;
					
				}
				
			}
			
			t = 0;
			
			// The cursor sits on the first line of the selected choice: if choice 0 wraps to two
			// lines and selectedIndex is 1, t is 2.
			for (int u = 0; u < selectedIndex; u++) {
				
				t += ((Vector) choiceTexts.elementAt(u)).size();
				
			}
			
			int cursorY = y + 8 + t * go.getFont().getHeight();
			
			AssetLoader.drawImageRegion(go, cursorImage, x + 4, cursorY + 2, Sprite.TRANS_ROT90);
			
		}
		
		if (bubbleOpen) {
			
			go.setColor(255, 255, 255);
			
			int o;
			
			if (mainLayer == activeLayer) {
				
				go.setColor(0);
				
				// The user's bubble hangs 8 px below mainLayer.getImageHeight(), with a black copy offset
				// by 2 px as its shadow and the tail drawn just above it.
				go.fillRoundRect(6, 10 + mainLayer.getImageHeight(), 168, textLines.size() * go.getFont().getHeight() + 8, 10, 10);
				
				go.setColor(255, 255, 255);
				
				go.fillRoundRect(4, 8 + mainLayer.getImageHeight(), 168, textLines.size() * go.getFont().getHeight() + 8, 10, 10);
				
				o = 12 + mainLayer.getImageHeight();
				
				AssetLoader.drawImage(go, bubbleTail, 8 + mainLayer.getImageWidth(), 8 + mainLayer.getImageHeight() - bubbleTail.getHeight());
				
			} else {
				
				// maxWidth is reused here as the bubble height, lines times font height plus 8.
				// The other layer's bubble grows upward from 200 - getImageHeight(), so its bottom edge
				// stays fixed as lines are added.
				maxWidth = textLines.size() * go.getFont().getHeight() + 8;
				
				go.setColor(0);
				
				go.fillRoundRect(6, 202 - subLayer.getImageHeight() - maxWidth, 168, maxWidth, 10, 10);
				
				go.setColor(255, 255, 255);
				
				go.fillRoundRect(4, 200 - subLayer.getImageHeight() - maxWidth, 168, maxWidth, 10, 10);
				
				o = 204 - subLayer.getImageHeight() - maxWidth;
				
				AssetLoader.drawImageRegion(go, bubbleTail, 168 - subLayer.getImageWidth() - bubbleTail.getWidth(), 208 - subLayer.getImageHeight() - 8, Sprite.TRANS_ROT180);
				
			}
			
			go.setColor(0);
			
			charCount = 0;
			
			for (int q = 0; q < textLines.size(); q++) {
				
				if (charCount + ((String) textLines.elementAt(q)).length() - 1 > visibleChars) {
					
					go.drawSubstring((String) textLines.elementAt(q), 0, visibleChars - charCount + 1, 8, o + q * go.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
					
					break;
					
				} 
				
				go.drawString((String) textLines.elementAt(q), 8, o + q * go.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
				
				charCount += ((String) textLines.elementAt(q)).length();
				
			}
			
			if (visibleChars >= totalChars) {
				
				if (pickingItem) {
					
					// In an item menu, the cursor marks the line of the selected item instead of
					// the bobbing end cursor.
					AssetLoader.drawImageRegion(go, cursorImage, 6, o + selectedIndex * go.getFont().getHeight() + 2, Sprite.TRANS_ROT90);
					
				} else {
					
					cursorFrame++;
					
					if (cursorFrame >= 2) {
						
						cursorFrame = 0;
						
					}
					
					AssetLoader.drawImage(go, cursorImage, 171 - cursorImage.getWidth(), o + textLines.size() * go.getFont().getHeight() - 1 - cursorFrame);
					
				}
				
			}
			
		}
		
		if (showingCaption) {
			
			// The caption is drawn last, above everything else.
			AssetLoader.getInstance().drawTextShadow(go, caption);
			
		}
		
	}
	
	public final void keyReleased(int gameAction, int keyCode) {
		
	}
	
	private void loadImages() {
		
		AssetLoader instance = AssetLoader.getInstance();
		
		// Both images come from the shared AssetLoader instance; cursorImage is taken from its
		// background field.
		bubbleTail = instance.backgroundAlt;
		
		cursorImage = instance.background;
		
	}
	
}
