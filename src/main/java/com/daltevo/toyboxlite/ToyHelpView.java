/*
 * Draws a static help card for the toy named in the toyName preference: its picture, its display
 * name, a move hint and eight lines about its three attacks. All drawing happens once, in
 * surfaceCreated, after getToy fills toyBitmap, toyName and text. surfaceChanged and
 * surfaceDestroyed do nothing, so the card is drawn again only when the surface is created again.
 */
package com.daltevo.toyboxlite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daltevo.toyboxlite.core.Font;
import com.daltevo.toyboxlite.core.Util;

class ToyHelpView extends SurfaceView implements SurfaceHolder.Callback  {

	Bitmap toyBitmap = null;
	String toyName = null;
	/**
	 * Eight slots laid out as three pairs of attack name and description, separated by blank
	 * lines. Slots 0 and 1, 3 and 4, and 6 and 7 hold the pairs; slots 2 and 5 are empty.
	 */
	String[] text = new String[8];


    public ToyHelpView(Context context) {
        super(context);

        // register our interest in hearing about changes to our surface
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    /* Callback invoked when the surface dimensions change. */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    /*
     * Callback invoked when the Surface has been created and is ready to be
     * used.
     */
    public void surfaceCreated(SurfaceHolder holder) {
    	Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.score_breakdown);
    	// The background is decoded and scaled to 550 by 360 each time the surface is created, not
    	// cached.
    	background = Util.scale(background, 550, 360);

    	Paint paint = new Paint();
    	
    	// Must run before drawing, since it sets the bitmap, name and lines used below.
    	getToy();
     
        Canvas c = null;
        try {
               // The canvas is locked inside try, so the finally block posts the frame only if a
               // canvas was obtained.
               c = holder.lockCanvas(null);
               synchronized (holder) {

   				c.drawBitmap(background, 0, 0, paint);
   				c.drawBitmap(toyBitmap, 240, 120, paint);
   				Font.drawFont(getContext(), c, paint, 27, 10, toyName);
   				Font.drawFont(getContext(), c, paint, 12, 10, 60, "MOVE (USING THE TRACKBALL)");

				// Rows start at y 98 and step by 23, so slot 0 is drawn at 98 and slot 7 at 259.
				// Each line is upper-cased as it is drawn.
				for(int i = 0; i < text.length; i++){
					Font.drawFont(getContext(), c, paint, 12, 10, 98 + (i*23), text[i].toUpperCase());
				}
               }
        } finally {
               if (c != null)
                  holder.unlockCanvasAndPost(c);
            }
    }
     
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

