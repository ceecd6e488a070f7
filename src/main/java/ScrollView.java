/*
 * Keeps a horizontal scroll position over content wider than the 176-pixel screen and draws what
 * follows it. Each scroll call clamps offset and sets pageIndex = offset / pageWidth and
 * drawOffset = offset * 2, at which items are drawn. drawAnimation fills the screen during a flash
 * or shows a two-frame animation. drawItems counts the flash down and otherwise draws items.
 * drawChildren draws the HudIcons. Subclasses supply onDrag and onRelease.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Represents scroll view.
 */
public abstract class ScrollView
{
   /**
    * Must be non-zero before any scroll call, or updatePage when scrollable, since both divide by
    * it.
    */
   public int pageWidth;
   public int contentWidth;
   public int offset;
   public int pageIndex;

   private int animFrame;
   public int drawOffset;

   private boolean boundsSet;
   private int minOffset;
   private int maxOffset;

   private Image[] frameImages;
   private boolean animated;
   private int flashTicks;
   private int flashColor;

   public boolean visible;
   public ScrollItem[] items;
   public HudIcon[] children;
   public boolean scrollable;

   public abstract void onDrag(int state);

   public abstract void onRelease(int state);

   /**
    * Sets min/max bounds for offset.
    * @param min lowest allowed offset
    * @param max upper bound; the offset stays at most max - 176
    */
   public final void setBounds(int min, int max)
   {
      boundsSet = true;
      minOffset = min;
      maxOffset = max;
   }

   /**
    * Clears bounds.
    */
   public final void clearBounds()
   {
      boundsSet = false;
      minOffset = 0;
      maxOffset = 0;
   }

   /**
    * Enables animation
    */
   public final void enableAnimation()
   {
      animated = true;
      animFrame = 0;
   }

   /**
    * Disables animation
    */
   public final void disableAnimation()
   {
      animated = false;
      animFrame = 0;
   }

   /**
    * Enables flash effect for a number of ticks.
    * @param ticks number of ticks the screen stays filled
    */
   public final void setFlash(int ticks)
   {
      // Only drawItems counts the flash down, so it must run for the flash to end.
      flashTicks = ticks;
      flashColor = 0xFF000000;
   }

   /**
    * Updates page indexes and offset draw.
    */
   public final void updatePage()
   {
      // A scrollable view starts at its right end: contentWidth 496 and pageWidth 160 give offset
      // 320, pageIndex 2 and drawOffset 640.
      if (scrollable)
      {
         offset = contentWidth - 176;
         pageIndex = offset / pageWidth;
         drawOffset = offset << 1;
      }
      else
      {
         pageIndex = 0;
         offset = 0;
         drawOffset = 0;
      }
   }
   public ScrollView()
   {
      this.contentWidth = 0;
      this.offset = 0;
      this.pageIndex = 0;

      this.animFrame = 0;
      this.drawOffset = 0;

      this.boundsSet = false;
      this.minOffset = 0;
      this.maxOffset = 0;
      this.frameImages = null;
      this.animated = false;
      this.flashTicks = 0;
      this.flashColor = 0;
      this.visible = false;
      this.items = null;
      this.children = null;
      this.scrollable = false;

      try
      {
         this.frameImages = AssetLoader.getInstance().jumpFrames;
      }
      catch (Exception ex)
      {
         Utils.logException(ex);
      }
   }

   /**
    * Returns true only when visible, not flashing and not animated, the one case where it paints
    * nothing.
    */
   public boolean drawAnimation(Graphics g)
   {
      if (!this.visible || this.animFrame < 0)
         return false;

      if (this.flashTicks > 0)
      {
         g.setColor(this.flashColor);
         g.fillRect(0, 0, 176, 208);
         return false;
      }

      if (this.animated)
      {
         // The frame advances before drawing, so frames go 1, 0, 1, and frameImages needs two
         // entries.
         animFrame = animFrame + 1;
         if (this.animFrame >= 2)
            this.animFrame = 0;
         AssetLoader.drawImage(g, this.frameImages[this.animFrame], 0, 0);
         return false;
      }

      return true;
   }

