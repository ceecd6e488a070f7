/*
 * Runs a battle from an array of short text commands. While reading, each update decodes at most
 * one command. Some commands act and advance at once. Others clear reading and hand control to a
 * mode: scrolling the view, waiting on entries or a position, a timed check, or a freeze. Each
 * mode sets reading again when its condition is met. After the command phase, update advances the
 * entries in Registry.cachedEntries, collects pickups in Registry.loadedEntries and ends the run
 * when the hero reports it is over. paint draws both lists ordered by y.
 */
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BattleScript implements Actor {

	private BattleScene hero = null;
	private ScrollView backdrop = null;

	/**
	 * Command array; scriptIndex points at the next command to decode and only ever grows.
	 */
	private String[] script;
	private int scriptIndex;

	/**
	 * True while update should decode the next command; every blocking mode clears it and sets it
	 * again when done.
	 */
	private boolean reading;

	private boolean finished = false;

	private boolean waiting = false;
	private int waitMode;

	private boolean moving = false;
	/**
	 * Pixels still to scroll in the current move, consumed at most 4 per update.
	 */
	private int moveRemaining;

	private boolean timing = false;
	private int timerMode;
	private int[] timerArgs = null;
	/**
	 * Wall-clock milliseconds when the timed check began.
	 */
	private long timerStart;

	private boolean freezing = false;
	/**
	 * Counts down once per update while freezing; set to 30, it runs 31 updates, because the reset
	 * only happens when it drops to -1.
	 */
	private int freezeFrames;

	private int waitValue;

	/**
	 * Queued 'V' commands. Each removed entry dequeues the oldest and spawns it if its second
	 * character is 'G'. "VGSB90" parses like "GDSB90", since spawnEnemy reads only characters 2
	 * and 3 and the tail.
	 */
	private Vector pendingCommands = new Vector();

	/**
	 * Parallel vectors rebuilt on every paint: source index, y sort key, and kind (0 for
	 * cachedEntries, 1 for loadedEntries).
	 */
	private Vector sortedIndices = new Vector();
	private Vector sortedKeys = new Vector();
	private Vector sortedKinds = new Vector();

	public BattleScript(BattleScene hero, ScrollView backdrop, String[] script) {
		try {
			this.hero = hero;
			this.backdrop = backdrop;
			this.script = script;
			scriptIndex = 0;
			reading = true;
		} catch (Exception e) {
			Utils.logException(e);
		}
		finished = false;
		waiting = false;
		timing = false;
	}

	public final boolean isFinished() {
		return finished;
	}

	/**
	 * Order matters: freeze, command decode, scrolling, entry updates, hero-over check, pickups,
	 * then waiting or timing. Freeze, scroll and wait each return early and skip the phases after
	 * them.
	 */
	public final void update() {
		if (finished) {
			return;
		}

		// While frozen all other work stops; once the counter passes zero every cached entry is
		// unfrozen and normal updates resume on the next call.
		if (freezing) {
			freezeFrames--;
			if (freezeFrames < 0) {
				int rm = Registry.cachedEntries.size() - 1;
				while (rm >= 0) {
					Scene tg = (Scene) Registry.cachedEntries.elementAt(rm);
					tg.unfreeze();
					--rm;
				}
				freezing = false;
				return;
			}
			return;
		}

		if (reading) {
			// Running past the last command ends the script.
			if (scriptIndex >= script.length) {
				finished = true;
				return;
			}
			String curCmd = script[scriptIndex];
			switch (curCmd.charAt(0)) {
				case 'M':
					// "ML<n>": a scrollable backdrop gets bounds n..contentWidth, otherwise 0..n;
					// for example "ML704" gives setBounds(704, contentWidth).
					if (curCmd.charAt(1) == 'L') {
						int bound = Integer.parseInt(curCmd.substring(2));
						if (backdrop.scrollable) {
							backdrop.setBounds(bound, backdrop.contentWidth);
						} else {
							backdrop.setBounds(0, bound);
						}
						scriptIndex++;
					} else if (curCmd.charAt(1) == 'U') {
						// "MU" clears bounds and scrolls only if the hero's x, relative to
						// backdrop.offset, is on the wrong side of 88. For example, a hero at 40
						// on a scrollable backdrop gives moveRemaining 48. Otherwise reading simply
						// continues.
						backdrop.clearBounds();
						int offset;
						if (backdrop.scrollable) {
							offset = hero.getPosition().x - backdrop.offset;
							if (offset < 88) {
								moveRemaining = 88 - offset;
								moving = true;
								reading = false;
								hero.startShake();
							}
						} else {
							offset = hero.getPosition().x - backdrop.offset;
							if (offset > 88) {
								moveRemaining = offset - 88;
								moving = true;
								reading = false;
								hero.startShake();
							}
						}
						scriptIndex++;
					}
					break;
				case 'P':
					if (curCmd.charAt(1) == 'P') {
						int comma = curCmd.indexOf(',');
						// "PPx,y" takes x in content coordinates, so "PP1024,100" moves the hero
						// to 1024 minus backdrop.offset.
						int px = Integer.parseInt(curCmd.substring(2, comma));
						int py = Integer.parseInt(curCmd.substring(comma + 1));
						hero.moveTo(px - backdrop.offset, py);
						scriptIndex++;
					} else if (curCmd.charAt(1) == 'D') {
						if (curCmd.charAt(2) == 'R') {
							hero.setFacing(1);
						} else if (curCmd.charAt(2) == 'L') {
							hero.setFacing(0);
						}
						scriptIndex++;
					} else if (curCmd.charAt(1) == 'M') {
						// "PMX<n>" starts timed check mode 0 with n as its only argument.
						if (curCmd.charAt(2) == 'X') {
							timing = true;
							timerMode = 0;
							timerArgs = new int[1];
							timerArgs[0] = Integer.parseInt(curCmd.substring(3));
							timerStart = new Date().getTime();
							reading = false;
							scriptIndex++;
						}
					}
					break;
				case 'G':
					if (curCmd.charAt(1) == 'D') {
						spawnEnemy(curCmd);
						scriptIndex++;
					}
					break;
				case 'V':
					pendingCommands.addElement(curCmd);
					scriptIndex++;
					break;
				case 'E':
					// "EKA" waits for the entries and queue to clear; "EPX<n>" waits until the
					// hero's x passes n.
					if (curCmd.charAt(1) == 'K') {
						if (curCmd.charAt(2) == 'A') {
							reading = false;
							waiting = true;
							waitMode = 0;
							scriptIndex++;
						}
					} else if (curCmd.charAt(1) == 'P') {
						if (curCmd.charAt(2) == 'X') {
							waitValue = Integer.parseInt(curCmd.substring(3));
							reading = false;
							waiting = true;
							waitMode = 1;
							scriptIndex++;
						}
					}
					break;
			}
		}

		// Steps are 4 pixels with the last one clipped: 10 remaining scrolls 4, 4, 2. A scroll
		// that moves 0 ends the move early so it cannot stall. The hero shifts opposite ways
		// depending on scrollable.
		if (moving) {
			int step = 4;
			if (moveRemaining - 4 < 0) {
				step = moveRemaining;
			}
			int moved = backdrop.scrollForward(step);
			if (moved == 0) {
				hero.stopMove();
				reading = true;
				moving = false;
				return;
			}
			if (backdrop.scrollable) {
				hero.shiftHero(moved);
			} else {
				hero.shiftHero(-moved);
			}
			moveRemaining -= moved;
			if (moveRemaining == 0) {
				hero.stopMove();
				reading = true;
				moving = false;
			}
			return;
		}

		// Walks backwards so removeElementAt does not skip the next element. Non-hero entries
		// with timer 1 are handled specially. A timer-2 entry (the hut, which has nothing to update)
		// is only polled, and once paused it ends the run. Other entries are updated.
		int idx = Registry.cachedEntries.size() - 1;
		while (idx >= 0) {
			Scene entry = (Scene) Registry.cachedEntries.elementAt(idx);
			if (entry == hero || entry.getKind() != 1) {
				if (entry.getKind() == 2) {
					if (entry.isGone()) {
						finished = true;
						return;
					}
				} else {
					entry.update();
				}
			} else if (entry.isGone()) {
				// About one paused entry in ten drops a random pickup 10 pixels above its
				// position.
				if (Math.abs(GameConstants.random.nextInt()) % 10 == 0) {
					int effIdx = Math.abs(GameConstants.random.nextInt()) % 2;
					Point pos = entry.getPosition();
					pos.y -= 10;
					Registry.loadedEntries.addElement(new SpriteView(backdrop, effIdx, pos));
				}
				if (entry.getMaxHealth() != 0) {
					hero.setMp(hero.mp + 10);
				}
				Registry.cachedEntries.removeElementAt(idx);
				if (pendingCommands.size() > 0) {
					String pending = (String) pendingCommands.elementAt(0);
					if (pending.charAt(1) == 'G') {
						spawnEnemy(pending);
					}
					pendingCommands.removeElementAt(0);
				}
			} else {
				entry.update();
				if (entry.getHealth() == 0) {
					entry.setHealth(-1);
					// Experience grows by getMaxHealth()/10 with integer division, so a maximum
					// of 25 adds 2. A true result freezes for 30 frames, freezes all entries and
					// stops this pass.
					if (hero.setExperience(hero.experience + entry.getMaxHealth() / 10)) {
						freezing = true;
						freezeFrames = 30;
						int rm = Registry.cachedEntries.size() - 1;
						while (rm >= 0) {
							Scene tg = (Scene) Registry.cachedEntries.elementAt(rm);
							tg.freeze();
							--rm;
						}
						break;
					}
				}
			}
			--idx;
		}

		if (hero.isOver()) {
			finished = true;
			return;
		}

		// An item is collected when its top or bottom edge lies within the hitbox vertically and
		// its left or right edge lies within it horizontally, edges inclusive.
		Rect hitbox = hero.getHitBox();

		idx = Registry.loadedEntries.size() - 1;
		while (idx >= 0) {
			SpriteView item = (SpriteView) Registry.loadedEntries.elementAt(idx);
			Point pos = item.position;
			if (!((hitbox.top <= pos.y && hitbox.bottom >= pos.y)
				|| (hitbox.top <= pos.y + item.height && hitbox.bottom >= pos.y + item.height))) {
			} else if ((hitbox.left <= pos.x && hitbox.right >= pos.x)
				|| (hitbox.left <= pos.x + item.width && hitbox.right >= pos.x + item.width)) {
				hero.onPickup(item);
				Registry.loadedEntries.removeElementAt(idx);
			}
			--idx;
		}

		// While waiting, the timed check below is not processed.
		if (waiting) {
			switch (waitMode) {
				case 0:
					boolean ready = true;
					for (int k = 0; k < Registry.cachedEntries.size(); k++) {
						Scene entry = (Scene) Registry.cachedEntries.elementAt(k);
						if (entry.getKind() == 1) {
							ready = false;
						}
					}
					if (ready && pendingCommands.size() == 0) {
						reading = true;
						waiting = false;
					}
					return;
				case 1:
					// resume once the hero has passed the target x in the scroll direction
					if (backdrop.scrollable ? hero.getPosition().x <= waitValue : hero.getPosition().x >= waitValue) {
						reading = true;
						waiting = false;
					}
					return;
			}
			return;
		}

		if (timing) {
			// The timed check ends after 1000 ms or as soon as checkTimer returns false, whichever
			// comes first.
			if (new Date().getTime() - timerStart >= 1000L) {
				timing = false;
				reading = true;
				return;
			}
			switch (timerMode) {
				case 0:
					if (!hero.checkTimer(timerArgs[0])) {
						timing = false;
						reading = true;
					}
					break;
			}
		}
	}

	/**
	 * Parses "??TSy": character 2 picks the sprite class, character 3 ('B' or 'F') picks the side,
	 * and the rest is y. The left side is offset-70 facing right; the right is offset+176.
	 * Scrollable swaps which letter means which side; "GDSF90" on a scrollable backdrop gives x
	 * offset-70, facing 1.
	 */
	private void spawnEnemy(String curCmd) {
		int x = 0;
		boolean facingRight = false;
		if (curCmd.charAt(3) == 'B') {
			if (!backdrop.scrollable) {
				x = backdrop.offset - 70;
				facingRight = true;
			} else {
				x = backdrop.offset + 176;
			}
		} else if (curCmd.charAt(3) == 'F') {
			if (backdrop.scrollable) {
				x = backdrop.offset - 70;
				facingRight = true;
			} else {
				x = backdrop.offset + 176;
			}
		}
		int y = Integer.parseInt(curCmd.substring(4));
		Actor2 enemy = null;
		if (curCmd.charAt(2) == 'R') {
			enemy = new LimbSprite(backdrop, 1);
		} else if (curCmd.charAt(2) == 'S') {
			enemy = new HandSprite(backdrop, 1);
		} else if (curCmd.charAt(2) == 'G') {
			enemy = new BattleSprite(backdrop, 1);
		} else if (curCmd.charAt(2) == 'E') {
			enemy = new PlayerSprite(backdrop, 1);
		}
		enemy.setFramePosition(x, y);
		enemy.setFacing(facingRight ? 1 : 0);
		Registry.cachedEntries.addElement(enemy);
	}

	public final void paint(Graphics g) {
		renderSorted(g);
	}

	/**
	 * Draws the shadowed text only while the freeze counter is running.
	 */
	public final void renderNewSkillNotice(Graphics g) {
		if (freezing) {
			AssetLoader.getInstance().drawTextShadow(g, "\u65b0\u5251\u6280\u4e60\u5f97\uff01");
		}
	}

	/**
	 * Insertion sort: each item goes before the first key strictly greater, so equal keys keep
	 * insertion order. Cached entries, keyed by getFootprint().top, therefore paint before loaded
	 * items, keyed by position.y, at the same value.
	 */
	private void renderSorted(Graphics g) {
		sortedIndices.removeAllElements();
		sortedKeys.removeAllElements();
		sortedKinds.removeAllElements();
		for (int q = 0; q < Registry.cachedEntries.size(); q++) {
			Scene entry = (Scene) Registry.cachedEntries.elementAt(q);
			Rect bounds = entry.getFootprint();
			boolean inserted = false;
			if (sortedIndices.size() != 0) {
				for (int w = 0; w < sortedIndices.size(); w++) {
					int existing = ((Integer) sortedKeys.elementAt(w)).intValue();
					if (existing > bounds.top) {
						sortedIndices.insertElementAt(new Integer(q), w);
						sortedKeys.insertElementAt(new Integer(bounds.top), w);
						sortedKinds.insertElementAt(new Integer(0), w);
						inserted = true;
						break;
					}
				}
				if (inserted) {
					continue;
				}
				sortedIndices.addElement(new Integer(q));
				sortedKeys.addElement(new Integer(bounds.top));
				sortedKinds.addElement(new Integer(0));
			} else {
				sortedIndices.addElement(new Integer(q));
				sortedKeys.addElement(new Integer(bounds.top));
				sortedKinds.addElement(new Integer(0));
			}
		}
		int q = 0;
		while (q < Registry.loadedEntries.size()) {
			Point pt = ((SpriteView) Registry.loadedEntries.elementAt(q)).position;
			boolean inserted = false;
			for (int w = 0; w < sortedIndices.size(); w++) {
				int existing = ((Integer) sortedKeys.elementAt(w)).intValue();
				if (existing > pt.y) {
					sortedIndices.insertElementAt(new Integer(q), w);
					sortedKeys.insertElementAt(new Integer(pt.y), w);
					sortedKinds.insertElementAt(new Integer(1), w);
					inserted = true;
					break;
				}
			}
			if (!inserted) {
				sortedIndices.addElement(new Integer(q));
				sortedKeys.addElement(new Integer(pt.y));
				sortedKinds.addElement(new Integer(1));
			}
			++q;
		}
		q = 0;
		while (q < sortedIndices.size()) {
			if (((Integer) sortedKinds.elementAt(q)).intValue() == 0) {
				Scene entry = (Scene) Registry.cachedEntries.elementAt(((Integer) sortedIndices.elementAt(q)).intValue());
				entry.draw(g);
			} else {
				SpriteView sprite = (SpriteView) Registry.loadedEntries.elementAt(((Integer) sortedIndices.elementAt(q)).intValue());
				sprite.paint(g);
			}
			++q;
		}
	}

	/**
	 * Keys are ignored while a timed check runs; a release passes on only its game action.
	 */
	public final void keyPressed(int gameAction, int keyCode) {
		if (!timing) {
			hero.stageKeyPressed(gameAction, keyCode);
		}
	}

	public final void keyReleased(int gameAction, int keyCode) {
		if (!timing) {
			hero.stageKeyReleased(gameAction);
		}
	}
}