	/**
	 * Maps the stored toy name to its picture and help lines using independent if checks, and each
	 * branch fills all eight slots. Afterwards the picture is halved with truncation, so 301 by
	 * 400 becomes 150 by 200, and the name is upper-cased for display.
	 */
	public void getToy() {
		toyName = Util.getStringPreference(getContext(), "toyName");
		if(toyName.equals("Ninja")){
			toyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.characterselect_ninja);
			text[0] = "SWORD (PUSH THE TRACKBALL DOWN)";
			text[1] = "CLOSE ATTACK MEDIUM DAMAGE";
			text[2] = "";
			text[3] = "THROWING STAR (FIRST ONSCREEN BUTTON)";
			text[4] = "RANGED ATTACK LIGHT DAMAGE";
			text[5] = "";
			text[6] = "SMOKE (SECOND ONSCREEN BUTTON)";
			text[7] = "CONFUSES ENEMIES NO DAMAGE";




		}		
		if(toyName.equals("Samurai")){
			toyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.characterselect_samurai);
			text[0] = "SWORD LUNGE (PUSH THE TRACKBALL DOWN)";
			text[1] = "LUNGING ATTACK MEDIUM DAMAGE";
			text[2] = "";
			text[3] = "SPINATTACK (FIRST ONSCREEN BUTTON)";
			text[4] = "MULTI DIRECTIONS WITH KNOCKBACK";
			text[5] = "";
			text[6] = "BLOCK (SECOND ONSCREEN BUTTON)";
			text[7] = "BLOCK ALL ATTACKS";




		}
		if(toyName.equals("Pirate")){
			toyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.characterselect_pirate);
			text[0] = "HOOK (PUSH THE TRACKBALL DOWN)";
			text[1] = "CLOSE ATTACK LIGHT DAMAGE";
			text[2] = "";
			text[3] = "PISTOL (FIRST ONSCREEN BUTTON)";
			text[4] = "RANGED ATTACK LIGHT DAMAGE";
			text[5] = "";
			text[6] = "BOMB (SECOND ONSCREEN BUTTON)";
			text[7] = "RANGED ATTACK HEAVY DAMAGE";




		}
		if(toyName.equals("SkeletonPirate")){
			toyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.characterselect_skelpirate);
			text[0] = "SWORD (PUSH THE TRACKBALL DOWN)";
			text[1] = "CLOSE ATTACK MEDIUM DAMAGE";
			text[2] = "";
			text[3] = "MAGIC SKULL (FIRST ONSCREEN BUTTON)";
			text[4] = "RANGED ATTACK CONFUSES ENEMIES";
			text[5] = "";
			text[6] = "RAISE DEAD (SECOND ONSCREEN BUTTON)";
			text[7] = "RAISE THE DEAD TO YOUR SIDE";




		}
		if(toyName.equals("Caveman")){
			toyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.characterselect_caveman);
			text[0] = "CLUB SMASH (PUSH THE TRACKBALL DOWN)";
			text[1] = "CLOSE ATTACK HEAVY DAMAGE";
			text[2] = "";
			text[3] = "ROCK (FIRST ONSCREEN BUTTON)";
			text[4] = "RANGED ATTACK MEDIUM DAMAGE";
			text[5] = "";
			text[6] = "CLUB SWING (SECOND ONSCREEN BUTTON)";
			text[7] = "MULTI DIRECTIONS WITH KNOCKBACK";




		}
		if(toyName.equals("Raptor")){
			toyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.characterselect_raptor);
			text[0] = "LUNG BITE (PUSH THE TRACKBALL DOWN)";
			text[1] = "LUNGING ATTACK MEDIUM DAMAGE";
			text[2] = "";
			text[3] = "DODGE (FIRST ONSCREEN BUTTON)";
			text[4] = "DODGE CLOSEST ATTACK OR ENEMY";
			text[5] = "";
			text[6] = "TAIL SWIPE (SECOND ONSCREEN BUTTON)";
			text[7] = "MULTI DIRECTIONS WITH KNOCKBACK";




		}
		if(toyName.equals("Witch")){
			toyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.characterselect_witch);
			text[0] = "FIREBALL (PUSH THE TRACKBALL DOWN)";
			text[1] = "RANGED ATTACK MEDIUM DAMAGE";
			text[2] = "";
			text[3] = "TORNADO (FIRST ONSCREEN BUTTON)";
			text[4] = "MASSIVE KNOCKBACK";
			text[5] = "";
			text[6] = "FROG SPELL (SECOND ONSCREEN BUTTON)";
			text[7] = "TURN ENEMY INTO A FROG";




		}
		if(toyName.equals("FlyingMonkey")){
			toyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.characterselect_monkey);
			text[0] = "CLAW (PUSH THE TRACKBALL DOWN)";
			text[1] = "CLOSE ATTACK LIGHT DAMAGE";
			text[2] = "";
			text[3] = "DODGE (FIRST ONSCREEN BUTTON)";
			text[4] = "DODGE CLOSEST ATTACK OR ENEMY";
			text[5] = "";
			text[6] = "MONKEY CALL (SECOND ONSCREEN BUTTON)";
			text[7] = "CALL UP TO TWO HELPERS";

		}
		toyBitmap = Util.scale(toyBitmap, (int)(toyBitmap.getWidth()*0.5), (int)(toyBitmap.getHeight()*0.5));
		// Upper-casing turns FlyingMonkey into FLYINGMONKEY, and the two checks below add the
		// space back, giving FLYING MONKEY and SKELETON PIRATE. A name such as Raptor simply
		// becomes RAPTOR.
		toyName = toyName.toUpperCase();
		if(toyName.equalsIgnoreCase("FLYINGMONKEY")){
			toyName = "FLYING MONKEY";
		}
		if(toyName.equalsIgnoreCase("SKELETONPIRATE")){
			toyName = "SKELETON PIRATE";
		}
	}
}
