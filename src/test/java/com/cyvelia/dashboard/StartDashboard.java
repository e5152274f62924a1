package com.cyvelia.dashboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start runner: starts the dashboard, runs it a few seconds, prints what it shows and writes target/screen-main.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDashboard {
	@Test
	public void start() throws Exception {
		Launch.start();
		Launch.run(5000);
		main m = main.mostCurrent;
		for (java.lang.reflect.Field f : main.class.getFields())
			if (f.getType() == anywheresoftware.b4a.objects.B4XViewWrapper.class && f.get(m) != null)
				System.out.println(f.getName().substring(1) + ": " + ((anywheresoftware.b4a.objects.B4XViewWrapper) f.get(m)).getText());
		View root = m.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen-main.png");
	}
}
