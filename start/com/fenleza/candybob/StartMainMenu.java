/*
 * Builds the main menu with native graphics and prints each visible text view, button or checkbox
 * in its view tree. It then draws the decor view into an ARGB bitmap and writes it out as a PNG.
 */
package com.fenleza.candybob;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenleza.candybob.screens.ScreenMainMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the launcher activity ScreenMainMenu in its host here (Robolectric), prints
 * what the screen shows and saves a picture of it as target/main_menu.png.
 * Run it with: mvn -B test -Dtest=StartMainMenu
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMainMenu
{
	@Test
	public void start() throws Exception
	{
		final ScreenMainMenu menu = Robolectric.setupActivity(ScreenMainMenu.class);
		final View root = menu.getWindow().getDecorView();
		System.out.println("== " + menu.getClass().getSimpleName() + " ==");
		print(root);

		// Setup gave the decor view its size. A zero width or height would make createBitmap
		// throw.
		final Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/main_menu.png"))
		{
			// PNG is lossless, so the quality value 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/main_menu.png");
	}

	private static void print(final View view)
	{
		// A hidden view returns before its children are visited, so its whole subtree is left out.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// CompoundButton extends TextView, so it must be tested first. Checkboxes and switches
		// print a check mark and their id's resource entry name.
		if (view instanceof CompoundButton)
			System.out.println("[" + (((CompoundButton) view).isChecked() ? "x" : " ") + "] "
					+ view.getResources().getResourceEntryName(view.getId()) + " " + ((TextView) view).getText());
		else if (view instanceof TextView)
			System.out.println((view.isClickable() ? "button: " : "text: ") + ((TextView) view).getText());
		// Depth-first: children print in layout order under their parent.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
