/*
 * Drives a game on a full-screen canvas from its own thread. The constructor starts run(), which
 * loops until state is STOPPED. Only while state is RUNNING does each pass either repaint the
 * current scene's dirty area or call the subclass's update(), then sleep to keep each frame about
 * frameDelay milliseconds long. The state byte is moved by startRunning, resume, pause, reset and
 * terminate, and by the platform's hide and show notifications. Key presses go through handleKey
 * to the scene, which can wake a stopped loop for a change and later put the earlier state back
 * through pendingState.
 */
package Master;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public abstract class GameLoopCanvas extends FullCanvas implements Runnable {
   private Thread thread = null;
   public static final byte IDLE = 0;
   public static final byte RUNNING = 1;
   public static final byte PAUSED = 2;
   public static final byte LOADING = 3;
   public static final byte SUSPENDED = 4;
   public static final byte STOPPED = 5;
   public static final int SCREEN_WIDTH = 176;
   public static final int SCREEN_HEIGHT = 208;
   public static final int UP = -1;
   public static final int DOWN = -2;
   public static final int LEFT = -3;
   public static final int RIGHT = -4;
   public static final int FIRE = -5;
   public static final int RIGHT_SOFT_KEY = -7;
   public static final int LEFT_SOFT_KEY = -6;
   protected byte state = IDLE;
   /**
    * STOPPED here means no state waits to be restored; handleKey stores the state that was current
    * when a key woke the loop, and writes STOPPED back once it has restored it.
    */
   protected byte pendingState = STOPPED;
   /**
    * Milliseconds per frame; zero or less makes a running loop stop after one update, and a
    * non-running loop sleep 50 ms per check.
    */
   protected int frameDelay = 50;
   private long timestamp = 0L;
   protected Scene currentScene;   //当前场景
   protected MIDlet midlet;
   private boolean dirty = false;

   /**
    * The thread starts before any subclass constructor body runs, but state is already IDLE from
    * its initializer, so run() only sleeps and never calls update() until startRunning() is
    * called.
    */
   public GameLoopCanvas(MIDlet midlet) {
      this.midlet = midlet;
      this.thread = new Thread(this);
      this.thread.start();
   }

   byte getState() {
      return this.state;
   }

   void setFrameDelay(int frameDelay) {
      this.frameDelay = frameDelay;
   }

   protected abstract void update();

   void setDisplay(Displayable displayable) {
      Display.getDisplay(this.midlet).setCurrent(displayable);
   }

   public void run() {
      // The sleep below subtracts the time this frame's work took: with frameDelay 50 and 20 ms
      // spent it sleeps 30 ms, and a frame of 50 ms or more does not sleep.
      long lastTime = System.currentTimeMillis();
      while(this.state != STOPPED) {
         try {
            if(this.state != RUNNING) {
               this.dirty = false;
               if(this.frameDelay > 0) {
                  Thread.sleep(this.frameDelay);
               } else {
                  Thread.sleep(50L);
               }
               continue;
            }

            /*
                如果场景有脏区域，只重绘该区域
                否则调用update()
             */
            if(this.currentScene != null && this.currentScene.isDirty()) {
               this.currentScene.clearDirty();
               this.repaint(this.currentScene.x, this.currentScene.y, this.currentScene.x + this.currentScene.width, this.currentScene.y + this.currentScene.height);
            } else {
               // update() runs only on frames where the scene had no dirty area, so a scene that
               // stays dirty holds back game updates.
               this.update();
            }

            if(this.frameDelay > 0) {
               long now = System.currentTimeMillis();
               if(now - lastTime < this.frameDelay) {
                  Thread.sleep(this.frameDelay - (now - lastTime));
               }

               lastTime = System.currentTimeMillis();
            } else {
               this.state = STOPPED;
               break;
            }
         } catch (Exception e) {
            // An exception from one frame is printed and the loop goes on; only the state check
            // ends it.
            e.printStackTrace();
         }
      }

      this.dirty = false;
      this.thread = null;
   }

   boolean startRunning() {
      if(this.state != IDLE) {
         return false;
      } else {
         this.state = RUNNING;
         return true;
      }
   }

   protected void paint(Graphics graphics) {
      if(this.currentScene != null) {
         this.currentScene.draw(graphics, this.state);
      }
   }

   protected int handleKey(int keyCode) {
      if(this.currentScene == null) {
         return 0;
      } else {
         int result = this.currentScene.handleKey(keyCode);
         if(this.currentScene.isDirty()) {
            // The key made the scene dirty while the loop is idle or paused, so the current state
            // is remembered and the loop is woken to draw the change: IDLE through startRunning,
            // PAUSED through resume; from LOADING or SUSPENDED resume refuses and the state stays.
            if(this.state != RUNNING) {
               this.pendingState = this.state;
               if(this.state == IDLE) {
                  this.startRunning();
               } else {
                  this.resume();
               }
            }
         } else if(this.pendingState != STOPPED) {
            switch(this.pendingState) {
            case IDLE:
               this.reset();
               break;
            case PAUSED:
               this.pause();
            case RUNNING:
            case LOADING:
            case SUSPENDED:
            default:
               break;
            }

            this.pendingState = STOPPED;
         }

         if(result != 0) {
            /*
                返回-1或者当前场景没有脏区域时，整屏重绘
             */
            if(result == -1 || !this.currentScene.isDirty()) {
               this.repaint(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            } else {
               this.repaint(this.currentScene.x, this.currentScene.y, this.currentScene.x + this.currentScene.width, this.currentScene.y + this.currentScene.height);
            }

            return result;
         } else {
            return 0;
         }
      }
   }

   /**
    * 检查能否切换到指定状态
    * @param newState 新状态
    * @return 能否切换
    */
   boolean canChangeTo(byte newState) {
      // Only checks, never changes the state: IDLE is reachable from RUNNING or PAUSED, PAUSED
      // from RUNNING, LOADING from IDLE, SUSPENDED from PAUSED, and STOPPED, RUNNING or any other
      // value from anywhere.
      switch(newState) {
      case IDLE:
         if(this.state != RUNNING && this.state != PAUSED) {
            return false;
         }
         break;
      case PAUSED:
         if(this.state != RUNNING) {
            return false;
         }
         break;
      case LOADING:
         if(this.state != IDLE) {
            return false;
         }
         break;
      case SUSPENDED:
         if(this.state != PAUSED) {
            return false;
         }
         break;
      case STOPPED:
         return true;
      case RUNNING:
         return true;
      }

      return true;
   }

   /**
    * 恢复
    * 将状态切换为RUNNING状态
    * @return 是否成功
    */
   boolean resume() {
      // Only PAUSED resumes, so showNotify never starts a game that is still IDLE.
      if(this.state != PAUSED) {
         return false;
      } else {
         this.state = RUNNING;
         return true;
      }
   }

   /**
    * 重置
    * 将状态切换为IDLE状态
    * @return 是否成功
    */
   boolean reset() {
      if(this.state == IDLE) {
         return false;
      } else {
         this.state = IDLE;
         this.dirty = true;
         return true;
      }
   }

   /**
    * 暂停
    * 将状态切换为PAUSED状态
    * @return 是否成功
    */
   boolean pause() {
      if(this.state != RUNNING) {
         return false;
      } else {
         this.state = PAUSED;
         this.dirty = true;
         return true;
      }
   }

   void terminate() {
      this.state = STOPPED;
   }

   protected void hideNotify() {
      this.pause();
   }

   protected void showNotify() {
      this.resume();
   }
}