   public boolean drawItems(Graphics g)
   {
      if (!this.visible)
         return false;

      // Each visible call removes one tick; an invisible view keeps its flash.
      if (this.flashTicks > 0)
      {
         this.flashTicks--;
         if (this.flashTicks <= 0)
            this.flashTicks = 0;
         return false;
      }

      if (this.animated)
         return false;

      if (this.items != null)
      {
         for (int i = 0; i < this.items.length; i++)
         {
            int transform = Sprite.TRANS_NONE;
            if (this.items[i].highlighted)
               transform = Sprite.TRANS_MIRROR; // mirrored

            // Items move left by drawOffset, two pixels per unit of offset.
            AssetLoader.drawImageRegion(g, this.items[i].image,
                items[i].x - drawOffset,
                items[i].y, transform);
         }

         return true;
      }

      return true;
   }

   /**
    * When scrollable, forward lowers offset toward 0, matching updatePage's start at the right
    * end; otherwise it raises offset up to contentWidth - 176. Bounds are not consulted here.
    * Returns the distance moved: contentWidth 400, offset 220 and delta 10 give 4.
    */
   public final int scrollForward(int delta)
   {
      int used = delta;

      if (scrollable)
      {
         if (offset - delta < 0)
         {
            used = offset;
            offset = 0;
         }
         else
         {
            offset -= delta;
         }
      }
      else if (offset + delta > contentWidth - 176)
      {
         // clamp to max width
         used = (contentWidth - 176) - offset;
         offset = contentWidth - 176;
      }
      else
      {
         offset += delta;
      }

      pageIndex = offset / pageWidth;
      drawOffset = offset << 1;
      return used;
   }

   /**
    * Lowers offset down to minOffset if bounds are set, else to 0; offset 10 and delta 16 with no
    * bounds move 10.
    */
   public final int scrollBack(int delta)
   {
      int used = delta;

      if (boundsSet)
      {
         if (offset - delta < minOffset)
         {
            used = offset - minOffset;
            offset = minOffset;
         }
         else
         {
            offset -= delta;
         }
      }
      else
      {
         if (offset - delta < 0)
         {
            used = offset;
            offset = 0;
         }
         else
         {
            offset -= delta;
         }
      }

      pageIndex = offset / pageWidth;
      drawOffset = offset << 1;
      return used;
   }

   /**
    * Scrolls forward, clamped to the bounds if set, else to the content width.
    * @param delta amount to scroll
    * @return the amount actually scrolled
    */
   public final int scrollWithinBounds(int delta)
   {
      int used = delta;

      if (boundsSet)
      {
         // If offset already lies past the limit, used is negative: offset 300 and limit 224 give
         // -76.
         if (offset + delta > maxOffset - 176)
         {
            used = (maxOffset - 176) - offset;
            offset = maxOffset - 176;
         }
         else
         {
            offset += delta;
         }
      }
      else
      {
         if (offset + delta > contentWidth - 176)
         {
            used = (contentWidth - 176) - offset;
            offset = contentWidth - 176;
         }
         else
         {
            offset += delta;
         }
      }

      pageIndex = offset / pageWidth;
      drawOffset = offset << 1;
      return used;
   }

   /**
    * Tiles img across the screen from x = -(scroll % width); for the chapter backdrops.
    */
   protected final void drawTiled(Graphics g, Image img, int scroll)
   {
      int w = img.getWidth();
      // Width 64 and scroll 100 draw tiles at -36, 28, 92 and 156.
      for (int x = -(scroll % w); x < 176; x += w)
         AssetLoader.drawImage(g, img, x, 0);
   }

   /**
    * Foreground props of a fight: one per image, spacing apart from x 120, every second mirrored.
    */
   protected final ScrollItem[] placeProps(Image[] props, int spacing)
   {
      ScrollItem[] placed = new ScrollItem[props.length];
      for (int k = 0; k < props.length; k++)
         placed[k] = new ScrollItem(props[k], 120 + k * spacing, 160, (k & 1) == 1);
      return placed;
   }

   /**
    * The three HudIcons on the ground of a fight.
    */
   protected final HudIcon[] groundIcons()
   {
      return new HudIcon[] { new HudIcon(this, 0, 200, 96, false), new HudIcon(this, 1, 520, 96, true),
            new HudIcon(this, 2, 840, 96, false) };
   }

   public final void drawChildren(Graphics g)
   {
      if (children == null)
         return;

      // Later icons paint over earlier ones.
      for (int i = 0; i < children.length; i++)
      {
         children[i].draw(g);
      }
   }
}
