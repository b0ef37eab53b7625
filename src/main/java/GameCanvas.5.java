/*
 * Keeps the game's persistent state in two fixed-layout records. saveGame copies the live values
 * from cursor and clock into history, then packs history into a 1555-byte record. loadGame does
 * the reverse: it unpacks the record into history and copies it out to cursor and clock. When no
 * record exists yet, loadGame builds a fresh state and saves it. saveCookies packs cookieData into
 * a separate 12-byte record.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Drawing hook, and saving and loading of the game state and cookie settings in record storage.
public final class GameCanvas extends Canvas implements Runnable {
   Cookies cookies;
   MenuScene recordStore;
   ActionProcessor effects3;
   MenuScreen options2;
   Actor[][] cells = new Actor[4][4];
   Vertex cookieData = new Vertex();
   /**
    * history mirrors the save record field for field; bytes, xs, ys, zs and dirty live only here,
    * while the rest is copied to and from cursor and clock.
    */
   MeshBuffers history = new MeshBuffers();
   ColorTable clock = new ColorTable();
   /**
    * cursor is never assigned here, so it must be set before loadGame or saveGame runs.
    */
   Point cursor;
   int fileBytes;

   /**
    * Stores g in a static so GameGraphics helpers can draw with it during this frame; nothing is
    * drawn in this method.
    */
   public final void paint(Graphics g) {
      GameGraphics.graphics = g;
      g.setFont(GameGraphics.font);
   }

   final void saveCookies() {
      // The offsets imply three 2-byte shorts at 0, 2 and 4, a 4-byte int at 6, and a short at 10,
      // filling exactly 12 bytes.
      byte[] data = new byte[12];
      Vertex source = this.cookieData;
      int index = 0;
      byte[] buffer = data;
      Vertex cookie = source;
      GameGraphics.writeShort(buffer, 0, cookie.x);
      GameGraphics.writeShort(buffer, 2, cookie.y);
      GameGraphics.writeShort(buffer, 4, cookie.z);
      GameGraphics.writeInt(buffer, 6, cookie.color);
      GameGraphics.writeShort(buffer, 10, cookie.flags);
      MenuScene.saveRecord("cookie.cfg", data);
   }

   /**
    * mode 0 also restores depth into cursor; any other mode keeps cursor's current depth.
    */
   final void loadGame(int mode) {
      if (!MenuScene.recordExists("gamesave.cfg")) {
         // No save yet: start from a fresh state and write it out
         MeshBuffers undo;
         (undo = this.history).dirty = false;
         // Writes 54 into the first two bytes of the 54-byte bytes block.
         GameGraphics.writeShort(undo.bytes, 0, 54);
         undo.count = 0;
         undo.width = 0;
         undo.height = 0;
         undo.depth = 0;
         undo.total = 0;

         int i;
         for(i = 0; i < 54; ++i) {
            undo.xs[i] = 0;
            undo.ys[i] = 0;
            // Sets zs to 1 for indices 5 through 33, which is 29 entries; index 0 is set to 1
            // later, after resetLevel.
            if (i > 4 && i < 34) {
               undo.zs[i] = 1;
            } else {
               undo.zs[i] = 0;
            }
         }

         for(i = 0; i < 20; ++i) {
            undo.starts[i] = 0;
            undo.ends[i] = 0;
         }

         for(i = 0; i < 36; ++i) {
            undo.codes[i] = 0;
            undo.lengths[i] = 0;
         }

         for(i = 0; i < 6; ++i) {
            undo.offsets[i] = 0;
         }

         for(i = 0; i < 45; ++i) {
            undo.weights[i] = 0;
            undo.biases[i] = 0;
         }

         // effects3 must already be set, because this path calls it before saving.
         this.effects3.resetLevel(22);
         this.history.zs[0] = 1;

         for(i = 0; i < 45; ++i) {
            this.clock.indices[i] = 0;
         }

         // saveGame overwrites count, width, height, depth, total, starts, ends, codes, lengths,
         // offsets, weights and biases from cursor and clock. Only dirty, bytes, xs, ys and zs
         // keep the fresh values written above.
         this.history.dirty = true;
         this.saveGame();
      } else {
         // The offsets read below must match saveGame exactly and reach byte 1554, so they assume
         // a full-size record.
         byte[] raw = MenuScene.loadRecord("gamesave.cfg");
         MeshBuffers undo = this.history;
         int index = 0;
         // Only a stored byte of 1 reads as true; any other value reads as false.
         undo.dirty = raw[0] == 1;
         System.arraycopy(raw, 1, undo.bytes, 0, 54);
         undo.count = GameGraphics.readInt(raw, 55);
         undo.width = GameGraphics.readInt(raw, 59);
         undo.height = GameGraphics.readInt(raw, 63);
         undo.depth = GameGraphics.readInt(raw, 67);
         undo.total = GameGraphics.readInt(raw, 71);

         for(int i = 0; i < 54; ++i) {
            // Each array is a run of 4-byte ints with entry i at base + 4i; ys starts at 291 = 75
            // + 54*4, and zs at 507.
            undo.xs[i] = GameGraphics.readInt(raw, 75 + (i << 2));
            undo.ys[i] = GameGraphics.readInt(raw, 291 + (i << 2));
            undo.zs[i] = GameGraphics.readInt(raw, 507 + (i << 2));
         }

         for(int i = 0; i < 20; ++i) {
            undo.starts[i] = GameGraphics.readInt(raw, 723 + (i << 2));
            undo.ends[i] = GameGraphics.readInt(raw, 803 + (i << 2));
         }

         for(int i = 0; i < 36; ++i) {
            undo.codes[i] = GameGraphics.readInt(raw, 883 + (i << 2));
            undo.lengths[i] = GameGraphics.readInt(raw, 1027 + (i << 2));
         }

         for(int i = 0; i < 6; ++i) {
            undo.offsets[i] = GameGraphics.readInt(raw, 1171 + (i << 2));
         }

         for(int i = 0; i < 45; ++i) {
            undo.weights[i] = GameGraphics.readInt(raw, 1195 + (i << 2));
            undo.biases[i] = GameGraphics.readInt(raw, 1375 + (i << 2));
         }

         // Copies history out to the live cursor; bytes, xs, ys, zs and dirty stay only in
         // history.
         this.cursor.count = this.history.count;
         this.cursor.width = this.history.width;
         this.cursor.height = this.history.height;
         if (mode == 0) {
            this.cursor.depth = this.history.depth;
         }

         this.cursor.total = this.history.total;

         for(int i = 0; i < 20; ++i) {
            this.cursor.starts[i] = this.history.starts[i];
            this.cursor.ends[i] = this.history.ends[i];
         }

         for(int i = 0; i < 36; ++i) {
            this.cursor.codes[i] = this.history.codes[i];
            this.cursor.lengths[i] = this.history.lengths[i];
         }

         for(int i = 0; i < 6; ++i) {
            this.cursor.offsets[i] = this.history.offsets[i];
         }

         // weights feed clock.reds and biases feed clock.indices, mirroring how saveGame fills
         // them.
         for(int i = 0; i < 45; ++i) {
            this.clock.reds[i] = this.history.weights[i];
            this.clock.indices[i] = this.history.biases[i];
         }
      }
   }

   final void saveGame() {
      byte[] data = new byte[1555];
      // Pulls the live values into history first, so the record written below reflects current
      // play rather than the last load.
      this.history.count = this.cursor.count;
      this.history.width = this.cursor.width;
      this.history.height = this.cursor.height;
      this.history.depth = this.cursor.depth;
      this.history.total = this.cursor.total;

      for(int i = 0; i < 20; ++i) {
         this.history.starts[i] = this.cursor.starts[i];
         this.history.ends[i] = this.cursor.ends[i];
      }

      for(int i = 0; i < 36; ++i) {
         this.history.codes[i] = this.cursor.codes[i];
         this.history.lengths[i] = this.cursor.lengths[i];
      }

      for(int i = 0; i < 6; ++i) {
         this.history.offsets[i] = this.cursor.offsets[i];
      }

      for(int i = 0; i < 45; ++i) {
         this.history.weights[i] = this.clock.reds[i];
         this.history.biases[i] = this.clock.indices[i];
      }

      MeshBuffers undo = this.history;
      int i = 0;
      byte[] buffer = data;
      MeshBuffers save = undo;
      // The flag byte sits at 0 and the raw bytes at 1 to 54, followed by five ints at 55 to 74.
      // The int arrays then run back to back, ending with biases at 1375 + 45*4 = 1555, the buffer
      // size.
      buffer[0] = (byte)(save.dirty ? 1 : 0);
      System.arraycopy(save.bytes, 0, buffer, 1, 54);
      GameGraphics.writeInt(buffer, 55, save.count);
      GameGraphics.writeInt(buffer, 59, save.width);
      GameGraphics.writeInt(buffer, 63, save.height);
      GameGraphics.writeInt(buffer, 67, save.depth);
      GameGraphics.writeInt(buffer, 71, save.total);

      for(i = 0; i < 54; ++i) {
         GameGraphics.writeInt(buffer, 75 + (i << 2), save.xs[i]);
         GameGraphics.writeInt(buffer, 291 + (i << 2), save.ys[i]);
         GameGraphics.writeInt(buffer, 507 + (i << 2), save.zs[i]);
      }

      for(i = 0; i < 20; ++i) {
         GameGraphics.writeInt(buffer, 723 + (i << 2), save.starts[i]);
         GameGraphics.writeInt(buffer, 803 + (i << 2), save.ends[i]);
      }

      for(i = 0; i < 36; ++i) {
         GameGraphics.writeInt(buffer, 883 + (i << 2), save.codes[i]);
         GameGraphics.writeInt(buffer, 1027 + (i << 2), save.lengths[i]);
      }

      for(i = 0; i < 6; ++i) {
         GameGraphics.writeInt(buffer, 1171 + (i << 2), save.offsets[i]);
      }

      for(i = 0; i < 45; ++i) {
         GameGraphics.writeInt(buffer, 1195 + (i << 2), save.weights[i]);
         GameGraphics.writeInt(buffer, 1375 + (i << 2), save.biases[i]);
      }

      MenuScene.saveRecord("gamesave.cfg", data);
   }
}
