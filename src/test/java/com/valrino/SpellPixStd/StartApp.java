/*
 * Launches the TOC activity the way the launcher does, then walks its decor view to print the text
 * of each visible button, and draws the whole window into a PNG under target. Native graphics mode
 * makes the saved picture show real drawing.
 */
package com.valrino.SpellPixStd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its Robolectric host as the launcher does: TOC from a MAIN/LAUNCHER intent.
 * Prints the texts of the screen's buttons and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup runs through resume and visible, so the decor view is laid out. Without that its
		// size is 0, and createBitmap rejects a width or height of 0.
		TOC toc = Robolectric.buildActivity(TOC.class, launch).setup().get();
		View root = toc.getWindow().getDecorView();
		printButtons(root);
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(picture));
		// The path is relative to the working directory, so the target folder must already exist
		// there.
		try (FileOutputStream out = new FileOutputStream("target/start.png"))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen picture: target/start.png");
	}

	/**
	 * Visibility is checked only on the buttons themselves, so children of a hidden group are
	 * still walked and their visible buttons get printed.
	 */
	private static void printButtons(View v)
	{
		if (v instanceof Button && v.getVisibility() == View.VISIBLE)
			System.out.println("[" + ((Button) v).getText() + "]");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printButtons(((ViewGroup) v).getChildAt(i));
	}
}
