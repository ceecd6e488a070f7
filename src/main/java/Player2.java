/*
 * Moves and draws one fighter figure with a shadow. placeAt sets where it stands, isInRange walks
 * it toward a target x, and setState switches among standing, hit and three effect poses. Each
 * move recomputes shadowPos from position through updateLayout. Each pose change shifts position
 * by small amounts that the opposite change undoes. draw paints the standing and walking poses;
 * drawEffects, only in mode 1, paints standing, effect and hit poses and a kick overlay.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player2 implements Renderable {

   /**
    * Offsets from position for the kick overlay, chosen by effectTimer.
    */
   private final Point[] offsets = new Point[]{
      new Point(27, -8),
      new Point(9, -15),
      new Point(-43, -28)
   };

   /**
    * shadowPos is a separate Point derived from position; after changing position, call
    * updateLayout or the shadow stays behind.
    */
   private Point shadowPos = new Point();
   private Point position = new Point();
   /**
    * state: 0 standing, 1 walking, 2 effect pose, 3 hit image, 4 set by setState(6) and painted by
    * neither draw method.
    */
   private int state;
   private int mode; // speed mode: 0 -> x=2, 1 -> x=1
   private Image image = null;
   private Image idleImage = null;

   private Image[] frames = null;
   private Image shadowImage = null;
   private Image[] effects = null;
   private Image hitImage = null;

   public int affinity = 0;

   private int frameIndex = 0;
   private boolean ready = false;

   /**
    * phase counts 2, 1, 0 between walk frames, so frameIndex advances once every three steps and
    * wraps after 2.
    */
   private int phase = 2;

   private int effectIndex;
   /**
    * -1 means no kick overlay is playing; otherwise it is the next kick frame to draw.
    */
   private int effectTimer = -1;
   private int effectMode = 0;

   public Player2()
   {
      try
      {
         AssetLoader al = AssetLoader.getInstance();
         this.image = al.extraSetOneSecond;
         this.idleImage = al.extraSetOneThird;
         this.frames = al.deathFrames;
         this.shadowImage = al.shadow;
         this.hitImage = al.extraSetOneFirst;
         this.effects = al.winFrames;
      }
      catch (Exception ex)
      {
         Utils.logException(ex);
      }
      // ready becomes true even if loading threw; any image not yet assigned then stays null.
      this.ready = true;
   }

   public final Image getImage()
   {
      return this.image;
   }

   public final int getImageWidth()
   {
      return this.image.getWidth();
   }

   public final int getImageHeight()
   {
      return this.image.getHeight();
   }

   /**
    * Only s == 1 moves the figure and makes it stand; any other s only recomputes the shadow.
    */
   public final void placeAt(int s, int x, int y)
   {
      switch (s)
      {
         case 1:
            this.state = 0;
            this.position.x = x;
            this.position.y = y;
            break;
      }

      updateLayout();
   }

   /**
    * Walks 3 pixels toward target per call, returning true while walking and false on arrival. In
    * mode 0 from x 100 toward 106: the first call steps to 98 and then 101, the next reaches 104,
    * and the third reaches 107, snaps to 106 and stepBack leaves x at 108, state 0.
    */
   public final boolean isInRange(int target)
   {
      if (this.state == 0)
      {
         this.state = 1;
         // This shift is undone by the stepBack on arrival, so y ends where it started.
         stepForward();
         updateLayout();
         this.frameIndex = 0;
         this.phase = 2;
      }

      if (target > this.position.x)
      {
         // move forward (+x)
         this.position.x = this.position.x + 3;
         if (this.position.x >= target)
         {
            this.position.x = target;
            stepBack();
            this.state = 0;
            updateLayout();
            return false;
         }

         if (this.phase == 0)
            frameIndex++;
         this.phase = (this.phase == 0) ? 2 : (this.phase - 1);

         if (frameIndex >= 3)
            frameIndex = 0;

         updateLayout();
         return true;
      }
      else
      {
         // move backward (-x); a target already reached ends the walk here at once
         this.position.x = this.position.x - 3;
         if (this.position.x <= target)
         {
            this.position.x = target;
            stepBack();
            this.state = 0;
            updateLayout();
            return false;
         }

         if (this.phase == 0)
            frameIndex++;
         this.phase = (this.phase == 0) ? 2 : (this.phase - 1);

         if (frameIndex >= 3)
            frameIndex = 0;

         updateLayout();
         return true;
      }
   }

   public final void draw(Graphics g)
   {
      if (!this.ready)
         return;

      int flipFlag = 0;
      if (this.mode == 1) // if mode = 1
         flipFlag = 2; // pass flip flag

      // States 2 to 4 paint nothing here; drawEffects paints 2 and 3.
      switch (this.state)
      {
         case 0:
            AssetLoader.drawImage(g, shadowImage, this.shadowPos.x, this.shadowPos.y);
            AssetLoader.drawImageRegion(g, idleImage, this.position.x, this.position.y, flipFlag);
            break;

         case 1:
            if (frameIndex >= 3)
               return;
            AssetLoader.drawImage(g, shadowImage, this.shadowPos.x, this.shadowPos.y);
            AssetLoader.drawImageRegion(g, frames[frameIndex], this.position.x, this.position.y, flipFlag);
            break;
      }
   }

   public final void drawEffects(Graphics g)
   {
      if (!this.ready)
         return;
      if (this.mode != 1)
         return;

      AssetLoader al = AssetLoader.getInstance();

      switch (this.state)
      {
         case 0:
            AssetLoader.drawImage(g, shadowImage, this.shadowPos.x, this.shadowPos.y);
            AssetLoader.drawImageRegion(g, idleImage, this.position.x, this.position.y, 2);
            break;

         case 1:
            return;

         case 2:
            AssetLoader.drawImage(g, shadowImage, this.shadowPos.x, this.shadowPos.y);
            if (effectIndex >= 0 && effectIndex < 3)
               AssetLoader.drawImageRegion(g, effects[effectIndex], this.position.x, this.position.y, 2);

            // The overlay moves one frame per call, offset by offsets[effectTimer] and flipped by
            // effectMode, and switches off after the last kick frame.
            if (effectTimer > -1)
            {
               AssetLoader.drawImageRegion(g, al.kickFrames[effectTimer],
                  this.position.x + offsets[effectTimer].x,
                  this.position.y + offsets[effectTimer].y,
                  effectMode);

               effectTimer = effectTimer + 1;
               if (effectTimer >= al.kickFrames.length)
                  effectTimer = -1;
            }
            break;

         case 3:
            AssetLoader.drawImageRegion(g, hitImage, this.position.x, this.position.y, 2);
            break;
      }
   }

   public final void setFacing(int mode)
   {
      this.mode = mode;
      updateLayout();
   }

   /**
    * Maps a pose code to state: 1 gives state 0, 2 gives state 3, 3 to 5 give state 2 with effect
    * frame newState - 3, 6 gives state 4, and other codes keep state. It first undoes the shift of
    * the pose being left, then applies the one entered: in mode 1, standing to effect adds 6, 11
    * and the way back removes it.
    */
   public final void setState(int newState, Point pos)
   {
      switch (newState)
      {
         case 1:
            if (state == 3)
               stepRight();
            if (state == 2)
               kickBack();
            this.state = 0;
            break;

         case 2:
            if (state == 2)
               kickBack();
            if (state == 0)
               stepLeft();
            this.state = 3;
            break;

         case 3:
         case 4:
         case 5:
            if (state == 3)
               stepRight();
            if (state == 0)
               kickForward();
            this.state = 2;

            // effectIndex starts at 0 and changes only here, so the overlay starts only when code
            // 3 follows a code 4 or 5 that last set it.
            if (effectIndex != newState - 3)
            {
               effectIndex = newState - 3;
               if (effectIndex == 0)
               {
                  effectTimer = 0;
                  if (Math.abs(GameConstants.random.nextInt()) % 2 == 0)
                     effectMode = 2;
                  else
                     effectMode = 0;
               }
            }
            break;

         case 6:
            this.state = 4;
            break;
      }

      // A non-null pos replaces position, dropping the shifts just made, and the figure then holds
      // the caller's Point itself, so later moves change that object.
      if (pos != null)
         this.position = pos;

      updateLayout();
   }

   /**
    * Returns affinity, the value setLevel stores, not state.
    */
   public final int getState()
   {
      return this.affinity;
   }

   public final void setLevel(int l)
   {
      this.affinity = l;
   }

   public final int getIdleHeight()
   {
      return this.idleImage.getHeight();
   }

   public final int getIdleWidth()
   {
      return this.idleImage.getWidth();
   }

   /**
    * Standing puts the shadow at x-1, y+39 and walking at x+1, y+38; the effect pose gets x-1,
    * y+28 only in mode 1. Every other case leaves shadowPos unchanged.
    */
   private void updateLayout()
   {
      if (this.mode == 0)
      {
         switch (this.state)
         {
            case 0:
               this.shadowPos.x = this.position.x - 1;
               this.shadowPos.y = this.position.y + 39;
               break;

            case 1:
               this.shadowPos.x = this.position.x + 1;
               this.shadowPos.y = this.position.y + 38;
               break;
         }
      }
      else
      {
         switch (this.state)
         {
            case 0:
               this.shadowPos.x = this.position.x - 1;
               this.shadowPos.y = this.position.y + 39;
               break;

            case 1:
               this.shadowPos.x = this.position.x + 1;
               this.shadowPos.y = this.position.y + 38;
               break;

            case 2:
               this.shadowPos.x = this.position.x - 1;
               this.shadowPos.y = this.position.y + 28;
               break;
         }
      }
   }

   private void stepForward()
   {
      if (this.mode == 0)
         this.position.x -= 2;
      else
         this.position.x -= 1;

      this.position.y += 1;
   }

   private void stepBack()
   {
      if (this.mode == 0)
         this.position.x += 2;
      else
         this.position.x += 1;

      this.position.y -= 1;
   }

   /**
    * The four pose shifts below act only in mode 1; in mode 0 setState moves the figure only
    * through pos.
    */
   private void kickForward()
   {
      if (this.mode == 1)
      {
         this.position.x += 6;
         this.position.y += 11;
      }
   }

   private void kickBack()
   {
      if (this.mode == 1)
      {
         this.position.x -= 6;
         this.position.y -= 11;
      }
   }

   private void stepLeft()
   {
      if (this.mode == 1)
         this.position.x -= 1;
   }

   private void stepRight()
   {
      if (this.mode == 1)
         this.position.x += 1;
   }
}
