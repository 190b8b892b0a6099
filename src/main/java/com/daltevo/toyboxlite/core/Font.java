/*
 * Draws text as bitmap glyphs: each character is decoded from its own drawable, scaled to fontSize
 * pixels wide, and placed fontSize pixels after the one before it. The centering overloads work
 * out the start x from a 480-pixel width and text.length()*fontSize, and drawFontAlignRight shifts
 * the start left so the number ends at x1. drawNumber instead draws from a digit array supplied by
 * the caller and advances by each bitmap's own width. Only the characters listed in loadCharacter
 * have glyphs; any other character, including spaces and lowercase letters, leaves a fontSize gap.
 */
package com.daltevo.toyboxlite.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.daltevo.toyboxlite.R;

public class Font {
	
	public static void drawFont (Context context, Canvas canvas, Paint paint, int fontSize, String text)
	{
		// Centers the text horizontally at y=160; e.g. "CHOOSE YOUR TOY" at size 25 counts 15
		// characters, a width of 375 px.
		drawFont (context, canvas, paint, fontSize, Util.getCenterOffset(480, text.length()*fontSize), 160, text);
	}
	
	public static void drawFont (Context context, Canvas canvas, Paint paint, int fontSize, int y, String text)
	{
		drawFont (context, canvas, paint, fontSize, Util.getCenterOffset(480, text.length()*fontSize), y, text);
	}
	
	public static void drawFontAlignRight (Context context, Canvas canvas, Paint paint, int fontSize, int x1, int y, int number)
	{
		// Example: the number 120 at fontSize 20 is 3 characters, so drawing starts at x1-60 and
		// ends at x1; a negative number counts its '-' as well.
		int x2 = x1 - ((""+number).length()*fontSize);
		drawFont (context, canvas, paint, fontSize, x2, y, ""+number);
	}
	
	public static void drawFont (Context context, Canvas canvas, Paint paint, int fontSize, int x1, int y, String text)
	{
		
		int x2 = x1;
		
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			Bitmap bitmap = null;
			
			// A new bitmap is decoded and then scaled for each character drawn, on every call.
			bitmap = loadCharacter (context, c);	

			if (bitmap != null)
			{
				// The width becomes fontSize and the height keeps the glyph's ratio; e.g. a 40x50
				// glyph at size 20 becomes 20x25.
				bitmap = Util.scale(bitmap, fontSize, (int)(bitmap.getHeight()*(fontSize/(bitmap.getWidth()*1.0f))));
				
				canvas.drawBitmap(bitmap, x2, y, paint);
				x2 = x2 + fontSize;
			}
			else
			{
				// Characters without a glyph still advance the position, so spaces separate words.
				x2 = x2 + fontSize;
			}
		}
	}
	
	public static void drawNumber (Context context, Canvas canvas, Paint paint, Bitmap[] numbers, int fontSize, int x1, int y, int number)
	{
		// Clamping to 0 keeps the text to digits only, since a '-' would make getNumericValue
		// return -1.
		if (number < 0)
			number = 0;
		
		String text = ""+number;
		
		// The start point assumes digits fontSize wide, which puts the last digit at x1; e.g. 305
		// at size 16 with x1=100 starts at 68.
		int x2 = x1 - ((text.length()-1)*fontSize);
		
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			Bitmap bitmap = null;
			
			// numbers must hold bitmaps for indexes 0 through 9.
			bitmap = numbers[Character.getNumericValue(c)];
			
			if (bitmap != null)
			{
				canvas.drawBitmap(bitmap, x2, y, paint);
				// Advances by the bitmap's real width, not by fontSize; a null entry is skipped
				// without advancing.
				x2 = x2 + bitmap.getWidth();
			}
		}
	}
	
	public static Bitmap loadCharacter (Context context, char c)
	{
	
		Bitmap bitmap = null;
		
		
		
		// Only uppercase letters, digits and the listed punctuation map to glyphs; any other char
		// falls through, and the method returns null.
		switch (c)
		{
			case ',': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_comma); break;
			case '-': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_dash); break;
			case '.': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_period); break;
			case ':': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_colon); break;
			case '!': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_exclam); break;
			case '?': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_question); break;
			
			case '(': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_parentheses0); break;
			case ')': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_parentheses1); break;
			
			case '0': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_0); break;
			case '1': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_1); break;
			case '2': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_2); break;
			case '3': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_3); break;
			case '4': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_4); break;
			case '5': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_5); break;
			case '6': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_6); break;
			case '7': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_7); break;
			case '8': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_8); break;
			case '9': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_9); break;
				
			case 'A': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_a); break;
			case 'B': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_b); break;
			case 'C': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_c); break;
			case 'D': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_d); break;
			case 'E': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_e); break;
			case 'F': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_f); break;
			case 'G': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_g); break;
			case 'H': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_h); break;
			case 'I': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_i); break;
			case 'J': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_j); break;
			case 'K': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_k); break;
			case 'L': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_l); break;
			case 'M': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_m); break;
			case 'N': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_n); break;
			case 'O': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_o); break;
			case 'P': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_p); break;
			case 'Q': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_q); break;
			case 'R': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_r); break;
			case 'S': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_s); break;
			case 'T': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_t); break;
			case 'U': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_u); break;
			case 'V': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_v); break;
			case 'W': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_w); break;
			case 'X': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_x); break;
			case 'Y': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_y); break;
			case 'Z': bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.yfont_z); break;
			
		}
		
		return bitmap;
		
	}

}
